// Stand-in for a circle overlay on the AMap map: keeps the values it was added with.
package com.amap.api.maps.model;

public class Circle {

    private final LatLng center;
    private final double radius;
    private final int strokeColor;
    private final float strokeWidth;

    /** Made by the stand-in map from the options as they were when added. */
    public Circle(CircleOptions options) {
        this.center = options.getCenter();
        this.radius = options.getRadius();
        this.strokeColor = options.getStrokeColor();
        this.strokeWidth = options.getStrokeWidth();
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }
}
