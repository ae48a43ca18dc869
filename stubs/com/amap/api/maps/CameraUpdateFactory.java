// Stand-in for AMap maps' CameraUpdateFactory: zoom, a whole position, or fitting bounds into the view
// less a padding in pixels (the zoom is kept while the view has no size yet).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((current, width, height) ->
                new CameraPosition(current.target, zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((current, width, height) -> position);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((current, width, height) -> {
            double west = Mercator.x(bounds.southwest.longitude, 0);
            double east = Mercator.x(bounds.northeast.longitude, 0);
            double north = Mercator.y(bounds.northeast.latitude, 0);
            double south = Mercator.y(bounds.southwest.latitude, 0);
            LatLng centre = new LatLng(Mercator.latitude((north + south) / 2, 0),
                    Mercator.longitude((west + east) / 2, 0));
            float zoom = current.zoom;
            if (width > 2 * padding && height > 2 * padding) {
                double scale = Math.min((width - 2 * padding) / Math.max(east - west, 1e-9),
                        (height - 2 * padding) / Math.max(south - north, 1e-9));
                // The fitted zoom is not clamped here, unlike AMap, which keeps every zoom inside
                // the map's minimum and maximum levels; bounds of one point give a span of 1e-9,
                // so a 1000 px wide view gets a zoom near 40.
                zoom = (float) (Math.log(scale) / Math.log(2));
            }
            return new CameraPosition(centre, zoom, 0, 0);
        });
    }
}
