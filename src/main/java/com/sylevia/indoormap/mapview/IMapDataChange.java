/*
 * Callback contract for map layer events: changed POI cells, and the start and end of a layer
 * draw.
 */
package com.sylevia.indoormap.mapview;

import java.util.List;

public interface IMapDataChange {

  public void poiDataChanged(List<PoiMapCell> poiMapCells);

  public void onLayerPreDraw();

  public void onLayerDrawEnd();

}
