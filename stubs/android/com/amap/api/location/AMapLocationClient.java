// Stand-in for AMap's location client: a device that takes its fixes from Android's LocationManager.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * startLocation answers on the main thread: first with the newest last known fix of the chosen
 * providers, then with each update (once-mode stops after the first fix). Without permission or
 * an enabled provider the listener gets an AMapLocation with an error code; if no fix arrives
 * within FIX_TIMEOUT_MS it gets ERROR_CODE_FAILURE_NO_FIX.
 */
public class AMapLocationClient {

    private static final long FIX_TIMEOUT_MS = 30000;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;
    private boolean gotFix;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (started && !gotFix) {
                report(AMapLocation.error(AMapLocation.ERROR_CODE_FAILURE_NO_FIX, "no location fix"));
                if (option.isOnceLocation()) {
                    stopLocation();
                }
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        gotFix = false;
        handler.post(this::locate);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(timeout);
        if (locationManager != null) {
            try {
                locationManager.removeUpdates(updates);
            } catch (SecurityException ignored) {
            }
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void locate() {
        if (!started) {
            return;
        }
        if (!hasPermission()) {
            report(AMapLocation.error(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "no location permission"));
            stopLocation();
            return;
        }
        List<String> providers = providers();
        // With both Android providers off this always reports ERROR_CODE_FAILURE_NO_PROVIDER; the
        // real AMap SDK can still locate from Wi-Fi and cell data through its own service.
        if (locationManager == null || providers.isEmpty()) {
            report(AMapLocation.error(AMapLocation.ERROR_CODE_FAILURE_NO_PROVIDER, "location providers are off"));
            stopLocation();
            return;
        }
        try {
            Location best = null;
            for (String provider : providers) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
            if (best != null) {
                deliver(best);
                if (!started) {
                    return;
                }
            }
            for (String provider : providers) {
                locationManager.requestLocationUpdates(provider, option.getInterval(), 0f, updates,
                        Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            report(AMapLocation.error(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "no location permission"));
            stopLocation();
            return;
        }
        if (!gotFix) {
            handler.postDelayed(timeout, FIX_TIMEOUT_MS);
        }
    }

    private void deliver(Location location) {
        if (!started) {
            return;
        }
        gotFix = true;
        handler.removeCallbacks(timeout);
        if (option.isOnceLocation()) {
            stopLocation();
        }
        report(new AMapLocation(location));
    }

    private void report(AMapLocation location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    private boolean hasPermission() {
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private List<String> providers() {
        List<String> result = new ArrayList<>();
        if (locationManager == null) {
            return result;
        }
        AMapLocationClientOption.AMapLocationMode mode = option.getLocationMode();
        if (mode != AMapLocationClientOption.AMapLocationMode.Battery_Saving
                && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            result.add(LocationManager.GPS_PROVIDER);
        }
        if (mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors
                && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            result.add(LocationManager.NETWORK_PROVIDER);
        }
        return result;
    }
}
