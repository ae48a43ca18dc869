// Stand-in for AMap maps' MarkerOptions: what AMap.addMarker places. The stand-in map never rotates, so
// flat and upright markers look the same; it shows no info windows, so title and snippet are ignored.
package com.amap.api.maps.model;

public class MarkerOptions {
    private LatLng position;
    private boolean draggable;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions setFlat(boolean flat) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public boolean isDraggable() {
        return draggable;
    }
}
