/*
 * Callback for the data request: a parsed Building with a code, or an error code with a message.
 */
package com.sylevia.indoormap.manager;

import com.sylevia.indoormap.sdk.binary.Building;

public interface IndoorDataCallBack {
	
	void onFinishParseBuild(int nCode, Building mNewBuilding );
	
	void onRetErrorCode( int nRet, String mMsg );
}
