// Stand-in for AMap search's Inputtips: suggestions for typed text from android.location.Geocoder,
// limited to the city when cityLimit is set, nearest to the query's location first, answered on the main
// thread with AMap's codes (1000 = success).
package com.amap.api.services.help;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.AddressLookup;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Inputtips {
    private final Context context;
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.context = context.getApplicationContext();
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        AddressLookup.search(() -> {
            List<PoiItem> places = new ArrayList<>();
            for (Address address : AddressLookup.byName(context, query.keyword, 10)) {
                if (AddressLookup.located(address)
                        && (!query.cityLimit || AddressLookup.inCity(address, query.city))) {
                    places.add(AddressLookup.place(address, query.location));
                }
            }
            if (query.location != null) {
                places.sort(Comparator.comparingInt(PoiItem::getDistance));
            }
            List<Tip> tips = new ArrayList<>();
            for (PoiItem place : places) {
                // Each tip holds only the place id here; AMap's Tip also carries the name,
                // district, address and point.
                tips.add(new Tip(place.getPoiId()));
            }
            return tips;
        }, (tips, code) -> {
            if (listener != null) {
                listener.onGetInputtips(tips, code);
            }
        });
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }
}
