/*
 * Shows the ordered nodes of one road's route in a list, filling it first from a cached JSON copy
 * and then from a background network fetch. refreshAll sets the order: restore the previous
 * instance's state when a configuration change left a finished one, fill the list from the cache,
 * start the fetch, then set the title and direction labels. A successful fetch rebuilds routeData
 * and writes the raw response back into the per-route cache. It then highlights the node nearest
 * the last known location, or scrolls to a requested section. Menu presses cycle the adapter
 * through positive, reverse and two-way direction modes, and adapter callbacks open a camera
 * viewer or switch the screen to another road and reload.
 */
package com.tortafen.ui.kmpt;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.base.BaseActivity;
import res.Ids;
import res.Layouts;
import res.Strings;
import app.util.AppSettings;
import app.util.AppUtils;
import app.util.LocationService;

import com.tortafen.model.network.WebErrorCode;
import com.tortafen.model.webdata.request.KmptRoadId;
import com.tortafen.model.webdata.response.kmpt.GetKmptRoadResult;
import com.tortafen.model.webdata.response.kmpt.KmptOtherRoadInfo;
import com.tortafen.model.webdata.response.kmpt.KmptRoad;
import com.tortafen.model.webdata.response.kmpt.KmptRoadByRoudIdMainResult;
import com.tortafen.web.NaviKingApi;
import com.tortafen.widget.AdapterListHolder;
import com.tortafen.widget.adapter.KmptRouteNodeAdapter;

import kmpt.KmptRouteNodes;

import java.util.ArrayList;

public class UiKmptRouteList extends BaseActivity {

    /**
     * Road id used as the cache key, as the fetch request id and to look up the direction layout;
     * -1 makes the background fetch return null without a request.
     */
    int routeListId;
    /**
     * Shown as the title and handed to the adapter; replaced when another road is picked from a
     * node.
     */
    KmptRoad selectedRoad;
    // 當前選擇的區間
    String selectedSectionId;

    AdapterListHolder listManager;
    KmptRouteNodeAdapter routeAdapter;
    /**
     * Last started fetch; onCreate checks whether the retained instance's task has finished before
     * reusing its state, and onDestroy cancels it.
     */
    AsyncTask<Object, Object, KmptRoadByRoudIdMainResult> routeTask;
    TextView firstLabel;
    TextView secondLabel;
    Button switchButton;
    Button refreshButton;

    /**
     * Parsed nodes from the last successful fetch or from a restored instance; computeNearestIndex
     * returns 0 while it is null.
     */
    KmptRouteNodes routeData;
    final String logTag = "UiKmptRouteList";

    /**
     * Marks the node at position in the holder's current adapter and redraws it; does nothing
     * before onPrepareLayout has created the holder.
     */
    private void applySelectedIndex(int position) {
        if (listManager == null) {
            return;
        }

        if (listManager.getAdapter() != null) {
            ((KmptRouteNodeAdapter) listManager.getAdapter())
                    .setSelectedPosition(position);
            ((KmptRouteNodeAdapter) listManager.getAdapter())
                    .notifyDataSetChanged();
        }
    }

    /**
     * Fills the list before the network answers, from cached JSON for this route id when there is
     * any, otherwise from KmptRouteNodes.createNodeList().
     */
    private void loadRouteData(boolean hasSavedInstance) {
        // A restored instance has already put the old nodes in the adapter, so the cache is not
        // read.
        if (hasSavedInstance) {
            return;
        }

        String json = loadSectionId();

        if (json != null) {
            KmptRouteNodes data = KmptRouteNodes.fromJson(json);
            // Cached nodes are shown but not stored in routeData, so the nearest-node lookup still
            // returns 0 until a fetch succeeds.
            ArrayList cache = data.getNodes();
            updateRouteAdapter(cache);
        } else {
            updateRouteAdapter(KmptRouteNodes.createNodeList());
        }
    }

    private void refreshDirectionLabels() {
        boolean isUpDown = isTopDownOrLeftRight();
        setDirectionLabels(isUpDown);
    }



    private void saveSectionId(String nodeIdJson) {
        AppSettings.KmptCache.setKmptRouteListCache(this, routeListId, nodeIdJson);
    }


