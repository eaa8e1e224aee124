package com.lorvovex.volleyball_scoreboard;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener that reports a vertical swipe: onSwipeTop when the finger is lifted above the
 * point where it went down, onSwipeBottom when below. Moves shorter than the touch slop are
 * ignored.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    private final int mTouchSlop;
    private float mDownY;

    public OnSwipeTouchListener(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float diffY = event.getY() - mDownY;
            if (diffY < -mTouchSlop) {
                onSwipeTop();
            } else if (diffY > mTouchSlop) {
                onSwipeBottom();
            }
        }
        return true;
    }
}
