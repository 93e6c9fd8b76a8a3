/*
 * Holds one part of a floor outline: a stored point count and the list of outline points. The
 * count is set separately and never derived from or checked against the list size, and the list is
 * kept by reference.
 */
package com.sylevia.indoormap.sdk.binary;

import java.util.ArrayList;
import java.util.List;

public class FloorParts {
	private int mFloorPartsGeoCounts;
	private List<OffsetPoint> mFloorOutlineList = new ArrayList<OffsetPoint>();

	public FloorParts(int mFloorPartsGeoCounts,
			List<OffsetPoint> mFloorOutlineList) {
		super();
		this.mFloorPartsGeoCounts = mFloorPartsGeoCounts;
		this.mFloorOutlineList = mFloorOutlineList;
	}
	public FloorParts() {
		super();
	}
	
	public int getFloorPartsGeoCounts() {
		return mFloorPartsGeoCounts;
	}
	public void setFloorPartsGeoCounts(int mFloorPartsGeoCounts) {
		this.mFloorPartsGeoCounts = mFloorPartsGeoCounts;
	}
	public List<OffsetPoint> getFloorOutlineList() {
		return mFloorOutlineList;
	}
	public void setFloorOutlineList(List<OffsetPoint> mFloorOutlineList) {
		this.mFloorOutlineList = mFloorOutlineList;
	}

}
