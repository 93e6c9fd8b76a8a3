/*
 * Receives route results: either a parsed RoutePathData or an error code with a message.
 */
package com.sylevia.indoormap.request;

import com.sylevia.indoormap.model.RoutePathData;

public interface IndoorRouteCallBack {


    /**
     * 解析完成回调
     */
    public void onFinishParseRouteData(RoutePathData routeData);


    /**
     * 解析异常回调
     */
    public void onRetRouteErrorCode(int errcode,String msg);


}
