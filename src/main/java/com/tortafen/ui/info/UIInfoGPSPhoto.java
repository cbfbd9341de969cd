/*
 * Scans camera folders for JPG photos that carry an EXIF GPS position and shows them as a grid of
 * thumbnails. A tap opens a detail screen only when GeoUtils accepts the location as in range. A
 * ViewFlipper switches between placeholder, loading and content children. onCreate sizes the
 * thumbnails, reuses a list kept across a configuration change when there is one, and otherwise
 * starts the one-shot AsyncTask scan. The scan fills photoFiles on a background thread, and
 * onPostExecute hands that list to the adapter on the UI thread.
 */
package com.tortafen.ui.info;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.tortafen.a5i_3d.plus.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

import app.base.BaseActivity;
import gallery.PhotoGridAdapter;
import util.GeoUtils;
import app.util.DebugLog;

public class UIInfoGPSPhoto extends BaseActivity {

	final String TAG = "UIInfoGPSPhoto";
	
	GridView gridView;
	TextView hintText;
	PhotoGridAdapter adapter;
	/**
	 * Shared result list: scanFolder appends to it from the background thread, and the grid reads
	 * it after onPostExecute. It may also be replaced by the retained instance in restoreState.
	 */
	ArrayList<File> photoFiles = new ArrayList<File>();
	/**
	 * The 200 default is overwritten by computeThumbWidth before any adapter is created.
	 */
	int thumbWidth = 200;
	ViewFlipper flipper;
	
	/**
	 * These indexes address the flipper's children in layout order, so they must match the order
	 * of children in the layout.
	 */
	final int CHILD_CONTENT = 0;
	final int CHILD_PLACEHOLDER = 1;
	final int CHILD_LOADING = 2;
	LinearLayout loadingLayout;

