package com.sylevia.indoormap.mapview;

/**
 * 路径线段，起点与终点
 */
public class Segment
{
	public PointD start;
	public PointD end;

	public Segment(PointD start, PointD end)
	{
		this.start = start;
		this.end = end;
	}
}
