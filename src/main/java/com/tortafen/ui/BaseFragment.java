/*
 * An abstract FragmentActivity base that sets the window background before super.onCreate and then
 * sets a shared content layout, so every subclass starts from the same window and root view.
 */
package com.tortafen.ui;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.res.ResDrawable;
import app.res.ResLayout;

public abstract class BaseFragment extends FragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, ResDrawable.windowBackground));
        super.onCreate(savedInstanceState);
        setContentView(ResLayout.baseContentLayout);
    }
}
