package com.tortafen.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.tortafen.ui.settings.viewmodel.CustomerServiceViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import res.R;

@RunWith(RobolectricTestRunner.class)
public class UiSettingCustomerServiceTest {

    /** The feedback form is sent only with a well-formed e-mail and a chosen report type. */
    @Test
    public void feedbackNeedsAValidEmailAndAReportType() {
        UiSettingCustomerService screen = Robolectric.buildActivity(UiSettingCustomerService.class).setup().get();
        CustomerServiceViewModel form = new ViewModelProvider(screen).get(CustomerServiceViewModel.class);

        form.setEmail("driver@");
        form.setReportType("Map data");
        assertFalse(form.validateInput());

        form.setEmail("driver@mail.example");
        form.setReportType("");
        assertFalse(form.validateInput());

        form.setReportType("Map data");
        assertTrue(form.validateInput());
    }

    /** Tapping the report type opens its list; the row chosen becomes the form's report type. */
    @Test
    public void reportTypeIsChosenFromItsList() {
        UiSettingCustomerService screen = Robolectric.buildActivity(UiSettingCustomerService.class).setup().get();
        CustomerServiceViewModel form = new ViewModelProvider(screen).get(CustomerServiceViewModel.class);
        form.setEmail("driver@mail.example");
        // what the report type field's tap calls
        form.resetInput();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog types = ShadowDialog.getLatestDialog();
        ListView rows = types.findViewById(R.id.list_alert_list);
        TextView first = rows.getChildAt(0).findViewById(R.id.item_text);
        assertEquals(screen.getResources().getStringArray(R.array.report_type)[0], first.getText().toString());
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertFalse(types.isShowing());
        assertTrue(form.validateInput());
    }
}
