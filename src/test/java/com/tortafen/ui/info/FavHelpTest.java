package com.tortafen.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.viewpager.widget.ViewPager;
import app.res.ResourceIds2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 7: the favourites help page's button goes on to the favourites and closes the help. */
@RunWith(RobolectricTestRunner.class)
public class FavHelpTest {

    @Test
    public void helpButtonOpensFavourites() {
        UIInfoFavHelp help = Robolectric.buildActivity(UIInfoFavHelp.class).setup().get();
        ViewPager pager = help.findViewById(ResourceIds2.help_pager);
        pager.getChildAt(0).findViewById(ResourceIds2.help_fav_button).performClick();
        Intent next = shadowOf(help).getNextStartedActivity();
        assertEquals(UIInfoFav.class.getName(), next.getComponent().getClassName());
        assertTrue(help.isFinishing());
    }
}
