package com.tortafen.ui.info;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.Button;

import android.content.Intent;
import android.widget.ListView;
import app.res.ResId;
import com.tortafen.model.ListItem;
import com.tortafen.navi.NaviSearch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Job 7: a place opened for navigation goes into the history, which lists it. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Test
    public void openedPlaceIsListedInHistory() {
        UIInfoHistory history = Robolectric.buildActivity(UIInfoHistory.class).setup().get();
        UIInfoMainA5i menu = Robolectric.buildActivity(UIInfoMainA5i.class).setup().get();
        Intent detail = BaseNaviActivity.IntentFactory.createNdbIntent(menu, UIInfoPOIInfo.class, NaviSearch.searchPoiOnly("台北101", 0).get(0));
        Robolectric.buildActivity(UIInfoPOIInfo.class, detail).setup();

        history.reload();
        ListView list = history.findViewById(ResId.list_view);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("台北101", ((ListItem) list.getAdapter().getItem(0)).getTextLeftTop());

        // the clear dialog: its cancel button keeps the history, its Clear button clears it
        history.onOptionsItemSelected(new RoboMenuItem(268435456));
        clickLabelled(history.getString(res.R.string.cancel));
        history.reload();
        android.widget.ViewFlipper pages = history.findViewById(res.ResId.vf_toggle);
        assertEquals(0, pages.getDisplayedChild());
        history.onOptionsItemSelected(new RoboMenuItem(268435456));
        clickLabelled(history.getString(res.R.string.clear));
        // the empty page
        assertEquals(1, pages.getDisplayedChild());
    }

    private static void clickLabelled(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int id : new int[] {res.ViewIds.DIALOG_CANCEL, res.ViewIds.DIALOG_OK}) {
            Button button = dialog.findViewById(id);
            if (label.equals(button.getText().toString())) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }
}
