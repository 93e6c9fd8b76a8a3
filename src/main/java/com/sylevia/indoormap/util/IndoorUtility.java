/*
 * Static Android helpers for dp and pixel conversion, screen metrics, Wi-Fi, GPS and network
 * checks, opening system settings, string and int SharedPreferences access, hiding the soft
 * keyboard, timestamp differences and a signing string. Most methods take a Context and go through
 * its system services or resources, so the calls need no particular order. The only mutable shared
 * state is the IMEI cache, filled by GetIMEI. getSignString combines its input with the fixed
 * signKey constant.
 */
package com.sylevia.indoormap.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class IndoorUtility {
	/**
	 * Rounds to the nearest pixel by adding 0.5 before the int cast: 11 dp at density 1.5 gives
	 * 16.5 + 0.5, so 17 px. For negative inputs the cast truncates toward zero instead.
	 */
	public static int dipTopx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);

	}

	/**
	 * Unlike dipTopx, this truncates the scaled value, so 11 dp at density 1.5 gives 16, not 17.
	 * It returns the input unchanged when context is null or the conversion throws.
	 */
	public static int dipToPixel(Context context, int dip) {
		if (context == null) {
			return dip;
		}

		try {
			float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					dip, context.getResources().getDisplayMetrics());
			return (int) px;
		} catch (Exception e) {
			e.printStackTrace();
			return dip;
		}
	}

	/**
	 * Inverse of dipTopx with the same half-up rounding: 25 px at density 1.5 is 16.67 + 0.5, cast
	 * to 17 dp.
	 */
	public static int pxToDip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);

	}

	/**
	 * Reports whether the Wi-Fi radio is switched on, not whether a Wi-Fi network is connected;
	 * isWifiNetConnected checks the latter.
	 */
	public static boolean isWifiEnabled(Context mContext) {
		WifiManager wifiManager = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.isWifiEnabled();
	}

	public static boolean isGpsEnabled(Context mContext) {
		LocationManager lm = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * 跳转到设置
	 */
	public static void openWifiSetting(Context mContext) {
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		// FLAG_ACTIVITY_NEW_TASK lets the settings screen start from a non-Activity context such
		// as the application context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	/**
	 * 跳转到设置
	 */
	public static void openSetting(Context mContext) {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	/**
	 * 写SharedPreferences
	 * 
	 * @param mContext
	 * @param fileName
	 * @param key
	 * @param value
	 */
	public static void writeSharedPreferences(Context mContext,
			String fileName, String key, String value) {
		SharedPreferences sp = mContext.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, value);
		// commit writes synchronously, and its success result is ignored.
		edit.commit();
	}

	/**
	 * 读SharedPreferences
	 * 
	 * @param mContext
	 * @param fileName
	 * @param key
	 * @return
	 */
	public static String readSharedPreferences(Context mContext,
			String fileName, String key) {
		SharedPreferences sp = mContext.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		// Returns the empty string when the key is absent, so callers can't tell a stored empty
		// value from a missing one.
		return sp.getString(key, "");
	}

	/**
	 * 写SharedPreferences
	 * 
	 * @param mContext
	 * @param fileName
	 * @param key
	 * @param value
	 */
	public static void writeIntSharedPreferences(Context mContext,
			String fileName, String key, int value) {
		SharedPreferences sp = mContext.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt(key, value);
		edit.commit();
	}

	/**
	 * 读SharedPreferences
	 * 
	 * @param mContext
	 * @param fileName
	 * @param key
	 * @return
	 */
	public static int readIntSharedPreferences(Context mContext,
			String fileName, String key) {
		SharedPreferences sp = mContext.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		// A missing key reads as 0, which looks the same as a stored 0.
		return sp.getInt(key, 0);
	}

	/**
	 * 检查网络状况
	 * 
	 * @param context
	 */
	public static boolean isNetworkConnected(Context context) {
		// Wi-Fi sets 1 and mobile sets 2, but only whether the value is above zero is returned, so
		// either connected link yields true.
		int netConnect = 0;
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connMgr
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo infoM = connMgr
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (info != null && info.isConnected()) {
			netConnect = 1;
		}

		if (infoM != null && infoM.isConnected()) {
			netConnect = 2;
		}

		return netConnect > 0;
	}

	/**
	 * 检查Wifi网络情况
	 * 
	 * @param context
	 */
	public static boolean isWifiNetConnected(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connMgr
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (info != null && info.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 检查移动网络情况
	 * 
	 * @param context
	 */
	public static boolean isMobileNetConnected(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		NetworkInfo infoM = connMgr
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (infoM != null && infoM.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Process-wide cache for GetIMEI; it stays empty until a lookup returns a non-empty value.
	 */
	private static String IMEI = "";
	/**
	 * Appended to every value in getSignString before the result goes to MD5.getMD5.
	 */
	private final static String signKey = "@SIGN_KEY_PLACEHOLDER"; // sign密钥

	/**
	 * 获取设备IMEI
	 * 
	 * @param context
	 * @return
	 */
	public static String GetIMEI(Context context) {
		// The telephony service is queried only while the cache is empty or null, so an empty or
		// null result is retried on the next call. With a null context, the cached value is
		// returned and may be empty.
		if (TextUtils.isEmpty(IMEI) && context != null) {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(android.content.Context.TELEPHONY_SERVICE);
			IMEI = tm.getDeviceId();
		}
		return IMEI;
	}

	/**
	 * 获取网络类型
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getNetworkType(Context mContext) {
		ConnectivityManager connectMgr = (ConnectivityManager) mContext
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetwork = connectMgr
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileNetwork = connectMgr
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Wi-Fi wins when both links are up; with neither connected, the result stays "noNetwork".
		String networkType = "noNetwork";
		if (wifiNetwork != null && wifiNetwork.isConnected()) {
			networkType = "wifi";
		} else if (mobileNetwork != null && mobileNetwork.isConnected()) {
			// Only the CDMA, EDGE and GPRS subtypes count as "2G"; every other connected mobile
			// subtype is reported as "3G".
			if (mobileNetwork.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA
					|| mobileNetwork.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE
					|| mobileNetwork.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS) {
				networkType = "2G";
			} else {
				networkType = "3G";
			}
		}
		return networkType;
	}

	/**
	 * 获取字符长度
	 * 
	 * */
	public static int getStringLength(String str) {
		if (null == str) {
			return 0;
		}
		int sum = 0;
		for (int i = 0; i < str.length(); i++) {
			// Chars above 0x100 count 2 and the rest count 1, so "ab中" gives 1 + 1 + 2 = 4; 0x100
			// itself counts as 1.
			if (str.charAt(i) > 0x100) {
				sum += 2;
			} else {
				sum += 1;
			}
		}
		return sum;
	}

	/**
	 * 隐藏输入法
	 * 
	 * */
	public static void hideInputMethod(Context context, View layout) {
		if (context == null || layout == null)
			return;
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the input method manager is active; HIDE_NOT_ALWAYS
		// leaves a keyboard that was shown forced.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(layout.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 获取屏幕宽度
	 * 
	 * @param mContext
	 * @return
	 */
	public static int getScreenWidth(Context mContext) {
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		return metrics.widthPixels;
	}

	/**
	 * 获取屏幕长度
	 * 
	 * @param mContext
	 * @return
	 */
	public static int getScreenHeight(Context mContext) {
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		return metrics.heightPixels;
	}

	/**
	 * 获取屏幕密度
	 * 
	 * @param mContext
	 * @return
	 */
	public static float getScreenDensity(Context mContext) {
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		return metrics.density;
	}

	/**
	 * 获取时间差
	 * 
	 * */
	public static long getTimeInterval(String enterTime, String exitTime) {
		// Both strings must match yyyy-MM-dd HH:mm:ss in the default locale; a new formatter is
		// built on each call.
		SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date begin = null;
		Date end = null;
		try {
			begin = dfs.parse(enterTime);
			end = dfs.parse(exitTime);
		} catch (ParseException e) {
			e.printStackTrace();
			// A parse failure returns 0, the same as two equal times, so 0 alone doesn't signal an
			// error.
			return 0;
		}
		if (begin == null || end == null) {
			return 0;
		}
		// Gives whole seconds, negative when exitTime is before enterTime: 10:00:00 to 10:01:30 on
		// the same day is 90000 ms / 1000 = 90, and any leftover milliseconds are truncated.
		return (end.getTime() - begin.getTime()) / 1000;
	}

	/**
	 * 获取签名
	 * 
	 * */
	public static String getSignString(String signValue) {
		// Concatenates the value with signKey, passes it to MD5.getMD5 and upper-cases the result
		// in the default locale.
		return MD5.getMD5(signValue + signKey).toUpperCase(Locale.getDefault());
	}

}
