/*
 * Android logging behind a static switch that is off by default and set through setLogSwitcher.
 * Each level method ignores a null tag or message. When the switch is on, it logs under the fixed
 * ALMAPSDK tag, with the caller's tag and a # in front of the message. printTime adds the current
 * time in milliseconds and the thread name, then logs through Loge.
 */
package com.sylevia.indoormap.util;

import android.util.Log;

public final class MapLibLog {

	private static boolean isPrintLog = false;
	private static final String ALMAP = "ALMAPSDK";

	/**
	 * 获取日志开关状态
	 * 
	 * @return
	 */
	public static boolean getLogStatus() {
		return isPrintLog;
	}

	/**
	 * 设置日志开关
	 * 
	 * @param isPrintLog
	 */
	public static void setLogSwitcher(boolean isPrintLog) {
		MapLibLog.isPrintLog = isPrintLog;
	}

	/**
	 * debug级别日志输出
	 * 
	 * @param TAG
	 * @param message
	 */
	public static void Logd(String TAG, String message) {
		if (TAG == null || message == null) {
			return;
		}
		if (isPrintLog){
			// For example, Logd("Map", "ready") writes "Map#ready" at debug level under ALMAPSDK.
			Log.d(ALMAP, TAG + "#" + message);
		}
	}

	/**
	 * error级别日志输出
	 * 
	 * @param TAG
	 * @param message
	 */
	public static void Loge(String TAG, String message) {
		if (TAG == null || message == null) {
			return;
		}
		if (isPrintLog)
			Log.e(ALMAP, TAG + "#" + message);
	}

	/**
	 * info级别日志输出
	 * 
	 * @param TAG
	 * @param message
	 */
	public static void Logi(String TAG, String message) {
		if (TAG == null || message == null) {
			return;
		}
		if (isPrintLog)
			Log.i(ALMAP, TAG + "#" + message);
	}

	/**
	 * verbose级别日志输出
	 * 
	 * @param TAG
	 * @param message
	 */
	public static void Logv(String TAG, String message) {
		if (TAG == null || message == null) {
			return;
		}
		if (isPrintLog)
			Log.v(ALMAP, TAG + "#" + message);
	}

	/**
	 * warn级别日志输出
	 * 
	 * @param TAG
	 * @param message
	 */
	public static void Logw(String TAG, String message) {
		if (TAG == null || message == null) {
			return;
		}
		if (isPrintLog)
			Log.w(ALMAP, TAG + "#" + message);
	}

	/**
	 * 打印事件执行时间点，断点输出
	 * 
	 * @param eventName
	 */
	public static void printTime(String eventName) {
		if (isPrintLog) {
			String threadName = Thread.currentThread().getName();
			// Because this goes through Loge, the output appears at error level as "Time#<millis>
			// # <event>@threadThread:<name>".
			Loge("Time", System.currentTimeMillis() + " # " + eventName + "@threadThread:" + threadName);

		}
	}
}
