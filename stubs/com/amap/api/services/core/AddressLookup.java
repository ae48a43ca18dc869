// Stand-in helper (no AMap counterpart): what the AMap search and location stand-ins share. The searches
// run over android.location.Geocoder on a worker thread and answer on the main thread with AMap's codes
// (1000 = success). Places found get ids that PoiSearch.searchPOIId can look up again.
package com.amap.api.services.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class AddressLookup {
    public static final int OK = 1000;
    /** The Geocoder is missing, failed or was given bad input. */
    public static final int FAILED = 1802;

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "amap-geocoder");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Geocoder geocoder;
    private static Context geocoderContext;

    /** The places handed out, by id (the most recent 500). */
    private static final Map<String, PoiItem> PLACES = new LinkedHashMap<String, PoiItem>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, PoiItem> eldest) {
            return size() > 500;
        }
    };

    private AddressLookup() {
    }

    public static void onWorker(Runnable work) {
        WORKER.execute(work);
    }

    public interface Lookup<T> {
        /** The result, or null when nothing fits. */
        T run() throws IOException;
    }

    public interface Answer<T> {
        void answer(T result, int code);
    }

    /** Runs the lookup on the worker; its result goes to answer on the main thread, FAILED when null or failed. */
    public static <T> void search(Lookup<T> lookup, Answer<T> answer) {
        WORKER.execute(() -> {
            T result = null;
            try {
                result = lookup.run();
            } catch (IOException | IllegalArgumentException e) {
                // answered with FAILED
            }
            T found = result;
            MAIN.post(() -> answer.answer(found, found != null ? OK : FAILED));
        });
    }

    public static void onMain(Runnable work) {
        MAIN.post(work);
    }

    /**
     * Results come from the device's Geocoder backend rather than AMap's search service, so which
     * names are found and how they are worded follow that backend.
     */
    public static List<Address> byName(Context context, String name, int max) throws IOException {
        Geocoder geocoder = present(context);
        if (Build.VERSION.SDK_INT >= 33) {
            return await(listener -> geocoder.getFromLocationName(name, max, listener));
        }
        return orEmpty(geocoder.getFromLocationName(name, max));
    }

    public static List<Address> byPoint(Context context, double latitude, double longitude, int max)
            throws IOException {
        Geocoder geocoder = present(context);
        if (Build.VERSION.SDK_INT >= 33) {
            return await(listener -> geocoder.getFromLocation(latitude, longitude, max, listener));
        }
        return orEmpty(geocoder.getFromLocation(latitude, longitude, max));
    }

    private static Geocoder present(Context context) throws IOException {
        if (!Geocoder.isPresent()) {
            throw new IOException("no geocoder on this device");
        }
        return geocoderOf(context);
    }

    /** The one Geocoder all lookups of the application use. */
    public static synchronized Geocoder geocoderOf(Context context) {
        Context application = context.getApplicationContext();
        if (geocoder == null || geocoderContext != application) {
            geocoder = new Geocoder(application, Locale.getDefault());
            geocoderContext = application;
        }
        return geocoder;
    }

    private interface Request {
        void send(Geocoder.GeocodeListener listener) throws IOException;
    }

    private static List<Address> await(Request request) throws IOException {
        CountDownLatch done = new CountDownLatch(1);
        List<Address> found = new ArrayList<>();
        String[] error = {null};
        request.send(new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                found.addAll(addresses);
                done.countDown();
            }

            @Override
            public void onError(String message) {
                error[0] = message == null ? "geocoder failed" : message;
                done.countDown();
            }
        });
        try {
            if (!done.await(30, TimeUnit.SECONDS)) {
                throw new IOException("geocoder timed out");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        if (error[0] != null) {
            throw new IOException(error[0]);
        }
        return found;
    }

    private static List<Address> orEmpty(List<Address> addresses) {
        return addresses == null ? new ArrayList<>() : addresses;
    }

    public static String text(String value) {
        return value == null ? "" : value;
    }

    /** The address lines, joined. */
    public static String line(Address address) {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (line.length() > 0) {
                line.append(' ');
            }
            line.append(text(address.getAddressLine(i)));
        }
        return line.toString();
    }

    public static String city(Address address) {
        return text(address.getLocality() != null ? address.getLocality() : address.getSubAdminArea());
    }

    /** True when no city is asked for, or the address lies in it ("杭州" matches "杭州市"). */
    public static boolean inCity(Address address, String city) {
        if (city == null || city.isEmpty()) {
            return true;
        }
        for (String area : new String[]{address.getLocality(), address.getSubAdminArea(), address.getAdminArea()}) {
            if (area != null && !area.isEmpty() && (area.contains(city) || city.contains(area))) {
                return true;
            }
        }
        return false;
    }

    public static boolean located(Address address) {
        return address.hasLatitude() && address.hasLongitude();
    }

    /** Metres between two points, or -1 when from is null. */
    public static int distance(LatLonPoint from, double latitude, double longitude) {
        if (from == null) {
            return -1;
        }
        float[] metres = new float[1];
        Location.distanceBetween(from.getLatitude(), from.getLongitude(), latitude, longitude, metres);
        return Math.round(metres[0]);
    }

    /** A located address as a place (distance from ref), kept for searchPOIId. */
    public static PoiItem place(Address address, LatLonPoint ref) {
        double latitude = address.getLatitude();
        double longitude = address.getLongitude();
        String title = text(address.getFeatureName());
        String snippet = line(address);
        if (title.isEmpty()) {
            title = snippet;
        }
        String id = String.format(Locale.ROOT, "B%08X%08X", title.hashCode(),
                (latitude + "," + longitude).hashCode());
        PoiItem item = new PoiItem(id, title, snippet, new LatLonPoint(latitude, longitude),
                distance(ref, latitude, longitude), text(address.getAdminArea()), city(address),
                text(address.getSubLocality()), text(address.getPostalCode()), text(address.getPhone()),
                text(address.getUrl()));
        synchronized (PLACES) {
            PLACES.put(id, item);
        }
        return item;
    }

    public static PoiItem place(String id) {
        synchronized (PLACES) {
            return PLACES.get(id);
        }
    }
}
