package com.tortafen.ui.guide;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/** The voice command guide shows its tabs and the commands of the first tab from its guide file. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void guideShowsTabsAndCommandRows() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collect(guide.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("導航"));
        assertTrue(texts.toString(), texts.contains("關閉聲控"));
        // the rows stand one under another: the first tab's last row has its room too
        assertTrue(shownWidth(guide.getWindow().getDecorView(), "重新說一次") > 0);
    }

    private static int shownWidth(View view, String text) {
        int width = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? view.getWidth() : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            width = Math.max(width, shownWidth(((ViewGroup) view).getChildAt(i), text));
        }
        return width;
    }

    /** A head unit without wake-up (a low-end chipset) reads the first tab from its own guide file. */
    @Test
    public void withoutWakeUpTheFirstTabStillListsItsCommands() {
        ShadowBuild.setModel("trinket");
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collect(guide.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("關閉聲控"));
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
