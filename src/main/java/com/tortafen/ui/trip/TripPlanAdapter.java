/*
 * Shows trip plan entries as rows, each with a name and a delete button. On a confirmed delete,
 * the entry is removed both through TripManager and from the list. The list object is the one
 * passed in, so TabContent's drag reorder and this adapter's deletions act on the same data. After
 * a deletion, the new empty state goes to the EmptyStateCallback, and the RefreshMeunCallBack is
 * asked to refresh.
 */
package com.tortafen.ui.trip;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.R;
import app.util.AppSettings;

import com.tortafen.model.UploadPlanData;

import java.util.ArrayList;

import trip.TripManager;

class TripPlanAdapter extends BaseAdapter{

    Context  context;

    ArrayList    plans;

    /**
     * nameView and deleteButton are rebound on every getView call, so they refer only to the row
     * most recently bound. For that reason, bindData and setDeleteListener must run right after
     * bindViews.
     */
    TextView      nameView;

    ImageButton   deleteButton;

    EmptyStateCallback callback;

    UITripAttractions.RefreshMeunCallBack refreshCallback;

    public TripPlanAdapter(Context context,ArrayList plans,
            EmptyStateCallback callback,UITripAttractions.RefreshMeunCallBack refreshCallback) {
        this.context = context;
        this.callback = callback;
        this.refreshCallback = refreshCallback;

        // plans is always null at this point, so a fresh list is created. It is replaced by the
        // argument when that is not null, which leaves plans never null.
        if(this.plans == null){
            this.plans = new ArrayList();
        }

        if(plans != null)
        {
            this.plans = plans;
        }
    }

    @Override
    public int getCount() {

        return plans.size();
    }

    @Override
    public Object getItem(int position) {

        return plans.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.trip_plan_item, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
        }

        bindViews(view);

        // Each element is cast to UploadPlanData, so the list must hold only that type.
        bindData(position, (UploadPlanData) plans.get(position));

        // A new listener is set on every bind, and the row's position reaches it through the
        // button tag written in bindData.
        setDeleteListener();

        return view;
    }

    private void bindViews(View view) {

        nameView = ((TextView) view.findViewById(R.id.plan_item_text));
        deleteButton = ((ImageButton) view.findViewById(R.id.plan_item_button_delete));
    }

    private void setDeleteListener() {

        deleteButton.setOnClickListener(new PlanDeleteListener(context,refreshCallback));
    }

    private void bindData(int position, UploadPlanData plan) {

        nameView.setText(plan.mName);
        deleteButton.setTag(Integer.valueOf(position));
    }

    class PlanDeleteListener implements View.OnClickListener{

        Context context;

        AlertDialog.Builder builder;

        String planName;

        int position;

        UITripAttractions.RefreshMeunCallBack callback;

        public PlanDeleteListener(Context context,UITripAttractions.RefreshMeunCallBack callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {

            // The position is read from the tag at click time, so it is the index the row was last
            // bound with.
            position = (Integer) v.getTag();

            planName = ((UploadPlanData) plans.get(position)).mName;

            showConfirmDialog();
        }

        private void showConfirmDialog() {

            builder = new AlertDialog.Builder(TripPlanAdapter.this.context);

            builder.setMessage(String.format(TripPlanAdapter.this.context.getString(R.string.message_plan_delete), new Object[] { planName }));
            // Because the dialog is not cancelable, it closes only through one of its two buttons.
            builder.setCancelable(false);

            addDeleteButton();

            addCancelButton();

            builder.create().show();
        }

        private void addCancelButton() {

            builder.setNeutralButton(this.context.getString(R.string.label_cancel),
                                     new DialogInterface.OnClickListener()
            {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {

                    arg0.cancel();
                }
            });
        }

        private void addDeleteButton() {

            builder.setPositiveButton(context.getString(R.string.menu_delete),
                                      new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The store's current plan id and page index select which saved plan and page
                    // TripManager edits, and position is passed as the item index within that
                    // page.
                    String id = AppSettings.TripPlanStore.getCurrentPlanId(PlanDeleteListener.this.context);

                    int pageIndex = AppSettings.TripPlanStore.getCurrentPageIndex(PlanDeleteListener.this.context);

                    // The context is cast to Activity, so the adapter must be created with an
                    // Activity context.
                    TripManager.removePoiFromPlan(
                            (Activity) PlanDeleteListener.this.context, id, pageIndex, position);

                    // Removing the same index locally keeps the displayed list in line with the
                    // stored plan. For example, deleting position 1 from [A,B,C] leaves [A,C], and
                    // the EmptyStateCallback then receives false.
                    plans.remove(position);
                    notifyDataSetChanged();

                    TripPlanAdapter.this.callback.onEmptyStateChanged(plans.isEmpty());

                    PlanDeleteListener.this.callback.onRefresh();
                }
            });
        }
    }
}
