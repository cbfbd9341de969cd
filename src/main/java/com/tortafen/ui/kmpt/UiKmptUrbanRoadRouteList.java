/*
 * Lists the route nodes of one road, which are fetched by road id and cached per id. The node
 * nearest the device's last known location is highlighted. initView runs its steps in a fixed
 * order. After a configuration restart it copies nodes, road and index from the retained previous
 * instance. Otherwise it shows cached or default nodes at once and starts a background request.
 * The result becomes routeIndex, is cached under routeListId, and replaces the adapter's nodes.
 * Tapping another road swaps routeListId, selectedRoad and selectedSectionId and reloads. The
 * options menu cycles the adapter's direction mode.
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
import app.res.R;
import app.util.AppSettings;
import app.util.AppUtils;
import app.util.DebugLog;
import app.util.LocationService;

import com.tortafen.model.webdata.request.KmptRoadId;
import com.tortafen.model.webdata.response.kmpt.GetKmptRoadResult;
import com.tortafen.model.webdata.response.kmpt.KmptOtherRoadInfo;
import com.tortafen.model.webdata.response.kmpt.KmptRoad;
import com.tortafen.model.webdata.response.kmpt.KmptRoadByRoudIdMainResult;
import com.tortafen.web.NaviKingApi;
import com.tortafen.widget.AdapterListHolder;
import com.tortafen.widget.adapter.KmptRouteNodeAdapter;

import java.util.ArrayList;

import kmpt.KmptReverseRouteNodes;
import kmpt.KmptRouteNodes;

/*
 * Route node list of a selected urban road.
 */
public class UiKmptUrbanRoadRouteList extends BaseActivity {
    TextView titleText;
    TextView subtitleText;
    Button showButton;
    Button refreshButton;
    /**
     * Comes from the intent extras and is replaced when another road is tapped.
     */
    KmptRoad selectedRoad;
    /**
     * Null until a request succeeds or a restart restores it; findCurrentNodeIndex falls back to 0
     * while it is null.
     */
    KmptReverseRouteNodes routeIndex;
    /**
     * Used both as the request id and as the cache key; -1 makes the request return no data.
     */
    int routeListId;
    /**
     * Optional section to select after loading; when null, the node nearest the location is
     * selected instead.
     */
    String selectedSectionId;
    KmptRouteNodeAdapter nodeAdapter;
    AdapterListHolder listViewHelper;
    /**
     * Kept so onCreate can tell whether a retained instance's request finished, and so onDestroy
     * can cancel it.
     */
    AsyncTask<Object, Object, KmptRoadByRoudIdMainResult> routeTask;

    private final String logTag = "UiKmptUrbanRodeRouteList";

    /**
     * Returns 0, the first node, when there is no loaded index or no last known location.
     */
    private int findCurrentNodeIndex() {
        if (routeIndex == null) return 0;
        LocationService service = LocationService.getInstance(this);
        Location location = service.findLastKnownLocation(this);
        if (location == null) return 0;
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        int index = routeIndex.findNearestNode(lat, lon);
        return index;
    }

    public static Intent createIntent(
            final Context context,
            final KmptRoad selected,
            final int routeListId) {
        Intent intent = new Intent(context, UiKmptUrbanRoadRouteList.class);
        // The extra keys here match those read in readExtras; a section id extra is read there but
        // not set here.
        intent.putExtra("kmptSelectedRoad", selected);
        intent.putExtra("kmptRouteListId", routeListId);
        return intent;
    }

    /**
     * Whether the road is listed as top-down or left-right in the cached city road info.
     */
    private boolean hasRouteData() {
        // The cached city road info is parsed on every call, including each menu tap.
        String rawWebData = AppSettings.KmptCache.getKmptCityRoadInfo(this);
        GetKmptRoadResult webResult = new GetKmptRoadResult(rawWebData);
        return GetKmptRoadResult.findTopDownOrLeftRightByRoadId(webResult.getKmptRouteList(), routeListId);
    }

