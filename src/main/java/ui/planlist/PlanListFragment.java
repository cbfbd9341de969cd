/*
 * Shows suggested trip plans in a grid with loading, list and error layouts. onViewCreated binds
 * the views and calls loadData. When online, loadData either syncs the plan list or fetches plan
 * details through TripManager, using a TripCallback; when offline, it shows the stored plans
 * directly. showPlans reloads stored plans that have detail info and shows either the list with a
 * new PlanAdapter or the error layout. updateGridSize derives each item's width and height from
 * the window width and orientation and pushes them into the adapter. The callback shows a progress
 * dialog when a request starts and dismisses it when the request ends.
 */
package ui.planlist;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tortafen.model.PlanMainData;
import com.tortafen.ui.SwitchActiveGroupInterface;
import com.tortafen.ui.trip.UITripPreview;

import app.base.BaseActivity;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.text.DeviceInfo2;
import app.util.AppSettings;
import app.util.AppUtils;
import app.util.FormatUtils;
import app.util.ImageTransformer;
import trip.TripCallback;
import trip.TripManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class PlanListFragment extends Fragment implements SwitchActiveGroupInterface {
    public static final int themeRes = StringIds.plan_list_tab;
    /**
     * Created only in loadData when the app is online; it is replaced on each such call.
     */
    TripCallback callback;
    /**
     * Filled in onCreate from a string resource and used as the dialog title when a plan is
     * clicked.
     */
    String groupId;
    LinearLayout listLayout;
    LinearLayout loadingLayout;
    ProgressDialog progressDialog;
    BaseActivity host = null;
    /**
     * Stays null until setupAdapter runs, and updateGridSize does nothing while it is null.
     */
    PlanAdapter adapter = null;
    /**
     * The same list is handed to the adapter and read by the item click listener, so click
     * positions match rows; showPlans replaces it.
     */
    ArrayList plans = null;
    GridHolder holder = new GridHolder();
    LinearLayout errorLayout = null;

    class GridHolder {
        public GridHolder() {
        }

        GridView gridView;
    }

    /**
     * Binds each PlanMainData to an item_plan row. Item width and height start at 0 and are
     * applied to rows only after updateGridSize has set both.
     */
    class PlanAdapter extends BaseAdapter {
        LayoutInflater inflater;
        ArrayList plans;
        private int itemWidth = 0;
        private int itemHeight = 0;

        class ViewHolder {
            LinearLayout itemLayout;
            public ImageView imageView;
            private TextView nameView = null;
            private TextView daysView = null;
            private TextView timeView = null;
            private TextView couponView = null;

            /**
             * Static accessors through which getView reads and writes the private text views.
             */
            static TextView getCouponView(ViewHolder viewHolder) {
                return viewHolder.couponView;
            }

            static TextView getDaysView(ViewHolder viewHolder) {
                return viewHolder.daysView;
            }

            static TextView getNameView(ViewHolder viewHolder) {
                return viewHolder.nameView;
            }

            static TextView getTimeView(ViewHolder viewHolder) {
                return viewHolder.timeView;
            }

            static void setCouponView(ViewHolder viewHolder, TextView textView) {
                viewHolder.couponView = textView;
            }

            static void setDaysView(ViewHolder viewHolder, TextView textView) {
                viewHolder.daysView = textView;
            }

            static void setNameView(ViewHolder viewHolder, TextView textView) {
                viewHolder.nameView = textView;
            }

            static void setTimeView(ViewHolder viewHolder, TextView textView) {
                viewHolder.timeView = textView;
            }
        }

        private PlanAdapter(ArrayList arrayList) {
            this.plans = arrayList;
        }

        static void setItemSize(PlanAdapter planAdapter, int width, int height) {
            planAdapter.setSize(width, height);
        }

        /**
         * Rows inflated without a parent have no LayoutParams, so new ones are created. Otherwise,
         * the existing params are changed in place.
         */
        private void applyItemSize(LinearLayout linearLayout) {
            if (linearLayout != null) {
                if (linearLayout.getLayoutParams() == null) {
                    linearLayout.setLayoutParams(new ViewGroup.LayoutParams(this.itemWidth, this.itemHeight));
                    return;
                }
                linearLayout.getLayoutParams().width = this.itemWidth;
                linearLayout.getLayoutParams().height = this.itemHeight;
            }
        }

        private String getDaysText(int position) {
            // For a plan of 3 days, this gives "3 天".
            return ((PlanMainData) this.plans.get(position)).mDaysOfPlan + " 天";
        }

        private String getImageUrl(int position) {
            return ((PlanMainData) this.plans.get(position)).mImageUrl;
        }

        private String getPlanName(int position) {
            return ((PlanMainData) this.plans.get(position)).mPlanName;
        }

        private String getUpdateTime(int position) {
            return FormatUtils.formatDateShort(((PlanMainData) this.plans.get(position)).mUpdateTimeUtc, true);
        }

        private boolean isCoupon(int position) {
            return ((PlanMainData) this.plans.get(position)).mIsCoupon;
        }

        private void setSize(int width, int height) {
            this.itemWidth = width;
            this.itemHeight = height;
        }

        @Override // android.widget.Adapter
        public int getCount() {
            return this.plans.size();
        }

        @Override // android.widget.Adapter
        public Object getItem(int position) {
            return this.plans.get(position);
        }

        @Override // android.widget.Adapter
        public long getItemId(int position) {
            // Every row reports id 0; the click listener uses the position instead.
            return 0L;
        }

        @Override // android.widget.Adapter
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // The inflater is fetched lazily from the activity on the first bind and then kept.
            if (this.inflater == null) {
                this.inflater = DeviceInfo2.getLayoutInflater(PlanListFragment.this.getActivity());
            }
            if (view == null) {
                // Inflating with a null root leaves the row without LayoutParams, which
                // applyItemSize then supplies.
                view = this.inflater.inflate(LayoutIds.item_plan, null);
                viewHolder = new ViewHolder();
                LinearLayout linearLayout = (LinearLayout) view;
                viewHolder.itemLayout = (LinearLayout) view.findViewById(ViewIds.plan_item_layout);
                ViewHolder.setNameView(viewHolder, (TextView) linearLayout.findViewById(ViewIds.plan_name));
                ViewHolder.setCouponView(viewHolder, (TextView) linearLayout.findViewById(ViewIds.plan_coupon));
                ViewHolder.setDaysView(viewHolder, (TextView) linearLayout.findViewById(ViewIds.plan_days));
                ViewHolder.setTimeView(viewHolder, (TextView) linearLayout.findViewById(ViewIds.plan_update_time));
                viewHolder.imageView = (ImageView) linearLayout.findViewById(ViewIds.plan_image);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // The default image and an empty url tag are set on every bind, so a recycled row
            // keeps neither the previous plan's image nor a load still running for it.
            viewHolder.imageView.setImageResource(DrawableIds.plan_image_default);
            viewHolder.imageView.setTag("");
            // Sizes stay 0 until updateGridSize runs, and a 0 size is never applied, so rows keep
            // their inflated size until then.
            if (this.itemWidth != 0 && this.itemHeight != 0) {
                applyItemSize(viewHolder.itemLayout);
            }
            ViewHolder.getNameView(viewHolder).setText(getPlanName(position));
            ViewHolder.getDaysView(viewHolder).setText(getDaysText(position));
            // 0 is VISIBLE and 4 is INVISIBLE, so a non-coupon row still keeps the space of the
            // coupon label.
            ViewHolder.getCouponView(viewHolder).setVisibility(isCoupon(position) ? 0 : 4);
            ViewHolder.getTimeView(viewHolder).setText(getUpdateTime(position));
            // A plan with an empty url keeps the default image set above; otherwise an
            // ImageTransformer loads the url into this row's image, fitted to its width.
            if (!getImageUrl(position).isEmpty()) {
                ImageTransformer imageTransformer = new ImageTransformer(PlanListFragment.this.getActivity(), viewHolder.imageView, getImageUrl(position));
                imageTransformer.enableFitWidth();
                imageTransformer.execute(new String[0]);
            }
            return view;
        }
    }

    private void setTitle() {
        // Stores the category string in groupId rather than setting any title.
        this.groupId = getActivity().getString(StringIds.plan_list_category);
    }

    void bindViews() {
        // Needs getView() to be non-null, so this can run only once the view exists, as in
        // onViewCreated.
        this.holder.gridView = (GridView) getView().findViewById(ViewIds.plan_grid);
        this.loadingLayout = (LinearLayout) getView().findViewById(ViewIds.plan_loading_layout);
        this.listLayout = (LinearLayout) getView().findViewById(ViewIds.plan_list_layout);
        this.errorLayout = (LinearLayout) getView().findViewById(ViewIds.plan_error_layout);
    }

    /**
     * Keeps only stored suggest plans whose mDetailInfo is neither null nor "". For example, 3
     * stored plans where one has "" give a list of 2.
     */
    ArrayList filterPlansWithDetail() {
        ArrayList arrayListLoadSuggestPlanList = TripManager.PlanStore.loadSuggestPlanList(getActivity());
        ArrayList arrayList = new ArrayList();
        Iterator it = arrayListLoadSuggestPlanList.iterator();
        while (it.hasNext()) {
            PlanMainData planMainData = (PlanMainData) it.next();
            if (planMainData.mDetailInfo != null && !planMainData.mDetailInfo.equals("")) {
                arrayList.add(planMainData);
            }
        }
        return arrayList;
    }

    void loadData() {
        // Requires host, which onViewCreated sets before calling this.
        if (this.host.getApp().isOnline()) {
            createCallback();
            if (AppSettings.TripPlanStore.hasServerSuggestList(this.host)) {
                String[] redownloadIds = TripManager.PlanIdStore.getRedownloadIds(this.host, 1);
                // A list with no ids, or one whose first id is "", counts as nothing to fetch, so
                // the stored plans are shown as they are. For example, {""} leads to showPlans.
                if (redownloadIds.length > 0 && !redownloadIds[0].equals("") && !Arrays.toString(redownloadIds).equals("[]")) {
                    TripManager.TripRemoteSync.fetchPlanDetails(this.host, redownloadIds, this.callback);
                } else {
                    showPlans();
                }
            } else {
                TripManager.TripRemoteSync.syncPlanList(this.host, this.callback, true);
            }
        } else {
            showPlans();
        }
    }

    @Override // android.content.ComponentCallbacks
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        int orientation = configuration.orientation;
        // Orientation 2 is landscape and 1 is portrait, giving 2 and 1 columns; updateGridSize
        // then halves the item width to match in landscape.
        if (orientation == 2) {
            this.holder.gridView.setNumColumns(2);
        } else if (orientation == 1) {
            this.holder.gridView.setNumColumns(1);
        }
        updateGridSize();
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle();
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return (LinearLayout) layoutInflater.inflate(LayoutIds.fragment_plan_list, null);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // host must be set before loadData and the views bound before any showState call. The
        // final updateGridSize has an effect only if the adapter already exists.
        this.host = (BaseActivity) getActivity();
        bindViews();
        setupListeners();
        loadData();
        updateGridSize();
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        // The dialog is dismissed with the view and the field cleared, so the next onStart builds
        // a new dialog.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        this.progressDialog = null;
        super.onDestroyView();
    }

    void setupListeners() {
    }

    void createCallback() {
        this.callback = new TripCallback() {
            private void dismissProgressDialog() {
                try {
                    // The IllegalArgumentException dismiss can throw when the dialog's window is
                    // no longer attached is caught and printed.
                    if (PlanListFragment.this.progressDialog != null && PlanListFragment.this.progressDialog.isShowing()) {
                        PlanListFragment.this.progressDialog.dismiss();
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess() {
                // The stored suggest redownload id is cleared before showPlans reloads from the
                // store, also when the view is already gone.
                AppSettings.TripPlanStore.setSuggestRedownloadPlanId(PlanListFragment.this.host, "");
                if (PlanListFragment.this.getView() != null) {
                    PlanListFragment.this.showPlans();
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure() {
                // Shows the error layout even when cached plans exist, while the view is there.
                if (PlanListFragment.this.getView() != null) {
                    PlanListFragment.this.showState(143);
                }
                dismissProgressDialog();
            }

            @Override
            public void onStart() {
                // The dialog is built once and then reused. Cancelable is false, so the user
                // cannot close it while the request runs.
                if (PlanListFragment.this.progressDialog == null) {
                    PlanListFragment.this.progressDialog = AppUtils.createCancelableProgressDialog(PlanListFragment.this.getActivity(), StringIds.loading_title, StringIds.loading_message, null);
                    PlanListFragment.this.progressDialog.setCancelable(false);
                }
                if (!PlanListFragment.this.progressDialog.isShowing()) {
                    PlanListFragment.this.progressDialog.show();
                    PlanListFragment.this.progressDialog.setIndeterminate(false);
                }
            }
        };
    }

    void showPlans() {
        // Reloads from the store on every call and builds a new adapter each time there are plans;
        // an empty result shows the error layout.
        ArrayList arrayListFilterPlansWithDetail = filterPlansWithDetail();
        this.plans = arrayListFilterPlansWithDetail;
        if (arrayListFilterPlansWithDetail != null && arrayListFilterPlansWithDetail.size() > 0) {
            showState(141);
            setupAdapter();
        } else {
            showState(143);
        }
    }

    /** Shows one of the layouts: 140 loading, 141 plan list, 143 error. */
    public void showState(int state) {
        // All three layouts are hidden first, so an unknown state such as 142 leaves every layout
        // hidden.
        this.loadingLayout.setVisibility(8);
        this.listLayout.setVisibility(8);
        this.errorLayout.setVisibility(8);
        if (state != 140) {
            if (state != 141) {
                if (state == 143) {
                    this.errorLayout.setVisibility(0);
                    return;
                }
                return;
            }
            this.listLayout.setVisibility(0);
            return;
        }
        this.loadingLayout.setVisibility(0);
    }

    void setupAdapter() {
        PlanAdapter planAdapter = new PlanAdapter(this.plans);
        this.adapter = planAdapter;
        this.holder.gridView.setAdapter(planAdapter);
        this.holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override // android.widget.AdapterView.OnItemClickListener
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Reads the plan from the fragment's plans list at the clicked position. It shows
                // a dialog with groupId as the title and the plan name, then opens UITripPreview
                // for that plan id with 1.
                String string = ((PlanMainData) PlanListFragment.this.plans.get(position)).mPlanName;
                ((BaseActivity) PlanListFragment.this.getActivity()).showDialogWithTitle(PlanListFragment.this.groupId, StringIds.plan_item_click, string);
                Intent intentCreateIntent = UITripPreview.createIntent(PlanListFragment.this.getActivity(), ((PlanMainData) PlanListFragment.this.plans.get(position)).mPlanId, 1);
                PlanListFragment.this.startActivity(intentCreateIntent);
            }
        });
        // Sizes the new adapter's items at once, since the adapter did not exist when earlier
        // calls ran.
        updateGridSize();
    }

    void updateGridSize() {
        if (this.adapter != null) {
            // The width is the full window width, halved in landscape to fit 2 columns. For a
            // landscape window 2000 wide, items are 1000 wide.
            int width = AppUtils.getWindowSize(getActivity()).x;
            if (getResources().getConfiguration().orientation == 2) {
                width /= 2;
            }
            // The height is the width times the ratio TYPE_SUGGEST_PLAN / TYPE_MEMBER_PLAN. The
            // math is done in float and truncated only at the end.
            int height = (int) ((float) width * TripManager.TYPE_SUGGEST_PLAN / TripManager.TYPE_MEMBER_PLAN);
            PlanAdapter.setItemSize(this.adapter, width, height);
            // notifyDataSetChanged rebinds the rows so that getView applies the new item size.
            this.adapter.notifyDataSetChanged();
        }
    }
}
