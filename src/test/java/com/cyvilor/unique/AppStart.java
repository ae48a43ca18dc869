/*
 * Walks the app's start sequence under Robolectric with native graphics. Each screen is built from
 * the intent the previous one started, then given time to settle, drawn to a bitmap saved as PNG,
 * and walked to print its visible texts and images. nextStarted drains the shadow's queue of
 * started activities, so each call consumes every intent it skips. settle has to run after any
 * step that posts work and before show draws the window.
 */
package com.cyvilor.unique;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app the way its host does: Robolectric launches the manifest's launcher activity, and each activity
 * the app starts is launched in turn. Prints what each screen shows and saves it as target/app-start/NAME.png.
 * First launch: splash, the three guide pages, its button, the main Weex screen; then a second launch.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Relative to the working directory, so the PNGs land under the target folder of the directory
     * the build runs in.
     */
    private static final File OUT = new File("target/app-start");

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Reused for the second launch, where the splash is expected to start the main screen
        // directly, with no guide in between.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("== first launch");
        Activity splash = launch(launch, "1-splash");
        Activity guide = launch(nextStarted(splash), "2-guide-page1");
        ViewPager pager = guide.findViewById(R.id.viewPager);
        // launch already showed page 0, so the loop starts at 1. Passing false to setCurrentItem
        // switches pages at once, without a scroll animation.
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            settle();
            show(guide, "2-guide-page" + (page + 1));
        }
        // The pager holds several pages as children at once, so the button is looked up on
        // whichever child shows it.
        Button button = shownButton(pager);
        System.out.println("-- tap \"" + button.getText() + "\"");
        button.performClick();
        settle();
        launch(nextStarted(guide), "3-main");

        System.out.println("== second launch");
        Activity splash2 = launch(launch, "4-splash");
        launch(nextStarted(splash2), "5-main");
    }

    private static Activity launch(Intent intent, String name) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible, so the decor view is attached
        // and laid out before it is drawn.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        show(activity, name);
        return activity;
    }

    /** the next activity of this app the given one started (permission requests and the like are skipped) */
    private static Intent nextStarted(Activity activity) {
        Intent intent;
        // getNextStartedActivity removes each intent it returns, and null means the queue is
        // empty. Intents for other packages, such as permission requests, are dropped on the way.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null
                    && intent.getComponent().getPackageName().equals(activity.getPackageName())) {
                return intent;
            }
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " started no screen of the app");
    }

    /** runs the main looper a while, so that posted work and background image loads land */
    private static void settle() throws InterruptedException {
        // 20 rounds of 50 ms give background threads about one second of wall time to post their
        // results back to the main looper.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void show(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // At least 1 pixel in each dimension, since createBitmap throws on a zero width or height
        // when the window was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        OUT.mkdirs();
        File png = new File(OUT, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("-- " + name + ": " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finishing)" : "") + ", saved " + png.getPath());
        describe(root, bitmap);
    }

    private static void describe(View view, Bitmap screen) {
        // A hidden view, or one lying wholly outside the bitmap, is skipped together with all of
        // its children.
        if (view.getVisibility() != View.VISIBLE || !view.isShown() || !onScreen(view, screen)) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Each line break, with the whitespace around it, becomes " | " so that multiline text
            // prints on one line. Text longer than 160 characters is cut and marked with "...".
            String text = ((TextView) view).getText().toString().trim().replaceAll("\\s*\n\\s*", " | ");
            System.out.println("   " + view.getClass().getSimpleName() + ": "
                    + (text.length() > 160 ? text.substring(0, 160) + "..." : text));
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // The colour is sampled at the view's centre, in window coordinates, which match the
            // decor view's bitmap.
            int color = screen.getPixel(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
            // Alpha is masked off, so a pixel of 0xFF336699 prints as #336699.
            System.out.printf("   image %dx%d, colour #%06X%n", view.getWidth(), view.getHeight(), color & 0xFFFFFF);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), screen);
            }
        }
    }

    private static boolean onScreen(View view, Bitmap screen) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // True when the view's rectangle overlaps the bitmap by at least one pixel, even if most
        // of the view lies outside it.
        return at[0] < screen.getWidth() && at[1] < screen.getHeight()
                && at[0] + view.getWidth() > 0 && at[1] + view.getHeight() > 0;
    }

    private static Button shownButton(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // findViewById also matches the child itself, so the button may be the page root or
            // anywhere inside it.
            Button button = child.findViewById(R.id.experience_btn);
            if (button != null && button.getVisibility() == View.VISIBLE) {
                return button;
            }
        }
        throw new AssertionError("no guide page shows its button");
    }
}
