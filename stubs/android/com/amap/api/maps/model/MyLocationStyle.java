// Stand-in for AMap's my-location dot style.
package com.amap.api.maps.model;

public class MyLocationStyle {

    /** Locate once and centre the map on the fix. */
    public static final int LOCATION_TYPE_LOCATE = 1;

    private int myLocationType;
    private BitmapDescriptor myLocationIcon;
    private int strokeColor;
    private float strokeWidth;
    private int radiusFillColor;

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.myLocationIcon = icon;
        return this;
    }

    /**
     * This stub keeps the stroke and fill values but never draws them; AMap uses them for the
     * accuracy circle around the dot.
     */
    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return myLocationIcon;
    }
}
