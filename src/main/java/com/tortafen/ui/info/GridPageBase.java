/*
 * Abstract grid screen that shows a string array through a StringArrayAdapter. onPrepareLayout
 * finds the GridView, and onCreate then sets its column count. isGuideUnavailable attaches a click
 * listener that forwards each tap to the subclass's onGridItemClick. loadImageAdapter builds the
 * adapter from getImageUrls, with the selection flag from isSelectionEnabled, or shows a toast
 * when the array is null or empty. gridView is the shared state, so it must be found before the
 * other methods touch it.
 */
package com.tortafen.ui.info;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import app.adapter.StringArrayAdapter;
import app.base.BaseActivity;
import app.res.ResId;
import app.res.ResLayout;

// A basic grid page class. Uses a string array as view items.
// Subclasses may turn on the adapter's selection flag (default is OFF)

public abstract class GridPageBase extends BaseActivity {
    GridView gridView;

    @Override
    public void onPrepareLayout() {
        super.onPrepareLayout();
        gridView = (GridView) findViewById(ResId.gridView);
    }

    @Override
    public void readExtras(Bundle savedInstanceState) {
    }

    @Override
    public int getLayoutId() {
        return ResLayout.gridPage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs gridView already set by onPrepareLayout, because setupColumnCount calls
        // setNumColumns on it.
        setupColumnCount();
    }

    int getColumnCount() {
        // Three columns normally, two while multi-window is active.
        int columnCount = 3;
        if (isMultiWindowActive()) {
            columnCount = 2;
        }
        return columnCount;
    }

    public abstract String[] getImageUrls();

    public abstract void onGridItemClick(View view, int position, long id);

    boolean isSelectionEnabled() {
        return false;
    }

    @Override
    public void isGuideUnavailable() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                onGridItemClick(view, position, id);
            }
        });
    }

    void setupColumnCount() {
        int numColumns = getColumnCount();
        gridView.setNumColumns(numColumns);
    }

    void loadImageAdapter() {
        String[] photoUrls = getImageUrls();
        // A null array and an empty array both take the toast branch, so the grid keeps whatever
        // adapter it had before.
        if (photoUrls != null && photoUrls.length > 0) {
            boolean isSelectionEnabled = isSelectionEnabled();
            StringArrayAdapter adapter = new StringArrayAdapter(this, photoUrls, isSelectionEnabled);
            gridView.setAdapter(adapter);
        } else {
            String errorMessage = "圖資讀取異常";
            showToast(errorMessage);
        }
    }
}
