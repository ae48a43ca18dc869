/*
 * Robolectric tests run navigator.push and pop, event.openURL, getPageSize and the page-stack
 * removal calls against real WeexPageActivity instances. Setup empties the shared ActivityManager
 * stack, so page counts start from the page each test starts. Pushed bundles are opened from the
 * very intent push started, and pop runs through a WXSDKInstance bound to that activity, so the
 * test checks which activity finishes.
 */
package com.cyvilor.weex.extend.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.cyvilor.weex.WeexPage;
import com.cyvilor.weex.utils.ActivityManager;
import com.cyvilor.weex.view.WeexActivity;
import com.cyvilor.weex.view.WeexPageActivity;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * navigator.push / pop, event.openURL and the page-stack calls over the app's open pages (a push of a web page
 * is played in WebActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
public class PageNavigationTest {
    /**
     * Bundle URL that push must pass on as the started intent's data.
     */
    private static final String BUNDLE = "file://assets/index.js";

    /** A new process starts with no pages: close those that earlier tests left in the stack. */
    @Before
    public void freshPageStack() {
        ActivityManager pages = ActivityManager.Companion.get();
        pages.popToActivity(pages.getCount());
    }

    @Test
    public void pushOpensABundleAndPopClosesTheTopPage() throws Exception {
        WeexPage page = WeexPage.start();
        WeexPage.Callback pushed = new WeexPage.Callback();
        page.call("navigator", "push", "{\"url\":\"" + BUNDLE + "\",\"animated\":\"true\"}", pushed);
        // Push starts a WeexPageActivity with the bundle URL as data and answers WX_SUCCESS before
        // the activity exists.
        Intent bundle = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(WeexPageActivity.class.getName(), bundle.getComponent().getClassName());
        assertEquals(BUNDLE, bundle.getDataString());
        assertEquals("WX_SUCCESS", pushed.last());

        // Built from push's own intent, so pop acts on exactly the pushed page.
        WeexPageActivity opened = Robolectric.buildActivity(WeexPageActivity.class, bundle).setup().get();
        WeexPage.Callback popped = new WeexPage.Callback();
        // The instance is bound to the opened activity: pop must finish it and leave page.activity
        // running.
        JSBridge.callModule(new WXSDKInstance(opened), "navigator", "pop", "{\"animated\":\"true\"}", popped);
        WeexPage.idle();
        assertEquals("WX_SUCCESS", popped.last());
        assertTrue(opened.isFinishing());
        assertFalse(page.activity.isFinishing());
    }

    @Test
    public void openUrlAndPageStackCallsActOnTheOpenPages() throws Exception {
        WeexPage page = WeexPage.start();
        // An https URL opens WeexActivity, not WeexPageActivity.
        page.call("event", "openURL", "https://127.0.0.1/promo.js");
        Intent opened = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(WeexActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Uri.parse("https://127.0.0.1/promo.js"), opened.getData());

        WeexPage.Callback size = new WeexPage.Callback();
        WeexPageActivity first = open();
        WeexPageActivity second = open();
        WeexPageActivity third = open();
        // Four pages: the started page plus three opened; openURL's intent was never built into an
        // activity, so it does not count.
        page.call("event", "getPageSize", size);
        assertEquals(4, size.last());

        // Together these two calls finish first and third, so [page, first, second, third] drops
        // to [page, second] and getPageSize answers 2.
        page.call("event", "deleteNavigatorTrackAtLocation", 1, 1);
        page.call("event", "popToAppointControllerForAcount", 1);
        assertTrue(first.isFinishing());
        assertFalse(second.isFinishing());
        assertTrue(third.isFinishing());
        assertFalse(page.activity.isFinishing());
        page.call("event", "getPageSize", size);
        assertEquals(2, size.last());
    }

    /**
     * Builds a page through its full lifecycle and idles so it joins the page stack before
     * anything counts it.
     */
    private static WeexPageActivity open() {
        Intent intent = new Intent().setData(Uri.parse(BUNDLE));
        WeexPageActivity activity = Robolectric.buildActivity(WeexPageActivity.class, intent).setup().get();
        WeexPage.idle();
        return activity;
    }
}
