/*
 * Sends events to Firebase Analytics: the resource-id variants resolve their category and action
 * strings through the Context and pass them to logEventWithValue, which builds the parameter
 * bundle and logs it.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import app.text.DeviceInfo2;

import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class AnalyticsLogger {
	public static void logEvent(Context ctx, String category, String action,
			String label) {
		logEventWithValue(ctx, category, action, label, null);
	}

	public static void logEventWithValue(Context ctx, String category,
			String action, String label, Long value) {

		// An event with no category is dropped, since the category becomes the event name.
		if (category == null || category.isEmpty()) {
			return;
		}

		// Any failure while logging is printed and not rethrown to the caller.
		try {
			Bundle bundle = new Bundle();

			if (DeviceInfo2.isValid(label)) {
				bundle.putString("label", label);
			}
			if (value != null) {
				bundle.putDouble("value", value);
			}
			if (DeviceInfo2.isValid(action)) {
				bundle.putString("action", action.replace(" ", "_"));
			}

			// Spaces become underscores, so category "Map View" is logged as "Map_View"; the label
			// is passed unchanged.
			String eventName = category.replace(" ", "_");

			FirebaseAnalytics fireFA = FirebaseAnalytics.getInstance(ctx);
			fireFA.logEvent(eventName, bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void logResourceEvent(Context ctx, int category, int action) {
		// An unknown resource id makes getString throw Resources.NotFoundException, which is
		// printed and the event skipped.
		try {
			logEventWithValue(ctx, ctx.getString(category),
					ctx.getString(action), null, null);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	public static void logResourceEventWithLabel(Context ctx, int category,
			int action, String label) {
		try {
			logEventWithValue(ctx, ctx.getString(category),
					ctx.getString(action), label, null);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	public static void logResourceEventWithAction(Context ctx, int category,
			String action) {
		try {
			logEventWithValue(ctx, ctx.getString(category), action, null, null);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}
}
