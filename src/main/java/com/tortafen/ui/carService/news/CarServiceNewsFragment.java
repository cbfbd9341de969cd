/*
 * Shows cached car news from NewsRepository in a swipeable list, newest first. Views and listeners
 * are set up in onViewCreated, and onActivityCreated fills the list only when the store already
 * holds items; loadNews can be called again later to rebuild it. Opening an item marks it read in
 * both the store and the adapter before launching CarNewsInfoActivity. Deleting by swipe or long
 * press removes it from both. Each of these paths then asks the host CarServiceActivity to update
 * its unread count, so the fragment must be attached to that activity type.
 */
package com.tortafen.ui.carService.news;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tortafen.a5i_3d.plus.R;
import com.tortafen.ui.carService.CarServiceActivity;
import com.tortafen.widget.SlideCutListView;

import carnews.CarNewsItem;
import carnews.NewsRepository;
import customdialog.CustomDialog;
import util.DialogFactory;
import util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows the car news list. Items can be opened,
 * swiped away or deleted by long press.
 */
public class CarServiceNewsFragment extends Fragment {

    private SlideCutListView listView;
    /**
     * Set in onAttach only when the host is a CarServiceActivity. Every updateUnreadCount call
     * goes through this field, so under any other host it stays null and those calls fail.
     */
    CarServiceActivity activity;

    /**
     * Checks if news has been previously
     * cached or not
     */
    private boolean hasCachedNews() {
        // Returns false only when the store count is zero.
        int size = NewsRepository.NewsStore.count(getActivity());
        return size == 0 ? false : true;
    }

    /**
     * Handles swipe deletions
     */
    private void onSwipeRemove(SlideCutListView.RemoveListener l, int pos) {
        // The swipe reports an adapter position, so it goes straight to deleteNews.
        deleteNews(pos);
    }

