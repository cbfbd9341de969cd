/*
 * Shows three road-rescue categories, one per button; each click opens UiCarRescueListActivity
 * with a title from resources, a request-type string and a brand, then logs an analytics event.
 * onPrepareLayout looks up the three buttons before bindClickListeners attaches the handlers, so
 * that order is required. The options menu hides one item when it is present.
 */
package com.tortafen.ui.carService.service;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import app.base.BaseActivity;
import app.res.ResId;
import app.res.ResLayout;
import app.res.ResourceIds4;
import app.util.AnalyticsLogger;

import com.tortafen.utility.device.DeviceChecker;

public class CarRescueActivity extends BaseActivity{

    Button originalCarButton, creditButton, companyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate( savedInstanceState );
    }
    
    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        
        // The lookup can return null, so the item is hidden only when this menu contains it;
        // returning true still shows the rest of the menu.
        MenuItem menuItem = menu.findItem( ResId.i);
		if (menuItem != null) {
			menuItem.setVisible(false);
		}
        return true;
    }
    
    @Override
    public void onPrepareLayout() {
        
        originalCarButton = ( Button ) findViewById( ResId.J3 );
        creditButton = ( Button ) findViewById( ResId.p4 );
        companyButton = ( Button ) findViewById( ResId.gj );

        // The listeners dereference the button fields, so binding must come after the findViewById
        // lookups above.
        bindClickListeners();
    }
    private void onOriginalCarClick( View v ) {
        
    	String title = getResources().getString( ResourceIds4.C7 );
    	// UiCarRescueListActivity compares these strings exactly: OriginalCar and Credit get their
    	// own hint and handling, and any other value falls to its default branch.
    	String requestType = "OriginalCar";
        String brand =  "";
        // The brand stays empty unless the DeviceChecker check passes; the list screen sends it
        // with the road-assistance request.
        if(DeviceChecker.isLuxgenMotor(this)){
            brand = "LUXGEN";
        }
    	startActivity( UiCarRescueListActivity.createIntent(this, title , requestType, brand));
    	
    	// All three buttons log under the same first id and differ only in the last one.
    	AnalyticsLogger.logResourceEvent(this, ResourceIds4.I4, ResourceIds4.w4);
    }
    private void onCreditClick( View v ) {
        
    	String title = getResources().getString( ResourceIds4.D7 );
    	String requestType = "Credit";
        String brand = "";
    	startActivity( UiCarRescueListActivity.createIntent(this, title , requestType, brand ));
    	
    	AnalyticsLogger.logResourceEvent(this, ResourceIds4.I4, ResourceIds4.x4);
    }
    private void onCompanyClick( View v ) {
        
    	String title = getResources().getString( ResourceIds4.E7 );
    	String requestType = "Company";
        String brand = "";
    	startActivity( UiCarRescueListActivity.createIntent(this, title , requestType, brand));
    	
    	AnalyticsLogger.logResourceEvent(this, ResourceIds4.I4, ResourceIds4.y4);
    }
    
    public void bindClickListeners() {
        
        originalCarButton.setOnClickListener( v -> onOriginalCarClick( v ) );
        creditButton.setOnClickListener( v -> onCreditClick( v ) );
        companyButton.setOnClickListener( v -> onCompanyClick( v ) );
    }
    
    @Override
    protected void readExtras( Bundle extras ) {
        
    }

    @Override
    public int getLayoutId() {
    
        return ResLayout.d;
    }

    @Override
    public void isGuideUnavailable() {
    
        
    }
}
