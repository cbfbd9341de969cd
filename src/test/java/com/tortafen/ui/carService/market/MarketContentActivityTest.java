package com.tortafen.ui.carService.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.Button;
import app.product.Product;
import app.model.webdata.ListWebResult;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import res.R;
import telematics.TelematicsApi;

@RunWith(RobolectricTestRunner.class)
public class MarketContentActivityTest {

    @Test
    public void storeListsTheStandInsProductAndItStaysUnpaid() throws Exception {
        String base = webstub.LoopbackWebServer.start().baseUrl();
        // The store's catalogue, as its server holds it.
        HttpURLConnection put = (HttpURLConnection) new URL(base + "service.example/api/v1/SetPlusStoreBasicService").openConnection();
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write("[{\"Pid\":7,\"productId\":\"plus.year\",\"PlusName\":\"Plus 1 year\",\"Modename\":\"Plus\",\"Type\":6,\"PayPrice\":990,\"Buyable\":3}]"
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, put.getResponseCode());

        Application app = RuntimeEnvironment.getApplication();
        ListWebResult list = new TelematicsApi(new com.tortafen.web.AccessTokenManager.TokenRequestExecutor()).getPlusStoreBasic(app, new storebasic.CarRegisterRequest("", "hw-1"));
        Product product = list.getItems().get(0);
        assertEquals("Plus 1 year", product.getPlusName());

        MarketContentActivity screen = Robolectric.buildActivity(MarketContentActivity.class,
                MarketContentActivity.createIntent(app, product, false, "")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // a product without a description or images hides those rows only: its name still shows
        assertTrue(screen.findViewById(R.id.txt_gps_register_info4).isShown());
        assertTrue(screen.findViewById(R.id.txt_gps_register_info4).getHeight() > 0);
        Button buy = screen.findViewById(R.id.btn_gps_be_register);
        assertEquals(screen.getString(R.string.purchase_btn_can_purchase, 990), buy.getText().toString());
        buy.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Billing answers unpaid: the store still offers the product, not owned.
        Product after = new TelematicsApi(new com.tortafen.web.AccessTokenManager.TokenRequestExecutor())
                .getPlusStoreBasic(app, new storebasic.CarRegisterRequest("", "hw-1")).getItems().get(0);
        assertFalse(Product.ProductHelper.isPurchased(after));
    }
}
