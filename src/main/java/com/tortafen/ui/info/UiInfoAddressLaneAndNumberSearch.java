/*
 * Lets the user complete an address by typing a lane and number, on an in-app keyboard, after a
 * fixed prefix. The whole string is then searched within the given city or town id.
 * onPrepareLayout binds the views, onCreate fills in the title and prefix, and isGuideUnavailable
 * wires up the input listeners, the search button and the keyboard. A search with exactly one hit
 * opens that address's detail page. No hits or several hits open the result list.
 */
package com.tortafen.ui.info;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseActivity;
import res.ColorIds;
import app.res.ResId;
import app.res.ResLayout;
import app.res.StringIds;
import app.util.AppSettings;
import app.util.AppUtils;

import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.navi.NaviSearch;
import com.tortafen.ui.UiInfoPoiSearchList;
import com.tortafen.widget.KEditText;
import com.tortafen.widget.keyboard.KeyboardListener;
import com.tortafen.widget.keyboard.KeyboardTextUtil;
import com.tortafen.widget.keyboard.KeyboardWidget;

import java.util.ArrayList;
import java.util.List;

public class UiInfoAddressLaneAndNumberSearch extends BaseActivity {
	
	/**
	 * keyName becomes the prefix shown on screen and the start of every query. cityTownId limits
	 * the search area.
	 */
	public static Intent createIntent(Activity activity, String keyName,
			int cityTownId) {
		
		Intent intent = new Intent(activity, UiInfoAddressLaneAndNumberSearch.class);
		
		intent.putExtra("search_keyname", keyName);
		intent.putExtra("search_keyname_city_town_id", cityTownId);
		
		return intent;
	}
	
	EditText addressInput;
	TextView titleView;
	Button searchButton;
	
	KeyboardWidget keyboard;
	LinearLayout portraitLayout;
	LinearLayout landscapeLayout;

	@Override
	public void onPrepareLayout() {
		super.onPrepareLayout();
		
		titleView = (TextView) findViewById(ResId.address_prefix);
		addressInput = (EditText) findViewById(ResId.address_number_input);
		searchButton = (Button) findViewById(ResId.search_button);
		
		keyboard = (KeyboardWidget) findViewById(ResId.keyboard_widget);
		portraitLayout = (LinearLayout) findViewById(ResId.keyboard_portrait_layout);
		landscapeLayout = (LinearLayout) findViewById(ResId.keyboard_landscape_layout);
	}

	String keyName;
	int cityTownId;

	@Override
	protected void readExtras(Bundle extras) {
		// With null extras, keyName stays null and cityTownId stays 0.
		if(null == extras) {
			return;
		}
		
		keyName = extras.getString("search_keyname");
		cityTownId = extras.getInt("search_keyname_city_town_id");		
	}

	@Override
	public int getLayoutId() {

		return ResLayout.address_lane_number_search;
	}
	
	void clearInput() {
		addressInput.getEditableText().clear();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle(getResources().getString(StringIds.address_lane_number_title));
		
		// buildFullAddress reads the prefix back from this view, so whatever text is set here
		// becomes part of the query.
		titleView.setText(keyName);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		int orien = AppUtils.getOrientation(this);
		
		// The keyboard container for the current orientation becomes INVISIBLE, keeping its space,
		// and the other becomes GONE. Neither is shown here.
		if(orien == Configuration.ORIENTATION_PORTRAIT) {
			portraitLayout.setVisibility(View.INVISIBLE);
			landscapeLayout.setVisibility(View.GONE);
			
		} else {
			portraitLayout.setVisibility(View.GONE);
			landscapeLayout.setVisibility(View.INVISIBLE);
			
		}
	}
	
	String getInputText() {
		return addressInput.getEditableText().toString();
	}
	
	public String getCityName() {

		// This stored city value is handed to the result list screen.
		return AppSettings.CityFilterStore.getUploadInvalidCityTown(this);
	}	

