/*
 * ViewPager whose swipe paging can be turned off with setScrollable; swiping is on by default.
 */
package com.calteno.explore.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    private boolean isScroll = true;

    public NoScrollViewPager(Context context) {
        this(context, null);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, both touch hooks return false without running the ViewPager code, so
        // swipes are neither intercepted nor used to change pages.
        return isScroll ? super.onInterceptTouchEvent(ev) : isScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isScroll ? super.onTouchEvent(ev) : isScroll;
    }

    //设置是否支持（是否拦截事件）
    public void setScrollable(boolean scrollable) {
        isScroll = scrollable;
    }

}
