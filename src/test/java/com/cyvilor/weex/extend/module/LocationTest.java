/*
 * Robolectric tests feed simulated GPS fixes to the page's location calls. Setup grants both
 * location permissions, enables the GPS provider and primes the geocoder with one Hangzhou
 * address, and fix() pushes each new fix through the shadow LocationManager. The tests cover
 * getLocationWithType's coordinate systems and the raw values it saves to SharedPreferenceUtil,
 * getLocation's permission request, and GDLocationServices' single, continuous and stopped
 * location. Answers are read in order through answer(), which waits for the nth callback result.
 */
package com.cyvilor.weex.extend.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.AddressLookup;
import com.aliyun.svideo.common.utils.SharedPreferenceUtil;
import com.cyvilor.weex.WeexPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Locale;

/** The device's location to the page (event.getLocationWithType, GDLocationServices' locations). */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    /**
     * Shadowed location manager; fix() and the no-location test act on it.
     */
    private LocationManager manager;
    /**
     * Elapsed-realtime stamp of the last simulated fix; it starts at setup's clock and grows by 2
     * s per fix.
     */
    private long fixTime;

    @Before
    public void deviceLocatesInHangzhou() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted for every test; the permission test denies them again.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Address address = new Address(Locale.CHINA);
        address.setCountryName("中国");
        address.setAdminArea("浙江省");
        address.setLocality("杭州市");
        address.setSubLocality("西湖区");
        address.setThoroughfare("文三路");
        address.setSubThoroughfare("90号");
        address.setAddressLine(0, "浙江省杭州市西湖区文三路90号");
        // Any reverse lookup answers this one address, the source of every address field asserted
        // below.
        shadowOf(AddressLookup.geocoderOf(app)).setFromLocation(Collections.singletonList(address));
        fixTime = SystemClock.elapsedRealtimeNanos();
    }

    private void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // Adding 2 s per fix keeps each fix strictly newer in elapsed time than the one before it
        // and than setup's clock.
        fixTime += 2_000_000_000L;
        location.setElapsedRealtimeNanos(fixTime);
        shadowOf(manager).simulateLocation(location);
    }

    /**
     * Waits until the callback holds at least index + 1 results and parses that one, so a
     * kept-alive callback's nth answer can be read.
     */
    private static JSONObject answer(WeexPage.Callback callback, int index) {
        WeexPage.await(() -> callback.results.size() > index);
        return JSON.parseObject((String) callback.results.get(index));
    }

    @Test
    public void locationWithTypeAnswersConvertedCoordinatesAndKeepsTheRawOnes() throws Exception {
        WeexPage page = WeexPage.start();
        WeexPage.Callback gaode = new WeexPage.Callback();
        // "gaode" answers the fix as given (39.908, 116.397) and saves the raw latitude, longitude
        // and geocoded address as strings.
        page.call("event", "getLocationWithType", "gaode", gaode);
        fix(39.908, 116.397);
        JSONObject asIs = answer(gaode, 0);
        assertEquals(39.908, asIs.getDoubleValue("latitude"), 1e-9);
        assertEquals(116.397, asIs.getDoubleValue("longitude"), 1e-9);
        assertEquals("39.908", SharedPreferenceUtil.getInstance().getString("latitude"));
        assertEquals("116.397", SharedPreferenceUtil.getInstance().getString("longitude"));
        assertEquals("浙江省杭州市西湖区文三路90号", SharedPreferenceUtil.getInstance().getString("address"));

        WeexPage.Callback gps = new WeexPage.Callback();
        // No new fix is simulated, so this answer comes from the fix already taken.
        page.call("event", "getLocationWithType", "gps", gps);
        JSONObject converted = answer(gps, 0);
        // the AMap fix (GCJ-02) back to WGS-84: about 150 m south-west
        assertEquals(39.90660, converted.getDoubleValue("latitude"), 1e-4);
        assertEquals(116.39076, converted.getDoubleValue("longitude"), 1e-4);
        // The saved latitude stays the raw 39.908; only the answer is converted.
        assertEquals("39.908", SharedPreferenceUtil.getInstance().getString("latitude"));

        // the default is Baidu: the AMap fix (GCJ-02) shifted to BD-09, about 700 m north-east
        WeexPage.Callback baidu = new WeexPage.Callback();
        // An empty type takes the default conversion; the 1e-4 tolerance is about 11 m of
        // latitude.
        page.call("event", "getLocationWithType", "", baidu);
        assertEquals(39.91434, answer(baidu, 0).getDoubleValue("latitude"), 1e-4);
        assertEquals(116.40337, answer(baidu, 0).getDoubleValue("longitude"), 1e-4);
    }

    @Test
    public void getLocationAsksForTheLocationPermissionsAndLocatesWhenGranted() throws Exception {
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Denied first, so getLocation has to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(location);
        WeexPage page = WeexPage.start();
        WeexPage.Callback callback = new WeexPage.Callback();
        page.call("event", "getLocation", callback);
        // Both permissions must be asked for, fine before coarse.
        String[] asked = shadowOf(page.activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(location, asked);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Grants them, then delivers the grant results (0 for each) to the activity before any fix
        // exists, so the answer can only come from the fix simulated next.
        page.activity.onRequestPermissionsResult(5, asked, new int[]{0, 0});
        fix(39.908, 116.397);
        // 39.914 within 1e-3 matches the default conversion seen above (39.91434), so getLocation
        // answers shifted coordinates.
        assertEquals(39.914, answer(callback, 0).getDoubleValue("latitude"), 1e-3);
    }

    @Test
    public void singleLocationAnswersCodeOneWhenItCannotLocate() throws Exception {
        // With both providers off no fix can arrive, and the answer is code "1".
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        WeexPage page = WeexPage.start();
        WeexPage.Callback callback = new WeexPage.Callback();
        page.call("GDLocationServices", "singleLocation", callback);
        assertEquals("1", answer(callback, 0).getString("code"));
    }

    @Test
    public void singleLocationAnswersTheAddress() throws Exception {
        WeexPage page = WeexPage.start();
        WeexPage.Callback callback = new WeexPage.Callback();
        page.call("GDLocationServices", "singleLocation", callback);
        fix(30.2741, 120.1551);

        JSONObject answer = answer(callback, 0);
        assertEquals("0", answer.getString("code"));
        JSONObject data = answer.getJSONObject("data");
        // Latitude comes back as the exact string; city, district, street and streetNum map to the
        // address's locality, sub-locality, thoroughfare and sub-thoroughfare set in setup.
        assertEquals("30.2741", data.getString("latitude"));
        assertEquals("杭州市", data.getString("city"));
        assertEquals("西湖区", data.getString("district"));
        assertEquals("文三路", data.getString("street"));
        assertEquals("90号", data.getString("streetNum"));
        assertEquals("浙江省杭州市西湖区文三路90号", data.getString("address"));
    }

    @Test
    public void continueLocationReportsEachFixUntilStopped() throws Exception {
        WeexPage page = WeexPage.start();
        WeexPage.Callback callback = new WeexPage.Callback();
        // One callback receives every fix; answer(callback, 1) reads the second.
        page.call("GDLocationServices", "continueLocation", callback);
        fix(30.2741, 120.1551);
        assertEquals(30.2741, answer(callback, 0).getJSONObject("data").getDoubleValue("latitude"), 1e-9);
        fix(30.2750, 120.1560);
        assertEquals(30.2750, answer(callback, 1).getJSONObject("data").getDoubleValue("latitude"), 1e-9);
        assertTrue(callback.keptAlive);
        // starting again stops the first client: later fixes reach only the new callback
        WeexPage.Callback again = new WeexPage.Callback();
        page.call("GDLocationServices", "continueLocation", again);
        fix(30.2755, 120.1565);
        // Waits until the new callback has answered, so the stop below acts on the second client.
        WeexPage.await(() -> !again.results.isEmpty());

        // Stopped with its own callback; the fix after it and 3 s of idling must add no answer.
        page.call("GDLocationServices", "stopLocation", new WeexPage.Callback());
        fix(30.2760, 120.1570);
        WeexPage.idleFor(3000);
        // The first callback holds only its two answers: neither the fix after the restart nor the
        // one after the stop reached it.
        assertEquals(2, callback.results.size());
    }
}
