/*
 * Lists road-rescue shops for one request type taken from the launching intent. readExtras, called
 * from onPrepareLayout, fills the fields that every later step reads, and setupViewsByRequestType
 * then sets the hint and analytics screen. onCreate either fetches fresh data on a background
 * scheduler or, offline, shows the cached response. Cached and fresh data both go through
 * populateList, which sorts the shops by name and then either keeps only the brand-named shop or
 * lifts the user's car brand into a list header before binding CarListAdapter. Each row or header
 * link opens the shop's URL in the in-app browser.
 */
package com.tortafen.ui.carService.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.base.BaseActivity;
import app.carservice2.CarInfoStore;
import app.res.ResDrawable;
import app.res.ResId;
import app.res.ResLayout;
import app.res.ResourceIds4;
import app.scheduler.SchedulerHolder;
import app.store2.ShopInfo;
import app.text.DeviceInfo2;
import app.util.AnalyticsScreenTracker;
import app.util.AppSettings;
import app.util.AppUtils;
import app.util.DialogFactory;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.tortafen.model.parse.GetCarInformationParse;
import com.tortafen.ui.info.UIBrowser;
import com.tortafen.utility.device.DeviceChecker;
import com.tortafen.web.AccessTokenManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;

import io.reactivex.Observable;
import telematics.TelematicsApi;
import network.post.CarBrandWebPost;
import roadassist.RoadAssistanceParse;

public class UiCarRescueListActivity extends BaseActivity {
    /**
     * requestType selects the API query, the cache slot, the hint text and the list filtering.
     */
    String title, requestType, brand;
    ListView listView;
	TextView hintView;

    /**
     * The adapter keeps the list it is given without copying it, which is the sorted and filtered
     * list from refreshCarListContent.
     */
    class CarListAdapter extends BaseAdapter {

        Context context;
        ArrayList items = new ArrayList<ShopInfo>();

        CarListAdapter( Context context, ArrayList items ) {

            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {

            // A null list counts as empty, so the ListView shows no rows instead of failing.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem( int position ) {

            return items.get( position );
        }

        @Override
        public long getItemId( int position ) {

            return 0;
        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent ) {

            // Rows are recycled, so every field below, including the link's visibility and
            // listener, is reset on each bind; otherwise a reused row could keep the previous
            // shop's link.
            if ( convertView == null )
                convertView = View.inflate( context, getLayoutRes(), null );
            ShopInfo shopInfo = ( ShopInfo ) getItem( position );
            loadImage( ( ImageView ) convertView.findViewById( ResId.cf ), shopInfo.getLogoUrl() );
            TextView nameText = ( ( TextView ) convertView.findViewById( ResId.df ) );
            TextView telText = ( ( TextView ) convertView.findViewById( ResId.bf ) );
            ImageView link = ( ( ImageView ) convertView.findViewById( ResId.H8 ) );
            nameText.setText( shopInfo.getName() );
            telText.setText( shopInfo.getTel() );

            // INVISIBLE rather than GONE keeps the icon's space, so rows without a URL keep the
            // same layout.
            if ( DeviceInfo2.isValid( shopInfo.getUrl() ) ) {
                link.setVisibility( View.VISIBLE );
                link.setOnClickListener( v->onLinkClick( shopInfo, v ) );
            } else
                link.setVisibility( View.INVISIBLE );

            return convertView;
        }

        private void onLinkClick( ShopInfo shopInfo, View v ) {

            openBrowser( shopInfo.getUrl(), shopInfo.getName() );
        }

        private void loadImage( ImageView imageView, String url ) {

            // An IllegalArgumentException from the image loader is printed and swallowed, so the
            // row is still returned.
            try {
                AppUtils.loadImage( UiCarRescueListActivity.this, imageView, url, ResDrawable.i );
            } catch ( IllegalArgumentException ie ) {
                ie.printStackTrace();
            }
        }

        private int getLayoutRes() {
            return ResLayout.U;
        }
    }


