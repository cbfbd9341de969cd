/*
 * Lists this device's purchase history, newest first. onCreate picks the source: when online,
 * TelematicsApi is queried by device id on the computation scheduler, and the result is handled on
 * the main thread. A successful response is shown and its raw text is cached in AppSettings under
 * the device id. When offline, that cached text is parsed and shown instead. showRecordList
 * switches a ViewFlipper between an empty-message child and the list, and RecordAdapter draws each
 * order row.
 */
package com.tortafen.ui.carService.account;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import telematics.TelematicsApi;
import app.base.BaseActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import order.OrderInfo;
import order.OrderMainParse;
import network.HardwareKeyPost;
import io.reactivex.Observable;
import res.R;
import app.scheduler.SchedulerHolder;
import app.util.AppSettings;
import app.util.AppUtils;
import app.util.FormatUtils;

import com.tortafen.utility.device.DeviceUtility;
import com.tortafen.web.AccessTokenManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

// purchase history
public class MarketBuyRecordActivity extends BaseActivity {

    ListView listView;
    TextView emptyText;

    /**
     * Child 0 holds the empty message and child 1 the list. The two index fields below must match
     * the layout's child order.
     */
    ViewFlipper flipper;

    // flipper index
    private final int emptyChildIndex = 0;
    private final int listChildIndex = 1;


