/*
 * Builds a FrameLayout that stacks a GL map view, drawn by a JNI-backed renderer, under a marker
 * overlay, and forwards public map calls to the renderer, the GL view, the overlay or static
 * engine functions. Engine work such as floor loads, state restore, precision range and shutdown
 * is queued with sendRenderMessage, and the listener callbacks for those jobs fire from inside the
 * queued runnables. Building data arrives from an IndoorDataManager through loadingEnd, which
 * loads the path file and the default floor. A route is split per floor into pathList, and each
 * floor load pushes that floor's segment to the engine. Gestures from the GL view come back
 * through UserActionListener and onMoveListener and are redirected to the host's listeners. Public
 * coordinates are multiplied by 3600 on the way into the engine, and stored path points are
 * divided by 3600 on the way back.
 */
package com.sylevia.indoormap.mapview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.sylevia.indoormap.Listener.UserActionListener;
import com.sylevia.indoormap.Listener.onMakerListener;
import com.sylevia.indoormap.Listener.onMoveListener;
import com.sylevia.indoormap.manager.IndoorDataListener;
import com.sylevia.indoormap.manager.IndoorDataManager;
import com.sylevia.indoormap.model.IndoorBuilding;
import com.sylevia.indoormap.model.RoutePathData;
import com.sylevia.indoormap.model.RoutePathFloor;
import com.sylevia.indoormap.request.IndoorErrorCode;
import com.sylevia.indoormap.util.LogHelper;
import com.sylevia.indoormap.util.MapLibLog;
import com.sylevia.indoormap.util.TextureHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 地图显示主类，提供了对地图的各种操作。<br>
 * 建议开发者<b>通过实现{@link UserActionListener}接口，实现地图中触摸、拖拽等行为。</b>
 */
public class IndoorMapView extends FrameLayout implements IndoorDataListener, onMoveListener, UserActionListener {
    private static final String TAG = "IndoorMapView";


    /**
     * GL surface that receives touch gestures; added first in init, so it sits below mapOverlay.
     */
    private IndoorGLMapView glMapView;
    /**
     * Owns the render queue behind sendRenderMessage, and passes map data changes on to
     * mapOverlay.
     */
    private JniGLMapRenderer mRender;
    /**
     * Marker layer drawn above the GL map; emptied at the start of every floor load.
     */
    private IndoorMapOverlay mapOverlay;

    /**
     * Assigned in the same call that registers this view on the GL view, so gestures reach the
     * forwarding methods only after it is set.
     */
    private UserActionListener mUserActionListener;

    /**
     * 开启"跟随"之后地图的行为。<br>
     * 默认为不跟随
     */
    public enum FollowingMode {
        /**
         * 内部值为0，地图为不跟随模式
         */
        FOLLOWING_NOTHING(0),
        /**
         * 内部值为1，地图跟随设备位置移动
         */
        FOLLOWING_USER_LOCATION(1),
        /**
         * 内部值为2，地图跟随设备位置方向移动
         */
        FOLLOWING_USER_LOCATION_AND_DIRECTION(2);

        private final int value;

        /**
         * 构造函数
         *
         * @param val 内部值
         */
        private FollowingMode(int val) {
            value = val;
        }

        /**
         * Get the int value of the enum
         *
         * @return int value of this following mode
         */
        public int getValue() {
            return value;
        }
    }

    /**
     * 指南针角度变化回调接口
     */
    public interface CompassAngleChangeListener {
        /**
         * 角度变化时回调函数
         *
         * @param newAngle 角度
         */
        public void onAngleChange(float newAngle);

    }

    /**
     * 楼层列表改变时回调接口
     */
    public interface IndoorFloorChangeListener {
        /**
         * 楼层列表改变是回调函数
         */
        public void onFloorListChange();

    }

    /**
     * 地图加载完成时回调接口
     */
    public interface OnLoadFloorListener {
        /**
         * 地图加载成功回调函数
         */
        public void onLoadFloorSuceess();

        /**
         * 地图加载失败回调函数
         */
        public void onLoadFloorFail();
    }

    /**
     * 地图触碰时事件监听接口
     */
    public interface OnMapTouchListener {
        public boolean onTouch(MotionEvent event);
    }

