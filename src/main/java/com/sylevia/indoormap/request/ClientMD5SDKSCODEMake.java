package com.sylevia.indoormap.request;

import com.sylevia.indoormap.util.MD5;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the query string of a building data request: the values, then an MD5 security code
 * (scode) over them.
 */
public class ClientMD5SDKSCODEMake {

	/**
	 * @return the query string, with no leading '?'
	 */
	public static String makeMD5SecurityCode(String packageName, String sha1, String key, String poiid,
			String source, int version) {
		String[][] pairs = { { "key", key }, { "poiid", poiid }, { "source", source },
				{ "version", String.valueOf(version) }, { "package", packageName }, { "sha1", sha1 } };
		return query(pairs);
	}

	/**
	 * Joins the pairs as name=value&..., values URL-encoded, and appends scode, the MD5 of the
	 * values joined with '@' in the same order.
	 */
	static String query(String[][] pairs) {
		StringBuilder query = new StringBuilder();
		StringBuilder signed = new StringBuilder();
		for (String[] pair : pairs) {
			String value = pair[1] == null ? "" : pair[1];
			query.append(pair[0]).append('=').append(encode(value)).append('&');
			signed.append(value).append('@');
		}
		return query.append("scode=").append(MD5.getMD5(signed.toString())).toString();
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
