/*
 * Reads the installed package's version name through PackageManager and gives an empty string
 * instead of null on any miss.
 */
package com.garderio.repairmerchant.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * des:应用信息工具
 */
public class AppUtils {

    /**
     * 当前安装包的版本名，取不到时为 ""
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName is null when the manifest sets none.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
