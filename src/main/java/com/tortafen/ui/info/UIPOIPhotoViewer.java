/*
 * Shows a POI's photos as a swipeable pager with one page per photo, a counter in the title, and a
 * tap that toggles an info bar. Photos arrive in one of two ways. Either readExtras takes a list
 * from the intent, or fetchPhotosIfNeeded starts a PhotoFetchTask whose callback delivers the full
 * list. Both paths end in setPhotos, which builds the PhotoPagerAdapter on the first non-null list
 * and afterwards only swaps that adapter's data. setPhotos uses photoPager, so it depends on
 * onPrepareLayout having looked the pager up before onCreate calls it. The page-change listener is
 * attached in isGuideUnavailable, and its only job is to refresh the title.
 */
package com.tortafen.ui.info;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseActivity;
import app.support.PhotoCallback;
import app.support.PhotoFetchTask;
import app.res.ResId;
import app.res.ResLayout;
import app.res.StringIds;
import app.util.AppUtils;
import app.util.ImageTransformer;
import app.util.ItemBitmapHelper;

import com.tortafen.model.POIPhotoResult;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class UIPOIPhotoViewer extends BaseActivity {

	/**
	 * Builds one page view per PhotoData entry. The list is held by reference, so the outer class
	 * makes new photos visible by calling setData and then notifyDataSetChanged.
	 */
	private class PhotoPagerAdapter extends PagerAdapter {
	 
	    Context context;
	    ArrayList data = null;
	 
	    public PhotoPagerAdapter(Context context,ArrayList data) {
	        this.context = context;
	        setData(data);
	    }
	 
	    /**
	     * instantiateItem returns the page layout itself as the key, so taking that view out of
	     * the pager is the whole teardown.
	     */
	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	        ((ViewPager) container).removeView((RelativeLayout) object);
	        
	    }
	    
	    @Override 
	    public int getCount() {
	    	
	            // A null list gives zero pages, so the pager stays empty until setData supplies
	            // entries.
	            return (data != null) ? data.size(): 0;
	    
	    }
	 
	    public void setData(ArrayList data) {
	    		
	    		this.data = data;
	        
	    	
	    }
	    
	    
	    @Override
	    public Object instantiateItem(ViewGroup container, int position) {
	  
	    	// Every page inflates a fresh layout, so no view is reused between positions.
	    	RelativeLayout item = (RelativeLayout) ItemBitmapHelper.inflateLayout(context,ResLayout.photo_viewer_item);  
	    	
	        ImageView photoImageView = (ImageView) item.findViewById(ResId.photo_image);  
	        TextView remarksTxt = (TextView) item.findViewById(ResId.photo_remarks);
	        TextView remarksTxt2 = (TextView) item.findViewById(ResId.photo_remarks_secondary);
	        TextView dateUserName = (TextView) item.findViewById(ResId.photo_user_name);
	        TextView date = (TextView) item.findViewById(ResId.photo_time);
	        
            // These are copied into final locals so the click listener below can capture them.
            final RelativeLayout l = (RelativeLayout)item.findViewById(ResId.photo_info_bar);
	        final TextView fDate = date;
	        final TextView fDateUserName = dateUserName;
	        
	        // A null entry still gets an empty page, because the layout is added to the container
	        // after this block either way.
	        POIPhotoResult.PhotoData photo_data = (POIPhotoResult.PhotoData) data.get(position);
	        
	        if(photo_data != null){
	        	
	        	// tapping the photo toggles the info overlay and the action bar
	        	photoImageView.setOnClickListener(new View.OnClickListener(){

	        		public void onClick(View v) {
	        			
	        			// Only VISIBLE and INVISIBLE are handled, so a GONE bar ignores taps.
	        			// Hiding sets the bar to INVISIBLE rather than GONE, which is what lets
	        			// the next tap reach the second case.
	        			int visibility = l.getVisibility();
	        			ActionBar ab = getActionBar();
	        			switch(visibility){
	        				case View.VISIBLE:
	        					
	        					l.setVisibility(View.INVISIBLE);
	        					fDate.setVisibility(View.GONE);
	        					fDateUserName.setVisibility(View.GONE);
	        					ab.hide();
	        					
	        					break;
	        				case View.INVISIBLE:
	        					
	        					l.setVisibility(View.VISIBLE);
	        					fDate.setVisibility(View.VISIBLE);
	        					fDateUserName.setVisibility(View.VISIBLE);
	        					ab.show();
	        					
	        					break;
	        			}
	        			
	        		}
	        		
	        	});
	        	
	        	// The large-image URL has its host rewritten before ImageTransformer loads it into
	        	// this page's ImageView off the main thread.
	        	String url = AppUtils.replaceServerHost(photo_data.getImgUrlLarge());
	        	
				ImageTransformer task = new ImageTransformer(UIPOIPhotoViewer.this, photoImageView, url);
				
				task.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{});
				
	            date.setText(photo_data.getTime());
	            dateUserName.setText(photo_data.getUserName());
	        	
	        	// Both remark views show the same text, and only when it is non-empty. Otherwise
	        	// they are set to GONE so they take no layout space.
	        	if(photo_data.getRemarks() != null && !photo_data.getRemarks().equals("")){
	        		remarksTxt.setVisibility(View.VISIBLE);
	        		remarksTxt2.setVisibility(View.VISIBLE);
	        		remarksTxt.setText(photo_data.getRemarks());
	        		remarksTxt2.setText(photo_data.getRemarks());
	        	}else{
	        		remarksTxt.setVisibility(View.GONE);
	        		remarksTxt2.setVisibility(View.GONE);
	        	}
	        }
	 
	        ((ViewPager) container).addView(item, 0);
	 
	        return item;
	    }
	 
	    @Override
	    public boolean isViewFromObject(View view, Object object) {
	    	
	        // Pages are keyed by their own view, so a plain identity comparison is enough.
	        return view == ((RelativeLayout) object);
	    }
	    
	}
	
	/**
	 * Sends no photo list. With this intent, pages appear only after fetchPhotosIfNeeded loads
	 * them, which happens when photoMaxCount is above 10 or fromTrip is true.
	 */
	public static Intent createIntent(Activity activity, String ubCode, int photoIndex, int photoMaxCount, boolean fromTrip) {
		Intent intent = new Intent(activity, UIPOIPhotoViewer.class);
		intent.putExtra("photo_ubcode", ubCode);
		intent.putExtra("photo_index", photoIndex);
		intent.putExtra("photo_max_count", photoMaxCount);
		intent.putExtra("photo_from_trip", fromTrip);
		return intent;
	}
	
	/**
	 * Passes an already loaded list so that setPhotos can fill the pager in onCreate. No trip flag
	 * is written, so readExtras falls back to false.
	 */
	public static Intent createIntentWithPhotos(Activity activity, ArrayList photoDatas, String ubCode, int photoMaxCount, int index) {
		Intent intent = new Intent(activity, UIPOIPhotoViewer.class);
		intent.putExtra("mPhotoDatas", photoDatas);
		intent.putExtra("photo_index", index);
		intent.putExtra("photo_max_count", photoMaxCount);
		intent.putExtra("photo_ubcode", ubCode);
		return intent;
	}
	
	ArrayList photoDatas;
	
	/**
	 * readExtras overwrites both fields, using -1 when the extra is missing. A photoIndex of -1
	 * skips the initial page selection.
	 */
	int photoIndex = 0;
	int maxPhotoCount = 0;
	String ubCode;
	PhotoFetchTask photoLoadTask;
	boolean fromTrip = false;

	ViewPager photoPager;

	PhotoPagerAdapter adapter;
	
	// loads the full photo list when more photos exist than were passed in, or when opened from a trip
	private void fetchPhotosIfNeeded() {
		if(ubCode == null) {
			return;
		}

    	if(maxPhotoCount > 10 || fromTrip) {
    		this.photoLoadTask = new PhotoFetchTask(this, ubCode, maxPhotoCount, new PhotoCallback() {
				
				public void onPhotosLoaded(ArrayList photos) {
					// The callback result is copied into a new list, and setPhotos then replaces
					// the adapter's data with it.
					photoDatas = new ArrayList(photos);
					setPhotos(photoDatas);
				}
			});
			
			photoLoadTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{});
    	}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// The list from the extras is shown first. When it is null, setPhotos returns early and
		// the pager stays empty until a fetch delivers data.
		setPhotos(photoDatas);

		fetchPhotosIfNeeded();
		
	}
	
	@Override
	public String getScreenName() {
		return getString(StringIds.photo_viewer_screen_name);
	}
	
	@Override
	public int getLayoutId() {
		
		return ResLayout.photo_viewer;
	}
	
	@Override
	public void onPrepareLayout() {
		
		super.onPrepareLayout();
		
		photoPager	= (ViewPager) findViewById(ResId.photo_pager);
		
	}
	
	@Override
	public void readExtras(Bundle extras){
	
		photoDatas	= extras.getParcelableArrayList("mPhotoDatas");
		photoIndex  = extras.getInt("photo_index", -1);
		maxPhotoCount = extras.getInt("photo_max_count", -1);
		ubCode = extras.getString("photo_ubcode", null);
		fromTrip = extras.getBoolean("photo_from_trip", false);
		
	}
	
	@Override
	protected void onStop() {
	
		super.onStop();
		
		// Cleared on stop and restored from the intent in onStart.
		fromTrip = false;
		
	}
	
	@Override
	protected void onStart() {
	
		super.onStart();
		
		fromTrip = getIntent().getBooleanExtra("photo_from_trip", false);
		
	}
	
	@Override
	protected void onDestroy() {
	
		// An in-flight fetch is cancelled with interruption allowed before the activity is torn
		// down.
		if (photoLoadTask != null) {
			photoLoadTask.cancel(true);
		}
		super.onDestroy();
		
	}
	
	void selectInitialPage() {
		// -1 is the readExtras default, so without an index the pager stays on its first page.
		if( photoIndex != -1 ){
			
			photoPager.setCurrentItem(photoIndex);
			
		}
	}
	
	@Override
	public void isGuideUnavailable() {
		
		photoPager.setOnPageChangeListener(pageChangeListener);
	}

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		public void onPageSelected(int position) {
			updateTitle(position);
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int arg0) {
		}
	};
	
	void updateTitle(int position) {
		// For example, with fromTrip set, 5 loaded photos and position 2, the title ends in
		// "(3/5)". Otherwise the denominator is maxPhotoCount: position 2 with a count of 25 gives
		// "(3/25)", however many photos are loaded.
		int photoCount = photoDatas != null ? photoDatas.size() : 0;
		String title = getString(StringIds.photo_viewer_title);
		
		if(fromTrip) {
			title += " (" + (position+1) + "/" + photoCount+ ")";
			
		} else {
			title += " (" + (position+1) + "/" + maxPhotoCount + ")";
		}
		setTitle(title);
	}
	
	void setPhotos(ArrayList photoDatas) {
		if(null == photoDatas) {
			return;
		}
		
		this.photoDatas = photoDatas;
		
		// Only the first non-null list creates the adapter and selects the initial page. Later
		// lists, such as a fetch result, just swap the data, so the current page is kept.
		if (null == adapter) {
			this.adapter = new PhotoPagerAdapter(this, photoDatas);
			
			photoPager.setAdapter(adapter);
			
			selectInitialPage();
		} else {
			adapter.setData(photoDatas);
			adapter.notifyDataSetChanged();
		}
		
		// The title is computed from photoIndex, not from the pager's current item. A photoIndex
		// of -1 therefore shows "(0/…)" until the first page change.
		updateTitle(this.photoIndex);
	}
}
