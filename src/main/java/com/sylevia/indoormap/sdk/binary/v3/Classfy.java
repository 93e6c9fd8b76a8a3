/*
 * Keeps categories in two separate lists, one for shops and one for public facilities, each
 * starting empty. The setters replace the list reference outright, so a getter returns whatever
 * list was last set, not a copy.
 */
package com.sylevia.indoormap.sdk.binary.v3;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家信息分类
 *  
 * 公共设施分类
 */
public class Classfy {
	private List<ClassInfo> mShopClassfyInfoList = new ArrayList<ClassInfo>();
	private List<ClassInfo> mPubConClassfyInfoList = new ArrayList<ClassInfo>();

	public List<ClassInfo> getShopClassfyInfoList() {
		return mShopClassfyInfoList;
	}

	public void setShopClassfyInfoList(List<ClassInfo> mShopClassfyInfoList) {
		this.mShopClassfyInfoList = mShopClassfyInfoList;
	}

	public List<ClassInfo> getPubConClassfyInfoList() {
		return mPubConClassfyInfoList;
	}

	public void setPubConClassfyInfoList(List<ClassInfo> mPubConClassfyInfoList) {
		this.mPubConClassfyInfoList = mPubConClassfyInfoList;
	}
}
