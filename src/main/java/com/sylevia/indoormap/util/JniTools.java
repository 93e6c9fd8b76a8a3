/*
 * Two native methods, each reached through a wrapper that returns null or false while
 * MapConfig.loadSuccess is false. Otherwise the wrapper makes the native call inside a lock on the
 * shared obj monitor. Calls made through the two wrappers therefore never overlap.
 */
package com.sylevia.indoormap.util;

import com.sylevia.indoormap.mapview.MapConfig;
import com.sylevia.indoormap.model.IndoorBuilding;

public class JniTools {
	protected static native IndoorBuilding onNativeGetIndoorBuilding(
			String whichbdg);

	protected static synchronized native boolean onNativeDataConvert(
			String file, String path);

	public static Object obj = new Object();

	public static IndoorBuilding getIndoorBuilding(String whichbdg) {
		if (MapConfig.loadSuccess) {
			synchronized (obj) {
				return onNativeGetIndoorBuilding(whichbdg);
			}
		} else {
			return null;
		}
	}

	protected static boolean FileDataConvert(String file, String path) {
		if (MapConfig.loadSuccess) {
			synchronized (obj) {
				return onNativeDataConvert(file, path);
			}
		} else {
			return false;
		}
	}
}
