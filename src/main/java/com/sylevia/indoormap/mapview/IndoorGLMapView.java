/*
 * A GLSurfaceView that draws the map through JniGLMapRenderer and turns touch input into map
 * movement. Touch events go to a MapTouchHandlers, which calls back into updateTranslate,
 * updateScale and updateRotate. These forward to the renderer, and rotation changes also pass the
 * renderer's current angle to a compass listener. Rotation gestures can be switched off, while
 * setCurSceneRotationZ still rotates. Both constructors run init, which creates the touch handler
 * that the listener setters rely on.
 */
package com.sylevia.indoormap.mapview;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.sylevia.indoormap.Listener.UserActionListener;
import com.sylevia.indoormap.Listener.onMoveListener;
import com.sylevia.indoormap.util.MapLibLog;

public class IndoorGLMapView extends GLSurfaceView implements MapTouchHandlers.IMapTouchHandlerCallBack {

  private static final String TAG = "wmh";
  private MapTouchHandlers mapTouchHandlers;
  private JniGLMapRenderer mRenderer;
  private IndoorMapView.CompassAngleChangeListener mCompassAngleChangeListener;
  /**
   * This callback only logs surface lifecycle events; addCallback adds it alongside
   * GLSurfaceView's own holder callback, which still drives rendering.
   */
  private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
      MapLibLog.Logv(TAG, "jni surface created************");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      MapLibLog.Logv(TAG, "jni surface changed*************");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
      MapLibLog.Logv(TAG, "jni surface destory***********");
    }
  };

  public IndoorGLMapView(Context context, JniGLMapRenderer renderer) {
    super(context);
    this.mRenderer = renderer;
    init();
  }

  public IndoorGLMapView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.mRenderer = new JniGLMapRenderer(context);
    init();
  }

  public void init() {
    // Requests an OpenGL ES 2.0 context; this has to come before setRenderer, which starts the
    // render thread.
    setEGLContextClientVersion(2);
    // Asks for 8-bit red, green, blue and alpha, a 16-bit depth buffer and an 8-bit stencil
    // buffer.
    setEGLConfigChooser(8, 8, 8, 8, 16, 8);

    setRenderer(mRenderer);
    getHolder().addCallback(callback);
    // The handler gets this view as its callback, so gestures come back through updateTranslate,
    // updateScale and updateRotate.
    mapTouchHandlers = new MapTouchHandlers(getContext(), this);

  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // All touch handling is delegated, and the handler's return value decides whether the event is
    // consumed.
    return mapTouchHandlers.onTouchEvent(event);
  }

  public void setOnMapTouchListener(IndoorMapView.OnMapTouchListener l) {
    mapTouchHandlers.setOnMapTouchListener(l);
  }

  public void setIMapTouchHandlerCallBack(MapTouchHandlers.IMapTouchHandlerCallBack iMapView) {
    mapTouchHandlers.setIMapTouchHandlerCallBack(iMapView);
  }

  public void setonMoveListener(onMoveListener onMoveListener) {
    mapTouchHandlers.setonMoveListener(onMoveListener);
  }

  /**
   * Checks the handler for null; setUserActionListener below makes the same assignment without the
   * check.
   */
  public void setOnUserActionListener(UserActionListener userActionListener) {
    if (mapTouchHandlers != null) {
      mapTouchHandlers.setUserActionListener(userActionListener);
    }
  }

  public void setUserActionListener(UserActionListener userActionListener) {
    mapTouchHandlers.setUserActionListener(userActionListener);
  }

  public void setOnCompassAngleChangeListener(IndoorMapView.CompassAngleChangeListener l) {
    this.mCompassAngleChangeListener = l;
  }

  @Override
  public void updateTranslate(float distanceX, float distanceY) {
    mRenderer.updateTranslate(distanceX, distanceY);
  }

  @Override
  public void updateScale(float scale) {
    mRenderer.updateScale(scale);
  }

  public int setCurSceneRotationZ(double fRotation) {
    // Sets the scene angle absolutely, then tells the compass the angle read back from the
    // renderer.
    int result = JniGLMapRenderer.setCurSceneRotationZ(fRotation);
    dispatchRotate();
    return result;
  }

  @Override
  public void updateRotate(float rotation) {
    // When disabled, gesture rotation is dropped entirely and the compass is not notified either.
    if (bRotateEnable) {
      JniGLMapRenderer.setRotationZ(rotation);
      dispatchRotate();
    }
  }

  private void dispatchRotate() {
    if (null != mCompassAngleChangeListener) {
      // The angle is read back from the renderer rather than taken from the request; the compass
      // widget treats it as radians.
      mCompassAngleChangeListener.onAngleChange(JniGLMapRenderer.getRotate());
    }
  }

  public void resetMapOrientation() {
    // The native call's result is discarded, and the listener is told 0 directly instead of
    // reading the angle back.
    JniGLMapRenderer.setCurSceneRotationZ(0);
    if (null != mCompassAngleChangeListener) {
      mCompassAngleChangeListener.onAngleChange(0);
    }
  }

  /**
   * Defaults to true, so rotation gestures work until they are disabled.
   */
  private boolean bRotateEnable = true;

  public void setRotateGesturesEnabled(boolean enable) {
    bRotateEnable = enable;
  }

}
