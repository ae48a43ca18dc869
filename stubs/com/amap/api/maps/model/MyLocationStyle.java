// Stand-in for AMap maps' MyLocationStyle: the colours of the accuracy circle around the device's position.
// The stand-in map has one behaviour, LOCATE: it moves the camera to the first fix.
package com.amap.api.maps.model;

public class MyLocationStyle {
    public static final int LOCATION_TYPE_LOCATE = 1;

    private int strokeColor = 0xFF3A8CFF;
    private int radiusFillColor = 0x263A8CFF;

    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getRadiusFillColor() {
        return radiusFillColor;
    }
}
