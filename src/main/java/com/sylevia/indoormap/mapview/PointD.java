/*
 * Mutable double x/y point; convertTlonLat scales both coordinates in place by 3600, so 0.5
 * becomes 1800.
 */
package com.sylevia.indoormap.mapview;

/**
 * 坐标点，double类型
 */
public class PointD
{

	public double x;
	public double y;

	public PointD(PointD p)
	{
		this.x = p.x;
		this.y = p.y;
	}

	public PointD()
	{
		x = y = 0;
	}

	public PointD(double x, double y)
	{
		this.x = x;
		this.y = y;
	}

	public void convertTlonLat()
	{
		x *= 3600;
		y *= 3600;
	}
}
