/*
 * Pairs a list of LineModelInfo entries with a list of OffsetPoint outline points. Both lists
 * start empty, have no setters and are handed out live for callers to fill.
 */
package com.sylevia.indoormap.sdk.binary.v2;

import com.sylevia.indoormap.sdk.binary.OffsetPoint;

import java.util.ArrayList;
import java.util.List;

public class LineModel {
	private List<LineModelInfo> mLineModelInfoList = new ArrayList<LineModelInfo>();
	private List<OffsetPoint> mLineOutLineList = new ArrayList<OffsetPoint>();
	public List<LineModelInfo> getLineModelInfoList() {
		return mLineModelInfoList;
	}
	public List<OffsetPoint> getLineOutLineList() {
		return mLineOutLineList;
	}
}