    /**
     * These three keys must match the ones read in readExtras; a key under any other name would
     * arrive there as an empty string.
     */
    public static Intent createIntent( Context context, String title, String requestType, String brand ) {

        Intent intent = new Intent( context, UiCarRescueListActivity.class );
        intent.putExtra( "bundle_title_name", title );
        intent.putExtra( "bundle_request_type_name", requestType );
        intent.putExtra( "bundle_request_car_brand", brand );
        return intent;
    }

    /**
     * Runs on the computation scheduler, so the blocking API call stays off the main thread. It
     * emits one parsed response, which may be null or unsuccessful, and Observable.create passes
     * any exception it throws to onError.
     */
    private void fetchData( ObservableEmitter onFetchData ) {

    	CarBrandWebPost post = new CarBrandWebPost(requestType, brand);
		post.setPassCode("");
		TelematicsApi api = new TelematicsApi(new AccessTokenManager.TokenRequestExecutor());
		RoadAssistanceParse parser = api.getRoadAssistance(this, post);
		onFetchData.onNext(parser);
    }

    private void requestData() {

        showCancelableProgress();

        // onSubscribe runs on the calling thread as soon as subscribe is called, before the
        // background fetch returns. The cached list therefore shows first and is then replaced
        // through onNext on the main thread.
        Observable.create( this::fetchData )
                .subscribeOn( SchedulerHolder.getComputationScheduler() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( new Observer() {

                    @Override
                    public void onSubscribe( Disposable d ) {

                        // Show the cached list while the request is running
                        RoadAssistanceParse data = readCachedResponse();
                        // A missing or unreadable cache gives null, which leaves the list empty
                        // until the response arrives.
                        if ( data != null )
                            populateList( data.getShops() );
                    }

                    @Override
                    public void onNext( Object o ) {

                        handleResponse( ( RoadAssistanceParse ) o );
                    }

                    @Override
                    public void onError( Throwable e ) {

                        // The callback can arrive after the activity has begun finishing; this
                        // guard keeps it from showing a toast or touching views at that point.
                        if ( isFinishing() )
                            return;

                        showError();
                        dismissProgress();
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void handleResponse( RoadAssistanceParse data ) {

                        if ( isFinishing() )
                            return;

                        // Only a successful response overwrites the cache, so a failed request
                        // keeps the last good list for the next offline start.
                        if ( data != null && data.isSuccess() ) {
                            saveRawResponse( data.getRawData() );
                            populateList( data.getShops() );
                        } else
                            showError();

                        dismissProgress();
                    }

                    private void saveRawResponse( String rawData ) {

                        // The cache is keyed by requestType, so each category keeps its own last
                        // response.
                        AppSettings.CarRescueListCache.setCarRescueList( UiCarRescueListActivity.this, requestType, rawData );
                    }

                    private void showError() {

                        showToastRes( ResourceIds4.J8 );
                    }
                } );
    }
    private void updateTitle() {

        setTitle( title );
    }

    /**
     * This can run twice per request, once for cached data and once for fresh data. A null or
     * empty list returns early and leaves any adapter already set in place.
     */
    private void populateList( ArrayList<ShopInfo> shopInfos ) {

        if ( isFinishing() )
            return;

        if ( shopInfos == null || shopInfos.isEmpty() )
            return;

        shopInfos = refreshCarListContent(shopInfos);
        CarListAdapter carListAdapter = new CarListAdapter( this, shopInfos );
        listView.setAdapter( carListAdapter );
    }

    private ArrayList<ShopInfo> refreshCarListContent(ArrayList<ShopInfo> shopInfos) {
        // Sorting always comes first. The brand filter applies only to OriginalCar on a device
        // that passes the DeviceChecker check; every other case goes to promoteBrandHeader.
        boolean isOriginalCar = requestType.equals("OriginalCar");
        boolean isLuxgenBrand = isOriginalCar && DeviceChecker.isLuxgenMotor(this);

        shopInfos = sortByName(shopInfos);

        if(isOriginalCar && isLuxgenBrand){
            shopInfos = filterByBrand(shopInfos, "LUXGEN");
        } else {
            shopInfos = promoteBrandHeader(shopInfos);
        }
        return shopInfos;
    }

    private ArrayList<ShopInfo> sortByName(ArrayList<ShopInfo> shopInfos) {
        // Sorts the given list in place, ignoring case: "beta", "Alpha" becomes "Alpha", "beta".
        Collections.sort(shopInfos, (o1, o2) -> compareByName(o1, o2));
        return shopInfos;
    }
    private static int compareByName(ShopInfo o1, ShopInfo o2) {
        return o1.getName().compareToIgnoreCase(o2.getName());
    }

    private RoadAssistanceParse readCachedResponse() {

        // Returns null when DeviceInfo2.isValid rejects the stored string or when the parser
        // throws; otherwise it returns the parsed cache for the current requestType.
        String cachedResponse = AppSettings.CarRescueListCache.getCarRescueList( this, requestType );

        if ( !DeviceInfo2.isValid( cachedResponse ) )
            return null;

        try {

            return new RoadAssistanceParse( cachedResponse );
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        return null;
    }

    public void openBrowser( String url, String title ) {

        Intent intent = UIBrowser.createIntent( this, title, url, false, false );
        startActivity( intent );
    }

    private void onDetailClick( final ShopInfo shopInfo, View v ) {

        openBrowser( shopInfo.getUrl(), shopInfo.getName() );
    }

    public void addHeader( final ShopInfo shopInfo ) {

        // The list is passed only to supply layout parameters; attachToRoot is false because
        // addHeaderView attaches the view itself.
        View header = ( ViewGroup ) getLayoutInflater().inflate( ResLayout.V2, listView, false );
        TextView name = ( TextView ) header.findViewById( ResId.df );
        TextView tel = ( TextView ) header.findViewById( ResId.bf );
        ImageView link = ( ImageView ) header.findViewById( ResId.H8 );
        AppUtils.loadImage( this, ( ImageView ) header.findViewById( ResId.cf ), shopInfo.getLogoUrl(), 0 );
        name.setText( shopInfo.getName() );
        tel.setText( shopInfo.getTel() );

        if ( DeviceInfo2.isValid( shopInfo.getUrl() ) ) {
            link.setVisibility( View.VISIBLE );
            link.setOnClickListener( v->onDetailClick( shopInfo, v ) );
        } else
            link.setVisibility( View.INVISIBLE );

        // The header is selectable, has no data object, and its link icon carries its own click
        // listener.
        listView.addHeaderView( header, null, true );
    }

    /**
     * Only OriginalCar and Credit show the hint. Those two also share one analytics screen name,
     * and every other type logs another.
     */
    public void setupViewsByRequestType() {
        String activityName = getClass().getSimpleName();
    	boolean isOriginal = requestType.equals("OriginalCar");
		boolean isCard = requestType.equals("Credit");
		
		if(isOriginal) {
			hintView.setVisibility(View.VISIBLE);
	    	hintView.setText(getResources().getString( ResourceIds4.F5 ));

			AnalyticsScreenTracker.INSTANCE.trackScreen(getApplication(), activityName, getString(ResourceIds4.G5));
		} else if(isCard) {
			hintView.setVisibility(View.VISIBLE);
	    	hintView.setText(getResources().getString( ResourceIds4.Ra ));
			// The notice dialog appears on every visit until the user confirms with the box
			// ticked.
			if(!AppSettings.isCreditCardRescueMsgShown(this)) {
				showNoticeDialog();
			}
			AnalyticsScreenTracker.INSTANCE.trackScreen(getApplication(), activityName, getString(ResourceIds4.G5));
		} else {
			hintView.setVisibility(View.GONE);

			AnalyticsScreenTracker.INSTANCE.trackScreen(getApplication(), activityName, getString(ResourceIds4.I5));
		}
    }
    
    private void showNoticeDialog() {
		final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		final View dialogViewLayout = LayoutInflater.from(this).inflate(ResLayout.U2, null);
		final CheckBox checkBox = (CheckBox) dialogViewLayout.findViewById(ResId.n4);
	    dialog.setTitle(getString(ResourceIds4.Qa));
		dialog.setPositiveButton(getString( ResourceIds4.Pa ), (dialog1, which) -> onDialogConfirm(checkBox, dialog1, which));

		dialog.setView(dialogViewLayout);
		dialog.show();
	}

	/**
	 * The preference is written only when the box is checked; confirming without it just closes
	 * the dialog, so it shows again next time.
	 */
	private void onDialogConfirm(CheckBox checkBox, DialogInterface dialog, int which) {
		if(checkBox.isChecked()) {
			AppSettings.setCreditCardRescueMsg(UiCarRescueListActivity.this, true);
		}
		dialog.dismiss();
	}

    @Override
    public void onPrepareLayout() {

        listView = ( ListView ) findViewById( ResId.Ze );
        hintView = ( TextView ) findViewById(ResId.af);

        // Extras must be read before setupViewsByRequestType, because that method calls
        // requestType.equals.
        readExtras( getIntent().getExtras() );
        setupViewsByRequestType();
    }

    @Override
    protected void readExtras( Bundle extras ) {

        if ( extras == null )
            return;

        // Missing keys default to an empty string; a null bundle leaves all three fields
        // unchanged.
        title = extras.getString( "bundle_title_name", "" );
        requestType = extras.getString( "bundle_request_type_name", "" );
        brand = extras.getString( "bundle_request_car_brand", "" );
    }

    @Override
    public int getLayoutId() {

        return ResLayout.e;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {

        super.onCreate( savedInstanceState );

        // requestType must already be set here, since both the fetch and the cache read depend on
        // it. When offline with no usable cache, a warning dialog is shown and the list stays
        // empty.
        if ( getApp().isNetworkAvailable() )
            requestData();
        else {
            RoadAssistanceParse shopInfos = readCachedResponse();

            if ( shopInfos != null )
                populateList( shopInfos.getShops() );
            else
                DialogFactory.createWarningDialog( this ).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {

        MenuItem menuItem = menu.findItem( ResId.i);
		if (menuItem != null) {
			menuItem.setVisible(false);
		}
        return true;
    }


    @Override
    protected void onResume() {

        super.onResume();

        // The title stored by readExtras is applied again on every resume.
        updateTitle();
    }

    @Override
    public void isGuideUnavailable() {


    }

    /**
     * Builds a new list of shops whose upper-cased name exactly equals the upper-cased brand.
     * String.valueOf turns a null name into the text "null" instead of throwing. For brand "abc"
     * and names "Abc" and "ABC Motors", only "Abc" is kept.
     */
    public ArrayList filterByBrand(ArrayList<ShopInfo> shopInfos, String brand) {
    	if ( shopInfos == null || shopInfos.isEmpty() )
    		return shopInfos;
    	
    	brand = brand.toUpperCase();
    	ArrayList newlist = new ArrayList<ShopInfo>();
        for( int i = 0; i < shopInfos.size(); i++ ) {
        	if(String.valueOf(shopInfos.get(i).getName()).toUpperCase().equals(brand)){
        		newlist.add(shopInfos.get(i));
            }
        }
        return newlist;
    }
    
    // Moves the shop matching the user's car brand out of the list into the list header
    public ArrayList promoteBrandHeader( ArrayList<ShopInfo> shopInfos ) {
        
        if ( shopInfos == null || shopInfos.isEmpty() )
            return shopInfos;
        
        // The car's brand comes from stored car information and is compared upper-cased; a null
        // brand becomes an empty string.
        GetCarInformationParse mCarInfoParse = new GetCarInformationParse( CarInfoStore.getCarInformation( this ) );
        
        String carMaker = mCarInfoParse.getBrand() != null ? 
        		String.valueOf(mCarInfoParse.getBrand()).toUpperCase() : "";
        // Only the first matching shop is used, and the loop returns right after removing it, so
        // the index shift from remove never matters. For [A, B, C] with car brand "b", the header
        // shows B and the list becomes [A, C].
        for( int i = 0; i < shopInfos.size(); i++ ) {
            if(String.valueOf(shopInfos.get(i).getName()).toUpperCase().equals(carMaker)){
                // When populateList runs a second time (cached, then fresh data), a header already
                // exists. No duplicate is added, but the match is still removed from the rows.
                if(listView.getHeaderViewsCount() == 0){
                    addHeader( shopInfos.get( i ) );
                }
            	shopInfos.remove(i);
        		return shopInfos;
            }
        }

        return shopInfos;
    }
}
