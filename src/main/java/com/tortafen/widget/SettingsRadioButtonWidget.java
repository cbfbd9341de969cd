/*
 * A settings row with a radio button. One layout is inflated and its child views are cached, and a
 * click on the inner container toggles the radio and reports the new state through the OnClick
 * callback. Unlike SettingsButtonWidget, the layout is inflated in every mode and no setter checks
 * for null, so methods rely on construction having bound the views. The two-argument constructor
 * also applies XML attributes, while the one-argument form keeps the inflated defaults.
 * SettingsRadioGroupWidget unchecks the other rows through setChecked.
 */
package com.tortafen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.StyleableIds;
import app.res.DimenIds;
import app.res.ResDrawable;
import app.res.ResId;
import app.res.ResLayout;
import app.text.DeviceInfo2;

public class SettingsRadioButtonWidget extends LinearLayout {

    LinearLayout container;
    RelativeLayout widgetLayout;
    ImageView leftIcon;
    TextView titleView;
    TextView subTitleView;
    TextView summaryView;
    ImageView rightIcon;
    RadioButton radioButton;
    /**
     * Null until setOnClick is called; until then, clicks only toggle the radio.
     */
    private OnClick clickListener = null;

    public interface OnClick {
        /**
         * Receives the row and the radio state after the toggle.
         */
        void onClick2(SettingsRadioButtonWidget setting, boolean isChecked);
    }

    public SettingsRadioButtonWidget(Context context) {
        super(context);
        init();
    }

    public SettingsRadioButtonWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // Runs after init so the attribute setters find bound views.
        readAttributes(context, attrs);
    }

    private void bindViews() {
        container = (LinearLayout) findViewById(ResId.widgetContainer);
        widgetLayout = (RelativeLayout) findViewById(ResId.widgetLayout);

        leftIcon = (ImageView) findViewById(ResId.imageLeftIcon);
        titleView = (TextView) findViewById(ResId.textTitle);
        subTitleView = (TextView) findViewById(ResId.textSubTitle);
        summaryView = (TextView) findViewById(ResId.textSummary);
        rightIcon = (ImageView) findViewById(ResId.imageRightIcon);
        radioButton = (RadioButton) findViewById(ResId.radioButton);
    }

    private void init() {
        inflateLayout();
        bindViews();
        // Needs bindViews first, because it installs the listener on container.
        setupClick();
        setClickable(true);
    }

    private void inflateLayout() {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View widgetView = mInflater.inflate(ResLayout.settingsRadioButtonWidget, null);
        widgetView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(widgetView);
    }

    private void applyIconStyle(int iconResId, int marginLeft, float transparentAlpha) {
        ImageView imageView = (ImageView) findViewById(ResId.imageDefaultIcon);
        // The cast requires the default icon's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
        layoutParams.setMargins(marginLeft, 0, 0, 0);
        imageView.setBackgroundResource(iconResId);
        imageView.setLayoutParams(layoutParams);
        imageView.setAlpha(transparentAlpha);
    }

    private void setupClick() {
        container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // RadioButton.toggle only checks an unchecked button, so tapping a row that is
                // already checked leaves it checked and reports true again.
                radioButton.toggle();
                // The listener is read through the static accessor at click time, so one set after
                // construction is still used.
                if (getClickListener(SettingsRadioButtonWidget.this) != null) {
                    getClickListener(SettingsRadioButtonWidget.this).onClick2(SettingsRadioButtonWidget.this, radioButton.isChecked());
                }
            }
        });
    }

    /**
     * Handles a subset of the SettingsWidget attributes: title, subtitle, left and right icons,
     * background and default theme.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.SettingsWidget);
        String title = a.getString(StyleableIds.SettingsWidget_title);
        if (DeviceInfo2.isValid(title)) {
            setTitle(title);
        }
        String subTitle = a.getString(StyleableIds.SettingsWidget_subTitle);
        if (DeviceInfo2.isValid(subTitle)) {
            setSubTitle(subTitle);
        }
        int itemLeftIcon = a.getResourceId(StyleableIds.SettingsWidget_leftIcon, 0);
        if (itemLeftIcon != 0) {
            setLeftIcon(itemLeftIcon);
        }
        int itemRightIcon = a.getResourceId(StyleableIds.SettingsWidget_rightIcon, 0);
        if (itemRightIcon != 0) {
            setRightIcon(itemRightIcon);
        }
        int bgResId = a.getResourceId(StyleableIds.SettingsWidget_background, 0);
        if (bgResId != 0) {
            setBackgroundResource(bgResId);
        }
        boolean setDefaultTheme = a.getBoolean(StyleableIds.SettingsWidget_defaultTheme, false);
        if (setDefaultTheme) {
            setDefaultLeftIcon();
        }
        a.recycle();
    }

    public void disableRadioClick() {
        // With the radio itself unclickable, the container click is the only touch path that
        // changes it, so every touch change passes through OnClick.
        radioButton.setClickable(false);
    }

    public void setWidgetPadding() {
        // The values are raw pixels, not dp.
        widgetLayout.setPadding(20, 20, 20, 20);
    }

    public void setDefaultLeftIcon() {
        int leftMargin = (int) getResources().getDimension(DimenIds.dimenSlotR);
        applyIconStyle(ResDrawable.settingsDefaultIcon, leftMargin, 0.4f);
    }

    @Override
    public void setBackgroundResource(int resourceId) {
        // The background goes to the inner widgetLayout rather than this view.
        widgetLayout.setBackgroundResource(resourceId);
    }

    /**
     * The Boolean is unboxed, so passing null throws NullPointerException.
     */
    public void setChecked(Boolean isChecked) {
        radioButton.setChecked(isChecked);
    }

    public boolean isChecked() {
        return radioButton.isChecked();
    }

    public void setLeftIcon(int resourceId) {
        leftIcon.setImageResource(resourceId);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // Fires on every state change, including setChecked and group unchecking, whereas OnClick
        // fires only for container taps.
        radioButton.setOnCheckedChangeListener(listener);
    }

    public void setOnClick(OnClick listener) {
        clickListener = listener;
    }

    public void setRightFixedSizeIcon(int resourceId) {
        int imgWidth = rightIcon.getWidth();
        int imgHeight = rightIcon.getHeight();
        setRightIcon(resourceId);
        rightIcon.setMinimumHeight(imgHeight);
        rightIcon.setMinimumWidth(imgWidth);
    }

    public void setRightIcon(int resourceId) {
        rightIcon.setImageResource(resourceId);
    }

    public void setSubTitle(String subTitle) {
        if (DeviceInfo2.isValid(subTitle)) {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(subTitle);
        } else {
            subTitleView.setVisibility(View.INVISIBLE);
        }
    }

    public void setSubTitleSize(float subTitleSize) {
        subTitleView.setTextSize(subTitleSize);
    }

    public void setSummary(String summary) {
        summaryView.setVisibility(View.VISIBLE);
        summaryView.setText(summary);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleSize(float titleSize) {
        // The size is in scaled pixels (sp).
        titleView.setTextSize(titleSize);
    }

    public void setWidgetLayoutParams(LayoutParams params) {
        widgetLayout.setLayoutParams(params);
    }

    /**
     * Static so the anonymous click listener reads the current field each time it runs.
     */
    static OnClick getClickListener(SettingsRadioButtonWidget widget) {
        return widget.clickListener;
    }
}
