/*
 * Bare record of a texture id with two pairs of width and height.
 */
package com.sylevia.indoormap.mapview;

public class TextureInfo
{
	public int tid;
	public double width;
	public double height;
	public double trueWidth;
	public double trueHeight;
}
