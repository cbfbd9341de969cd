/*
 * Shows the current date and time in a custom action bar view and refreshes it when asked. start()
 * puts the custom view into the activity's action bar, keeps references to its three text views
 * and fills them at once. After that, each broadcast delivered to timeTickReceiver calls
 * updateClock again. The receiver is only created here, so whoever owns this object must register
 * and unregister it. Until setup has found an action bar, updateClock does nothing.
 */
package com.tortafen.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.res.ResDrawable;
import app.res.ResId;
import app.res.ResLayout;
import app.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ActionBarClock {

	/**
	 * Static, so every instance shares it and the last setupActionBar call decides which action
	 * bar it holds.
	 */
	private static ActionBar actionBar;
	private TextView dateView, timeView,ampmView;
	private Activity activity;
	public final TimeTickReceiver timeTickReceiver = new TimeTickReceiver();
	private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.TAIWAN);
	private final SimpleDateFormat dateTimeFormat12 = new SimpleDateFormat("MM月dd日 h:mm", Locale.TAIWAN);
	private final SimpleDateFormat amPmFormat = new SimpleDateFormat("a", Locale.TAIWAN);
	public ActionBarClock(Activity activity) {
		this.activity = activity;
	}
	/**
	 * Catches NoSuchMethodError when a call is missing on the running platform; the view fields
	 * may then stay null, which updateClock tolerates.
	 */
	private void setupActionBar(Activity activity) {
        try
        {
        	actionBar = activity.getActionBar();

            if (actionBar != null)
            {
                actionBar.setCustomView(ResLayout.actionBarClock);
                dateView = (TextView) actionBar.getCustomView().findViewById(ResId.clockDate);
                ampmView = (TextView) actionBar.getCustomView().findViewById(ResId.clockAmPm);
                timeView = (TextView) actionBar.getCustomView().findViewById(ResId.clockTime);
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setHomeButtonEnabled(true);
                actionBar.setIcon(ResDrawable.actionBarIcon);
                actionBar.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_HOME
                        | android.app.ActionBar.DISPLAY_SHOW_TITLE
                        | android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setDisplayUseLogoEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
            }
        }
        catch (NoSuchMethodError e)
        {
            e.printStackTrace();
        }
	}

	/**
	 * Setup must run before updateClock; otherwise its null check returns without drawing
	 * anything.
	 */
	public void start() {
		setupActionBar(activity);
		updateClock();
	}
	
	/**
	 * Uses the three views without a null check, so start() must already have found an action bar.
	 */
	public void setClockVisible(boolean v) {
		if (v) {
			dateView.setVisibility(View.VISIBLE);
			ampmView.setVisibility(View.VISIBLE);
			timeView.setVisibility(View.VISIBLE);
		} else {
			dateView.setVisibility(View.GONE);
			ampmView.setVisibility(View.GONE);
			timeView.setVisibility(View.GONE);
		}
	}

	public void updateClock() {
		if (dateView == null || ampmView == null || timeView == null) {
			return;
		}
		Date date = new Date();

		// Both patterns put one space between date and time, so split yields two parts: "03月05日
		// 14:07" gives "03月05日" and "14:07". In 12-hour mode the time is "2:07" and the locale's
		// AM/PM marker goes to ampmView.
		String[] dateArray = null;
		if (AppUtils.is24HourFormat(activity)) {
			dateArray = dateTimeFormat.format(date).split(" ");
			// Cleared so a marker left over from 12-hour mode does not stay beside a 24-hour time.
			ampmView.setText("");
		} else {
			dateArray = dateTimeFormat12.format(date).split(" ");
			String timePostfix = amPmFormat.format(date);
			ampmView.setText(timePostfix);
		}
		dateView.setText(dateArray[0]);
		timeView.setText(dateArray[1]);
	}
	public class TimeTickReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			updateClock();
		}

	}

}
