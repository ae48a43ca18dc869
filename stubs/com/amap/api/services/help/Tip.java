// Stand-in for AMap search's Tip: one input suggestion, naming a place that PoiSearch.searchPOIId finds.
package com.amap.api.services.help;

public class Tip {
    private final String poiID;

    Tip(String poiID) {
        this.poiID = poiID;
    }

    public String getPoiID() {
        return poiID;
    }
}
