package com.tortafen.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import app.res.ResId;
import com.tortafen.model.POIPhotoResult;
import com.tortafen.model.ReviewAvgInfoResult;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import res.Ids;
import webstub.LoopbackWebServer;

/** Job 6: a place's photo list opens the viewer at the photo tapped; its reviews page lists the reviews the server holds. */
@RunWith(RobolectricTestRunner.class)
public class PoiPhotoReviewTest {

    @Test
    public void photoTappedOpensViewerAtIt() throws Exception {
        ArrayList<POIPhotoResult.PhotoData> photos = new ArrayList<>();
        for (String remarks : new String[] {"大門", "觀景台"}) {
            photos.add(new POIPhotoResult.PhotoData(new JSONObject().put("img_url_s", "").put("img_url_l", "")
                    .put("remarks", remarks).put("username", "王小明").put("time", "2026-12-01")));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UiInfoPoiPhotoList.class)
                .putParcelableArrayListExtra("mPhotoDatas", photos).putExtra("photo_max_count", 2).putExtra("photo_ubcode", "A1");
        UiInfoPoiPhotoList list = Robolectric.buildActivity(UiInfoPoiPhotoList.class, intent).setup().get();

        GridView grid = list.findViewById(ResId.photoGrid);
        assertEquals(2, grid.getAdapter().getCount());
        grid.getAdapter().getView(1, null, grid).performClick();
        Intent viewer = shadowOf(list).getNextStartedActivity();
        assertEquals(UIPOIPhotoViewer.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("photo_index", -1));
    }

    @Test
    public void reviewsFromTheServerAreListed() throws Exception {
        HttpURLConnection put = (HttpURLConnection) new URL(LoopbackWebServer.start().baseUrl() + "/api/UploadReviews").openConnection();
        put.setDoOutput(true);
        put.setRequestMethod("POST");
        try (OutputStream out = put.getOutputStream()) {
            out.write("{\"max\":1,\"reviews_datas\":[{\"name\":\"王小明\",\"rating1\":\"4\",\"content\":\"夜景很美\",\"time\":\"2026-12-01\"}]}"
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, put.getResponseCode());

        UIInfoPOIReview page = Robolectric.buildActivity(UIInfoPOIReview.class,
                UIInfoPOIReview.createIntent(RuntimeEnvironment.getApplication(), "A1", null, 1, new ArrayList<>())).setup().get();
        ListView reviews = page.findViewById(ResId.list_view);
        for (int i = 0; i < 100 && (reviews.getAdapter() == null || reviews.getAdapter().getCount() == reviews.getHeaderViewsCount()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int first = reviews.getHeaderViewsCount();
        android.view.View row = reviews.getAdapter().getView(first, null, reviews);
        assertEquals("夜景很美", ((TextView) row.findViewById(Ids.review_content)).getText().toString());
    }

    @Test
    public void averageInfoShowsItsFilledRowsAndHidesAnEmptyOne() {
        ReviewAvgInfoResult avg = new ReviewAvgInfoResult(
                "{\"output_code\":1,\"output_data\":[{\"avg_cost\":\"150\",\"coming_time\":\"晚上\",\"stop_hr\":\"\",\"recommend\":\"夜景\"}]}");
        UIInfoPOIReview page = Robolectric.buildActivity(UIInfoPOIReview.class,
                UIInfoPOIReview.createIntent(RuntimeEnvironment.getApplication(), "A1", avg, 0, new ArrayList<>())).setup().get();
        assertEquals("150元", ((TextView) page.findViewById(Ids.log_poi_true_time_text)).getText().toString());
        assertTrue(page.findViewById(Ids.log_poi_true_time_text).isShown());
        assertFalse(page.findViewById(Ids.log_poi_true_rest_time_text).isShown());
        assertTrue(page.findViewById(Ids.log_poi_true_url_text).isShown());
    }
}
