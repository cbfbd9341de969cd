/*
 * Lets the user preview and pick the map marker model for one vehicle type on a live map. The type
 * arrives as the "car_type" extra that createIntent writes. onCreate and onResume load the stored
 * model index for that type into currentIndex and push it to the engine. The arrow buttons, or a
 * horizontal swipe, then step that index between 0 and modelCount - 1 and update the engine mark
 * on each step. The confirm button stores the index and opens a dialog whose buttons restore the
 * default vehicle's mark, start route guidance, or return to the map. The 3D car display mode is
 * switched on when the map surface changes and switched off when the screen closes.
 */
package com.tortafen.ui.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.tortafen.model.ActionBarMenu;
import com.tortafen.model.VehicleModel;
import com.tortafen.navi.BaseRouteNavigator;
import com.tortafen.navi.NaviPrefs;
import com.tortafen.navi.RouteGuideController;
import com.tortafen.navi.jni.CitusApi;
import com.tortafen.navi.jni.EngineApi;

import app.navi.map.BaseMapActivity;
import app.poi.around.AroundPoiLoader;
import app.res.ResId;
import app.res.ResLayout;
import app.res.ResourceIds4;
import app.route.planner.VehicleMark;
import app.route.planner.VehicleMarkSource;
import app.route.planner.VehicleType;
import app.util.AppSettings;
import app.util.ProgressDialogHelper;

public class UIPrefSettingMapChangeCarMark extends BaseMapActivity {
	
	/**
	 * Vehicle type being edited, read from the "car_type" extra; it is 0 when the intent lacks
	 * that extra.
	 */
	private int carType;
	/**
	 * Model index shown on the map; the arrow handlers keep it within 0..modelCount-1, and
	 * applyVehicleMark overwrites it with the stored index.
	 */
	private int currentIndex;
	/**
	 * Number of selectable models for carType; while it is still 0, updateArrowVisibility hides
	 * the right arrow.
	 */
	private int modelCount;
	
	private Button confirmButton;
	/**
	 * Progress dialog shown while route guidance starts; the navigator's onResultReady dismisses
	 * it.
	 */
	private AlertDialog progressDialog;
	
	private ImageButton leftButton, rightButton;
	
	/**
	 * Counts the models for the vehicle type's model key, passing the POI loader's ignored-file
	 * list along with it.
	 */
	private void updateModelCount() {
		VehicleMarkSource vt = VehicleType.findByVehicle(new VehicleMark(carType));
		modelCount = VehicleModel.getVehicleModelCount(this, vt.getModelKey(), AroundPoiLoader.INSTANCE.getIgnoredFiles());	
	}
	
	/**
	 * Builds the launch intent; the car type goes under the same "car_type" key that readExtras
	 * reads.
	 */
	public static Intent createIntent(Context context, VehicleMarkSource vm) {
		Intent it = new Intent(context, UIPrefSettingMapChangeCarMark.class);
        it.putExtra("car_type", vm.getCarType());
        return it;
	}
	
	private void moveNext() {
		currentIndex++;
	}
	
	@Override
	public void onPrepareLayout() {
		super.onPrepareLayout();
		leftButton = (ImageButton) findViewById(ResId.imageButtonPreviousCar);
		rightButton = (ImageButton) findViewById(ResId.imageButtonNextCar);
        confirmButton = (Button) findViewById(ResId.buttonSetCarMark);	
	}

	@Override
	public void onSurfaceReady() {}

	@Override
	public void readExtras(Bundle arg0) {
		if (getIntent() != null) {
			carType = getIntent().getIntExtra("car_type", 0);
        }
	}

	@Override
	public int getLayoutId() {
		return ResLayout.ui_pref_setting_map_change_car_mark;
	}
	
	private void shiftScreenCenter() {
		// Moves the map's screen centre by -0.15 of the screen vertically and leaves it unchanged
		// horizontally.
		EngineApi.MapView.shiftScreenCenterByPercent((float)0,(float)-0.15);
	}
	
	private void applyVehicleMark() {
		// Any unsaved browsing is dropped, because the index is reloaded from storage each time
		// this runs, including on every onResume.
		currentIndex = AppSettings.VehicleMarkStore.getVehicleMarkIndex(this, new VehicleMark(carType));
		CitusApi.VehicleApi.setVehicleMark(carType, currentIndex);
	}
		
	/**
	 * Positive choice when the types differ: put the engine back on the default vehicle's mark,
	 * then return to the map.
	 */
	private void confirmChange(DialogInterface dialog, int which) {
		resetMark();
		finishWithReset();
	}
	