    public interface OnScaleListener {
        public void onScale(float meters);
    }

    /**
     * Route points keyed by floor number, filled by setPathData(RoutePathData) and read whenever a
     * floor loads; the points are in engine units, 3600 times the public coordinates.
     */
    private Hashtable<Integer, List<PointD>> pathList = new Hashtable<Integer, List<PointD>>();
    /**
     * Host listener that receives loading start, end and error as relayed from the data manager.
     */
    private IndoorDataListener mMapdata = null;
    /**
     * Called after a floor load succeeds and after a building finishes loading.
     */
    private IndoorFloorChangeListener mFloorChangeLinstener = null;

    /**
     * Last route given to setPathData(RoutePathData), kept even when it is null.
     */
    private RoutePathData mRouteInfoData;

    /**
     * Building from the last successful loadingEnd; clearPaths does nothing while it is null.
     */
    private IndoorBuilding mIndoorBuilding;
    public static final int kPOICategory_PublicUtility_MenToilet = 1006; //男厕所
    public static final int kPOICategory_PublicUtility_WomenToilet = 1007;// 女厕所
    public static final int kPOICategory_PublicUtility_PublicToilet = 200300;// 公共厕所
    public static final int kPOICategory_PublicUtility_Stair = 2101;// 楼梯
    public static final int kPOICategory_PublicUtility_Escalator = 2102;// 扶梯
    public static final int kPOICategory_PublicUtility_Lift = 2103;// 升降梯/直梯
    public static final int kPOICategory_PublicUtility_GoodLift = 2104;// 货梯
    public static final int kPOICategory_PublicUtility_BarrierfreeLift = 2105;// 无障碍电梯/无障碍专用电梯
    public static final int kPOICategory_PublicUtility_MeetingRoom = 1154; //会议室
    public static final int kPOICategory_PublicUtility_Seat = 1090;//座位
    public static final int POITYPE_MAPPOI = 0;//通用POI点

    private IndoorDataManager mDataManager;

    /**
     * Changed only inside the render runnable and only when the engine load does not return -1, so
     * a failed load leaves the previous floor here.
     */
    private int mFloorId = 1;
    /**
     * 0 means the first floor the engine lists; loadingEnd then writes that floor's index back
     * here.
     */
    private int mDefFloorId = 1; //缺省加载的楼层

    /**
     * This view's centre in its own pixels, as the engine and touch events use them, refreshed in
     * onSizeChanged. getCenterToLocationXY uses them to ask the engine for the map point under the
     * centre.
     */
    private int sx = 0, sy = 0;

    /**
     * IndoorMapView构造函数
     *
     * @param context 上下文句柄，通过Activity直接传入即可
     */
    public IndoorMapView(Context context) {
        super(context);
        init(context);
    }

    public IndoorDataManager getDataManager() {
        return mDataManager;
    }

    /**
     * IndoorMapView构造函数
     *
     * @param context 上下文句柄，通过Activity直接传入即可
     * @param attrs   AttributeSet
     */

