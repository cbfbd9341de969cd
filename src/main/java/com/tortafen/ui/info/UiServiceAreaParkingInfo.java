/*
 * Browser screen with one extra menu action. createIntent packs the page title and URL extras for
 * the UIBrowser base. Picking the menu item with id 9999 opens UIInfoPOIInfo through
 * BaseNaviActivity.IntentFactory with a fixed code. Every selection still goes to the base handler
 * first and is then reported as handled.
 */
package com.tortafen.ui.info;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

public class UiServiceAreaParkingInfo extends UIBrowser {

    private final int parkingMenuId = 9999;

    public static Intent createIntent(Context context, String pageTitleName, String browserUrl) {
        Intent activity = new Intent(context, UiServiceAreaParkingInfo.class);
        activity.putExtra("page_title_name", pageTitleName);
        activity.putExtra("BrowserUrl", browserUrl);
        return activity;
    }

    private void openParkingInfo() {
        Intent intent = BaseNaviActivity.IntentFactory.createNameIntent(this, UIInfoPOIInfo.class, "BRJX9Q");
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base handler's return value is ignored, so true is returned even for items it does
        // not handle.
        super.onOptionsItemSelected(item);

        int menuId = item.getItemId();
        if (menuId == parkingMenuId) {
            openParkingInfo();
        }
        return true;
    }

}
