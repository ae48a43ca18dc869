/*
 * Serves a patch zip from a local AppServer and calls FileModule.setUpdateInfo through a Weex
 * page. It then runs the queued download job and checks extraction, the stored version, path
 * resolution and booting of the patched bootPage. It also checks that a patch for another release
 * is refused and that a truncated download leaves no patch directory. The JobQueue shadow records
 * enqueued work so that the test runs it itself.
 */
package com.cyvilor.cmsales.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.widget.TextView;

import com.cyvilor.cmsales.server.AppServer;
import com.cyvilor.weex.WeexPage;
import com.cyvilor.weex.utils.WXSharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** FileModule.setUpdateInfo downloads a newer patch into files/patch; getJsPath and the next start use it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HotPatchTest.JobQueue.class)
public class HotPatchTest {
    /**
     * Text of the patched bootPage; the next start must render it as its first child's text.
     */
    private static final String BOOT = "// bootPage 2.4.0.3";

    @Test
    public void newerPatchIsDownloadedOnceAndBooted() throws Exception {
        try (AppServer server = new AppServer()) {
            server.serve("/patch/2.4.0.3.zip", zip("page/bootPage.js", BOOT, "page/order/list.js", "// order list"));
            // Update info: target version, hotupdate_status "1" and the zip's URL on the local
            // server.
            String info = "{\"version\":\"2.4.0.3\",\"hotupdate_status\":\"1\",\"url\":\"" + server.url("/patch/2.4.0.3.zip") + "\"}";
            WeexPage page = WeexPage.start();
            // Drops work queued during start, so only work from setUpdateInfo is counted.
            JobQueue.work.clear();

            page.call("FileModule", "setUpdateInfo", info);
            runQueuedWork();
            File patch = new File(page.activity.getFilesDir(), "patch");
            assertTrue(new File(patch, "page/order/list.js").isFile());
            // The applied version is recorded under "hot_update_version".
            assertEquals("2.4.0.3", WXSharedPreferenceUtil.getInstance().getString("hot_update_version"));

            page.call("FileModule", "setUpdateInfo", info);
            // The same version again queues no download.
            assertTrue(JobQueue.work.isEmpty());

            WeexPage.Callback path = new WeexPage.Callback();
            page.call("FileModule", "getJsPath", "/page/order/list.js", path);
            // A page path resolves to a file: URL inside the patch directory.
            assertEquals("file:" + new File(patch, "page/order/list.js").getPath(), path.last());

            WeexPage next = WeexPage.start();
            // A fresh start boots from the patch directory rather than the bundled page.
            assertEquals("file:" + new File(patch, "page/bootPage.js").getPath(), next.instance.getBundleUrl());
            assertEquals(BOOT, ((TextView) next.instance.getRootComponent().getHostView().getChildAt(0)).getText().toString());

            // a patch of release 2.4.01 is not one of this app's (2.4.0)
            page.call("FileModule", "setUpdateInfo", info.replace("2.4.0.3\",\"hot", "2.4.01.5\",\"hot"));
            // The foreign release queued no work.
            assertTrue(JobQueue.work.isEmpty());

            // a download cut short leaves no half patch to boot
            byte[] cut = zip("page/bootPage.js", "// bootPage 2.4.0.4", "page/order/list.js", "// order list");
            // Serving only half the bytes yields a truncated zip.
            server.serve("/patch/2.4.0.4.zip", java.util.Arrays.copyOf(cut, cut.length / 2));
            page.call("FileModule", "setUpdateInfo", info.replace("2.4.0.3", "2.4.0.4"));
            runQueuedWork();
            assertTrue(!patch.exists());
        }
    }

    /** Runs the queued work as the system's job scheduler does, each item on a fresh service. */
    private static void runQueuedWork() {
        // Loops until the queue is empty, so work added while handling is also run.
        while (!JobQueue.work.isEmpty()) {
            // Items are taken first in, first out.
            Robolectric.buildService(WXDownloadPatchService.class).create().get().onHandleWork(JobQueue.work.remove(0));
            // Lets the main looper run whatever the job posted before the next item.
            WeexPage.idle();
        }
    }

    /**
     * Arguments come in pairs, an entry name followed by its text, e.g. zip("a.js", "x") holds one
     * entry.
     */
    private static byte[] zip(String... namesAndTexts) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
                zip.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }

    /** The job scheduler, keeping the work that JobIntentService.enqueueWork hands it. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class JobQueue extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Static, so it is shared across tests; the test clears it after start.
         */
        static final List<Intent> work = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            work.add(item.getIntent());
            // Also passes the job to the normal shadow, so the scheduler keeps its own record of
            // it.
            return super.enqueue(job, item);
        }
    }
}
