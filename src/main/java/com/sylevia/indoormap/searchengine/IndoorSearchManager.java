/*
 * Wraps the native indoor search engine for one building. init loads the building's index natively
 * and then reads two asset tables: type codes to TypeData, and aliases to canonical keywords.
 * Every native call holds the shared JniTools.obj lock and runs only when the native library
 * loaded; queries also need a successful init, and otherwise return null. Keyword search swaps a
 * known alias for its canonical keyword before querying. getClassList joins the native list of
 * supported type codes with the type table to group the codes by category.
 */
package com.sylevia.indoormap.searchengine;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sylevia.indoormap.mapview.MapConfig;
import com.sylevia.indoormap.model.IndoorBuilding;
import com.sylevia.indoormap.model.TypeData;
import com.sylevia.indoormap.sdk.binary.v3.ClassInfo;
import com.sylevia.indoormap.util.JniTools;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

//室内引擎
public class IndoorSearchManager extends JniSearchEngine
{
	private IndoorBuilding building = null;
	private boolean isInit = false;
	/**
	 * Filled by searchTypeInit and read through getTypeData.
	 */
	private Map<Integer, TypeData> searchTypeName =  new TreeMap<Integer,TypeData>(); /* 存放要查询的类型名称数据 */

	/**
	 * Maps each alias to its canonical keyword as read from alias.txt; keys are exact strings and
	 * are looked up with the trimmed search key.
	 */
	private Map<String, String> mAliasList = new TreeMap<String, String>(); /* 存放要查询的类型别名 */

	public boolean isInit(){
		return isInit;
	}
	/**
	 * Returns false for a null building. Native init runs only if the library loaded; when it did
	 * not, isInit keeps its previous value. The asset tables are reloaded only after a successful
	 * native init.
	 */
	public boolean init(Context ctx,IndoorBuilding building)
	{
		if(building != null){
			this.building = building;
			if(MapConfig.loadSuccess){
				synchronized(JniTools.obj)
				{
					isInit = onNativeInit(building.getIndoorPath());
				}
			}
			if(isInit){
				searchTypeInit(ctx);//类型初始化
				AliasListInit(ctx);//别名初始化
			}
			return isInit;
		}
		return false;
	}
	
