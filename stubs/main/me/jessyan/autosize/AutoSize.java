package me.jessyan.autosize;

import android.app.Activity;

/** Stand-in for AndroidAutoSize (not served here): adapts an activity's resources, see AutoSizeCompat. */
public final class AutoSize {
    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
        AutoSizeCompat.autoConvertDensity(activity.getResources(), sizeInDp, isBaseOnWidth);
    }
}
