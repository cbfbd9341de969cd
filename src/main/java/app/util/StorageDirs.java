/*
 * Resolves and caches app storage directories and a resource string array in static fields shared
 * by every caller, so the first context passed decides the values for the rest of the process.
 */
package app.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import app.res.LayoutIds;

import java.io.File;

public abstract class StorageDirs {
    static String[] cachedStrings;
    static File[] cacheDirs;

    public static File[] getCacheDirs(Context ctx) {
        if (cacheDirs == null) {
            try {
                cacheDirs = ContextCompat.getExternalFilesDirs(ctx, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Falls back to the internal cache dir when the external list is missing or its first
        // entry is null, as when that storage is not available.
        if (cacheDirs != null && cacheDirs[0] != null)
            return cacheDirs;
        cacheDirs = new File[]{ctx.getCacheDir()};
        return cacheDirs;
    }

    public static String getCachePath(Context ctx) {
        File[] dirs = getCacheDirs(ctx);
        File cache = null;
        if (dirs != null && dirs.length > 0)
            cache = dirs[0];
        return cache.getAbsolutePath();
    }

    public static File getSecondaryCacheDir(Context ctx) {
        File[] dirs = getCacheDirs(ctx);
        // After the fallback the array has one entry, so this returns null.
        if (dirs != null && dirs.length >= 2)
            return dirs[1];
        return null;
    }

    public static String[] getCachedStrings(Context ctx) {
        if (cachedStrings == null) {
            cachedStrings = ctx.getResources().getStringArray(app.res.R.array.storage_paths);
        }
        return cachedStrings;
    }

}
