/*
 * Plain holder of a path's points plus two highlight index bounds.
 */
package com.sylevia.indoormap.mapview;

import java.util.List;

public class RawPath
{
	public List<PointD> points;
	public int highlightStart;
	public int highlightEnd;
}
