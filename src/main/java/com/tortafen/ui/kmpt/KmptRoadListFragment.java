/*
 * Shows a grid of roads. It fills the grid first from cached or bundled road text, then from a
 * network request. When the view is created, the grid and three state layouts are looked up, the
 * item listener is attached, and the load starts. Offline, only the error layout is shown and
 * nothing is requested. Before the request runs, the task parses cached text (or the bundled
 * asset) into roadResult. A successful response replaces it, is written back to the cache, and may
 * open the road named by the host activity.
 */
package com.tortafen.ui.kmpt;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.base.BaseActivity;
import app.grid.KmptRoadListAdapter;
import app.poi.around.AroundPoiLoader;
import app.res.R;
import app.util.AppSettings;
import app.util.DialogFactory;
import app.util.FeatureGate;

import com.tortafen.model.network.WebErrorCode;
import com.tortafen.model.webdata.response.kmpt.GetKmptRoadResult;
import com.tortafen.model.webdata.response.kmpt.KmptRoad;
import com.tortafen.ui.SwitchActiveGroupInterface;
import com.tortafen.ui.info.UIBrowser;
import com.tortafen.web.NaviKingApi;
import com.tortafen.widget.GridViewWithHeaderAndFooter;

import java.io.IOException;

public class KmptRoadListFragment extends Fragment implements SwitchActiveGroupInterface {

