/*
 * Carries the record for one shop: four strings (name, pid, cpid, logo), three single-byte codes,
 * two type strings, a point count and a nested ShopFont. The public length constants give fixed
 * character counts for the text fields, but nothing in this class checks or trims a value against
 * them, so any length can be stored. Instances are built either by the eleven-argument constructor
 * or by the empty one plus setters. equals and hashCode cover all eleven fields and hand the font
 * part to ShopFont.
 */
package com.sylevia.indoormap.sdk.binary;

public class ShopInfo {
    public static final int NAME_LENGTH = 64;//商铺名称字符个数
    public static final int PID_LENGTH = 12;//商铺数据id字符个数
    public static final int CPID_LENGTH = 24;//商铺的业务层数据id字符个数
    public static final int LOGO_LENGTH = 12;//商铺logo字符个数
    public static final int FEATURE_TYPE_LENGTH = 8;//商铺类型字符个数
    public static final int FEATURE_AMAP_TYPE_LENGTH = 8;//高德类型
    private String mName = null;
    private String mPId = null;
    private String mCpId = null;
    private String mLogo = null;
    /**
     * Stored as a signed byte, so a value from 128 to 255 that a caller casts in reads back as
     * -128 to -1. The same holds for the poi and region type fields.
     */
    private byte mZIndex;
    private byte mPoiType;
    private byte mRegionType;
    private String mFeatureType = null;
    private String mFeatureAmapType = null;
    /**
     * Only a number: this class stores no points itself, so nothing here checks it against actual
     * point data or rejects a negative count.
     */
    private int mGeoPointsNum;
    /**
     * May be null. equals then matches it only against another null font, and hashCode adds 0 for
     * it.
     */
    private ShopFont mShopFont = null;
    public ShopInfo(String name, String pId, String cpId, String logo,
            byte zIndex, byte poiType, byte regionType, String featureType,
            String featureAmapType, int geoPointsNum, ShopFont shopFont) {
        super();
        this.mName = name;
        this.mPId = pId;
        this.mCpId = cpId;
        this.mLogo = logo;
        this.mZIndex = zIndex;
        this.mPoiType = poiType;
        this.mRegionType = regionType;
        this.mFeatureType = featureType;
        this.mFeatureAmapType = featureAmapType;
        this.mGeoPointsNum = geoPointsNum;
        this.mShopFont = shopFont;
    }
    /**
     * Leaves every string and the font null and every number at 0.
     */
    public ShopInfo() {
        super();
    }
    public String getName() {
        return mName;
    }
    public void setName(String name) {
        this.mName = name;
    }
    public String getPId() {
        return mPId;
    }
    public void setPId(String pId) {
        this.mPId = pId;
    }
    public String getCpId() {
        return mCpId;
    }
    public void setCpId(String cpId) {
        this.mCpId = cpId;
    }
    public String getLogo() {
        return mLogo;
    }
    public void setLogo(String logo) {
        this.mLogo = logo;
    }
    public byte getZIndex() {
        return mZIndex;
    }
    public void setZIndex(byte zIndex) {
        this.mZIndex = zIndex;
    }
    public byte getPoiType() {
        return mPoiType;
    }
    public void setPoiType(byte poiType) {
        this.mPoiType = poiType;
    }
    public byte getRegionType() {
        return mRegionType;
    }
    public void setRegionType(byte regionType) {
        this.mRegionType = regionType;
    }
    public String getFeatureType() {
        return mFeatureType;
    }
    public void setFeatureType(String featureType) {
        this.mFeatureType = featureType;
    }
    public String getFeatureAmapType() {
        return mFeatureAmapType;
    }
    public void setFeatureAmapType(String featureAmapType) {
        this.mFeatureAmapType = featureAmapType;
    }
    public int getGeoPointsNum() {
        return mGeoPointsNum;
    }
    public void setGeoPointsNum(int geoPointsNum) {
        this.mGeoPointsNum = geoPointsNum;
    }
    public ShopFont getShopFont() {
        return mShopFont;
    }
    public void setShopFont(ShopFont shopFont) {
        this.mShopFont = shopFont;
    }
    @Override
    public String toString() {
        // Null strings and a null font print as "null", and the font part expands through
        // ShopFont's own toString.
        return new StringBuilder().append("ShopInfo [mName=").append(mName)
                .append(", mPId=").append(mPId).append(", mCpId=")
                .append(mCpId).append(", mLogo=").append(mLogo)
                .append(", mZIndex=").append(mZIndex).append(", mPoiType=")
                .append(mPoiType).append(", mRegionType=").append(mRegionType)
                .append(", mFeatureType=").append(mFeatureType)
                .append(", mFeatureAmapType=").append(mFeatureAmapType)
                .append(", mGeoPointsNum=").append(mGeoPointsNum)
                .append(", mShopFont=").append(mShopFont).append("]").toString();
    }
    /**
     * Combines the eleven fields in alphabetical field order with the 31 multiplier. Null
     * references add 0, and byte fields widen to int with their sign, so a byte of -1 adds -1.
     * Across eleven steps the product wraps around the int range silently. Changing any field
     * after using the object as a hash key changes this value.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mCpId == null) ? 0 : mCpId.hashCode());
        result = prime * result + ((mFeatureAmapType == null) ? 0 : mFeatureAmapType.hashCode());
        result = prime * result + ((mFeatureType == null) ? 0 : mFeatureType.hashCode());
        result = prime * result + mGeoPointsNum;
        result = prime * result + ((mLogo == null) ? 0 : mLogo.hashCode());
        result = prime * result + ((mName == null) ? 0 : mName.hashCode());
        result = prime * result + ((mPId == null) ? 0 : mPId.hashCode());
        result = prime * result + mPoiType;
        result = prime * result + mRegionType;
        result = prime * result + ((mShopFont == null) ? 0 : mShopFont.hashCode());
        result = prime * result + mZIndex;
        return result;
    }
    /**
     * Requires the exact same class, then walks the fields in the same order as hashCode and stops
     * at the first mismatch. Strings and the font are compared with equals, where null matches
     * only null, and numbers with !=. Two records that agree everywhere except the font are
     * unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ShopInfo other = (ShopInfo) obj;
        if (mCpId == null) {
            if (other.mCpId != null)
                return false;
        } else if (!mCpId.equals(other.mCpId))
            return false;
        if (mFeatureAmapType == null) {
            if (other.mFeatureAmapType != null)
                return false;
        } else if (!mFeatureAmapType.equals(other.mFeatureAmapType))
            return false;
        if (mFeatureType == null) {
            if (other.mFeatureType != null)
                return false;
        } else if (!mFeatureType.equals(other.mFeatureType))
            return false;
        if (mGeoPointsNum != other.mGeoPointsNum)
            return false;
        if (mLogo == null) {
            if (other.mLogo != null)
                return false;
        } else if (!mLogo.equals(other.mLogo))
            return false;
        if (mName == null) {
            if (other.mName != null)
                return false;
        } else if (!mName.equals(other.mName))
            return false;
        if (mPId == null) {
            if (other.mPId != null)
                return false;
        } else if (!mPId.equals(other.mPId))
            return false;
        if (mPoiType != other.mPoiType)
            return false;
        if (mRegionType != other.mRegionType)
            return false;
        // Delegates to ShopFont.equals, so two distinct font objects with the same five values
        // still match.
        if (mShopFont == null) {
            if (other.mShopFont != null)
                return false;
        } else if (!mShopFont.equals(other.mShopFont))
            return false;
        if (mZIndex != other.mZIndex)
            return false;
        return true;
    }
}
