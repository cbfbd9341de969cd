/*
 * Shows a one-time introduction to the pole ID search. onCreate hides the action bar and clears
 * the first-use flag that UIInfoLocation checks, and onBtnFirstPoleIDSearch just closes the
 * screen.
 */
package com.tortafen.ui.info;

import android.os.Bundle;
import android.view.View;

import app.base.BaseActivity;
import res.R;
import app.util.AppSettings;

public class UIInfoLocationFirstPoleID extends BaseActivity
{
    @Override
    public void onPrepareLayout()
    {
        super.onPrepareLayout();

    }

    @Override
    public void readExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_location_first_pole_id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar(this);
        // Clearing the flag here means the intro will not open again, even if the user leaves it
        // without pressing the button.
        AppSettings.setFirstUsePole(this, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setupListeners()
    {
    }

    public void onBtnFirstPoleIDSearch(View v)
    {
        finish();

    }

}
