/*
 * Keeps AMap location updates running while the service is started and broadcasts every successful
 * fix on EventBus. onCreate builds one client that repeats high-accuracy requests every
 * LOCATION_INTERVAL. onStartCommand starts that client, and onDestroy releases it. Subscribers
 * receive a CommonEnity tagged EVENT_LOCATION that carries the AMapLocation. Failed fixes are
 * dropped, so no event means no usable position.
 */
package com.garderio.repairmerchant.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.garderio.repairmerchant.bean.CommonEnity;

import org.greenrobot.eventbus.EventBus;

/**
 * des:后台持续定位。启动后按 LOCATION_INTERVAL 取定位，每个成功的定位以
 * CommonEnity("location", AMapLocation) 事件发到 EventBus；服务停止时停止定位。
 */
public class LocationService extends Service implements AMapLocationListener {

    public static final String EVENT_LOCATION = "location";
    /**
     * In milliseconds: 60 * 1000 gives one update per minute.
     */
    private static final long LOCATION_INTERVAL = 60 * 1000;

    private AMapLocationClient mLocationClient;

    @Override
    public void onCreate() {
        super.onCreate();
        mLocationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(false);
        option.setInterval(LOCATION_INTERVAL);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started again while running: the client keeps its running request.
        mLocationClient.startLocation();
        // Sticky: if the process is killed, Android recreates the service and calls this again
        // with a null intent, which this method never reads, so location simply restarts.
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            EventBus.getDefault().post(new CommonEnity<>(EVENT_LOCATION, location));
        }
    }

    @Override
    public void onDestroy() {
        mLocationClient.onDestroy();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
