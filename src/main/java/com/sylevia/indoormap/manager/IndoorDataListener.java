/*
 * Loading progress callbacks: start first, then either loadingEnd with a building or loadingError
 * with a message.
 */
package com.sylevia.indoormap.manager;

import com.sylevia.indoormap.model.IndoorBuilding;

public interface IndoorDataListener {
    void loadingStart();

    void loadingEnd(int error, IndoorBuilding mBuilding);

    void loadingError(int error, String errMsg);
}
