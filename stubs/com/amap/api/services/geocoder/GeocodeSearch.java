// Stand-in for AMap search's GeocodeSearch: geocoding and reverse geocoding over android.location.Geocoder,
// answered on the main thread with AMap's codes (1000 = success). A reverse lookup that finds no address
// within the radius fails.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.AddressLookup;
import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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
        AddressLookup.onWorker(() -> {
            GeocodeResult result = null;
            int code = AddressLookup.FAILED;
            try {
                List<GeocodeAddress> found = new ArrayList<>();
                for (Address address : AddressLookup.byName(context, query.locationName, 10)) {
                    if (AddressLookup.located(address) && AddressLookup.inCity(address, query.city)) {
                        found.add(new GeocodeAddress(address));
                    }
                }
                result = new GeocodeResult(found);
                code = AddressLookup.OK;
            } catch (IOException | IllegalArgumentException e) {
                // answered with FAILED
            }
            GeocodeResult answer = result;
            int answerCode = code;
            AddressLookup.onMain(() -> {
                if (listener != null) {
                    listener.onGeocodeSearched(answer, answerCode);
                }
            });
        });
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        AddressLookup.onWorker(() -> {
            RegeocodeResult result = null;
            try {
                LatLonPoint point = query.point;
                for (Address address : AddressLookup.byPoint(context, point.getLatitude(), point.getLongitude(), 5)) {
                    // an address without a position is the one given for the point itself
                    LatLonPoint at = AddressLookup.located(address)
                            ? new LatLonPoint(address.getLatitude(), address.getLongitude()) : point;
                    int distance = AddressLookup.distance(point, at.getLatitude(), at.getLongitude());
                    if (distance <= query.radius) {
                        result = new RegeocodeResult(new RegeocodeAddress(address, new StreetNumber(
                                AddressLookup.text(address.getThoroughfare()),
                                AddressLookup.text(address.getSubThoroughfare()), at, distance)));
                        break;
                    }
                }
            } catch (IOException | IllegalArgumentException e) {
                // answered with FAILED
            }
            RegeocodeResult answer = result;
            AddressLookup.onMain(() -> {
                if (listener != null) {
                    listener.onRegeocodeSearched(answer, answer != null ? AddressLookup.OK : AddressLookup.FAILED);
                }
            });
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
