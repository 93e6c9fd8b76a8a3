/*
 * Integer result codes shared by the request classes and their callbacks. SUCCESS has the same
 * value as TRUE, 1. Client errors are CLIENT_ERR_BASE_NUM plus an offset, so CLIENT_ERR_PARSE is
 * 10000 + 11 = 10011. The values 500, 600 and 700 form a separate range for data states.
 */
package com.sylevia.indoormap.request;

/**
 * 返回错误码
 */


public class IndoorErrorCode {

    public static final int TRUE = 1;
    public static final int FALSE = 0;

    public static final int SUCCESS = 1;
    public static final int FAILURE = 2;

    /*****错误类型//10000开始*****/
    public static final int CLIENT_ERR_BASE_NUM = 10000;
    public static final int CLIENT_NULL_RET = CLIENT_ERR_BASE_NUM + 1;
    public static final int CLIENT_ERR_PARSE = CLIENT_ERR_BASE_NUM + 11;
    public static final int CLIENT_ERR_HTTP = CLIENT_ERR_BASE_NUM + 12;
    public static final int CLIENT_ERR_HTTP_CREATE = CLIENT_ERR_BASE_NUM + 15;
    public static final int CLIENT_ERR_HTTP_CONNECT = CLIENT_ERR_BASE_NUM + 16;
    public static final int CLIENT_ERR_INDOOR_DATA_PARSE = CLIENT_ERR_BASE_NUM + 18;
    public static final int CLIENT_ERR_INDOOR_FORMAT_PARSE = CLIENT_ERR_BASE_NUM + 19;
    public static final int CLIENT_NULL_INDOOR_BUILDING = CLIENT_ERR_BASE_NUM + 20;
    public static final int CLIENT_ERR_HTTP_DATA_NULL = CLIENT_ERR_BASE_NUM + 21;
    public static final int CLIENT_ERR_SERVER = CLIENT_ERR_BASE_NUM + 22;
    
	//500:没有新渲染数据
	//600：使用缓存数据
	//700：没有数据
    public static final int INDOOR_NO_NEW_DATA = 500;
    public static final int INDOOR_ERR_CACHE_DATA = 600;
    public static final int INDOOR_NO_DATA = 700;
    


}
