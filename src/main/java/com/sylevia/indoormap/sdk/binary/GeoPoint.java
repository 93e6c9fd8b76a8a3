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
	public GeoPoint() {
	}
	public int getLon() {
		return mLon;
	}
	public void setLon(int lon) {
		this.mLon = lon;
	}
	public int getLat() {
		return mLat;
	}
	public void setLat(int lat) {
		this.mLat = lat;
	}
}
