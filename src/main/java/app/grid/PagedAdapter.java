package app.grid;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.tortafen.widget.AutoSizeTextView;

import res.ColorIds;
import app.res.DimenIds;
import app.res.ResDrawable;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through a list in a fixed grid; later pages show "<" in their first cell and every page
 * shows ">" in its last cell.
 */
public class PagedAdapter extends BaseAdapter {
	private Context context;
	private List items = new ArrayList();
	private int count = Sizes.largeRowCount;
	private GridView gridView;
	/** True if the adapter is working in the large mode **/
	public boolean large;
	private int pageTotal = 0;
	private int pageIndex = 0;
	private int pageSize;
	private int offset = 0;

	public PagedAdapter(Context context, GridView gridView, boolean large) {
		this.context = context;
		this.gridView = gridView;
		this.large = large;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		if (items == null)
			return null;

		if (hasNoItems())
			return "";
		else
			return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextView textView = obtainTextView(convertView);

		// position is the cell index; offset shifts it to the item index of the current page.
		if (position + offset < itemCount()) {
			textView.setVisibility(View.VISIBLE);
			textView.setText((String) getItem(position + offset));
			textView.setTextColor(resolveColor(ColorIds.wordTextColor));
			// The markers overwrite the item text in those cells; the tags "pre" and "next" tell
			// the two apart.
			applyPrevMarker(textView, position + offset);
			applyNextMarker(textView, position + offset);
		} else
			textView.setVisibility(View.INVISIBLE);

		return textView;
	}

	private TextView obtainTextView(View view) {
		AutoSizeTextView v;

		if (view == null) {
			v = new AutoSizeTextView(context, false);
			int dimenResId = large ? DimenIds.largeGridTextSize
					: DimenIds.gridTextSize;
			v.setTextSize(
					TypedValue.COMPLEX_UNIT_DIP,
					context.getResources().getDimension(dimenResId)
							/ context.getResources().getDisplayMetrics().density);
			v.setBackgroundResource(ResDrawable.gridItemBackground);
			v.setSingleLine();
			v.setEllipsize(TextUtils.TruncateAt.END);
			v.setGravity(Gravity.CENTER);
		} else
			v = ((AutoSizeTextView) view);
		return v;
	}

	private boolean hasNoItems() {
		return ((items == null) || (items.size() == 0));
	}

	private void applyNextMarker(TextView view, int position) {
		if (position == this.visibleEnd() - 1) {
			view.setText(">");
			view.setTag("next");
			view.setTextColor(context.getResources().getColor(
					ColorIds.pageMarkerColor));
		}
	}

	private void applyPrevMarker(TextView view, int position) {
		// "<" appears only on the first cell, and never on the first page.
		if (position == offset && offset != 0) {
			view.setText("<");
			view.setTag("pre");
			view.setTextColor(context.getResources().getColor(
					ColorIds.pageMarkerColor));
		}
	}

	/**
	 * Resolves the color by a given color resource ID
	 * 
	 * @param id
	 *            The color resource ID
	 * @return The color corresponding to the color resource ID
	 */
	private int resolveColor(int id) {
		return context.getResources().getColor(id);
	}

	/**
	 * Sets the list of words to display
	 * 
	 * @param items
	 */
	public void setItems(List items, boolean calcPage) {
		// calcPage true resets to the first page; false keeps the offset, which is how the paging
		// methods redraw.
		this.items = items;
		this.updateColumns();

		if (calcPage)
			this.calcPageTotal(); // calculate page total
		this.notifyDataSetChanged();
	}

	public void setCount(int count) {
		this.count = count;
	}

	private int itemCount() {
		if (items != null)
			return items.size();
		else
			return 0;

	}

	private void updateColumns() {
		int columns = 1;

		// Portrait gives 7 columns by 3 rows, 21 cells; landscape gives 11 cells in one row.
		if (AppUtils.isPortrait(context)) { // portrait mode: 3 rows * N cols = 3*N
			columns = Sizes.smallPageSize;
			gridView.setNumColumns(columns);
			this.setCount(Sizes.smallPageSize * 3);
		} else { // landscape mode: 1*N
			columns = Sizes.largePageSize;
			gridView.setNumColumns(columns);
			this.setCount(1 * columns);
		}
	}

	private int visibleEnd() {
		return count + offset;
	}

	private void calcPageTotal() {
		// set default count
		pageIndex = 0;
		pageTotal = 0;
		offset = 0;

		if (items == null)
			return;

		// set pageSize
		if (AppUtils.isPortrait(context))
			pageSize = 19;
		else
			pageSize = 9;

		// A list of at most pageSize + 1 items stays on one page, e.g. 20 items in portrait, and
		// nextPage then does nothing.
		if (items.size() - (pageSize + 1) <= 0) { // not over 1st-page
			pageTotal = 0;
		} else { // total page calculation
			// Rounds up: 40 items in landscape give 39 / 9 = 4 with remainder 3, so 5 pages.
			pageTotal = (items.size() - 1) / pageSize;
			pageTotal = (items.size() - 1) % pageSize == 0 ? pageTotal - 1 : pageTotal;
		}

	}

	public void nextPage() {

		if (this.pageIndex < this.pageTotal) {
			if (this.pageIndex == 0)
				offset = pageSize; // 1st page before
			else
				offset = (this.pageIndex + 1) * pageSize; // others

			// Offset must be set before the redraw; pageIndex is advanced after it.
			this.setItems(items, false);
			this.pageIndex += 1;
		}
	}

	public void previousPage() {

		if (this.pageIndex > 0) {
			this.pageIndex -= 1;

			if (this.pageIndex == 0)
				offset = 0; // 1st page before
			else
				offset = this.pageIndex * pageSize;

			this.setItems(items, false);
		}
	}

	public int getOffset() {
		return offset;
	}

	public abstract static class Sizes {
		/** The column count for small portrait mode */
		public static int smallPageSize = 7;
		/** The column count for large portrait and landscape mode */
		public static int largePageSize = 11;
		/** The row count in large landscape mode, default = 11 */
		public static int largeRowCount = 11;
		/** The page size for small portrait mode, default = 7*3=21 */
		public static int smallPageCount = 7 * 3;
	}

}