    private void updateTitle() {
        if (selectedRoad != null) {
            setTitle(selectedRoad.getName());
        }
    }

    /**
     * Returns 0 when there is no parsed data or no last known location; otherwise returns the
     * index of the node nearest the device's latitude and longitude.
     */
    private int computeNearestIndex() {
        if (routeData == null) {
            return 0;
        }

        Location loc = LocationService.getInstance(this).findLastKnownLocation(this);
        if (loc == null) {
            return 0;
        }

        double lat = loc.getLatitude();
        double lng = loc.getLongitude();
        return routeData.findNearestNode(lat, lng);
    }

    /**
     * The extra keys must match those read in readExtras; no section id is added here, so a screen
     * opened this way starts with selectedSectionId null.
     */
    public static Intent createIntent(Context context, KmptRoad selectedRoad, int routeListId) {
        Intent intent = new Intent(context, UiKmptRouteList.class);
        intent.putExtra("kmptSelectedRoad", selectedRoad);
        intent.putExtra("kmptRouteListId", routeListId);
        return intent;
    }

    /**
     * Parses the cached road list JSON on every call and looks up whether this route id runs
     * top-down or left-right; the answer picks the direction labels and the next menu mode.
     */
    private boolean isTopDownOrLeftRight() {
        String roadInfo = AppSettings.KmptCache.getKmptRoadInfo(this);
        GetKmptRoadResult result = new GetKmptRoadResult(roadInfo);
        return GetKmptRoadResult.findTopDownOrLeftRightByRoadId(result.getKmptRouteList(), routeListId);
    }

    private void fetchRouteData(boolean isRecreating) {
        // On recreation the restored data is used and no request is sent.
        if (isRecreating) {
            return;
        }



        AsyncTask<Object, Object, KmptRoadByRoudIdMainResult> task = new AsyncTask<Object, Object, KmptRoadByRoudIdMainResult>() {

            @Override
            protected KmptRoadByRoudIdMainResult doInBackground(Object... params) {
                // With no route id, null is returned and onPostExecute shows the load error.
                if(routeListId == -1) {
                    return null;
                }
                KmptRoadId request = new KmptRoadId(routeListId);
                KmptRoadByRoudIdMainResult result = NaviKingApi.CctvRoadApi.getKmptNodeByRoadId(getApplicationContext(), request);

                // A response missing either the positive or the reverse node list is handled the
                // same way as a failed request.
                if (result.getPositiveRouteList() == null || result.getReverseRouteList() == null) {
                    result = null;
                }

                return result;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgressBarIndeterminate(true);
                setProgressBarIndeterminateVisibility(true);
            }

            @Override
            protected void onPostExecute(KmptRoadByRoudIdMainResult result) {
                super.onPostExecute(result);

                // The response can arrive while the activity is closing; its views are not touched
                // then.
                if (isFinishing()) {
                    return;
                }

                setProgressBarIndeterminate(false);
                setProgressBarIndeterminateVisibility(false);

                if (result == null) {
                    showLoadError();
                } else if (result.isSuccess()) {
                    routeData = new KmptRouteNodes(result);

                    // 將JSON存入Cache
                    String json = result.getRawWebData();
                    saveSectionId(json);

                    updateRouteAdapter(routeData.getNodes());
                    int position = computeNearestIndex();
                    applySelectedIndex(position);

                    // The nearest node is highlighted in both branches; only the scroll target
                    // differs, being the requested section's node when one was set by switching
                    // from another road.
                    if (selectedSectionId == null) {
                        scrollToIndex(position);
                    } else {
                        // 若有指定點
                        position = routeData.findNodeIndex(selectedSectionId);
                        scrollToIndex(position);
                    }
                } else {
                    // A server failure code is shown as its mapped message, and the list keeps its
                    // previous nodes.
                    showMessage(WebErrorCode.INSTANCE.getErrorMessage(result.getResultCode()));
                }
            }
        };
        // Kept so onDestroy can cancel it and a recreated activity can tell whether it finished.
        routeTask = task;
        task.execute();
    }


