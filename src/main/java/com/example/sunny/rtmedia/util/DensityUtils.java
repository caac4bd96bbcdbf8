/*
 * Converts dp to pixels with the display density of the context's resources, truncating the
 * result: 1.5 dp at density 3.0 gives 4 px.
 */
package com.example.sunny.rtmedia.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * 尺寸单位转换
 */
public class DensityUtils {

    /**
     * dp转px
     */
    public static int dp2px(Context context, float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
                context.getResources().getDisplayMetrics());
    }
}
