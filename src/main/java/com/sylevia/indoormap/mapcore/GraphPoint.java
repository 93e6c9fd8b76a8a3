/*
 * Serializable plain record of one map point, holding layer, longitude, latitude and type in
 * public fields; toString prints them as dash-separated label:value pairs.
 */
package com.sylevia.indoormap.mapcore;

import java.io.Serializable;

public class GraphPoint implements Serializable {

  private static final long serialVersionUID = -4204242587286791892L;

  public int layer;
  public double longitude;
  public double latitude;
  public int type;

  @Override
  public String toString() {
    return "layer:" + layer + "-longitude:" + longitude + "-latitude:" + latitude + "-type:" + type;
  }

}
