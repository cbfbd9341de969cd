package com.tortafen.ui.info;

import static com.tortafen.ui.info.PoiSearchFavoriteTest.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import com.tortafen.ui.UiInfoPoiSearchList;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import res.R;
import res.ViewIds;
import webstub.LoopbackWebServer;

/** The place page: 地圖 and the website link ask first, and their confirm button opens the page; a place's photos show as thumbnails. */
@RunWith(RobolectricTestRunner.class)
public class PlacePageTest {

    /** The place page of the first result of a keyword search for the name. */
    static UIInfoPOIInfo place(String name) {
        UiInfoPoiSearch search = Robolectric.buildActivity(UiInfoPoiSearch.class,
                new Intent(RuntimeEnvironment.getApplication(), UiInfoPoiSearch.class).putExtra("search_is_poi", true)).setup().get();
        ((EditText) search.findViewById(R.id.search_edit_text)).setText(name);
        search.findViewById(R.id.submit_button).performClick();
        UiInfoPoiSearchList list = follow(search, UiInfoPoiSearchList.class);
        ListView results = list.findViewById(R.id.poiSearchList);
        results.performItemClick(results.getChildAt(0), 0, 0);
        return follow(list, UIInfoPOIInfo.class);
    }

    /** The page that the shown dialog's confirm button opens. */
    private static Intent confirmed(UIInfoPOIInfo place) {
        View ok = ShadowDialog.getLatestDialog().findViewById(ViewIds.DIALOG_OK);
        assertTrue(ok.isShown());
        ok.performClick();
        return shadowOf(place).getNextStartedActivity();
    }

    @Test
    public void mapButtonOpensTheMapPage() {
        UIInfoPOIInfo place = place("台北101");
        place.findViewById(R.id.tv_poiinfo_title_localmap).performClick();
        Intent page = confirmed(place);
        assertEquals(UIBrowser.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra(UIBrowser.EXTRA_URL).startsWith("https://www.google.com.tw/maps"));
    }

    @Test
    public void richContentShowsThumbnailsAndTheWebsiteOpens() throws Exception {
        HttpURLConnection put = (HttpURLConnection) new URL(LoopbackWebServer.start().baseUrl() + "/api/UploadPOIRichContent").openConnection();
        put.setDoOutput(true);
        put.setRequestMethod("POST");
        try (OutputStream out = put.getOutputStream()) {
            out.write(("{\"GetPOIDetail\":{\"url\":\"https://www.taipei-101.com.tw\"},\"GetPhotos\":{\"max\":2,\"photo_datas\":["
                    + "{\"img_url_s\":\"\",\"img_url_l\":\"\",\"remarks\":\"大門\",\"username\":\"王小明\",\"time\":\"2026-12-01\"},"
                    + "{\"img_url_s\":\"\",\"img_url_l\":\"\",\"remarks\":\"觀景台\",\"username\":\"王小明\",\"time\":\"2026-12-01\"}]}}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, put.getResponseCode());

        UIInfoPOIInfo place = place("台北101");
        // what the page loads behind the licence check, for a logged-in member
        place.loadPoiInfo();
        View thumb = place.findViewById(R.id.img_poiinfo_photo);
        for (int i = 0; i < 100 && !thumb.isShown(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View second = ((ViewGroup) thumb.getParent()).getChildAt(1);
        assertTrue(thumb.isShown() && second.isShown());
        second.performClick();
        Intent viewer = shadowOf(place).getNextStartedActivity();
        assertEquals(UIPOIPhotoViewer.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("photo_index", -1));

        place.findViewById(R.id.tv_poiinfo_msg17).performClick();
        Intent page = confirmed(place);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.taipei-101.com.tw", page.getDataString());
    }
}
