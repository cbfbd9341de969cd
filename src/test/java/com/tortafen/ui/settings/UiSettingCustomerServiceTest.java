package com.tortafen.ui.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModelProvider;

import com.tortafen.ui.settings.viewmodel.CustomerServiceViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
