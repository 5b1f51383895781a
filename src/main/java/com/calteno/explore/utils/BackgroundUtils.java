package com.calteno.explore.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import unnamed.DeviceUtils2;

public class BackgroundUtils {
    // a rounded background (corner radii in dp: top left, top right, bottom right, bottom left) with a pressed color, and a ripple if asked
    public static void setRippleBackground(Context context, View view, int[] radii, @ColorRes int normalColor, @ColorRes int pressedColor,
                                           boolean ripple, @ColorRes int rippleColor) {
        if (context == null || view == null) {
            return;
        }
        GradientDrawable normal = roundRect(context, radii, normalColor);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, roundRect(context, radii, pressedColor));
        states.addState(new int[0], normal);
        view.setBackground(ripple ? new RippleDrawable(ColorStateList.valueOf(ContextCompat.getColor(context, rippleColor)), states, normal) : states);
    }

    public static void applyStyle(Context context, View view, int[] radii, @ColorRes int normalColor, @ColorRes int pressedColor) {
        setRippleBackground(context, view, radii, normalColor, pressedColor, false, 0);
    }

    public static void setGradientBackground(Context context, View view, @ColorRes int startColor, @ColorRes int endColor) {
        view.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{ContextCompat.getColor(context, startColor), ContextCompat.getColor(context, endColor)}));
    }

    private static GradientDrawable roundRect(Context context, int[] radii, @ColorRes int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(context, color));
        float[] corners = new float[8];
        for (int i = 0; i < corners.length; i++) {
            corners[i] = DeviceUtils2.dpToPx(context, radii[i / 2]);
        }
        drawable.setCornerRadii(corners);
        return drawable;
    }
}
