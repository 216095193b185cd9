/*
 * Converts density-independent pixels to pixels with the context's display metrics; for example,
 * 10 dp at density 2.0 gives 20 px.
 */
package com.garderio.repairmerchant.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * des:设备相关工具
 */
public class TDevice {

    /**
     * dp 转 px
     */
    public static float dp2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
