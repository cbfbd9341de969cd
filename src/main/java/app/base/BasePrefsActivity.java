package app.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;

import app.util.AnalyticsLogger;
import app.util.AppSettings;
import app.util.AppUtils;
import app.util.DebugLog;

/**
 * The Activity class for handling the life cycle and general setting
 * for the application.
 */
public abstract class BasePrefsActivity extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Read once when the class loads; later changes to the debug setting are not seen here.
	 */
	protected final static boolean debugEnabled = DebugLog.isEnabled();

	/** The key name for the layout id. */
	public final String layoutIdKey = "layout_id";

	public final String fallbackLayout = null;


	/**
	 * Registers this activity for preference changes only when a preferences name exists and the
	 * prefs object was created.
	 */
	private void registerPreferenceListener()

	{
		String prefsName = AppSettings.getPreferencesName(this);
		if (prefsName != null) {
			AppSettings.initPrefs(AppSettings.getMultiProcessPrefs(this, prefsName));
			if (AppSettings.prefs != null)
				AppSettings.prefs.registerOnSharedPreferenceChangeListener(this);
		}
	}

	/**
	 * @param message
	 *            The message text.
	 * @param titleResId
	 *            The String resource ID of the title.
	 */
	@Override
	public void showMessageDialog(String message, int titleResId) {
		AnalyticsLogger.logEvent(this, message, getString(titleResId), null);
	}

	@Override
	public void showDialogWithTitle(String message, int iconResId, String title) {
		AnalyticsLogger.logEvent(this, message, getString(iconResId), title);
	}

	protected void onSetupViews() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Fullscreen is reapplied because a configuration change such as rotation can reset it.
		setFullscreen(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFullscreen(this);
		Intent intent = getIntent();
		// getExtras returns null when the intent has no extras, so readExtras must accept null.
		Bundle extras = intent.getExtras();
		// Order matters: extras are read before settings, view setup and content, so subclasses
		// can use them there.
		readExtras(extras);
		registerPreferenceListener();
		initSettings();
		onSetupViews();
		setupContent();
	}

	/**
	 * Used to override the volume control.
	 * @param keyCode
	 *            The constant value of hard key-press event.
	 * @param event
	 *            The meta properties of the associated key-press event.
	 * @return <code>true</code> for the volume keys, otherwise the result
	 *         of the parent class.
	 */
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		// Volume keys are handled here and consumed by returning true, so the parent never sees
		// them.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			AppUtils.adjustVolume(getBaseContext(), audioManager, keyCode);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A closed screen no longer hears preference changes, such as the clear of a restore.
		if (AppSettings.prefs != null)
			AppSettings.prefs.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public abstract void readExtras(Bundle extras);

	public void initSettings() {
		setupActionBar(this);
	}

	public abstract void setupContent();

	public void startActivityClearTop(Context from, Class to) {
		Intent intent = new Intent(from, to);
		// If the target activity is already in the task, the activities above it are finished
		// instead of a new copy stacking on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		((Context) from).startActivity(intent);
	}
}
