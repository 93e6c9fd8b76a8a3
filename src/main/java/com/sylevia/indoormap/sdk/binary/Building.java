/*
 * Holds the pieces of one building's indoor map data as plain fields: the header, building info,
 * outline points, per-floor index, name and number lists, a Model and a Classfy from the v2 and v3
 * packages, a raw byte array and a minidb path. Every getter returns the stored reference and
 * every setter replaces it without checks or copies, so a caller that keeps a list or array shares
 * it with this object. The no-arg constructor starts with empty lists and null for the other
 * objects.
 */
package com.sylevia.indoormap.sdk.binary;

import com.sylevia.indoormap.sdk.binary.v2.Model;
import com.sylevia.indoormap.sdk.binary.v3.Classfy;

import java.util.ArrayList;
import java.util.List;

public class Building {
	/** 
	 * 头文件长度
	 */
    public final static int HEAD_LENGTH = 20;
    /** 
     * mFloorNameList 列表中元素的长度 
     */
    public final static int FLOOR_NAME_LENGTH = 32;
    /** 
     * mFloorNonaList 列表中元素的长度 
     */
    public final static int FLOOR_NONA_LENGTH = 8;
    private String minidbPath;
	/**文件头 */
	private Header mHeader = null;
	/**BuildingInfo 建筑相关信息*/
	private BuildingInfo mBuildingInfo = null;
	/** BuildingOutlineList 建筑聚合的多边形*/
	private List<OffsetPoint>  mBuildingOutlineList = new ArrayList<OffsetPoint> ();
	/** FloorIndexList 楼层信息在文件中的位置*/
	private List<Integer> mFloorIndexList = new ArrayList<Integer>();
	/** FloorNameList 楼层信息的中文名称*/
	private List<String> mFloorNameList = new ArrayList<String>();
	/** FloorNonaList 楼层信息的编号*/
	private List<String> mFloorNonaList = new ArrayList<String>();
	/**
	 * Kept as given: setByteArray stores the caller's array and getByteArray hands back that same
	 * array, so writes through either side are seen by both.
	 */
	private byte [] byteArray;
	
	private  Model mModel = null;
	
	private  Classfy mClassfy = null;

	public String getMinidbPath() {
		return minidbPath;
	}

	public void setMinidbPath(String minidbPath) {
		this.minidbPath = minidbPath;
	}

	/**
	 * Stores each argument by reference; passing null for a list replaces its empty default with
	 * null, so that list's getter then returns null.
	 */
	public Building(Header mDataHeader, BuildingInfo mBuildingInfo,
			List<OffsetPoint> mBuildingOutlineList,
			List<Integer> mFloorIndexList, List<String> mFloorNameList,
			List<String> mFloorNonaList, List<Floor> mFloorList, Model mModel, Classfy mClassfy) {
		super();
		this.mHeader = mDataHeader;
		this.mBuildingInfo = mBuildingInfo;
		this.mBuildingOutlineList = mBuildingOutlineList;
		this.mFloorIndexList = mFloorIndexList;
		this.mFloorNameList = mFloorNameList;
		this.mFloorNonaList = mFloorNonaList;
		this.mModel = mModel;
		this.mClassfy = mClassfy;
	}
	/**
	 * Leaves the header, info, Model, Classfy, byte array and path null while the four lists start
	 * empty.
	 */
	public Building() {
	}


	public byte[] getByteArray() {
		return byteArray;
	}


	public void setByteArray(byte[] byteArray) {
		this.byteArray = byteArray;
	}


	public Classfy getClassfy() {
		return mClassfy;
	}
	public void setClassfy(Classfy mClassfy) {
		this.mClassfy = mClassfy;
	}
	public Model getModel() {
		return mModel;
	}
	public void setModel(Model mModel) {
		this.mModel = mModel;
	}
	public Header getHeader() {
		return mHeader;
	}
	public void setHeader(Header mDataHeader) {
		this.mHeader = mDataHeader;
	}
	public BuildingInfo getBuildingInfo() {
		return mBuildingInfo;
	}
	public void setBuildingInfo(BuildingInfo mBuildingInfo) {
		this.mBuildingInfo = mBuildingInfo;
	}
	public List<OffsetPoint> getBuildingOutlineList() {
		return mBuildingOutlineList;
	}
	public void setBuildingOutlineList(
			List<OffsetPoint> mBuildingOutlineList) {
		this.mBuildingOutlineList = mBuildingOutlineList;
	}
	public List<Integer> getFloorIndexList() {
		return mFloorIndexList;
	}
	public void setFloorIndexList(List<Integer> mFloorIndexList) {
		this.mFloorIndexList = mFloorIndexList;
	}
	public List<String> getFloorNameList() {
		return mFloorNameList;
	}
	public void setFloorNameList(List<String> mFloorNameList) {
		this.mFloorNameList = mFloorNameList;
	}
	public List<String> getFloorNonaList() {
		return mFloorNonaList;
	}
	public void setFloorNonaList(List<String> mFloorNonaList) {
		this.mFloorNonaList = mFloorNonaList;
	}

}
