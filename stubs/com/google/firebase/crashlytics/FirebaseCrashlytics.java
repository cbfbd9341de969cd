// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which no registry
// here serves: reports, keys and the user id go to the Android log only, nothing is sent.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCustomKeys(CustomKeysAndValues keysAndValues) {
        Log.d("FirebaseCrashlytics", "keys " + keysAndValues.keysAndValues);
    }

    public void recordException(Throwable throwable) {
        Log.w("FirebaseCrashlytics", "exception", throwable);
    }

    public void setUserId(String id) {
        Log.d("FirebaseCrashlytics", "user " + id);
    }

    public void log(String message) {
        Log.d("FirebaseCrashlytics", message);
    }
}
