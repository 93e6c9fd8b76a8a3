/*
 * Draws a map scale bar: a line with end ticks and a label in meters, sized to between 100 and 200
 * pixels. setMapView registers the widget as the map's scale listener; each callback stores the
 * value and requests a redraw, and onDraw asks the map view how many meters one dp-converted pixel
 * covers to size the bar.
 */
package com.sylevia.indoormap.mapview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sylevia.indoormap.util.IndoorUtility;

public class IndoorScaleWidget extends View implements IndoorMapView.OnScaleListener {

    private Context mContext;
    private Paint mPaint;
    private String mStrScale = "0米";
    private float mCurrentScaleWidth = 60.0f;
    private float mCurrentScaleValue = 60.0f;
    private float mCurrentScaleMeters = 60.0f;
    /**
     * Stays 0 until the first scale callback, and onDraw draws nothing while it is 0.
     */
    private float mScaleValue = 0.0f;
    private IndoorMapView mIMap = null;

    /**
     * Must run before the first scale callback, because onDraw calls mIMap.
     */
    public void setMapView(IndoorMapView mapView) {
        mIMap = mapView;
        mIMap.setOnScaleListener(this);
    }

    public IndoorScaleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        if(mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.FILL);   //实心
            mPaint.setTextSize(IndoorUtility.dipTopx(mContext, 10));
            mPaint.setStrokeWidth(2);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 刷新scale控件
     */
    public void validateIndoorScale(float v) {

        mScaleValue = v;
        // postInvalidate lets the callback arrive from a thread other than the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mScaleValue == 0) return;

        // scaleCnt: bar width in pixels, scaleM: meters represented by the bar
        float scaleCnt = 1;
        float scaleM = 20.0f;

        // pxlvl is meters per pixel, and the loops double or halve both values until the bar is
        // within 100–200 px. With 0.05 the bar starts at 400 px and ends at 200 px for 40 m; with
        // 0.5 it grows 40 → 80 → 160 px for 80 m.
        float pxlvl = mIMap.convertPixelsToMeters(IndoorUtility.dipTopx(mContext,scaleCnt));
        scaleCnt = scaleM/pxlvl;
        while (scaleCnt < 100) {
            scaleCnt *= 2;
            scaleM *= 2;
        }
        while (scaleCnt > 200) {
            scaleCnt *= 0.5;
            scaleM /= 2;
        }
        mCurrentScaleWidth = mCurrentScaleValue = scaleCnt;
        mStrScale = String.format("%d米",(int)scaleM);
        if (mCurrentScaleMeters == 0 || mStrScale.length() < 1) return;
        // Three segments starting 10 dp from the left: a tick at the left, the bar at 12.5 dp
        // high, and a tick at the right end.
        float[] lines = new float[] {
                IndoorUtility.dipTopx(mContext,10), IndoorUtility.dipTopx(mContext,10),
                IndoorUtility.dipTopx(mContext,10), IndoorUtility.dipTopx(mContext,13),
                IndoorUtility.dipTopx(mContext,10), IndoorUtility.dipTopx(mContext,12.5f),
                IndoorUtility.dipTopx(mContext,10) + mCurrentScaleWidth, IndoorUtility.dipTopx(mContext,12.5f),
                IndoorUtility.dipTopx(mContext,10) + mCurrentScaleWidth, IndoorUtility.dipTopx(mContext,10),
                IndoorUtility.dipTopx(mContext,10) + mCurrentScaleWidth, IndoorUtility.dipTopx(mContext,13)
        };

        canvas.save();
        canvas.drawText(mStrScale, IndoorUtility.dipTopx(mContext,20), IndoorUtility.dipTopx(mContext,10), mPaint);
        canvas.drawLines(lines,mPaint);
        canvas.restore();
    }

    @Override
    public void onScale(float val) {
        validateIndoorScale(val);
    }
}
