/*
 * Callback that receives a PoiMapCell when a maker is added.
 */
package com.sylevia.indoormap.Listener;

import com.sylevia.indoormap.mapview.PoiMapCell;

public interface onMakerListener {
    void onAddMaker(PoiMapCell poi);
}
