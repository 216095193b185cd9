// Stand-in for AMap's location fix: an android.location.Location plus the region codes and an error code.
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

/**
 * A fix taken from Android's LocationManager. The region codes come from the fix's extras
 * ("adCode", "cityCode"), so a test that sets the location also sets them; without them they
 * are empty.
 */
public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;
    /** No location permission granted. */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    /** No location provider (GPS or network) is enabled. */
    public static final int ERROR_CODE_FAILURE_NO_PROVIDER = 13;
    /** No fix arrived in time. */
    public static final int ERROR_CODE_FAILURE_NO_FIX = 14;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapLocation(String provider) {
        super(provider);
    }

    static AMapLocation error(int code, String info) {
        AMapLocation location = new AMapLocation("lbs");
        location.errorCode = code;
        location.errorInfo = info;
        return location;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getAdCode() {
        return extra("adCode");
    }

    public String getCityCode() {
        return extra("cityCode");
    }

    private String extra(String key) {
        Bundle extras = getExtras();
        String value = extras == null ? null : extras.getString(key);
        return value == null ? "" : value;
    }
}
