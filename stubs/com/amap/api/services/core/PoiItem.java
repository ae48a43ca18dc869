// Stand-in for AMap search's PoiItem (com.amap.api.services.core): a place found by the Geocoder-based
// searches (see AddressLookup). Android's Address carries no administrative codes, categories, e-mail,
// parking or shop ids, so those are empty.
package com.amap.api.services.core;

/**
 * This PoiItem is not Parcelable, unlike AMap's, so it cannot be put into an Intent or Bundle.
 */
public class PoiItem {
    private final String poiId;
    private final String title;
    private final String snippet;
    private final LatLonPoint latLonPoint;
    private final int distance;
    private final String provinceName;
    private final String cityName;
    private final String adName;
    private final String postcode;
    private final String tel;
    private final String website;

    /**
     * This constructor is package-private and takes every field at once, unlike AMap's public
     * PoiItem(id, point, title, snippet), so only the Geocoder-based searches here build one.
     */
    PoiItem(String poiId, String title, String snippet, LatLonPoint latLonPoint, int distance,
            String provinceName, String cityName, String adName, String postcode, String tel, String website) {
        this.poiId = poiId;
        this.title = title;
        this.snippet = snippet;
        this.latLonPoint = latLonPoint;
        this.distance = distance;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.adName = adName;
        this.postcode = postcode;
        this.tel = tel;
        this.website = website;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getTitle() {
        return title;
    }

    /** The place's address. */
    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    /** Metres from the search's centre or location, -1 when the search had none. */
    public int getDistance() {
        return distance;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdName() {
        return adName;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getTel() {
        return tel;
    }

    public String getWebsite() {
        return website;
    }

    public String getAdCode() {
        return "";
    }

    public String getCityCode() {
        return "";
    }

    public String getProvinceCode() {
        return "";
    }

    public String getEmail() {
        return "";
    }

    public String getParkingType() {
        return "";
    }

    public String getShopID() {
        return "";
    }

    public String getTypeDes() {
        return "";
    }

    public String getTypeCode() {
        return "";
    }
}
