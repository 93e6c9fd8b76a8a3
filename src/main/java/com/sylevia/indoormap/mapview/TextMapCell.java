/*
 * Extends PoiMapCell with a text rectangle, colour and size, either copying a given PoiMapCell
 * through the super constructor or starting from PoiMapCell's no-argument constructor; the three
 * text fields have plain getters and setters.
 */
package com.sylevia.indoormap.mapview;

import android.graphics.RectF;

public class TextMapCell extends PoiMapCell
{

	private static final long serialVersionUID = -383282394800820234L;

	public TextMapCell(PoiMapCell poiCell, RectF rectF, int color, int textSize)
	{
		super(poiCell);
		// The rectangle is stored by reference, not copied.
		mTextRect = rectF;
		mTextColor = color;
		mTextSize = textSize;
	}

	public TextMapCell(RectF rectF, int color, int textSize)
	{
		mTextRect = rectF;
		mTextColor = color;
		mTextSize = textSize;
	}

	public RectF getTextRect()
	{
		return mTextRect;
	}

	public void setTextRect(RectF rect)
	{
		mTextRect = rect;
	}

	public int getTextColor()
	{
		return mTextColor;
	}

	public void setTextColor(int color)
	{
		mTextColor = color;
	}

	public int getTextSize()
	{
		return mTextSize;
	}

	public void setTextSize(int textSize)
	{
		mTextSize = textSize;
	}

	private RectF mTextRect;
	private int mTextColor;
	private int mTextSize;
}
