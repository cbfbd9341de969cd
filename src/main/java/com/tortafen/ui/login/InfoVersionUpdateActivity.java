/*
 * Shows a swipeable series of intro images, with one radio button per page as a page indicator and
 * a next button that leaves the screen. The image set is the full one or a reduced one, chosen by
 * whether the device supports the full set. onPrepareLayout builds the radio buttons and then
 * loads the pages. The adapter checks the indicator for each page it draws. The button handler
 * either opens the activation-complete screen or the main navigation screen, and it finishes this
 * activity in both cases.
 */
package com.tortafen.ui.login;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tortafen.domain.repository.A6HardwareDataSource;
import com.tortafen.ui.NaviKing;
import com.tortafen.utility.device.DeviceChecker;
import com.tortafen.utility.device.DeviceUtility;
import com.tortafen.widget.ViewFlow;

import app.util.AccountSync;
import app.util.AppSettings;
import app.util.FeatureGate;

import res.R;

public class InfoVersionUpdateActivity extends BaseLoginActivity {

    private ViewFlow viewFlow;
    private RadioGroup radioGroup;
    private Button bottomButton;
    /**
     * Number of pages, taken from the chosen image array in onPrepareLayout; the same value sets
     * how many indicator radio buttons are added.
     */
    private int itemCount = 0;

    private int updateMode = 1;

    private int[] fullIconIds = {
            R.drawable.version_page_1,
            R.drawable.version_page_2,
            R.drawable.version_page_3,
            R.drawable.version_page_4,
            R.drawable.version_page_5
    };
    /**
     * The reduced set is the full set without its first page, so a device gets 5 pages or 4.
     */
    private int[] reducedIconIds = {
            R.drawable.version_page_2,
            R.drawable.version_page_3,
            R.drawable.version_page_4,
            R.drawable.version_page_5
    };

    /**
     * The device is queried again on every call, so the radio button count and the adapter's pages
     * match only while the answer stays the same between onPrepareLayout and loadVersionPages.
     */
    private int[] getIconIds() {
        return DeviceUtility.getDeviceInfo().isFullIconSupported(this) ? fullIconIds : reducedIconIds;
    }


    /**
     * The activation-complete screen is opened only when all three checks pass. It uses CLEAR_TOP
     * and NO_HISTORY so it does not stay in the back stack. Otherwise the navigation screen opens.
     */
    private void onNextClick(View view) {
        if (DeviceChecker.isNaviKinga6Version660(this) && A6HardwareDataSource.Companion.isHardwareReady(this) && AccountSync.isLoggedIn(this)) {
            Intent intent = new Intent(InfoVersionUpdateActivity.this, ActiveCompleteActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
            finish();
            return;
        }

        goToNaviKing();
        finish();
    }

    private void loadVersionPages(int pageNo) {
        try {
            // The adapter is given the radio group so getView can check the indicator that matches
            // the page being drawn.
            viewFlow.setAdapter(new VersionAdapter(this, itemCount, getIconIds(), radioGroup), pageNo, itemCount);
            viewFlow.setRadioButton(radioGroup);
            viewFlow.setBottom(bottomButton);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepareLayout() {
        radioGroup = (RadioGroup) findViewById(R.id.rGroup_version);
        bottomButton = (Button) findViewById(R.id.Btn_version_next);
        viewFlow = (ViewFlow) findViewById(R.id.viewflow);

        // Must be set before the loop below, because one radio button is added per page.
        itemCount = getIconIds().length;

        try {
            // The radio buttons have to exist before loadVersionPages, because
            // VersionAdapter.getView calls getChildAt(position) and would get null if there were
            // fewer buttons than pages.
            for (int i = 0; i < itemCount; i++) {
                RadioButton rButton = new RadioButton(this);
                rButton.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
                radioGroup.addView(rButton);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadVersionPages(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.info_version_update;
    }

    @Override
    protected void readExtras(Bundle extras) {

    }

    @Override
    public void isGuideUnavailable() {
        // The next button works only through this hook, so tapping it before the hook runs does
        // nothing.
        bottomButton.setOnClickListener(this::onNextClick);
    }

    @Override
    protected boolean isDeviceCheckEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableHomeButton();
        AppSettings.setFunctionDesc(this, true);
        updateMode = AppSettings.RegisterSourceStore.getRegisterComeFromWhere(this);
    }

    @Override
    protected void onStart() {
        super.onStart();


    }

    /**
     * NEW_TASK is added only when the feature gate refuses navigation. Android applies CLEAR_TASK
     * only together with NEW_TASK, so the existing task is cleared only in that case.
     */
    private void goToNaviKing() {
        Intent it = new Intent(this, NaviKing.class);
        if (!FeatureGate.isNavigationAllowed(this)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(it);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Hides the shared next action if the inflated menu has one. Returning true keeps the menu
        // shown.
        MenuItem nextMenuItem = menu.findItem(R.id.actionbar_next);
        if (nextMenuItem != null) nextMenuItem.setVisible(false);

        return true;
    }

    /**
     * Builds one page per image id and keeps the external radio indicator in step with the page
     * being drawn.
     */
    public class VersionAdapter extends BaseAdapter {
        private Context context;
        RadioGroup radioGroup;
        private LayoutInflater inflater;

        private int[] icons;

        private VersionAdapter(Context context, int itemCount, int[] iconIDs, RadioGroup radioGroup) {

            this.context = context;
            this.radioGroup = radioGroup;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // 設定儲存的資料

            this.icons = iconIDs;
        }

        @Override
        public int getCount() {
            return icons.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // A recycled view is reused as is; only the image and the button text are reset below.
            if (view == null) {
                view = inflater.inflate(R.layout.item_version, null);

            }

            ImageView thumb = (ImageView) view.findViewById(R.id.item_version_ImageView_img);
            Button button = (Button) view.findViewById(R.id.item_version_Button_next);
            RadioButton radio = (RadioButton) radioGroup.getChildAt(position);
            // Checking a button inside a RadioGroup unchecks the others. Setting it not clickable
            // stops the user from jumping pages through the indicator.
            radio.setChecked(true);
            radio.setClickable(false);

            thumb.setImageResource(icons[position]);

            // Only the last page gets the start label: position 4 with the full set, or position 3
            // with the reduced set.
            if (position == icons.length - 1) {
                button.setText(R.string.version_btn_start);
            } else {
                button.setText(R.string.version_btn_next);
            }

            return view;
        }
    }
}
