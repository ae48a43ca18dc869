/*
 * Empties the cache, external cache, files, databases and shared_prefs folders but keeps the
 * folders themselves. The last two are found beside the files folder, under its parent.
 * deleteContents works depth-first, clearing each child before deleting it, because a folder can
 * only be deleted once it is empty.
 */
package com.cyvilor.weex.utils.debug;

import android.content.Context;

import java.io.File;

public class DataCleanManager {
    /** Deletes the app's caches, files, databases and preferences (the app restarts afterwards). */
    public static void cleanApplicationData(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
        deleteContents(context.getFilesDir());
        File dataDir = context.getFilesDir().getParentFile();
        deleteContents(new File(dataDir, "databases"));
        deleteContents(new File(dataDir, "shared_prefs"));
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        // listFiles gives null for a plain file or an unreadable folder, so recursion stops there
        // and the caller's loop deletes the file itself.
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteContents(child);
            child.delete();
        }
    }
}
