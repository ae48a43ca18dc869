// Stand-in for AMap maps' Circle: a circle on a stand-in map, which it leaves on remove().
package com.amap.api.maps.model;

import android.view.View;

import java.util.Collection;

/**
 * This circle is read-only over its options. AMap's Circle also has setters such as setRadius.
 */
public class Circle {
    private final Collection<Circle> map;
    private final View view;
    private final CircleOptions options;

    public Circle(CircleOptions options, Collection<Circle> map, View view) {
        this.options = options;
        this.map = map;
        this.view = view;
    }

    public LatLng getCenter() {
        return options.center;
    }

    public double getRadius() {
        return options.radius;
    }

    public int getFillColor() {
        return options.fillColor;
    }

    public int getStrokeColor() {
        return options.strokeColor;
    }

    public float getStrokeWidth() {
        return options.strokeWidth;
    }

    public void remove() {
        map.remove(this);
        view.invalidate();
    }
}
