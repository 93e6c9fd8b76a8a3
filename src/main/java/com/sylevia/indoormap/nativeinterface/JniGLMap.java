package com.sylevia.indoormap.nativeinterface;

import android.graphics.PointF;

import com.sylevia.indoormap.mapview.MapState;
import com.sylevia.indoormap.mapview.PoiMapCell;
import com.sylevia.indoormap.mapview.PointD;
import com.sylevia.indoormap.mapview.RawPath;
import com.sylevia.indoormap.mapview.ScreenPointInfo;
import com.sylevia.indoormap.mapview.Segment;

import java.util.List;

/**
 * Every method except onNativeGetIndoorBuilding is static synchronized, so they all share one lock
 * on JniGLMap.class. A render call blocks coordinate lookups, scale and rotation changes, path
 * updates and data loads until it returns, and the reverse also holds. onNativeGetIndoorBuilding
 * is public and unsynchronized, so it can run at the same time as any of the others. The protected
 * methods can only be reached from this package or a subclass. The matching native library must be
 * loaded before the first call to any of these methods, or the call throws UnsatisfiedLinkError.
 * onNativeSetSegments takes its count separately from the array, so callers choose how many
 * segments to pass. The int and float return values, frame numbers and height arguments are passed
 * through unchanged to and from the native side.
 */
public class JniGLMap
{
	/**
	 * 初始化引擎
	 * 
	 * @param width
	 * @param height
	 */
	protected final static synchronized native void onNativeInitEngine(int width, int height);

	/**
	 * 引擎资源释放
	 */
	protected final static synchronized native void onNativeCloseEngine();

	/**
	 * 加载地图数据文件.bin
	 * 
	 * @param path
	 *            文件路径
	 */
	protected final static synchronized native int onNativeLoadMapDataBinWithPath(String path);

	/**
	 * 加载颜色配置
	 * 
	 * @param path
	 *            文件路径
	 */
	protected final static synchronized native void onNativeLoadColorConf(String path);

	/**
	 * 加载地图数据字符串
	 * 
	 * @param data
	 *            数据字符串
	 */
	protected final static synchronized native void onNativeLoadMapDataStr(String data);

	/**
	 * 加载矢量地图数据文件
	 * 
	 * @param data
	 */
	protected final static synchronized native int onNativeLoadMapDataShapeFilePath(int data);

	/**
	 * 按指定类型从内存中加载矢量地图数据
	 * 
	 * @param key
	 *            数据类型
	 */
	protected final static synchronized native int onNativeLoadMapDataWithKey(int key);

	/**
	 * 渲染图像
	 */
	protected synchronized native static int onNativeRender();

	/**
	 * 根据地图坐标坐标获取屏幕坐标
	 * 
	 * @param mx
	 *            X地图坐标
	 * @param my
	 *            Y地图坐标
	 * @param frameNum
	 *            帧标记
	 * @return 返回屏幕坐标点
	 */
	protected final static synchronized native PointF onNativeGetCoordOnScreen(double mx, double my, int frameNum,
			double height);

	/**
	 * 根据屏幕坐标获取地图坐标
	 * 
	 * @param sx
	 *            X屏幕坐标
	 * @param sy
	 *            Y屏幕坐标
	 * @param frameNum
	 *            帧标记
	 * @return 返回地图坐标点
	 */
	protected final static synchronized native PointD onNativeGetCoordOnGlMap(double sx, double sy, int frameNum,
			double height);

	/**
	 * 根据屏幕坐标获取该点的POI信息
	 * 
	 * @param sx
	 *            X屏幕坐标
	 * @param sy
	 *            Y屏幕坐标
	 * @return 返回该点的POI信息
	 */
	protected final static synchronized native ScreenPointInfo onNativeGraphPoint2POI(double sx, double sy);

	/**
	 * 查找地图POI点图元
	 * 
	 * @param name
	 *            名称
	 * @return 图元信息
	 */
	protected final static synchronized native PoiMapCell onNativeSearch(String name);

	/**
	 * 获取POI点图元标注
	 * 
	 * @return 图元数组
	 */
	protected final static synchronized native PoiMapCell[] onNativeGetTagMap();

