// Stand-in for the AMap map view: a FrameLayout that draws circles on a plain background and shows markers and info windows as child views.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapView extends FrameLayout {

    private static final int BACKGROUND = 0xFFE9EEF1;
    private static final int MARKER_FALLBACK = 0xFFE53935;

    private final AMap map = new AMap(this);
    private final Map<Marker, View> markerViews = new LinkedHashMap<>();
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View infoWindow;
    private Marker infoWindowMarker;

    public MapView(Context context) {
        super(context);
        init();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        // This stub draws no map tiles, only this flat colour, unlike AMap's MapView.
        setBackgroundColor(BACKGROUND);
        circlePaint.setStyle(Paint.Style.STROKE);
        // A tap on the map itself closes an open info window.
        setOnClickListener(v -> hideInfoWindow());
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Empty in this stub, as are onResume, onPause and onSaveInstanceState; AMap's MapView
     * creates, resumes, pauses and saves its map in these calls.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        // This stub only stops locating here; AMap's MapView releases the whole map on onDestroy.
        map.stopLocating();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    // ---- drawing ----

    void refresh() {
        requestLayout();
        invalidate();
    }

    /** Metres per pixel at the camera's zoom and latitude. */
    private double metresPerPixel() {
        double lat = Math.toRadians(map.cameraTarget().latitude);
        float density = getResources().getDisplayMetrics().density;
        return 156543.03392 * Math.cos(lat) / Math.pow(2, map.zoom()) / density;
    }

    private float screenX(LatLng p) {
        LatLng c = map.cameraTarget();
        double dx = (p.longitude - c.longitude) * 111320.0 * Math.cos(Math.toRadians(c.latitude));
        return (float) (getWidth() / 2.0 + dx / metresPerPixel());
    }

    private float screenY(LatLng p) {
        LatLng c = map.cameraTarget();
        double dy = (p.latitude - c.latitude) * 110540.0;
        return (float) (getHeight() / 2.0 - dy / metresPerPixel());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        double mpp = metresPerPixel();
        for (Circle circle : map.circles()) {
            if (circle.getCenter() == null) {
                continue;
            }
            circlePaint.setColor(circle.getStrokeColor());
            circlePaint.setStrokeWidth(circle.getStrokeWidth());
            canvas.drawCircle(screenX(circle.getCenter()), screenY(circle.getCenter()),
                    (float) (circle.getRadius() / mpp), circlePaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (Map.Entry<Marker, View> entry : markerViews.entrySet()) {
            View v = entry.getValue();
            LatLng p = entry.getKey().getPosition();
            if (p == null) {
                continue;
            }
            int x = Math.round(screenX(p));
            int y = Math.round(screenY(p));
            v.layout(x - v.getMeasuredWidth() / 2, y - v.getMeasuredHeight(), x + v.getMeasuredWidth() / 2 + v.getMeasuredWidth() % 2, y);
        }
        if (infoWindow != null && infoWindowMarker != null) {
            View anchor = markerViews.get(infoWindowMarker);
            int x = anchor != null ? (anchor.getLeft() + anchor.getRight()) / 2 : getWidth() / 2;
            int y = anchor != null ? anchor.getTop() : getHeight() / 2;
            int w = infoWindow.getMeasuredWidth();
            int h = infoWindow.getMeasuredHeight();
            infoWindow.layout(x - w / 2, y - h, x - w / 2 + w, y);
        }
    }

    // ---- markers and info windows ----

    void addMarkerView(final Marker marker) {
        ImageView view = new ImageView(getContext());
        int size = Math.round(24 * getResources().getDisplayMetrics().density);
        boolean hasIcon = false;
        if (marker.getIcon() != null) {
            try {
                view.setImageResource(marker.getIcon().getResId());
                hasIcon = view.getDrawable() != null;
            } catch (RuntimeException ignored) {
                // icon resource missing: the fallback dot below
            }
        }
        if (!hasIcon) {
            ColorDrawable dot = new ColorDrawable(MARKER_FALLBACK);
            view.setImageDrawable(dot);
            view.setLayoutParams(new LayoutParams(size, size));
        } else {
            view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        view.setContentDescription(marker.getTitle());
        view.setOnClickListener(v -> map.onMarkerTapped(marker));
        markerViews.put(marker, view);
        addView(view);
        refresh();
    }

    void removeMarkerView(Marker marker) {
        View view = markerViews.remove(marker);
        if (view != null) {
            removeView(view);
        }
        if (marker == infoWindowMarker) {
            hideInfoWindow();
        }
        refresh();
    }

    void showInfoWindow(final Marker marker, View content) {
        hideInfoWindow();
        if (content == null) {
            TextView text = new TextView(getContext());
            text.setBackgroundColor(0xFFFFFFFF);
            text.setTextColor(0xFF333333);
            text.setPadding(16, 8, 16, 8);
            String title = marker.getTitle() == null ? "" : marker.getTitle();
            text.setText(marker.getSnippet() == null ? title : title + "\n" + marker.getSnippet());
            content = text;
        }
        FrameLayout window = new FrameLayout(getContext());
        window.addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        window.setOnClickListener(v -> map.onInfoWindowTapped(marker));
        infoWindow = window;
        infoWindowMarker = marker;
        addView(window, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        refresh();
    }

    private void hideInfoWindow() {
        if (infoWindow != null) {
            removeView(infoWindow);
            infoWindow = null;
            infoWindowMarker = null;
            refresh();
        }
    }
}
