/*
 * Static permission checks against the given Context, each only reading grant state and returning
 * a boolean. Location counts as granted with either coarse or fine access, and the combined check
 * also requires phone-state access.
 */
package com.tortafen.sdk.networkInfoCollection.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public abstract class PermissionManager {
    /**
     * True when at least one of the two location permissions is granted; fine alone or coarse
     * alone is enough.
     */
    public static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Both checks always run; the result is true only when phone state and location are both
     * granted.
     */
    public static boolean hasPhoneAndLocationPermission(Context context) {
        boolean hasPhoneState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED;
        boolean hasLocation = hasLocationPermission(context);
        return hasPhoneState && hasLocation;
    }

    public interface callback {
    }
}
