package app.grid;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortafen.widget.AutoSizeTextView;
import com.tortafen.widget.SuggestWordGridView;

import app.search.ResultGrouper;

import res.ColorIds;
import app.res.DimenIds;
import app.res.ResDrawable;

import app.util.AppUtils;

/**
 * Fixed-size grid of suggestion words; updateLayout picks rows and columns from orientation and
 * the longest word, and cells past the last word stay invisible.
 */
public class SuggestWordAdapter extends BaseAdapter {
	Context context;

	/**
	 * The number of cells in the grid
	 */
	private int count = Sizes.largeRowCount;

	/**
	 * The words to display
	 */
	private ResultGrouper words;

	private SuggestWordGridView gridView;
	/** True if the adapter is working in the large mode **/
	public boolean large;

	public SuggestWordAdapter(Context context, SuggestWordGridView gridView,
			boolean large) {
		this.context = context;
		this.gridView = gridView;
		this.large = large;
	}

	public void clear() {
		this.setWords(null);
	}

	@Override
	public int getCount() {
		// This is the number of cells, which can exceed the number of words.
		return count;
	}

	@Override
	public Object getItem(int position) {
		// No grouper gives null; a grouper without groups gives an empty string.
		if (words == null)
			return null;

		if (hasNoWords())
			return "";
		else
			return words.getKey(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextView textView = obtainTextView(convertView);

		// Cells beyond the last word stay in the grid but are hidden.
		if (position < wordCount()) {
			textView.setVisibility(View.VISIBLE);
			textView.setText((String) getItem(position));
			applyTextColor(textView, position);
			applyEllipsis(textView, position);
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
			// getDimension returns pixels; dividing by density hands back dip, so a 36px size at
			// density 3 becomes 12dip and renders as 36px again.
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

	private void applyTextColor(TextView view, int position) {
		if (hasNoWords())
			return;

		// A word with at most one result and no groups gets the single-word color.
		if ((words.getResultCount(position) <= 1 && words
				.getGroupCount(position) <= 0))
			view.setTextColor(resolveColor(ColorIds.singleWordTextColor));
		else
			view.setTextColor(resolveColor(ColorIds.wordTextColor));
	}

	private void applyEllipsis(TextView view, int position) {
		// "..." replaces the word in the last cell only when more words remain after it.
		if (isLastVisible(position))
			view.setText("...");
	}

	public boolean isLastVisible(int position) {
		int count = this.count;
		int lastWord = wordCount() - 1;
		return position == count - 1 && position != lastWord;
	}

	private boolean hasNoWords() {
		return words == null || words.getGroups() == null;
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
	 * @param words
	 */
	public void setWords(ResultGrouper words) {
		// Order matters: updateLayout reads the new words and may reset count, and the grid is
		// only notified after the final cell count is set.
		this.assignWords(words);
		this.updateLayout();
		this.notifyDataSetChanged();
	}

	public void setCount(int count) {
		this.count = count;
	}

	private int wordCount() {
		if (words != null && words.getGroups() != null)
			return words.getGroups().size();
		return 0;
	}

	private void assignWords(ResultGrouper words) {
		this.words = words;
	}

	private void updateLayout() {
		int rows = 0;
		int columns = 1;

		// Portrait: 3 rows, one column for up to 3 words, otherwise as many columns as fit, capped
		// at smallPageSize.
		if (AppUtils.isPortrait(context)) {
			/** For small portrait mode **/
			if (wordCount() <= 3) {
				rows = 3;
				columns = 1;
			} else {
				rows = 3;
				int autoColumnCount = Sizes.smallPageSize;

				// Find out the longest word
				int longestWord = longestWordLength();

				// Calculate the column count automatically
				int maxCount = computeColumns(longestWord);
				// For example, 5 fitting columns give a 3x5 grid of 15 cells.
				columns = maxCount < autoColumnCount ? maxCount : autoColumnCount;
				// Checks to see if we can afford a 3x7 layout
				if (columns == 0) {
					this.words = null;
					rows = 3;
					columns = 1;
				}
			}
			gridView.setNumColumns(columns);
			this.setCount(rows * columns);
		} else {
			// Landscape: one row, capped at largePageSize columns.
			if (wordCount() <= 1) {
				rows = 1;
				columns = 1;
			} else {
				rows = 1;
				int autoColumnCount = Sizes.largePageSize;

				// Find out the longest word
				int longestWord = longestWordLength();

				// Calculate the column count automatically
				int maxCount = computeColumns(longestWord);
				columns = maxCount < autoColumnCount ? maxCount : autoColumnCount;
				// Checks to see if we can afford a 1x11 layout
				if (columns == 0) {
					this.words = null;
					columns = 1;
				}

				// Several words in landscape always get at least two cells.
				if (columns == 1 && wordCount() > 1) {
					columns = 2;
					rows = 1;
				}
			}
			gridView.setNumColumns(columns);
			this.setCount(rows * columns);
		}
	}

	private int longestWordLength() {
		String word;
		try {
			if (words == null)
				return 0;

			if (words.getGroups() == null || words.getGroups().size() == 0)
				return 0;

			// Find out the longest word
			word = longestWord();
		} catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
			word = "";
		}
		return word.length();
	}

	private String longestWord() {
		// Starts from the first key, so among equally long words the earliest wins.
		String longestWord = words.getKey(0);

		for (int i = 0; i < words.getGroups().size(); i++) {
			String cursor = words.getKey(i);
			if (cursor.length() > longestWord.length()) {
				longestWord = cursor;
			}
		}

		return longestWord;
	}

	/**
	 * Calculates how many columns fit on the screen for words of the given
	 * length. 依文字長度計算欄數
	 * 
	 * @param length
	 *            The length of the longest word
	 * @return The no. of columns
	 */
	private int computeColumns(int length) {
		float factor;
		// Shorter words get a larger spacing factor; lengths other than 2 and 3 use 1.10.
		switch (length) {
		case 2:
			factor = 1.35f;
			break;
		case 3:
			factor = 1.20f;
			break;
		default:
			factor = 1.10f;
			break;
		}

		// E.g. a 30px text size with 4 characters: 30 * 1.10 * 4 = 132px per cell, so a 1080px
		// screen fits 8 columns.
		float textWidth = this.measureTextSize() * factor * length;
		int maxCell = AppUtils.getScreenWidth(context) / (int) (textWidth);

		// Never below one column.
		return maxCell > 0 ? maxCell : 1;
	}

	float measureTextSize() {
		// A throwaway TextView turns the dimension into pixels the same way the cells do.
		TextView textView = new TextView(context);
		int dimenResId = large ? DimenIds.largeWordTextSize
				: DimenIds.wordTextSize;
		textView.setTextSize(
				TypedValue.COMPLEX_UNIT_DIP, context.getResources().getDimension(dimenResId)
						/ context.getResources().getDisplayMetrics().density);
		return textView.getTextSize();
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
