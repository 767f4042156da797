package com.velvibex.huicheng;

/**
 * CircleProgressBar's attribute array, in the index order its initAttrs reads (sorted by id, as
 * obtainStyledAttributes needs).
 */
public final class Styleables {
    public static final int[] CircleProgressBar = {
        R.attr.backgroundColor, R.attr.backgroundWidth, R.attr.maxValue, R.attr.prefix,
        R.attr.progressColor, R.attr.progressText, R.attr.progressTextColor, R.attr.roundCap,
        R.attr.strokeWidth, R.attr.suffix, R.attr.valueTextSize
    };
}