	private void dismissDialogAction(DialogInterface dialog, int which) {
		finishWithReset();
	}
	
	private void onPreviousClick(View v) {
		// Steps back only from index 1 or higher; at index 0 the click does nothing.
		if ((currentIndex - 1) >= 0) {
			movePrevious();
			CitusApi.VehicleApi.setVehicleMark(carType, currentIndex);
			updateArrowVisibility();
		}
	}
	
	private void setCarMode(boolean mark) {
		EngineApi.MV3D_SetDisplayCarMode(mark);
	}
	
	private void updateTitle() {
        VehicleMarkSource vType = VehicleType.findByVehicle(new VehicleMark(carType));
		setTitle(vType.getTitleId());
	}

	/**
	 * Puts the engine back on the default vehicle type with that type's stored index, which
	 * replaces the carType preview.
	 */
	private void resetMark() {
		int defaultCarType = AppSettings.VehicleMarkStore.getDefaultVehicleMark(this);
		CitusApi.VehicleApi.setVehicleMark(defaultCarType, AppSettings.VehicleMarkStore.getVehicleMarkIndex(this, new VehicleMark(defaultCarType)));
	}
	
	private void movePrevious() {
		currentIndex--;
	}
	
	/**
	 * Back and Home path: reports RESULT_OK and leaves the engine mark alone, since the calling
	 * UIPrefSettingMapDisplayCarMark restores it in onActivityResult.
	 */
	private void exitWithResult() {
		setCarMode(false);	
        setResult(RESULT_OK);       
        finish();
	}
	
	private String getModelName(int type) {
		VehicleMarkSource vType = VehicleType.findByVehicle(new VehicleMark(type));
		return getString(vType.getNameId());	
	}
	
	private AlertDialog.Builder buildConfirmDialog() {
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);

		String modelName = getModelName(carType);
		
		localBuilder.setTitle(String.format(getString(ResourceIds4.change_car_mark_dialog_title), modelName));
		
