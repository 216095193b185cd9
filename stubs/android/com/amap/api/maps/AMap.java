// Stand-in for the AMap map controller: keeps markers, circles, camera and listeners; the my-location fix comes from the AMap location stand-in (Android's LocationManager).
package com.amap.api.maps;

import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AMap {

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private OnMyLocationChangeListener myLocationChangeListener;
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener infoWindowClickListener;
    private AMapLocationClient locationClient;
    private Marker myLocationMarker;
    private LatLng cameraTarget;
    private float zoom = 10f;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        if (style != null) {
            this.myLocationStyle = style;
        }
    }

    /** Turning it on locates the device (once for LOCATION_TYPE_LOCATE) and shows the my-location dot. */
    public void setMyLocationEnabled(boolean enabled) {
        stopLocating();
        if (!enabled) {
            removeMyLocationMarker();
            return;
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(myLocationStyle.getMyLocationType() == MyLocationStyle.LOCATION_TYPE_LOCATE);
        locationClient = new AMapLocationClient(mapView.getContext());
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(this::onFix);
        locationClient.startLocation();
    }

    public void moveCamera(CameraUpdate update) {
        if (update != null) {
            // Only the zoom changes in this stub; in AMap, a camera update can also move the
            // target, tilt and bearing.
            zoom = update.zoom;
            mapView.refresh();
        }
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        this.myLocationChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        this.infoWindowClickListener = listener;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        mapView.refresh();
        return circle;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker[] holder = new Marker[1];
        Marker marker = new Marker(options, () -> removeMarker(holder[0]));
        holder[0] = marker;
        markers.add(marker);
        mapView.addMarkerView(marker);
        return marker;
    }

    /** The circles added to the map (stand-in accessor, so a test can see them). */
    public List<Circle> getCircles() {
        return Collections.unmodifiableList(new ArrayList<>(circles));
    }

    // ---- used by the stand-in MapView ----

    List<Circle> circles() {
        return circles;
    }

    float zoom() {
        return zoom;
    }

    LatLng cameraTarget() {
        if (cameraTarget != null) {
            return cameraTarget;
        }
        if (!markers.isEmpty()) {
            return markers.get(0).getPosition();
        }
        return new LatLng(0, 0);
    }

    /** A tap on a marker: the listener first; unless it consumed the tap, the info window opens. */
    void onMarkerTapped(Marker marker) {
        boolean consumed = markerClickListener != null && markerClickListener.onMarkerClick(marker);
        if (!consumed) {
            View window = null;
            if (infoWindowAdapter != null) {
                window = infoWindowAdapter.getInfoWindow(marker);
                if (window == null) {
                    window = infoWindowAdapter.getInfoContents(marker);
                }
            }
            mapView.showInfoWindow(marker, window);
        }
    }

    void onInfoWindowTapped(Marker marker) {
        if (infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    void stopLocating() {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    private void removeMarker(Marker marker) {
        markers.remove(marker);
        mapView.removeMarkerView(marker);
    }

    private void removeMyLocationMarker() {
        if (myLocationMarker != null) {
            mapView.removeMarkerView(myLocationMarker);
            myLocationMarker = null;
        }
    }

    private void onFix(AMapLocation fix) {
        Bundle extras = fix.getExtras() != null ? new Bundle(fix.getExtras()) : new Bundle();
        extras.putInt("errorCode", fix.getErrorCode());
        extras.putString("errorInfo", fix.getErrorInfo());
        extras.putInt("locationType", fix.getErrorCode() == AMapLocation.LOCATION_SUCCESS ? 1 : 0);
        fix.setExtras(extras);
        if (fix.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            LatLng position = new LatLng(fix.getLatitude(), fix.getLongitude());
            removeMyLocationMarker();
            myLocationMarker = new Marker(new MarkerOptions().position(position)
                    .icon(myLocationStyle.getMyLocationIcon()), this::removeMyLocationMarker);
            mapView.addMarkerView(myLocationMarker);
            cameraTarget = position;
            mapView.refresh();
        }
        if (myLocationChangeListener != null) {
            myLocationChangeListener.onMyLocationChange(fix);
        }
    }
}
