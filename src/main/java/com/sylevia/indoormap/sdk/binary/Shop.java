package com.sylevia.indoormap.sdk.binary;

import java.util.ArrayList;
import java.util.List;

/**
 * 商铺：商铺信息与其轮廓点
 */
public class Shop {
	private ShopInfo mShopInfo = null;
	private List<OffsetPoint> mShopOutlineList = new ArrayList<OffsetPoint>();

	public Shop(ShopInfo shopInfo, List<OffsetPoint> shopOutlineList) {
		super();
		this.mShopInfo = shopInfo;
		this.mShopOutlineList = shopOutlineList;
	}
	public ShopInfo getShopInfo() {
		return mShopInfo;
	}
	public List<OffsetPoint> getShopOutlineList() {
		return mShopOutlineList;
	}
}
