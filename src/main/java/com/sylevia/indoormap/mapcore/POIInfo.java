/*
 * Serializable holder for one point of interest: id, display name, type, floor and x/y
 * coordinates. The two constructors differ only in whether the type arrives as an int or as text,
 * and equality rests on the id alone.
 */
package com.sylevia.indoormap.mapcore;

import java.io.Serializable;

public class POIInfo implements Serializable {

  private static final long serialVersionUID = 2896879439904058007L;

  public String poi_id;// POI点编号
  public String nameCN;// POI点名称
  public int poi_type;// POI点类型
  public int floor;// POI点所在楼层
  public double xcoord;// POI点横坐标
  public double ycoord;// POI点纵坐标

  public POIInfo() {
  }

  public POIInfo(int poi_type, int floor, double x, double y, String poiId, String nameCN) {
    this.poi_id = poiId;
    this.nameCN = nameCN;
    this.poi_type = poi_type;
    this.floor = floor;
    xcoord = x;
    ycoord = y;
  }

  public POIInfo(String poi_type, int floor, double x, double y, String poiId, String nameCN) {
    this.poi_id = poiId;
    this.nameCN = nameCN;
    try {
      // If the text is not a valid integer, including null, the exception is printed and poi_type
      // stays 0, so construction still succeeds.
      this.poi_type = Integer.valueOf(poi_type);
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    this.floor = floor;
    xcoord = x;
    ycoord = y;
  }

  @Override
  public String toString() {
    return "poi_id:" + poi_id + "-nameCN:" + nameCN + "-poi_type:" + poi_type + "-floor:" + floor
        + "-xcoord" + xcoord + "-ycoord" + ycoord;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof POIInfo) {
      POIInfo pi = (POIInfo) obj;
      // Two POIs with the same non-null id are equal whatever their name, floor or coordinates; an
      // object with a null id equals nothing, itself included.
      if ((this.poi_id != null) && (this.poi_id.equals(pi.poi_id))) {
        return true;
      }
    }
    return false;
  }

}
