/*
 * Collects what lies at one map position: the point, a floor number and a list of PoiMapCell
 * entries that addPoiMapCell fills while skipping null arguments.
 */
package com.sylevia.indoormap.mapview;

import java.util.ArrayList;
import java.util.List;

public class ScreenPointInfo
{
	private PointD mCurrent = null;
	private List<PoiMapCell> mPoiMapCells = new ArrayList<PoiMapCell>();
	private int mFloorNum;

	public ScreenPointInfo(double curX, double curY, int floorNum)
	{
		mCurrent = new PointD(curX, curY);
		mFloorNum = floorNum;
		mPoiMapCells.clear();
	}

	public void addPoiMapCell(PoiMapCell poiMapCell)
	{
		// 输入参数poiMapCell不能为空值
		if (poiMapCell != null)
		{
			mPoiMapCells.add(poiMapCell);
		}
	}

	public int size()
	{
		return mPoiMapCells == null ? 0 : mPoiMapCells.size();
	}

	public List<PoiMapCell> getPoiMapCells()
	{
		// Returns the live list, so changes by callers affect this object.
		return mPoiMapCells;
	}

	public PointD getCurrentMapPoint()
	{
		return mCurrent;
	}

	public int getFloorNum()
	{
		return mFloorNum;
	}
}
