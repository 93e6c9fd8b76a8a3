/*
 * Holds an indoor building's id, Chinese and English names, version string and database path, all
 * set through the constructors; only the version has a setter, and the path stays "" unless the
 * five-argument form supplies one.
 */
package com.sylevia.indoormap.model;

public class IndoorBuilding
{
	public String getBuildingName()
	{
		return name_cn;
	}

	public String getBuildingNameEn()
	{
		return name_en;
	}

	public String getbuilingPoiid()
	{
		return pid;
	}

	private String mIndoorDBPath = "";

	public IndoorBuilding()
	{
		mIndoorDBPath = "";
	}

	public IndoorBuilding(String poiid, String name)
	{
		pid = poiid;
		// Concatenating with "" turns a null name into the text "null" rather than null.
		name_cn = name + "";
	}

	public IndoorBuilding(String poiid, String name, String version)
	{
		pid = poiid;
		mVersion = version + "";
		name_cn = name + "";
	}

	public IndoorBuilding(String poiid, String name, String nameEn, String path, int version)
	{
		pid = poiid;
		name_cn = name + "";
		name_en = nameEn + "";
		mIndoorDBPath = path;
		// The integer version is stored as its decimal text, so 3 becomes "3".
		mVersion = version + "";
	}

	public String getIndoorPath()
	{
		return mIndoorDBPath;
	}

	private String mVersion;
	private String name_en;
	private String name_cn;
	private String pid;

	public String getVersion()
	{
		return mVersion;
	}

	public void setVersion(String version)
	{
		mVersion = version;
	}

}
