package com.sylevia.indoormap.sdk.binary;

/**
 * 相对于建筑代表点的偏移坐标，单位为百万分之一度
 */
public class OffsetPoint {
	private int mX;
	private int mY;

	public OffsetPoint(int x, int y) {
		super();
		this.mX = x;
		this.mY = y;
	}
	public OffsetPoint() {
	}
	public int getX() {
		return mX;
	}
	public int getY() {
		return mY;
	}
	@Override
	public int hashCode() {
		return 31 * (31 + mX) + mY;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		OffsetPoint other = (OffsetPoint) obj;
		return mX == other.mX && mY == other.mY;
	}
}
