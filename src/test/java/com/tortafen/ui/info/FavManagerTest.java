package com.tortafen.ui.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import app.res.ResId;
import res.ViewIds;
import app.util.FavoriteHelper;
import com.tortafen.model.FavItemN3;
import com.tortafen.model.KwPosition;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 7: the favourites manager renames a favourite through the name editor, deletes the selected ones and clears all. */
@RunWith(RobolectricTestRunner.class)
public class FavManagerTest {

    @Test
    public void renameThenDeleteSelected() {
        UIInfoFavManager manager = Robolectric.buildActivity(UIInfoFavManager.class).setup().get();
        FavoriteHelper favs = FavoriteHelper.getInstance(manager);
        favs.saveFavorite(manager, "台北車站", new KwPosition(25.0478, 121.5170), null, 5, null, "台北市中正區", false);
        favs.saveFavorite(manager, "台北101", new KwPosition(25.0340, 121.5645), null, 5, null, "台北市信義區", false);
        manager.reloadList();
        ListView list = manager.findViewById(ResId.list_view);
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent edit = shadowOf(manager).getNextStartedActivity();
        assertEquals(UiInfoFavNameEdit.class.getName(), edit.getComponent().getClassName());
        String renamed = edit.getStringExtra("fav_name");
        shadowOf(manager).receiveResult(edit, android.app.Activity.RESULT_OK, new Intent().putExtra("fav_name", "車站大廳"));
        ArrayList<String> names = new ArrayList<>();
        for (FavItemN3 item : favs.getAllFavs()) names.add(item.poiName);
        assertEquals(true, names.contains("車站大廳"));
        assertEquals(false, names.contains(renamed));

        // a long press starts selection mode with the row pressed selected
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        shadowOf(manager).clickMenuItem(268435456);
        ShadowDialog.getLatestDialog().findViewById(ViewIds.DIALOG_OK).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, favs.getAllFavs().size());

        // clear all, once confirmed, empties the favourites
        manager.findViewById(ResId.clear_all_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.DIALOG_OK).performClick();
        assertEquals(0, favs.getAllFavs().size());
        FavoriteHelper.deleteAllFavs(); // the helper's database outlives this test's application
    }
}
