/*
 * Shows the road list in a grid and opens the route list screen for a tapped road. Before the
 * request starts, the grid is filled from the cached road JSON, looked up with a bundled asset's
 * JSON as the fallback; a successful response replaces both the cache and the grid. That cache is
 * what the route list screen reads to choose its direction labels and menu modes.
 */
package com.tortafen.ui.kmpt;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import app.base.BaseActivity;
import app.grid.KmptRoadListAdapter;
import app.poi.around.AroundPoiLoader;
import res.Ids;
import res.Layouts;
import res.Strings;
import app.util.AppSettings;

import com.tortafen.model.webdata.response.kmpt.GetKmptRoadResult;
import com.tortafen.model.webdata.response.kmpt.KmptRoad;
import com.tortafen.web.NaviKingApi;

import java.io.IOException;

public class UiKmptRouteSelectedActivity extends BaseActivity {

    /**
     * Set each time a road list is shown; grid taps are ignored until then.
     */
    GetKmptRoadResult roadResult;

    final String logTag = "UiKmptSelectedRoute";
    GridView routeGrid;

    private void loadRoadData() {
        AsyncTask<Object, Object, GetKmptRoadResult> task = new AsyncTask<Object, Object, GetKmptRoadResult>() {
            @Override
            protected GetKmptRoadResult doInBackground(Object... objectList) {
                GetKmptRoadResult result = NaviKingApi.CctvRoadApi.getKmptRoad(UiKmptRouteSelectedActivity.this);
                return result;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The bundled asset text is passed as the default to the cache lookup, so roads
                // can be shown before any download has succeeded.
                String json = readInternalData();
                json = AppSettings.KmptCache.getKmptRoadInfoOrDefault(getBaseContext(), json);
                // If neither source yields text, the grid stays empty until the response arrives.
                if (json != null && !json.isEmpty()) {
                    GetKmptRoadResult result = new GetKmptRoadResult(json);
                    showRoads(result);
                }
            }

            @Override
            protected void onPostExecute(GetKmptRoadResult result) {
                super.onPostExecute(result);
                // A null or failed response leaves the cached list on screen and the cache
                // unchanged.
                if (result != null && result.isSuccess()) {
                    String newJson = result.getRawData();
                    AppSettings.KmptCache.setKmptRoadInfo(getBaseContext(), newJson);
                    showRoads(result);
                }
            }

            String readInternalData() {
                String json = null;

                try {
                    String assetFileName = "default_kmpt_road_info.json";
                    json = AroundPoiLoader.INSTANCE.readAssetText(UiKmptRouteSelectedActivity.this, assetFileName);
                } catch (IOException e) {
                    // A missing or unreadable asset leaves json null, which onPreExecute then
                    // passes as the cache fallback.
                    e.printStackTrace();
                }

                return json;
            }
        };
        task.execute();
    }

    @Override
    public void onPrepareLayout() {
        super.onPrepareLayout();

        routeGrid = (GridView) findViewById(Ids.roadGrid);
    }

    @Override
    protected void readExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return Layouts.kmptRouteSelected;
    }

    @Override
    public String getScreenName() {
        return getString(Strings.screenKmptRoadList);
    }

    /**
     * Landscape uses 4 columns and portrait 6.
     */
    void updateColumnCount() {
        if(isLandscape()) {
            routeGrid.setNumColumns(4);
        } else {
            routeGrid.setNumColumns(6);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // execute() runs onPreExecute on this thread, so the cached roads are already in the grid
        // before the column count is set.
        loadRoadData();
        updateColumnCount();
    }

    /**
     * roadWebdata becomes routeListId on the route list screen.
     */
    void openRouteList(KmptRoad selectedRoad, int roadWebdata) {
        Intent intent = UiKmptRouteList.createIntent(this, selectedRoad, roadWebdata);
        startActivity(intent);
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (roadResult == null) {
                return;
            }

            if (!checkAppLogin()) {
                return;
            }


            try {
                KmptRoadListAdapter adapter = (KmptRoadListAdapter) routeGrid.getAdapter();
                KmptRoad item = (KmptRoad) adapter.getItem(position);
                int webdata = item.getRoadId();
                openRouteList(item, webdata);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * A new adapter is built for every result, whether cached or fresh, replacing the grid's
     * previous one.
     */
    void showRoads(GetKmptRoadResult result) {
        roadResult = result;

        KmptRoadListAdapter adapter = new KmptRoadListAdapter(this,
                roadResult.getKmptRoadList(), true);
        routeGrid.setAdapter(adapter);
    }

    @Override
    public void isGuideUnavailable() {
        // Taps are handled only after this hook attaches the listener.
        routeGrid.setOnItemClickListener(itemClickListener);
    }
}
