// Stand-in for AMap search's StreetNumber: the street and house number of a reverse-geocoded address,
// where it lies and how far it is from the point asked about.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class StreetNumber {
    private final String street;
    private final String number;
    private final LatLonPoint latLonPoint;
    private final float distance;

    StreetNumber(String street, String number, LatLonPoint latLonPoint, float distance) {
        this.street = street;
        this.number = number;
        this.latLonPoint = latLonPoint;
        this.distance = distance;
    }

    public String getStreet() {
        return street;
    }

    public String getNumber() {
        return number;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    /** Metres from the point asked about. */
    public float getDistance() {
        return distance;
    }
}
