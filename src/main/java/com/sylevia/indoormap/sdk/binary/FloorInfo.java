/*
 * Describes one floor: source ID, floor type, floor index, and counts of shops, pubs, cons and
 * floor areas. It has value semantics: toString, equals and hashCode all cover the same seven
 * fields, so two instances holding the same values compare equal.
 */
package com.sylevia.indoormap.sdk.binary;

public class FloorInfo {
	/** mSourceId 长度*/
	public final static int SOURCE_ID_LENGTH = 32;
    /** mFloorType 长度*/
    public final static int FLOOR_TYPE_LENGTH = 8;
	/** 楼层对应的 ID**/
	private String mSourceId = null;
	/**楼层类型*/
	private String mFloorType = null;
	/**楼层编号*/
	private byte mIndex;
	/** 该楼层shop的数量*/
	private int mShopNum;
	/** 该楼层pub的数量*/
	private int mPubNum;
	/** 该楼层con的数量*/
	private int mConNum;
	/** 该楼层面的个数*/
	private int mFloorAreaNum;

	/**
	 * Takes the counts as plain ints with no range check, so negative counts are stored as given.
	 */
	public FloorInfo(String mSourceId, String mFloorType, byte mIndex,
			int mShopNum, int mPubNum, int mConNum, int mFloorAreaNum) {
		super();
		this.mSourceId = mSourceId;
		this.mFloorType = mFloorType;
		this.mIndex = mIndex;
		this.mShopNum = mShopNum;
		this.mPubNum = mPubNum;
		this.mConNum = mConNum;
		this.mFloorAreaNum = mFloorAreaNum;
	}
	/**
	 * Leaves both strings null and every number zero.
	 */
	public FloorInfo() {
	}
	public String getSourceId() {
		return mSourceId;
	}
	public void setSourceId(String mSourceId) {
		this.mSourceId = mSourceId;
	}
	public String getFloorType() {
		return mFloorType;
	}
	public void setFloorType(String mFloorType) {
		this.mFloorType = mFloorType;
	}
	public byte getIndex() {
		return mIndex;
	}
	public void setIndex(byte mIndex) {
		this.mIndex = mIndex;
	}
	public int getShopNum() {
		return mShopNum;
	}
	public void setShopNum(int mShopNum) {
		this.mShopNum = mShopNum;
	}
	public int getPubNum() {
		return mPubNum;
	}
	public void setPubNum(int mPubNum) {
		this.mPubNum = mPubNum;
	}
	public int getConNum() {
		return mConNum;
	}
	public void setConNum(int mConNum) {
		this.mConNum = mConNum;
	}
	public int getFloorAreaNum() {
		return mFloorAreaNum;
	}
	public void setFloorAreaNum(int mFloorAreaNum) {
		this.mFloorAreaNum = mFloorAreaNum;
	}
	@Override
	public String toString() {
		return "FloorInfo [mSourceId=" + mSourceId + ", mFloorType="
				+ mFloorType + ", mIndex=" + mIndex + ", mShopNum=" + mShopNum
				+ ", mPubNum=" + mPubNum + ", mConNum=" + mConNum
				+ ", mFloorAreaNum=" + mFloorAreaNum + "]";
	}
	/**
	 * Folds the fields with multiplier 31 starting from 1; the byte index widens with its sign, so
	 * an index of -1 adds -1 at its step, and null strings add 0. Because every field is mutable,
	 * changing one after the object is used as a hash set entry or map key leaves it filed under
	 * the old hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + mConNum;
		result = prime * result + mFloorAreaNum;
		result = prime * result
				+ ((mFloorType == null) ? 0 : mFloorType.hashCode());
		result = prime * result + mIndex;
		result = prime * result + mPubNum;
		result = prime * result + mShopNum;
		result = prime * result
				+ ((mSourceId == null) ? 0 : mSourceId.hashCode());
		return result;
	}
	/**
	 * Requires the exact same class, so a subclass instance never equals a FloorInfo; the two
	 * strings are compared null-safely, with two nulls counting as equal, matching how hashCode
	 * treats null as 0.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FloorInfo other = (FloorInfo) obj;
		if (mConNum != other.mConNum)
			return false;
		if (mFloorAreaNum != other.mFloorAreaNum)
			return false;
		if (mFloorType == null) {
			if (other.mFloorType != null)
				return false;
		} else if (!mFloorType.equals(other.mFloorType))
			return false;
		if (mIndex != other.mIndex)
			return false;
		if (mPubNum != other.mPubNum)
			return false;
		if (mShopNum != other.mShopNum)
			return false;
		if (mSourceId == null) {
			if (other.mSourceId != null)
				return false;
		} else if (!mSourceId.equals(other.mSourceId))
			return false;
		return true;
	}
}
