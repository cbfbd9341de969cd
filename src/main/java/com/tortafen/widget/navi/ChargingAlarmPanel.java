/*
 * Inflates a charging alarm panel layout with a title, a message and two buttons. The constructor
 * inflates and binds views in that order. Callers then attach the positive and negative click
 * handlers through setButtonListeners. No text is set here; the title and message views are only
 * bound.
 */
package com.tortafen.widget.navi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.res.ResId;
import app.res.ResLayout;

public class ChargingAlarmPanel
extends FrameLayout
{
    private TextView titleView;
    public ChargingAlarmPanel(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        inflateLayout();
    }
    private TextView messageView;
    private Button positiveButton;


    /**
     * Runs after inflation. Before inflation, findViewById would return null and the listeners set
     * later would throw.
     */
    void bindViews() {
        titleView = findViewById(ResId.panel_title);
        messageView = findViewById(ResId.panel_message);
        positiveButton = findViewById(ResId.panel_positive_button);
        negativeButton = findViewById(ResId.panel_negative_button);
    }

    void inflateLayout() {
        inflate(getContext(), ResLayout.charging_alarm_panel, this);

        bindViews();
    }
    private Button negativeButton;

    /**
     * The two listeners are assigned as given; passing null clears a button's handler.
     */
    public void setButtonListeners(View.OnClickListener okClick,View.OnClickListener cancleClick){
        positiveButton.setOnClickListener(okClick);
        negativeButton.setOnClickListener(cancleClick);
    }

}
