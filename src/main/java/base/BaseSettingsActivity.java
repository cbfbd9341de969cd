package base;

import android.app.Activity;
import android.content.Intent;

import app.base.BasePrefsActivity;

/**
 * Base of the navigation-hint settings pages: BasePrefsActivity with the rows' click listeners set
 * once the views are found, and the detail pages opened with the layout key they read from the
 * "layout_id" extra.
 */
public abstract class BaseSettingsActivity extends BasePrefsActivity {

    public abstract void setListeners();

    @Override
    protected void onSetupViews() {
        super.onSetupViews();
        setListeners();
    }

    /** Opens target with its layout key, e.g. "RemainInfo" for the remaining-info page. */
    public void launchWithLayout(Activity from, Class<?> target, String layoutKey) {
        Intent intent = new Intent(from, target);
        intent.putExtra(layoutIdKey, layoutKey);
        from.startActivity(intent);
    }
}
