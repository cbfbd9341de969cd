/*
 * Shows a declaration screen whose title and text are chosen in onCreate from three cases: a
 * device passing isNaviKinga6 that has an IMEI, split further by SIM status, versus every other
 * device.
 */
package com.tortafen.ui.settings;

import android.os.Bundle;
import android.widget.TextView;

import app.base.BaseActivity;
import app.res.ResId;
import app.res.ResLayout;
import app.res.ResourceIds4;
import com.tortafen.domain.repository.A6HardwareDataSource;
import com.tortafen.utility.device.DeviceChecker;
import com.tortafen.utility.device.DeviceUtility;

public class UIAboutNaviKingDeclare extends BaseActivity{
	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMenuMode(0);
		
		TextView priceDeclaration= (TextView) findViewById(ResId.DECLARE_TEXT);
		
		// The non-IMEI branch and the non-A6 branch set the same plain title and text; only the
		// hardware path differs.
		if (DeviceChecker.isNaviKinga6(this)) {
			if(DeviceUtility.getDeviceInfo().hasImei(this)){
				setTitle(getString(ResourceIds4.DECLARE_TITLE_HARDWARE));
				// Only the exact string "0" selects the state-zero text; any other status,
				// including null, falls to the hardware text, and calling equals on the literal
				// cannot throw on null.
				if("0".equals(A6HardwareDataSource.Companion.getSimStore().getSimStatus(this)))
					priceDeclaration.setText(ResourceIds4.DECLARE_TEXT_HARDWARE_STATE_ZERO);
				else
					priceDeclaration.setText(ResourceIds4.DECLARE_TEXT_HARDWARE);
			}else{
				setTitle	(getString(ResourceIds4.DECLARE_TITLE));	
				priceDeclaration.setText(ResourceIds4.DECLARE_TEXT);
			}
		}else{
			setTitle(getString(ResourceIds4.DECLARE_TITLE));
			priceDeclaration.setText(ResourceIds4.DECLARE_TEXT);
		}
	}

	@Override
	protected void readExtras(Bundle extras) {

	}

	@Override
	public int getLayoutId()
	{
		return ResLayout.ABOUT_DECLARE;
	}

	
	@Override
	public void isGuideUnavailable() {
		
	}
}
