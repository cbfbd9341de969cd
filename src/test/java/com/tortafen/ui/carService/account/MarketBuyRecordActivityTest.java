package com.tortafen.ui.carService.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.tortafen.utility.device.DeviceUtility;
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

/** The purchase records list the orders that the store keeps for this device, newest first, and offline the last ones fetched. */
@RunWith(RobolectricTestRunner.class)
public class MarketBuyRecordActivityTest {

    private static void publish(String base, String rows) throws Exception {
        HttpURLConnection put = (HttpURLConnection) new URL(base + "service.example/api/v1/SetOrderMainByHardwarekey").openConnection();
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(rows.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, put.getResponseCode());
    }

    private static MarketBuyRecordActivity open() throws Exception {
        MarketBuyRecordActivity screen = Robolectric.buildActivity(MarketBuyRecordActivity.class).setup().get();
        for (int i = 0; i < 100 && ((ListView) screen.findViewById(R.id.recordList)).getAdapter() == null
                && ((TextView) screen.findViewById(R.id.emptyMessage)).getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsThisDevicesOrdersNewestFirst() throws Exception {
        String base = webstub.LoopbackWebServer.start().baseUrl();
        Application app = RuntimeEnvironment.getApplication();
        String device = DeviceUtility.Companion.getDeviceIdProvider().getDeviceId(app);
        publish(base, "[{\"Hardwarekey\":\"" + device + "\",\"OrderId\":\"A1\",\"Content\":\"Plus 1 year\",\"Amount\":990,"
                + "\"EpochCreateTime\":1700000000,\"TrustType\":\"1\",\"SerialNumber\":\"SN-77\"},"
                + "{\"Hardwarekey\":\"" + device + "\",\"OrderId\":\"A2\",\"Content\":\"Trial\",\"Amount\":0,"
                + "\"EpochCreateTime\":1710000000,\"TrustType\":\"3\",\"SerialNumber\":\"\"},"
                + "{\"Hardwarekey\":\"other-device\",\"OrderId\":\"B1\",\"Content\":\"Not mine\",\"Amount\":10,"
                + "\"EpochCreateTime\":1720000000,\"TrustType\":\"1\",\"SerialNumber\":\"\"}]");

        MarketBuyRecordActivity screen = open();
        ListView list = screen.findViewById(R.id.recordList);
        assertEquals(1, ((ViewFlipper) screen.findViewById(R.id.costRecordFlipper)).getDisplayedChild());
        assertEquals(2, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("Trial", text(newest, R.id.rowName));
        assertEquals(screen.getString(R.string.market_buy_record_price_fre), text(newest, R.id.rowPrice));
        assertEquals(View.INVISIBLE, newest.findViewById(R.id.rowAction).getVisibility());
        View older = list.getAdapter().getView(1, null, list);
        assertEquals("Plus 1 year", text(older, R.id.rowName));
        assertEquals("NT$ 990", text(older, R.id.rowPrice));
        assertEquals(screen.getString(R.string.market_buy_record_install, "SN-77"), text(older, R.id.rowAction));

        // Offline, the records last fetched for this device are shown.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        long asked = webstub.LoopbackWebServer.start().requests().stream().filter(r -> r.endpoint.startsWith("GetOrderMain")).count();
        MarketBuyRecordActivity offline = open();
        assertEquals(asked, webstub.LoopbackWebServer.start().requests().stream().filter(r -> r.endpoint.startsWith("GetOrderMain")).count());
        assertEquals(2, ((ListView) offline.findViewById(R.id.recordList)).getAdapter().getCount());
    }
}
