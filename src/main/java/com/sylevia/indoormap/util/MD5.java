/*
 * Hex-encodes the MD5 digest of a string; any exception is printed and gives an empty string.
 */
package com.sylevia.indoormap.util;

import java.security.MessageDigest;

public class MD5 {

	/**
	 * 32位小写十六进制MD5，按UTF-8计算
	 */
	public static String getMD5(String value) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// The 0xff mask gives an int from 0 to 255, so a byte of -1 prints as ff.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
