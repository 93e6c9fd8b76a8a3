/*
 * Holds four int values and an OffsetPoint anchor, filled either all at once by the full
 * constructor or one at a time through setters after the no-argument constructor. equals and
 * hashCode both cover all five fields, and the anchor is compared null-safely, so two instances
 * with the same values match. ShopInfo folds this object into its own equality and hash.
 */
package com.sylevia.indoormap.sdk.binary;

public class ShopFont {
    private int mShopFontRadius;
    private int mShopFontHeight;
    private int mShopFontWidth;
    private int mShopFontAngle;
    /**
     * Stays null after the no-argument constructor until setShopFontAnchor runs. toString then
     * prints "null", and equals and hashCode treat null as a distinct value.
     */
    private OffsetPoint mShopFontAnchor = null;
    public ShopFont(int shopFontRadius, int shopFontHeight, int shopFontWidth,
            int shopFontAngle, OffsetPoint shopFontAnchor) {
        super();
        this.mShopFontRadius = shopFontRadius;
        this.mShopFontHeight = shopFontHeight;
        this.mShopFontWidth = shopFontWidth;
        this.mShopFontAngle = shopFontAngle;
        this.mShopFontAnchor = shopFontAnchor;
    }
    /**
     * Leaves every int at 0 and the anchor null until the setters are called.
     */
    public ShopFont() {
        super();
    }
    public int getShopFontRadius() {
        return mShopFontRadius;
    }
    public void setShopFontRadius(int shopFontRadius) {
        this.mShopFontRadius = shopFontRadius;
    }
    public int getShopFontHeight() {
        return mShopFontHeight;
    }
    public void setShopFontHeight(int shopFontHeight) {
        this.mShopFontHeight = shopFontHeight;
    }
    public int getShopFontWidth() {
        return mShopFontWidth;
    }
    public void setShopFontWidth(int shopFontWidth) {
        this.mShopFontWidth = shopFontWidth;
    }
    public int getShopFontAngle() {
        return mShopFontAngle;
    }
    public void setShopFontAngle(int shopFontAngle) {
        this.mShopFontAngle = shopFontAngle;
    }
    public OffsetPoint getShopFontAnchor() {
        return mShopFontAnchor;
    }
    public void setShopFontAnchor(OffsetPoint shopFontAnchor) {
        this.mShopFontAnchor = shopFontAnchor;
    }
    @Override
    public String toString() {
        return new StringBuilder().append("ShopFont [mShopFontRadius=")
                .append(mShopFontRadius).append(", mShopFontHeight=")
                .append(mShopFontHeight).append(", mShopFontWidth=")
                .append(mShopFontWidth).append(", mShopFontAngle=")
                .append(mShopFontAngle).append(", mShopFontAnchor=")
                .append(mShopFontAnchor).append("]").toString();
    }
    /**
     * Starts at 1, then for each field multiplies by 31 and adds the field, with a null anchor
     * adding 0. For all-zero ints and a null anchor the steps give 31, 961, 29791, 923521 and
     * finally 28629151. Setters change these fields, so an instance changed while held as a key in
     * a hash-based collection can no longer be found there.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mShopFontAnchor == null) ? 0 : mShopFontAnchor.hashCode());
        result = prime * result + mShopFontAngle;
        result = prime * result + mShopFontHeight;
        result = prime * result + mShopFontRadius;
        result = prime * result + mShopFontWidth;
        return result;
    }
    /**
     * Matches only objects of exactly this class, so a subclass instance never equals a ShopFont.
     * The anchor is checked first through its own equals, then the four ints by value, returning
     * false at the first difference.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ShopFont other = (ShopFont) obj;
        if (mShopFontAnchor == null) {
            if (other.mShopFontAnchor != null)
                return false;
        } else if (!mShopFontAnchor.equals(other.mShopFontAnchor))
            return false;
        if (mShopFontAngle != other.mShopFontAngle)
            return false;
        if (mShopFontHeight != other.mShopFontHeight)
            return false;
        if (mShopFontRadius != other.mShopFontRadius)
            return false;
        if (mShopFontWidth != other.mShopFontWidth)
            return false;
        return true;
    }
}
