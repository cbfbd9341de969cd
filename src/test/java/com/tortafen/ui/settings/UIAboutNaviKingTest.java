package com.tortafen.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.tortafen.ui.carService.account.AboutAutoKingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import res.R;

/** Both about pages (settings' and the A6 car service's) open the price declaration from their button. */
@RunWith(RobolectricTestRunner.class)
public class UIAboutNaviKingTest {

    @Test
    public void declareButtonOpensTheDeclaration() {
        Activity about = Robolectric.buildActivity(UIAboutNaviKing.class).setup().get();
        about.findViewById(R.id.ABOUT_DECLARE_BUTTON).performClick();
        assertEquals(UIAboutNaviKingDeclare.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        Activity a6About = Robolectric.buildActivity(AboutAutoKingActivity.class).setup().get();
        a6About.findViewById(R.id.id_btn_declare).performClick();
        assertEquals(UIAboutNaviKingDeclare.class.getName(), shadowOf(a6About).getNextStartedActivity().getComponent().getClassName());
    }
}
