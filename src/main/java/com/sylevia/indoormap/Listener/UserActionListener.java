/*
 * Listener for single taps, long presses and clicks on the map, passing the point, the floor id
 * and a list of POI cells.
 */
package com.sylevia.indoormap.Listener;

import com.sylevia.indoormap.mapview.PoiMapCell;
import com.sylevia.indoormap.mapview.PointD;

import java.util.List;

public interface UserActionListener {
        void onSingleTapUp(PointD pointD, int floorId, List<PoiMapCell> poiList);
        void onLongPressed(PointD pointD, int floorId, List<PoiMapCell> poiList);
        void onClick(List<PoiMapCell> poiList);
}
