/*
 * Lists download entries in multi-choice mode and updates the look of one row at a time. setItems
 * installs the adapter. After the next layout pass, it copies each visible child's ViewHolder into
 * rows and then fires the optional callback. The update methods read rows[currentIndex], so
 * setCurrentItem and setTotalSize must be called first. Most of them do nothing while rows is
 * still null.
 */
package com.tortafen.widget.download;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import app.util.AppUtils;

import java.util.ArrayList;

import app.download.DownloadInfo;
import app.download.ViewHolder;

import app.res.StringIds;
import app.res.ResourceIds4;

import adapter.DownloadListAdapter;

public class DBListViewWidget extends ListView {
	
	/**
	 * Holders indexed by list position, filled by cacheRowViews and null until that posted task
	 * has run; positions with no child view at that moment stay null.
	 */
	ViewHolder[] rows;
	/**
	 * Row that every single-row update targets; setItems resets it to 0.
	 */
	int currentIndex;
	/**
	 * Denominator for updateCountText, set by setTotalSize.
	 */
	int totalCount;
	
	public DBListViewWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Posting waits until the list has laid out children for the new adapter; run at once,
	 * getChildAt would find none. The array has one slot per adapter item, but getChildAt indexes
	 * attached children, so only rows on screen get a holder.
	 */
	private void cacheRowViews(final initCallBack cb) {
		post(new Runnable() {
			public void run() {
				rows = new ViewHolder[getCount()];
				for (int i = 0; i < rows.length; i++) {
					View v = getChildAt(i);
					if (v != null) {
						rows[i] = (ViewHolder)v.getTag();
					}
				}
				
				if (cb != null) {
					cb.onInit();
				}
			}
		});
		
	}
	
	private void checkAllItems() {
		for (int i=0; i<getCount(); i++) {
			setItemChecked(i, true);		
		}
	}
	
	/**
	 * setChoiceMode must come before checkAllItems, because setItemChecked has no effect in the
	 * default choice mode. The snapshot and the callback happen later, on the posted task.
	 */
	public void setItems(ArrayList infos, initCallBack cb) {
		setAdapter(new DownloadListAdapter(getContext(), infos));
		setCurrentItem(0);
		cacheRowViews(cb);
		setChoiceMode(CHOICE_MODE_MULTIPLE);
		checkAllItems();
	}
	
	public void hideCheckBoxes() {
		try {
			if (rows != null && rows.length > 0) {
				for (ViewHolder row : rows) {
					row.checkBox.setVisibility(View.INVISIBLE);
				}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Rows without a holder or checkbox count as unchecked; rows itself must already be cached.
	 */
	public boolean noneChecked() {
		for (ViewHolder row : rows) {
			if (row != null && row.checkBox != null && row.checkBox.isChecked()) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Only group 7 shows the counter. The first value is derived from how many infos remain: with
	 * totalCount 10 and downloadInfoCount 3 the format gets 8 and 10.
	 */
	public void updateCountText(int gid, int downloadInfoCount) {
		
		if (gid == 7 && rows != null && rows.length > 0) {
			String text = String.format(
					getContext().getString(ResourceIds4.download_count_format), 
					totalCount - downloadInfoCount + 1,
					totalCount);
			
			if (rows[currentIndex] != null) {
				rows[currentIndex].label.setVisibility(View.VISIBLE);
				rows[currentIndex].label.setText(text);
			}
		}
	}
	
	public void setNormalTextColor() {
		if (rows != null && rows.length > 0) {
			if (rows[currentIndex] != null) {
				rows[currentIndex].detail.setTextColor(getResources().getColor(StringIds.download_text_normal));
			}
		}
	}
	
	public void setHighlightTextColor() {
		if (rows != null && rows.length > 0) {
			if (rows[currentIndex] != null) {
				rows[currentIndex].detail.setTextColor(getResources().getColor(StringIds.download_text_highlight));
			}
		}
	}
	
	/**
	 * Uses the given index rather than currentIndex; an index out of range or a missing holder is
	 * caught and logged.
	 */
	public void showRowViews(int index) {
		try {
			if (rows != null && rows.length > 0) {
				try {
					rows[index].progressBar.setVisibility(View.VISIBLE);
					rows[index].detail.setVisibility(View.VISIBLE);
				}
				catch (ArrayIndexOutOfBoundsException ex){
					ex.printStackTrace();
				}
			}
		}
		catch (NullPointerException ex) {
			ex.printStackTrace();
		}
	}
	
	public void stopRowProgress() {
		if (rows != null && rows.length > 0) {
			if (rows[currentIndex] != null) {
				rows[currentIndex].progressBar.setIndeterminate(false);
			}
		}
	}
	
	/**
	 * The bar is made determinate first so the value shows. The text keeps one decimal while the
	 * bar truncates: text "X" and 42.37 give "X:42.4%" and progress 42.
	 */
	public void updateProgress(String text, float progress) {
		stopRowProgress();
		String formatted = String.format("%3.1f", progress);
		if (rows != null && rows.length > 0) {
			if (rows[currentIndex] != null) {
				rows[currentIndex].detail.setText(text + ":" + formatted + "%");
				rows[currentIndex].progressBar.setProgress((int)progress);
			}
		}
	}
	
	/**
	 * Shows a formatted size only when mSize is positive and blanks it otherwise; a missing holder
	 * or a bad index is caught and logged.
	 */
	public void updateRowInfo(DownloadInfo info) {
		if (info != null) {
			if (rows != null && rows.length != 0) {		
				try {
					if (info.mSize > 0) {
						rows[currentIndex].subtitle.setText(AppUtils.formatSize(info.mSize));
					} else {
						rows[currentIndex].subtitle.setText("");
					}
					rows[currentIndex].summary.setVisibility(View.VISIBLE);
					rows[currentIndex].summary.setText(info.getIntro());
				}
				catch (NullPointerException ex) {
					ex.printStackTrace();
				}
				catch (ArrayIndexOutOfBoundsException ex) {
					ex.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Groups 1, 2, 3, 5 and 6 return before anything changes. Group 9 hides the detail and group 4
	 * shows the waiting text. Those and every other group then make the title visible.
	 */
	public void setActiveGroup(int gid) {
		
		switch (gid) {
		case 1:
		case 2:
		case 3:
		case 5:
		case 6:
			// These groups leave the row untouched
			return;
		case 9:
			if (rows != null && rows.length > 0 && rows[currentIndex] != null) {
				rows[currentIndex].detail.setVisibility(View.GONE);
			}
			break;
		case 4:
			if (rows != null && rows.length > 0 && rows[currentIndex] != null) {
				rows[currentIndex].detail.setText(ResourceIds4.waiting);
			}
			break;
		}		
			
		if (rows != null && rows.length > 0 && rows[currentIndex] != null) {
			rows[currentIndex].title.setVisibility(View.VISIBLE);
		}
	}
	
	public void setCurrentItem(int index) {
		currentIndex = index;
	}
	
	public void setProgressValueText(int stringId) {
		if (rows != null && rows.length > 0) {
			if (rows[currentIndex] != null) {
				rows[currentIndex].detail.setText(getContext().getString(stringId));
			}
		}
	}
	
	public void setTotalSize(int size) {
		totalCount = size;
	}

	public void setProgressValueText(String desc) {
		if (rows != null && rows.length > 0) {
			if (rows[currentIndex] != null) {
				rows[currentIndex].detail.setText(desc);
			}
		}
	}
	
	public interface initCallBack {
		public void onInit();
	}
}
