/*
 * Groups one floor's data: its FloorInfo, outline parts, shops, and two separate PubCon lists for
 * pub and con entries that share a type and differ only by field. Lists passed to the constructor
 * or setters are stored by reference, the no-arg constructor starts with empty lists and a null
 * FloorInfo, and nothing here checks list sizes against the counts in FloorInfo.
 */
package com.sylevia.indoormap.sdk.binary;

import java.util.ArrayList;
import java.util.List;

public class Floor {
	private FloorInfo mFloorInfo ;
	private List<FloorParts> mFloorPartList = new ArrayList<FloorParts>();
	private List<Shop> mShopList = new ArrayList<Shop>();
	private List<PubCon> mPubList = new ArrayList<PubCon>();
	private List<PubCon> mConList=new ArrayList<PubCon>();
	
	
	public Floor(FloorInfo mFloorInfo, List<FloorParts> mFloorPartList,
			List<Shop> mShopList, List<PubCon> mPubList, List<PubCon> mConList) {
		super();
		this.mFloorInfo = mFloorInfo;
		this.mFloorPartList = mFloorPartList;
		this.mShopList = mShopList;
		this.mPubList = mPubList;
		this.mConList = mConList;
	}
	public Floor() {
	}
	public FloorInfo getFloorInfo() {
		return mFloorInfo;
	}


	public void setFloorInfo(FloorInfo mFloorInfo) {
		this.mFloorInfo = mFloorInfo;
	}


	public List<FloorParts> getFloorPartList() {
		return mFloorPartList;
	}


	public void setFloorPartList(List<FloorParts> mFloorPartList) {
		this.mFloorPartList = mFloorPartList;
	}


	public List<Shop> getShopList() {
		return mShopList;
	}


	public void setShopList(List<Shop> mShopList) {
		this.mShopList = mShopList;
	}


	public List<PubCon> getPubList() {
		return mPubList;
	}


	public void setPubList(List<PubCon> mPubList) {
		this.mPubList = mPubList;
	}


	public List<PubCon> getConList() {
		return mConList;
	}


	public void setConList(List<PubCon> mConList) {
		this.mConList = mConList;
	}

}
