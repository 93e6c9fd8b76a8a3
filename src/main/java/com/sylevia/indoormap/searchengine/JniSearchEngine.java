/*
 * Declares the native entry points used by the search manager. Each one is static synchronized, so
 * a call also locks this class; the subclass wraps them with the JniTools.obj lock and the load
 * and init checks.
 */
package com.sylevia.indoormap.searchengine;

public class JniSearchEngine
{
	// 初始化引擎，从指定的文件夹中读取数据
	protected static synchronized native boolean onNativeInit(String filePath);	
	
	// 释放分类搜索引擎
	protected static synchronized native void onNativeFree();
		
	// 获取搜索结果
	protected static synchronized native IndoorE[] onNativeSearch(String strKey, int nFloor,float fx,float fy,int nLimit);	

	//  获取搜索结果
	protected static synchronized native IndoorE[] onNativeSearchtype(int nType, int nFloor,float fx,float fy,int nLimit);	

	// 获取索引中支持的类别列表
	protected static synchronized native int[] onNativegetTypeList();

	// 获取搜索引擎的版本号
	protected static synchronized native String onNativegetEngineVersion();

}
