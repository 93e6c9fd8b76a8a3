package com.sylevia.indoormap.sdk.binary;

/**
 * 公共设施(pub)或连通设施(con，如直梯、楼梯)，以一个点表示。
 * 连通设施在它连通的每一层各有一条，合作方ID相同。
 */
public class PubCon {
	public static final int PID_LENGTH = 12;
	public static final int CPID_LENGTH = 24;
	public static final int NAME_LENGTH = 64;
	public static final int FEATURE_TYPE_LENGTH = 8;
	private String mPId = null;
	private String mCpId = null;
	private String mName = null;
	private String mFeatureType = null;
	private OffsetPoint mPoint = null;

	public PubCon(String pId, String cpId, String name, String featureType, OffsetPoint point) {
		super();
		this.mPId = pId;
		this.mCpId = cpId;
		this.mName = name;
		this.mFeatureType = featureType;
		this.mPoint = point;
	}
	public String getPId() {
		return mPId;
	}
	public String getCpId() {
		return mCpId;
	}
	public String getName() {
		return mName;
	}
	public String getFeatureType() {
		return mFeatureType;
	}
	public OffsetPoint getPoint() {
		return mPoint;
	}
}
