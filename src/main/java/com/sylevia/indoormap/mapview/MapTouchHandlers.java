/*
 * Every touch event goes to the scale, rotate, move and gesture detectors in turn, then to the
 * optional user touch listener, and is always reported as consumed. Pinch and rotate pass
 * incremental factors and angles to the IMapTouchHandlerCallBack. Their begin and end callbacks
 * set flags that make the move listener drop pans during those gestures. A single tap looks up the
 * touched point at once but delivers it on the main looper after the double-tap timeout, so a
 * double tap can cancel it and zoom by 2 instead; long press delivers its lookup immediately.
 */
package com.sylevia.indoormap.mapview;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import com.sylevia.indoormap.Listener.UserActionListener;
import com.sylevia.indoormap.Listener.onMoveListener;
import com.sylevia.indoormap.multitouch.MoveGestureDetector;
import com.sylevia.indoormap.multitouch.RotateGestureDetector;

import java.util.ArrayList;

/**
 * Turns touch events into map scale, rotate, move and tap gestures.
 */
public class MapTouchHandlers {

    private UserActionListener mUserActionListener;
    private MoveGestureDetector mMoveDetector;
    private RotateGestureDetector mRotateDetector;
    private ScaleGestureDetector mScaleDetector;
    /**
     * rotating and scaling are true between their gestures' begin and end callbacks; while either
     * is set, MoveListener sends no translation.
     */
    private boolean rotating = false;
    private boolean scaling = false;
    private GestureDetector mDoubleGestureDetector;
    private IMapTouchHandlerCallBack notify;
    private IndoorMapView.OnMapTouchListener userTouchListener;
    /**
     * Bound to the main looper, so delayed single-tap delivery runs on the main thread whatever
     * thread feeds touch events.
     */
    private Handler mHandler;
    /**
     * A single reused instance, so removeCallbacks in onDoubleTap can find and cancel the pending
     * tap.
     */
    private SingleTapUpRunnable mSingleTapUpRunnable;
    private onMoveListener mOnMoveListener;

    public MapTouchHandlers(Context context, IMapTouchHandlerCallBack notify) {
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        mRotateDetector = new RotateGestureDetector(context, new RotateListener());
        mMoveDetector = new MoveGestureDetector(context, new MoveListener());
        mDoubleGestureDetector = new GestureDetector(context, new DoubleGestureListener());
        this.notify = notify;
        mSingleTapUpRunnable = new SingleTapUpRunnable();
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void setIMapTouchHandlerCallBack(IMapTouchHandlerCallBack callBack) {
        this.notify = callBack;
    }


    public void setOnMapTouchListener(IndoorMapView.OnMapTouchListener userTouchListener) {
        this.userTouchListener = userTouchListener;
    }


    public void setonMoveListener(onMoveListener onMoveListener) {
        mOnMoveListener = onMoveListener;
    }


    public void setUserActionListener(UserActionListener userActionListener) {
        mUserActionListener = userActionListener;
    }


    public boolean onTouchEvent(MotionEvent event) {
        // Every detector sees every event, since each keeps its own tracking state; returning true
        // keeps the view receiving the rest of a gesture after ACTION_DOWN.
        mScaleDetector.onTouchEvent(event);

        mRotateDetector.onTouchEvent(event);
        mMoveDetector.onTouchEvent(event);


        mDoubleGestureDetector.onTouchEvent(event);

        if (userTouchListener != null) {
            userTouchListener.onTouch(event);
        }

        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            scaling = true;
            return super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            scaling = false;
            super.onScaleEnd(detector);
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (notify != null) {
                // getScaleFactor is relative to the previous scale event: fingers moving from 100
                // to 105 px apart give 1.05. Returning true tells the detector the step was used,
                // so the next factor starts from here.
                notify.updateScale(detector.getScaleFactor());
            }
            return true;
        }
    }

    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        @Override
        public boolean onRotateBegin(RotateGestureDetector detector) {
            rotating = true;
            return super.onRotateBegin(detector);
        }

