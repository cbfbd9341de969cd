package com.tortafen.localking.store.utility;

import android.util.Log;

/** The store's debug log. */
public final class LogHelper {

    private LogHelper() {}

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
