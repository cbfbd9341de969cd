/*
 * Radio-button page for picking the remain-info type, stored through NaviPrefs as the arrive-info
 * type. onPrepareLayout collects four radio widgets in list order and hands each to the group.
 * setListeners attaches callbacks that, on a check, clear the other buttons and save the value.
 * setupContent reads the stored type and checks the matching button. The header image and
 * description come from fields set in applyLayoutConfig (reached through readExtras) and are shown
 * by updateViews in onCreate.
 */
package com.tortafen.ui.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortafen.navi.NaviPrefs;
import com.tortafen.widget.SettingsRadioButtonWidget;
import com.tortafen.widget.SettingsRadioGroupWidget;

import base.BaseSettingsActivity;

import java.util.ArrayList;
import java.util.Iterator;

import res.Drawables;
import res.Layouts;
import res.Strings;
import res.ViewIds;

public class UIPrefSettingNaviRemainInfoType extends BaseSettingsActivity {
    /**
     * Resource ids and title set by applyLayoutConfig; updateViews and getScreenName read them, so
     * they stay 0 or null until it has run.
     */
    protected int imageResId;
    protected int textResId;
    protected String layoutId;
    protected String title;
    protected TextView textView;
    protected ImageView imageView;

    protected SettingsRadioGroupWidget radioGroup;
    /**
     * Raw list of SettingsRadioButtonWidget. Both setListeners and setupContent use index n to
     * mean the n-th button added in onPrepareLayout, so the add order must stay in step with those
     * indexes.
     */
    protected ArrayList radioButtons = new ArrayList();


    /**
     * Fills the config fields and the window title with the fixed remain-info resources.
     */
    private void applyLayoutConfig(String layoutId) {
        {
            this.layoutId = "arriveInfoType";
            this.title = getString(Strings.remain_info_type_title);
            this.imageResId = Drawables.remain_info_type_image;
            this.textResId = Strings.remain_info_type_description;
        }
        this.setTitle(getString(Strings.remain_info_type_title));
    }

    /**
     * Needs imageView and textView from onPrepareLayout and the ids from applyLayoutConfig, so
     * both must have run first.
     */
    private void updateViews() {
        this.imageView.setImageResource(this.imageResId);
        this.textView.setText(getString(this.textResId));
    }

    @Override
    public void onPrepareLayout() {
        this.radioGroup = this.findViewById(ViewIds.remain_type_group);
        this.radioButtons = new ArrayList();
        this.radioButtons.add(this.findViewById(ViewIds.remain_type_1));
        this.radioButtons.add(this.findViewById(ViewIds.remain_type_2));
        this.radioButtons.add(this.findViewById(ViewIds.remain_type_3));
        this.radioButtons.add(this.findViewById(ViewIds.remain_type_4));

        // Each button is passed to the group through trackWidget in list order.
        Iterator iter = this.radioButtons.iterator();

        while (iter.hasNext()) {
            SettingsRadioButtonWidget settingsRadioButtonWidget = (SettingsRadioButtonWidget) iter.next();
            radioGroup.trackWidget(settingsRadioButtonWidget);
        }
        this.imageView = this.findViewById(ViewIds.remain_type_image);
        this.textView = this.findViewById(ViewIds.remain_type_text);
    }

    @Override
    public void readExtras(Bundle b) {
        // A null bundle or a missing "layout_id" entry leaves the config fields unset; any
        // non-null value is accepted after toString.
        if (b == null) {
            return;
        }
        Object value = b.get("layout_id");

        if (value != null) {
            applyLayoutConfig(value.toString());
        }
    }

    @Override
    public int getLayoutId() {
        return Layouts.pref_setting_navi_remain_info_type;
    }

    @Override
    public String getScreenName() {
        return this.title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which must by then have bound the views and read the extras
        // for the right image and text to appear.
        updateViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button closes the page; every other item goes to the base class.
            case android.R.id.home: {
                this.finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setListeners() {


        Iterator iter = radioButtons.iterator();
        while (iter.hasNext()) {
            SettingsRadioButtonWidget settingsRadioButtonWidget = (SettingsRadioButtonWidget) iter.next();

            settingsRadioButtonWidget.disableRadioClick();

            settingsRadioButtonWidget.setOnClick(new SettingsRadioButtonWidget.OnClick() {
                @Override
                public void onClick2(SettingsRadioButtonWidget v, boolean isChecked) {
                    // Only the newly checked event acts; uncheck events return here without
                    // saving.
                    if (!isChecked) {
                        return;
                    }

                    // The widget tag picks both the group index and the stored value. The first
                    // button stores -1 rather than 0; the others store their own index. Example:
                    // tag "remain_type_3" clears every button except index 2 and stores 2. An
                    // unknown tag does nothing, and a null tag throws in this String switch.
                    switch ((String) v.getTag()) {
                        case "remain_type_1": {
                            radioGroup.setOtherRadioButtonUncheck(0);
                            NaviPrefs.RoadViewSettings.setArriveInfoType(UIPrefSettingNaviRemainInfoType.this, -1);
                            break;
                        }
                        case "remain_type_2": {
                            radioGroup.setOtherRadioButtonUncheck(1);
                            NaviPrefs.RoadViewSettings.setArriveInfoType(UIPrefSettingNaviRemainInfoType.this, 1);
                            break;
                        }
                        case "remain_type_3": {
                            radioGroup.setOtherRadioButtonUncheck(2);
                            NaviPrefs.RoadViewSettings.setArriveInfoType(UIPrefSettingNaviRemainInfoType.this, 2);
                            break;
                        }
                        case "remain_type_4": {
                            radioGroup.setOtherRadioButtonUncheck(3);
                            NaviPrefs.RoadViewSettings.setArriveInfoType(UIPrefSettingNaviRemainInfoType.this, 3);
                            break;
                        }
                    }
                }
            });
        }

    }

    @Override
    public void setupContent() {

        int arriveInfoType = NaviPrefs.RoadViewSettings.getArriveInfoType(UIPrefSettingNaviRemainInfoType.this);

        // Maps the stored value back to a button: -1 and 0 both select the first, 1 to 3 select
        // the same index, and any other value leaves every button as it was.
        switch (arriveInfoType) {
            case -1:
                this.radioGroup.setOtherRadioButtonUncheck(0);
                ((SettingsRadioButtonWidget) this.radioButtons.get(0)).setChecked(true);
                break;

            case 0:
                this.radioGroup.setOtherRadioButtonUncheck(0);
                ((SettingsRadioButtonWidget) this.radioButtons.get(0)).setChecked(true);
                break;

            case 1:
                this.radioGroup.setOtherRadioButtonUncheck(1);
                ((SettingsRadioButtonWidget) this.radioButtons.get(1)).setChecked(true);
                break;

            case 2:
                this.radioGroup.setOtherRadioButtonUncheck(2);
                ((SettingsRadioButtonWidget) this.radioButtons.get(2)).setChecked(true);
                break;

            case 3:
                this.radioGroup.setOtherRadioButtonUncheck(3);
                ((SettingsRadioButtonWidget) this.radioButtons.get(3)).setChecked(true);
                break;
        }

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
    }
}
