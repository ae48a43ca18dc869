// Stand-in for AMap search's RegeocodeAddress, read from an android.location.Address (see AddressFields).
// Address has no administrative or town codes, so those are empty.
package com.amap.api.services.geocoder;

import android.location.Address;

import com.amap.api.services.core.AddressLookup;

public class RegeocodeAddress extends AddressFields {
    private final StreetNumber streetNumber;

    RegeocodeAddress(Address address, StreetNumber streetNumber) {
        super(address);
        this.streetNumber = streetNumber;
    }

    public String getCountry() {
        return AddressLookup.text(address.getCountryName());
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
}
