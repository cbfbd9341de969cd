/*
 * Singleton that builds a custom toast through CustomToastFactory with a fixed check icon and
 * resource id; showToast creates a new toast on each call and shows it at once.
 */
package com.tortafen.widget;

import android.content.Context;
import android.widget.Toast;

import resource.ids.DrawableResources;

import resource.ids.ResourceValues;

import toast.CustomToastFactory;

public final class ToastHelper {

    private ToastHelper() {
    }


    public static final ToastHelper INSTANCE = new ToastHelper();

    public final Toast createToast(Context context, String msg) {
        Toast toast = CustomToastFactory.custom(context, msg, DrawableResources.checkIcon, ResourceValues.resourceId, 1, false, true);
        return toast;
    }

    public final void showToast(Context context, String msg) {
        this.createToast(context, msg).show();
    }
}
