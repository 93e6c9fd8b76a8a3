/*
 * Holds static request settings for the indoor map services: base addresses for brand icons, map
 * data and route planning, their request paths, an extra-parameter string and a client source
 * code. Each address getter returns the test address when isTest is true and the normal one
 * otherwise. The setters change only the normal addresses, so they have no effect while isTest is
 * true. All of this state is static and shared across the process.
 */
package com.sylevia.indoormap.util;

public class IndoorServer {
	
	/**
	 * Starts false; the getters below check it on every call.
	 */
	private static boolean isTest=false;

	/** 品牌图标请求地址 */
	private static String mRequestIconURL = "http://indoor.amap.com/indoormaps_icon/BrandIcon";
	/** 品牌图标请求地址(测试) */
	private static String mTestRequestIconURL = "http://203.0.113.10:80/indoormaps_icon/BrandIcon";
	/** 室内地图请求地址 */
	private static String mIndoorMapRequestURL = "http://restapi.amap.com";
	/** 室内地图请求地址(测试) */
	private static final String mTestIndoorMapRequestURL = "http://203.0.113.20:8080";

	/** 数据请求地址 */
	private static final String INDOORMAP_INDOORDATA_SERVER_ADDRESS = "http://indoor.amap.com";
	/** 数据请求地址(测试) */
	private static final String TEST_INDOORMAP_INDOORDATA_SERVER_ADDRESS = "http://203.0.113.10:80/";
	/** 路线规划请求地址 */
	private static String INDOORMAP_ROUTE_SERVER_ADDRESS = "http://restapi.amap.com/";
	/** 路线规划请求地址(测试) */
	private static final String TEST_INDOORMAP_ROUTE_SERVER_ADDRESS = "http://203.0.113.20:8080/";
	/** 数据的请求路径 */
	public static final String INDOORMAP_INDOORDATA_REQPATH = "ws/mapapi/indoor_maps/";
	/** 建筑物列表的请求路径 */
	public static final String INDOORMAP_BUILDDINGLST_REQPATH = "ws/mapapi/indoor_maps_lite/";
	/** 路线的请求路径 */
	public static final String INDOORMAP_ROUTE_REQPATH = "ws/transfer/navigation/indoor";
	
	

	/**品牌图标请求地址*/
	public static String getRequestIconURL() {
		if(isTest){
			return mTestRequestIconURL;
		}
		return mRequestIconURL;
	}

	/**室内地图请求地址*/
	public static String getIndoorMapRequestURL() {
		if(isTest){
			return mTestIndoorMapRequestURL;
		}
		return mIndoorMapRequestURL;
	}

	/**室内地图请求地址，如 "http://127.0.0.1:8080"*/
	public static void setIndoorMapRequestURL(String url) {
		// Expected without a trailing slash, as in the example in the doc comment.
		mIndoorMapRequestURL = url;
	}
	
	/**数据请求地址*/
	public static String getINDOORMAP_INDOORDATA_SERVER_ADDRESS(){
		if(isTest){
			return TEST_INDOORMAP_INDOORDATA_SERVER_ADDRESS;
		}
		return INDOORMAP_INDOORDATA_SERVER_ADDRESS;
	}
	
	/**路线规划请求地址*/
	public static String getINDOORMAP_ROUTE_SERVER_ADDRESS(){
		if(isTest){
			return TEST_INDOORMAP_ROUTE_SERVER_ADDRESS;
		}
		return INDOORMAP_ROUTE_SERVER_ADDRESS;
	}

	/**路线规划请求地址，以"/"结尾*/
	public static void setINDOORMAP_ROUTE_SERVER_ADDRESS(String address) {
		// Keep the trailing "/", because the route path constant has no leading one.
		INDOORMAP_ROUTE_SERVER_ADDRESS = address;
	}

	/**
	 * Empty by default; stored and returned unchanged.
	 */
	private static String mExtraParams = "";
	/**
	 * 当前客户端类型
	 * */
	private static int mClientSource = 0 ;
	/**
	 * @return  int 当前客户端类型
	 */
	public static int getClientSource() {
		// Returns 0 until setClientSource is called.
		return mClientSource;
	}
	/**
	 * 
	 * @param clientSource 当前客户端类型
	 */
	public static void setClientSource(int clientSource) {
		mClientSource = clientSource;
	}

	/**获得附加参数*/
	public static String getExtraParams() {
		return mExtraParams;
	}
	/**附加参数 */
	public static void setExtraParams(String extraParams) {
		IndoorServer.mExtraParams = extraParams;
	}

}
