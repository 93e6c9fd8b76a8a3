package com.sylevia.indoormap.sdk.binary;

/**
 * Fields only, with no accessors and only the default constructor.
 */
public class BuildingLine {
	private String mPId = null;
	/** mCpId 合作方ID*/
	private String mCpId = null;
	/** mLineType 线类型*/
	private byte mLineType;
	
	/**
	 * GeoPointsNum 建筑边线上点的个数,包括主体和附属
	 */
	private int mGeoPointsNum;
	private GeoPoint mLineGeo;
}
