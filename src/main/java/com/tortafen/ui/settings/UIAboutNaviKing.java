/*
 * Shows an about screen whose logo image depends on a device check, and opens the declaration
 * screen from a button handler. Views are looked up in onPrepareLayout, so logoView can only be
 * used after that call; isGuideUnavailable then attaches a click listener to the logo that does
 * nothing.
 */
package com.tortafen.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import app.base.BaseActivity;
import app.res.ResDrawable;
import app.res.ResId;
import app.res.ResLayout;
import app.res.ResourceIds4;
import com.tortafen.utility.device.DeviceChecker;

public class UIAboutNaviKing extends BaseActivity{
	// ===========================================================
	// Fields
	// ===========================================================

	ImageView logoView;
	Button declareButton;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMenuMode(0);
	}

	@Override
	protected void readExtras(Bundle extras) {

	}

	@Override
	public void onPrepareLayout()
	{
		super.onPrepareLayout();
		
		logoView 		= (ImageView)findViewById(ResId.ABOUT_LOGO);
		declareButton 	= (Button)	 findViewById(ResId.ABOUT_DECLARE_BUTTON);
			
		int resId;
		// isNaviKinga6 picks the logo drawable; any device for which it returns false gets the
		// default logo.
		if(DeviceChecker.isNaviKinga6(this))
			resId = ResDrawable.LOGO_A6;
		else
			resId = ResDrawable.LOGO_DEFAULT; 
		logoView.setImageResource(resId);
		
	}
	
	@Override
	public void isGuideUnavailable() {
		logoView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
			}
		});
		
	}
	
	
	/**
	 * Takes a View, the signature Android needs for a handler named in a layout's onClick
	 * attribute; it starts the declaration screen on top of this one.
	 */
	public void btnOnClickDeclare(View v){
		startActivity(new Intent(this, UIAboutNaviKingDeclare.class));
	}
	
	@Override
	public int getLayoutId()
	{
		return ResLayout.ABOUT;
	}

	@Override
	public String getScreenName()
	{
		return getString(ResourceIds4.ABOUT_SCREEN_NAME);
	}
}
