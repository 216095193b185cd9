/*
 * Returns the device model name from Build.MODEL.
 */
package com.garderio.repairmerchant.utils;

import android.os.Build;

/**
 * des:系统信息工具
 */
public class SystemUtil {

    /**
     * 手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }
}