        @Override
        public void onRotateEnd(RotateGestureDetector detector) {
            rotating = false;
            super.onRotateEnd(detector);
        }

        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            if (notify != null) {
                // Forwards the degree delta reported by the rotate detector for this event.
                notify.updateRotate(detector.getRotationDegreesDelta());
            }
            return true;
        }
    }

    private class SingleTapUpRunnable implements Runnable {

        private ScreenPointInfo mPointInfo;

        public void setCurrentScreenPointInfo(ScreenPointInfo pointInfo) {
            this.mPointInfo = pointInfo;
        }

        @Override
        public void run() {
            ArrayList<PoiMapCell> coll = new ArrayList<PoiMapCell>();
            // The cell list is copied before the size check, and this copy is what the listener
            // receives.
            coll.addAll(mPointInfo.getPoiMapCells());
            if (mPointInfo.size() == 0) {
                return;
            }
            if (mUserActionListener != null) {

                mUserActionListener.onSingleTapUp(mPointInfo.getCurrentMapPoint(),
                        mPointInfo.getFloorNum(), coll);

            }

        }


    }

    private class DoubleGestureListener extends GestureDetector.SimpleOnGestureListener {
        private int width;
        private int heigth;

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (notify != null) {
                // A double tap zooms by a fixed factor of 2 and cancels the single-tap delivery
                // still waiting from the first tap.
                notify.updateScale(2.0f);
            }
            mHandler.removeCallbacks(mSingleTapUpRunnable, null);
            return true;
        }

        public boolean onSingleTapUp(MotionEvent e) {
            // graphPoint2POI returns null when the engine is not ready; a miss posts nothing and
            // returns false.
            ScreenPointInfo info = JniGLMapRenderer.graphPoint2POI(e.getX(), e.getY());
            if (info == null || info.size() == 0) {
                return false;
            }
            mSingleTapUpRunnable.setCurrentScreenPointInfo(info);
            // Posted for the double-tap timeout rather than run directly, so a second tap's
            // onDoubleTap can still remove it.
            mHandler.postDelayed(mSingleTapUpRunnable, ViewConfiguration.getDoubleTapTimeout());

            return true;
        }


        @Override
        public void onLongPress(MotionEvent e) {
            // Same lookup as a single tap, but delivered at once, since no later gesture needs to
            // cancel it.
            ScreenPointInfo info = JniGLMapRenderer
                    .graphPoint2POI(e.getX(), e.getY());
            if (info == null || info.size() == 0) {
                return;
            }
            PointD curPoint = info.getCurrentMapPoint();
            ArrayList<PoiMapCell> coll = new ArrayList<PoiMapCell>();
            coll.addAll(info.getPoiMapCells());

            if (mUserActionListener != null) {

                mUserActionListener.onLongPressed(curPoint, info.getFloorNum(), coll);

            }
            super.onLongPress(e);
        }

        public void setScreenWidth(int width) {
            this.width = width;
        }

        public void setScreenHeight(int heigth) {
            this.heigth = heigth;
        }


        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {

            // Only signals that a move happened, passing null; the actual pan comes from
            // MoveListener.
            if (mOnMoveListener != null) {
                mOnMoveListener.onMove(null);
            }
            return false;
        }
    }



    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMoveBegin(MoveGestureDetector detector) {
            return true;
        }

        @Override
        public boolean onMove(MoveGestureDetector detector) {

            // Pans are dropped while pinching or rotating, so two-finger gestures do not also
            // shift the map.
            if (rotating || scaling) {
                return true;
            }
            // The focus delta is passed on unchanged; any axis flip is left to the callback.
            PointF d = detector.getFocusDelta();
            if (notify != null) {
                notify.updateTranslate(d.x, d.y);
            }

            return true;
        }
    }

    /**
     * Receives gesture results: translation deltas, incremental scale factors and rotation deltas.
     */
    public interface IMapTouchHandlerCallBack {
        void updateTranslate(float  deltaX, float deltaY);
        void updateScale(float  scale);
        void updateRotate(float delta);
    }






}
