/*
 * Checks IndoorUtility's static helpers under Robolectric: dip and pixel conversion at a fixed
 * density, network state read through a shadowed ConnectivityManager, string and int preferences,
 * time differences, string length and request signing. It also checks the on and off switches of
 * MapLibLog and LogHelper, whose output is read back from ShadowLog.
 */
package com.sylevia.indoormap.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class IndoorUtilityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	@Config(qualifiers = "hdpi")
	public void convertsBetweenDipAndPixels() {
		// density 1.5: 7 dip is 10.5 px
		assertEquals(11, IndoorUtility.dipTopx(context, 7));
		// dipTopx rounds 10.5 up to 11, while dipToPixel truncates it to 10. pxToDip turns 11 px
		// into 7.33, kept as 7. A null context returns the dip value unchanged.
		assertEquals(10, IndoorUtility.dipToPixel(context, 7));
		assertEquals(7, IndoorUtility.pxToDip(context, 11));
		assertEquals(7, IndoorUtility.dipToPixel(null, 7));
	}

	private static NetworkInfo network(int type, boolean connected) {
		// The arguments are the detailed state, the network type, subtype 0, available, and
		// whether the network is connected.
		return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
	}

	@Test
	public void readsTheNetworkState() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, true));
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, false));
		assertEquals("wifi", IndoorUtility.getNetworkType(context));
		assertTrue(IndoorUtility.isWifiNetConnected(context));
		assertFalse(IndoorUtility.isMobileNetConnected(context));

		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, false));
		assertEquals("noNetwork", IndoorUtility.getNetworkType(context));
		assertFalse(IndoorUtility.isNetworkConnected(context));
	}

	@Test
	public void keepsPreferences() {
		IndoorUtility.writeSharedPreferences(context, "indoor", "floor", "F2");
		IndoorUtility.writeIntSharedPreferences(context, "indoor", "version", 3);
		assertEquals("F2", IndoorUtility.readSharedPreferences(context, "indoor", "floor"));
		assertEquals(3, IndoorUtility.readIntSharedPreferences(context, "indoor", "version"));
		assertEquals("", IndoorUtility.readSharedPreferences(context, "indoor", "none"));
	}

	@Test
	public void measuresTimesStringsAndSigns() {
		// Both times use yyyy-MM-dd HH:mm:ss, and the result is the second minus the first in
		// seconds. So 08:00:00 to 08:01:30 gives 90 and the reverse gives -90, while a string in
		// another form gives 0.
		assertEquals(90, IndoorUtility.getTimeInterval("2026-01-01 08:00:00", "2026-01-01 08:01:30"));
		assertEquals(-90, IndoorUtility.getTimeInterval("2026-01-01 08:01:30", "2026-01-01 08:00:00"));
		assertEquals(0, IndoorUtility.getTimeInterval("08:00", "2026-01-01 08:01:30"));
		// "a中" counts 3: one for the ASCII letter and two for the Chinese one. null counts 0.
		assertEquals(3, IndoorUtility.getStringLength("a中"));
		assertEquals(0, IndoorUtility.getStringLength(null));

		String sign = IndoorUtility.getSignString("poiid=B000TEST01");
		assertTrue(sign.matches("[0-9A-F]{32}"));
		assertEquals(sign, IndoorUtility.getSignString("poiid=B000TEST01"));
		assertNotEquals(sign, IndoorUtility.getSignString("poiid=B000TEST02"));
		// The sign is 32 upper-case hex digits. It repeats for the same input and differs from the
		// plain upper-cased MD5 of the string.
		assertNotEquals(sign, MD5.getMD5("poiid=B000TEST01").toUpperCase());
	}

	@Test
	public void logsOnlyWhenSwitchedOn() {
		MapLibLog.Logd("Map", "off");
		LogHelper.print("download", "off");
		MapLibLog.setLogSwitcher(true);
		LogHelper.isPrint = true;
		try {
			MapLibLog.Logd("Map", "ready");
			MapLibLog.Loge("Map", null);
			LogHelper.print("download", "start");
		} finally {
			MapLibLog.setLogSwitcher(false);
			LogHelper.isPrint = false;
		}
		assertEquals(1, ShadowLog.getLogsForTag("ALMAPSDK").size());
		// Only the Logd made after switching on reaches ALMAPSDK, written as tag#message. The null
		// Loge adds nothing under that tag.
		assertEquals("Map#ready", ShadowLog.getLogsForTag("ALMAPSDK").get(0).msg);
		assertEquals(Log.ERROR, ShadowLog.getLogsForTag("download").get(0).type);
		assertEquals("start", ShadowLog.getLogsForTag("download").get(0).msg);
	}
}
