/*
 * Drives the GL surface for the indoor map: onSurfaceChanged starts the native engine with the
 * color file, and onDrawFrame runs on the render thread for each frame. Other threads reach that
 * thread in two ways. sendRenderMessage queues tasks that run at the start of the next frame, and
 * setPrecisionRange sets static values that are pushed to native code once they change. Each frame
 * runs the queued tasks, the layer pre-draw hook, the native render and the post-draw hook, then
 * sleeps to pace frames. Scale changes made through updateScale or setScale are reported to the
 * scale listener.
 */
package com.sylevia.indoormap.mapview;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.sylevia.indoormap.util.FileUtil;
import com.sylevia.indoormap.util.MapLibLog;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class JniGLMapRenderer extends JniGLMapManager implements
        GLSurfaceView.Renderer {
    
    /**
     * Written by setPrecisionRange from any thread; onDrawFrame compares them with the m-prefixed
     * copies below and calls native code only when one differs.
     */
    private static float sAccuracy;
    private static float sColorR = 0, sColorG = 0, sColorB = 0, sColorA = 0;
    
    private float mAccuracy;
    private float mColorR = 0, mColorG = 0, mColorB = 0, mColorA = 0;
    private IndoorMapView.OnScaleListener mScaleListener;
    
    public JniGLMapRenderer(Context context) {
        this.ctx = context;
        
    }
    
    private Context ctx;
    
    private static String TAG = "wmh";
    private final static long NANOSECONDSPERSECOND = 1000000000L;
    /**
     * The target frame gap in nanoseconds: 1,000,000,000 / 30 = 33,333,333, about 33.3 ms.
     */
    private static long animationInterval = NANOSECONDSPERSECOND / 30;
    /**
     * nanoTime of the previous frame; it is 0 before the first frame, so the first interval is
     * huge and skips the first sleep.
     */
    private long last;
    /**
     * Wall-clock time in ms at the end of the previous frame; 0 means no frame has run yet.
     */
    private long start_time = 0;
    /**
     * Filled from any thread by sendRenderMessage and drained only on the render thread in
     * onDrawFrame.
     */
    private LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
    
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        MapLibLog.Logv(TAG, "jni onSurfaceCreated");
        
    }
    
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Runs again whenever the surface size changes, re-reading the colors file and calling
        // initEngine with the new size each time.
        MapLibLog.Logv(TAG, "jni onSurfaceChanged");
        String sColorJson = FileUtil.readIndoor3DFileStr(ctx,
                "indoor_colors.json");
        initEngine(width, height, sColorJson);
        MapLibLog.Logv(TAG, "start init map data");
    }
    
    protected static void closeEngine() {
        // Hides the manager's static closeEngine; the init check is left to the manager's version.
        if (MapConfig.loadSuccess) {
            MapLibLog.Logv(TAG, "JniGlMapRenderer.close Engine");
            JniGLMapManager.closeEngine();
        }
    }
    
    @Override
    protected void finalize() throws Throwable {
        MapLibLog.Logv(TAG, "JniGlMapRenderer.finalize() ");
        super.finalize();
    }
    
    public interface LoadDataListener {
        void onLoadData();
    }

    /*
     * Add the render thread processing information
     */
    public void sendRenderMessage(Runnable run) {
        // Null tasks are dropped; an interrupt while putting is printed and the task is lost.
        try {
            if (run != null)
                queue.put(run);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    
    private static final long NANOSECONDSPERMILLISECOND = 1000000;

    @Override
    public void onDrawFrame(GL10 gl) {
        final long now = System.nanoTime();
        final long interval = now - last;
        
        if (start_time == 0) {
            start_time = System.currentTimeMillis();
        }
        
        // Keeps polling until empty, so tasks added during the drain also run in this frame, on
        // the GL thread and before drawing.
        for (Runnable run = queue.poll(); run != null; run = queue.poll()) {
            if (run != null) {
                run.run();
            }
        }
        
        if (dataChangeListener != null) {
            dataChangeListener.onLayerPreDraw();
        }
        
        if (MapConfig.loadSuccess) {
            // The precision range is sent to native code only when a value changed since the last
            // push, not on every frame.
            if (mAccuracy != sAccuracy || mColorR != sColorR
                    || mColorG != sColorG || mColorB != sColorB
                    || mColorA != sColorA) {
                mAccuracy = sAccuracy;
                mColorR = sColorR;
                mColorG = sColorG;
                mColorB = sColorB;
                mColorA = sColorA;
                onNativeSetPrecisionRange(mAccuracy, mColorR, mColorG, mColorB,
                        mColorA);
            }
            // Resolves to the manager's locked render, which returns -1 if the engine has not
            // started.
            onNativeRender();
        }
        
        if (dataChangeListener != null) {
            dataChangeListener.onLayerDrawEnd();
        }
        
        /*
         * Fixed frame rate
         */
        if (interval < animationInterval) {
            try {
                Thread.sleep(((animationInterval - interval) * 2)
                        / NANOSECONDSPERMILLISECOND);
            } catch (Exception e) {
                
            }
        }
        
        last = now;
        
        long current = System.currentTimeMillis();
        long time = current - start_time;
        
        // start_time was set at the end of the previous frame, so if only 30 ms have passed the
        // thread sleeps 40 ms more. This keeps frames at least 70 ms apart, about 14 per second at
        // most; the first frame sleeps nearly the full 70 ms.
        if (time < 70) {
            try {
                Thread.sleep(70 - time);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        start_time = System.currentTimeMillis();
    }
    
    private IMapDataChange dataChangeListener;
    
    public void setMapDataChangeListener(
            IMapDataChange mapDataChangeListener) {
        this.dataChangeListener = mapDataChangeListener;
    }

    public static void setPrecisionRange(float sMeterXPixels, int iColor) {
        // Unpacks an ARGB int into 0..1 floats; the unsigned shift keeps alpha non-negative, so
        // 0x80FF0000 gives A 128/255 ≈ 0.502, R 1.0, G 0 and B 0.
        sAccuracy = sMeterXPixels;
        sColorA = ((iColor & MASK_A) >>> 24) / 255.0f;
        sColorR = ((iColor & MASK_R) >>> 16) / 255.0f;
        sColorG = ((iColor & MASK_G) >>> 8) / 255.0f;
        sColorB = (iColor & MASK_B) / 255.0f;
    }
    
    public float getMaxZoom() {
        // A fixed value, independent of the native getMaxScale.
        return 3;
    }
    
    private final static int MASK_A = 0xff000000;
    private final static int MASK_R = 0x00ff0000;
    private final static int MASK_G = 0x0000ff00;
    private final static int MASK_B = 0x000000ff;
    
    public void setOnScaleListener(IndoorMapView.OnScaleListener listener) {
        this.mScaleListener = listener;
    }
    
    public int zoomIn() {
        // Returns 2 without zooming when already at the limit; otherwise it scales by 1.2 and
        // returns 1. If the engine is not ready, both getters return -1, and -1 <= -1 gives 2.
        if (getMaxScale() <= getScale()) {
            return 2;
        }
        updateScale(1.2f);
        return 1;
    }
    
    public int zoomOut() {
        // Mirrors zoomIn with the minimum and a 0.8 factor; when the engine is not ready it also
        // returns 2.
        if (getMinScale() >= getScale()) {
            return 2;
        }
        updateScale(0.8f);
        return 1;
    }
    
    private void dispatchScale() {
        if (mScaleListener != null) {
            mScaleListener.onScale(getScale());
        }
    }
    
    @Override
    public float updateScale(float scale) {
        float result = super.updateScale(scale);
        dispatchScale();
        return result;
    }
    
    @Override
    public float setScale(float scale) {
        float result = super.setScale(scale);
        dispatchScale();
        return result;
    }
    
    public boolean setViewPortToLocation(final double longitude,
            final double latitude, final double level) {
        // The move runs later on the render thread; true is returned at once, whether or not the
        // task was queued.
        sendRenderMessage(new Runnable() {
            
            @Override
            public void run() {
                setViewPortToLocationX(longitude, latitude, level);
            }
        });
        return true;
    }

    /*
     * Set the orbit data
     */
    public static void setPathsListData(List<RawPath> pathsListData,
            int floorNo) {
        JniGLMapManager.setPathsListData(pathsListData, floorNo);
    }
    
    public int loadBinMapPath(String path) {
        return JniGLMapManager.loadMapPath(path);
    }
    
    public void setFollowingMode(IndoorMapView.FollowingMode mode) {
        JniGLMapManager.setFollowingMode(mode.getValue());
        
    }

    public void updateTranslate(float deltaX, float deltaY) {
        
        // The vertical delta's sign is flipped before it is passed to native translation.
        setTranslation(deltaX, -deltaY);
    }
    
}
