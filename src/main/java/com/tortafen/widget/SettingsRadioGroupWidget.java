/*
 * A RadioGroup whose first child is an inflated header and whose rows are
 * SettingsRadioButtonWidget views tracked in a list. The radio buttons sit inside those rows
 * rather than being direct RadioButton children, so the group's built-in exclusivity does not
 * reach them. Callers keep one row checked by calling setOtherRadioButtonUncheck with the chosen
 * index.
 */
package com.tortafen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import java.util.ArrayList;

import app.res.StyleableIds;
import app.res.ResLayout;

public class SettingsRadioGroupWidget extends RadioGroup {

    /**
     * A raw list of SettingsRadioButtonWidget. Positions in this list, not child positions, are
     * the indexes used below, so the header at child 0 does not shift them.
     */
    private ArrayList widgets;

    public SettingsRadioGroupWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        readAttributes(context, attrs);
    }

    private SettingsRadioButtonWidget getRadioButton(int index) {
        return (SettingsRadioButtonWidget) widgets.get(index);
    }

    private void init() {
        addHeaderView();
        this.widgets = new ArrayList();
    }

    private void addHeaderView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View header = inflater.inflate(ResLayout.settingsRadioGroupWidget, null);
        addView(header);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.SettingsWidget);
        int bgResId = a.getResourceId(StyleableIds.SettingsWidget_background, 0);
        if (bgResId != 0) {
            setBackgroundResource(bgResId);
        }
        a.recycle();
    }

    private int getWidgetCount() {
        return widgets.size();
    }

    public void addWidget(SettingsRadioButtonWidget widget) {
        addView(widget);
        // Rows added through XML instead need trackWidget alone.
        trackWidget(widget);
    }

    public void trackWidget(SettingsRadioButtonWidget widget) {
        widgets.add(widget);
    }

    @Override
    public void setBackgroundResource(int resourceId) {
        super.setBackgroundResource(resourceId);
    }

    public void setOtherRadioButtonUncheck(int index) {
        // With three tracked rows and index 1, rows 0 and 2 are unchecked and row 1 is left as it
        // is.
        for (int i = 0; i < getWidgetCount(); i++) {
            if (i != index) {
                getRadioButton(i).setChecked(Boolean.valueOf(false));
            }
        }
    }
}
