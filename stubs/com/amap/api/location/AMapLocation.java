// Stand-in for AMap location's AMapLocation: a LocationManager fix with the address that
// android.location.Geocoder gives for it (Address has no administrative or city codes: those are
// empty), or an error code (0 = located, 12 = no location permission, 13 = no enabled provider,
// 15 = mock location refused).
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

import com.amap.api.services.core.AddressLookup;

import com.alibaba.fastjson.JSONObject;

public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "success";
    private String country = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String streetNum = "";
    private String address = "";
    private String poiName = "";
    private String aoiName = "";

    AMapLocation(Location fix) {
        super(fix);
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    void setAddress(Address found) {
        country = AddressLookup.text(found.getCountryName());
        province = AddressLookup.text(found.getAdminArea());
        city = AddressLookup.city(found);
        district = AddressLookup.text(found.getSubLocality());
        street = AddressLookup.text(found.getThoroughfare());
        streetNum = AddressLookup.text(found.getSubThoroughfare());
        address = AddressLookup.line(found);
        poiName = AddressLookup.text(found.getFeatureName());
        aoiName = AddressLookup.text(found.getPremises());
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getAddress() {
        return address;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getAoiName() {
        return aoiName;
    }

    public String getAdCode() {
        return "";
    }

    public String getCityCode() {
        return "";
    }

    /** The fix, its address and error as JSON; every level gives the same fields here. */
    public JSONObject toJson(int level) {
        JSONObject json = new JSONObject(true);
        json.put("errorCode", errorCode);
        json.put("errorInfo", errorInfo);
        json.put("latitude", getLatitude());
        json.put("longitude", getLongitude());
        json.put("accuracy", getAccuracy());
        json.put("altitude", getAltitude());
        json.put("bearing", getBearing());
        json.put("speed", getSpeed());
        json.put("provider", getProvider());
        json.put("time", getTime());
        json.put("country", country);
        json.put("province", province);
        json.put("city", city);
        json.put("district", district);
        json.put("street", street);
        json.put("streetNum", streetNum);
        json.put("address", address);
        json.put("poiName", poiName);
        json.put("aoiName", aoiName);
        return json;
    }
}
