/*
 * Shows the user's locally stored trip plans as a grid of cards, newest first, and lets the user
 * open a plan, create one, sign in, or browse a plan's points of interest by day and start
 * navigation to one. On view creation, and again on each resume, the fragment checks for a stored
 * user id and either shows the sign-in panel or loads plans from TripManager's local store. When
 * the app reports a logged-in session it also runs UpdateTask, which fetches the remote plan list
 * off the main thread and then uploads pending plans or reloads the local ones. setViewState keeps
 * at most one of four panels visible and remembers the choice so a configuration change can
 * restore it, while navigation requests leave through NaviToCallback, supplied by the constructor
 * or found in onAttach.
 */
package com.tortafen.ui.trip;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tortafen.model.PlanMainData;
import com.tortafen.model.TargetPoint;
import com.tortafen.model.TripPoiDetail;
import com.tortafen.navi.NaviRouteHelper;
import com.tortafen.ui.SwitchActiveGroupInterface;
import com.tortafen.ui.login.BaseLoginActivity;

import app.adapter.GroupListAdapter;
import app.base.BaseActivity;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;
import app.text.DeviceInfo2;
import app.util.AccountSync;
import app.util.AppUtils;
import app.util.DebugLog;
import app.util.FormatUtils;
import app.util.ImageTransformer;
import app.adapter.ListItemAdapter;
import trip.TripCallback;
import trip.TripManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.concurrent.Executors;

public class TripMyFragment extends Fragment implements SwitchActiveGroupInterface {
    public static final int TITLE_RES_ID = StringIds.trip_my_title;
    /**
     * Sorts plans newest first by mClientUpdateTime; it is raw so it can be applied to the untyped
     * plans list.
     */
    private static Comparator TIME_DESC_COMPARATOR = (Comparator<PlanMainData>) (data, data1) -> compareByUpdateTime(data,data1);

    /**
     * Plans shown in the grid, sorted by sortPlans; the same list object is handed to
     * PlanListAdapter, so a grid position indexes both.
     */
    private ArrayList plans;
    private PlanListAdapter planAdapter;
    private String pageTitle;
    /**
     * Most recently started background sync, kept so onDestroy can cancel it.
     */
    private UpdateTask updateTask;

    private LinearLayout rootView;
    private LinearLayout tripListLayout, noTripLayout,noNetworkLayout,loadingLayout;
    private GridView planGrid;
    private TextView hintText;
    private Button createButton,loginButton;

    private ProgressDialog progressDialog;
    private TripCallback updateCallback;
    private TripCallback uiCallback;
    /**
     * Receives a POI chosen in PoiListDialog; while it is null, POI clicks do nothing but return
     * false.
     */
    private NaviToCallback naviCallback;

    /**
     * Last value passed to setViewState, reapplied after a configuration change.
     */
    private int lastState;
    /**
     * Host activity, cast in onViewCreated; checkNetworkAndLoad reads the login state from it, so
     * it must be set first.
     */
    BaseActivity baseActivity;

    /*==================================
       Flow functions
    ==================================*/
    private void checkNetworkAndLoad() {

        // Check if member enabled and user logged-in:
        if (!AccountSync.hasUserId(getActivity())) {
            // No stored user id: show the panel that state 142 selects (bound to
            // trip_login_layout) and skip any sync.
            setViewState(142);
            return;
        }

        // Only a logged-in session starts the remote sync; the grid itself is filled from local
        // data by refreshPlans in onResume.
        if (baseActivity.getApp().isLoggedIn())
        {
            startUpdateTask();
            return;
        }
    }

    /*==================================
       View helpers
    ==================================*/
    public void setViewState(int state) {

        // Saved before the switch so onConfigurationChanged can reapply it; all four panels are
        // hidden first so at most one stays visible, and a value outside 140 to 143 leaves them
        // all hidden.
        lastState = state;
        tripListLayout.setVisibility(View.GONE);
        noTripLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);

