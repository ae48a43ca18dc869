/*
 * Two Robolectric tests drive CMWXProgressHUDModule.showHUDWithParams through the page. Status
 * success, error and info each show a toast whose text view holds the content and whose image was
 * made from a matching icon resource. Status normal shows a loading dialog with the content, and
 * status dismiss hides that same dialog.
 */
package com.cyvilor.weex.extend.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvilor.weex.R;
import com.cyvilor.weex.WeexPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** CMWXProgressHUDModule.showHUDWithParams shows the toast kinds and the loading dialog, and dismisses it. */
@RunWith(RobolectricTestRunner.class)
public class ProgressHUDTest {

    @Test
    public void toastsShowTheirIconAndText() throws Exception {
        WeexPage page = WeexPage.start();
        // Icons and kinds pair up by index: success, error, info.
        int[] icons = {R.drawable.wx_icon_success, R.drawable.wx_icon_fail, R.drawable.wx_icon_notice};
        String[] kinds = {"success", "error", "info"};
        for (int i = 0; i < kinds.length; i++) {
            page.call("CMWXProgressHUDModule", "showHUDWithParams",
                    "{\"status\":\"" + kinds[i] + "\",\"content\":\"" + kinds[i] + " 1\"}");
            // The latest toast is read after each call, so every call must raise its own toast.
            Toast toast = ShadowToast.getLatestToast();
            assertEquals(kinds[i] + " 1", ((TextView) toast.getView().findViewById(R.id.txt)).getText().toString());
            ImageView image = toast.getView().findViewById(R.id.image);
            // getCreatedFromResId tells which drawable resource the icon was inflated from.
            assertEquals(icons[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void loadingDialogShowsAndDismisses() throws Exception {
        WeexPage page = WeexPage.start();
        page.call("CMWXProgressHUDModule", "showHUDWithParams", "{\"status\":\"normal\",\"content\":\"提交中\"}");
        // The latest dialog is the one the normal status opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("提交中", ((TextView) dialog.findViewById(R.id.txt)).getText().toString());

        page.call("CMWXProgressHUDModule", "showHUDWithParams", "{\"status\":\"dismiss\"}");
        // The dialog captured above must be the one hidden, not a new one.
        assertFalse(dialog.isShowing());
    }
}
