package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import app.download.DownloadInfo;
import app.download.ViewHolder;
import app.res.ResId;
import app.res.ResLayout;
import app.util.AppUtils;

/**
 * Rows of DBListViewWidget: each item is one download group, an ArrayList of DownloadInfo of one
 * category. Each row keeps its ViewHolder as its tag, and its checkbox follows the list's checked
 * state of the row.
 */
public class DownloadListAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList items;

	public DownloadListAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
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
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(ResLayout.download_list_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(ResId.download_item_title);
			holder.subtitle = (TextView) convertView.findViewById(ResId.download_item_subtitle);
			holder.label = (TextView) convertView.findViewById(ResId.download_item_label);
			holder.summary = (TextView) convertView.findViewById(ResId.download_item_summary);
			holder.detail = (TextView) convertView.findViewById(ResId.download_item_detail);
			holder.checkBox = (CheckBox) convertView.findViewById(ResId.download_item_check);
			holder.progressBar = (ProgressBar) convertView.findViewById(ResId.download_item_progress);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The group's title is its first item's intro, and its size is the sum of its items.
		ArrayList group = (ArrayList) getItem(position);
		long size = 0;
		for (Object o : group) {
			size += ((DownloadInfo) o).getSize();
		}
		holder.title.setText(group.isEmpty() ? "" : ((DownloadInfo) group.get(0)).getIntro());
		holder.subtitle.setText(size > 0 ? AppUtils.formatSize(size) : "");

		final ListView list = (ListView) parent;
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.checkBox.setChecked(list.isItemChecked(position));
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				list.setItemChecked(position, checked);
			}
		});
		return convertView;
	}
}
