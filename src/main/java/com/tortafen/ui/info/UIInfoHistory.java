/*
 * Lists the search history from HistoryHelper and lets the user open, clear or delete entries.
 * reload fills favItems and a parallel listItems list for the adapter and flips between the list
 * and an empty page. For logged-in users it also starts a background fetch of server POI info that
 * rebuilds the list when it arrives. A tap opens an entry through openFavItem, which picks either
 * the POI info page or UIInfoFavSimpleInfo; a long press switches to select mode, where taps
 * toggle checkmarks. The single handled menu item clears all history in normal mode or deletes the
 * checked entries in select mode, in each case after a confirmation dialog.
 */
package com.tortafen.ui.info;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ViewFlipper;

import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.FavItemN3;
import com.tortafen.model.ListItem;
import com.tortafen.model.POISearchListResult;
import com.tortafen.model.json.UKArrayInfo;
import com.tortafen.model.json.UKInfo;
import com.tortafen.navi.NaviSearch;
import com.tortafen.web.NaviKingApi;
import com.tortafen.widget.dialog.AutokingDialog;

import app.adapter.ListItemAdapter;
import app.base.ListPageBase;
import app.favorite.AddressListener;
import app.history.HistoryHelper;
import res.ResDrawable;
import res.ResId;
import res.ResLayout;
import res.ResString;
import app.util.DebugLog;
import app.util.FavoriteHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * History list page.
 */
public class UIInfoHistory extends ListPageBase {
    /**
     * History
     */
    private ArrayList favItems;

    /**
     * POI info returned by the server
     */
    private HashMap favMap;

    private ListItemAdapter adapter;

    /**
     * Display rows built from favItems in the same order and length, so index i in either list
     * refers to the same entry; getSelectedIds and preserveSelection depend on this.
     */
    private ArrayList listItems;

    private HistoryHelper presenter;

    /**
     * While true, taps toggle selection instead of opening an entry, and the menu action deletes
     * the selection instead of clearing all history.
     */
    boolean selectMode = false;

    final int normalMode = 0;
    final int selectModeValue = 1;

    private ViewFlipper flipper;

    /**
     * A long press enters select mode, blocks further long presses and forwards to the click
     * listener, so the pressed row becomes the first selected one. Returning true consumes the
     * event so no ordinary click follows.
     */
    AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            selectMode = true;
            listView.setLongClickable(false);
            clickListener.onItemClick(parent, view, position, id);

