// Stand-in helper (no AMap counterpart): the fields GeocodeAddress and RegeocodeAddress both read from an
// android.location.Address. Address has no townships or neighbourhoods, so those are empty.
package com.amap.api.services.geocoder;

import android.location.Address;

import com.amap.api.services.core.AddressLookup;

public abstract class AddressFields {
    final Address address;

    AddressFields(Address address) {
        this.address = address;
    }

    public String getFormatAddress() {
        return AddressLookup.line(address);
    }

    public String getProvince() {
        return AddressLookup.text(address.getAdminArea());
    }

    public String getCity() {
        return AddressLookup.city(address);
    }

    public String getDistrict() {
        return AddressLookup.text(address.getSubLocality());
    }

    public String getBuilding() {
        return AddressLookup.text(address.getPremises());
    }

    public String getTownship() {
        return "";
    }

    public String getNeighborhood() {
        return "";
    }
}
