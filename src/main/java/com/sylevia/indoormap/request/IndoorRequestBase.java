package com.sylevia.indoormap.request;

import com.sylevia.indoormap.util.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs an HTTP GET on a pool thread and hands a JSON body, a binary body or the error to its
 * IndoorRequestCallBack. The URL is base URL + path + params, joined with no separator.
 */
public class IndoorRequestBase {

	    protected static String TAG = "indoorRequest";

	    protected int mErrorCode = IndoorErrorCode.SUCCESS;
	    protected final String mRequestMethod = "GET";

	    private String mRequestUrl = "";
	    private String mRequestPath = "";
	    private String mRequestParams = "";

	    private final static int REQUEST_TIMEOUT = 50000;

	    private IndoorRequestCallBack mRequestCallBack;

	    /**
	     * 请求结果回调
	     */
	    public interface IndoorRequestCallBack {

	        int OnResponseDataParse(JSONObject jsonObj);

	        int OnResponseDataParse(byte[] pOut);

	        int OnResponseError(int errorNo);
	    }

	    public IndoorRequestBase(String url, String path) {
	        mRequestUrl = url;
	        mRequestPath = path;
	    }

	    public void setRequestParams(String params) {
	        mRequestParams = params;
	    }

	    public void setRequestCallBack(IndoorRequestCallBack callBack) {
	        mRequestCallBack = callBack;
	    }

	    /**
	     * Returns at once; the result reaches the caller only through the callback.
	     */
	    public void startRequestTask() {
	        ThreadPoolUtils.execute(new Runnable() {
	            public void run() {
	                try {
	                    execRequestTask();
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	            }
	        });
	    }

	    private int execRequestTask() {
	        String urlStr = String.format("%s%s%s", mRequestUrl, mRequestPath, mRequestParams);
	        LogHelper.print(TAG, "indoor_request_url=" + urlStr);
	        HttpURLConnection conn = null;
	        byte[] body;
	        String contentType;
	        try {
	            conn = (HttpURLConnection) new URL(urlStr).openConnection();
	            conn.setRequestMethod(mRequestMethod);
	            conn.setDoInput(true);
	            conn.setReadTimeout(REQUEST_TIMEOUT);
	            conn.setConnectTimeout(REQUEST_TIMEOUT);
	            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
	                mErrorCode = IndoorErrorCode.CLIENT_ERR_HTTP;
	                return onResponseError(mErrorCode);
	            }
	            contentType = conn.getHeaderField("Content-Type");
	            InputStream stream = conn.getInputStream();
	            ByteArrayOutputStream data = new ByteArrayOutputStream();
	            byte buf[] = new byte[4096];
	            int nread;
	            while (-1 != (nread = stream.read(buf, 0, buf.length))) {
	                data.write(buf, 0, nread);
	            }
	            stream.close();
	            body = data.toByteArray();
	        } catch (Exception e) {
	            e.printStackTrace();
	            mErrorCode = IndoorErrorCode.CLIENT_ERR_HTTP_CONNECT;
	            return onResponseError(mErrorCode);
	        } finally {
	            if (conn != null) {
	                conn.disconnect();
	            }
	        }
	        if (mRequestCallBack == null) {
	            return mErrorCode;
	        }
	        if (contentType != null && contentType.startsWith("application/json")) {
	            try {
	                return mRequestCallBack.OnResponseDataParse(new JSONObject(new String(body, "UTF-8")));
	            } catch (JSONException | UnsupportedEncodingException e) {
	                e.printStackTrace();
	                mErrorCode = IndoorErrorCode.CLIENT_ERR_PARSE;
	                return onResponseError(mErrorCode);
	            }
	        }
	        return mRequestCallBack.OnResponseDataParse(body);
	    }

	    protected int onResponseError(int errorNo) {
	        if (mRequestCallBack != null) {
	            return mRequestCallBack.OnResponseError(errorNo);
	        }
	        return errorNo;
	    }
}
