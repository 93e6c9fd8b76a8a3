/*
 * Fetches indoor building data with an HTTP GET on a shared worker thread and hands the outcome to
 * an IndoorDataCallBack. startRequestTask queues a RequestTask, whose execRequestTask builds the
 * URL from the fields as they are when it runs, so the URL, parameters and callback should be set
 * before starting. An octet-stream reply carries a leading flag byte and binary building data,
 * which OnResponseDataParse turns into a Building. A JSON reply is read only as a server error,
 * whose info key getServerErrorMsg maps to a message. Results reach callers only through the
 * callback and mErrorCode, because run discards the returned code.
 */
package com.sylevia.indoormap.request;

import android.annotation.TargetApi;
import android.os.Build;

import com.sylevia.indoormap.manager.IndoorDataCallBack;
import com.sylevia.indoormap.sdk.binary.Building;
import com.sylevia.indoormap.sdk.binary.IndoorParser;
import com.sylevia.indoormap.util.IndoorServer;
import com.sylevia.indoormap.util.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class IndoorBuildingDataRequest{

	 protected static String TAG = "indoorRequest";

	    /**
	     * Starts at IndoorErrorCode.SUCCESS. Only the null-stream, connection-exception,
	     * unknown-content-type and parse-exception paths overwrite it.
	     */
	    protected int mErrorCode = IndoorErrorCode.SUCCESS;
	    protected final String mRequestMethod = "GET";
	    
	    private String mRequestUrl = "";
	    private String mRequestPath = "";
	    private String mRequestSource = "indoor_test";
	    /**
	     * Set from each response's Content-Length before parseStream reads the body; 0 means an
	     * empty body.
	     */
	    private int mOutputLength = 0;
	    private String mRequestParams = "";

	    protected List<NameValuePair> mPairParamList = null;
	    /**
	     * Read once, when the object is built, and appended after mRequestParams in every URL.
	     */
	    private String mExtraParams = IndoorServer.getExtraParams();
	    
	    /**
	     * Milliseconds, used for both the connect timeout and the read timeout.
	     */
	    private final static int REQUEST_TIMEOUT =50000;
	    /**
	     * The four-argument setRequestParams reads this through getKey, so setKey must come before
	     * that call.
	     */
	    private String mKey ="YOUR_API_KEY"; 
	    private static final String REQUEST_PATH = "/v3/indoor/indoormaps?";

	    private IndoorDataCallBack mIndoorDataCallBack;
	    private String mStrImei;
	    
	    public IndoorBuildingDataRequest(String url) {
	    	
	        mRequestUrl = url;
	        mRequestPath = REQUEST_PATH;

	    }
	    
	    public String getRequestSource() {
	        return mRequestSource;
	    }

	    public void setRequestSource(String source) {
	        mRequestSource = source;
	    }

	    public String getRequestUrl() {
	        return mRequestUrl;
	    }

	    public void setRequestUrl(String url) {
	        mRequestUrl = url;
	    }

	    public String getRequestParams() {
	        return mRequestParams;
	    }

	    public void setRequestParams(String params) {
	        mRequestParams = params;

	    }
	    
	    public void startRequestTask(){
	    	
	    	// Returns at once; the request runs on the shared ThreadPoolUtils pool, which runs at
	    	// most two tasks at a time.
	    	ThreadPoolUtils.execute(new RequestTask());
	    	
	    }

	    public int getErrorCode(){
	    	
	        return mErrorCode;
	        
	    }
	    
	    /**
	     * Any exception that escapes execRequestTask is only printed, and the returned code is
	     * dropped.
	     */
	    private class RequestTask implements Runnable{

		
		public void run(){
			
			try {
				execRequestTask();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		
	}
	   
	    
	    private int execRequestTask(){
	    		    	
	    	HttpURLConnection conn = null;
	    	// With mRequestParams 'k=1&' and extra params 'x=2', strParams is 'k=1&x=2'. The URL
	    	// is the base url, then '/v3/indoor/indoormaps?', then 'k=1&x=2', with nothing
	    	// inserted between the parts, so each part must carry its own separators.
	    	String strParams = mRequestParams+mExtraParams;
	    	String urlStr = String.format("%s%s%s", mRequestUrl,mRequestPath,strParams);
			LogHelper.print(TAG,"indoor_request_url="+urlStr);
			try {
				URL url = new URL(urlStr);
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoInput(true);
				conn.setReadTimeout(REQUEST_TIMEOUT);
				conn.setConnectTimeout(REQUEST_TIMEOUT);
				
				// getResponseCode sends the request; any status other than 200 is reported as
				// CLIENT_ERR_HTTP and the body is not read.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {

					return onResponseError(IndoorErrorCode.CLIENT_ERR_HTTP, "连接服务器失败");
			
				}
				
				// This is -1 when the server sends no Content-Length (a chunked or decompressed
				// body), and parseStream then reads the body to its end.
				mOutputLength = conn.getContentLength();
				InputStream stream = conn.getInputStream();
				String contentType = conn.getHeaderField("Content-Type");
				LogHelper.print("wmh","mOutputLength="+mOutputLength);
				LogHelper.print(TAG,"ContentType="+contentType);
		        if(stream == null)
		        {
		        	mErrorCode = IndoorErrorCode.CLIENT_ERR_HTTP_DATA_NULL;
		        	return onResponseError(IndoorErrorCode.CLIENT_ERR_HTTP_DATA_NULL,"解数据失败" );
		        }
		         
		        
		        // Content-Type is matched on its media type, in any case and with any charset. Any
		        // other type, or a missing header, is reported as a parse error.
		        String mediaType = contentType == null ? "" : contentType.split(";")[0].trim().toLowerCase(Locale.ROOT);
		        // A JSON body is always treated as a server error report, and parseJson sends it
		        // through the callback.
		        if("application/json".equals(mediaType))
		        {parseJson(stream);
		        	
		        }else if ("application/octet-stream".equals(mediaType)){
		        	
		        	// parseStream closes the stream itself, so this branch returns before the
		        	// close below.
		        	return parseStream(stream);
		        }else{
		        	mErrorCode = IndoorErrorCode.CLIENT_ERR_PARSE;
		        	onResponseError(mErrorCode, "解析错误");
		        }
   
				stream.close();
				
			} catch (Exception e) {
				e.printStackTrace();
				mErrorCode = IndoorErrorCode.CLIENT_ERR_HTTP_CONNECT;
				return onResponseError(mErrorCode, e.getMessage());
			} finally {
				// Runs on every return path, including the one through parseStream, so the
				// connection is disconnected whatever the outcome.
				if (conn != null) {
					conn.disconnect();
				}
			}
			return mErrorCode;
	    }

	    /**
	     * Reads the whole body into memory in 2048-byte chunks, decodes it as UTF-8 and takes the
	     * info key. Both the success path and the failure path report CLIENT_ERR_SERVER through
	     * the callback.
	     */
	    private int parseJson(InputStream stream) {

	        try {
	            ByteArrayOutputStream data = new ByteArrayOutputStream();
	            byte buf[] = new byte[2048];
	            int nread = -1;
	            while (-1 != (nread = stream.read(buf, 0, buf.length))) {
	                data.write(buf, 0, nread);
	            }
	            data.flush();
	            data.close();
	            JSONObject jsonObj = new JSONObject(new String(data.toByteArray(), "UTF-8"));
		    	String errorKey = jsonObj.optString("info", "");
		    	String errorMsg = getServerErrorMsg(errorKey);
				onResponseError(IndoorErrorCode.CLIENT_ERR_SERVER,errorMsg );
				return IndoorErrorCode.CLIENT_ERR_SERVER;
	        } catch (Exception e) {
	            e.printStackTrace();
	            onResponseError(IndoorErrorCode.CLIENT_ERR_SERVER,"解数据失败" );
	        }
	        return 1;
	    	
	    }

	    /**
	     * Maps a server info key to a user message. Any key not listed, including a missing info
	     * key, gets the final default message; IndoorRouteRequest uses this mapping too.
	     */
	    public static String getServerErrorMsg(String errorKey){
	    	
	    	String errorMsg = "";
	    	if("INVALID_USER_KEY".equals(errorKey)){
	    		errorMsg = "用户key非法或过期";
	    	}else if ("SERVICE_NOT_AVAILBALE".equals(errorKey)){
	    		errorMsg = "请求服务不存在";
	    	}else if ("SERVICE_RESPONSE_ERROR".equals(errorKey)){
	    		errorMsg = "请求服务响应错误";
	    	}else if ("INSUFFICIENT_PRIVILEGES".equals(errorKey)){
	    		errorMsg = "无权限访问此服务";
	    	}else if ("OVER_QUOTA".equals(errorKey)){
	    		errorMsg = "请求超出配额";
	    	}else if ("INVALID_PARAMS".equals(errorKey)){
	    		errorMsg = "请求参数非法";
	    	}else if ("UNKNOWN_ERROR".equals(errorKey)){
	    		errorMsg = "未知错误";
	    	}else if ("NOW_IS_THE_LATEST_DATA".equals(errorKey)){
	    		errorMsg = "已是最新数据";
	    	}else if ("NO_AVAILABLE_DATA".equals(errorKey)){
	    		errorMsg = "没有数据";
	    	}else{
	    		errorMsg = "解数据失败";
	    	}
	    	
	    	return errorMsg;
	    }
	    
	    /**
	     * Splits an octet-stream body into its first byte, the flag, and the rest, then passes
	     * both to OnResponseDataParse.
	     */
	    private int parseStream(InputStream stream) {
	    	
	        try {
	            // Only a length of 0 is reported as empty data; -1, an unknown length, is read to
	            // the end of the stream.
	            if (mOutputLength != 0 && stream != null) {
	                ByteArrayOutputStream data = new ByteArrayOutputStream();
	                byte buf[] = new byte[4096];
	                int nread = -1;
	                // If the stream is already at its end, read returns -1 and buf[0] keeps its
	                // initial 0. The flag then reads as 0, and the empty data fails the four-byte
	                // check in OnResponseDataParse.
	                stream.read(buf, 0, 1);//读标志
	                byte flagByte = buf[0];
	                
	                // Reads the rest of the body after the flag byte to its end, whatever the
	                // Content-Length says.
	                while (-1 != (nread = stream.read(buf, 0, buf.length))) {
	                    data.write(buf, 0, nread);
	                }
	                data.flush();
	                data.close();
	                stream.close();
	                
	                return OnResponseDataParse(flagByte, data.toByteArray());
	            	
	            }else{
					onResponseError(IndoorErrorCode.CLIENT_ERR_HTTP_DATA_NULL, "数据为空");
					return -1;
	            }
	        } catch (Exception e) {
	            // This also catches exceptions thrown by the callback inside OnResponseDataParse.
	            // The error is sent through the callback, so the caller still gets a result.
	            e.printStackTrace();
	            mErrorCode = IndoorErrorCode.CLIENT_ERR_PARSE;
	            onResponseError(mErrorCode, "解数据失败");
	            return -1;

	        }
	    }
	    
		
	    /**
		 * 设置数据回调监听器
		 */
	    public void setIndoorDataCallBack(IndoorDataCallBack callBack) {
	    			
	    		mIndoorDataCallBack = callBack;
	    				
	    }
	    	
	    	/**
	    	 * 设置IMEI
	    	 */
	    public void setRequestIMEI(String strIMEI){
	    		
	    		mStrImei = strIMEI;
	    		
	    }
	    	
	    /**
	    * 设置Key
	    */
	    public void setKey(String strKey) {
	    		
	    		mKey = strKey;
	    		
	    } 
	    	
	    /**
		 * 获取Key
		 */
	    public String getKey() {
	    		
	    		return mKey;
	    		
	    } 
	    
	    /**
	     * Builds the parameter string now from the current key and request source, so a later
	     * setKey or setRequestSource has no effect until this is called again.
	     */
	    public void setRequestParams(String packageName,String sha1,String poiid,int version) {
	    	
	    		String strParams = ClientMD5SDKSCODEMake.makeMD5SecurityCode(packageName, sha1, getKey(), poiid, getRequestSource(), version);
	    		setRequestParams(strParams);
	    		
	    }
	    
		//1:数据解析成功
		//500:没有新渲染数据
		//700：没有数据
	   @TargetApi(Build.VERSION_CODES.GINGERBREAD)
	   protected int OnResponseDataParse(byte flagByte, byte[] dataByte)
	    {
	    	// The flag is a signed byte, so a sent value of 128 or more arrives negative. It then
	    	// falls to default, like any value other than 0 to 3.
	    	switch (flagByte)
	    	{
	    	case 0:
	    		LogHelper.print(TAG,"indoor_new_data");
		    	
	    		try {
			     	LogHelper.print(TAG,"parse Building Start");
			     	
			 		// Data shorter than four bytes is rejected before parsing: the callback gets
			 		// CLIENT_ERR_INDOOR_DATA_PARSE while the method returns CLIENT_NULL_RET.
			 		if(dataByte.length >= 4 ){
			 			
			 			Building oBuilding = IndoorParser.parseData(dataByte);
			 			oBuilding.setByteArray(dataByte);
			 			mIndoorDataCallBack.onFinishParseBuild(IndoorErrorCode.SUCCESS,oBuilding);
			 			return IndoorErrorCode.SUCCESS;
			 			
			 		}else{
			 			mIndoorDataCallBack.onRetErrorCode(IndoorErrorCode.CLIENT_ERR_INDOOR_DATA_PARSE, "数据错误" );
			 			return IndoorErrorCode.CLIENT_NULL_RET;
			 		}
		    	
	    		} catch (Exception e) {
					// Reached by exceptions from the parser or from the callback itself. If the
					// callback throws again here, parseStream catches it.
					e.printStackTrace();
					LogHelper.print(TAG,"indoor_data_parse_error="+e.getMessage());
					mIndoorDataCallBack.onRetErrorCode(IndoorErrorCode.CLIENT_ERR_INDOOR_DATA_PARSE, e.getMessage() );
					return IndoorErrorCode.CLIENT_ERR_INDOOR_DATA_PARSE;
					
	    		}

	    	
	    		
	    	case 1:
	    		LogHelper.print(TAG,"indoor_no_new_data");
	    		// No new data still ends through onFinishParseBuild, with a null Building and
	    		// INDOOR_NO_NEW_DATA as the code.
	    		mIndoorDataCallBack.onFinishParseBuild(IndoorErrorCode.INDOOR_NO_NEW_DATA ,null);
	 			return IndoorErrorCode.INDOOR_NO_NEW_DATA;	
	    		
	    	case 2:
	    		LogHelper.print(TAG,"indoor_no_data");
	    		mIndoorDataCallBack.onRetErrorCode(IndoorErrorCode.INDOOR_NO_DATA, "没有数据" );
	    		return IndoorErrorCode.INDOOR_NO_DATA;
	    		
	    		
	    	case 3:
	    		LogHelper.print(TAG,"indoor_server_error");
	        	    		
	    		mIndoorDataCallBack.onRetErrorCode(IndoorErrorCode.CLIENT_ERR_SERVER, "服务错误" );
	    		return IndoorErrorCode.CLIENT_ERR_HTTP;

	    	
	    	default:
	      	LogHelper.print(TAG,"解析错误");
	      	mIndoorDataCallBack.onRetErrorCode(IndoorErrorCode.CLIENT_ERR_PARSE, "解析错误" );
			return IndoorErrorCode.CLIENT_ERR_PARSE;
			
	    	}
	    }
	    

	    /**
	     * 回调错误码
	     */
	    protected int onResponseError(int errorNo, String errorMsg) {
	    	// With no callback set, the error is dropped; the code is still returned so callers
	    	// can return it directly.
	    	if (mIndoorDataCallBack != null) {
	    		mIndoorDataCallBack.onRetErrorCode(errorNo, errorMsg);
	        }

	        return errorNo;
	    }

}
