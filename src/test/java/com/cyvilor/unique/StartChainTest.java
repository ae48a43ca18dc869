/*
 * Drives the app from its launcher entry as a first-time user would: splash, the three-page guide,
 * the guide button that starts push, and the main Weex screen showing the bundled index.js. A
 * second launch must then skip the guide. Each screen is built by start from the intent the
 * previous screen fired, so a screen that starts nothing, or only another package's activity,
 * fails in nextStarted.
 */
package com.cyvilor.unique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyvilor.weex.WXApplication;
import com.cyvilor.weex.view.WeexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The launcher's splash, the first-run guide, push and the main Weex screen; then a later launch. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Test
    public void firstLaunchGoesThroughTheGuideAndLaterLaunchesStraightToTheWeexScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        Activity splash = start(launch);
        // The splash must close itself rather than stay under the next screen.
        assertTrue(splash.isFinishing());
        Activity guide = start(nextStarted(splash));
        assertEquals(NavigationActivity.class, guide.getClass());

        ViewPager pager = guide.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // On the first page the start button is absent or hidden; findShown only searches the
        // pages the pager currently holds.
        assertFalse(buttonShown(pager));
        // Jumps without animation to the last page (index 2 of 3) so the pager attaches it and its
        // button can be found.
        pager.setCurrentItem(2, false);
        idle();
        Button button = (Button) findShown(pager, R.id.experience_btn);
        assertNull(WXApplication.getInstance().mPushToken);
        button.performClick();
        idle();
        // The token is read from the application singleton, so a non-null value shows the click
        // reached push setup.
        assertNotNull("push started and gave a token", WXApplication.getInstance().mPushToken);

        Activity main = start(nextStarted(guide));
        assertEquals(WeexActivity.class, main.getClass());
        // The main screen must show a text view whose text equals the whole index.js asset.
        assertTrue(shows(main.getWindow().getDecorView(), asset("index.js")));

        // The same launcher intent as before; the first run's outcome must now send splash
        // straight to WeexActivity.
        Activity laterSplash = start(launch);
        Intent later = nextStarted(laterSplash);
        assertEquals(WeexActivity.class.getName(), later.getComponent().getClassName());
        // all granted: the main screen asks for nothing
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // Starting the main screen with all four permissions granted must leave no permission
        // request recorded.
        assertNull(shadowOf(start(later)).getLastRequestedPermission());
    }

    /**
     * Builds and resumes the activity class named by the intent's component, then drains the main
     * looper so posted start-up work, such as the splash starting its next screen, has run.
     */
    private static Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static Intent nextStarted(Activity activity) {
        Intent intent;
        // Each call consumes one recorded intent; intents with no component or for another package
        // are skipped, so the first one for this app is returned.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null
                    && intent.getComponent().getPackageName().equals(activity.getPackageName())) {
                return intent;
            }
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " started no screen of the app");
    }

    private static void idle() {
        // Runs the tasks already queued on the main looper before the test reads any state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean buttonShown(ViewGroup pager) {
        return findShown(pager, R.id.experience_btn) != null;
    }

    /**
     * Looks inside each direct child of the group, that is each page the pager has created, and
     * returns the first visible match, or null when there is none.
     */
    private static View findShown(ViewGroup group, int id) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null && view.getVisibility() == View.VISIBLE) {
                return view;
            }
        }
        return null;
    }

    /**
     * Depth-first search for a TextView with exactly this text; a match counts only if it and its
     * ancestors are visible, and a hidden match does not stop the search in other branches.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String asset(String name) throws Exception {
        // Reads the whole asset as UTF-8 and closes the stream even if reading fails.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
