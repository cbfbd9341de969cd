package com.tortafen.ui.carService.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import app.res.R;
import app.res.ViewIds;
import app.store.StoreApi;
import app.util.AppSettings;
import com.tortafen.domain.repository.A6HardwareDataSource;
import com.tortafen.localking.store.model.CardUser;
import com.tortafen.ui.carService.CarServiceActivity;
import com.tortafen.web.AccessTokenManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import webstub.LoopbackWebServer;

/**
 * The account tab's invoice setting (behind the licence check, so the tab is added as the hub adds
 * it once licensed): a company invoice is checked by the form's rules, then sent to the store,
 * which keeps it for the device.
 */
@RunWith(RobolectricTestRunner.class)
public class CarServiceAccountInvoiceTest {

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The text that a (custom) toast's view shows. */
    public static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = text(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) return text;
        }
        return "";
    }

    private static long sent(LoopbackWebServer server) {
        return server.requests().stream().filter(r -> r.endpoint.equals("VerifyBuyerSetting")).count();
    }

    /** The hub with its account tab, for a logged-in member of a bound device. */
    private static CarServiceActivity accountTab() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.MemberStore.setLocalkingMember(app, "0912000111", "secret");
        A6HardwareDataSource.Companion.setBindId(app, "bind-42");

        CarServiceActivity hub = Robolectric.buildActivity(CarServiceActivity.class).setup().get();
        hub.getSupportFragmentManager().beginTransaction()
                .add(ViewIds.realTabContent, new CarServiceAccountFragment()).commitNow();
        idle();
        return hub;
    }

    @Test
    public void companyInvoiceIsCheckedThenKeptByTheStore() throws Exception {
        LoopbackWebServer server = LoopbackWebServer.start();
        CarServiceActivity hub = accountTab();
        hub.findViewById(R.id.btn_savedInvoice).findViewById(R.id.widgetContainer).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);

        dialog.findViewById(R.id.click_item_fourth).performClick();
        dialog.findViewById(R.id.btn_right).performClick();
        idle();
        ((EditText) dialog.findViewById(R.id.company_name_edit)).setText("Example Ltd");
        ((EditText) dialog.findViewById(R.id.company_no_edit)).setText("04595258");
        dialog.findViewById(R.id.btn_right).performClick();
        idle();
        // A tax id that fails its checksum is refused on the form; nothing is sent.
        assertEquals(0, sent(server));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.invoice_company).getVisibility());

        ((EditText) dialog.findViewById(R.id.company_no_edit)).setText("04595257");
        dialog.findViewById(R.id.btn_right).performClick();
        idle();
        ((EditText) dialog.findViewById(R.id.email_edit)).setText("buyer@example.com");
        dialog.findViewById(R.id.btn_right).performClick();
        for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) idle();
        assertEquals(hub.getString(R.string.generic_save_success), text(ShadowToast.getLatestToast().getView()));

        CardUser kept = new StoreApi(new AccessTokenManager.TokenRequestExecutor()).isExistInvoice(RuntimeEnvironment.getApplication(), "", "bind-42").getCardUser();
        assertEquals("04595257", kept.getCompanyNo());
        assertEquals("Example Ltd", kept.getCompany());
        assertEquals(5, (int) kept.getFormula());
        assertEquals("buyer@example.com", kept.getEmail());
    }

    /** A donation may go to a code of the buyer's own: choosing "other code" opens its field. */
    @Test
    public void ownDonationCodeOpensItsField() throws Exception {
        LoopbackWebServer.start();
        CarServiceActivity hub = accountTab();
        hub.findViewById(R.id.btn_savedInvoice).findViewById(R.id.widgetContainer).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.click_item_first).performClick();
        dialog.findViewById(R.id.btn_right).performClick();
        idle();
        assertFalse(dialog.findViewById(R.id.love_code_edit).isEnabled());
        dialog.findViewById(R.id.love_code_custom_radio).performClick();
        assertTrue(((RadioButton) dialog.findViewById(R.id.love_code_custom_radio)).isChecked());
        assertTrue(dialog.findViewById(R.id.love_code_edit).isEnabled());
    }

    /** The plate row opens the plate dialog; the plate typed there is sent to the member server. */
    @Test
    public void plateTypedInItsDialogIsSaved() throws Exception {
        LoopbackWebServer server = LoopbackWebServer.start();
        CarServiceActivity hub = accountTab();
        hub.findViewById(R.id.Btn_Account_CarInfo).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_plate1)).setText("ABC");
        ((EditText) dialog.findViewById(R.id.et_plate2)).setText("1234");
        dialog.findViewById(R.id.action_dialog_right).performClick();
        for (int i = 0; i < 50 && server.requests().stream().noneMatch(r -> r.endpoint.equals("UpdateUserCarInformation")); i++) idle();
        assertTrue(server.requests().stream().anyMatch(r -> r.endpoint.equals("UpdateUserCarInformation") && r.body.contains("ABC-1234")));
    }
}
