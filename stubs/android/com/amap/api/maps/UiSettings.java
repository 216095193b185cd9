// Stand-in for AMap's map controls settings (the stand-in map draws no controls; the values are kept).
package com.amap.api.maps;

public class UiSettings {

    private boolean myLocationButtonEnabled = true;
    private int zoomPosition;

    public void setMyLocationButtonEnabled(boolean enabled) {
        this.myLocationButtonEnabled = enabled;
    }

    public void setZoomPosition(int position) {
        this.zoomPosition = position;
    }
}
