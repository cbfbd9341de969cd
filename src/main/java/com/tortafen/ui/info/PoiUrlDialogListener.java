/*
 * Callback for the website-link confirm dialog: the right button opens the stored URL and the left
 * button does nothing. The owning UIInfoPOIInfo activity starts whichever intent is built.
 */
package com.tortafen.ui.info;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tortafen.widget.dialog.AutokingDialog;

import app.util.FeatureGate;

class PoiUrlDialogListener implements AutokingDialog.OnDialogClick {
    final UIInfoPOIInfo owner;
    final Context context;
    final String url;
    final String title;

    PoiUrlDialogListener(UIInfoPOIInfo owner, Context context, String url, String title) {
        this.owner = owner;
        this.context = context;
        this.url = url;
        this.title = title;
    }

    @Override
    public void onRightClick() {
        if (FeatureGate.INSTANCE.isDisabledFeature(context)) {
            Intent intent = UIBrowser.createIntent(context, url, title, false, false);
            owner.startActivity(intent);
        } else {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            owner.startActivity(intent);
        }
    }

    @Override
    public void onLeftClick() {

    }
}