        switch (state) {
            case 141:
                tripListLayout.setVisibility(View.VISIBLE);
                break;
            case 140:
                noTripLayout.setVisibility(View.VISIBLE);
                break;
            case 142:
                noNetworkLayout.setVisibility(View.VISIBLE);
                break;
            case 143:
                loadingLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Builds a new adapter over the given list each time rather than updating the old one, then
     * sizes the cards for the current orientation.
     */
    private void showPlanList(ArrayList list) {
        planAdapter = new PlanListAdapter(list);
        planGrid.setAdapter(planAdapter);
        updateGridLayout();
    }

    private void updateGridLayout() {
        // Called from onViewCreated and onConfigurationChanged, possibly before any list exists,
        // so it does nothing until showPlanList has created the adapter.
        if (planAdapter == null || getActivity() == null) return;

        int fullWidth = AppUtils.getDisplaySize(getActivity()).x;
        int imgWidth;

        // Card width is a fraction of the screen width, about four and a half cards across in
        // landscape and 2.7 in portrait; for example a 1080 px portrait screen gives 1080 / 2.7 =
        // 400 px, and a 1920 px landscape one gives 426 px after truncation.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            imgWidth = (int) ((float) fullWidth / 4.5F);
        else
            imgWidth = (int) ((float) fullWidth / 2.7F);

        // Height keeps a fixed aspect ratio, taken as the ratio of the two TripManager constants
        // and computed in float before truncating to int.
        int imgHeight = (int) ((float) imgWidth * TripManager.TYPE_SUGGEST_PLAN / TripManager.TYPE_MEMBER_PLAN);

        planAdapter.setImageSize(imgWidth, imgHeight);
        planAdapter.notifyDataSetChanged();
    }

    private void onCreateClick(View v) {
        String[] emptyPlanIds = new String[]{"", "", ""};
        startActivity(UITripCreate.createIntent(getActivity(), emptyPlanIds));
    }

    private void openLogin(View v) {
        if (getActivity() == null) return;
        startActivity(BaseLoginActivity.createLoginIntent(getActivity(), 3));
    }

    private void onTripItemClick(AdapterView parent, View v, int pos, long id) {
        if (getActivity() == null) return;
        // The item view's tag holds the plan name, set by PlanListAdapter.getView; it is only used
        // for the dialog text.
        String planName = v.getTag().toString();
        ((BaseActivity) getActivity()).showDialogWithTitle(pageTitle,
                StringIds.trip_action_open_plan, planName);

       // The grid position indexes the fragment's plans directly, which works because showPlanList
       // was given this same list after sorting.
       String planId = ((PlanMainData)this.plans.get(pos)).mPlanId;

        startActivity(UITripPreview.createIntent(getActivity(), planId, 2));
    }

    /*==================================
       Sorting functions
    ==================================*/
    private static int compareByUpdateTime(PlanMainData p0, PlanMainData p1) {

        long p0Time = p0.mClientUpdateTime;
        long p1Time = p1.mClientUpdateTime;

        // Descending order: the later time sorts first, e.g. times 200 and 100 give -1, so the
        // plan at 200 comes before the one at 100; equal times return 0 and keep their relative
        // order, since Collections.sort is stable.
        if (p0Time == p1Time) return 0;

        return (p0Time > p1Time) ? -1 : 1;
    }

    /*==================================
        Data functions :
            Sync with all data
    ==================================*/
    private void startUpdateTask() {
        // Each call makes a new task instance, because an AsyncTask can only be executed once; it
        // runs on its own cached thread pool instead of the shared serial executor.
        updateTask = new UpdateTask();
        updateTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    private void cancelUpdateTask() {
        if (updateTask != null) {
            // cancel(true) may interrupt the background fetch, and a cancelled AsyncTask gets
            // onCancelled instead of onPostExecute, so syncTripData is not run after onDestroy.
            updateTask.cancel(true);
        }
    }

    private void refreshPlans() {
        // Reached from sync callbacks as well as onResume; without an attached activity there is
        // no context to load from, so it returns.
        if (getActivity() == null) return;

        // Check if user logged-in:
        if (!AccountSync.hasUserId(getActivity())) {
            setViewState(142);
            return;
        }

        plans = new ArrayList();
        // loadLocalPlans also deletes stored plans whose UTC update time is not positive, so the
        // result holds only plans with mUpdateTimeUtc > 0.
        plans = loadLocalPlans();

        // A non-empty list is sorted before it reaches the adapter so grid positions match the
        // order onTripItemClick reads; an empty list shows the no-plan panel (state 140).
        if (plans != null && plans.size() > 0) {
            sortPlans();
            setViewState(141);
            showPlanList(plans);
            return;
        }
        setViewState(140);
    }

    private void sortPlans() {
        // Skips null or empty lists; the sort is in place on the same list the adapter holds.
        if (plans != null && plans.size() > 0)
            Collections.sort(plans, TIME_DESC_COMPARATOR);
    }

    private void syncTripData(TripCallback syncCallback) {

        // Collects ids needing re-download (queried with 0) and ids with local changes to upload.
        String[] geocodePlanIds = TripManager.PlanIdStore.getRedownloadIds(getActivity(), 0);
        String[] uploadPlanIds = TripManager.PlanIdStore.getUploadIds(getActivity());

        // sync plans:
        if (AppUtils.isEmptyArray(uploadPlanIds) &&
                AppUtils.isEmptyArray(geocodePlanIds)) {
            // With nothing pending, no network call is made and the grid is rebuilt straight from
            // local storage.
            DebugLog.logIfEnabled("TripMyFragment", "Nothing need to update");
            refreshPlans();
            return;
        }
        // Both id arrays go to the uploader together with the caller's callback; reloading the
        // grid after a real upload depends on that callback, e.g. updateCallback.onSuccess calls
        // refreshPlans.
        TripManager.TripRemoteSync.uploadPlans(getActivity(), syncCallback, uploadPlanIds, geocodePlanIds);
    }

    private void setStaticTexts() {
        hintText.setText(StringIds.trip_my_hint);
        loginButton.setText(StringIds.login_button);
    }

    /*==================================
       Local data functions
    ==================================*/
    private ArrayList loadLocalPlans() {
        ArrayList<PlanMainData> retPlans;

        ArrayList<PlanMainData> planList = TripManager.PlanStore.loadMemberPlans(getActivity());
        retPlans = new ArrayList<>();
        // Each plan is checked on its own: those with a positive UTC update time are kept, the
        // rest are deleted from storage one id at a time, so a plan with mUpdateTimeUtc of 0
        // leaves the store the first time the list is loaded.
        for (PlanMainData plan : planList) {
            if (plan.mUpdateTimeUtc > 0) {
                retPlans.add(plan);
            } else {
                ArrayList<String> planId = new ArrayList<>();
                planId.add(plan.mPlanId);
                TripManager.PlanStore.deletePlans(getActivity(), planId);
            }
        }
        return retPlans;
    }

    /*==================================
       UI Callbacks
    ==================================*/
    private void initUpdateCallbacks() {

        // callback for the background update task.

        updateCallback = new TripCallback() {

            // Callback handed to the remote sync calls: only success reloads the grid, while
            // failure and start leave the current panel unchanged.
            @Override
            public void onSuccess() {
                refreshPlans();
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onStart() {
            }
        };

        uiCallback = new TripCallback() {

            // dismiss can throw IllegalArgumentException when the dialog's window is no longer
            // attached, for example after the activity has gone; catching it lets the success and
            // failure paths finish.
            private void dismissDialog() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess() {
                refreshPlans();
                dismissDialog();
            }

            @Override
            public void onFailure() {
                // A failed sync switches to state 143, which shows the layout bound to
                // trip_error_layout, and closes the progress dialog.
                setViewState(143);
                dismissDialog();
            }

            @Override
            public void onStart() {
                // The dialog is created once and reused for later syncs; setCancelable(false)
                // keeps the user from dismissing it while a sync runs.
                if (progressDialog == null) {
                    progressDialog = AppUtils.createCancelableProgressDialog(getActivity(),
                            StringIds.sync_progress_title, StringIds.sync_progress_message,
                            null);
                    progressDialog.setCancelable(false);
                }

                // show is skipped when the dialog is already up, so repeated onStart calls do not
                // stack dialogs.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                    progressDialog.setIndeterminate(false);
                }
            }
        };
    }
    /*==================================
       Dialogs
    ==================================*/
    class PoiListDialog extends Dialog {
        /**
         * One inner list of TripPoiDetail per group, as returned by
         * TripManager.getSortedDailyPois.
         */
        ArrayList poiGroups;
        /**
         * Copy of poiGroups keyed by Integer group index, shared with PoiExpandableAdapter;
         * lookups with an int position autobox to the same keys.
         */
        HashMap poiMap;
        ExpandableListView listView;

        void bindListView() {
            listView = (ExpandableListView) findViewById(ViewIds.poi_list_view);
        }

        private void bindListeners() {
            // Expanding a group collapses every other one, so at most one group is open at a time.
            listView.setOnGroupExpandListener((i) -> collapseOtherGroups(i));
            listView.setOnChildClickListener((expandableListView, view, i, i1, l) -> onPoiClicked(expandableListView, view, i, i1, l));
        }

        private void collapseOtherGroups(int selectedGroup) {
            if (poiGroups == null || poiGroups.size() < 0) return;
            for (int i = 0, j = poiGroups.size(); i < j; i++) {
                if (i == selectedGroup) continue;
                listView.collapseGroup(i);
            }
        }

        private boolean onPoiClicked(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
            // Without a navigation receiver the click is ignored; false is returned on every path,
            // so the click is never reported as handled.
            if (naviCallback == null) return false;

            ((BaseActivity) getActivity()).showMessageDialog(
                    pageTitle,
                    StringIds.trip_action_navigate
            );

            // Missing group data stops here, after the message dialog has already been shown.
            if (poiMap == null || poiMap.get(groupPosition) == null) return false;

            TripPoiDetail poiDetail = ((ArrayList<TripPoiDetail>) poiMap.get(groupPosition)).get(childPosition);

            // Stored coordinates are divided by one million, e.g. an mLat of 25033000 becomes
            // 25.033; longitude goes first as x and latitude second as y.
            float y = ((float) poiDetail.mLat) / 1000000;
            float x = ((float) poiDetail.mLon) / 1000000;
            TargetPoint tp = NaviRouteHelper.TargetPointFactory.createFromLonLat(x, y, poiDetail.mPoiname);

            naviCallback.navigateTo(tp);
            return false;
        }

        private void loadPois(Activity activity, View v) {

            // The plan id comes from the tag PlanListAdapter.getView put on the card's more button
            // under tag_plan_id, which is why the dialog is built with that button as anchor.
            Object trip = v.getTag(ViewIds.tag_plan_id);

            poiGroups = TripManager.getSortedDailyPois(activity, trip.toString());
            poiMap = new HashMap();

            if (poiGroups != null) {
                // Each day's list is copied element by element into a typed list, so the adapter's
                // casts see TripPoiDetail entries; group i maps to key i.
                for (int i = 0; i < poiGroups.size(); i++) {
                    ArrayList<TripPoiDetail> child = new ArrayList<>();
                    for (int j = 0; j < ((ArrayList) poiGroups.get(i)).size(); j++) {
                        child.add((TripPoiDetail) ((ArrayList) poiGroups.get(i)).get(j));
                    }
                    poiMap.put(i, child);
                }

                listView.setAdapter(new PoiExpandableAdapter(getActivity(),
                        poiGroups.size(), poiMap));

                // Opens the first group so the dialog starts with content showing; a null result
                // from getSortedDailyPois leaves the list without an adapter.
                if (poiGroups != null && poiGroups.size() > 0) {
                    listView.expandGroup(0);
                }
            }
        }

        private PoiListDialog(Activity activity, View anchor) {
            super(activity);
            setContentView(LayoutIds.dialog_trip_poi_list);
            this.setCancelable(true);
            this.setTitle(StringIds.trip_poi_list_title);

            // Without a window the constructor stops before binding, leaving listView null.
            if (getWindow() == null) return;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

            // Order matters: listView must be found before listeners attach to it and before
            // loadPois sets its adapter and expands group 0.
            bindListView();
            bindListeners();
            loadPois(activity, anchor);
        }
    }

    private void loadTitle() {
        // pageTitle is only used as the title of dialogs shown by item and POI clicks, so loading
        // it after checkNetworkAndLoad is fine.
        pageTitle = getString(StringIds.trip_my_page);
    }

    /*==================================
       Overrides
    ==================================*/
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Card sizes are recomputed for the new orientation, view fields are looked up again from
        // the current view, and the remembered panel is reapplied.
        super.onConfigurationChanged(newConfig);
        updateGridLayout();

        initViews();
        setViewState(lastState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so layout_ attributes on the root are not applied against the
        // container; the root must be a LinearLayout for the cast.
        rootView = (LinearLayout) inflater.inflate(
                LayoutIds.fragment_trip_my,
                null
        );
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When the fragment is recreated with the no-argument constructor, the callback is taken
        // from the host if it provides one.
        if (naviCallback == null) {
            // The parent fragment is checked before the hosting context, so a parent that
            // implements NaviToCallback takes priority; a callback passed to the constructor is
            // never replaced.
            if (getParentFragment() instanceof NaviToCallback) {
                naviCallback = (NaviToCallback) getParentFragment();
            } else if (context instanceof NaviToCallback) {
                naviCallback = (NaviToCallback) context;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the background sync so it does not outlive the fragment.
        cancelUpdateTask();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the grid from local storage each time the fragment returns to the foreground,
        // so changes saved to the store while away appear.
        refreshPlans();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: baseActivity is needed by checkNetworkAndLoad, and initViews must bind
        // the panels and buttons before texts, listeners and setViewState use them.
        baseActivity = (BaseActivity) getActivity();
        initViews();
        setStaticTexts();
        setListeners();
        initUpdateCallbacks();
        // Starts the remote sync only; the grid is filled by refreshPlans in onResume, which runs
        // after this.
        checkNetworkAndLoad();
        loadTitle();
        // Does nothing while planAdapter is still null.
        updateGridLayout();
    }


    /*==================================
       Update Task
    ==================================*/
    public class UpdateTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            DebugLog.logIfEnabled("TripMyFragment", "update member trip in background");
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Fetch plans from remote:
            TripManager.TripRemoteSync.fetchPlanList(getActivity(),updateCallback);
            // fetchPlanList runs here on a worker thread and reports through updateCallback.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread once the fetch call has returned, then uploads pending plans
            // or reloads local ones.
            super.onPostExecute(aVoid);
            // Upload pending changes, or reload local plans when nothing is pending:
            syncTripData(updateCallback);
        }
    }

    /*==================================
       UI
    ==================================*/

    private void initViews() {
        // All lookups go through getView(), so this must run after onCreateView has returned the
        // layout; field names differ from their layout ids, e.g. noNetworkLayout is
        // trip_login_layout.
        tripListLayout = (LinearLayout) getView().findViewById(ViewIds.trip_list_layout);
        noTripLayout = (LinearLayout) getView().findViewById(ViewIds.trip_no_plan_layout);
        noNetworkLayout = (LinearLayout) getView().findViewById(ViewIds.trip_login_layout);
        loadingLayout = (LinearLayout) getView().findViewById(ViewIds.trip_error_layout);
        planGrid = (GridView) getView().findViewById(ViewIds.trip_plan_grid);
        hintText = (TextView) getView().findViewById(ViewIds.trip_hint_text);
        createButton = (Button) getView().findViewById(ViewIds.trip_create_button);
        loginButton = (Button) getView().findViewById(ViewIds.trip_login_button);
    }

    /**
     * Shared by every card's more button; the tapped button is passed on as the dialog's anchor,
     * and its tag carries the plan id.
     */
    private View.OnClickListener moreClickListener = (v) -> showPoiDialog(v);

    private void setListeners() {
        createButton.setOnClickListener((v) -> onCreateClick(v));
        loginButton.setOnClickListener((v) -> openLogin(v));
        planGrid.setOnItemClickListener((v, v1, i, l) -> onTripItemClick(v, v1, i, l));
    }

    private void showPoiDialog(View v) {
        // Each tap builds a new dialog; its constructor loads the POIs synchronously before show.
        PoiListDialog dialog = new PoiListDialog(this.getActivity(), v);
        dialog.show();
    }

    class PlanListAdapter extends BaseAdapter {
        ArrayList plans;
        LayoutInflater inflater;

        /**
         * Plans whose mUpdateTimeUtc is below this value show their stored mUpdateTime text
         * instead of a formatted date.
         */
        int timeThreshold = 10000;
        int imageWidth = 0;
        int imageHeight = 0;

        private PlanListAdapter(ArrayList list) {
            plans = list;
        }

        private String getImageUrl(int position) {
            return ((PlanMainData) plans.get(position)).mImageUrl;
        }

        private String getUpdateTimeText(int position) {
            // For example a UTC value of 500 shows the raw mUpdateTime string, while 10000 or more
            // is formatted by FormatUtils.formatDateShort.
            if (((PlanMainData) plans.get(position)).mUpdateTimeUtc < timeThreshold) {
                return ((PlanMainData) plans.get(position)).mUpdateTime;
            }

            return FormatUtils.formatDateShort(
                    ((PlanMainData) plans.get(position)).mUpdateTimeUtc,
                    true
            );
        }

        private String getDaysText(int position) {
            // Day count followed by a fixed suffix.
            return ((PlanMainData) plans.get(position)).mDaysOfPlan + "天";
        }

        private String getPlanName(int position) {
            return ((PlanMainData) plans.get(position)).mPlanName;
        }

        private boolean isCoupon(int position) {
            return ((PlanMainData) plans.get(position)).mIsCoupon;
        }

        void setImageSize(int width, int height) {
            imageWidth = width;
            imageHeight = height;
        }

        @Override
        public int getCount() {
            // A null list reports zero items.
            return plans != null ? plans.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return plans.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every item reports id 0; onTripItemClick ignores the id and uses the position.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            if (inflater == null) inflater = DeviceInfo2.getLayoutInflater(getActivity());

            // A fresh row is inflated on every call instead of reusing the recycled view, so each
            // row gets its own listeners and tags.
            view = inflater.inflate(LayoutIds.item_trip_plan, null);

            LinearLayout planLayout = (LinearLayout) view;
            FrameLayout coverLayout = (FrameLayout) planLayout.findViewById(ViewIds.plan_cover_frame);
            TextView planTitle = (TextView) planLayout.findViewById(ViewIds.plan_name_text);
            TextView planDays = (TextView) planLayout.findViewById(ViewIds.plan_days_text);
            TextView updateTime = (TextView) planLayout.findViewById(ViewIds.plan_update_time_text);
            TextView couponMark = (TextView) planLayout.findViewById(ViewIds.plan_coupon_mark);
            ImageView coverImage = (ImageView) planLayout.findViewById(ViewIds.plan_cover_image);
            ImageView moreButton = (ImageView) planLayout.findViewById(ViewIds.plan_more_button);

            // The cover frame is resized only after setImageSize has given both dimensions; until
            // then the layout's own size applies.
            if (imageWidth != 0 && imageHeight != 0) {
                coverLayout.getLayoutParams().width = imageWidth;
                coverLayout.getLayoutParams().height = imageHeight;
            }

            planTitle.setText(getPlanName(i));
            planDays.setText(getDaysText(i));
            updateTime.setText(getUpdateTimeText(i));
            // INVISIBLE keeps the mark's space, so cards line up whether or not a plan is a
            // coupon.
            couponMark.setVisibility(isCoupon(i) ? View.VISIBLE : View.INVISIBLE);

            // The cover is loaded asynchronously, and only for a non-empty URL.
            if (!getImageUrl(i).isEmpty())
                new ImageTransformer(getActivity(), coverImage, getImageUrl(i)).execute();

           moreButton.setOnClickListener(moreClickListener);

            // The plan id stored here is what PoiListDialog.loadPois reads back.
            moreButton.setTag(ViewIds.tag_plan_id,((PlanMainData)this.plans.get(i)).mPlanId);

            // The plan name stored here is read by onTripItemClick for its dialog text.
            view.setTag(getPlanName(i));


            return view;
        }
    }

    /**
     * Receives the target point built from a POI the user taps in PoiListDialog.
     */
    public interface NaviToCallback {
        void navigateTo(TargetPoint targetPoint);
    }

    /**
     * Keeps the given callback; onAttach only looks for another when this is null.
     */
    public TripMyFragment(NaviToCallback naviToCallback) {
        naviCallback = naviToCallback;
    }

    /**
     * Used when the framework recreates the fragment; the callback is then found in onAttach.
     */
    public TripMyFragment() {

    }

    /**
     * Adapter over poiMap with the group count fixed at construction.
     */
    class PoiExpandableAdapter extends GroupListAdapter {
        HashMap poiMap;
        int groupCount;

        PoiExpandableAdapter(Context ctx, int groupCount, HashMap poiMap) {
            super(ctx);
            this.poiMap = poiMap;
            this.groupCount = groupCount;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            ArrayList child = ((ArrayList) poiMap.get(groupPosition));
            // A group missing from the map yields null instead of throwing.
            return child == null ? null : ((TripPoiDetail) child.get(childPosition)).mPoiname;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Null names show as empty text, and the row's icon is hidden.
            String title = getChild(groupPosition, childPosition) != null
                    ? (String) getChild(groupPosition, childPosition) : "";

            View v = ListItemAdapter.getTitleLayout(context, childPosition, title, convertView);
            ((ImageView) v.findViewById(ViewIds.list_item_icon)).setVisibility(View.GONE);

            return v;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            ArrayList child = ((ArrayList) poiMap.get(groupPosition));
            return child == null ? 0 : child.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Label built from groupPosition + 1, so group 0 is labelled with the number 1.
            return "第" + (groupPosition + 1) + "天";
        }

        @Override
        public int getGroupCount() {
            return groupCount;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            // Reuses a recycled group view when given, inflating only when there is none.
            if (convertView == null) {
                convertView = ListItemAdapter.inflateLayout(getActivity(), LayoutIds.item_expandable_group);
            }

            TextView title = (TextView) convertView.findViewById(ViewIds.group_title_text);
            title.setText((String) getGroup(groupPosition));

            TextView poiCount = (TextView) convertView.findViewById(ViewIds.group_count_text);
            String count = "" + getChildrenCount(groupPosition);
            poiCount.setText(count);
            // The highlight follows the expanded state, via GroupListAdapter's setGroupHighlight.
            setGroupHighlight(isExpanded, convertView, title);

            return convertView;

        }

    }
}
