/*
 * An ImageView that draws a compass bitmap turned opposite to the map's rotation. Once attached
 * through setMapView, it receives map angles in radians, converts them to degrees, reduces them
 * modulo 360 and schedules a redraw. onDraw rotates the canvas about the view centre measured in
 * onMeasure. Nothing is drawn until a compass resource has been set.
 */
package com.sylevia.indoormap.mapview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sylevia.indoormap.util.LogHelper;

public class IndoorCompassWidget extends ImageView implements IndoorMapView.CompassAngleChangeListener {

  private float mCurRotationAngle = 0;
  private int mCompassBitmapId = 0;
  private int mCenterX = 0;
  private int mCenterY = 0;

  private String TAG = "wmh";

  private IndoorMapView mIMap = null;

  /**
   * Registers this widget as the map's angle listener; passing null clears the stored map but
   * leaves any earlier registration in place.
   */
  public void setMapView(IndoorMapView mapView) {
    this.mIMap = mapView;
    if (null != this.mIMap) {
      this.mIMap.setOnCompassAngleChangeListener(this);
    }
  }

  public IndoorCompassWidget(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // The pivot is half the measured size, so a 120x80 view rotates about (60, 40).
    mCenterX = this.getMeasuredWidth() >> 1;
    mCenterY = this.getMeasuredHeight() >> 1;
  }

  public void setIndoorCompassResource(int compassBitmapID) {
    this.mCompassBitmapId = compassBitmapID;
    setImageResource(compassBitmapID);
  }

  private float mRotationDegrees = 0;

  public void validateIndoorCompass(float curRotationAngle) {

    mRotationDegrees = curRotationAngle;
    // Java's % keeps the sign, so -450 becomes -90 and 725 becomes 5.
    mRotationDegrees = mRotationDegrees % 360;
    this.mCurRotationAngle = mRotationDegrees;
    // postInvalidate schedules the redraw and, unlike invalidate, may be called from a thread
    // other than the UI thread.
    this.postInvalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (this.mCompassBitmapId == 0) {
      return;
    }
    canvas.save();
    // The image turns by the negated map angle, so a map at 30 degrees shows the compass at -30;
    // save and restore keep this rotation out of later drawing.
    canvas.rotate(-1 * mCurRotationAngle, mCenterX, mCenterY);
    super.onDraw(canvas);
    canvas.restore();
  }

  @Override
  public void onAngleChange(float angle) {
    // radians to degrees
    float du = (angle * 180) / 3.1415925f;
    // For example, an angle of about 1.5708 radians becomes about 90 degrees before being applied.
    validateIndoorCompass(du);
    LogHelper.print(TAG, "IndoorCompassWidget.angle=" + angle + ", du=" + du);
  }
}
