package com.tortafen.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.res.R;
import customdialog.CustomDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RegisterAlertDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Choosing a row of the profile's list dialog hands back that row's text and index, then closes. */
    @Test
    public void choosingARowCallsBackAndCloses() {
        RegisterAlertDialog dialog = new RegisterAlertDialog(activity, "Gender", new String[] {"male", "female"});
        String[] chosen = new String[1];
        int[] index = {-1};
        dialog.setCallback((usagedef, kind) -> { chosen[0] = usagedef; index[0] = kind; });
        CustomDialog shown = dialog.show();

        ListView list = (ListView) ((FrameLayout) shown.findViewById(R.id.action_dialog_content)).getChildAt(0);
        list.performItemClick(null, 1, 1);

        assertEquals("female", chosen[0]);
        assertEquals(1, index[0]);
        assertFalse(shown.isShowing());
    }

    /** The confirm dialog's cancel only closes it; confirm runs the caller's listener. */
    @Test
    public void confirmDialogCancelClosesAndConfirmRunsListener() {
        boolean[] confirmed = {false};
        CustomDialog dialog = DialogAgent.createConfirmDialog(activity, "Title", new View(activity), v -> confirmed[0] = true);
        dialog.show();

        ((Button) dialog.findViewById(R.id.action_dialog_right)).performClick();
        assertTrue(confirmed[0]);
        assertTrue(dialog.isShowing());

        ((Button) dialog.findViewById(R.id.action_dialog_left)).performClick();
        assertFalse(dialog.isShowing());
    }

    /** The auto-logout notice has a single button. */
    @Test
    public void autoLogoutDialogHasOneButton() {
        CustomDialog dialog = DialogAgent.createAutoLogoutDialog(activity, v -> { });

        assertEquals(View.GONE, dialog.findViewById(R.id.action_dialog_left).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.action_dialog_right).getVisibility());
    }
}
