// Stand-in for a marker on the AMap map: keeps the values it was added with; destroy() takes it off the map.
package com.amap.api.maps.model;

public class Marker {

    private final LatLng position;
    private final String title;
    private final String snippet;
    private final BitmapDescriptor icon;
    private Runnable remover;

    /** Made by the stand-in map from the options as they were when added; remover takes it off the map. */
    public Marker(MarkerOptions options, Runnable remover) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.icon = options.getIcon();
        this.remover = remover;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void destroy() {
        if (remover != null) {
            Runnable r = remover;
            remover = null;
            r.run();
        }
    }
}