	/**
	 * 设置磁场强度
	 * 
	 * @param magneticField
	 */
	protected final static synchronized native void onNativeSetMagnetic(float magneticField);

	/**
	 * 设置旋转角度
	 * 
	 * @param rotateZ
	 */
	protected final static synchronized native int onNativesetCurSceneRotationZ(double rotateZ);

	/**
	 * 设置旋转角度
	 * 
	 * @param rotateZ
	 */
	protected final static synchronized native void onNativeSetRotationZ(float rotateZ);

	/**
	 * 获取旋转角度
	 * 
	 * @return
	 */
	protected final static synchronized native float onNativeGetRotationZ();

	/**
	 * 刷新放大系数，返回实际放大系数
	 * 
	 * @param newScale
	 * @return
	 */
	protected final static synchronized native float onNativeUpdateScale(float newScale);

	/**
	 * 获取地图的最大放大系数
	 * 
	 * @return
	 */
	protected final static synchronized native float onNativeGetMaxScale();

	/**
	 * 获取地图的最小放大系数
	 * 
	 * @return
	 */
	protected final static synchronized native float onNativeGetMinScale();

	/**
	 * 设置放大系数
	 * 
	 * @param baseDelta
	 */
	protected final static synchronized native float onNativeSetScale(float baseDelta);

	/**
	 * 获取放大系数
	 * 
	 * @return 返回当前放大系数
	 */
	protected final static synchronized native float onNativeGetScale();

	/**
	 * 更新偏移值
	 * 
	 * @param dx
	 * @param dy
	 */
	protected final static synchronized native void onNativeSetTranslation(float dx, float dy);

	/**
	 * 更新位置
	 * 
	 * @param newX
	 * @param newY
	 */
	protected final static synchronized native void onNativeUpdateLoc(double newX, double newY, int frame);

	/**
	 * 设置自定义图标位置的跟随模式
	 * 
	 * @param enableRotate
	 */
	protected final static synchronized native void onNativeSetFollowingMode(int enableRotate);

	/**
	 * 居中到某位置
	 * 
	 * @param x
	 * @param y
	 * @param level
	 * @return
	 */
	protected final static synchronized native int onNativeSetViewPortToLocationX(double x, double y, double level);

	/**
	 * 设置路径
	 * 
	 * @param list
	 */
	protected final static synchronized native void onNativesetPathData(List<PointD> list, int highLightStart,
			int highLightEnd, int frameNum);

	/**
	 * 设置线段
	 * 
	 * @param segments
	 *            线段数组
	 * @param frameNum
	 *            帧标记
	 * @param count
	 *            线段数组长度
	 */
	protected final static synchronized native void onNativeSetSegments(Segment[] segments, int frameNum, int count);

	/**
	 * 保存地图状态
	 * 
	 * @return
	 */
	protected final static synchronized native MapState onNativesaveState();

	/**
	 * 恢复地图状态
	 * 
	 * @param state
	 */
	protected final static synchronized native void onNativerestoreState(MapState state);

	/**
	 * 获取该点的高度值
	 * 
	 * @return
	 */
	protected final static synchronized native double onNativeGetFixHeight(double x, double y, int frameNum);

	/**
	 * 设置精度范围图形
	 * 
	 */
	protected final static synchronized native void onNativeSetPrecisionRange(float accuracy, float red, float green,
			float blue, float alpha);

	/**
	 * 设置带楼层集合的路径点数组
	 * 
	 * @param paths
	 * @param frameInfo
	 */
	protected final static synchronized native void onNativesetPathsData(List<RawPath> paths, int frameInfo);

	/**
	 * 获取楼层信息
	 * 
	 * @return
	 */
	protected final static synchronized native Object onNativeGetFloorInfo();

	/**
	 * 获取1m的高德坐标对应Map上的距离
	 * 
	 * @return
	 */
	protected final static synchronized native float onNativeConvertPixelsToMeters(int level);

	/**
	 * 获取地图的data版本
	 * 
	 * @return
	 */
	protected final static synchronized native String onNativeGetMapDataVersion();

	/**
	 * 获取室内建筑
	 */
	public static native void onNativeGetIndoorBuilding(String poid);

	private static String TAG = JniGLMap.class.getSimpleName();
}
