package com.tortafen

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Activity lifecycle callbacks with empty defaults, so MyApplication overrides only what it
 * uses; resume and pause are handed to onResumed and onPaused.
 */
abstract class ActivityLifecycleAdapter : Application.ActivityLifecycleCallbacks {
    open fun onResumed(activity: Activity) {}

    open fun onPaused(activity: Activity) {}

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) = onResumed(activity)

    override fun onActivityPaused(activity: Activity) = onPaused(activity)

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
