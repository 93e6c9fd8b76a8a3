/*
 * Holds two ints, a data length and a reserve length, which the empty constructor leaves at 0.
 * Neither value is checked, so negative lengths can be stored.
 */
package com.sylevia.indoormap.sdk.binary.v2;

public class HeaderV2 {
	private int mDataLength;
	private int mReserveLength;
	public HeaderV2(int dataLength, int reserveLength) {
		super();
		this.mDataLength = dataLength;
		this.mReserveLength = reserveLength;
	}
	public HeaderV2() {
		super();
	}
	public int getDataLength() {
		return mDataLength;
	}
	public void setDataLength(int dataLength) {
		this.mDataLength = dataLength;
	}
	public int getReserveLength() {
		return mReserveLength;
	}
	public void setReserveLength(int reserveLength) {
		this.mReserveLength = reserveLength;
	}
}
