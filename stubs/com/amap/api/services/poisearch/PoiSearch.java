// Stand-in for AMap search's PoiSearch: keyword search over android.location.Geocoder, limited to a city
// (cityLimit) or to a circle (SearchBound), optionally sorted by distance, answered on the main thread
// with AMap's codes (1000 = success). Geocoder knows no categories, so the type filter is not applied.
// searchPOIId finds again a place that a search or an input tip returned.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.AddressLookup;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Comparator;

public class PoiSearch {
    private final Context context;
    private final Query query;
    private OnPoiSearchListener onPoiSearchListener;
    private SearchBound bound;

    public PoiSearch(Context context, Query query) {
        this.context = context.getApplicationContext();
        this.query = query;
    }

    public OnPoiSearchListener getOnPoiSearchListener() {
        return onPoiSearchListener;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.onPoiSearchListener = listener;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        SearchBound bound = this.bound;
        AddressLookup.search(() -> {
            LatLonPoint ref = bound != null ? bound.center : query.location;
            ArrayList<PoiItem> pois = new ArrayList<>();
            // Reads at most 20 Geocoder matches with no paging, unlike AMap's Query, which sets a
            // page size and number.
            for (Address address : AddressLookup.byName(context, query.query, 20)) {
                if (!AddressLookup.located(address)
                        || (query.cityLimit && !AddressLookup.inCity(address, query.city))) {
                    continue;
                }
                PoiItem item = AddressLookup.place(address, ref);
                if (bound == null || item.getDistance() <= bound.radius) {
                    pois.add(item);
                }
            }
            if (query.distanceSort && ref != null) {
                pois.sort(Comparator.comparingInt(PoiItem::getDistance));
            }
            return new PoiResult(pois);
        }, (result, code) -> {
            if (onPoiSearchListener != null) {
                onPoiSearchListener.onPoiSearched(result, code);
            }
        });
    }

    /** Blocks; throws IllegalArgumentException for an id no search has returned. */
    public PoiItem searchPOIId(String id) {
        PoiItem item = AddressLookup.place(id);
        if (item == null) {
            throw new IllegalArgumentException("unknown POI id " + id);
        }
        return item;
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        /**
         * Nothing here calls onPoiItemSearched; in AMap it answers searchPOIIdAsyn.
         */
        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String query;
        final String city;
        boolean cityLimit;
        boolean distanceSort;
        LatLonPoint location;

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.city = city;
        }

        public boolean getCityLimit() {
            return cityLimit;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        public boolean isDistanceSort() {
            return distanceSort;
        }

        public void setDistanceSort(boolean distanceSort) {
            this.distanceSort = distanceSort;
        }

        public LatLonPoint getLocation() {
            return location;
        }

        public void setLocation(LatLonPoint location) {
            this.location = location;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }
}
