/*
 * Shows the top-level categories from KindSearch as a grid and, on a tap, opens the sub-category
 * page for the chosen category. createIntent packs two projected coordinates into extras,
 * readExtras restores them (or -1 when absent), and onGridItemClick passes them on together with
 * the tapped category's kind code. getImageUrls yields one entry per category in list order, so a
 * grid position indexes kind1List directly.
 */
package com.tortafen.ui.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.res.ResourceIds4;

import com.tortafen.engine.search.KindSearch;
import com.tortafen.engine.struct.NDB_KIND_INFO;

import java.util.ArrayList;

/**
 * 顯示周邊總搜尋主要類別的頁面
 * 內容會在 onClick 的時候，切換到 UIInfoAroundAllSubCate 這個類別
 */
public class UIInfoAroundAll extends GridPageBase
{
    /**
     * Loaded once per instance; its order defines grid positions, so getImageUrls and
     * onGridItemClick index it by the same position.
     */
    final ArrayList kind1List = KindSearch.INSTANCE.getKind1List();

    public static Intent createIntent(Activity context, int projectX, int projectY)
    {
        Intent intent = new Intent(context, UIInfoAroundAll.class);
        // projectX is stored under the mProjectLat key and projectY under mProjectLon; readExtras
        // reads these same keys back.
        intent.putExtra("mProjectLat", projectX);
        intent.putExtra("mProjectLon", projectY);
        return intent;
    }

    /**
     * -1 marks coordinates that were not supplied.
     */
    int projectLat = -1, projectLon = -1;

    @Override
    public void readExtras(Bundle extras)
    {
        if(extras == null) return;

        projectLat = extras.getInt("mProjectLat", -1);
        projectLon = extras.getInt("mProjectLon", -1);
    }
    
    @Override
    public String getScreenName() {
    	return getString(ResourceIds4.around_all_title);
    }
    
    @Override
    public String[] getImageUrls() {
        String[] imgUrls = new String[kind1List.size()];
        
        for (int i = 0; i < kind1List.size(); i++) {
        	final NDB_KIND_INFO kindInfo = (NDB_KIND_INFO) kind1List.get(i);
        	
        	// The entry handed to the grid for each category is its kind1_name.
        	imgUrls[i] = kindInfo.kind1_name;
		}
        return imgUrls;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

        loadImageAdapter();
    }

    @Override
    boolean isSelectionEnabled() {
        return true;
    }

    @Override
    public void onGridItemClick(View view, int position, long id)
    {
        NDB_KIND_INFO kindInfo = (NDB_KIND_INFO)kind1List.get(position);
        int kindCode = kindInfo.kind_code;

        showTitledDialog(
            ResourceIds4.around_all_dialog_title,
            ResourceIds4.around_all_dialog_label,
            kindInfo.kind1_name);

        // The dialog is shown before the sub-category page starts; the stored coordinates go along
        // unchanged, still -1 if no extras arrived.
        startActivity(UiInfoAroundAllSubCate.createIntent(
            this,
            projectLat,
            projectLon,
            kindCode));
    }
}