    public static final int noDataMessageRes = R.string.kmpt_no_data;
    public static final int loadingMessageRes = R.string.kmpt_loading;
    /**
     * The grid sits in a holder so every method can null-check it; it stays null until
     * initGridView finds a view.
     */
    GridHolder gridHolder = new GridHolder();
    KmptRoadListAdapter gridAdapter;
    AsyncTask loadTask;
    LinearLayout listLayout;
    LinearLayout emptyLayout;
    LinearLayout errorLayout;
    BaseActivity hostActivity;
    /**
     * Shared by the click listener, the task's onPreExecute and handleResult; null until cached or
     * fetched data is parsed.
     */
    GetKmptRoadResult roadResult;
    String title;

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Logged-out users get nothing here; checkAppLogin decides, and the tap is dropped
            // when it fails.
            if (!hostActivity.checkAppLogin()) {
                return;
            }
            try {
                // A tap is ignored when there is no result yet or the position lies past the end
                // of the road list.
                if (roadResult != null
                        && roadResult.getKmptRoadList() != null
                        && roadResult.getKmptRoadList().size() > i) {
                    KmptRoad item = roadResult.getKmptRoadList().get(i);
                    int roadId = item.getRoadId();
                    // The road's id is passed on as the route list id, which the route list screen
                    // reads from its intent.
                    openRouteList(item, roadId);
                }
            } catch (ArrayIndexOutOfBoundsException ex) {
                ex.printStackTrace();
            }
        }
    };

    View.OnClickListener headerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When offline, a warning dialog is shown and the browser is not opened.
            if (hostActivity.getApp().isNetworkAvailable() == false) {
                DialogFactory.createWarningDialog(hostActivity).show();
                return;
            }
            Intent browserIntent = UIBrowser.createIntent(getActivity(),
                    getActivity().getString(R.string.kmpt_header_link_title),
                    getActivity().getString(R.string.kmpt_header_link_url),
                    false, false);
            getActivity().startActivity(browserIntent);
        }
    };

    /**
     * 160 shows the empty layout, 161 the error layout, 162 the road grid; any other value hides all of them.
     */
    public void showState(int state) {
        // All three are hidden first so that at most one layout is visible after the switch.
        emptyLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        switch (state) {
            case 162:
                // The grid itself is also made visible because it may have been hidden
                // independently of its layout.
                if (gridHolder.grid != null) gridHolder.grid.setVisibility(View.VISIBLE);
                listLayout.setVisibility(View.VISIBLE);
                break;
            case 160:
                emptyLayout.setVisibility(View.VISIBLE);
                break;
            case 161:
                errorLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    void initGridView() {
        View v = getView();
        // Before a view exists, nothing is looked up and the layout fields stay unset.
        if (v == null) return;
        gridHolder.grid = (GridViewWithHeaderAndFooter) getView().findViewById(R.id.grid_kmpt_road);
        // The header is added only in limited mode, and before updateGridAdapter ever sets an
        // adapter.
        if (FeatureGate.INSTANCE.isLimitedMode(hostActivity)) {
            View layout = hostActivity.getLayoutInflater().inflate(R.layout.view_default_list_header, null);
            LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.layout_default_road_header_bind);
            linearLayout.setOnClickListener(headerClickListener);
            gridHolder.grid.addHeaderView(linearLayout);
        }
        emptyLayout = (LinearLayout) getView().findViewById(R.id.layout_kmpt_road_layout);
        listLayout = (LinearLayout) getView().findViewById(R.id.layout_kmpt_road_grid_with_header);
        errorLayout = (LinearLayout) getView().findViewById(R.id.layout_kmpt_road_error);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, when the fragment is already attached, so getActivity is available to
        // resolve the string.
        loadTitle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return (LinearLayout) inflater.inflate(R.layout.activity_kmpt_road_list, null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling with interrupt stops a pending request when the fragment leaves its activity,
        // and AsyncTask then skips onPostExecute.
        if (loadTask != null) loadTask.cancel(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set before initGridView and loadRoadData, which both read hostActivity.
        this.hostActivity = (BaseActivity) getActivity();
        // Order matters: views must be found before the listener is bound and before loading calls
        // showState.
        initGridView();
        bindGridListener();
        loadRoadData();
    }

    void updateGridAdapter() {
        if (gridHolder.grid == null) {
            return;
        }
        // A new adapter is built on each call from the current roadResult list, replacing any
        // earlier one.
        gridAdapter = new KmptRoadListAdapter(this.getActivity(),
                roadResult.getKmptRoadList(), true);
        gridHolder.grid.setAdapter(gridAdapter);
    }

    void bindGridListener() {
        if (gridHolder.grid == null) {
            return;
        }
        gridHolder.grid.setOnItemClickListener(itemClickListener);
    }

    void openRouteList(KmptRoad road, int routeListId) {
        startActivity(UiKmptRouteList.createIntent(getActivity(), road, routeListId));
    }

    private void loadTitle() {
        this.title = getActivity().getString(R.string.kmpt_road_list_title);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (gridHolder.grid == null) {
            return;
        }
        // Landscape uses 6 columns and portrait 4; any other orientation leaves the count
        // unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            gridHolder.grid.setNumColumns(6);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            gridHolder.grid.setNumColumns(4);
        }
    }

    private UiKmptMain getKmptMain() {
        // The host must be a UiKmptMain or this cast throws.
        return (UiKmptMain) getActivity();
    }

    private void loadRoadData() {
        if (hostActivity.getApp().isNetworkAvailable() == false) {
            // Offline, the task never starts, so even cached data is not shown; only the error
            // layout appears.
            showState(161);
            return;
        }
        // The progress shown here is dismissed in handleResult on every outcome.
        getKmptMain().showProgress();
        AsyncTask<Object, Object, GetKmptRoadResult> kmptRoadTask = new AsyncTask<Object, Object, GetKmptRoadResult>() {

            @Override
            protected GetKmptRoadResult doInBackground(Object... objects) {
                // Runs off the main thread; a null return is handled in handleResult as a load
                // failure.
                return NaviKingApi.CctvRoadApi.getKmptRoad(getActivity());
            }

            private void openMatchingRoad() {
                UiKmptMain activity = (UiKmptMain) getActivity();
                if (activity == null) return;
                // Only acts when the host named a screen to return to; an empty name means nothing
                // is opened.
                if (activity.backActivityName.isEmpty()) return;
                if (activity.getApp().isNetworkAvailable() == false) {
                    DialogFactory.createWarningDialog(activity).show();
                    return;
                }
                // The first road whose name appears as a substring of backActivityName is opened,
                // so earlier list entries win when several match.
                for (KmptRoad road : roadResult.getKmptRoadList()) {
                    if (activity.backActivityName.contains(road.getName())) {
                        openRouteList(road, road.getRoadId());
                        return;
                    }
                }
            }

            String loadLocalRoadInfo() {
                String responseText = null;
                try {
                    // The bundled asset is the fallback text; a read failure leaves it null.
                    responseText = AroundPoiLoader.INSTANCE.readAssetText(hostActivity, "default_kmpt_road_info.json");
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                return responseText;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                String responseText = loadLocalRoadInfo();
                // Cached text wins; the asset text is only the default when nothing is cached.
                String rawWebData = AppSettings.KmptCache.getKmptRoadInfoOrDefault(getActivity(), responseText);
                // With no text at all, the empty layout is shown but the network request still
                // runs.
                if (rawWebData == null || rawWebData.isEmpty()) {
                    showState(160);
                    return;
                }
                GetKmptRoadResult webResult = new GetKmptRoadResult(rawWebData);
                // Parsed before the request starts so taps work on cached roads while the download
                // is pending.
                roadResult = webResult;
                showState(162);
                updateGridAdapter();
            }

            protected void handleResult(GetKmptRoadResult getKmptRoadResult) {
                // Called from onPostExecute; the base AsyncTask implementation does nothing with
                // the value.
                super.onPostExecute(getKmptRoadResult);
                // Progress is dismissed before any branch so it never stays visible.
                getKmptMain().dismissProgress();
                if (getKmptRoadResult != null) {
                    if (getKmptRoadResult.isSuccess()) {
                        String rawWebData = getKmptRoadResult.getRawData();
                        // The raw response is cached so the next onPreExecute can show it
                        // immediately.
                        AppSettings.KmptCache.setKmptRoadInfo(getActivity(), rawWebData);
                        roadResult = getKmptRoadResult;
                        showState(162);
                        updateGridAdapter();
                        // Runs after the grid is refreshed, so the matching road comes from the
                        // new list.
                        openMatchingRoad();
                    } else {
                        // A failed result keeps whatever cached or bundled roads are already shown
                        // and only shows a message for its code.
                        String errorMessage = WebErrorCode.INSTANCE.getErrorMessage(getKmptRoadResult.getResultCode());
                        hostActivity.showMessage(errorMessage);
                    }
                } else {
                    String errorMessage;
                    // A null result means the call produced nothing, so a generic load-failed
                    // message is shown.
                    errorMessage = getActivity().getString(R.string.kmpt_road_load_failed);
                    hostActivity.showMessage(errorMessage);
                }

            }

            @Override
            protected void onPostExecute(GetKmptRoadResult getKmptRoadResult) {
                handleResult(getKmptRoadResult);
            }
        };
        // execute returns the task itself; it is kept so onDetach can cancel it.
        loadTask = kmptRoadTask.execute();
    }

    class GridHolder {
        GridViewWithHeaderAndFooter grid;
    }

}
