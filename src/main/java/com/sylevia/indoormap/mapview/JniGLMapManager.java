/*
 * Wraps the native map engine's static entry points so Java callers reach native code only once
 * the library has loaded and, for most calls, after initEngine has run. When those checks fail,
 * calls return -1, null, 0 or "0" instead of calling native code. Two locks split the work.
 * JniTools.obj guards engine start, shutdown, data loading and the render call. mutex guards view
 * state such as scale, rotation, translation, location and paths. onNativeRender takes
 * JniTools.obj and then mutex, so code that needs both should take them in that order, or two
 * threads could deadlock.
 */
package com.sylevia.indoormap.mapview;

import android.graphics.PointF;

import com.sylevia.indoormap.nativeinterface.JniGLMap;
import com.sylevia.indoormap.util.JniTools;
import com.sylevia.indoormap.util.MapLibLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Opengles manager
 *
 */
public class JniGLMapManager extends JniGLMap {
    /**
     * The log tag is the renderer subclass's simple name, so messages from this class carry that
     * name.
     */
    private static String TAG = JniGLMapRenderer.class.getSimpleName();
    /**
     * Held around the native calls that read or change scale, rotation, translation, location,
     * paths or saved state, and nested inside JniTools.obj during rendering, so none of these
     * calls runs while onNativeRender is drawing a frame.
     */
    private static Object mutex = new Object();
    /**
     * True only between a successful initEngine and closeEngine; it is set only inside the
     * loadSuccess branch, so init being true implies the native library loaded.
     */
    private static boolean init = false;

    /**
     * Set the orbit data
     *
     * @param paths   Cooked orbit structures
     * @param floorNo Storey
     */
    public static void setPathsListData(List<RawPath> paths, int floorNo) {
        // Checks only that the library loaded, not init, so this reaches native code even before
        // initEngine has run.
        if (MapConfig.loadSuccess) {
            synchronized (mutex) {
                onNativesetPathsData(paths, floorNo);
            }
        }
    }

    /**
     * Set the angle of rotation along the Z axis
     *
     * @param angle
     * @return
     */
    public static int setCurSceneRotationZ(double angle) {
        if (MapConfig.loadSuccess) {
            synchronized (mutex) {
                // The native result is returned while the library is loaded; -1 is returned when
                // it did not load.
                return onNativesetCurSceneRotationZ(angle);
            }
        } else {
            return -1;
        }
    }

    /**
     * Get the storey information
     *
     * @return
     */
    public static ArrayList<FloorInfo> getFloorInfos() {
        if (MapConfig.loadSuccess) {
            // Read without either lock; the native side hands back an untyped object that is cast
            // unchecked to a list of FloorInfo, and a null result falls through to the null
            // return.
            Object object = onNativeGetFloorInfo();
            if (object != null)
                return (ArrayList<FloorInfo>) object;

        }
        return null;
    }

    /**
     * Convert pixels to meters
     *
     * @param pixels Number of pixels
     */
    public float convertPixelsToMeters(int pixels) {
        // An instance method, unlike most here; it returns 0 meters when the library did not load
        // and does not require init.
        if (MapConfig.loadSuccess) {
            return onNativeConvertPixelsToMeters(pixels);
        }
        return 0;
    }


    /**
     * Get the map data version number
     *
     * @return
     */
    public static String getMapDataVersion() {
        if (MapConfig.loadSuccess) {
            return onNativeGetMapDataVersion();
        }
        // Returns "0" when the library did not load.
        return "0";
    }


    /**
     * @param longitude
     * @param latitude
     * @param floorNo   Storey
     * @return Get the minimum Z-height value at the specified height
     */
    public static double getFixHeight(double longitude, double latitude,
                                      int floorNo) {
        // Checks only init, which already implies loadSuccess. Both coordinates are multiplied by
        // 3600 before the native call, so a longitude of 1.5 is passed as 5400.
        if (init)
            return onNativeGetFixHeight(longitude * 3600, latitude * 3600,
                    floorNo);
        return 0;
    }

