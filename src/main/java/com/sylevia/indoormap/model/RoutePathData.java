/*
 * Serializable route planning result carrying a status string, building id and name, a distance,
 * and the full path as RoutePathFloor entries, whose list starts empty.
 */
package com.sylevia.indoormap.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description: 路径规划的数据实体类
 */
public class RoutePathData implements Serializable
{
    private static final long serialVersionUID = 1L;

    public String mResponseStatus;

    /**
     * 路径中经过的室内面Poid
     */
    public String mBuildingId;

    /**
     * 路径中经过的室内面名称
     */
    public String mBuildingName;

    /***
     * 路径长度
     */
    public int mDistance;

    /***
     * 完整的路径
     */
    public ArrayList<RoutePathFloor> mFullPath = new ArrayList<RoutePathFloor>();

    public RoutePathData()
    {
    }

}
