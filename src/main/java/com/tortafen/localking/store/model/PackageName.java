package com.tortafen.localking.store.model;

import android.content.Context;

/** Package names of the apps that use the store. */
public final class PackageName {

    public static final String AUTOKING = "com.tortafen.autoking";

    private PackageName() {}

    public static boolean isAutoKing(Context context) {
        return AUTOKING.equals(context.getPackageName());
    }
}
