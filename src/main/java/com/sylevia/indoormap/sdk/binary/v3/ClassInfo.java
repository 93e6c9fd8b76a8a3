/*
 * Holds one category of indoor types: a category code and display name, plus the list of type
 * codes that belong to it. The search manager builds one instance per category, and further codes
 * are appended with AddType.
 */
package com.sylevia.indoormap.sdk.binary.v3;

import com.sylevia.indoormap.model.TypeData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ClassInfo {
	/**
	 * These lengths are public and non-final, so any code can change them; nothing in this class
	 * reads them.
	 */
	public static int CLASSFY_TYPE_LENGTH = 8;
	public static int CLASSFY_NAME_LENGTH = 16;
	/** 分类类别 */
	private String mClassfyType = null;
	/** 分类名称 */
	private String mClassfyName = null;
	/**
	 * getSubTypeList returns this live list, so a caller that modifies it changes this object.
	 */
	private ArrayList<Integer> types=new ArrayList<Integer>();
	public List<Integer> getSubTypeList(){
		return types;
	}
	public void AddType(Integer type){
		types.add(type);
	}
	public void AddTypes(Collection<? extends Integer> collection){
		types.addAll(collection);
	}
	
	public ClassInfo(String classType, String classfyName) {
		mClassfyType = classType;
		mClassfyName = classfyName;
	}
	/**
	 * Seeds the list with the TypeData's own code, so a category built this way never starts
	 * empty.
	 */
	public ClassInfo(TypeData typeData){
		mClassfyType = typeData.getIndoorType();
		mClassfyName = typeData.getIndoorTypeName();
		types.add(typeData.getType());
	}
	/**
	 * Stores the numeric category as its decimal string, so 12 becomes "12".
	 */
	public ClassInfo(int classType, String classfyName) {
		mClassfyType = ""+classType;
		mClassfyName = classfyName;
	}

	public ClassInfo() {
	}

	public String getClassfyType() {
		return mClassfyType;
	}

	public void setClassfyType(String mClassfyType) {
		this.mClassfyType = mClassfyType;
	}

	public String getClassfyName() {
		return mClassfyName;
	}

	public void setClassfyName(String mClassfyName) {
		this.mClassfyName = mClassfyName;
	}
}
