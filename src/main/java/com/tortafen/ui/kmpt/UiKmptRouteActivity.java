/*
 * Shows a grid of KMPT roads and opens the route list for the tapped one. Loading first shows the
 * cached list, or the bundled asset when there is no cache, then fetches the list online; a
 * successful reply replaces both the cache and the grid. Taps are ignored until a list is shown
 * and whenever checkConnection fails.
 */
package com.tortafen.ui.kmpt;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import app.base.BaseActivity;
import app.grid.KmptRoadListAdapter;
import app.poi.around.AroundPoiLoader;
import app.res.R;
import app.util.AppSettings;

import com.tortafen.model.webdata.response.kmpt.GetKmptRoadResult;
import com.tortafen.model.webdata.response.kmpt.KmptRoad;
import com.tortafen.web.NaviKingApi;

import java.io.IOException;

public class UiKmptRouteActivity extends BaseActivity {

    String logTag = "UiKmptRouteActivity";

    GetKmptRoadResult roadResult;
    GridView roadGrid;
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps before any list is shown, or without a connection, do nothing.
            if (roadResult == null) return;
            if (!checkConnection()) return;

            try {
                // The road is read from the adapter currently on the grid, and an out-of-range
                // index is caught.
                KmptRoad road = (KmptRoad) ((KmptRoadListAdapter) roadGrid.getAdapter()).getItem(position);
                int roadId = road.getRoadId();
                openRouteList(road, roadId);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    };

    private void loadRoadList() {
        new AsyncTask<Object, Object, GetKmptRoadResult>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The bundled JSON is the fallback when nothing is cached. If both are missing or
                // empty, the grid stays empty until the fetch succeeds.
                String jString = readDefaultRoadJson();
                String cacheString = AppSettings.KmptCache.getKmptRoadInfoOrDefault(getBaseContext(), jString);
                if (cacheString == null || cacheString.isEmpty()) return;
                GetKmptRoadResult result = new GetKmptRoadResult(cacheString);
                showRoadList(result);
            }

            @Override
            protected GetKmptRoadResult doInBackground(Object... params) {
                return NaviKingApi.CctvRoadApi.getKmptRoad(UiKmptRouteActivity.this);
            }

            String readDefaultRoadJson() {
                String jString = null;
                try {
                    AroundPoiLoader loader = AroundPoiLoader.INSTANCE;
                    jString = loader.readAssetText(UiKmptRouteActivity.this, "default_kmpt_road_info.json");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return jString;
            }

            @Override
            protected void onPostExecute(GetKmptRoadResult result) {
                super.onPostExecute(result);
                // Only a successful reply is cached and shown, so a failed fetch keeps the list
                // already on screen.
                if (result != null && result.isSuccess()) {
                    String newResult = result.getRawData();
                    AppSettings.KmptCache.setKmptRoadInfo(getBaseContext(), newResult);
                    showRoadList(result);
                }
            }
        }.execute();
    }

    @Override
    public void onPrepareLayout() {
        super.onPrepareLayout();
        roadGrid = (GridView) findViewById(R.id.road_grid_view);
    }

    @Override
    protected void readExtras(Bundle extras) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_kmpt_route;
    }

    @Override
    public String getScreenName() {
        return getString(R.string.gid_kmpt_main);
    }

    void updateColumnCount() {
        // Four columns in portrait, six in landscape; this is set only in onCreate.
        if (isPortrait()) {
            roadGrid.setNumColumns(4);
        } else {
            roadGrid.setNumColumns(6);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadRoadList();
        updateColumnCount();
    }

    void openRouteList(KmptRoad road, int roadId) {
        startActivity(UiKmptRouteList.createIntent(UiKmptRouteActivity.this, road, roadId));
    }

    void showRoadList(GetKmptRoadResult result) {
        // roadResult is set before the adapter, so taps check the list now on screen.
        roadResult = result;
        KmptRoadListAdapter roadListAdapter = new KmptRoadListAdapter(this, roadResult.getKmptRoadList(), true);
        roadGrid.setAdapter(roadListAdapter);
    }

    @Override
    public void isGuideUnavailable() {
        // Taps are handled only after this listener is attached.
        roadGrid.setOnItemClickListener(itemClickListener);
    }
}
