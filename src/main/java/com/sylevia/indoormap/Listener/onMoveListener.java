/*
 * Callback that receives a PointD for each reported move.
 */
package com.sylevia.indoormap.Listener;

import com.sylevia.indoormap.mapview.PointD;

public interface onMoveListener {
    void onMove(PointD pd);
}
