/*
 * Custom selection row that inflates a title, subtitle and check-icon layout into itself and shows
 * or hides the check icon as its checked state flips. Construction inflates the layout, binds the
 * child views and installs a toggling listener, and the two-argument constructor then applies XML
 * attributes read from the SettingsSwitchWidget styleable. Clicks do not go through the standard
 * View listener: setOnClickListener only stores the listener in a field, and dispatchTouchEvent
 * invokes it on every ACTION_UP, so the default listener toggles the check until a caller replaces
 * it.
 */
package com.tortafen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.text.DeviceInfo2;

import app.res.R;

/**
 * The view of own designed selecting button
 */
public class SettingsSelectButtonWidget extends LinearLayout {

    TextView titleView;
    TextView subTitleView;
    ImageView iconView;
    /**
     * Mirrors the check icon's visibility once setChecked has run; it starts false while the icon
     * keeps whatever visibility the layout gives it.
     */
    boolean checked;
    /**
     * Written by the overridden setOnClickListener and read only by dispatchTouchEvent; it holds
     * the toggling listener until a caller supplies another one.
     */
    View.OnClickListener onClickListener;

    public SettingsSelectButtonWidget(Context context) {
        super(context);
        init();
    }

    public SettingsSelectButtonWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // Attributes are applied after init because they write into the child views that init
        // binds.
        applyAttributes(context, attrs);
    }

    /**
     * Called when the view are created
     */
    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        subTitleView = (TextView) findViewById(R.id.tvSubTitle);
        iconView = (ImageView) findViewById(R.id.ivCheck);
    }

    private void init() {
        // Order matters: views can only be found after the layout is attached, and the listener is
        // set after binding so its toggle can reach iconView.
        inflateLayout();
        bindViews();
        setupClickListener();

        // Needed because the overridden setOnClickListener does not pass the listener to the
        // superclass, which would otherwise mark the view clickable.
        setClickable(true);
    }

    private void inflateLayout() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        // Inflated without a parent, so explicit layout params are set before it is added as this
        // layout's child.
        View view = layoutInflater.inflate(R.layout.view_settings_select_button_widget, null);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        this.addView(view);
    }

    private void setupClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleChecked();
            }
        });
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingsSwitchWidget);
        String title = a.getString(R.styleable.SettingsSwitchWidget_sswTitle);
        // Title and subtitle are only applied when present and valid, so the layout's default text
        // stays otherwise.
        if (DeviceInfo2.isValid(title)) {
            setTitle(title);
        }

        String subTitle = a.getString(R.styleable.SettingsSwitchWidget_sswSubTitle);
        if (DeviceInfo2.isValid(subTitle)) {
            setSubTitle(subTitle);
        }

        boolean isApplyMarginStyle = a.getBoolean(R.styleable.SettingsSwitchWidget_addMargin, false);
        if (isApplyMarginStyle) {
            applyIconMargin();
        }

        // A color of 0 is treated as unset, so a fully transparent color given in XML is ignored
        // as well.
        int subTitleColor = a.getColor(R.styleable.SettingsSwitchWidget_subTitleTextColor, 0);
        if(subTitleColor!=0)
            setSubTitleColor(subTitleColor);
        a.recycle();
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // ACTION_DOWN sets the pressed state, ACTION_UP fires the stored listener, and the event
        // is passed on to the superclass in both cases.
        if(event.getAction()==MotionEvent.ACTION_DOWN)
            setPressed(true);
        else if(event.getAction()==MotionEvent.ACTION_UP && onClickListener!=null)
            onClickListener.onClick(SettingsSelectButtonWidget.this);
        return super.dispatchTouchEvent(event);
    }

    public void applyIconMargin() {
        ImageView mImageView = (ImageView) findViewById(R.id.marginIcon);
        LinearLayout.LayoutParams lp = (LayoutParams) mImageView.getLayoutParams();
        // Only the start margin changes; the dimenSlotR dimension is converted to pixels and
        // truncated to an int.
        lp.setMargins((int) getResources().getDimension(R.dimen.dimenSlotR), 0, 0, 0);
        mImageView.setLayoutParams(lp);
    }

    public void toggleChecked() {
        setChecked(!checked);
    }


    /**
     * Set if select button is checked
     * @param checked true or false
     */
    public void setChecked(boolean checked) {
        this.checked = checked;

        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift when
        // toggled.
        if(checked)
            iconView.setVisibility(View.VISIBLE);
        else
            iconView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * If the value of string is not valid, the SubTitle won't be shown
     * @param content Text of sub-title
     */
    public void setSubTitle(String content) {
        if (DeviceInfo2.isValid(content)) {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(content);
        } else {
            // An invalid subtitle hides the view but leaves its previous text in place.
            subTitleView.setVisibility(View.INVISIBLE);
        }
    }

    public void setSubTitleColor(int subTitleColor) {
        subTitleView.setTextColor(subTitleColor);
    }

    /**
     * Set the title of widget
     * @param title The text of title
     */
    public void setTitle(String title) {
        this.titleView.setText(title);
    }
}
