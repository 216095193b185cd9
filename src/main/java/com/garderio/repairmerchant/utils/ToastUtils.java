/*
 * Shows short toasts, either at the default position or centred, plus the fixed network-failure
 * message used after failed requests.
 */
package com.garderio.repairmerchant.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * des:Toast工具类
 */
public class ToastUtils {

    private static final String ERROR_MESSAGE = "网络连接失败，请稍后重试";

    /**
     * 屏幕中间显示的提示
     */
    public static void showCustomToast(Context context, String message) {
        // The application context is used so that the toast holds no activity that may finish
        // while it shows. Any context can be passed in.
        Toast toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 普通提示
     */
    public static void showTextToast(Context context, String message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 请求失败（无响应或响应无法解析）时的提示
     */
    public static void showErrorMessage(Context context) {
        showCustomToast(context, ERROR_MESSAGE);
    }
}
