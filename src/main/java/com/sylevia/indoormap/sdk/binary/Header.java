/*
 * Holds the file header values: data version, data structure version, floor count, and the data
 * and reserved segment offsets described by the field comments. The DATA_STRUCT_VERSION constants
 * list structure versions 1 to 3, but setStructVersion and the constructor accept any int, and the
 * no-arg constructor leaves every field at zero, which matches none of them.
 */
package com.sylevia.indoormap.sdk.binary;

public class Header {
	public static final int DATA_STRUCT_VERSION_1 = 1;
	public static final int DATA_STRUCT_VERSION_2 = 2;
	public static final int DATA_STRUCT_VERSION_3 = 3;
	/**版本号**/
	private int mVersion;
	/**数据结构版本**/
	private int mStructVersion;
	/**楼层数量**/
	private int mFloorNum;
	
	/**数据段的偏移量**/
	private int mLength;
	/**预留段的偏移量**/
	private int mReserveLength;
	
	public Header(int mVersion, int mStructVersion,
			int mFloorNum, int mLength, int mReserveLength) {
		super();
		this.mVersion = mVersion;
		this.mStructVersion = mStructVersion;
		this.mFloorNum = mFloorNum;
		this.mLength = mLength;
		this.mReserveLength = mReserveLength;
	}
	public Header() {
	}
	public int getVersion() {
		return mVersion;
	}
	public void setVersion(int mVersion) {
		this.mVersion = mVersion;
	}
	public int getStructVersion() {
		return mStructVersion;
	}
	public void setStructVersion(int mStructVersion) {
		this.mStructVersion = mStructVersion;
	}

	public int getFloorNum() {
		return mFloorNum;
	}
	public void setFloorNum(int mFloorNum) {
		this.mFloorNum = mFloorNum;
	}
	public int getLength() {
		return mLength;
	}
	public void setLength(int mLength) {
		this.mLength = mLength;
	}
	public int getReserveLength() {
		return mReserveLength;
	}
	public void setReserveLength(int mReserveLength) {
		this.mReserveLength = mReserveLength;
	}
}
