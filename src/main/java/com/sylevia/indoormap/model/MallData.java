/*
 * Identifies a mall or building block by its poid with an optional name; equals and hashCode use
 * only the poid, so two instances with different names still match in a set.
 */
package com.sylevia.indoormap.model;

/**
 * 
 * 商场或者楼块
 */
public class MallData
{
	private String mallPoid; // 商场poid
	private String mallName;// 楼块名字

	public MallData(String mallPoid)
	{
		this.mallPoid = mallPoid;
	}

	public MallData(String mallPoid, String mallName)
	{
		this.mallPoid = mallPoid;
		this.mallName = mallName;
	}

	/**
	 * 
	 * 功能点：如果mallpoid一致，就认为是一个楼块
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof MallData)
		{
			MallData t = (MallData) obj;
			// A null poid here throws NullPointerException.
			if (mallPoid.equals(t.mallPoid))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * 与equals一致，只取mallPoid
	 */
	@Override
	public int hashCode()
	{
		return mallPoid.hashCode();
	}

	public String getMallName()
	{
		return mallName;
	}

	public String getMallPoid()
	{
		return mallPoid;
	}
}
