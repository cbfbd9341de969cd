package com.tortafen.ui.info;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import app.res.ResId;
import com.tortafen.model.POIPhotoResult;
import java.util.ArrayList;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 6: the photo viewer opens at the chosen photo, counts it in its title and shows its remarks. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    private static POIPhotoResult.PhotoData photo(String remarks) throws Exception {
        return new POIPhotoResult.PhotoData(new JSONObject().put("img_url_s", "").put("img_url_l", "")
                .put("remarks", remarks).put("username", "王小明").put("time", "2026-12-01"));
    }

    @Test
    public void opensAtChosenPhoto() throws Exception {
        ArrayList<POIPhotoResult.PhotoData> photos = new ArrayList<>();
        photos.add(photo("大門"));
        photos.add(photo("觀景台"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UIPOIPhotoViewer.class)
                .putParcelableArrayListExtra("mPhotoDatas", photos).putExtra("photo_index", 1).putExtra("photo_max_count", 5);
        UIPOIPhotoViewer viewer = Robolectric.buildActivity(UIPOIPhotoViewer.class, intent).setup().get();

        assertEquals("相片 (2/5)", viewer.getTitle().toString());
        ViewPager pager = viewer.findViewById(ResId.photo_pager);
        assertEquals(1, pager.getCurrentItem());
        TextView remarks = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView text = pager.getChildAt(i).findViewById(ResId.photo_remarks);
            if ("觀景台".contentEquals(text.getText())) remarks = text;
        }
        assertEquals(true, remarks != null);
    }
}
