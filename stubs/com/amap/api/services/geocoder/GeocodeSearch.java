// Stand-in for AMap search's GeocodeSearch: geocoding and reverse geocoding over android.location.Geocoder,
// answered on the main thread with AMap's codes (1000 = success). A reverse lookup that finds no address
// within the radius fails.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.AddressLookup;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub only searches asynchronously; AMap's GeocodeSearch also has the blocking
 * getFromLocation and getFromLocationName, which it lacks.
 */
public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        AddressLookup.search(() -> {
            List<GeocodeAddress> found = new ArrayList<>();
            for (Address address : AddressLookup.byName(context, query.locationName, 10)) {
                if (AddressLookup.located(address) && AddressLookup.inCity(address, query.city)) {
                    found.add(new GeocodeAddress(address));
                }
            }
            return new GeocodeResult(found);
        }, (result, code) -> {
            if (listener != null) {
                listener.onGeocodeSearched(result, code);
            }
        });
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        AddressLookup.search(() -> {
            LatLonPoint point = query.point;
            for (Address address : AddressLookup.byPoint(context, point.getLatitude(), point.getLongitude(), 5)) {
                // an address without a position is the one given for the point itself
                LatLonPoint at = AddressLookup.located(address)
                        ? new LatLonPoint(address.getLatitude(), address.getLongitude()) : point;
                int distance = AddressLookup.distance(point, at.getLatitude(), at.getLongitude());
                if (distance <= query.radius) {
                    return new RegeocodeResult(new RegeocodeAddress(address, new StreetNumber(
                            AddressLookup.text(address.getThoroughfare()),
                            AddressLookup.text(address.getSubThoroughfare()), at, distance)));
                }
            }
            return null;
        }, (result, code) -> {
            if (listener != null) {
                listener.onRegeocodeSearched(result, code);
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
