package com.sylevia.indoormap.request;

import com.sylevia.indoormap.mapview.PointD;

/**
 * Builds the query string of a route request: building, start and stop floors and points
 * (degrees, "x,y"), then an MD5 security code over them.
 */
public class RouteClientMD5SDKSCODEMake {

	/**
	 * @return the query string, with no leading '?'
	 */
	public static String makeMD5SecurityCode(String packageName, String sha1, String key, String poiid,
			int startFloor, PointD start, int stopFloor, PointD stop) {
		String[][] pairs = { { "key", key }, { "buildingid", poiid },
				{ "startfloor", String.valueOf(startFloor) }, { "start", start.x + "," + start.y },
				{ "stopfloor", String.valueOf(stopFloor) }, { "stop", stop.x + "," + stop.y },
				{ "package", packageName }, { "sha1", sha1 } };
		return ClientMD5SDKSCODEMake.query(pairs);
	}
}
