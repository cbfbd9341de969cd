package app.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.tortafen.localking.store.repo.OnInvoiceListening;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.res.R;
import app.res.ResId;
import app.res.ResourceIds4;

/** The invoice settings' forms, on the view that the account screen's invoice dialog shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InvoiceFormsTest {

    private Context context;
    private View root;
    private String error;
    private final OnInvoiceListening listening = message -> error = message;

    @Before
    public void inflate() {
        context = RuntimeEnvironment.getApplication();
        root = LayoutInflater.from(context).inflate(R.layout.view_invoice_setting, null);
    }

    private void type(int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void companyInvoiceNeedsATaxIdThatPassesItsChecksum() {
        BusinessInvoiceForm form = new BusinessInvoiceForm(context, root);
        type(ResId.company_name_edit, "Example Ltd");

        type(ResId.company_no_edit, "04595258");
        assertFalse(form.validate(listening));
        assertEquals(context.getString(ResourceIds4.error_company_no_invalid), error);

        error = null;
        type(ResId.company_no_edit, "04595257");
        assertTrue(form.validate(listening));
        assertNull(error);

        type(ResId.company_name_edit, "");
        assertFalse(form.validate(listening));
        assertEquals(context.getString(ResourceIds4.error_field_empty), error);
    }

    @Test
    public void carrierBarcodeIsUpperCasedAndChecked() {
        CarrierForm form = new CarrierForm(context, root);
        type(ResId.mobile_barcode_edit, "/abc1234");
        assertEquals("/ABC1234", form.getBarcode());
        assertTrue(form.validate(listening));

        type(ResId.mobile_barcode_edit, "ABC1234");
        assertFalse(form.validate(listening));
        assertEquals(context.getString(ResourceIds4.error_barcode_invalid), error);
    }

    @Test
    public void citizenCertificateCarrierChecksItsOwnCode() {
        CarrierForm form = new CarrierForm(context, root);
        root.findViewById(ResId.citizen_cert_check).performClick();
        type(ResId.citizen_code_edit, "AB12345678901234");
        assertTrue(form.validate(listening));
        assertNull(error);
    }

    @Test
    public void typePickerKeepsOneItemChecked() {
        ClickItemSelector picker = new ClickItemSelector(root);
        assertEquals(0, picker.getCheckedIndex());
        root.findViewById(ResId.click_item_third).performClick();
        assertEquals(2, picker.getCheckedIndex());
    }
}
