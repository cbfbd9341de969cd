package com.tortafen.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.viewpager.widget.ViewPager;
import app.res.ResId;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 7: the favourites help page's button goes on to the favourites and closes the help; their download asks for activation. */
@RunWith(RobolectricTestRunner.class)
public class FavHelpTest {

    @Test
    public void helpButtonOpensFavourites() {
        UIInfoFavHelp help = Robolectric.buildActivity(UIInfoFavHelp.class).setup().get();
        ViewPager pager = help.findViewById(ResId.help_pager);
        pager.findViewById(ResId.help_fav_button).performClick();
        Intent next = shadowOf(help).getNextStartedActivity();
        assertEquals(UIInfoFav.class.getName(), next.getComponent().getClassName());
        assertTrue(help.isFinishing());

        // with no favourites the page offers the download, which asks for activation first
        UIInfoFav favourites = Robolectric.buildActivity(UIInfoFav.class, next).setup().get();
        favourites.findViewById(ResId.fav_download_button).performClick();
        assertNull(shadowOf(favourites).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
