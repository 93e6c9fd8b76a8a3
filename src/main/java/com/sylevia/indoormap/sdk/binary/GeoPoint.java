package com.sylevia.indoormap.sdk.binary;

/**
 * 经纬度坐标，单位为百万分之一度
 */
public class GeoPoint {
	/** 经度*/
	private int mLon;
	/** 纬度*/
	private int mLat;

	public GeoPoint(int lon, int lat) {
		super();
		this.mLon = lon;
		this.mLat = lat;
	}
	public int getLon() {
		return mLon;
	}
	public int getLat() {
		return mLat;
	}
}
