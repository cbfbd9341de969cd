/*
 * Measures a time span with the elapsed-realtime clock, which keeps counting in deep sleep and
 * ignores wall-clock changes. It reports the span in whole minutes as a Firebase Analytics
 * free_navi event. start stamps the beginning, and logUsage stamps the end itself and then logs if
 * asked.
 */
package app.util;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.jvm.internal.Intrinsics;

public final class UsageTimer {

    private long startTime;
    private long endTime;

    public final void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public final void stop() {
        endTime = SystemClock.elapsedRealtime();
    }

    private final long elapsedMinutes() {
        // Integer division truncates, e.g. 179000 ms gives 2. Without start(), startTime is 0, so
        // the value becomes minutes since boot.
        return (endTime - startTime) / (1000L * 60L);
    }

    private final Bundle buildBundle() {
        Bundle bundle = new Bundle();
        bundle.putLong("usage_times", elapsedMinutes());
        return bundle;
    }

    public void logUsage(Context context, boolean shouldLog) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The end time is updated even when shouldLog is false.
        stop();

        if (shouldLog) {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            firebaseAnalytics.logEvent("free_navi", buildBundle());
        }
    }
}
