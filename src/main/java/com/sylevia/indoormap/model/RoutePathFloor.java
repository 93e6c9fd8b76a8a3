package com.sylevia.indoormap.model;

import com.sylevia.indoormap.mapview.PointD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 路径规划中一个楼层上的一段路径
 */
public class RoutePathFloor implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** 该段的动作 */
    public String mAction;

    /** 室内面Poid */
    public String mBuildingId;

    /** 楼层编号 */
    public String mFloorNumber;

    /** 楼层名称 */
    public String mFloorName;

    /** 该段长度(米) */
    public int mSegDistance;

    /** 该段的路径点(引擎坐标，度 x 3600) */
    public List<PointD> mPathPointLst = new ArrayList<PointD>();
}