    protected static void initEngine(int width, int height, String sColorJson) {
        MapLibLog.Logv(TAG, "initEngine:" + sColorJson);
        if (MapConfig.loadSuccess) {
            // Both native setup calls run under JniTools.obj, so engine setup and color loading
            // cannot overlap data loading or a render.
            synchronized (JniTools.obj) {
                onNativeInitEngine(width, height);
                onNativeLoadColorConf(sColorJson);

            }
            // init is set only after both setup calls return, so gated wrappers keep returning
            // their fallbacks until the engine and its colors are in place.
            init = true;
        }
    }

    protected static void closeEngine() {
        // Does nothing unless the engine was started, so a second call in a row does not reach
        // native shutdown again.
        if (MapConfig.loadSuccess && init) {
            MapLibLog.Logv(TAG, "close Engine");
            synchronized (JniTools.obj) {
                onNativeCloseEngine();
            }
            // Clearing init makes every init-gated wrapper return its fallback again.
            init = false;
        }
    }

    /**
     * Store the specified path to native memory
     *
     * @param path
     * @return
     */
    public static int loadMapPath(String path) {
        // Needs only loadSuccess, not init, so a data file can be passed to native code before the
        // engine starts; any exception from the native call is printed and reported as -1, the
        // same value used when the library did not load.
        int result = -1;
        if (MapConfig.loadSuccess) {
            try {
                synchronized (JniTools.obj) {
                    return onNativeLoadMapDataBinWithPath(path);
                }

            } catch (Exception e) {
                e.printStackTrace();
                return result;
            }
        }
        return result;
    }

    /**
     * @param index
     * @return
     */
    public static int loadMapDataShapeFilePath(int index) {
        // Returns -1 when the library is missing or the engine has not started; otherwise it
        // returns whatever the native loader returns.
        if (MapConfig.loadSuccess && init) {
            synchronized (JniTools.obj) {
                return onNativeLoadMapDataShapeFilePath(index);
            }
        }
        return -1;
    }

    /**
     * Load the map data of the given key, a floor index
     *
     * @param key
     * @return
     */
    public static int loadMapDataWithKey(int key) {
        if (MapConfig.loadSuccess && init) {
            synchronized (JniTools.obj) {
                return onNativeLoadMapDataWithKey(key);
            }
        }
        return -1;
    }

    /**
     * Render
     *
     * @return
     */
    protected static int onNativeRender() {
        // Hides JniGLMap.onNativeRender with a guarded version, so an unqualified onNativeRender
        // call from a subclass resolves here. It holds JniTools.obj then mutex for the whole
        // frame, blocking data loading and view changes while drawing; -1 means the native render
        // was not called.
        if (MapConfig.loadSuccess && init) {
            synchronized (JniTools.obj) {
                synchronized (mutex) {
                    return JniGLMap.onNativeRender();
                }
            }
        }
        return -1;
    }

    public static PointF getCoordOnScreen(double longitude, double latitude,
                                          int floorNo, double height) {
        // Runs without either lock and returns null until the engine is ready.
        PointF screenPoint = null;
        if (MapConfig.loadSuccess && init) {

            screenPoint = onNativeGetCoordOnScreen(longitude, latitude, floorNo, height);

        }
        return screenPoint;
    }


    /**
     * Also lock-free; null until the engine is ready.
     */
    public static PointD getCoordOnGlMap(double x, double y, int floorId, double logicHeight) {
        PointD pointD = null;
        if (MapConfig.loadSuccess && init) {

            pointD = onNativeGetCoordOnGlMap(x, y, floorId, logicHeight);
        }
        return pointD;
    }

    public static ScreenPointInfo graphPoint2POI(double x, double y) {
        if (MapConfig.loadSuccess && init) {
            // Used by the touch handlers on single tap and long press, where a null result means
            // no lookup happened.
            return onNativeGraphPoint2POI(x, y);
        }
        return null;
    }

    public static PoiMapCell search(String name) {
        if (MapConfig.loadSuccess && init) {
            return onNativeSearch(name);
        }
        return null;
    }

    public static PoiMapCell[] getTagMap() {
        if (MapConfig.loadSuccess && init) {
            synchronized (JniTools.obj) {
                // Unlike search, this lookup holds JniTools.obj, so it waits for any render or
                // data load in progress.
                return onNativeGetTagMap();
            }
        }
        return null;
    }

    protected static void setRotationZ(float angle) {
        if (MapConfig.loadSuccess && init) {
            synchronized (mutex) {
                onNativeSetRotationZ(angle);
            }
        }
    }

