package com.sylevia.stubs;

import com.sylevia.indoormap.searchengine.IndoorE;
import com.sylevia.indoormap.searchengine.JniSearchEngine;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Predicate;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the native search engine of libglmap (stubs/, not shipped): a Robolectric shadow of
 * JniSearchEngine that searches the shops and facilities of building.a, read with IndoorParser.
 */
@Implements(JniSearchEngine.class)
public class ShadowJniSearchEngine {
	private static List<BuildingData.Poi> pois;

	@Resetter
	public static void reset() {
		pois = null;
	}

	@Implementation
	protected static synchronized boolean onNativeInit(String filePath) {
		try {
			pois = BuildingData.fromFile(filePath).allPois();
			return true;
		} catch (Exception e) {
			pois = null;
			return false;
		}
	}

	@Implementation
	protected static synchronized void onNativeFree() {
		pois = null;
	}

	@Implementation
	protected static synchronized IndoorE[] onNativeSearch(String strKey, int nFloor, float fx, float fy, int nLimit) {
		return find(poi -> poi.name.contains(strKey), nFloor, fx, fy, nLimit);
	}

	@Implementation
	protected static synchronized IndoorE[] onNativeSearchtype(int nType, int nFloor, float fx, float fy, int nLimit) {
		return find(poi -> poi.type == nType, nFloor, fx, fy, nLimit);
	}

	@Implementation
	protected static synchronized int[] onNativegetTypeList() {
		TreeSet<Integer> types = new TreeSet<Integer>();
		for (BuildingData.Poi poi : pois == null ? new ArrayList<BuildingData.Poi>() : pois) {
			types.add(poi.type);
		}
		return types.stream().mapToInt(Integer::intValue).toArray();
	}

	@Implementation
	protected static String onNativegetEngineVersion() {
		return "stand-in 1.0";
	}

	/** Floor 0 means every floor; nearest first when fx and fy are not -1; at most nLimit when it is above 0. */
	private static IndoorE[] find(Predicate<BuildingData.Poi> match, int floor, float fx, float fy, int limit) {
		List<BuildingData.Poi> found = new ArrayList<BuildingData.Poi>();
		for (BuildingData.Poi poi : pois == null ? new ArrayList<BuildingData.Poi>() : pois) {
			if ((floor == 0 || poi.floor == floor) && match.test(poi)) {
				found.add(poi);
			}
		}
		if (fx != -1 && fy != -1) {
			found.sort(Comparator.comparingDouble(poi -> BuildingData.metres(fx, fy, poi.lon, poi.lat)));
		}
		if (limit > 0 && found.size() > limit) {
			found = found.subList(0, limit);
		}
		IndoorE[] result = new IndoorE[found.size()];
		for (int i = 0; i < result.length; i++) {
			BuildingData.Poi poi = found.get(i);
			IndoorE e = new IndoorE();
			e.strSID = poi.pid;
			e.strPID = poi.cpid;
			e.strName_dp = poi.name;
			e.strName_cn = poi.name;
			e.nTypeCode = poi.type;
			e.nShopType = poi.shopType;
			e.nFloorIndex = poi.floor;
			e.nCenterX = poi.lon;
			e.nCenterY = poi.lat;
			result[i] = e;
		}
		return result;
	}
}
