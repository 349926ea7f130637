/*
 * Closes the activity when a touch starts within 24 dp of the left edge and lifts more than a
 * third of the screen width to the right of where it started. The start x is kept from ACTION_DOWN
 * to ACTION_UP, with -1 meaning no edge swipe is in progress.
 */
package com.quavavel.libs.widget.swipeback;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

/**
 * <p/>
 * 从屏幕左边缘向右滑动关闭页面
 * <br/>
 */
public class SwipeBackActivity extends AppCompatActivity {

    private static final int EDGE_DP = 24;

    private boolean mSwipeBackEnable = true;
    private float mDownX = -1;

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mSwipeBackEnable) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // At density 2 the edge is 48 px: a down at x 30 is kept, while one at x 60 stores
                // -1.
                mDownX = ev.getX() <= EDGE_DP * getResources().getDisplayMetrics().density ? ev.getX() : -1;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mDownX >= 0) {
                float distance = ev.getX() - mDownX;
                mDownX = -1;
                // 滑过屏幕宽度的三分之一即关闭
                if (distance > getResources().getDisplayMetrics().widthPixels / 3f) {
                    finish();
                    // The up event that closes the screen isn't passed on to child views.
                    return true;
                }
            }
        }
        // Move events aren't intercepted, so child views still scroll during the swipe.
        return super.dispatchTouchEvent(ev);
    }
}
