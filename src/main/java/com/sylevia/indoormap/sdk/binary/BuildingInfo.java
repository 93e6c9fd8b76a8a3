/*
 * Holds one building's descriptive record: IDs, Chinese and English names, default floor, three
 * one-byte feature codes, building type, center point, floor count and outline point count. The
 * public length constants give the sizes for the ID, name and type strings, but nothing here trims
 * or checks a string against them. Fields are set through the constructor or setters and read back
 * unchanged.
 */
package com.sylevia.indoormap.sdk.binary;

public class BuildingInfo {
	/** mPId 长度*/
	public final static int PID_LENGTH = 12;
    /** mCpId 长度*/
    public final static int CPID_LENGTH = 12;
    /** mNameCn 中文长度*/
    public final static int NAME_CN_LENGTH = 64;
    /** mNameEn 英文长度*/
    public final static int NAME_EN_LENGTH = 64;
    /** mBuildingtype 长度*/
    public final static int BUILDING_TYPE_LENGTH = 8;
	/** mPId 唯一ID*/
	private String mPId;
	/** mCpId 合作方ID*/
	private String mCpId;
	/** mNameCn 中文名称*/
	private String mNameCn;
	/** mNameEn 英文名称*/
	private String mNameEn;
	/**mDefualtFloor 默认楼层*/
	private byte mDefualtFloor;
	//定位 1Byte
	private byte mLocation;
	//全景图代码1Byte
	private byte mPano;
	//routing 功能代码1Byte
	private byte mRouting;
	
	/** mBuildingtype 建筑类型*/
	private String mBuildingtype = null;
	/** CenterPoint 代表点*/
	private GeoPoint mCenterPoint = null;
	/** FloorNum 地图层数(地上+地下)*/
	private int mFloorNum;
	/**
	 * GeoPointsNum 建筑边线上点的个数,包括主体和附属
	 */
	private int mGeoPointsNum;

	/**
	 * Arguments map one-to-one to fields in the same order; the three byte codes come as location,
	 * pano, routing, so swapping two byte arguments still compiles and silently mixes the codes.
	 */
	public BuildingInfo(String mPId, String mCpId, String mNameCn,
			String mNameEn, byte mDefualtFloor, byte mLocation, byte mPano,
			byte mRouting, String mBuildingtype, GeoPoint mCenterPoint, int mFloorNum, int mGeoPointsNum) {
		super();
		this.mPId = mPId;
		this.mCpId = mCpId;
		this.mNameCn = mNameCn;
		this.mNameEn = mNameEn;
		this.mDefualtFloor = mDefualtFloor;
		this.mLocation = mLocation;
		this.mPano = mPano;
		this.mRouting = mRouting;
		this.mBuildingtype = mBuildingtype;
		this.mCenterPoint = mCenterPoint;
		this.mFloorNum = mFloorNum;
		this.mGeoPointsNum = mGeoPointsNum;
	}
	/**
	 * Leaves every String and the center point null and every number zero, so a default floor of 0
	 * or a floor count of 0 cannot be told apart from an unset value.
	 */
	public BuildingInfo() {
		super();
	}
	public String getPId() {
		return mPId;
	}
	public void setPId(String mPId) {
		this.mPId = mPId;
	}
	public String getCpId() {
		return mCpId;
	}
	public void setCpId(String mCpId) {
		this.mCpId = mCpId;
	}
	public String getNameCn() {
		return mNameCn;
	}
	public void setNameCn(String mNameCn) {
		this.mNameCn = mNameCn;
	}
	public String getNameEn() {
		return mNameEn;
	}
	public void setNameEn(String mNameEn) {
		this.mNameEn = mNameEn;
	}
	public byte getDefualtFloor() {
		return mDefualtFloor;
	}
	public void setDefualtFloor(byte mDefualtFloor) {
		this.mDefualtFloor = mDefualtFloor;
	}
	public byte getLocation() {
		return mLocation;
	}
	public void setLocation(byte mLocation) {
		this.mLocation = mLocation;
	}
	public byte getPano() {
		return mPano;
	}
	public void setPano(byte mPano) {
		this.mPano = mPano;
	}
	public byte getRouting() {
		return mRouting;
	}
	public void setRouting(byte mRouting) {
		this.mRouting = mRouting;
	}
	public String getBuildingtype() {
		return mBuildingtype;
	}
	public void setBuildingtype(String mBuildingtype) {
		this.mBuildingtype = mBuildingtype;
	}
	public GeoPoint getCenterPoint() {
		return mCenterPoint;
	}
	public void setCenterPoint(GeoPoint mCenterPoint) {
		this.mCenterPoint = mCenterPoint;
	}
	/**
	 * Returned as stored; by its field comment it counts floors above and below ground together,
	 * and nothing here ties it to the size of any floor list.
	 */
	public int getFloorNum() {
		return mFloorNum;
	}
	public void setFloorNum(int mFloorNum) {
		this.mFloorNum = mFloorNum;
	}
	public int getGeoPointsNum() {
		return mGeoPointsNum;
	}
	public void setGeoPointsNum(int mGeoPointsNum) {
		this.mGeoPointsNum = mGeoPointsNum;
	}
}