    /**
     * Buffer scale
     *
     * @param scale
     */
    protected float updateScale(float scale) {
        if (MapConfig.loadSuccess && init) {
            synchronized (mutex) {
                return onNativeUpdateScale(scale);
            }
        }
        return -1;
    }

    /**
     * Get the maximum scaling factor
     *
     * @return
     */
    public float getMaxScale() {
        if (MapConfig.loadSuccess && init) {
            return onNativeGetMaxScale();
        }
        return -1;
    }

    /**
     * Get the minimum scaling ratio
     *
     * @return
     */
    public float getMinScale() {
        if (MapConfig.loadSuccess && init) {
            return onNativeGetMinScale();
        }
        return -1;
    }

    /**
     * Set the scaling factor
     *
     * @param scale
     * @return
     */
    public float setScale(float scale) {
        // The lock is taken before the readiness check here, unlike updateScale; either way -1
        // comes back when the engine is not ready.
        synchronized (mutex) {
            if (MapConfig.loadSuccess && init) {
                return onNativeSetScale(scale);

            }
            return -1;
        }
    }

    /**
     * Get the rotation angle
     *
     * @return
     */
    public static float getRotate() {
        synchronized (mutex) {
            if (MapConfig.loadSuccess && init) {
                return onNativeGetRotationZ();

            }

            return -1;
        }
    }

    /**
     * Obtain the scaling factor.
     *
     * @return
     */
    public static float getScale() {
        // The renderer's zoomIn and zoomOut compare this value with getMaxScale and getMinScale;
        // all three return -1 when the engine is not ready.
        synchronized (mutex) {
            if (MapConfig.loadSuccess && init) {
                return onNativeGetScale();
            }
            return -1;
        }
    }

    public static void setTranslation(float deltaX, float deltaY) {
        synchronized (mutex) {
            if (MapConfig.loadSuccess && init) {
                onNativeSetTranslation(deltaX, deltaY);
            }
        }
    }

    public static void updateLoc(double lon, double lat, int floor) {
        synchronized (mutex) {
            if (MapConfig.loadSuccess && init) {
                onNativeUpdateLoc(lon, lat, floor);
            }
        }
    }

    protected static void setFollowingMode(int mode) {
        if (MapConfig.loadSuccess && init) {
            synchronized (mutex) {
                onNativeSetFollowingMode(mode);
            }
        }
    }

    public static void setViewPortToLocationX(double lon, double lat, double distance) {
        if (MapConfig.loadSuccess && init) {
            synchronized (mutex) {
                onNativeSetViewPortToLocationX(lon, lat, distance);
            }
        }
    }

    public static void setMagnetic(float angle) {
        if (MapConfig.loadSuccess && init) {
            synchronized (mutex) {
                onNativeSetMagnetic(angle);
            }
        }
    }

    /**
     * Set the navigation trajectory data
     *
     * @param floorNo
     * @param startPosition
     * @param endPosition
     * @param points
     */
    public static void setPathListData(int floorNo, int startPosition, int endPosition, List<PointD> points) {
        synchronized (mutex) {
            if (MapConfig.loadSuccess && init) {
                // The native call takes points first and floorNo last, the reverse of this
                // method's parameter order.
                onNativesetPathData(points, startPosition, endPosition, floorNo);
            }
        }

    }


    /**
     * Loads the route segments of a floor.
     *
     * @param sections
     * @param floorNo
     */
    private static void setSegments(Segment[] sections, int floorNo) {
        synchronized (mutex) {
            if (MapConfig.loadSuccess && init) {
                // A null array is ignored; otherwise its length is passed alongside it.
                if (sections != null) {
                    onNativeSetSegments(sections, sections.length, floorNo);
                }
            }
        }
    }

    public static MapState saveMapState() {
        synchronized (mutex) {
            // A non-null result can later be handed to restoreMapState; null is returned when the
            // engine is not ready.
            if (MapConfig.loadSuccess && init) {
                return onNativesaveState();
            }
            return null;
        }
    }


    public static void restoreMapState(MapState mapState) {
        synchronized (mutex) {
            if (MapConfig.loadSuccess && init) {
                onNativerestoreState(mapState);
            }
        }
    }

}