		// Compares carType with the value AppSettings returns for the route guidance index. When
		// they differ, the user chooses between the two paths below; otherwise only an OK button
		// that returns to the map is offered.
		if (AppSettings.VehicleMarkStore.getVehicleMarkDescription(UIPrefSettingMapChangeCarMark.this, EngineApi.RG_GetIndex()) != carType) {
			localBuilder.setMessage(String.format(getString(ResourceIds4.change_car_mark_dialog_message), modelName));
			localBuilder.setPositiveButton(ResourceIds4.change_car_mark_dialog_positive, (dialog, which) -> {
				confirmChange(dialog, which);
			});
			localBuilder.setNegativeButton(ResourceIds4.change_car_mark_dialog_negative, new DialogInterface.OnClickListener() {
				private void applyVehicleMark() {
					AppSettings.VehicleMarkStore.applyVehicleMark(UIPrefSettingMapChangeCarMark.this, 0, carType);
				}
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// Negative choice: after storing carType, guidance starts if
					// RouteGuideController allows it; otherwise it takes the positive button's
					// path and restores the default mark before returning to the map.
					applyVehicleMark();
					if (RouteGuideController.isGuideAble()) {
						startRouteGuidance();
					} else {
						resetMark();
						finishWithReset();
					}
				}
			});
		} else {
			localBuilder.setPositiveButton(ResourceIds4.change_car_mark_dialog_ok, (dialog, which) -> {
				dismissDialogAction(dialog, which);
			});
		}
		localBuilder.create();
		return localBuilder;
	}

	/**
	 * Common exit to the map: it turns 3D car mode off, opens the map view and finishes this
	 * activity.
	 */
	void finishWithReset() {
		setCarMode(false);
		openMapView();
		finish();
	}
	
	void updateArrowVisibility() {
		// Example with modelCount 3: index 0 hides the left arrow, index 2 hides the right arrow,
		// and index 1 shows both. With modelCount 0 or 1 the right arrow is always hidden.
		leftButton.setVisibility((currentIndex-1)>=0?View.VISIBLE:View.INVISIBLE);
		rightButton.setVisibility((currentIndex+1)>=modelCount?View.INVISIBLE:View.VISIBLE);
	}
	
	@Override
	public void startRouteGuidance() {
		// Read once before the navigator is built; isSimulationRequested returns this captured
		// value.
		boolean isDemoMode = RouteGuideController.isDemoMode();
		
		new BaseRouteNavigator(this, getApplication(), false, false, isMultiWindowActive()) {
			@Override
			public boolean isRoutePlanning() {
				return false;
			}
			
			@Override
			public void onResultReady() {
				// Any exception thrown while dismissing is printed and swallowed.
				try {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			protected boolean isSimulationRequested() {
				return isDemoMode;
			}
			
			@Override
			public void onNaviPrepare() {
				super.onNaviPrepare();
				setCarMode(false);
			}
			
			// Starts the navigator's intent from this activity.
			@Override
			public void launchIntent(Intent it, boolean isForward) {
				UIPrefSettingMapChangeCarMark.this.startActivity(it);
			}
			
			@Override
			public void onNaviBegin() {
				// Kept in the field so that onResultReady can dismiss it later.
				progressDialog = ProgressDialogHelper.instance.showProgress(UIPrefSettingMapChangeCarMark.this);
			}
		}.launchNaviFlow();
	}
	
	// Horizontal swipes on the map switch to the previous or next vehicle model
	private View.OnTouchListener swipeListener = new View.OnTouchListener() {
		// isSwiping allows one step per gesture: ACTION_DOWN sets it, and it is cleared once a
		// step fires or the finger lifts.
		boolean isSwiping;
		float x1, x2;
		
	    @Override
		public boolean onTouch(View v, MotionEvent event) {
	    	switch (event.getAction()) {
	    	case MotionEvent.ACTION_DOWN:
	    		isSwiping = true;
	    		x1 = event.getX();
	    		break;
	    	case MotionEvent.ACTION_MOVE:
	    		if (isSwiping) {
	    			x2 = event.getX();
	    			// Example: down at x=100 and a move to x=160 gives +60, so the previous model
	    			// is shown; a move to x=40 gives -60 and shows the next one. Moves of less
	    			// than 50 pixels either way do nothing.
	    			if (x2 - x1 >= 50) {
	    				leftButton.performClick();
	    				isSwiping = false;
	    			} else if (x2 - x1 <= -50) {
	    				rightButton.performClick();
	    				isSwiping = false;
	    			}
	    		}
	    		break;
	    	case MotionEvent.ACTION_UP:
	    		isSwiping = false;
	    		break;
	    	}
			// Returns true for every event, so the map surface consumes all touches while this
			// screen is open.
			return true;
		}
	};
	
	@Override
	public void setupListeners() {
		leftButton.setOnClickListener((view) -> {
			onPreviousClick(view);
		});

		rightButton.setOnClickListener((view) -> {
			// The right arrow steps to the next model through onParkingClick.
			onParkingClick(view);
		});
		
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			private void saveVehicleIndex() {
				VehicleMarkSource vm = VehicleType.findByVehicle(new VehicleMark(carType));
				// The index is saved before the dialog is shown, so it stays stored whichever
				// dialog button is pressed.
				AppSettings.VehicleMarkStore.setVehicleMarkIndex(UIPrefSettingMapChangeCarMark.this, vm.getMarkType(), currentIndex);
			}

			@Override
			public void onClick(View v) {
				saveVehicleIndex();
				buildConfirmDialog().show();
			}

		});
		
		mapSurfaceView.setOnTouchListener(swipeListener);
	}
    
	private void onParkingClick(View v) {
		// Steps forward only while a next model exists; for example, with modelCount 3 the index
		// stops at 2.
		if ((currentIndex + 1) < modelCount) {
			moveNext();
			CitusApi.VehicleApi.setVehicleMark(carType, currentIndex);
			updateArrowVisibility();
		}
	}

	
    @Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		super.surfaceChanged(holder, format, width, height);
		// Turns 3D car display on after each surface change; the exit paths and onDestroy turn it
		// off again.
		setCarMode(true);
	}
	
    @Override
    protected void onResume() {
    	super.onResume();
    	// Resets the view and camera and shifts the centre, then reloads the stored index and
    	// refreshes the arrows using the modelCount set in onCreate.
    	EngineApi.MV3D_SetStandardView();
    	EngineApi.MV_SetCameraNormal();
    	shiftScreenCenter();
    	applyVehicleMark();
    	updateArrowVisibility();
    	NaviPrefs.setNaviFlags();
    }

	@Override
	public void onBackPressed() {
		exitWithResult();	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// applyVehicleMark and updateModelCount run before updateArrowVisibility, which reads both
		// currentIndex and modelCount.
		updateTitle();
		applyVehicleMark();
    	updateModelCount();
		updateArrowVisibility();
	}
	

	@Override
	protected void onDestroy() {
		setCarMode(false);
		super.onDestroy();
	}

	@Override
	protected void onTouchDown() {}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			exitWithResult();
		} else if (itemId != 1 && itemId == ActionBarMenu.ACTION_BACK_TO_NAVI) {
			finishWithReset();
		}
		return true;
	}
	
	
}
