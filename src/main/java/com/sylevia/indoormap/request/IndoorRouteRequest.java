/*
 * Requests an indoor route between two points of a building and turns the JSON reply into a
 * RoutePathData for an IndoorRouteCallBack. Both constructors register the object itself through
 * setRequestCallBack as its IndoorRequestCallBack. Parsing walks route, then path, then
 * naviInfoList, then geometry, filling one shared mRouteData. The helper methods record failures
 * in mErrorCode and carry on instead of stopping.
 */
package com.sylevia.indoormap.request;

import android.content.Context;

import com.sylevia.indoormap.mapview.PointD;
import com.sylevia.indoormap.model.RoutePathData;
import com.sylevia.indoormap.model.RoutePathFloor;
import com.sylevia.indoormap.util.IndoorServer;
import com.sylevia.indoormap.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndoorRouteRequest extends IndoorRequestBase implements IndoorRequestBase.IndoorRequestCallBack {

    private static final String REQUEST_PATH = "v3/indoor/indoorroute?";
    /**
     * Reset for each response, so a second response on the same object starts a new path.
     */
    private RoutePathData mRouteData = new RoutePathData();
    
    private IndoorRouteCallBack mRouteCallBack;
    
    public void setRouteCallBack(IndoorRouteCallBack callBack){
    	
    	mRouteCallBack = callBack;
    	
    }
    
    public IndoorRouteRequest() {
        super(IndoorServer.getINDOORMAP_ROUTE_SERVER_ADDRESS(), REQUEST_PATH);
        setRequestCallBack(this);
    }
    
    public IndoorRouteRequest(String url) {
        super(url, REQUEST_PATH);
        setRequestCallBack(this);
    }

    protected String getFrom() {
        return "miaojie";
    }

    /**
     * 设置请求参数
     */
    public boolean setRequestParams(Context context, String buildingPoiId, int startFloorId, PointD startLocation,int stopfloor, PointD stopLocation ){

        // Returns false and leaves the parameters unchanged when the context is null or the
        // inherited request method is not GET.
        if(mRequestMethod.equals("GET")&&context!=null){
        	String packageName = context.getPackageName();
        	String sha1 = Utils.getCertificateSHA1Fingerprint(context);
        	// The parameter string is built from the package name,
        	// Utils.getCertificateSHA1Fingerprint, Utils.getKey, the building id, and both floors
        	// with their points.
        	String params = RouteClientMD5SDKSCODEMake.makeMD5SecurityCode(packageName, sha1, Utils.getKey(context), buildingPoiId, startFloorId, startLocation,stopfloor, stopLocation);
        	super.setRequestParams(params);
	        return true;
        }else{
        	
        	return false;	
        }
        
    }
    

    /**
     * 解析JSON数据
     * @param jsonObj
     */
	public int OnResponseDataParse(JSONObject jsonObj) {
		
		mRouteData = new RoutePathData();

  
		try {
			JSONArray routeArray = jsonObj.optJSONArray("route");

			// A reply with no route array is treated as a server error, and its info key is mapped
			// as it is for building data.
			if(routeArray!=null){
				
				int size = routeArray.length();
				for(int i=0;i< size;i++){
					
					JSONObject routeObj = routeArray.optJSONObject(i);
	
					parseRouteInfo(routeObj);
		
				}
					
			}else{
				
		    	String errorKey = jsonObj.optString("info", "");
		    	String errorMsg = IndoorBuildingDataRequest.getServerErrorMsg(errorKey);
		 		if (mRouteCallBack != null) {
		 			mRouteCallBack.onRetRouteErrorCode(IndoorErrorCode.CLIENT_ERR_SERVER, errorMsg);
		         }
				
			}


		} catch (Exception e) {
			e.printStackTrace();
			mErrorCode = IndoorErrorCode.CLIENT_ERR_PARSE;
    		if (mRouteCallBack != null ) {
    			mRouteCallBack.onRetRouteErrorCode(IndoorErrorCode.CLIENT_ERR_PARSE, e.getMessage());
    		}
			
		}
		// When a callback is set, this runs after every outcome, including errors, and passes
		// whatever was parsed so far.
		if (mRouteCallBack != null) {
			mRouteCallBack.onFinishParseRouteData(mRouteData);

        }
		return mErrorCode;
	}
    
	private int  parseRouteInfo(JSONObject jsonObj){	
		
		// A null route element throws on its first opt call and is recorded as CLIENT_ERR_PARSE.
		try {
			// Each route element overwrites these fields, so with several routes the last one's
			// values remain, while the floors of every route are added to mFullPath.
			mRouteData.mResponseStatus = jsonObj.optString("status", "");
			mRouteData.mBuildingName = jsonObj.optString("building", "");
			mRouteData.mBuildingId = jsonObj.optString("buildingId", "");
			
			mRouteData.mDistance = jsonObj.optInt("distance", 0);

			JSONObject pathObj = jsonObj.optJSONObject("path");
			if(pathObj!=null){
				parsePath(pathObj);
			}
					
			

		} catch (Exception e) {
			e.printStackTrace();
			mErrorCode = IndoorErrorCode.CLIENT_ERR_PARSE;
		}
		
		return mErrorCode;
		
	}

	private int  parsePath(JSONObject jsonObj){	
		
		try {
				JSONArray naviInfoArray = jsonObj.optJSONArray("naviInfoList");
			
				if(naviInfoArray!=null){
					
					int size = naviInfoArray.length();
					for(int i= 0;i < size;i++){
						
						JSONObject routePathObj = naviInfoArray.optJSONObject(i);
						if(routePathObj!=null){
							
							// A floor that fails to parse comes back null and is still added.
							RoutePathFloor pathFloor = parseFloorRoutePathList(routePathObj);
							mRouteData.mFullPath.add(pathFloor);
							
						}
			
					}
					
				}

		} catch (Exception e) {
			e.printStackTrace();
			mErrorCode = IndoorErrorCode.CLIENT_ERR_PARSE;
		}
		
		return mErrorCode;
		
	}

	private RoutePathFloor parseFloorRoutePathList(JSONObject jsonObj){	
		
		try {
			RoutePathFloor pathFloor= new RoutePathFloor();
			 
			pathFloor.mAction = jsonObj.optString("action", "");
			pathFloor.mBuildingId = jsonObj.optString("buildingId", "");
			pathFloor.mFloorNumber = jsonObj.optString("floor", "");
			pathFloor.mFloorName = jsonObj.optString("fn", "");
			// Missing strings and numbers default to the empty string and to 0 instead of failing.
			pathFloor.mSegDistance = jsonObj.optInt("segDistance", 0);
			
			JSONArray pathPointArray = jsonObj.optJSONArray("geometry");
			if(pathPointArray!=null){
				int count = pathPointArray.length();
				for(int i= 0;i < count;i++){
					JSONObject pathPoint = pathPointArray.optJSONObject(i);
					PointD point = parsePathPointList(pathPoint);
					// Null elements of geometry are skipped.
					if(point!=null){
						pathFloor.mPathPointLst.add(point);
					}
					
				}

			}
					
			return pathFloor;

		} catch (Exception e) {
			e.printStackTrace();
			mErrorCode = IndoorErrorCode.CLIENT_ERR_PARSE;
			
			return null;
		}
		
	}
	
	private PointD parsePathPointList(JSONObject jsonObj){
		
		try {
			
			if(jsonObj ==null){
				return null;
			}
			PointD oPoint= new PointD();
			// Missing coordinates default to 0 before convertTlonLat is applied.
			oPoint.x = jsonObj.optDouble("x", 0);
			oPoint.y = jsonObj.optDouble("y", 0);
			oPoint.convertTlonLat();
			
			return oPoint;

		} catch (Exception e) {
			e.printStackTrace();
			mErrorCode = IndoorErrorCode.CLIENT_ERR_PARSE;
			
			return null;
		}
		
		
	}



	/**
	 * Reports errorNo, then an empty route, as a parse error does, and returns the current mErrorCode.
	 */
	public int OnResponseError(int errorNo) {
		if (mRouteCallBack != null) {
			// Only CLIENT_ERR_PARSE gets the first message; every other code gets the second.
			mRouteCallBack.onRetRouteErrorCode(errorNo, errorNo == IndoorErrorCode.CLIENT_ERR_PARSE ? "解数据失败" : "连接服务器失败");
			mRouteCallBack.onFinishParseRouteData(new RoutePathData());
		}
		return mErrorCode;
	}

	public int OnResponseDataParse(byte[] pOut) {
		return 0;
	}


}