	private void searchTypeInit(Context ctx) {//类型初始化
		InputStream inputStream;
		try{
			// Cleared first so a repeated init does not keep codes from an earlier table.
			searchTypeName.clear();
			inputStream = ctx.getAssets().open("indoor3d/searchtype.txt");
			BufferedReader bufferreader=new BufferedReader(new InputStreamReader(inputStream));//读文件时用BufferedReader代替inputsteam
			String line = bufferreader.readLine();
			while(line != null){
				String[] type = line.split(",");  //type="婴儿车",3之类
				// Each line is name,code and optionally two more fields, with the second field as
				// the key. "name,3" stores TypeData(3, name). With four or more fields the fourth
				// and third are passed in that order; with three fields the missing one is an
				// empty string. A repeated code replaces the earlier entry.
				try{
					if(type != null){
						// Two-field lines do not trim the code, so " 3" fails to parse and the
						// catch below skips the line.
						if(type.length == 2){ 
							searchTypeName.put(Integer.valueOf(type[1]),new TypeData(Integer.valueOf(type[1]),type[0]));
						}else if(type.length >= 4){
							searchTypeName.put(Integer.valueOf(type[1].trim()),new TypeData(Integer.valueOf(type[1].trim()),type[0],type[3],type[2]));
						}else  if(type.length >= 3){
							searchTypeName.put(Integer.valueOf(type[1].trim()),new TypeData(Integer.valueOf(type[1].trim()),type[0],"",type[2]));
						}else{
							Log.v("wmh", "type[1]"+type[1].trim()+"is error");
						}
					}
				}
				catch(Exception ex){
					// This catch is per line, so a bad line is skipped and reading continues.
					ex.printStackTrace();
				}
				line = bufferreader.readLine();
			}
			bufferreader.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void AliasListInit(Context ctx) {//别名初始化
		InputStream inputStream;
		try{
			mAliasList.clear();
			inputStream = ctx.getAssets().open("indoor3d/alias.txt");
			BufferedReader bufferreader=new BufferedReader(new InputStreamReader(inputStream));//读文件BufferedReader
			String line = bufferreader.readLine();
			while(line != null){
				String[] type = line.split(",");
				// "key,a,b" maps both a and b to key. Empty alias fields are skipped, and a
				// repeated alias keeps its last mapping.
				if(type != null && type.length >= 2){
					for(int i = 1; i < type.length; i++){
						if(!TextUtils.isEmpty(type[i])){
							mAliasList.put(type[i], type[0]);
						}
					}
				}
				line = bufferreader.readLine();
			}
			bufferreader.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Null when the code was not in searchtype.txt.
	 */
	public TypeData getTypeData(int type){
		return searchTypeName.get(type);
	}

	/** 释放室内引擎*/
	public void free()
	{
		// Cleared first, so searches stop returning results even when the native free is skipped
		// because the library did not load.
		isInit = false;
		if(MapConfig.loadSuccess){
			synchronized(JniTools.obj)
			{
				onNativeFree();
			}
		}
	}
	
	// 根据关键字搜索
	public IndoorE[] search(final String strKey, int floorID)
	{
		// Passes -1 for fx, fy and nLimit.
		return search(strKey,floorID,-1,-1,-1);
	}
	
	public List<IndoorE> search(final String strKey)
	{
		// Searches floor 0 and returns an empty list, not null, when the engine is not ready or
		// finds nothing.
		IndoorE[] result = search(strKey,0);
		List<IndoorE> strList = new ArrayList<IndoorE>();
		if(result!=null){
			for (IndoorE indoorE : result) {
				strList.add(indoorE);
			}
			return strList;
		}
		return strList;
	}
	
	/** 根据关键字搜索 */
	public IndoorE[] search(String strKey, int floorID,float fx,float fy,int nLimit)
	{
		if (MapConfig.loadSuccess && isInit) {
			if(!TextUtils.isEmpty(strKey)){
			    // The alias lookup uses the trimmed key. On a hit the canonical keyword replaces
			    // the key, which is trimmed again before the native call.
			    String tempKey = mAliasList.get(strKey.trim());
				if(!TextUtils.isEmpty(tempKey)){//说明是别名
					strKey = tempKey;
				}
				synchronized(JniTools.obj)
				{
					return onNativeSearch(strKey.trim(), floorID,fx,fy,nLimit);
				}
			}
		}
		// Reached when the library is not loaded, init has not succeeded, or the key is empty.
		return null;
	}
	
	public IndoorE[] searchType(int nType, int floorID,float fx,float fy,int nLimit)
	{
		if (MapConfig.loadSuccess && isInit) {
			synchronized(JniTools.obj)
			{
				return onNativeSearchtype(nType, floorID,fx,fy,nLimit);
			}
		}
		return null;
	}
	
	public List<IndoorE> searchType(int nType, int floorid)
	{
		// Returns an empty list instead of null when the lower-level call returns null.
		IndoorE[] list = searchType(nType,floorid,-1,-1,-1);
		List<IndoorE> strList = new ArrayList<IndoorE>();
		if(list!=null){
			for (IndoorE indoorE : list) {
				strList.add(indoorE);
			}
			return strList;
		}
		return strList;
	}
	
	public List<IndoorE> searchType(int nType)
	{
		// Same as above, but always on floor 0.
		IndoorE[] list = searchType(nType,0,-1,-1,-1);
		List<IndoorE> strList = new ArrayList<IndoorE>();
		if(list!=null){
			for (IndoorE indoorE : list) {
				strList.add(indoorE);
			}
			return strList;
		}
		return strList;
	}
	
	public int[] getTypeList()
	{
		if (MapConfig.loadSuccess && isInit) {
			synchronized(JniTools.obj)
			{
				return onNativegetTypeList();
			}
		}
		return null;
	}
	
	public ClassInfo[] getClassList() 
	{
		int[] typeList=getTypeList();
		if(typeList == null){
			// An engine that is not ready gives an empty array, not null.
			return new ClassInfo[0];
		}
		// A TreeMap keyed by category string, so the result comes out sorted by category. For
		// example, codes 3 and 5 that are both in category "A" become one ClassInfo with list [3,
		// 5]. Codes with no TypeData or an empty category are dropped.
		Map<String,ClassInfo> result=new TreeMap<String, ClassInfo>();
		for(int typeCode : typeList){
			TypeData data=getTypeData(typeCode);
			if(data!=null){
				if(!TextUtils.isEmpty(data.getIndoorType())){
					if(result.containsKey(data.getIndoorType())){
						ClassInfo info = result.get(data.getIndoorType());
						if(info!=null){
							info.AddType(data.getType());
						}
					}else{
						result.put(data.getIndoorType(), new ClassInfo(data));
					}
				}
			}
		}
		ClassInfo[] list=new ClassInfo[result.size()];
		return result.values().toArray(list);
	}
	
	public static String getEngineVersion() 
	{
		// Needs only the loaded library, not init, because this static call touches no building
		// state.
		if (MapConfig.loadSuccess) {
			synchronized(JniTools.obj)
			{
				return onNativegetEngineVersion();
			}
		}
		return null;
	}
}
