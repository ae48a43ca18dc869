/*
 * Robolectric tests drive the page's GDLocationServices calls against a shadow geocoder primed
 * with two shops, one in Shanghai and one in Hangzhou. Every query goes through ask, which calls
 * the module, waits for the callback's last answer and parses it as JSON. The assertions pin how
 * the module narrows the two places: geo lookups by city, reGeo by distance from the given point,
 * and the POI searches by city, by cityLimit "0" or by nearness. A third test makes the geocoder
 * fail and checks the error answer.
 */
package com.cyvilor.weex.extend.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.AddressLookup;
import com.cyvilor.weex.WeexPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowGeocoder;

import java.util.Arrays;
import java.util.Locale;

/** Geocoding and place search for the page (GDLocationServices geo, reGeo and the POI searches). */
@RunWith(RobolectricTestRunner.class)
public class GeoSearchTest {
    /**
     * Shadow of the geocoder that AddressLookup hands out for the application; setup primes it and
     * the failure test changes it after setup.
     */
    private ShadowGeocoder geocoder;
    private WeexPage page;

    /**
     * Admin area and locality both get the city, and the address line is city + street + name,
     * which is the formattedAddress expected later (杭州市北山街西湖店). Both places share one phone
     * number, which the tel assertion checks.
     */
    private static Address place(String name, String city, String street, double latitude, double longitude) {
        Address address = new Address(Locale.CHINA);
        address.setFeatureName(name);
        address.setAdminArea(city);
        address.setLocality(city);
        address.setThoroughfare(street);
        address.setAddressLine(0, city + street + name);
        address.setPhone("0571-0000");
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    @Before
    public void geocoderKnowsTwoPlaces() throws Exception {
        // These two places are the geocoder's whole answer set, so every narrower result asserted
        // below is picked out of them.
        geocoder = shadowOf(AddressLookup.geocoderOf(RuntimeEnvironment.getApplication()));
        geocoder.setFromLocation(Arrays.asList(
                place("南京路店", "上海市", "南京东路", 31.2363, 121.4803),
                place("西湖店", "杭州市", "北山街", 30.2590, 120.1485)));
        // The page starts only after the geocoder is primed.
        page = WeexPage.start();
    }

    /**
     * Blocks in WeexPage.await until the callback holds an answer, then parses the last one. A
     * bare JSON array is wrapped under "data", so names() and the data lookups read both answer
     * shapes the same way.
     */
    private JSONObject ask(String method, String query) {
        WeexPage.Callback callback = new WeexPage.Callback();
        page.call("GDLocationServices", method, query, callback);
        WeexPage.await(() -> !callback.results.isEmpty());
        Object answer = JSON.parse((String) callback.last());
        return answer instanceof JSONArray ? new JSONObject().fluentPut("data", answer) : (JSONObject) answer;
    }

    /**
     * Joins each item's name with single spaces in answer order and trims the trailing space, so
     * assertions check order too, e.g. "西湖店 南京路店".
     */
    private static String names(JSONObject answer) {
        StringBuilder names = new StringBuilder();
        for (Object item : answer.getJSONArray("data")) {
            names.append(((JSONObject) item).getString("name")).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void geocodesWithinTheCityAndReverseGeocodesWithinTheRadius() {
        // The query city "上海" has no trailing 市 but still selects only the Shanghai shop: one
        // result, latitude 31.2363.
        JSONObject shanghai = ask("geo", "{\"address\":\"南京东路\",\"city\":\"上海\"}");
        assertEquals("0", shanghai.getString("code"));
        assertEquals(1, shanghai.getJSONArray("data").size());
        assertEquals("31.2363", shanghai.getJSONArray("data").getJSONObject(0).getJSONObject("location").getString("latitude"));
        JSONObject hangzhou = ask("geo", "{\"address\":\"北山街\",\"city\":\"杭州\"}");
        assertEquals("杭州市北山街西湖店", hangzhou.getJSONArray("data").getJSONObject(0).getString("formattedAddress"));

        // 31.2370 lies 0.0007° north of the shop at 31.2363; 0.0007 × about 111,200 m per degree ≈
        // 78 m, which the distance check accepts within 1 m.
        JSONObject near = ask("reGeo", "{\"latitude\":\"31.2370\",\"longitude\":\"121.4803\"}");
        assertEquals("0", near.getString("code"));
        JSONObject component = near.getJSONObject("data").getJSONObject("addressComponent");
        assertEquals("南京东路", component.getJSONObject("streetNumber").getString("street"));
        assertEquals(78, component.getJSONObject("streetNumber").getDoubleValue("distance"), 1);
        // 31.2500 is 0.0137° (about 1.5 km) from the Nanjing Road shop and much farther from the
        // Hangzhou one, and it answers code "1".
        JSONObject far = ask("reGeo", "{\"latitude\":\"31.2500\",\"longitude\":\"121.4803\"}");
        assertEquals("1", far.getString("code"));
    }

    @Test
    public void searchesPlacesByCityByDistanceAndAround() {
        // Origin 0.0010° north of the West Lake shop, about 111 m, which is the "111" distance
        // checked below.
        String fromHangzhou = "\"latitude\":\"30.2600\",\"longitude\":\"120.1485\"";
        assertEquals("西湖店", names(ask("POISearch", "{\"keywords\":\"店\",\"city\":\"杭州\"," + fromHangzhou + "}")));
        // cityLimit "0" drops the city filter: both shops come back, the nearer one first.
        JSONObject anywhere = ask("POISearch", "{\"keywords\":\"店\",\"cityLimit\":\"0\"," + fromHangzhou + "}");
        assertEquals("西湖店 南京路店", names(anywhere));
        assertEquals("111", anywhere.getJSONArray("data").getJSONObject(0).getString("distance"));
        assertEquals("0571-0000", anywhere.getJSONArray("data").getJSONObject(0).getString("tel"));

        // City 上海 wins over an origin in Hangzhou: the hint search returns the Shanghai shop only.
        assertEquals("南京路店", names(ask("POIInputHintSearch", "{\"keywords\":\"店\",\"city\":\"上海\"," + fromHangzhou + "}")));
        assertEquals("西湖店 南京路店", names(ask("POIInputHintSearch", "{\"keywords\":\"店\",\"cityLimit\":\"0\"," + fromHangzhou + "}")));

        // Without a city, only the shop near the origin comes back; moving the origin next to
        // Shanghai returns only the Nanjing Road shop.
        assertEquals("西湖店", names(ask("POIAroundSearch", "{\"keywords\":\"店\"," + fromHangzhou + "}")));
        assertEquals("南京路店", names(ask("POIAroundSearch", "{\"keywords\":\"店\",\"latitude\":\"31.2400\",\"longitude\":\"121.4800\"}")));
    }

    @Test
    public void aFailedLookupAnswersCodeOne() {
        // Makes the shadow geocoder's lookups throw with this message.
        geocoder.setErrorMessage("service not available");
        JSONObject answer = ask("geo", "{\"address\":\"北山街\",\"city\":\"杭州\"}");
        assertEquals("1", answer.getString("code"));
        // The answer carries code "1" and the module's own message "失败", not the geocoder's text.
        assertEquals("失败", answer.getString("message"));
    }
}
