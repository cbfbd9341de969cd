package com.tortafen.ui.login;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The version pages show one page at a time: its picture and its next button, under the page marks. */
@RunWith(RobolectricTestRunner.class)
public class InfoVersionUpdateActivityTest {

    @Test
    public void theFirstPageShowsOnlyItsNextButton() {
        InfoVersionUpdateActivity pages = Robolectric.buildActivity(InfoVersionUpdateActivity.class).setup().get();
        List<String> texts = new ArrayList<>();
        collect(pages.findViewById(android.R.id.content), texts);
        assertEquals(Arrays.asList(pages.getString(res.R.string.version_btn_next)), texts);
        // the page (and its next button) has room under the menu item's placeholder
        assertEquals(true, pages.findViewById(res.R.id.viewflow).getHeight() > 0);
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
