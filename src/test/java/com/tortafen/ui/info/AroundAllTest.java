package com.tortafen.ui.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import app.res.ResId;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import res.R;

/** Job 5: all categories, then a sub-category (汽車服務, 停車場), lists the places of that kind. */
@RunWith(RobolectricTestRunner.class)
public class AroundAllTest {

    @Test
    public void categoryThenSubCategoryListsItsPlaces() {
        UIInfoAroundAll all = Robolectric.buildActivity(UIInfoAroundAll.class).setup().get();
        GridView grid = all.findViewById(ResId.gridView);
        assertEquals(6, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(5), 5, 5); // 汽車服務
        Intent next = shadowOf(all).getNextStartedActivity();

        UiInfoAroundAllSubCate sub = Robolectric.buildActivity(UiInfoAroundAllSubCate.class, next).setup().get();
        GridView subGrid = sub.findViewById(ResId.gridView);
        assertEquals(6, subGrid.getAdapter().getCount());
        subGrid.performItemClick(subGrid.getChildAt(1), 1, 1); // 停車場
        next = shadowOf(sub).getNextStartedActivity();

        UIInfoSearchKindResult result = Robolectric.buildActivity(UIInfoSearchKindResult.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = result.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        String name = ((TextView) list.getChildAt(0).findViewById(R.id.textLeftTop)).getText().toString();
        assertEquals(true, name.endsWith("停車場"));
    }
}
