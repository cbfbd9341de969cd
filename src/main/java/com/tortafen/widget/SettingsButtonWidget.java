/*
 * Builds a settings row by inflating one layout into this LinearLayout and caching its child
 * views, then fills them from XML attributes and from setters. Construction runs inflate, then
 * bind, then attribute reading, so the attribute setters act on bound views. In edit mode nothing
 * is inflated and every cached view stays null, which is why most setters check their view first.
 * Background and click handling are redirected from this outer view to the inner widgetLayout and
 * container, so callers style and listen to the inner row rather than to this layout.
 */
package com.tortafen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.StyleableIds;
import app.res.DimenIds;
import app.res.ResDrawable;
import app.res.ResId;
import app.res.ResLayout;
import app.text.DeviceInfo2;

public class SettingsButtonWidget extends LinearLayout {

    /**
     * Receives click listeners and the enabled state; the outer view's own click listener is never
     * set through this class.
     */
    LinearLayout container;
    /**
     * Receives backgrounds and layout params from the overrides below.
     */
    RelativeLayout widgetLayout;
    ImageView leftIcon;
    TextView titleView;
    TextView subTitleView;
    TextView summaryView;
    ImageView rightIcon;
    ImageView unreadDot;

    public SettingsButtonWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // Must follow init so the views exist when attributes are applied.
        readAttributes(context, attrs);
    }

    private void bindViews() {
        // Lookups search the inflated child; in edit mode they all return null because nothing was
        // added.
        container = (LinearLayout) findViewById(ResId.widgetContainer);
        widgetLayout = (RelativeLayout) findViewById(ResId.widgetLayout);

        leftIcon = (ImageView) findViewById(ResId.imageLeftIcon);
        titleView = (TextView) findViewById(ResId.textTitle);
        subTitleView = (TextView) findViewById(ResId.textSubTitle);
        summaryView = (TextView) findViewById(ResId.textSummary);
        rightIcon = (ImageView) findViewById(ResId.imageRightIcon);
        unreadDot = (ImageView) findViewById(ResId.imageUnreadDot);
    }

    /**
     * Wraps the current title text in a span sized in pixels, since AbsoluteSizeSpan(int) takes
     * pixels. The float is truncated, so 18.7 becomes 18. A missing title view gives an empty
     * string with a zero-length span.
     */
    private Spannable buildTitleSpan(float titleFontSize) {
        String title = "";
        if (titleView != null) {
            title = titleView.getText().toString();
        }
        SpannableString spannable = new SpannableString(title);
        spannable.setSpan(new AbsoluteSizeSpan((int) titleFontSize), 0, title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }

    private void init() {
        inflateLayout();
        bindViews();
        // Makes the outer view clickable, while taps are handled by container through
        // setOnClickListener.
        setClickable(true);
    }

    private void inflateLayout() {
        // Layout editors get an empty widget, leaving every cached view null.
        if (isInEditMode()) return;

        LayoutInflater mInflater = LayoutInflater.from(getContext());
        // Inflated with no parent, which drops the root's own layout params, so MATCH_PARENT width
        // and WRAP_CONTENT height are set explicitly below.
        View widgetView = mInflater.inflate(ResLayout.settingsButtonWidget, null);
        widgetView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(widgetView);
    }

    private void applyIconStyle(int iconResId, int marginLeft, float transparentAlpha) {
        // Targets imageDefaultIcon, not leftIcon, and returns quietly when the layout has no such
        // view. The cast below requires that view's parent to be a LinearLayout.
        ImageView imageView = (ImageView) findViewById(ResId.imageDefaultIcon);
        if (imageView == null) return;
        LinearLayout.LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
        // Only the left margin is set; the top, right and bottom margins are reset to 0.
        layoutParams.setMargins(marginLeft, 0, 0, 0);
        imageView.setBackgroundResource(iconResId);
        imageView.setLayoutParams(layoutParams);
        imageView.setAlpha(transparentAlpha);
    }

    /**
     * Each attribute is applied only when present: strings must pass DeviceInfo2.isValid and
     * resource ids must be nonzero. defaultTheme runs after background and icons are applied, and
     * it styles a separate default icon.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        //----- Set Title
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.SettingsWidget);
        String title = a.getString(StyleableIds.SettingsWidget_title);
        if (DeviceInfo2.isValid(title)) {
            setTitle(title);
        }
        //----- Set SubTitle
        String subTitle = a.getString(StyleableIds.SettingsWidget_subTitle);
        if (DeviceInfo2.isValid(subTitle)) {
            setSubTitle(subTitle);
        }
        //----- Set Summary
        String summary = a.getString(StyleableIds.SettingsWidget_summary);
        if (DeviceInfo2.isValid(summary)) {
            setSummary(summary);
        }
        //----- Set Left Icon
        int itemLeftIcon = a.getResourceId(StyleableIds.SettingsWidget_leftIcon, 0);
        if (itemLeftIcon != 0) {
            setLeftIcon(itemLeftIcon);
        }
        //----- Set Right Icon
        int itemRightIcon = a.getResourceId(StyleableIds.SettingsWidget_rightIcon, 0);
        if (itemRightIcon != 0) {
            setRightIcon(itemRightIcon);
        }
        //----- Is Right Icon visible
        boolean isRightVisible = a.getBoolean(StyleableIds.SettingsWidget_rightIconVisible, true);
        // Defaults to visible. False makes the icon INVISIBLE, which keeps its space, unlike
        // hideRightIcon, which uses GONE.
        if (!isRightVisible && rightIcon != null) {
            rightIcon.setVisibility(View.INVISIBLE);
        }
        //----- Set Background Resource
        int bgResId = a.getResourceId(StyleableIds.SettingsWidget_background, 0);
        if (bgResId != 0) {
            setBackgroundResource(bgResId);
        }
        //----- Set Default Theme
        boolean setDefaultTheme = a.getBoolean(StyleableIds.SettingsWidget_defaultTheme, false);
        if (setDefaultTheme) {
            setDefaultLeftIcon();
        }
        //----- Set Text Size
        int subTitleTextSize = a.getResourceId(StyleableIds.SettingsWidget_subTitleTextSize, 0);
        if (subTitleTextSize != 0 && subTitleView != null) {
            // The dimension is already resolved to pixels, so it is applied with COMPLEX_UNIT_PX
            // to avoid scaling it a second time.
            subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(subTitleTextSize));
        }
        //----- Set Text Color
        int subTitleTextColor = a.getResourceId(StyleableIds.SettingsWidget_subTitleTextColor, 0);
        if (subTitleTextColor != 0 && subTitleView != null) {
            subTitleView.setTextColor(getResources().getColor(subTitleTextColor));
        }
        // Returns the TypedArray for reuse, so no attribute may be read after this line.
        a.recycle();
    }

    public void hideRightIcon() {
        if (rightIcon != null) {
            rightIcon.setVisibility(View.GONE);
        }
    }

    public void setDefaultLeftIcon() {
        // The dimension is truncated to whole pixels and used as the default icon's left margin,
        // with 40% opacity.
        int leftMargin = (int) getResources().getDimension(DimenIds.dimenSlotR);
        applyIconStyle(ResDrawable.settingsDefaultIcon, leftMargin, 0.4f);
    }

    public String getTitle() {
        if (titleView != null) {
            return titleView.getText().toString();
        }
        return "";
    }

    @Override
    public void setBackgroundResource(int resourceId) {
        if (widgetLayout != null) {
            widgetLayout.setBackgroundResource(resourceId);
        }
    }

    public void setLeftIcon(int resourceId) {
        if (leftIcon != null) {
            leftIcon.setImageResource(resourceId);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        if (container != null) {
            container.setOnClickListener(listener);
        }
    }

    public void setRightFixedSizeIcon(int resourceId) {
        if (rightIcon != null) {
            // Reads the current on-screen size before swapping the drawable and keeps it as a
            // minimum, so a smaller image does not shrink the icon. Before the first layout both
            // sizes are 0 and nothing is held.
            int imgWidth = rightIcon.getWidth();
            int imgHeight = rightIcon.getHeight();
            setRightIcon(resourceId);
            rightIcon.setMinimumHeight(imgHeight);
            rightIcon.setMinimumWidth(imgWidth);
        }
    }

    public void setRightIcon(int resourceId) {
        if (rightIcon != null) {
            rightIcon.setImageResource(resourceId);
        }
    }

    /**
     * You could call this method while subTitleView is null.
     * So do the null check in the method.
     */
    public void setSubTitle(String subTitle) {
        if (subTitleView != null) {
            if (DeviceInfo2.isValid(subTitle)) {
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(subTitle);
            } else {
                subTitleView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * setTextSize(float) works in scaled pixels (sp), unlike setTitleSize, which works in pixels
     * through a span.
     */
    public void setSubTitleSize(float subTitleSize) {
        if (subTitleView != null) {
            subTitleView.setTextSize(subTitleSize);
        }
    }

    public void setSummary(String summary) {
        if (summaryView != null) {
            // Always shows the summary, even for an empty string; nothing in this class hides it
            // again.
            summaryView.setVisibility(View.VISIBLE);
            summaryView.setText(summary);
        }
    }

    public String getSummary() {
        return summaryView == null ? "" : summaryView.getText().toString();
    }

    public void setSummaryColor(int colorResId) {
        if (summaryView != null) {
            summaryView.setTextColor(getResources().getColor(colorResId));
        }
    }

    public void setTitle(String title) {
        // A null title is ignored and the current text is kept.
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
    }

    public void setTitleSize(float titleSize) {
        if (titleView != null) {
            // Replaces the text with a sized copy of itself; a later setTitle sets plain text and
            // drops this size.
            titleView.setText(buildTitleSpan(titleSize));
        }
    }

    public void setTitleTextColor(int titleTextColorResId) {
        if (titleView != null) {
            titleView.setTextColor(getResources().getColor(titleTextColorResId));
        }
    }

    public void setUnreadDotVisibility(boolean visibility) {
        // GONE removes the dot's space from the layout rather than only hiding it.
        if (visibility) {
            unreadDot.setVisibility(View.VISIBLE);
        } else {
            unreadDot.setVisibility(View.GONE);
        }
    }

    public void setWidgetEnable(boolean enable) {
        if (container != null) {
            // Disables only container, so clicks on it stop reaching the listener while the outer
            // view stays enabled.
            container.setEnabled(enable);
        }
    }

    public void setWidgetLayoutParams(LinearLayout.LayoutParams params) {
        if (widgetLayout != null) {
            widgetLayout.setLayoutParams(params);
        }
    }
}
