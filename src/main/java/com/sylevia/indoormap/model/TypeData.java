/*
 * Mutable pair of a numeric type and its name, optionally extended with a string indoor type and
 * indoor type name; every field has a getter and setter.
 */
package com.sylevia.indoormap.model;

/**
 * 
 * 类型数据
 */
public class TypeData
{
	private int type;
	private String typeName;
	private String indoorType;
	private String indoorTypeName;

	public TypeData(int type, String typeName)
	{
		this.type = type;
		this.typeName = typeName;
		// The two-argument form sets the indoor fields to empty strings instead of leaving them
		// null, so their getters return text unless a setter later stores null.
		this.indoorType = "";
		this.indoorTypeName = "";
	}

	public TypeData(int type, String typeName, String indoorType, String indoorTypeName)
	{
		this.type = type;
		this.typeName = typeName;
		this.indoorType = indoorType;
		this.indoorTypeName = indoorTypeName;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public String getTypeName()
	{
		return typeName;
	}

	public void setTypeName(String typeName)
	{
		this.typeName = typeName;
	}

	public String getIndoorType()
	{
		return indoorType;
	}

	public void setIndoorType(String indoorType)
	{
		this.indoorType = indoorType;
	}

	public String getIndoorTypeName()
	{
		return indoorTypeName;
	}

	public void setIndoorTypeName(String indoorTypeName)
	{
		this.indoorTypeName = indoorTypeName;
	}

}
