// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.MyLocationStyle): how the "my location" dot is drawn.
package com.amap.api.maps.model;

import android.graphics.Color;

public class MyLocationStyle {
    private int strokeColor = Color.argb(180, 3, 145, 255);
    private int radiusFillColor = Color.argb(40, 3, 145, 255);
    private float strokeWidth = 1f;
    private long interval = 1000;
    private int myLocationType = 1;

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    /**
     * Stored but never read here, while in the SDK it sets how often the map's built-in locating
     * runs.
     */
    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getRadiusFillColor() {
        return radiusFillColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }
}
