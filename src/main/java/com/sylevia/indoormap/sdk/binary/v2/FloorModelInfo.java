/*
 * Holds a floor index byte and three counts for shop, line and point entries, set through the
 * four-argument constructor or the setters. The counts are plain numbers: nothing here links them
 * to FloorModel's lists or rejects a negative value. The no-argument constructor leaves all four
 * at 0.
 */
package com.sylevia.indoormap.sdk.binary.v2;

public class FloorModelInfo {
	private byte mFloorIndex;
	private int mShopModelNum;
	private int mLineModeNum;
	private int mPointModeNum;
	public FloorModelInfo() {
		super();
	}
	public FloorModelInfo(byte floorIndex, int shopModelNum, int lineModeNum,
			int pointModeNum) {
		super();
		this.mFloorIndex = floorIndex;
		this.mShopModelNum = shopModelNum;
		this.mLineModeNum = lineModeNum;
		this.mPointModeNum = pointModeNum;
	}
	public byte getFloorIndex() {
		return mFloorIndex;
	}
	public void setFloorIndex(byte floorIndex) {
		this.mFloorIndex = floorIndex;
	}
	public int getShopModelNum() {
		return mShopModelNum;
	}
	public void setShopModelNum(int shopModelNum) {
		this.mShopModelNum = shopModelNum;
	}
	public int getLineModeNum() {
		return mLineModeNum;
	}
	public void setLineModeNum(int lineModeNum) {
		this.mLineModeNum = lineModeNum;
	}
	public int getPointModeNum() {
		return mPointModeNum;
	}
	public void setPointModeNum(int pointModeNum) {
		this.mPointModeNum = pointModeNum;
	}
}
