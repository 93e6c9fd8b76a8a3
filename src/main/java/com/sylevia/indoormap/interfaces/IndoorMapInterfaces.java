/*
 * Nested callback that switches to a floor id, with or without animation.
 */
package com.sylevia.indoormap.interfaces;

public interface IndoorMapInterfaces {
    interface SwitchFloor{
        void switchFloor(int fid,boolean isAnimation);
    }
}