    /**
     * Handles news onItem clicks
     */
    private void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        openNews(position);
    }

    /**
     * Shows long-press deletion dialog for user.
     */
    private boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        CarNewsItem item = (CarNewsItem) listView.getAdapter().getItem(position);
        showDeleteDialog(item.getTitle(), position);
        // Returning true consumes the long press, so the normal item click does not also open the
        // news.
        return true;
    }

    /**
     * Called by the delete dialog.
     * Deletes news at the position given.
     */
    private void confirmDelete(int position, CustomDialog dialog, View v) {
        deleteNews(position);
        dialog.dismiss();
    }

    /**
     * Dismisses a delete dialog
     */
    private static void cancelDelete(CustomDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Compares two CarNewsItem by their timestamps.
     */
    private static int compareByTime(CarNewsItem a, CarNewsItem b) {
        // The arguments are swapped to sort newest first. For times 100 and 200, compare(200, 100)
        // is positive, so the item at 100 goes after the one at 200.
        return Long.compare(b.getPublishTime(), a.getPublishTime());
    }

    /**
     * Marks the news at position read and opens it in CarNewsInfoActivity.
     */
    private void openNews(int position) {
        // The item is looked up through the adapter before any change, so position must be an
        // adapter position.
        CarNewsItem item = (CarNewsItem) listView.getAdapter().getItem(position);

        // Marks news to read
        NewsRepository.NewsStore.markRead(getActivity(), item);
        // The store call persists the read flag; this in-memory update turns the row gray at once
        // without reloading the list.
        markNewsRead(position);
        startActivity(CarNewsInfoActivity
                .createIntentFromItem(getActivity(), item));

        // The unread count is updated after the detail screen is started, from the store state
        // changed above.
        activity.updateUnreadCount();
    }

    /**
     * Deletes news at the position given.
     * <p/>
     * Note that the position is according to adapter. This should be
     * handled by the caller itself.
     */
    private void deleteNews(int position) {
        // The item is fetched before removal, because afterwards the position refers to the next
        // row. It is then removed from the adapter's list and from the store.
        CarNewsItem item = (CarNewsItem) listView.getAdapter().getItem(position);
        ((NewsAdapter) listView.getAdapter()).removeItem(position);
        ((NewsAdapter) listView.getAdapter()).notifyDataSetChanged();
        NewsRepository.NewsStore.delete(getActivity(), item);

        activity.updateUnreadCount();
    }

    private void showDeleteDialog(String title, final int position) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.car_news_item_delete_notice_layout, null);
        CustomDialog CustomDialog = DialogFactory.createCustomDialog(getActivity(), title, view, null);
        // The positive button deletes the item at the position captured when the dialog was built
        // and closes the dialog; the negative button only closes it.
        CustomDialog.setPositiveButton("確定", (v) -> confirmDelete(position, CustomDialog, v));
        CustomDialog.setNegativeButton("取消", (v) -> cancelDelete(CustomDialog, v));
        CustomDialog.show();
    }

    private void markNewsRead(int position) {
        ((NewsAdapter) listView.getAdapter()).markRead(position);
        ((NewsAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.debug
                ("CarServiceNewsFragment", "onActivityCreated");
        // Auto load news if it exists
        if (hasCachedNews()) {
            loadNews();
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof CarServiceActivity) {
            this.activity = (CarServiceActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_system_msg, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (SlideCutListView) view
                .findViewById(R.id.system_msg_listview);
        listView.setEmptyView(view.findViewById(android.R.id.empty));

        // Binds the listener to adapters
        listView.setRemoveListener((l, pos) -> onSwipeRemove(l, pos));
        listView.setOnItemClickListener((parent, itemView, position, id) -> onItemClick(parent, itemView, position, id));
        listView.setOnItemLongClickListener((parent, itemView, position, id) -> onItemLongClick(parent, itemView, position, id));
    }

    /**
     * Sorts news by publish time.
     */
    public void sortNews(ArrayList<CarNewsItem> items) {
        Collections.sort(items, (a, b) -> compareByTime(a, b));
    }

    public void loadNews() {
        // Returns early if onViewCreated has not yet set listView.
        if (listView == null) {
            return;
        }
        // Reads every stored item, sorts them newest first and installs a new adapter, so the list
        // is rebuilt from the store on each call.
        ArrayList<CarNewsItem> items = NewsRepository.NewsStore.getAll(getActivity());
        sortNews(items);
        NewsAdapter adapter = new NewsAdapter(getActivity(), items);
        listView.setAdapter(adapter);

        activity.updateUnreadCount();
    }

    public interface CallBack {
    }

    /**
     * Internal adapter for this fragment
     */
    class NewsAdapter extends BaseAdapter {

        Context context;
        ArrayList<CarNewsItem> items;

        public void removeItem(int position) {
            try {
                // Errors such as an out-of-range position are printed and ignored, leaving the
                // list unchanged.
                items.remove(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Marks item as read
         */
        public void markRead(int position) {
            try {
                items.get(position).setRead(true);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        public NewsAdapter(Context context, ArrayList<CarNewsItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; this fragment works with positions, not ids.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is offered; otherwise the recycled row
            // is filled with the new item.
            if (convertView == null) {
                convertView = View.inflate(context, getItemLayoutId(), null);
            }
            TextView tv_title = (TextView) convertView.findViewById(R.id.tab_mail_title);
            TextView tv_date = (TextView) convertView.findViewById(R.id.teb_mail_date);

            CarNewsItem item = (CarNewsItem) getItem(position);
            boolean isRead = item.isRead();

            tv_title.setText(item.getTitle());
            tv_date.setText(CarNewsItem.DateFormatter.format(item.getPublishTime()));

            // Read items are drawn gray and unread ones white, for both the title and the date.
            int colorResId = isRead ? R.color.gray : R.color.white;
            tv_title.setTextColor(context.getResources().getColor(colorResId));
            tv_date.setTextColor(context.getResources().getColor(colorResId));
            return convertView;
        }


        private int getItemLayoutId() {
            return R.layout.mail_listview_item;
        }

    }
}
