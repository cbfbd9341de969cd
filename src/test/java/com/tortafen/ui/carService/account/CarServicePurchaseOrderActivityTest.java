package com.tortafen.ui.carService.account;

import static com.tortafen.ui.carService.account.CarServiceAccountInvoiceTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.Switch;
import app.product.Product;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import res.R;
import webstub.LoopbackWebServer;

/** The auto-renew switch sends the product's request; the store's refusal is shown and the switch goes back. */
@RunWith(RobolectricTestRunner.class)
public class CarServicePurchaseOrderActivityTest {


    @Test
    public void theSwitchShowsTheProductsAutoRenewOnOpening() throws Exception {
        LoopbackWebServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // a product that the store's list does not hold: only what the screen is handed shows
        Product plan = new Product(new JSONObject("{\"productId\":\"plus.season\",\"Modename\":\"Plus\",\"Type\":6,\"LimitTimeEpoch\":1767139200,\"autoRenewing\":true}"));
        CarServicePurchaseOrderActivity screen = Robolectric.buildActivity(CarServicePurchaseOrderActivity.class,
                CarServicePurchaseOrderActivity.Companion.buildIntent(app, plan, "hw-9", false)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((Switch) screen.findViewById(R.id.auto_renew_switch)).isChecked());
    }

    @Test
    public void switchingOffSendsTheRequestAndShowsTheRefusal() throws Exception {
        LoopbackWebServer server = LoopbackWebServer.start();
        Application app = RuntimeEnvironment.getApplication();
        String row = "{\"productId\":\"plus.year\",\"Modename\":\"Plus\",\"Type\":6,\"LimitTimeEpoch\":1767139200,\"autoRenewing\":true}";
        // The store's list, which the screen reads the switch's state from.
        HttpURLConnection put = (HttpURLConnection) new URL(server.baseUrl() + "service.example/api/v1/SetPlusStoreBasicService").openConnection();
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(("[" + row + "]").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, put.getResponseCode());
        Product plan = new Product(new JSONObject(row));
        CarServicePurchaseOrderActivity screen = Robolectric.buildActivity(CarServicePurchaseOrderActivity.class,
                CarServicePurchaseOrderActivity.Companion.buildIntent(app, plan, "hw-9", false)).setup().get();
        Switch autoRenew = screen.findViewById(R.id.auto_renew_switch);
        for (int i = 0; i < 100 && !autoRenew.isChecked(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(autoRenew.isChecked());

        autoRenew.performClick();
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        LoopbackWebServer.Request sent = server.requests().stream()
                .filter(r -> r.endpoint.equals("PlusOrderAutoRenewOff")).reduce((a, b) -> b).get();
        assertTrue(sent.body, sent.body.contains("plus.year"));
        assertEquals("refused", text(ShadowToast.getLatestToast().getView()));
        // Billing stays as it was: the switch shows auto-renew still on.
        assertTrue(autoRenew.isChecked());
    }
}
