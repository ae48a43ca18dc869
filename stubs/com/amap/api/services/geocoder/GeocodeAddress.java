// Stand-in for AMap search's GeocodeAddress, read from an android.location.Address (see AddressFields).
// Address has no administrative codes, so the adcode is empty.
package com.amap.api.services.geocoder;

import android.location.Address;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress extends AddressFields {
    GeocodeAddress(Address address) {
        super(address);
    }

    public String getAdcode() {
        return "";
    }

    /** The finest part of the address that matched, in AMap's words. */
    public String getLevel() {
        if (address.getSubThoroughfare() != null) {
            return "门牌号";
        } else if (address.getThoroughfare() != null) {
            return "道路";
        } else if (address.getSubLocality() != null) {
            return "区县";
        } else if (address.getLocality() != null) {
            return "市";
        } else if (address.getAdminArea() != null) {
            return "省";
        }
        return "国家";
    }

    public LatLonPoint getLatLonPoint() {
        return new LatLonPoint(address.getLatitude(), address.getLongitude());
    }
}
