/*
 * Plain result record that the native search fills and returns as arrays. The constructor sets
 * every string to empty and every number to zero, so no field of a fresh instance is null.
 */
package com.sylevia.indoormap.searchengine;

//室内POI查询元素
public class IndoorE
{
	public String	strSID;			// POI的ID
	public String	strPID;			// POI中子项的ID
	public String	strName_dp;		// POI的中文名称
	public String	strName_cn;		// POI的中文简称
	public String	strName_en;		// POI的英文名称
	public int		nTypeCode;		// POI的底图类型
	public int		nShopType;		// POI的逻辑类型，0表示商户，1表示公共设施
	public int		nFloorIndex;	// POI的楼层名称索引
	public double		nCenterX;		// POI的中心点X坐标
	public double		nCenterY;		// POI的中心点Y坐标
	
	public IndoorE(){
		strSID = "";
		strPID = "";
		strName_dp = "";
		strName_cn =  "";
		strName_en =  "";
		nTypeCode = 0;
		nShopType = 0;
		nFloorIndex = 0;
		nCenterX = 0;
		nCenterY = 0;
	}
}
