/*
 * Sends Firebase Analytics screen_view events through a process-wide singleton. The singleton gets
 * one FirebaseAnalytics instance on first use and caches it in a static field. trackScreen picks
 * the screen name and passes the application context on to sendScreenView. sendScreenView builds
 * the event bundle and logs it, printing and dropping any exception.
 */
package app.util;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AnalyticsScreenTracker {

    // 單例實例（提供給外部使用）
    public static final AnalyticsScreenTracker INSTANCE = new AnalyticsScreenTracker();

    public static final int DEFAULT_LIMIT = 8;

    // ------- 內部狀態 -------
    public static FirebaseAnalytics analyticsInstance;

    // ------- 初始化私有建構式，防止外部 new -------
    private AnalyticsScreenTracker() {}

    // ------- Public API -------
    public final FirebaseAnalytics getAnalyticsInstance() {
        // With no instance set, this throws Kotlin's uninitialized-property exception, so the null
        // return is never reached.
        if (analyticsInstance != null) {
            return analyticsInstance;
        }
        // 未初始化時拋出例外（Kotlin lateinit 的行為）
        Intrinsics.throwUninitializedPropertyAccessException("instance");
        return null;
    }

    public final void trackScreen(Application application,
                                  String screenClassName,
                                  String screenName) {
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(screenClassName, "screenClassName");

        // 如果沒有自訂名稱就用 class 名稱，否則把空白改成底線
        String finalScreenName;
        // Only null or empty counts as blank. A whitespace-only name is kept and its spaces become
        // underscores, e.g. "  " becomes "__".
        boolean isBlank = (screenName == null || screenName.length() == 0);
        if (isBlank) {
            finalScreenName = screenClassName;
        } else {
            // Case-sensitive literal replace, e.g. "Main Menu" becomes "Main_Menu".
            finalScreenName = StringsKt.replace(screenName, " ", "_", false);
        }

        Context appContext = application.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(appContext, "application.applicationContext");

        sendScreenView(appContext, screenClassName, finalScreenName);
    }

    public final void sendScreenView(Context context,
                                     String screenClassName,
                                     String screenName) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(screenClassName, "screenClassName");

        // When trackScreen falls back to an empty class name, this check drops the event.
        if (screenName == null || screenName.length() == 0) {
            // 如果沒有 screenName 就直接 return
            return;
        }

        try {
            // Failures from obtaining the instance or logging the event are caught below, so
            // screen tracking never throws to the caller.
            FirebaseAnalytics analytics = initAnalytics(context);
            Bundle bundle = new Bundle();
            bundle.putString("screen_name", screenName);
            bundle.putString("screen_class", screenClassName);
            Unit logUnit = Unit.INSTANCE;
            analytics.logEvent("screen_view", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call stores the instance from getInstance; later calls return the cached static.
     */
    private FirebaseAnalytics initAnalytics(Context context) {
        if (analyticsInstance == null) {
            FirebaseAnalytics fb =
                    FirebaseAnalytics.getInstance(context);
            Intrinsics.checkNotNullExpressionValue(fb, "getInstance(context)");
            setAnalyticsInstance(fb);
        }
        return getAnalyticsInstance();
    }

    /**
     * Kotlin non-null check; passing null throws before the field changes.
     */
    public final void setAnalyticsInstance(FirebaseAnalytics fa) {
        Intrinsics.checkNotNullParameter(fa, "<set-?>");
        analyticsInstance = fa;
    }
}