	/**
	 * A retained list is only taken when a saved bundle exists, that is, when the activity is
	 * being recreated rather than started fresh.
	 */
	private void restoreState(Bundle son) {
		if (son == null)
			return;

		if (null == getLastCustomNonConfigurationInstance())
			return;

		try {
			photoFiles = (ArrayList<File>) getLastCustomNonConfigurationInstance();
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A null or empty list triggers a scan. Because scanTask is a single AsyncTask instance and
	 * can be executed only once, this path must run no more than once per activity.
	 */
	private void loadPhotos() {		
		boolean needScan = true;
		if (photoFiles != null && photoFiles.size() != 0) {
			needScan = false;
		}
		
		if (needScan) {
			scanTask.execute();
		}
		else {			
			showPhotos(photoFiles);
		}
	}
	
	private void showPhotos(ArrayList<File> photoFiles) {
		if (null == this.photoFiles) {
			return;
		}

		setChildView(CHILD_CONTENT);

		// The adapter is built on the first display with the computed thumbnail size. hintText
		// becomes the grid's empty view, so it is shown when no photo qualified.
		if (null == adapter) {
			adapter = new PhotoGridAdapter(this, photoFiles, R.drawable.photo_default);
			adapter.setItemSize(thumbWidth);

			gridView.setAdapter(adapter);
			gridView.setEmptyView(hintText);
		}
		else {
			adapter.setItems(photoFiles);
		}
		adapter.notifyDataSetChanged();				
	}

	AsyncTask<Void, Void, Void> scanTask = new AsyncTask<Void, Void, Void>() {

		@SuppressWarnings("unchecked")
		@Override
		protected Void doInBackground(Void... params) {
			// Primary storage is scanned before secondary storage, so its photos come first in the
			// grid.
			scanDcimFolders();
			scanSecondaryStorage();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// This runs on the UI thread after the scan has finished, so the adapter only ever
			// sees the complete list.
			showPhotos(photoFiles);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			setChildView(CHILD_LOADING);
		}		
	};
	
	/**
	 * Only the direct subfolders of DCIM are scanned, not files in DCIM itself and not deeper
	 * levels. Any folder whose absolute path contains "thumb", such as a thumbnails folder, is
	 * skipped.
	 */
	void scanDcimFolders() {
		
		File dcimParent = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        
        File[] children = dcimParent.listFiles();
        // listFiles returns null when the folder is missing or unreadable.
        if (children == null) { return; }
        
        for (File child : children) {
        	if (!child.isDirectory()) {continue;}
        	
        	boolean isExcluded = child.getAbsolutePath().contains("thumb");
        	if (isExcluded) {continue;}
        	
        	if (child.exists()) {
        		scanFolder(child);
        	}
        }
	}
	
	// collects every JPG in the folder that carries a GPS position
	void scanFolder(File file) {
		if (!file.isDirectory()) {return;}
		
		final File originalFile = file;		
		// The array returned by listFiles is discarded. The filter is used for its side effect of
		// reading each file's EXIF data and appending the matches.
		file.listFiles(new FilenameFilter() {					
			
			@Override
			public boolean accept(File dir, String filename) {
				
				// After onDestroy cancels the task, the remaining names are rejected without any
				// EXIF reads, so the scan ends quickly.
				if (scanTask.isCancelled()) {
					return false;
				}
				
				// The match ignores case, so "img.jpg" is accepted, but ".jpeg" files are not.
				if (!filename.toUpperCase().endsWith(".JPG")) {
					return false;
				}
				
				String photoFile = originalFile.getAbsolutePath() + "/" + filename;
				boolean hasGPSInfo = GeoUtils.getExifLocation(photoFile) != null;
				
				if (hasGPSInfo)
					photoFiles.add(new File(photoFile));						
				
				return hasGPSInfo;
			}							
		});
	}
	
	void scanSecondaryStorage() {
		
		// Secondary storage is read from the environment variable only on API 22 and below. Above
		// that, the scan covers primary storage alone.
		if (Build.VERSION.SDK_INT > 22) {
			return;
		}
		
		String secStorePath = System.getenv("SECONDARY_STORAGE");
		
		DebugLog.logIfEnabled(TAG, "secStorePath:" + secStorePath);
		
		if (secStorePath == null) {
			return;
		}
		
		// An unmounted card is skipped before its DCIM folder is touched.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(new File(secStorePath)))) {
			return;
		}
		
		File dcimParent = new File(secStorePath + "/" + Environment.DIRECTORY_DCIM);
		if (!dcimParent.exists()) {
			return;
		}
		
        File[] children = dcimParent.listFiles();
        if (children == null) { return; }
        
        for (File child : children) {
        	if (!child.isDirectory()) {continue;}
        	
        	boolean isExcluded = child.getAbsolutePath().contains("thumb");
        	if (isExcluded) {continue;}
        	
        	if (child.exists()) {
        		scanFolder(child);
        	}
        }
	}	

	@Override
	public void onPrepareLayout() {
		super.onPrepareLayout();
		gridView = (GridView) findViewById(R.id.gridview);
		hintText = (TextView) findViewById(R.id.hintText);
		loadingLayout = (LinearLayout) findViewById(R.id.gps_photo_loading);
		flipper = (ViewFlipper) findViewById(R.id.viewFlipper);
	};
	
	/**
	 * flipper must already be assigned by onPrepareLayout before setChildView is called here. The
	 * thumbnail width is computed before loadPhotos so that the adapter gets it. The placeholder
	 * is shown first, then loadPhotos switches to loading or content.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		computeThumbWidth();
 		restoreState(savedInstanceState);
 		 		
 		setChildView(CHILD_PLACEHOLDER);
		loadPhotos();
	};

	@Override
	public void setupListeners() {
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View v,
					int position, long id) {

				// The cast assumes the adapter tagged each grid cell with its file path as a
				// String.
				final String filePath = (String) v.getTag();
				boolean hasCurrentLocation = GeoUtils.isLocationInRange(filePath);
				
				if (hasCurrentLocation) {
					
					String filename = new File(filePath).getName();
					Intent infoIntent = UIInfoLocationOrGPSPhotoInfo.createIntent(UIInfoGPSPhoto.this, UIInfoLocationOrGPSPhotoInfo.class, filePath, filename);
					startActivity(infoIntent);
				}
				else {
					showOutOfRangeMessage();
				}
			}
		});
		
	};
	
	/**
	 * For example, a 1080-pixel-wide display gives 1080 / 3.1 = 348.38, which truncates to 348.
	 * Three cells then take 1044 pixels, leaving room for spacing.
	 */
	void computeThumbWidth() {
		// basically 3 items per row
		float div = 3.1F;
		
		int displayWidth = getResources().getDisplayMetrics().widthPixels;
		int displayWidthForThumb = (int) ((float) displayWidth / div);
		thumbWidth = displayWidthForThumb; 
	}
	
	public void setChildView(int index) {
		flipper.setDisplayedChild(index);
	}
	
	void showOutOfRangeMessage() {
		GeoUtils.showToast(this, R.string.photo_gps_location_is_out_of_range);
	}

	@Override
	public int getLayoutId() {
		return R.layout.info_gps_photo;
	}

	@Override
	public String getScreenName() {
		return getString(R.string.ga_page_view_gps_photo_list);
	}

	@Override
	protected void readExtras(Bundle savedInstanceState) {
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// restoreState expects this object back as an ArrayList<File>. A list that is still
		// being filled is not handed over, so the new activity scans again.
		if (scanTask.getStatus() == AsyncTask.Status.RUNNING) {
			return null;
		}
		return photoFiles;
	}

	@Override
	protected void onDestroy() {
		// With cancel(false) the thread is not interrupted. The filter in scanFolder instead polls
		// isCancelled and stops accepting files.
		scanTask.cancel(false);
		super.onDestroy();
	}
	
	
}
