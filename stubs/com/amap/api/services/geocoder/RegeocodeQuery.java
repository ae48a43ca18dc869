// Stand-in for AMap search's RegeocodeQuery: the address at a point, within a radius in metres. The
// stand-in takes the point in the device's coordinates whatever type is given.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;
    final float radius;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
    }
}
