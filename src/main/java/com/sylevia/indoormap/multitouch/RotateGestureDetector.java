package com.sylevia.indoormap.multitouch;

import android.content.Context;
import android.view.MotionEvent;

/**
 * 旋转手势：两指连线的方向每变化一次，报告相对上次转过的角度(度，逆时针为正)
 */
public class RotateGestureDetector {

	public interface OnRotateGestureListener {
		boolean onRotateBegin(RotateGestureDetector detector);

		boolean onRotate(RotateGestureDetector detector);

		void onRotateEnd(RotateGestureDetector detector);
	}

	public static class SimpleOnRotateGestureListener implements OnRotateGestureListener {
		public boolean onRotateBegin(RotateGestureDetector detector) {
			return true;
		}

		public boolean onRotate(RotateGestureDetector detector) {
			return false;
		}

		public void onRotateEnd(RotateGestureDetector detector) {
		}
	}

	private final OnRotateGestureListener mListener;
	private boolean mInProgress = false;
	private double mPrevAngle;
	private float mRotationDegreesDelta;

	public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
		mListener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() == 2) {
				mPrevAngle = angle(event);
				mRotationDegreesDelta = 0;
				mInProgress = mListener.onRotateBegin(this);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mInProgress && event.getPointerCount() >= 2) {
				double current = angle(event);
				double delta = mPrevAngle - current;
				// 跨越±180度时取较小的转角
				if (delta > 180) {
					delta -= 360;
				} else if (delta < -180) {
					delta += 360;
				}
				mRotationDegreesDelta = (float) delta;
				if (mListener.onRotate(this)) {
					mPrevAngle = current;
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			if (event.getPointerCount() == 2) {
				end();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			end();
			break;
		}
		return true;
	}

	private void end() {
		if (mInProgress) {
			mListener.onRotateEnd(this);
			mInProgress = false;
		}
	}

	/**
	 * 相对上一次事件转过的角度(度)
	 */
	public float getRotationDegreesDelta() {
		return mRotationDegreesDelta;
	}

	private static double angle(MotionEvent event) {
		return Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
	}
}
