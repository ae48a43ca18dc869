// Stand-in for AMap search's RegeocodeAddress, read from an android.location.Address. Address has no
// administrative codes, townships or neighbourhoods, so those are empty.
package com.amap.api.services.geocoder;

import android.location.Address;

import com.amap.api.services.core.AddressLookup;

public class RegeocodeAddress {
    private final Address address;
    private final StreetNumber streetNumber;

    RegeocodeAddress(Address address, StreetNumber streetNumber) {
        this.address = address;
        this.streetNumber = streetNumber;
    }

    public String getFormatAddress() {
        return AddressLookup.line(address);
    }

    public String getCountry() {
        return AddressLookup.text(address.getCountryName());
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

    public StreetNumber getStreetNumber() {
        return streetNumber;
    }

    public String getAdCode() {
        return "";
    }

    public String getCityCode() {
        return "";
    }

    public String getTowncode() {
        return "";
    }

    public String getTownship() {
        return "";
    }

    public String getNeighborhood() {
        return "";
    }
}
