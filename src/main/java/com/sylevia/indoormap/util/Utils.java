/*
 * Reads facts about the running app from its package manager: the API key from the application's
 * manifest meta-data and the SHA-1 fingerprint of its signing certificate. It also converts dp to
 * px through IndoorUtility. The two lookups catch every exception, print it and return an empty
 * string instead of throwing.
 */
package com.sylevia.indoormap.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class Utils {

	/**
	 * 应用在 AndroidManifest.xml 的 application 中以此名称的 meta-data 提供API key
	 */
	public static final String API_KEY_META_DATA = "com.sylevia.indoormap.apikey";

	/**
	 * 获取应用的API key，没有时返回""
	 */
	public static String getKey(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// metaData is null when the application declares no meta-data; a missing or non-string
			// value also ends in an empty string.
			if (info.metaData != null) {
				String key = info.metaData.getString(API_KEY_META_DATA);
				return key == null ? "" : key;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 获取应用签名证书的SHA1，形如 "AB:CD:..."；没有签名时返回""
	 */
	public static String getCertificateSHA1Fingerprint(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (info.signatures == null || info.signatures.length == 0) {
				return "";
			}
			// Only the first signature is hashed, even when several are present.
			Signature signature = info.signatures[0];
			byte[] digest = MessageDigest.getInstance("SHA1").digest(signature.toByteArray());
			StringBuilder hex = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				if (i > 0) {
					hex.append(':');
				}
				// Uppercase two-digit bytes joined by colons, so the 20 SHA-1 bytes give 59
				// characters.
				hex.append(String.format("%02X", digest[i] & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static int dip2px(int dip, Context context) {
		// The arguments go to dipTopx in the reverse order, context first.
		return IndoorUtility.dipTopx(context, dip);
	}
}
