/*
 * Settings row that inflates a layout holding a title, subtitle, summary, left and right icons and
 * a toggle button, and exposes setters that forward to those child views. Tapping the row's inner
 * container toggles the button, and callers observe changes through the listener given to
 * setOnCheckedChangeListener, which is attached to that button. The two-argument constructor reads
 * text, icons, background and a dimming flag from the SettingsSwitchWidget styleable after init
 * has bound the views. Checked and enabled state both live in the toggle button rather than in
 * this layout.
 */
package com.tortafen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.text.DeviceInfo2;

import app.res.R;

/**
 * A widget that used for setting preferences, which
 * is contain switch-toggle in it.
 */
public class SettingsSwitchWidget extends LinearLayout {

    /**
     * The container is the click target, while widgetRoot receives the background and layout
     * params set through this class.
     */
    LinearLayout container;
    RelativeLayout widgetRoot;
    ImageView leftIcon;
    TextView titleView;
    TextView subTitleView;
    TextView summaryView;
    ImageView rightIcon;
    ToggleButton switchButton;

    public SettingsSwitchWidget(Context context) {
        super(context);
        this.init();
    }

    public SettingsSwitchWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        applyAttributes(context, attrs);
    }

    /**
     * Called when the view are created
     */
    private void bindViews() {
        container = (LinearLayout) findViewById(R.id.settings_switch_widget);
        widgetRoot = (RelativeLayout) findViewById(R.id.llTrafficFeedback);
        leftIcon = (ImageView) findViewById(R.id.ivIcon);
        titleView = (TextView) findViewById(R.id.tvTitle);
        subTitleView = (TextView) findViewById(R.id.tvSubTitle);
        summaryView = (TextView) findViewById(R.id.tvSummary);
        rightIcon = (ImageView) findViewById(R.id.ivMemo);
        switchButton = (ToggleButton) findViewById(R.id.tbSwitchSettingTrafficFeedback);
    }

    private void init() {
        inflateLayout();
        bindViews();
        setupClickListener();

        // The toggling listener sits on the inner container, not on this layout; this call only
        // marks the outer layout clickable.
        setClickable(true);
    }

    private void inflateLayout() {
        View view = View.inflate(getContext(), R.layout.view_settings_switch_widget, null);
        // If inflation yields nothing, no child is added.
        if(null == view)
            return;
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        this.addView(view);
    }

    /**
     * paddingRight is applied as the left margin of the marginIcon view, and the resource replaces
     * its background rather than its image.
     */
    private void applyIconStyle(int resourceId, int paddingRight, float alpha){
        ImageView mImageView = (ImageView) findViewById(R.id.marginIcon);
        LinearLayout.LayoutParams lp = (LayoutParams) mImageView.getLayoutParams();
        lp.setMargins(paddingRight, 0, 0, 0);

        mImageView.setBackgroundResource(resourceId);
        mImageView.setLayoutParams(lp);
        mImageView.setAlpha(alpha);
    }


    private void setupClickListener() {
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling the button fires any listener registered through
                // setOnCheckedChangeListener.
                switchButton.toggle();
            }
        });
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingsSwitchWidget);

        //Text elements
        String title = a.getString(R.styleable.SettingsSwitchWidget_sswTitle);
        if(DeviceInfo2.isValid(title))
            setTitle(title);

        String subTitle = a.getString(R.styleable.SettingsSwitchWidget_sswSubTitle);
        if(DeviceInfo2.isValid(subTitle))
            setSubTitle(subTitle);

        //Icon
        int leftIconResourceId = a.getResourceId(R.styleable.SettingsSwitchWidget_sswLeftIcon, 0);
        // Resource id 0 means the attribute is absent, so icons and background keep their layout
        // defaults.
        if(leftIconResourceId!=0) {
            setLeftIcon(leftIconResourceId);
        }


        int rightIconResourceId = a.getResourceId(R.styleable.SettingsSwitchWidget_sswRightIcon, 0);
        if(rightIconResourceId!=0) {
            setRightIcon(rightIconResourceId);
        }

        int backgroundResourceId = a.getResourceId(R.styleable.SettingsSwitchWidget_sswBackground, 0);
        if(backgroundResourceId!=0) {
            // Goes through the override below, so the background lands on widgetRoot rather than
            // on this layout.
            setBackgroundResource(backgroundResourceId);
        }

        //Margin of icon?
        boolean isApplyMarginStyle = a.getBoolean(R.styleable.SettingsSwitchWidget_addMargin, false);
        // The addMargin flag applies the whole dimmed style: outline background, left margin and
        // 0.4 alpha on the margin icon.
        if(isApplyMarginStyle)
            applyDimmedStyle();


        //No need to use this anymore
        a.recycle();
    }

    public void applyDimmedStyle(){
        // The margin comes from dimenSlotR truncated to whole pixels; alpha 0.4 draws the icon at
        // 40 percent opacity.
        applyIconStyle(R.drawable.nu3_welcome_setup_roundline, (int) getResources().getDimension(R.dimen.dimenSlotR), 0.4f);
    }

    @Override
    public boolean isEnabled(){
        // Reports only the toggle button's enabled state; setEnabled on this layout does not
        // propagate to children, so it does not change what this returns.
        return switchButton.isEnabled();
    }

    @Override
    public void setBackgroundResource(int resId){
        widgetRoot.setBackgroundResource(resId);
    }

    public void setChecked(Boolean isChecked){
        // The Boolean is unboxed here, so passing null throws a NullPointerException.
        switchButton.setChecked(isChecked);
    }

    public boolean isChecked() {
        return switchButton.isChecked();
    }

    public void setLeftIcon(int imageResId){
        leftIcon.setImageResource(imageResId);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener){
        switchButton.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    public void setRightFixedSizeIcon(int imageResId){
        // Captures the icon's current size before the image changes and sets it as the minimum, so
        // a smaller drawable cannot shrink it; for a 48x32 icon the minimums become width 48 and
        // height 32, while before the first layout both are 0 and have no effect.
        int minimumHeight = rightIcon.getWidth();
        int minimumWidth = rightIcon.getHeight();
        setRightIcon(imageResId);
        rightIcon.setMinimumHeight(minimumWidth);
        rightIcon.setMinimumWidth(minimumHeight);
    }

    public void setRightIcon(int imageResId){
        rightIcon.setImageResource(imageResId);
    }

    /**
     * If the value of string is not valid, the SubTitle won't be shown
     * @param content Text of sub-title
     */
    public void setSubTitle(String content){
        if(DeviceInfo2.isValid(content)){
            subTitleView.setVisibility(VISIBLE);
            subTitleView.setText(content);
        }else
            subTitleView.setVisibility(INVISIBLE);
    }

    /**
     *
     * @param size
     *
     * TODO: should be determined units, which is sp or px?
     *
     */
    public void setSubTitleSize(float size){
        // TextView.setTextSize(float) takes scaled pixels, so a value of 14 means 14 sp.
        subTitleView.setTextSize(size);
    }

    public void setSummary(String summaryText){
        // Unlike setSubTitle, this always shows the view, even for a null or empty string.
        summaryView.setVisibility(VISIBLE);
        summaryView.setText(summaryText);
    }

    /**
     * Set the text on left side of switch
     * @param switchText
     */
    public void setSwitchText(String switchText){
        switchButton.setText(switchText);
    }

    /**
     * Set the title of widget
     * @param title The text of title
     */
    public void setTitle(String title){
        titleView.setText(title);
    }

    /**
     *
     * @param size
     *
     * TODO: should be determined units, which is sp or px?
     *
     */
    public void setTitleSize(float size){
        titleView.setTextSize(size);
    }

    public void setWidgetLayoutParams(LayoutParams layoutParams){
        // Applies to widgetRoot, the inner layout, not to this view itself.
        widgetRoot.setLayoutParams(layoutParams);
    }

}