            return true;
        }
    };

    AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {

            if (selectMode) {
                onSelectItemClick(position);
            } else {
                onNormalItemClick(position);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same value is the item id checked in onOptionsItemSelected.
        setMenuMode(268435456);

        clearTaskStack();

        initPresenter();

        // The history page has no search box, so the base page's search field is hidden.
        searchEditText.setVisibility(View.GONE);
    }

    private void initPresenter() {
        presenter = new HistoryHelper(this, new AddressListener(this));
    }

    /**
     * After a confirmed clear, the list is reloaded, which shows the empty page once the history
     * is gone, and updateMenuState then disables the menu item.
     */
    private void confirmClear() {
        AutokingDialog.INSTANCE.createDialogWithButtons(this,
                getString(ResString.clear_history_msg),
                getString(ResString.clear_history_hint),
                getString(ResString.cancel),
                getString(ResString.clear), new AutokingDialog.OnDialogClick() {

                    @Override
                    public void onRightClick() {
                        presenter.clearHistory();

                        reload();

                        updateMenuState();
                    }

                    @Override
                    public void onLeftClick() {

                    }
                }).build().show();
    }

    /**
     * Deletes the checked entries after confirmation. reload runs while selectMode is still true,
     * so checkmarks carry over only if the list size did not change. exitSelectMode then restores
     * the title and long press.
     */
    private void confirmDelete() {
        AutokingDialog.INSTANCE.createDialogWithButtons(this,
                getString(ResString.delete_history_msg),
                getString(ResString.delete_history_hint),
                getString(ResString.cancel),
                getString(ResString.delete_history), new AutokingDialog.OnDialogClick() {

                    @Override
                    public void onRightClick() {
                        ArrayList idList = getSelectedIds();

                        presenter.deleteHistory(idList);

                        reload();

                        exitSelectMode();

                        updateMenuState();
                    }

                    @Override
                    public void onLeftClick() {

                    }
                }).build().show();
    }

    @Override
    public int getLayoutId() {
        return ResLayout.uiinfo_history;
    }

    /**
     * Maps checked rows to history ids by position: row i of listItems is paired with entry i of
     * presenter.getHistoryList(). With rows 0 to 2 and only row 1 checked, the result is the
     * single id at index 1. Any exception, such as a shorter id list, is printed, and the ids
     * collected so far are returned.
     */
    public ArrayList getSelectedIds() {
        ArrayList idArray = presenter.getHistoryList();
        ArrayList checkedIds = new ArrayList();
        try {
            for (int i = 0; i < listItems.size(); i++) {
                ListItem item = (ListItem) listItems.get(i);
                if (item.getSelected())
                    checkedIds.add(idArray.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return checkedIds;
    }

    void onNormalItemClick(int position) {
        // The tap position indexes favItems directly, which relies on listItems having the same
        // row order.
        FavItemN3 favItem = (FavItemN3) favItems.get(position);

        if (favItem == null) return;

        // Increase history frequency
        favItem.useFrequency++;
        DebugLog.logIfEnabled("UIInfoHistory", "favItem" + favItem.useFrequency);

        openFavItem(favItem);
    }

    /**
     * Flips the checkmark on the tapped row, redraws the list and updates the selected count in
     * the title. Exceptions, such as a stale position, are printed and ignored.
     */
    void onSelectItemClick(int position) {
        try {
            ListItem item = (ListItem) listItems.get(position);
            item.toggleSelected();
            adapter.notifyDataSetChanged();

            updateTitleCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Modes 5, 6, 9, 10 and 13 always open UIInfoFavSimpleInfo. Any other mode with a bufferString
     * searches it and opens UIInfoPOIInfo on the first hit. With no hit, it opens the simple page
     * only when both stored coordinates are non-zero, and otherwise does nothing. An empty
     * bufferString goes straight to the simple page.
     */
    private void openFavItem(FavItemN3 favItem) {

        int fv_mode = favItem.basicOption;

        switch(fv_mode) {
            case 5:
            case 6:
            case 9:
            case 10:
            case 13:
            {
                startSimpleInfo(favItem);
                break;
            }

            default: {
                boolean bufferExists = (favItem.bufferString.length() != 0);
                if (bufferExists) {
                    List results = NaviSearch.searchWithRadius(favItem.bufferString, -1, -1);
                    if (null != results && 0 < results.size()) {
                        NDB_RESULT result = (NDB_RESULT) results.get(0);
                        final Intent intent = BaseNaviActivity.IntentFactory.createNdbFavoriteIntent(this, UIInfoPOIInfo.class, result, favItem.poiName);
                        startActivity(intent);
                        break;
                    }

                    // Nothing found for the buffer: fall back to the stored coordinates
                    if (favItem.lat != 0.0 && favItem.lon != 0.0) {
                        startSimpleInfo(favItem);
                    }
                } else {
                    startSimpleInfo(favItem);
                }

                break;
            }
        }
    }

    /**
     * Stores in spareInt the id of a favorite found near the item by name and position, or -1.
     * UIInfoFavSimpleInfo.loadFavItem turns a non-negative value into its targetId, which decides
     * whether that page shows the item as a favorite. The extra key must match that page's
     * readExtras. CLEAR_TOP closes any activities above an existing instance of the page.
     */
    private void startSimpleInfo(FavItemN3 favItem) {
        // Query adapter to see if we already has this fav
        FavoriteHelper favHelper = FavoriteHelper.getInstance(this);
        long existFavId = favHelper.findPoiIdNearby(favItem.poiName, favItem.lon, favItem.lat);

        if (existFavId >= 0) {
            // Exists nearby by name + position
            favItem.spareInt = (int) existFavId;
        } else {
            favItem.spareInt = -1; // Not in fav! Show not mark icon
        }

        Intent favIntent = new Intent(this, UIInfoFavSimpleInfo.class);
        favIntent.putExtra("FavItmeN3", favItem);
        favIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(favIntent);
    }

    /**
     * Enables the first menu item only when there are history items.
     */
    private void updateMenuState() {
        // Does nothing until both the menu and the history list exist; onCreateOptionsMenu and the
        // dialog handlers call it again later.
        if (optionsMenu == null || favItems == null)
            return;

        boolean enabled = favItems.size() > 0;

        optionsMenu.getItem(0).setEnabled(enabled);
        // Toggle icon
        if (enabled) {
            optionsMenu.getItem(0).setIcon(ResDrawable.menu_clear_enabled);
        } else {
            optionsMenu.getItem(0).setIcon(ResDrawable.menu_clear_disabled);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // The base class has built the menu by this point, so item 0 can be enabled or disabled
        // here.
        updateMenuState();

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        super.onOptionsItemSelected(item);

        final int id = item.getItemId();
        // Only this id is acted on, and what it does depends on selectMode; every item still
        // returns true.
        if (id == 268435456) {
            // Clear data on normal mode
            // Delete on selection mode
            if (selectMode) {
                confirmDelete();
            } else {
                confirmClear();
            }
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt on every resume, so changes made on other pages appear on return.
        reload();
    }

    @Override
    public void isGuideUnavailable() {
        // Wires only the tap and long-press listeners on the list.
        listView.setOnItemClickListener(clickListener);
        listView.setOnItemLongClickListener(longClickListener);
    }
    
    @Override
    public void onPrepareLayout() {
        super.onPrepareLayout();

        flipper = (ViewFlipper) findViewById(ResId.vf_toggle);
    }

    /**
     * Reloads history and rebuilds the rows. Distances are updated first, server POI info from an
     * earlier fetch is merged when favMap is set, and checkmarks are carried over in select mode.
     * When hasItems reports entries, flipper page 0 is shown and another POI info fetch starts;
     * otherwise page 1 is shown.
     */
    public void reload() {
        favItems = presenter.getHistory();
        // The previous rows are kept so that preserveSelection can copy their checkmarks.
        ArrayList oldListItems = listItems;

        if (hasItems(favItems)) {
            // Evaluate distances
            FavoriteHelper.updateDistances(this, favItems);

            // Use the server POI info once it is available
            if (favMap == null) {
                listItems = FavoriteHelper.toDisplayItems(favItems, false);
            } else {
                listItems = FavoriteHelper.toListItems(favItems, favMap);
            }

            if (selectMode) {
                listItems = preserveSelection(oldListItems, listItems);
                updateTitleCount();
            }

            // Each rebuild attaches a new adapter rather than updating the old one.
            adapter = new ListItemAdapter(this, listItems);
            adapter.enableReviews();

            listView.setAdapter(adapter);

            showPage(0);

            requestPoiInfo();
        } else {
            showPage(1);
        }
    }

    /**
     * Builds one UKInfo per history entry from its bufferString and road_id, in list order, and
     * passes them to fetchPoiInfo; nothing happens for an empty or missing history.
     */
    private void requestPoiInfo() {
        ArrayList infos = new ArrayList();

        // Select fav items
        if (favItems != null && favItems.size() > 0) {
            // Build up query info
            for (FavItemN3 fav : (ArrayList<FavItemN3>) favItems) {
                infos.add(new UKInfo(fav.bufferString, fav.road_id));
            }

            fetchPoiInfo(infos);
        }
    }

    public void showPage(int index) {
        flipper.setDisplayedChild(index);
    }

    void updateTitleCount() {
        // For example, two checked rows give the history_select_count text formatted with 2.
        int count = ListItem.getSelectedCountOfArray(listItems);

        setTitle(getString(ResString.history_select_count, count));
    }

    void exitSelectMode() {
        // Restores tap-to-open, the long press and the normal title.
        selectMode = false;
        listView.setLongClickable(true);

        setTitle(ResString.last_search);
    }

    /**
     * Skipped for guests and for an empty history. The server query runs in doInBackground, and
     * onPostExecute runs on the UI thread and hands the result to handleResult. Only result code 1
     * is applied: favMap is stored so later reloads merge it, and the rows are rebuilt from
     * favItems and favMap, keeping checkmarks in select mode. A null result or any other code
     * leaves the list unchanged.
     */
    public void fetchPoiInfo(final ArrayList infos) {
        if (!getApp().isLoggedIn())
            return;

        if (favItems == null || favItems.size() == 0)
            return;

        new AsyncTask() {

            @Override
            protected POISearchListResult doInBackground(Object... params) {
                UKArrayInfo ukInfos = new UKArrayInfo(infos);
                return NaviKingApi.getPoiSearchList(UIInfoHistory.this, ukInfos);
            }

            protected void handleResult(POISearchListResult result) {
                super.onPostExecute(result);

                if ( result != null ) {
                    int code = result.getResultCode();
                    if (code == 1) { // OK result
                        favMap = result.getPOISearchList();

                        ArrayList newListItems = FavoriteHelper.toListItems(favItems, favMap);
                        if (selectMode) {
                            newListItems = preserveSelection(listItems, newListItems);
                        }

                        listItems = newListItems;
                        adapter = new ListItemAdapter(UIInfoHistory.this, listItems);
                        adapter.enableReviews();

                        listView.setAdapter(adapter);
                    }
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                handleResult((POISearchListResult) result);
            }
        }.execute();
    }

    /**
     * Copies the selection state from the old items to the new ones when both lists have the same size.
     */
    ArrayList preserveSelection(ArrayList oldItems, ArrayList newItems) {
        // Null lists return the new list unchanged. Example: old rows [off, on, off] with three
        // new rows give new rows [off, on, off], while two new rows get nothing copied. Pairing is
        // by index only, so a reordered list would move checkmarks to other entries.
        if (oldItems == null || newItems == null) {
            return newItems;
        }

        if (oldItems.size() != newItems.size()) {
            return newItems;
        }

        int count = oldItems.size();
        for (int i = 0; i < count; i++) {
            try {
                ListItem oldLi = (ListItem) oldItems.get(i);
                ListItem newLi = (ListItem) newItems.get(i);
                newLi.setSelected(oldLi.getSelected());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return newItems;
    }

    /**
     * No extras are read; the page content comes only from HistoryHelper.
     */
    @Override
    public void readExtras(Bundle extras) {
    }

    @Override
    public String getScreenName() {
        return getString(ResString.setting__history);
    }
}
