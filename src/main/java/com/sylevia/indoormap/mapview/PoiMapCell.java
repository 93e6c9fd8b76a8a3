package com.sylevia.indoormap.mapview;

import android.graphics.RectF;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * 地图上的POI图元或Marker：经纬度(度)、楼层、图标资源及其在屏幕上的范围
 */
public class PoiMapCell implements Serializable
{

	private static final long serialVersionUID = 3349474925326046214L;

	/**
	 * 屏幕上的范围，绘制Marker时由IndoorMapOverlay填写
	 */
	public transient RectF rect = new RectF();

	public PoiMapCell()
	{
	}

	public PoiMapCell(PoiMapCell cell)
	{
		mX = cell.mX;
		mY = cell.mY;
		mPoiId = cell.mPoiId;
		mName = cell.mName;
		mFloorNo = cell.mFloorNo;
		mResId = cell.mResId;
		mGravity = cell.mGravity;
		mVisible = cell.mVisible;
		mFixHeight = cell.mFixHeight;
		rect = new RectF(cell.rect);
	}

	/**
	 * 点击的图元是否命中cell：同一楼层，且是同一个POI或两者在屏幕上的范围相交
	 */
	public boolean contains(PoiMapCell cell)
	{
		if (cell == null || cell.mFloorNo != mFloorNo)
		{
			return false;
		}
		if (!TextUtils.isEmpty(mPoiId) && mPoiId.equals(cell.mPoiId))
		{
			return true;
		}
		return RectF.intersects(rect, cell.rect);
	}

	public double getX()
	{
		return mX;
	}

	public void setX(double x)
	{
		mX = x;
	}

	public double getY()
	{
		return mY;
	}

	public void setY(double y)
	{
		mY = y;
	}

	public String getPoiId()
	{
		return mPoiId;
	}

	public void setPoiId(String poiId)
	{
		mPoiId = poiId;
	}

	public String getName()
	{
		return mName;
	}

	public void setName(String name)
	{
		mName = name;
	}

	public int getFloorNo()
	{
		return mFloorNo;
	}

	public void setFloorNo(int floorNo)
	{
		mFloorNo = floorNo;
	}

	public int getResId()
	{
		return mResId;
	}

	public void setResId(int resId)
	{
		mResId = resId;
	}

	public int getGravity()
	{
		return mGravity;
	}

	public void setGravity(int gravity)
	{
		mGravity = gravity;
	}

	public boolean isVisible()
	{
		return mVisible;
	}

	public void setVisible(boolean visible)
	{
		mVisible = visible;
	}

	public double getFixHeight()
	{
		return mFixHeight;
	}

	public void setFixHeight(double fixHeight)
	{
		mFixHeight = fixHeight;
	}

	private double mX;
	private double mY;
	private String mPoiId;
	private String mName;
	private int mFloorNo;
	private int mResId;
	private int mGravity;
	private boolean mVisible = true;
	private double mFixHeight;
}