    private void loadRecordsFromServer() {
        // The progress dialog shown here is dismissed in both onNext and onError.
        showCancelableProgress();

        // fetchRecords emits a single value and never signals completion. An exception thrown
        // inside it is routed to onError by Observable.create.
        Observable.create((ObservableEmitter<OrderMainParse> emitter) -> fetchRecords(emitter))
                .subscribeOn(SchedulerHolder.getComputationScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderMainParse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(OrderMainParse orderParse) {

                        // Once the activity is finishing, its views are no longer updated.
                        if (isFinishing()) return;

                        if (orderParse == null || !orderParse.isSuccess())
                            showToastRes(R.string.market_buy_fetch_fail_msg);
                        else {
                            ArrayList<OrderInfo> ordersList = orderParse.getOrders();

                            showRecordList(ordersList);
                            // Raw data is cached only after a successful parse, so the offline
                            // path always reads the last good response.
                            saveRawData(orderParse.getRawData());

                        }

                        dismissProgress();

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isFinishing()) return;

                        showToastRes(R.string.market_buy_fetch_fail_msg);
                        dismissProgress();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns null when nothing is cached for this device id or when the cached text fails to
     * parse.
     */
    private OrderMainParse loadCachedRecords() {
        String deviceId = DeviceUtility.Companion.getDeviceIdProvider().getDeviceId(this);
        String cachedRecords = AppSettings.PurchaseHistoryStore.getPurchaseHistory(this, deviceId);

        if (cachedRecords == null) return null;
        OrderMainParse orderMainParse = null;

        try {
            orderMainParse = new OrderMainParse(cachedRecords);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return orderMainParse;
    }

    private void fetchRecords(ObservableEmitter<OrderMainParse> emitter) {
        String hardwareKey = DeviceUtility.Companion.getDeviceIdProvider().getDeviceId(this);

        HardwareKeyPost hardwareKeyPost = new HardwareKeyPost(this, hardwareKey);
        // The request carries the device id as hardware key and an empty pass code.
        hardwareKeyPost.setPassCode("");

        TelematicsApi telematicsApi = new TelematicsApi(new AccessTokenManager.TokenRequestExecutor());
        // This is a blocking network call, which is why it runs off the main thread.
        OrderMainParse orderMainParse = telematicsApi.getOrderMainByHardwareKey(this, hardwareKeyPost);
        emitter.onNext(orderMainParse);
    }

    private void saveRawData(String rawData) {
        String deviceId = DeviceUtility.Companion.getDeviceIdProvider().getDeviceId(this);
        AppSettings.PurchaseHistoryStore.setPurchaseHistory(this, deviceId, rawData);
    }

    private ArrayList<OrderInfo> sortByDateDesc(ArrayList<OrderInfo> testList) {
        // Sorts the given list in place and returns that same list. Create times 100, 300 and 200
        // end up as 300, 200, 100.
        Collections.sort(testList, new Comparator<OrderInfo>() {
            @Override
            public int compare(OrderInfo orderInfo, OrderInfo other) {
                // descending order
                return new Integer(other.getEpochCreateTime()).compareTo(new Integer(orderInfo.getEpochCreateTime()));
            }
        });

        return testList;
    }

    private void showRecordList(ArrayList<OrderInfo> testList) {

        // A null or empty list shows the empty child with the no-data text. The views must already
        // be bound by onPrepareLayout.
        if (testList == null || testList.isEmpty()) {
            flipper.setDisplayedChild(emptyChildIndex);

            emptyText.setText(R.string.market_buy_record_no_data);
        } else {
            flipper.setDisplayedChild(listChildIndex);

            // A new adapter is created on every call, holding the sorted list.
            RecordAdapter adapter = new RecordAdapter(this, sortByDateDesc(testList));

            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onPrepareLayout() {

        flipper = (ViewFlipper) findViewById(R.id.costRecordFlipper);

        emptyText = (TextView) findViewById(R.id.emptyMessage);

        listView = (ListView) findViewById(R.id.recordList);
    }

    @Override
    protected void readExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cost_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When offline with no usable cache, nothing is shown and the flipper keeps its layout
        // default.
        if (getApp().isOnline()) {
            loadRecordsFromServer();
        } else {

            OrderMainParse orderMainParse = loadCachedRecords();

            if (orderMainParse != null) {
                ArrayList<OrderInfo> orderInfos = orderMainParse.getOrders();

                showRecordList(orderInfos);
            }
        }
    }

    @Override
    public void isGuideUnavailable() {

    }

    /**
     * Item ids are simply positions, so they are not stable across a re-sort.
     */
    class RecordAdapter extends BaseAdapter {

        Context context;
        LayoutInflater inflater;

        ArrayList<OrderInfo> items;

        public RecordAdapter(Context context, ArrayList<OrderInfo> items) {
            this.context = context;
            this.items = items;

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;

            // New rows are inflated once and their child views cached in a ViewHolder tag.
            // Recycled rows reuse that holder.
            if (view == null) {
                view = inflater.inflate(R.layout.row_cost_record, null);

                ImageView icon = view.findViewById(R.id.rowIcon);
                TextView name = view.findViewById(R.id.rowName);
                TextView date = view.findViewById(R.id.rowDate);
                TextView price = view.findViewById(R.id.rowPrice);
                Button action = view.findViewById(R.id.rowAction);

                holder = new ViewHolder(icon, name, date, price, action);

                view.setTag(holder);
            } else {

                holder = (ViewHolder) view.getTag();
            }

            OrderInfo orderInfo = items.get(position);

            String rowName = orderInfo.getContent();
            String rowDate = FormatUtils.formatDate(orderInfo.getEpochCreateTime());
            // The raw amount is prefixed with "NT$ " without further formatting.
            String rowPrice = "NT$ " + orderInfo.getAmount();
            String serialNumber = orderInfo.getSerialNumber();

            // The icon is loaded from the order's URL, with a default drawable as fallback.
            AppUtils.loadImage(context, holder.icon, items.get(position).getIconUrl(), R.drawable.img_default_ikpoi);

            holder.nameText.setText(rowName);

            holder.dateText.setText("購買日期: " + rowDate);

            // pay type "3" shows the free-price text instead of the amount
            if (orderInfo.getTrustType().equals("3")) {

                holder.priceText.setText(R.string.market_buy_record_price_fre);
            } else {
                holder.priceText.setText(rowPrice);
            }

            // The install button is shown only for orders with a serial number. INVISIBLE rather
            // than GONE keeps its space, so rows stay aligned.
            if (!serialNumber.isEmpty()) {
                holder.actionButton.setVisibility(View.VISIBLE);

                String sn = getString(R.string.market_buy_record_install, serialNumber);
                holder.actionButton.setText(sn);

                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            } else {
                holder.actionButton.setVisibility(View.INVISIBLE);
            }

            return view;
        }

        /**
         * Caches one row's child views so getView skips repeated lookups.
         */
        class ViewHolder {
            ImageView icon;
            TextView nameText;
            TextView dateText;
            TextView priceText;
            Button actionButton;

            public ViewHolder(ImageView icon, TextView nameText, TextView dateTex, TextView priceText, Button actionButton) {
                this.icon = icon;
                this.nameText = nameText;
                this.dateText = dateTex;
                this.priceText = priceText;
                this.actionButton = actionButton;
            }
        }
    }
}
