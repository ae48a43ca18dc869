package com.cyvilor.weex.extend.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.cyvilor.weex.WeexPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A route to a place in the AMap app (CMWXNavigationModule.navigate). */
@RunWith(RobolectricTestRunner.class)
public class NavigationModuleTest {
    /**
     * Coordinates are strings; the route URI must carry the same text unchanged as dlat and dlon.
     */
    private static final String TO_WEST_LAKE = "{\"destination\":\"西湖\",\"longitude\":\"120.1485\",\"latitude\":\"30.2590\"}";

    @Test
    public void opensTheRouteInAMapWhenInstalledAndAsksToInstallItOtherwise() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WeexPage page = WeexPage.start();
        // Clears activities queued while the page started, so the null check sees only what
        // navigate started.
        shadowOf(app).clearNextStartedActivities();

        page.call("CMWXNavigationModule", "navigate", TO_WEST_LAKE);
        assertEquals("请先安装高德地图", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Registering just a PackageInfo with this package name is enough for the installed check
        // to pass.
        shadowOf(app.getPackageManager()).installPackage(amap);
        page.call("CMWXNavigationModule", "navigate", TO_WEST_LAKE);
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        Uri uri = route.getData();
        assertEquals("androidamap", uri.getScheme());
        assertEquals("route", uri.getHost());
        assertEquals("30.2590", uri.getQueryParameter("dlat"));
        assertEquals("120.1485", uri.getQueryParameter("dlon"));
        assertEquals("西湖", uri.getQueryParameter("dname"));
        assertEquals("2", uri.getQueryParameter("t"));
    }
}
