package com.tortafen.ui.login;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tortafen.ui.navi.MapViewActivity;
import com.tortafen.ui.navi.PipMapViewActivity;
import com.tortafen.utility.device.DeviceChecker;

import app.base.BaseActivity;
import app.crypto.CryptoUtil;
import app.util.FeatureGate;

import res.R;

/**
 * Offers a choice between skipping to the map and going to login. Both choices finish this screen.
 */
public class UIInfoRegisterMemberRemind extends BaseActivity {

    Button mapButton, loginButton;


    @Override
    public void onPrepareLayout() {
        mapButton = (Button) findViewById(R.id.Btn_bfLogin_skip);
        loginButton = (Button) findViewById(R.id.Btn_bfLogin_go);
        // textView7 is hidden on handsets and kept on other devices.
        if (!FeatureGate.INSTANCE.isNotHandset(this)) {
            ((TextView) findViewById(R.id.textView7)).setVisibility(View.GONE);
        }

        // On this device version the login button gets the key_login text.
        if (DeviceChecker.isNaviKinga6Version660(this)) {
            loginButton.setText(R.string.key_login);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.location_disclosure;
    }

    @Override
    public void readExtras(Bundle extras) {

    }

    @Override
    public void isGuideUnavailable() {
        mapButton.setOnClickListener(this::onMapButtonClick);
        loginButton.setOnClickListener(this::onLoginButtonClick);
    }

    @Override
    protected boolean isDeviceCheckEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideActionBar();

        // When the license check fails, the map opens right away and this screen is finished.
        if (!CryptoUtil.isLicenseValid(this)) {
<<<<<<< HEAD
            showMapView();
=======
            openPipAwareMapView();
>>>>>>> main
        }
    }

    void hideActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

<<<<<<< HEAD
    private void showMapView() {
=======
    private void openPipAwareMapView() {
>>>>>>> main
        // In picture-in-picture mode the PiP map activity is used.
        Intent it = isInPip() ? new Intent(this, PipMapViewActivity.class) : new Intent(this, MapViewActivity.class);
        startActivity(it);
        finish();
    }

    private void onMapButtonClick(View view) {
<<<<<<< HEAD
        showMapView();
=======
        openPipAwareMapView();
>>>>>>> main
    }

    private void onLoginButtonClick(View view) {
        openLogin();
    }

    private void openLogin() {
        // Opened with 2 and 0 and the active_sn flag set. This screen finishes so Back does not
        // return to it.
        Intent intent = UILoginMain.createIntent(this, 2, 0);
        intent.putExtra("active_sn", true);
        startActivity(intent);
        finish();
    }
}
