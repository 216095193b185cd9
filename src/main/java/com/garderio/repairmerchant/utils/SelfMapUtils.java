/*
 * Takes a single AMap location fix and delivers it to a caller's Handler. getInstance keeps one
 * instance and replaces it when it is asked with a different application context. Each
 * startLocation call creates its own client, so overlapping calls share no state. The listener
 * frees that client and then sends a message whose obj is the fix, or null when the fix failed, so
 * the handler must check obj for null.
 */
package com.garderio.repairmerchant.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * des:高德单次定位。startLocation 取一次定位，把结果（AMapLocation，失败时为 null）作为 msg.obj 发给传入的 Handler。
 */
public class SelfMapUtils {

    private static SelfMapUtils sInstance;

    private final Context mContext;

    private SelfMapUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    public static SelfMapUtils getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new SelfMapUtils(context);
        }
        return sInstance;
    }

    public void startLocation(final Handler handler) {
        final AMapLocationClient locationClient = new AMapLocationClient(mContext);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // One answer per request: the client is let go after the first fix or error.
                locationClient.onDestroy();
                Message message = handler.obtainMessage();
                // A fix that carries an error code is sent as null, so callers never see a failed
                // AMapLocation.
                message.obj = location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS
                        ? location : null;
                handler.sendMessage(message);
            }
        });
        locationClient.startLocation();
    }
}
