/*
 * Describes one line entry: three strings, two byte codes, a style int, a centre OffsetPoint and a
 * point count, filled by the full constructor or by setters. The length constants give fixed sizes
 * for the cp id, info and name strings, but no method here enforces them.
 */
package com.sylevia.indoormap.sdk.binary.v2;

import com.sylevia.indoormap.sdk.binary.OffsetPoint;

public class LineModelInfo {
	public static final int LINE_CPID_LENGTH = 24;
	public static final int LINE_INFO_LENGTH = 128;
	/**
	 * Far smaller than the other two sizes, yet setName stores whatever string it is given, so a
	 * longer name is kept unchanged.
	 */
	public static final int LINE_NAME_LENGTH = 2;
	private String mCpId = null;
	private String mInfo = null;
	private String mName = null;
	private byte mModelIndex;
	private byte mToFloor;
	private int mStyleType;
	private OffsetPoint mCenterPoint = null;
	/**
	 * This class holds no points, so nothing here compares this count with any point list or
	 * rejects a negative value.
	 */
	private int mLinePointNum;
	/**
	 * All references stay null and all numbers 0 until the setters run.
	 */
	public LineModelInfo() {
		super();
	}
	public LineModelInfo(String cpId, String info, String name,
			byte modelIndex, byte toFloor, int styleType,
			OffsetPoint centerPoint, int linePointNum) {
		super();
		this.mCpId = cpId;
		this.mInfo = info;
		this.mName = name;
		this.mModelIndex = modelIndex;
		this.mToFloor = toFloor;
		this.mStyleType = styleType;
		this.mCenterPoint = centerPoint;
		this.mLinePointNum = linePointNum;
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
	public String getName() {
		return mName;
	}
	public void setName(String name) {
		this.mName = name;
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
	public OffsetPoint getCenterPoint() {
		return mCenterPoint;
	}
	public void setCenterPoint(OffsetPoint centerPoint) {
		this.mCenterPoint = centerPoint;
	}
	public int getLinePointNum() {
		return mLinePointNum;
	}
	public void setLinePointNum(int linePointNum) {
		this.mLinePointNum = linePointNum;
	}
}
