/*
 * Describes one shop entry: two strings, two byte codes and a style int, set through the
 * five-argument constructor or setters. The two length constants match the cp id and info sizes in
 * PointModel and LineModelInfo, yet this class stores any string unchecked. Unlike those two
 * classes it holds no OffsetPoint position.
 */
package com.sylevia.indoormap.sdk.binary.v2;

public class ShopModel {
	public static final int SHOP_CPID_LENGTH = 24;
	public static final int SHOP_INFO_LENGTH = 128;
	private String mCpId = null;
	private String mInfo = null;
	private byte mModelIndex;
	/**
	 * Signed byte: a value above 127 that a caller casts in reads back negative.
	 */
	private byte mToFloor;
	private int mStyleType;
	public ShopModel() {
		super();
	}
	public ShopModel(String cpId, String info, byte modelIndex, byte toFloor,
			int styleType) {
		super();
		this.mCpId = cpId;
		this.mInfo = info;
		this.mModelIndex = modelIndex;
		this.mToFloor = toFloor;
		this.mStyleType = styleType;
	}
	public String getCpId() {
		return mCpId;
	}
	public void setCpId(String cpId) {
		this.mCpId = cpId;
	}
	public String getInfo() {
		return mInfo;
	}
	public void setInfo(String info) {
		this.mInfo = info;
	}
	public byte getModelIndex() {
		return mModelIndex;
	}
	public void setModelIndex(byte modelIndex) {
		this.mModelIndex = modelIndex;
	}
	public byte getToFloor() {
		return mToFloor;
	}
	public void setToFloor(byte toFloor) {
		this.mToFloor = toFloor;
	}
	public int getStyleType() {
		return mStyleType;
	}
	public void setStyleType(int styleType) {
		this.mStyleType = styleType;
	}
}