    public IndoorMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * IndoorMapView构造函数
     *
     * @param context  上下文句柄，通过Activity直接传入即可
     * @param attrs    AttributeSet
     * @param defStyle defStyle
     */
    public IndoorMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    /**
     * Host move listener; it receives the map point under the view centre, not the point the GL
     * view reports.
     */
    private onMoveListener onMoveListener;

    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onFocusChanged(boolean focused,
                                  int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    /**
     * 地图移动时调用回调函数
     *
     * @param listener onMoveListener接口
     */
    public void setonMoveListener(onMoveListener listener) {
        onMoveListener = listener;
    }

    /**
     * Called from addMarker with the rounded cell before the overlay adds it.
     */
    private onMakerListener onMakerListener;

    /**
     * 地图上Maker的回调函数
     *
     * @param listener onMakerListener接口
     */
    public void setMakerListener(onMakerListener listener) {
        onMakerListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For a 1080x1920 view, the centre is sx=540, sy=960, wherever the view sits on screen.
        sx = w / 2;
        sy = h / 2;
    }

    /**
     * 初始化函数
     *
     * @param context
     */
    private void init(Context context) {
        // Static field, so it keeps the application's context and not the view's Activity.
        TextureHelper.ctx = context.getApplicationContext();

        // The renderer is created first because the GL view is constructed with it.
        mRender = new JniGLMapRenderer(context);
        mapOverlay = new IndoorMapOverlay(context);
        glMapView = new IndoorGLMapView(context, mRender);

        // The overlay learns about map data changes through the renderer.
        mRender.setMapDataChangeListener(mapOverlay);

        // This view takes the move events so it can replace them with the centre point in onMove.
        glMapView.setonMoveListener(this);
        // Add order sets the z-order: GL map at the bottom, marker overlay on top.
        addView(glMapView);
        addView(mapOverlay);
    }

    public void resetMapOrientation() {
        glMapView.resetMapOrientation();
    }

    /**
     * 取得已加载的地图楼层id
     */
    public int getFloorID() {
        return mFloorId;
    }

    /**
     * 加载室内地图楼层
     *
     * @param idx 楼层编号
     * @return 加载结果
     */
    public int loadMapFloor(String idx) {
        // A null or non-numeric string makes Integer.valueOf throw; the exception is printed and
        // -1 returned, so "3" loads floor 3 while "B1" gives -1.
        try {
            return loadMapFloor(Integer.valueOf(idx));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 加载室内地图楼层
     *
     * @param idx 楼层编号
     * @return 加载结果
     */
    public int loadMapFloor(int idx) {
        return loadMapFloor(idx, null);
    }

    /**
     * 加载室内地图缺省楼层
     *
     * @param idx 楼层编号
     */
    public void setDefMapFloor(int idx) {
        mDefFloorId = idx;
    }

    public Object lock = new Object();


    /**
     * 加载室内地图楼层
     *
     * @param idx         楼层编号
     * @param loadListner OnLoadFloorListener楼层加载结果监听器
     * @return 加载结果
     */
    public int loadMapFloor(final int idx, final OnLoadFloorListener loadListner) {
        // Markers are cleared at once on the calling thread, before the queued engine load runs.
        mapOverlay.clearMarkers();
        // The load only runs later on the render queue, so the 1 returned below means queued, not
        // loaded; the real outcome reaches loadListner.
        mRender.sendRenderMessage(new Runnable() {
            @Override
            public void run() {
                int r = JniGLMapRenderer.loadMapDataWithKey(idx);
                // The floor's stored route segment is pushed whether or not the load succeeded;
                // the -1 (no routes) or -2 (none on this floor) result is ignored.
                setPathData(idx);
                // The engine reports failure as -1; any other value counts as success.
                if (r != -1) {
                    mFloorId = idx;
                    if (mFloorChangeLinstener != null) {
                        mFloorChangeLinstener.onFloorListChange();
                    }
                    if (loadListner != null) {
                        loadListner.onLoadFloorSuceess();
                    }
                } else {
                    if (loadListner != null) {
                        loadListner.onLoadFloorFail();
                    }
                }
            }
        });
        return 1;
    }

    /**
     * 将地图视口移动到指定位置
     *
     * @param x 定位点横坐标(数据库)
     * @param y 定位点纵坐标(数据库)
     * @return 设置结果
     */
    public boolean setViewPortToLocation(double x, double y) {
        // Scales public coordinates into engine units, e.g. x=116.5 becomes 419400; the third
        // argument is always 0 here.
        return mRender.setViewPortToLocation(x * 3600, y * 3600, 0);
    }

    /**
     * Asks the engine for the map point under the view centre on the current floor. Before the
     * first layout sx and sy are 0, so the top-left corner is queried. A null engine result
     * becomes a new default PointD, so callers never get null.
     */
    public PointD getCenterToLocationXY() {
        if (mRender != null) {
            PointD point = JniGLMapManager.getCoordOnGlMap(sx, sy, mFloorId, 0);
            if (point != null) {
                Log.v("wmh", "JniGLMapManager.getCoordOnGlMap screen=" + sx + "," + sy + " x=" + point.x + ",y=" + point.y);
                return point;
            } else {
                Log.v("wmh", "JniGLMapManager.getCoordOnGlMap screen=" + sx + "," + sy + " point is NULL");
            }
        }

        return new PointD();

    }

    /**
     * 数据库坐标转换为屏幕坐标
     *
     * @param x        定位点横坐标(数据库)
     * @param y        定位点纵坐标(数据库)
     * @param floorNum 当前数据所在楼层
     * @param geoH     z
     * @return 定位点在屏幕上的坐标（像素）
     */
    public PointF getCoordOnScreen(double x, double y, int floorNum, double geoH) {
        // The coordinates reach the engine unscaled, unlike setViewPortToLocation and updateLoc,
        // which multiply by 3600.
        return JniGLMapManager.getCoordOnScreen(x, y, floorNum, geoH);
    }

    /**
     * 获取地图缩放级别
     *
     * @return 当前级别
     */
    public float getScale() {
        return JniGLMapManager.getScale();
    }

    /**
     * 增量形式调整地图角度
     *
     * @param anchor 角度
     */
    public void updateRotate(float anchor) {
        if (glMapView != null) {
            glMapView.updateRotate(anchor);
        }
    }

    /**
     * 设置设定地图旋转角度
     *
     * @param ang 旋转角度
     * @return 角度变换结果
     */
    public int setCurSceneRotationZ(double ang) {
        // -1 stands for no GL view; otherwise the GL view's own result is returned.
        if (glMapView != null) {
            return glMapView.setCurSceneRotationZ(ang);
        }
        return -1;
    }

    /**
     * 增量形式调整比例
     *
     * @param anchor 比例值
     * @return 当前比例值
     */
    public float updateScale(float anchor) {
        return mRender.updateScale(anchor);
    }

    /**
     * 设定比例
     *
     * @param val 比例值
     * @return 当前比例
     */
    public float setScale(float val) {
        return mRender.setScale(val);
    }

    /**
     * 增量形式调整位置
     *
     * @param tx x偏移
     * @param ty y偏移
     */
    public void updateTranslate(float tx, float ty) {
        mRender.updateTranslate(tx, ty);
    }

    /**
     * 更新定位的点的位置(实时跟随)
     *
     * @param x
     * @param y
     * @param fid
     */
    public void updateLoc(double x, double y, int fid) {
        // Uses the same 3600 scaling as setViewPortToLocation and calls the engine directly, not
        // through the render queue.
        JniGLMapRenderer.updateLoc(x * 3600, y * 3600, fid);
    }

    /**
     * 获取当前引擎允许的最大缩放范围
     *
     * @return 最大缩放值
     */
    public float getMaxZoom() {
        return mRender.getMaxZoom();
    }

    /**
     * 放大地图
     *
     * @return 最新比例值
     */
    public int zoomIn() {
        return mRender.zoomIn();
    }

    /**
     * 缩小地图
     *
     * @return 最新比例值
     */
    public int zoomOut() {
        return mRender.zoomOut();
    }


    /**
     * This view, not the host listener, is registered on the GL view, so taps can first be matched
     * against overlay markers in onSingleTapUp.
     */
    public void setOnUserActionListener(UserActionListener userActionListener) {
        mUserActionListener = userActionListener;
        if (glMapView != null) {
            glMapView.setOnUserActionListener(this);
        }
    }

    /**
     * 执行UI线程命令
     *
     * @param run Runnable对象
     */
    public void runUIThread(Runnable run) {
        // Each call makes a new main-looper Handler; the runnable is posted and runs later on the
        // UI thread even when called from it.
        new Handler(Looper.getMainLooper()).post(run);
    }


    /**
     * 设置开启"跟随"之后地图的行为
     *
     * @param mode 跟随模式。
     */
    private void setFollowingMode(FollowingMode mode) {
        // Called from loadMapPath to reset following after a path file loads.
        mRender.setFollowingMode(mode);
    }

    /**
     * 保存当前地图视图
     *
     * @return 地图状态
     * @see MapState
     */
    public MapState saveState() {
        // Read straight from the engine on the calling thread, whereas restoreState goes through
        // the render queue.
        MapLibLog.Logv(TAG, "ALiMapView.saveState");
        return JniGLMapRenderer.saveMapState();
    }

    /**
     * 恢复当前地图视图
     *
     * @param mapState 地图状态，由saveState()获取
     * @see MapState
     */
    public void restoreState(final MapState mapState) {
        mRender.sendRenderMessage(new Runnable() {
            @Override
            public void run() {
                JniGLMapRenderer.restoreMapState(mapState);
            }
        });
    }

    /**
     * 在地图上添加Maker
     *
     * @param mapCell POI信息
     * @return 添加结果
     */
    public int addMarker(PoiMapCell mapCell) {
        // Truncates both coordinates toward zero to five decimals through an int cast, e.g.
        // 116.123456789 becomes 116.12345. The cast saturates, so any value above about 21474.836
        // turns into 21474.83647. The cell is changed in place, so the caller's object keeps the
        // rounded values.
        int i = (int) (mapCell.getX() * 100000);
        double x = i / 100000.0;
        i = (int) (mapCell.getY() * 100000);
        double y = i / 100000.0;
        mapCell.setX(x);
        mapCell.setY(y);
        LogHelper.print("wmh", "addMarker mapCell=" + mapCell.getPoiId() + "," + mapCell.getX() + "," + mapCell.getY());
        if (onMakerListener != null) {
            onMakerListener.onAddMaker(mapCell);
        }
        return mapOverlay.addMarker(mapCell);
    }

    /**
     * 在地图上移除Maker
     *
     * @param mapCell POI信息
     */
    public void removeMarker(PoiMapCell mapCell) {
        mapOverlay.removeMarker(mapCell);
    }

    /**
     * 清除地图上的Makers
     */
    public void clearMarkers() {
        mapOverlay.clearMarkers();
    }

    /**
     * 设置数据管理器
     *
     * @param mng IndoorDataManager数据管理器
     * @return 设置结果
     */
    public int setDataManager(IndoorDataManager mng) {
        // Returns -1 for null or for the manager already set, so a listener is never registered
        // twice this way. A new manager replaces the old one, which stops reporting to this view.
        if (mng != null && mDataManager != mng) {
            if (mDataManager != null) {
                mDataManager.removeIndoorDataListener(this);
            }
            mDataManager = mng;
            mDataManager.addIndoorDataListener(this);
            if (mng.getIndoorBuilding() != null) {
                // A manager that already holds a building triggers loadingEnd at once, so
                // attaching it after loading finished still loads the map.
                loadingEnd(IndoorErrorCode.SUCCESS, mng.getIndoorBuilding());
            }
            return 1;
        } else {
            return -1;
        }
    }

    @Override
    public void loadingStart() {
        // Relayed to the host data listener when one is set.
        if (mMapdata != null) mMapdata.loadingStart();
    }

    /**
     * 室内地图初始化字典完成
     *
     * @param error         错误码
     * @param indoorBuilding IndoorBuilding句柄
     */
    @Override
    public void loadingEnd(int error, final IndoorBuilding indoorBuilding) {
        // Only SUCCESS (1) counts as success. Any other code goes to mMapdata.loadingError.
        switch (error) {
            case IndoorErrorCode.SUCCESS: {
                if (indoorBuilding != null) {
                    mIndoorBuilding = indoorBuilding;
                }
                // The path file loads synchronously on the calling thread, before any floor load
                // is queued.
                loadMapPath(indoorBuilding.getIndoorPath());
                // The default floor is loaded here and again in the queued runnable below. With
                // 0, the first listed floor becomes the default first.
                if (mDefFloorId != 0) {
                    loadMapFloor(mDefFloorId);
                } else {
                    List<FloorInfo> floorlist = getFloorList();
                    if (floorlist != null && floorlist.size() > 0) {
                        FloorInfo f = floorlist.get(0);
                        mDefFloorId = f.fl_index;
                        loadMapFloor(mDefFloorId);
                    }
                }


                // Queued behind the floor load above; it reloads the default floor without
                // touching mFloorId, then reports success to the host data listener and the
                // floor-change listener.
                mRender.sendRenderMessage(new Runnable() {
                    @Override
                    public void run() {
                        JniGLMapRenderer.loadMapDataWithKey(mDefFloorId);
                        if (mMapdata != null) {
                            mMapdata.loadingEnd(IndoorErrorCode.SUCCESS, indoorBuilding);
                        }
                        if (mFloorChangeLinstener != null) {
                            mFloorChangeLinstener.onFloorListChange();
                        }
                    }
                });

            }
            break;
            default:
                if (mMapdata != null) {
                    mMapdata.loadingError(error, "初始化失败");
                }
        }
    }

    /**
     * Returns the engine's code unchanged; only 1 resets following to FOLLOWING_NOTHING, so any
     * other result keeps the previous mode.
     */
    protected int loadMapPath(String pathFile) {
        int r = JniGLMapRenderer.loadMapPath(pathFile);
        if (r == 1) {
            setFollowingMode(FollowingMode.FOLLOWING_NOTHING);
        }
        return r;
    }

    /**
     * 屏幕点转换为地图中FID,FNO,以及X,Y坐标
     *
     * @param x
     * @param y
     * @return 转换结果
     */
    public ScreenPointInfo graphPoint2POI(double x, double y) {
        return JniGLMapRenderer.graphPoint2POI(x, y);
    }

    public void setPrecisionRange(final float m, final int color) {
        // Queued like the other engine changes, so it runs on the render queue, not on the
        // caller's thread.
        mRender.sendRenderMessage(new Runnable() {
            @Override
            public void run() {
                JniGLMapRenderer.setPrecisionRange(m, color);
            }
        });
    }

    /**
     * 获取路径数据
     *
     * @return RoutePathData句柄
     */
    public RoutePathData getRoutePathData() {
        return mRouteInfoData;
    }

    /**
     * 设定路径数据
     *
     * @param routePathData 路径数据
     */
    public void setPathData(RoutePathData routePathData) {
        // The route is stored before clearing, so getRoutePathData returns it even when no segment
        // has points, and returns null after a null call.
        mRouteInfoData = routePathData;

        // Empties pathList and sends an empty list to every engine floor, so the previous route
        // disappears before the new one is split.
        clearPaths();
        if (routePathData == null) {
            return;
        }

        int floorid = 0;
        PointD startpoint = null;
        int startFloor = 0;
        // Each segment is keyed by mFloorNumber parsed as an int, so a non-numeric floor number
        // throws NumberFormatException. Empty segments are skipped, and a later segment on the
        // same floor replaces an earlier one.
        for (RoutePathFloor rpf : routePathData.mFullPath) {
            floorid = Integer.valueOf(rpf.mFloorNumber);
            if (rpf.mPathPointLst.size() > 0) {

                // The start is the first point of the first non-empty segment; with segments on
                // floors 2 (empty), 3 and 5 it is on floor 3.
                if (startpoint == null) {
                    startpoint = rpf.mPathPointLst.get(0);
                    startFloor = floorid;
                }
                pathList.put(floorid, rpf.mPathPointLst);
            }
        }

        // A start on floor 0 never moves the view, because startFloor=0 is also the "no start
        // found" value.
        if (startFloor != 0 && startpoint != null) {
            // The floor load is only queued, but the viewport moves at once; the start point is
            // divided by 3600 because setViewPortToLocation multiplies it back.
            loadMapFloor(startFloor);
            setViewPortToLocation(startpoint.x / 3600.0, startpoint.y / 3600.0);
        }

    }

    /**
     * 设定路径数据
     *
     * @param floorNum 该段路径数据所在楼层
     */

    public int setPathData(int floorNum) {
        // Sends the stored segment for floorNum to the engine with both highlight values 1.
        // Returns -1 when no segments are stored at all, -2 when other floors have one but this
        // floor does not, and 1 when sent.
        int highlightStart = 1;
        int highlightEnd = 1;
        if (pathList.size() > 0) {
            List<PointD> pointlist = pathList.get(floorNum);
            if (pointlist != null) {
                JniGLMapRenderer.setPathListData(floorNum, highlightStart, highlightEnd, pointlist);
                return 1;
            } else {
                return -2;
            }
        } else {
            return -1;
        }
    }

    public int setPathData(String floorNum, List<PointD> outpathlist) {
        // Integer.parseInt throws on a non-numeric floor, and nothing here catches it.
        return setPathData(Integer.parseInt(floorNum), outpathlist);
    }

    /**
     * 设定路径数据
     *
     * @param floorNum    该段路径数据所在楼层
     * @param outpathlist 该段路径数据内容
     */

    public int setPathData(int floorNum, List<PointD> outpathlist) {

        // The stored segment is replaced only for floors already in pathList, so points for a new
        // floor reach the engine now but are not resent when that floor loads again. The list is
        // always sent and 1 always returned.
        int highlightStart = 1;
        int highlightEnd = 1;
        if (pathList.containsKey(floorNum)) {
            pathList.put(floorNum, outpathlist);
        }
        JniGLMapRenderer.setPathListData(floorNum, highlightStart, highlightEnd, outpathlist);
        return 1;
    }

    /**
     * 清除所有路径数据
     */
    public void clearPaths() {
        // Because pathList is cleared first, containsKey fails for every floor below, so the empty
        // lists reach the engine without being stored.
        if (mIndoorBuilding != null) {
            pathList.clear();
            List<FloorInfo> floorlist = getFloorList();
            for (FloorInfo f : floorlist) {
                setPathData(f.fl_index, new ArrayList<PointD>());
            }
        }
    }

    /**
     * 设置路径数据
     */
    private void setPathsListData(List<RawPath> pathsList, int floorNumber) {
        JniGLMapRenderer.setPathsListData(pathsList, floorNumber);
    }

    /**
     * 按楼层ID获取楼层信息
     *
     * @param floorid 楼层ID
     * @return 符合楼层ID的楼层信息
     */
    public FloorInfo getFloorInfo(int floorid) {
        // Linear scan; returns the first floor whose fl_index matches, or null when none does.
        List<FloorInfo> floorlist = getFloorList();
        if (floorlist != null) {
            for (FloorInfo f : floorlist) {
                if (f.fl_index == floorid) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * 根据楼层ID获取楼层的CODE编号
     *
     * @param floorid 楼层ID
     * @return 符合id的CODE编号，没找到返回null
     */
    public String getFloorNameCode(int floorid) {
        FloorInfo current = getFloorInfo(floorid);
        if (current != null) {
            return current.fl_namecode;
        } else {
            return null;
        }
    }

    /**
     * 获取当前地图的楼层列表
     *
     * @return 楼层列表
     */
    public List<FloorInfo> getFloorList() {
        // Never returns null: an empty list comes back when the engine has no floor list.
        if (mRender != null) {
            ArrayList<FloorInfo> infos = JniGLMapRenderer.getFloorInfos();
            if (infos != null) {
                return infos;
            }
        }
        return new ArrayList<FloorInfo>();
    }

    /**
     * 设置指北针角度改变时回调函数
     *
     * @param compassAngleChange 指北针角度改变回调函数
     */
    public void setOnCompassAngleChangeListener(CompassAngleChangeListener compassAngleChange) {
        // Goes to the GL view, which tracks rotation, not to the renderer.
        glMapView.setOnCompassAngleChangeListener(compassAngleChange);
    }

    /**
     * 设置地图放大级别改变时回调函数
     *
     * @param scaleListener 地图放大级别改变时回调函数
     */
    public void setOnScaleListener(OnScaleListener scaleListener) {
        // The renderer reports scale changes; IndoorScaleWidget registers here through setMapView.
        mRender.setOnScaleListener(scaleListener);
    }

    /**
     * 获取地图数据的版本号
     *
     * @return 地图版本号
     */
    public String getMapDataVersion() {
        return JniGLMapRenderer.getMapDataVersion();
    }

    /**
     * 设置楼层是否有改变回调函数
     *
     * @param floorChangeListener 楼层是否有改变回调函数
     */
    public void setFloorChangeListener(IndoorFloorChangeListener floorChangeListener) {
        mFloorChangeLinstener = floorChangeListener;
    }

    /**
     * 设置地图数据监听器
     *
     * @param onMapdata 地图数据监听器
     */
    public void setMapDataListener(IndoorDataListener onMapdata) {
        mMapdata = onMapdata;
    }

    /**
     * 设置地图旋转手势
     *
     * @param enable 是否支持地图旋转手势
     */

    public void setRotateGesturesEnabled(boolean enable) {
        if (glMapView != null) {
            glMapView.setRotateGesturesEnabled(enable);
        }
    }

    /**
     * 是否有Marker位于这个地图上
     *
     * @param mapCell Maker对象
     * @return
     */
    public boolean containsMarker(PoiMapCell mapCell) {
        if (mapOverlay != null && mapCell != null) {
            return mapOverlay.containsMarker(mapCell);
        }
        return false;
    }

    /**
     * 包含mapCell位置的marker列表
     *
     * @param mapCell Marker对象
     * @return 包含mapCell位置的marker列表
     */

    public List<PoiMapCell> containsMarkers(PoiMapCell mapCell) {
        if (mapOverlay != null && mapCell != null) {
            return mapOverlay.containsMarkers(mapCell);
        }
        return null;
    }

    /**
     * 将像素距离转换为米
     *
     * @param pixelDistance
     * @return
     */
    public float convertPixelsToMeters(int pixelDistance) {
        // IndoorScaleWidget calls this on every draw to size its bar.
        return mRender.convertPixelsToMeters(pixelDistance);
    }

    /**
     * 设置地图触碰时回调函数
     *
     * @param mapTouchListener
     * @return
     */
    public boolean setOnMapTouchListener(OnMapTouchListener mapTouchListener) {
        if (glMapView != null) {
            glMapView.setOnMapTouchListener(mapTouchListener);
            return true;
        }
        return false;

    }


    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * 关闭该地图
     */
    public void destroy() {
        // Engine shutdown and listener removal both run inside a queued runnable, unlike
        // onDestroy, which does them at once on the calling thread.
        mRender.sendRenderMessage(new Runnable() {

            @Override
            public void run() {
                MapLibLog.Logv(TAG, "destory");
                JniGLMapRenderer.closeEngine();
                if (mDataManager != null) {
                    mDataManager.removeIndoorDataListener(IndoorMapView.this);
                }
            }
        });
    }

    /**
     * 销毁该地图
     */
    public void onDestroy() {
        // Closes the engine immediately and drops the manager, so a later setDataManager call can
        // attach a manager again.
        MapLibLog.Logv(TAG, "destory");
        if (mDataManager != null) {
            mDataManager.removeIndoorDataListener(this);
        }
        JniGLMapRenderer.closeEngine();
        mDataManager = null;
    }

    /**
     * 室内地图初始化错误回调函数
     *
     * @param error 错误码
     */
    @Override
    public void loadingError(int error, String msg) {
        // Relayed to the host data listener when one is set.
        if (mMapdata != null) {
            mMapdata.loadingError(error, msg);
        }
    }


    @Override
    public void onSingleTapUp(PointD point, int floorId, List<PoiMapCell> makerlist) {
        // Only the first marker the GL view reports is matched against the overlay. If the overlay
        // holds markers at its position they go to onClick; otherwise, including when no marker
        // was hit and containsMarkers returns null, the tap goes to the host listener unchanged.
        PoiMapCell current = null;
        if (makerlist != null && makerlist.size() > 0) {
            current = makerlist.get(0);
        }
        List<PoiMapCell> marks = containsMarkers(current);
        if (marks != null && marks.size() > 0) {

            onClick(marks);
        } else {
            mUserActionListener.onSingleTapUp(point, floorId, makerlist);
        }

    }

    @Override
    public void onLongPressed(PointD point, int floorId, List<PoiMapCell> makerlist) {

        mUserActionListener.onLongPressed(point, floorId, makerlist);
    }

    @Override
    public void onClick(List<PoiMapCell> marks) {

        mUserActionListener.onClick(marks);
    }

    @Override
    public void onMove(PointD point1) {
        // The point from the GL view is discarded and replaced by the map point under the view
        // centre.
        point1 = getCenterToLocationXY();
        if (onMoveListener != null) {
            onMoveListener.onMove(point1);
        }
    }

}
