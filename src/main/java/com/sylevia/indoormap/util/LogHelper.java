/*
 * Writes messages at error level through Android Log only while the public isPrint flag, false by
 * default, is set.
 */
package com.sylevia.indoormap.util;

import android.util.Log;

public class LogHelper {
	public static boolean isPrint = false;

	public static void print(String tag, String msg) {
		if (isPrint) {
			Log.e(tag, msg);
		}
	}
}
