/*
 * Describes one floor by its name code, source id and index, all set once by the constructor and
 * publicly readable.
 */
package com.sylevia.indoormap.mapview;

public class FloorInfo {
  public int fl_index;
  public String fl_namecode;
  public String fl_sourceid;

  public FloorInfo(String namecode, String sourceid, int index) {
    this.fl_namecode = namecode;
    this.fl_sourceid = sourceid;
    this.fl_index = index;

  }
}
