/*
 * Groups one floor's FloorModelInfo with three lists of shop, line and point entries. The lists
 * start empty, have no setters and are returned live, so callers fill them by adding to the
 * returned list. The counts in FloorModelInfo are not checked against the list sizes.
 */
package com.sylevia.indoormap.sdk.binary.v2;

import java.util.ArrayList;
import java.util.List;

public class FloorModel {
	private FloorModelInfo mModelFloorInfo = null;
	private List<ShopModel> mShopModelList = new ArrayList<ShopModel>();
	private List<LineModel> mLineModelList = new ArrayList<LineModel>();
	private List<PointModel> mPointModelList = new ArrayList<PointModel>();
	public FloorModelInfo getModelFloorInfo() {
		return mModelFloorInfo;
	}
	public void setModelFloorInfo(FloorModelInfo modelFloorInfo) {
		this.mModelFloorInfo = modelFloorInfo;
	}
	public List<ShopModel> getShopModelList() {
		return mShopModelList;
	}
	public List<LineModel> getLineModelList() {
		return mLineModelList;
	}
	public List<PointModel> getPointModelList() {
		return mPointModelList;
	}
}