    private void fetchRouteData(boolean restartMode) {
        // On a restart the retained data from restoreState is used and no request is made.
        if (restartMode) return;
        AsyncTask<Object, Object, KmptRoadByRoudIdMainResult> task = new AsyncTask<Object, Object, KmptRoadByRoudIdMainResult>() {
            @Override
            protected KmptRoadByRoudIdMainResult doInBackground(Object... params) {
                int roadId = routeListId;
                // An id of -1 yields null, which onPostExecute turns into the no-data toast.
                if (roadId == -1) return null;
                KmptRoadId selectedRoadId = new KmptRoadId(roadId);
                KmptRoadByRoudIdMainResult routeResponse = NaviKingApi.CctvRoadApi.getKmptNodeByRoadIdCity(getApplicationContext(), selectedRoadId);
                if (routeResponse == null) return null;
                // Both direction lists are required; if either is missing, the whole response is
                // treated as no data.
                if (routeResponse.getPositiveRouteList() == null) return null;
                if (routeResponse.getReverseRouteList() == null) return null;
                return routeResponse;
            }

            @Override
            protected void onPostExecute(KmptRoadByRoudIdMainResult result) {
                super.onPostExecute(result);
                // Progress is turned off before the null check so it stops on failure too.
                setProgressBarIndeterminate(false);
                setProgressBarIndeterminateVisibility(false);
                if (result == null) {
                    showNoDataMessage();
                    return;
                }
                routeIndex = new KmptReverseRouteNodes(result);
                // Saved under the routeListId current at completion, which onOtherRoadClick may
                // have changed.
                saveRawRouteData(result.getRawWebData());

                setRouteNodes(routeIndex.getNodes());
                // The nearest node is always highlighted; selection prefers the requested section
                // when one is set.
                int nodeIndex = findCurrentNodeIndex();
                highlightNode(nodeIndex);
                if (selectedSectionId != null) {
                    int selectedPosition = routeIndex.findNodeIndex(selectedSectionId);
                    selectNode(selectedPosition);
                } else {
                    selectNode(nodeIndex);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgressBarIndeterminate(true);
                setProgressBarIndeterminateVisibility(true);
            }
        };
        routeTask = task;
        task.execute();
    }

    private void highlightNode(int index) {
        if (listViewHelper == null) return;
        // The holder's adapter is assumed to be the KmptRouteNodeAdapter installed by
        // setRouteNodes.
        KmptRouteNodeAdapter adapter = ((KmptRouteNodeAdapter) listViewHelper.getAdapter());
        adapter.setSelectedPosition(index);
        adapter.notifyDataSetChanged();
    }

    private KmptRouteNodeAdapter.IListViewDirection createDirectionProvider() {
        KmptRouteNodeAdapter.IListViewDirection directionProvider = new KmptRouteNodeAdapter.IListViewDirection() {
            @Override
            public boolean isVerticalLayout() {
                // The adapter gets a vertical layout exactly when the activity is in landscape.
                return isLandscape();
            }
        };
        return directionProvider;
    }

    private void selectNode(int index) {
        // Relies on listViewHelper, which is created in onPrepareLayout.
        listViewHelper.selectPosition(index);
    }

    KmptRouteNodeAdapter.KmptSwitchRouteClick switchRouteClick = new KmptRouteNodeAdapter.KmptSwitchRouteClick() {

        @Override
        public void onCameraClick(int roadId) {
            if (isLoggedOut()) return;
            Intent intent = UiKmptCameraViewer.newIntentWithType(
                    UiKmptUrbanRoadRouteList.this,
                    roadId,
                    1);
            startActivity(intent);
        }

        @Override
        public void onOtherRoadClick(KmptOtherRoadInfo roadInfo) {
            if (isLoggedOut()) return;
            try {
                String roadName = roadInfo.getRoadName();
                String roadNum = roadInfo.getRoadNum();
                int roadId;
                DebugLog.logIfEnabled(logTag, "showCameraButton name:" + roadName);
                DebugLog.logIfEnabled(logTag, "showCameraButton roadNum:" + roadNum);
                roadId = roadInfo.getRoadId();
                // routeListId is replaced first so the reload fetches and caches under the new
                // road's id.
                routeListId = roadId;
                selectedRoad = new KmptRoad(roadName, roadNum, roadId);
                selectedSectionId = roadInfo.getSectionId();
                // Selection is cleared and routeIndex dropped, so findCurrentNodeIndex gives 0
                // until the new nodes arrive.
                nodeAdapter.clearSelection();
                listViewHelper.selectPosition(0);
                routeIndex = null;
                reload();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    public void showNoDataMessage() {
        AppUtils.showToastRes(this, R.string.kmpt_route_no_data);
    }

    public boolean isLoggedOut() {
        return !checkAppLogin();
    }

    public void restoreState(boolean restartMode) {
        if (restartMode == false) return;
        // The previous instance is retained through onRetainCustomNonConfigurationInstance, and
        // restartMode is true only when onCreate found it.
        UiKmptUrbanRoadRouteList oldActivity = (UiKmptUrbanRoadRouteList) getLastCustomNonConfigurationInstance();
        ArrayList nodes = oldActivity.nodeAdapter.getNodes();
        selectedRoad = oldActivity.selectedRoad;
        routeIndex = oldActivity.routeIndex;
        setRouteNodes(nodes);
    }

    void setRouteNodes(ArrayList nodes) {
        // The first call creates the adapter and attaches it; later calls only update the road and
        // nodes and refresh.
        if (nodeAdapter == null) {
            nodeAdapter = new KmptRouteNodeAdapter(this, selectedRoad, nodes, createDirectionProvider(), switchRouteClick);
            this.listViewHelper.setAdapter(nodeAdapter);
        } else {
            nodeAdapter.setRoad(this.selectedRoad);
            nodeAdapter.setNodes(nodes);
            this.nodeAdapter.notifyDataSetChanged();
        }
    }


    void reload() {
        initView(false);
    }

    /**
     * Cached nodes are applied before the fetch so they show while the request runs; title and
     * labels follow.
     */
    void initView(boolean restartMode) {
        restoreState(restartMode);
        applySections(restartMode);
        fetchRouteData(restartMode);
        updateTitle();
        updateButtons();
    }

    String getSelectedSectionId() {
        // Returns the cached raw route text for the current routeListId; null means nothing is
        // cached.
        return AppSettings.KmptCache.getKmptUrbanRoadListCache(this, routeListId);
    }

    private void applySections(boolean restartMode) {
        if (restartMode) return;
        String rawWebData = getSelectedSectionId();
        ArrayList selectedItems = null;
        if (rawWebData != null) {
            KmptRouteNodes selectedIndex = KmptRouteNodes.fromJson(rawWebData);
            selectedItems = selectedIndex.getNodes();
        } else {
            // With no cache, a default node list is shown until the request finishes.
            selectedItems = KmptRouteNodes.createNodeList();
        }
        setRouteNodes(selectedItems);
    }

    private void updateButtons() {
        boolean hasRouteData = hasRouteData();
        updateButtonLabels(hasRouteData);
    }

    private void saveRawRouteData(String rawWebData) {
        AppSettings.KmptCache.setKmptUrbanRoadListCache(this, routeListId, rawWebData);
    }

    void updateButtonLabels(boolean hasRouteData) {
        // True gives top/bottom direction labels; false gives left/right.
        if (hasRouteData) {
            titleText.setText(R.string.kmpt_direction_top);
            subtitleText.setText(R.string.kmpt_direction_bottom);
        } else {
            titleText.setText(R.string.kmpt_direction_left);
            subtitleText.setText(R.string.kmpt_direction_right);
        }
    }


    private void updateTitle() {
        if (selectedRoad == null) return;
        String title = selectedRoad.getName();
        setTitle(title);
    }

    @Override
    public void onPrepareLayout() {
        super.onPrepareLayout();
        //Prepare views
        listViewHelper = new AdapterListHolder();
        listViewHelper.setView(findViewById(R.id.list_kmpt_route_nodes));
        listViewHelper.setView(findViewById(R.id.view_kmpt_route_nodes));
        titleText = (TextView) findViewById(R.id.text_kmpt_direction_first);
        subtitleText = (TextView) findViewById(R.id.text_kmpt_direction_second);
        showButton = (Button) findViewById(R.id.button_kmpt_locate);
        refreshButton = (Button) findViewById(R.id.button_kmpt_refresh);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // The whole activity is retained, so the next instance can read its adapter, road and
        // index.
        return this;
    }

    @Override
    protected void readExtras(Bundle extras) {
        if (extras == null) return;
        // A missing id reads as 0, the default of getInt.
        routeListId = extras.getInt("kmptRouteListId");
        selectedRoad = (KmptRoad) extras.getSerializable("kmptSelectedRoad");
        selectedSectionId = extras.getString("kmptSelectedSectionId", null);
    }

    @Override
    protected boolean useWindowProgress() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_kmpt_urban_road_route_list;
    }

    @Override
    public String getScreenName() {
        return getString(R.string.kmpt_urban_route_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // restartMode requires saved state, a retained instance, and that instance's task being
        // absent or finished. A rotation mid-request therefore refetches.
        UiKmptUrbanRoadRouteList oldActivity = (UiKmptUrbanRoadRouteList) getLastCustomNonConfigurationInstance();
        boolean restartMode = savedInstanceState != null && oldActivity != null
                && (oldActivity.routeTask == null || oldActivity.routeTask.getStatus() == AsyncTask.Status.FINISHED);
        // The menu starts in the mode that the first case of onOptionsItemSelected handles.
        setMenuMode(536870912);
        initView(restartMode);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        KmptRouteNodeAdapter kmptAdapter = ((KmptRouteNodeAdapter) this.listViewHelper.getAdapter());
        // The menu cycles positive -> reverse -> two-way; which id pair is used depends on the road's orientation.
        switch (item.getItemId()) {
            case 536870912:
                kmptAdapter.setDirectionMode(KmptRouteNodeAdapter.DirectionMode.POSITIVE);
                if (hasRouteData()) {
                    setMenuMode(536870913);
                } else {
                    setMenuMode(536870915);
                }
                break;
            case 536870913:
            case 536870915:
                kmptAdapter.setDirectionMode(KmptRouteNodeAdapter.DirectionMode.REVERSE);
                if (hasRouteData()) {
                    setMenuMode(536870914);
                } else {
                    setMenuMode(536870916);
                }
                break;
            case 536870914:
            case 536870916:
                kmptAdapter.setDirectionMode(KmptRouteNodeAdapter.DirectionMode.TWO_WAY);
                setMenuMode(536870912);
                break;
            default:
                break;
        }
        // The adapter redraws with the new direction mode, and the menu is invalidated so it shows
        // the next mode.
        kmptAdapter.notifyDataSetChanged();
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
        // cancel(false) does not interrupt the request, but AsyncTask then skips onPostExecute on
        // the destroyed screen.
        if (routeTask != null) routeTask.cancel(false);
        super.onDestroy();
    }

    @Override
    public void isGuideUnavailable() {
        // The locate button re-highlights and selects the node nearest the last known location.
        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int nodeIndex = findCurrentNodeIndex();
                highlightNode(nodeIndex);
                selectNode(nodeIndex);
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLoggedOut()) return;
                // Refresh always refetches, even after a restart, using the current routeListId.
                fetchRouteData(false);
            }
        });
    }

}
