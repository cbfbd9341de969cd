/*
 * Holds process-wide navigation flags and reads the installed map data version through a native
 * library. getMapVersion checks that the map path exists and then asks the native call for the
 * version. It returns null if the path is missing or the call fails. isMapVersionSupported parses
 * that text as a number and compares it with a fixed minimum. The reset helpers clear the flags,
 * and isNavigating reads two of them.
 */
package app.util;

import android.content.Context;

import com.tortafen.jni.DBLib;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

/**
 * A helper that mixes map-version checks, flag management
 * and a few static constants.
 */
public final class MapVersionGuard {

    /* --------------------------------------------------------------------
     * Companion-style constants
     * ------------------------------------------------------------------ */
    public static final int DEFAULT_LIMIT = 8;

    /* --------------------------------------------------------------------
     * Private internal state
     * ------------------------------------------------------------------ */
    private static boolean simulating   = false;
    private static boolean recalculating= false;
    private static boolean rerouting    = false;
    private static boolean routeActive  = false;
    private static boolean naviActive   = false;

    public static final MapVersionGuard INSTANCE = new MapVersionGuard();

    /* --------------------------------------------------------------------
     * Flag helpers (companion-style)
     * ------------------------------------------------------------------ */
    public static void resetNaviFlag() {
        naviActive = false;
    }

    public static void resetRouteFlag() {
        routeActive = false;
    }

    /**
     * Clears all five flags, including simulating, recalculating and rerouting, which the
     * single-flag resets leave alone.
     */
    public static void resetAllFlags() {
        simulating = false;
        recalculating = false;
        rerouting = false;
        routeActive = false;
        naviActive = false;
    }

    /* --------------------------------------------------------------------
     * Map-version utilities
     * ------------------------------------------------------------------ */
    public static String getMapVersion(Context ctx) {
        // The same path is checked for existence and then passed to the native call.
        String path = MapPathManager.getMapDirPath(ctx);
        File file = new File(path);

        if (!file.exists()) {
            DebugLog.logDebug(ctx, "Map version file not exist: " + path);
            return null;
        }

        String version = null;
        try {
            // UnsatisfiedLinkError is an Error, not an Exception, so it needs its own catch when
            // the native library is missing; in both cases version stays null.
            version = DBLib.GetMapVersion(path);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            DebugLog.logDebug(ctx, "Get map version failed: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.logDebug(ctx, "Get map version failed: " + e.getMessage());
        }
        return version;
    }

    /* --------------------------------------------------------------------
     * Public API (instance)
     * ------------------------------------------------------------------ */
    public boolean isNavigating() {
        // True while either the route flag or the navigation flag is set.
        return routeActive || naviActive;
    }

    /**
     * @param ctx context
     * @return true if device map version >= 20251030
     */
    public boolean isMapVersionSupported(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");

        String versionStr = MapVersionGuard.getMapVersion(ctx);
        // Stays 0 when the version is null or not numeric, e.g. "v1" or text with spaces, so those
        // cases return false. The comparison is numeric, so a value with more digits counts as
        // larger.
        long supported = 0L;

        if (versionStr != null) {
            try {
                supported = Long.parseLong(versionStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return supported >= 20251030L;
    }

    private MapVersionGuard() {}

}
