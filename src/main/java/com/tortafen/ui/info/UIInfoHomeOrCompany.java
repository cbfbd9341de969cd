/*
 * Shows a screen that offers to set either the home/company pair or the office pair, chosen by the
 * entry type that createIntent stores under the "EntryType" extra. onPrepareLayout looks up the
 * icon, both buttons and both labels. onCreate fills them through updateTexts, and
 * isGuideUnavailable attaches the button listeners, so both rely on those lookups having run
 * first. isOfficeMode decides the title, the texts and the screen name alike. Both buttons open
 * the main info screen on its home tab, the company button with the entry type switched to an
 * office value for that one call.
 */
package com.tortafen.ui.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseActivity;
import app.res.Drawables;
import app.res.Layouts;
import app.res.Strings;
import app.res.ViewIds;

public class UIInfoHomeOrCompany extends BaseActivity {

    private ImageView iconView;
    private Button homeButton;
    private Button companyButton;
    private TextView homeLabel;
    private TextView companyLabel;

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of entryClass forward and drops the
     * activities above it instead of stacking a second copy.
     */
    public static Intent createIntent(Context context, Class<?> entryClass, int entryType) {
        Intent i = new Intent(context, entryClass);
        i.putExtra("EntryType", entryType);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return i;
    }

    /**
     * Both branches set all six views from one mode, so the title, icon, buttons and labels never
     * mix modes. The view fields must already be assigned by onPrepareLayout.
     */
    private void updateTexts() {
        if (isOfficeMode()) {
            getActionBar().setTitle(Strings.ui_quick_working_home);
            iconView.setImageResource(Drawables.ic_icon_mobile_office);
            homeButton.setText(Strings.to_set_office);
            companyButton.setText(Strings.to_set_company);
            homeLabel.setText(Strings.real_office);
            companyLabel.setText(Strings.real_company);
        } else {
            getActionBar().setTitle(Strings.settings_home_company_setting_title);
            iconView.setImageResource(Drawables.ic_icon_mobile_homecompany);
            homeButton.setText(Strings.to_set_home);
            companyButton.setText(Strings.to_set_company_home_mode);
            homeLabel.setText(Strings.real_home);
            companyLabel.setText(Strings.real_company_home_mode);
        }
    }

    @Override
    public void onPrepareLayout() {
        super.onPrepareLayout();

        iconView = (ImageView) findViewById(ViewIds.imageview_navi_home_company_icon);

        homeButton = (Button) findViewById(ViewIds.button_set_home_and_company);
        companyButton = (Button) findViewById(ViewIds.button_set_home_and_company_ROW2);

        homeLabel = (TextView) findViewById(ViewIds.textview_navi_home_company_text);
        companyLabel = (TextView) findViewById(ViewIds.textview_navi_home_company_text_ROW2);
    }

    @Override
    public void readExtras(Bundle extras) {
    }

    @Override
    public int getLayoutId() {
        return Layouts.ui_info_home_company;
    }

    @Override
    public String getScreenName() {
        // Uses the same isOfficeMode test as updateTexts, so the reported screen name matches the
        // texts shown.
        return isOfficeMode() ? getString(Strings.screen_map_settings_quick_working) : getString(Strings.ui_settings_home_company);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateTexts();
        // In multi-window mode the extra is removed from the launching intent right after the
        // texts have been chosen from it.
        if (isMultiWindowActive() && getIntent() != null)
            getIntent().removeExtra("EntryType");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On destroy the extra is removed whether or not multi-window was active.
        if (getIntent() != null)
            getIntent().removeExtra("EntryType");
    }

    boolean isOfficeMode() {
        // Entry types 3 and 4 (the office rows of the navigation menu and of settings) use the
        // office texts. Any other value, including the home rows 1 and 2, uses the home/company
        // texts.
        return entryType == 3 || entryType == 4;
    }

    //-- Listeners
    @Override
    public void isGuideUnavailable() {
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = UIInfoMainA5i.createIntentWithLabel(UIInfoHomeOrCompany.this, Strings.tab_home);
                // setFlags replaces every flag createIntentWithLabel may have set, leaving only
                // FLAG_ACTIVITY_SINGLE_TOP.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        companyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The office is picked as the office rows pick it: 3 from the navigation menu
                // (whose home row is 1), else 4 as from settings.
                int pageType = entryType;
                // Example: from entry 2 the value becomes 4, and from entry 1 it becomes 3.
                // entryType holds it only while startActivity runs and is restored right after, so
                // this screen's own mode stays unchanged.
                entryType = entryType == 1 || entryType == 3 ? 3 : 4;
                Intent intent = UIInfoMainA5i.createIntentWithLabel(UIInfoHomeOrCompany.this, Strings.tab_home);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                entryType = pageType;
            }
        });
    }

}
