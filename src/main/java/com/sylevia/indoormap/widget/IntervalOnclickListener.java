/*
 * Debounces clicks: a click posts the click task and starts a timer, and later clicks are ignored
 * until the timer reopens the gate. With an interval of zero or less the gate never closes.
 */
package com.sylevia.indoormap.widget;

import android.os.Handler;
import android.view.View;

/**
 * 单击抖动事件
 */
public class IntervalOnclickListener implements View.OnClickListener {

    Handler  mHandler;
    Runnable mClickRunnable;
    boolean  mIsResponsed       = true;
    long     mIntervalResponsedTime = 500; // 默认抖动时间为500ms

    Runnable mTimeRunnable      = new Runnable() {

        @Override
        public void run() {
            // 移除任务队列
            mHandler.removeCallbacks(mClickRunnable);
            mHandler.removeCallbacks(mTimeRunnable);
            mIsResponsed = true;
        }
    };

    /**
     * The no-argument Handler binds to the current thread's Looper, so construct this on a Looper
     * thread, usually the main thread.
     */
    public IntervalOnclickListener(Runnable doClickRunnable, long intervalResponsedTime) {
        mHandler = new Handler();
        this.mClickRunnable = doClickRunnable;
        this.mIntervalResponsedTime = intervalResponsedTime;
    }

    @Override
    public void onClick(View v) {
        if (mIsResponsed) {
            if (mIntervalResponsedTime > 0) {
                mIsResponsed = false;
                // Example: with 500 ms, a second click at 200 ms is dropped.
                mHandler.postDelayed(mTimeRunnable, mIntervalResponsedTime);
            }
            mHandler.post(mClickRunnable);
        }

    }

}
