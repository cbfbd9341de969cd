package com.tortafen.ui.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.tortafen.model.weather.WeatherRequestCityId;

import webstub.LoopbackWebServer;

/** The weather screen shows the forecast that the weather server keeps for the city asked for. */
@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

    @Test
    public void cityForecastIsShown() throws Exception {
        String base = LoopbackWebServer.start().baseUrl();
        publish(base + "api/UploadWeather", "[" + report(5, "高雄市", "前鎮區", "晴", 31)
                + "," + report(1, "台北市", "中正區", "多雲時陰", 24) + "]");

        Intent intent = WeatherActivity.newIntentWithCity(Robolectric.buildActivity(WeatherActivity.class).get(), "台北市");
        WeatherActivity screen = Robolectric.buildActivity(WeatherActivity.class, intent).setup().get();
        List<String> texts = waitFor(screen, "台北市,中正區");
        assertTrue(texts.toString(), texts.contains("台北市,中正區"));
        assertTrue(texts.toString(), texts.contains("多雲時陰"));
        assertTrue(texts.toString(), texts.contains("11:00"));
        assertTrue(texts.toString(), texts.contains("27°"));
        assertTrue(texts.toString(), texts.contains("更新時間：2026/05/07"));
        assertEquals(View.VISIBLE, screen.findViewById(res.ResourceIds.weatherContentLayout).getVisibility());
    }

    @Test
    public void cityNamesResolveToTheirIds() {
        WeatherRequestCityId ids = new WeatherRequestCityId();
        assertEquals(10, ids.getWeatherIdByName("新竹縣竹北市"));
        assertEquals(15, ids.getWeatherIdByName("新竹"));
        assertEquals(0, ids.getWeatherIdByName("東京"));
    }

    @Test
    public void newTaipeiWithoutItsSuffixResolvesToItsId() {
        assertEquals(6, new WeatherRequestCityId().getWeatherIdByName("新北"));
    }

    @Test
    public void favoriteCitiesGridShowsEachCityWithItsMark() {
        WeatherFavoriteActivity screen = Robolectric.buildActivity(WeatherFavoriteActivity.class).setup().get();
        android.widget.GridView grid = screen.findViewById(app.res.R.id.gridCities);
        grid.getAdapter().getView(0, null, grid).performClick();
        View chosen = grid.getAdapter().getView(0, null, grid);
        List<String> texts = new ArrayList<>();
        collect(chosen, texts);
        assertEquals(java.util.Arrays.asList(new WeatherRequestCityId().getWeatherCities().get(0)), texts);
        assertEquals(screen.getDrawable(app.res.R.drawable.radio_on).getConstantState(), chosen.getBackground().getConstantState());
        assertEquals(screen.getDrawable(app.res.R.drawable.radio_off).getConstantState(),
                grid.getAdapter().getView(1, null, grid).getBackground().getConstantState());
    }

    private static String report(int cityId, String city, String town, String state, int temp) {
        StringBuilder hours = new StringBuilder();
        for (int h = 8; h < 12; h++) {
            hours.append(h > 8 ? "," : "").append("{\"year\":2026,\"month\":5,\"day\":7,\"hour\":").append(h)
                    .append(",\"state\":\"").append(state).append("\",\"temp\":").append(temp + h - 8)
                    .append(",\"MinT\":").append(temp - 3).append(",\"MaxT\":").append(temp + 4)
                    .append(",\"rain\":20,\"ci\":\"舒適\",\"UpdateEpoch\":1778112000}");
        }
        return "{\"cityid\":" + cityId + ",\"city\":\"" + city + "\",\"town\":\"" + town + "\",\"hour\":[" + hours + "]}";
    }

    private static List<String> waitFor(WeatherActivity screen, String text) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 100 && !texts.contains(text); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            texts.clear();
            collect(screen.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void publish(String url, String body) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        post.getInputStream().close();
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
