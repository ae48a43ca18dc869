// Stand-in for AMap maps' Marker: a marker on a stand-in map, which it leaves on remove().
package com.amap.api.maps.model;

import android.view.View;

import java.util.Collection;

public class Marker {
    private final Collection<Marker> map;
    private final View view;
    /**
     * The icon and draggability are fixed at creation in this stub, while AMap's Marker can change
     * both later through setIcon and setDraggable.
     */
    private final BitmapDescriptor icon;
    private final boolean draggable;
    private LatLng position;

    public Marker(MarkerOptions options, Collection<Marker> map, View view) {
        this.map = map;
        this.view = view;
        this.icon = options.getIcon();
        this.draggable = options.isDraggable();
        this.position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        view.invalidate();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void remove() {
        map.remove(this);
        view.invalidate();
    }
}