    /**
     * The adapter asks this for its orientation, and it reports a vertical layout when the screen
     * is landscape.
     */
    private KmptRouteNodeAdapter.IListViewDirection createDirectionProvider() {
        return new KmptRouteNodeAdapter.IListViewDirection() {
            @Override
            public boolean isVerticalLayout() {
                return isLandscape();
            }
        };
    }

    private void scrollToIndex(int position) {
        listManager.selectPosition(position);
    }

    /**
     * The adapter is created and attached to the holder on the first call only; later calls reuse
     * it by replacing its road and nodes and redrawing.
     */
    void updateRouteAdapter(ArrayList nodes) {
        if (routeAdapter == null) {
            // 產生 adapter
            routeAdapter = new KmptRouteNodeAdapter(this, selectedRoad, nodes, createDirectionProvider(), switchRouteClick);
            // 顯示在 list 上
            listManager.setAdapter(routeAdapter);
        } else {
            routeAdapter.setRoad(selectedRoad);
            routeAdapter.setNodes(nodes);
            routeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Both callbacks do nothing when the login check fails.
     */
    KmptRouteNodeAdapter.KmptSwitchRouteClick switchRouteClick = new KmptRouteNodeAdapter.KmptSwitchRouteClick() {
        @Override
        public void onCameraClick(int webdataId) {
            if (isInactive()) {
                return;
            }
            Intent intent = UiKmptCameraViewer.newIntent(UiKmptRouteList.this, webdataId);
            startActivity(intent);
        }

        @Override
        public void onOtherRoadClick(KmptOtherRoadInfo otherRoadInfo) {
            if (isInactive()) {
                return;
            }
            try {
                String name = otherRoadInfo.getRoadName();
                String id = otherRoadInfo.getRoadNum();
                // The id changes before reload, so the cache read, the fetch request and the
                // direction lookup all use the new road.
                routeListId = otherRoadInfo.getRoadId();

                selectedRoad = new KmptRoad(name, id, routeListId);
                selectedSectionId = otherRoadInfo.getSectionId();

                // Selection is cleared and the list moved to the top while the new road's nodes
                // load.
                routeAdapter.clearSelection();
                listManager.selectPosition(0);

                // Cleared so the nearest-node lookup returns 0 until the new road's data arrives.
                routeData = null;
                reload();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    public void showLoadError() {
        AppUtils.showToastRes(this, Strings.kmptLoadFailed);
    }

    public boolean isInactive() {
        return !checkAppLogin();
    }

    /**
     * On recreation, copies the node list, road and parsed data from the retained previous
     * instance, so the list shows without a new fetch; it returns early when there is no retained
     * instance or it had no adapter.
     */
    public void restoreState(boolean previous) {
        if (previous == false)
            return;

        UiKmptRouteList old = (UiKmptRouteList) getLastCustomNonConfigurationInstance();
        if (old == null) {
            return;
        }

        KmptRouteNodeAdapter oldAdapter = old.routeAdapter;
        if (oldAdapter == null) {
            return;
        }

        ArrayList nodes = oldAdapter.getNodes();
        selectedRoad = old.selectedRoad;
        routeData = old.routeData;

        updateRouteAdapter(nodes);
    }

    /**
     * Runs the full refresh as a fresh start, so both the cache and the network are used.
     */
    void reload() {
        refreshAll(false);
    }


    /**
     * Restore runs before load and fetch, which both skip when it applies; title and labels come
     * last because a restore or a road switch may have changed selectedRoad and routeListId.
     */
    void refreshAll(boolean hasOldState) {
        restoreState(hasOldState);
        loadRouteData(hasOldState);
        fetchRouteData(hasOldState);

        updateTitle();
        refreshDirectionLabels();
    }

    void setDirectionLabels(boolean isTopDown) {
        if (isTopDown) {
            firstLabel.setText(Strings.firstLabelTopDown);
            secondLabel.setText(Strings.secondLabelTopDown);
        } else {
            firstLabel.setText(Strings.firstLabelLeftRight);
            secondLabel.setText(Strings.secondLabelLeftRight);
        }
    }

    /* BaseActivity */
    @Override
    public void onPrepareLayout() {
        super.onPrepareLayout();
        listManager = new AdapterListHolder();
        // Both list views are registered with the one holder, and later adapter and selection
        // calls go through that holder.
        listManager.setView(findViewById(Ids.routeNodeList));
        listManager.setView(findViewById(Ids.routeNodeListSecondary));

        firstLabel = (TextView) findViewById(Ids.firstDirectionLabel);
        secondLabel = (TextView) findViewById(Ids.secondDirectionLabel);
        switchButton = (Button) findViewById(Ids.locateButton);
        refreshButton = (Button) findViewById(Ids.refreshButton);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Returning the whole activity lets the next instance read its adapter, road, parsed data
        // and task in onCreate and restoreState.
        return this;
    }

    @Override
    protected void readExtras(Bundle extras) {
        if (null == extras)
            return;

        routeListId = extras.getInt("kmptRouteListId");
        selectedRoad = (KmptRoad) extras.getSerializable("kmptSelectedRoad");
        // A missing section id key leaves the field null, so the first successful fetch scrolls to
        // the nearest node.
        selectedSectionId = extras.getString("kmptSelectedSectionId", null);
    }

    @Override
    protected boolean useWindowProgress() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return Layouts.kmptRouteList;
    }

    @Override
    public String getScreenName() {
        return getString(Strings.screenKmptRouteList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiKmptRouteList old = (UiKmptRouteList) getLastCustomNonConfigurationInstance();
        // Old state is reused only when the system saved state and the previous instance's fetch
        // is absent or finished; otherwise the screen loads from the cache and the network again.
        boolean hasOldState = savedInstanceState != null && old != null
                && (old.routeTask == null || old.routeTask.getStatus() == AsyncTask.Status.FINISHED);

        // Starts in the mode that the first branch of onOptionsItemSelected handles.
        setMenuMode(536870912);

        refreshAll(hasOldState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        KmptRouteNodeAdapter adapter = (KmptRouteNodeAdapter) listManager.getAdapter();

        // Each press advances the direction: the start mode sets positive, the next pair sets
        // reverse, and the last pair sets two-way and returns to the start mode. Which value of a
        // pair is used depends on the top-down or left-right layout.
        switch (item.getItemId()) {

            case 536870912:
                if (adapter != null) {
                    adapter.setDirectionMode(KmptRouteNodeAdapter.DirectionMode.POSITIVE);
                }

                if (isTopDownOrLeftRight()) {
                    setMenuMode(536870913);
                } else {
                    setMenuMode(536870915);
                }

                break;

            case 536870913:
            case 536870915:
                if (adapter != null) {
                    adapter.setDirectionMode(KmptRouteNodeAdapter.DirectionMode.REVERSE);
                }

                if (isTopDownOrLeftRight()) {
                    setMenuMode(536870914);
                } else {
                    setMenuMode(536870916);
                }

                break;

            case 536870914:
            case 536870916:
                if (adapter != null) {
                    adapter.setDirectionMode(KmptRouteNodeAdapter.DirectionMode.TWO_WAY);
                }

                setMenuMode(536870912);

                break;
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Rebuilds the menu so it reflects the new mode.
        invalidateOptionsMenu();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // With cancel(false) a running request can still finish, but AsyncTask then calls
        // onCancelled instead of onPostExecute.
        if (routeTask != null) routeTask.cancel(false);
        super.onDestroy();
    }

    @Override
    public void isGuideUnavailable() {
        // The locate button highlights and scrolls to the node nearest the last known location.
        switchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = computeNearestIndex();
                applySelectedIndex(position);
                listManager.selectPosition(position);
            }

        });
        // The refresh button refetches after the login check, and a success overwrites the cache
        // for this route id.
        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isInactive()) {
                    return;
                }

                fetchRouteData(false);
            }

        });
    }

    /**
     * A null result means nothing usable is cached for this route id, and loadRouteData then uses
     * a generated node list.
     */
    String loadSectionId() {
        String json = AppSettings.KmptCache.getKmptRouteListCache(this, routeListId);
        return json;
    }
}
