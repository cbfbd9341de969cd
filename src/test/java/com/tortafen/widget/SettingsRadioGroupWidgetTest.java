package com.tortafen.widget;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingsRadioGroupWidgetTest {

    /** A settings choice keeps one row checked: choosing a row unchecks the group's other rows. */
    @Test
    public void choosingARowUnchecksTheOthers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SettingsRadioGroupWidget group = new SettingsRadioGroupWidget(activity, null);
        boolean[] checked = new boolean[3];
        for (int i = 0; i < 3; i++) {
            SettingsRadioButtonWidget row = new SettingsRadioButtonWidget(activity, null);
            final int index = i;
            row.setOnCheckedChangeListener((button, isChecked) -> checked[index] = isChecked);
            group.addWidget(row);
            row.setChecked(true);
        }

        group.setOtherRadioButtonUncheck(1);

        assertArrayEquals(new boolean[] {false, true, false}, checked);
    }
}
