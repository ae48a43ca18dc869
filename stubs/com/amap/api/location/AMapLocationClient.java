// Stand-in for AMap location's AMapLocationClient, over Android's LocationManager: it asks the enabled GPS
// and network providers for fixes (one, or one per interval), adds the address from
// android.location.Geocoder when the option needs it, and answers the listener on the main thread.
// Coordinates stay as the device gives them.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.services.core.AddressLookup;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context context;
    private final LocationManager manager;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    /** The running request, null when stopped. */
    private Session session;

    private final class Session implements LocationListener {
        final AMapLocationClientOption option;
        boolean located;

        Session(AMapLocationClientOption option) {
            this.option = option;
        }

        @Override
        public void onLocationChanged(Location fix) {
            if (session != this || (option.onceLocation && located)) {
                return;
            }
            located = true;
            if (option.onceLocation) {
                manager.removeUpdates(this);
            }
            if (!option.mockEnable && fix.isFromMockProvider()) {
                answer(this, new AMapLocation(15, "mock location refused"));
                return;
            }
            AMapLocation location = new AMapLocation(fix);
            if (!option.needAddress) {
                answer(this, location);
                return;
            }
            AddressLookup.onWorker(() -> {
                try {
                    List<Address> found = AddressLookup.byPoint(context, fix.getLatitude(), fix.getLongitude(), 1);
                    if (!found.isEmpty()) {
                        location.setAddress(found.get(0));
                    }
                } catch (IOException | IllegalArgumentException e) {
                    // located without an address
                }
                answer(this, location);
            });
        }
    }

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        // AMap's client also has onDestroy, which this stub lacks; here only stopLocation detaches
        // the LocationManager listener.
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        stopLocation();
        Session started = new Session(option);
        session = started;
        try {
            if (started.option.locationCacheEnable) {
                Location last = lastKnown();
                if (last != null) {
                    started.onLocationChanged(last);
                    if (started.option.onceLocation) {
                        return;
                    }
                }
            }
            boolean asked = false;
            for (String provider : PROVIDERS) {
                if (manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, started.option.interval, 0f, started, Looper.getMainLooper());
                    asked = true;
                }
            }
            if (!asked) {
                answer(started, new AMapLocation(13, "no location provider enabled"));
            }
        } catch (SecurityException e) {
            answer(started, new AMapLocation(12, "no location permission"));
        }
    }

    public void stopLocation() {
        if (session != null) {
            manager.removeUpdates(session);
            session = null;
        }
    }

    /**
     * AMap's client also offers getLastKnownLocation and isStarted publicly. Here the cached fix
     * stays private and reaches the listener only through startLocation.
     */
    private Location lastKnown() {
        Location newest = null;
        for (String provider : PROVIDERS) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                newest = last;
            }
        }
        return newest;
    }

    private void answer(Session from, AMapLocation location) {
        AddressLookup.onMain(() -> {
            if (session == from && listener != null) {
                listener.onLocationChanged(location);
            }
        });
    }
}