	@Override
	public void isGuideUnavailable() {

		setupInputListeners();
		
		searchButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				String keyword = buildFullAddress();
				
				ArrayList result = searchAddress(keyword);
				
				// For example, 0 results opens the list, 2 results opens the list, and exactly 1
				// result opens the detail page.
				boolean isMultiRecords = result.size() > 1; 
				if(result.size() == 0 || isMultiRecords) {
					// The address is built a second time here, so condition and address are the
					// same string.
					openSearchResults(keyword, buildFullAddress(), result);
					
				} else {
					openSingleResult(result, keyword);
				}
			}
			
		});
		
		// The keyboard is limited to address numbers. Its switch key inserts a space, and Enter
		// and mode changes do nothing.
		keyboard.switchInputMethod(KeyboardWidget.InputMethod.ADDRESS_NUMBER_ONLY);
		keyboard.setKeyboardPressedListener(new KeyboardListener() {
			
			public void onText(CharSequence text) {
				KeyboardTextUtil.insertText(addressInput, text);
			}
			
			public void onSwitch() {
				KeyboardTextUtil.insertText(addressInput, " ");
			}
			
			public void onModeChange(int mode) { }
			
			public void onEnter() { }
			
			public void onDelete() {
				KeyboardTextUtil.sendBackspace(addressInput);
			}
		});
	}
	
	ArrayList searchAddress(String keyword) {
		return NaviSearch.searchByName(keyword, cityTownId);
	}
	
	String buildFullAddress() {
		return titleView.getText().toString() + addressInput.getEditableText().toString(); 
	}
	
	boolean onInputTouch(MotionEvent event) {
		// A tap on the clear icon empties the field. The system keyboard is hidden on every touch
		// so that only the in-app keyboard is used. Returning false lets the EditText handle the
		// touch as well.
		if(KEditText.isClearTapped(addressInput, event)) {
			clearInput();
		}
		AppUtils.hideKeyboard(UiInfoAddressLaneAndNumberSearch.this, addressInput.getWindowToken());
		
		return false;
	}
	
	void setupInputListeners() {
		
		addressInput.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				addressInput.clearFocus();
			}
		});
		
		addressInput.setOnKeyListener(new View.OnKeyListener() {
			
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter is consumed and only hides the soft keyboard, so no newline reaches the
				// field.
				if(keyCode == KeyEvent.KEYCODE_ENTER) {
					AppUtils.hideKeyboard(UiInfoAddressLaneAndNumberSearch.this, addressInput.getWindowToken());
					return true;
				}
				return false;
			}
		});
		
		addressInput.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				return onInputTouch(event);
			}
		});

		addressInput.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// After every edit, the clear icon and the search button state are refreshed.
			public void afterTextChanged(Editable s) {
				KEditText.refreshClearButton(UiInfoAddressLaneAndNumberSearch.this, addressInput);
				updateSearchButton(s.toString());
			}
		});

	}
	
	
	void openSearchResults(String condition, String address, List result) {
		
		startActivity(UiInfoPoiSearchList.newIntent(UiInfoAddressLaneAndNumberSearch.this, condition, address, 
				result, getCityName()));
	}
	
	void openSingleResult(ArrayList result, String keyName) {
		try {
			// The first result is cast to NDB_RESULT. Any exception is only printed, so nothing
			// opens in that case.
			final NDB_RESULT first = (NDB_RESULT)result.get(0);
			UiInfoPoiSearch.startAddressInfo(this, first);
			
		} catch (Exception e) {
			e.printStackTrace();
			
		}

	}
	
	void updateSearchButton(String text) {
		// The argument is ignored and the live field text is read instead. Empty input disables
		// the button and gives it the disabled text color; any text enables it in white.
		boolean hasText = !getInputText().isEmpty();
		
		searchButton.setEnabled(hasText);
		
		int color = getResources().getColor(ColorIds.disabled_button_text);
		color = hasText ? Color.WHITE : color;
		
		searchButton.setTextColor(color);
	}
}
