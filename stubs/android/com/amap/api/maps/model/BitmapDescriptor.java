// Stand-in for AMap's marker/location icon: refers to a drawable resource.
package com.amap.api.maps.model;

public class BitmapDescriptor {

    private final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    /** The drawable resource the stand-in map draws. */
    public int getResId() {
        return resId;
    }
}
