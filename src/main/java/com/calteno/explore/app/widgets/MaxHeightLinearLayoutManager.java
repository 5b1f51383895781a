/*
 * Layout manager for a list whose height is capped at a number of dp, converted to pixels once in
 * the constructor.
 */
package com.calteno.explore.app.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import unnamed.DeviceUtils2;

public class MaxHeightLinearLayoutManager extends LinearLayoutManager {

    private int maxHeight = 0;

    public MaxHeightLinearLayoutManager(Context context, int dp) {
        super(context, null, 1, 0);
        maxHeight = DeviceUtils2.dpToPx(context,dp);
    }

    @Override
    public void setMeasuredDimension(Rect childrenBounds, int wSpec, int hSpec) {
        // Swapping in an AT_MOST spec lets the list take its children's height up to maxHeight,
        // whatever height the parent offered.
        super.setMeasuredDimension(childrenBounds,
                wSpec, View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
    }
}
