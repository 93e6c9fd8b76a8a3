/*
 * Describes one point entry: two strings, two byte codes and an OffsetPoint location, filled by
 * the five-argument constructor or by setters and otherwise null or 0. The two length constants
 * fix sizes for the cp id and info strings, matching ShopModel's pair, but no method here trims or
 * checks them. Unlike ShopModel and LineModelInfo it carries no style int.
 */
package com.sylevia.indoormap.sdk.binary.v2;

import com.sylevia.indoormap.sdk.binary.OffsetPoint;

public class PointModel {
	public static final int POINT_CPID_LENGTH = 24;
	public static final int POINT_INFO_LENGTH = 128;
	private String mCpId = null;
	private String mInfo = null;
	private byte mModelIndex;
	private byte mToFloor;
	/**
	 * Null after the empty constructor until setPoint runs.
	 */
	private OffsetPoint mPoint = null;
	public PointModel() {
		super();
	}
	public PointModel(String cpId, String info, byte modelIndex, byte toFloor,
			OffsetPoint point) {
		super();
		this.mCpId = cpId;
		this.mInfo = info;
		this.mModelIndex = modelIndex;
		this.mToFloor = toFloor;
		this.mPoint = point;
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
	public OffsetPoint getPoint() {
		return mPoint;
	}
	public void setPoint(OffsetPoint point) {
		this.mPoint = point;
	}
}
