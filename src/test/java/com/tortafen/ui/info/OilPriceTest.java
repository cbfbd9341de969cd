package com.tortafen.ui.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;
import res.Ids;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ThreadPoolExecutor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import webstub.LoopbackWebServer;

/** Job 5: the fuel price page fetches this week's prices from the server and shows them. */
@RunWith(RobolectricTestRunner.class)
public class OilPriceTest {

    /**
     * The price cache is process-wide and fetches once at a time: a fetch that an earlier page
     * started (the nearby fuel list syncs prices too) is let finish, as it would in the app.
     */
    static void finishFetches() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 100 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pricesFromTheServerAreShown() throws Exception {
        finishFetches();
        // the price source puts this week's prices on the server
        HttpURLConnection put = (HttpURLConnection) new URL(LoopbackWebServer.start().baseUrl() + "/api/UpdateOilPrice").openConnection();
        put.setDoOutput(true);
        put.setRequestMethod("POST");
        try (OutputStream out = put.getOutputStream()) {
            out.write("[{\"oil92\":29.1,\"oil95\":30.6,\"oil98\":32.6,\"oildiesel\":27.4,\"change\":-0.2,\"forecast\":0,\"startdate\":1765152000000,\"updatetime\":1765152000000}]".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, put.getResponseCode());

        UIInfoRealTimeOil page = Robolectric.buildActivity(UIInfoRealTimeOil.class).setup().get();
        TextView oil92 = page.findViewById(Ids.log_today_oil_price_92_detail);
        for (int i = 0; i < 100 && oil92.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("29.1", oil92.getText().toString());
        assertEquals("32.6", ((TextView) page.findViewById(Ids.log_today_oil_price_98_detail)).getText().toString());
    }
}
