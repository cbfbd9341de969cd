/*
 * Shows a declaration screen with two buttons and sets its title and text by device type. onCreate
 * applies the theme, inflates the layout, hides the action bar logo and home icon, binds the
 * views, then attaches listeners. That order matters because setupListeners uses the button fields
 * that initViews assigns. The agree path records the declaration flag and returns RESULT_OK to the
 * caller. The exit path optionally clears favorites, starts the shutdown activity, broadcasts
 * "finish_page" and finishes.
 */
package com.tortafen.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.res.Styles;
import app.res.ResId;
import app.res.ResLayout;
import app.res.ResourceIds4;
import app.util.AppSettings;

import com.tortafen.domain.repository.A6HardwareDataSource;
import com.tortafen.utility.device.DeviceChecker;

import app.util.FavoriteHelper;

public class UIDeclareActivity extends Activity {

    /**
     * Bound to btn_agree in initViews; its click runs onAgreeClicked.
     */
    private Button cancelButton;
    /**
     * Bound to btn_exit in initViews; its click runs onConfirmClicked.
     */
    private Button confirmButton;

    /**
     * Stores the declare flag as true so it can be read back through AppSettings, then returns
     * RESULT_OK to the activity that started this screen.
     */
    private void onAgreeClicked(View view) {
        AppSettings.setDeclareScreen(this, true);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Favorites are cleared only on vehicle units before the shutdown activity starts.
     */
    private void onConfirmClicked(View view) {
        if (DeviceChecker.isVehicleUnit(this)) {
            FavoriteHelper.clearFavorites(this);
        }
        startActivity(CloseActivity.createShutdownIntent(this));
        // Other screens that register for the "finish_page" action can close themselves on this
        // broadcast.
        sendBroadcast(new Intent("finish_page"));
        finish();
    }

    public void initViews() {
        this.cancelButton = (Button) findViewById(ResId.btn_agree);
        this.confirmButton = (Button) findViewById(ResId.btn_exit);

        TextView naviType = (TextView) findViewById(ResId.tv_declare);
        // A6 texts are used only on an A6 device with A6 hardware. Otherwise the generic title and
        // content are shown. SIM version 0 selects the primary text; any other selects the
        // secondary one.
        if (DeviceChecker.isA6Device(this)) {
            if (A6HardwareDataSource.Companion.isA6Hardware(this)) {
            setTitle(getString(ResourceIds4.declare_title_a6));
            if (A6HardwareDataSource.Companion.getSimStore().getSimVer(this) == 0) {
                naviType.setText(ResourceIds4.declare_a6_primary);
            } else {
                naviType.setText(ResourceIds4.declare_a6_secondary);
            }
            } else {
                setTitle(getString(ResourceIds4.declare_title));
                naviType.setText(ResourceIds4.declare_content);
            }
        } else {
            setTitle(getString(ResourceIds4.declare_title));
            naviType.setText(ResourceIds4.declare_content);
        }
    }

    void setupActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
        }
    }

    public void setupListeners() {
        cancelButton.setOnClickListener(view -> onAgreeClicked(view));
        confirmButton.setOnClickListener(view -> onConfirmClicked(view));
    }

    /**
     * setTheme must run before setContentView, because views inflated earlier keep the old theme.
     */
    protected void applyTheme() {
        setTheme(Styles.AppTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyTheme();
        setContentView(ResLayout.activity_declare);
        setupActionBar();
        initViews();
        setupListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu optionMenu) {
        // Returns true without inflating any menu, so findItem only finds action_demo if a menu
        // was already inflated into optionMenu; the null check covers the case where it was not.
        MenuItem demoItem = optionMenu.findItem(ResId.action_demo);
        if (demoItem != null) {
            demoItem.setVisible(false);
        }
        return true;
    }
}
