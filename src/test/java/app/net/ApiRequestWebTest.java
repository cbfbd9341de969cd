package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import webstub.LoopbackWebServer;

/** The app's web requests reach the loopback server through the base-URL setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiRequestWebTest {

    private static final String BASE = "https://service.example/api/v1/";

    private final OkHttpClient client = new OkHttpClient();

    private JSONObject post(String endpoint, String json) throws Exception {
        ApiRequest request = new ApiRequest(endpoint, BASE);
        assertTrue(request.getFullUrl().startsWith("http://127.0.0.1:"));
        Request http = new Request.Builder().url(request.getFullUrl())
                .post(RequestBody.create(json, MediaType.parse("application/json"))).build();
        try (Response response = client.newCall(http).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    @Test
    public void uploadedDataIsAnsweredBackAndLicenceIsRefused() throws Exception {
        LoopbackWebServer.start();

        post("SettingUpload", "{\"volume\":7}");
        JSONObject answer = post("GetSettingUpload", "{}");
        assertEquals(1, answer.getInt("output_code"));
        assertEquals(7, answer.getJSONObject("output_data").getInt("volume"));

        assertEquals(0, post("GetEngineLicense", "{\"hashId\":\"\",\"hashData\":\"cid\"}").getInt("output_code"));
    }
}
