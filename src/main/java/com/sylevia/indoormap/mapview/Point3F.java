package com.sylevia.indoormap.mapview;

/**
 * 三维点，float类型
 */
public class Point3F
{
	public float x;
	public float y;
	public float z;

	public Point3F(float x, float y, float z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
