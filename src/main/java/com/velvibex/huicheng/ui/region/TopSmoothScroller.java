/*
 * Smooth scroller for RecyclerView that moves five times faster than the default and stops with
 * the target's leading edge aligned to the list's start.
 */
package com.velvibex.huicheng.ui.region;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class TopSmoothScroller extends LinearSmoothScroller {
    TopSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // The base value is milliseconds per pixel, so dividing it by 5 cuts the scroll time to a
        // fifth.
        return super.calculateSpeedPerPixel(displayMetrics)/5;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return LinearSmoothScroller.SNAP_TO_START;
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return LinearSmoothScroller.SNAP_TO_START;
    }
}
