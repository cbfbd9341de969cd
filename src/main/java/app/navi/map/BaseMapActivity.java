/*
 * Draws the map on a SurfaceView and passes the surface's create, change and destroy callbacks to
 * the engine. Touch input reaches the engine by two paths: onTouch turns raw events into numeric
 * engine codes, and a listener set on the surface in isGuideUnavailable handles single-finger
 * press, drag and release. That listener shares its fields with PinchZoomListener, which sends
 * pinch zoom and stops the drag. Lifecycle methods pause and resume rendering, and subclasses
 * react through the empty hook methods. onPrepareLayout must run before attachSurfaceCallback or
 * isGuideUnavailable, because both use the surface view and detector it assigns.
 */
package app.navi.map;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tortafen.model.map.MapMoveMode;
import com.tortafen.navi.NaviPrefs;
import com.tortafen.navi.RouteGuideController;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.ui.info.BasePoiInfoActivity;

import app.res.ResId;
import app.util.DebugLog;

/**
 * Base activity that renders the map on a SurfaceView and forwards touch input to the engine.
 */
public abstract class BaseMapActivity extends BasePoiInfoActivity implements
		SurfaceHolder.Callback {
	
	/**
	 * Read through isMapEnabled; when false, initMapState skips the navigation flags and its
	 * recentering.
	 */
	protected boolean mapEnabled = true;
	
	protected SurfaceView mapSurfaceView;
	protected LinearLayout mapContainer;

	protected abstract void onTouchDown();
	public abstract void onSurfaceReady();
	
	/**
	 * downX/downY hold where the current touch started and lastTouchX/lastTouchY the latest point;
	 * their difference at release decides the press-in-place case.
	 */
	int lastTouchX=0,lastTouchY=0, downX=0, downY=0;
	/** set after more than three move events of one touch */
	boolean longPressed=false;
	/**
	 * Counts ACTION_MOVE events since the last ACTION_DOWN; it is reset on down and on every
	 * release kind.
	 */
	int moveCount=0;
	/** true while a single-finger drag moves the map; cleared when a pinch starts */
	boolean panning;
	/**
	 * Created in onPrepareLayout and fed every event by the surface touch listener, including
	 * events with more than one pointer.
	 */
	ScaleGestureDetector scaleDetector;

	/**
	 * Turns the detector's cumulative scale factor into a per-event ratio for the engine and ends
	 * single-finger panning for the rest of the touch.
	 */
	private class PinchZoomListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {

		/** scale factor seen at the previous event */
		float currentScale = 1.0f;

		@Override
		public boolean onScaleBegin(
				android.view.ScaleGestureDetector detector) {
			
			// With panning false, later moves are not sent as mouse moves and the release fires no
			// onMapLongPress until the next ACTION_DOWN.
			panning=false;
			
			// The engine stays in panning mode from here until onScaleEnd turns it off.
			EngineApi.MV3D_SetPanning(true);
			
			currentScale = detector.getScaleFactor();
			return super.onScaleBegin(detector);
		}

		@Override
		public boolean onScale(
				android.view.ScaleGestureDetector detector) {

			float scaleFactor = detector.getScaleFactor();
			// onScale returns false, so the detector keeps the span from onScaleBegin and the factor
			// is cumulative. Sends the ratio to the previous factor. For example, 1.1 after 1.0
			// sends 1.1, and 1.1 again sends 1.0.
			float delta = scaleFactor / this.currentScale;
			EngineApi.MV_OnScale(delta, 1);
			this.currentScale = scaleFactor;

			// Subclasses get the same ratio that was sent to the engine.
			onZoomChanged(delta);
			return super.onScale(detector);
		}

		@Override
		public void onScaleEnd(android.view.ScaleGestureDetector detector) {
			
			EngineApi.MV3D_SetPanning(false);
			
			super.onScaleEnd(detector);
		}
	}


	protected void attachSurfaceCallback() {
		SurfaceHolder mapSurfaceHolder = mapSurfaceView.getHolder();
		mapSurfaceHolder.addCallback(this);
	}

	/**
	 * Does nothing when either the overlay or its background layout is missing from the current
	 * layout.
	 */
	protected void setOverlayBackground(int resValue){
		View v = (ViewGroup)findViewById(ResId.map_overlay);
		if(v != null){
			LinearLayout ll = (LinearLayout)v.findViewById(ResId.overlay_background);
			if(ll != null){
				ll.setBackgroundResource(resValue);
			}
		}		
	}

	
	final String logTag = "BaseMapActivity";

	@Override
	public void onPrepareLayout() {
		super.onPrepareLayout();
		scaleDetector = new ScaleGestureDetector(this, new PinchZoomListener());
		mapSurfaceView = (SurfaceView) findViewById(ResId.map_surface);
		mapContainer = (LinearLayout) findViewById(ResId.map_container);
	}
	
	protected void onZoomChanged(float delta) {
	}

	/**
	 * Each call sets a new touch listener on the surface and replaces the one already there.
	 */
	@Override
	public void isGuideUnavailable() {
		super.isGuideUnavailable();
		
		mapSurfaceView.setOnTouchListener(new View.OnTouchListener() {
			float startX = 0f, startY = 0f;

			@Override
			public boolean onTouch(View v, MotionEvent ev) {

				// The detector sees every event first, so a pinch can clear panning before the
				// single-pointer handling below runs.
				scaleDetector.onTouchEvent(ev);

				final int action = ev.getAction();
				// Events with two or more pointers skip the switch but still report the pan state
				// below.
				if (ev.getPointerCount() == 1) {
					final float currentX = ev.getX();
					final float currentY = ev.getY();

					switch (action) {
					case MotionEvent.ACTION_DOWN:
						// The engine gets the down point before the subclass hook runs.
						EngineApi.MV3D_OnMouseDown((int) currentX, (int) currentY);
						
						onTouchDown();
						
						longPressed=false;
						moveCount=0;
						panning=true;

						startX = currentX;
						startY = currentY;

						// remember where the touch started to measure the distance on release
						downX = (int)ev.getX();
						lastTouchX = (int)ev.getX();
						downY = (int)ev.getY();
						lastTouchY = (int)ev.getY();
						
						break;
					case MotionEvent.ACTION_UP:
					case 4://MotionEvent.ACTION_OUTSIDE
					case MotionEvent.ACTION_CANCEL:
						DebugLog.logIfEnabled(logTag, "ACTION_UP");
						
						lastTouchX = (int)ev.getX();
						lastTouchY = (int)ev.getY();
						int xLen = Math.abs(downX) - Math.abs(lastTouchX);
						int yLen = Math.abs(downY) - Math.abs(lastTouchY);
						
						// Called for every release kind (up, outside and cancel), before the
						// distance check.
						onMapTouchUp(lastTouchX, lastTouchY);
						
						// A release within 50 px of the down point counts as a press in place. For
						// example, 20 px across plus 10 px down is 30. It fires only on ACTION_UP
						// and only if no pinch cleared panning.
						if(Math.abs(xLen)+ Math.abs(yLen) < 50){
							if(panning && action == MotionEvent.ACTION_UP){
								// Uses the coordinates of the release event, not those of the down
								// point.
								onMapLongPress((int)currentX, (int)currentY);
								panning=true;
							}
						}
						moveCount=0;
						longPressed=false;
						break;

					case MotionEvent.ACTION_MOVE:
						moveCount++;
						// The fourth move of a touch sets the flag; for example, three moves leave
						// it false.
						if(moveCount>3) longPressed=true;
						if(panning)
							EngineApi.MV3D_OnMouseMove((int) currentX, (int) currentY);
						break;
					} // switch action
				}
				// Runs after every event, so subclasses see true during a drag of more than three
				// moves and false after a down or a release.
				onPanStateChanged(longPressed);
				return true;
			}});
	}

	/**
	 * North-up is always set; flags and recentering follow only when the map is enabled.
	 */
	void initMapState(){

		EngineApi.MV3D_SetNorthup();

		if(isMapEnabled()) {
			NaviPrefs.setNaviFlags();
			EngineApi.resetMapToCenter();	
		}
	}

	public boolean isMapEnabled() {
		return mapEnabled;
	}
	
	public void onMapLongPress(int x, int y) {};
	
	public void onMapTouchUp(int x, int y){};
	
	protected void onMapIdle(){};
	
	protected void onPanStateChanged(boolean isPanning){};
	
	/**
	 * Makes the engine wait on rendering, then returns the view to the current position with map
	 * move mode none.
	 */
	protected void pauseMapRendering() {
		EngineApi.MV3D_WaitRendering(true);
		resetMapView();
	}

	protected void resumeMapRendering() {
		EngineApi.MV3D_WaitRendering(false);
		// Subclasses get onSurfaceReady after every resume, not only from the surface callbacks.
		onSurfaceReady();
	}

	protected void resetMapView() {
		EngineApi.UI_SetMapMoveMode(MapMoveMode.MAP_MOVE_NONE, true, true);
		EngineApi.UI_GoCurrent();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		attachSurfaceCallback();
		// Recentering follows initMapState whether or not the map is enabled.
		initMapState();
		EngineApi.resetMapToCenter();
	}

	@Override
	public void onPause() {		
		// Rendering is paused before the superclass pause runs.
		pauseMapRendering();
		
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		resumeMapRendering();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Surface surface = holder.getSurface();
		EngineApi.MV3D_OnSurfaceChanged(surface, width, height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Surface surface = holder.getSurface();
		EngineApi.MV3D_OnSurfaceCreated(surface);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Surface surface = holder.getSurface();
		EngineApi.MV3D_OnSurfaceDestroyed(surface);
	}
	
	/**
	 * Sends down as 513, up, cancel and outside as 514, and move as 512 to the engine; other
	 * actions send nothing, and the event is always consumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// The route guide service stays enabled only while this event is being sent to the engine.
		RouteGuideController.ServiceToggle.INSTANCE.enableService(getApp());
		
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			EngineApi.UI_OnTouch(513, (int)x, (int)y, 0);
			break;
		case MotionEvent.ACTION_UP:
			EngineApi.UI_OnTouch(514, (int)x, (int)y, 0);
			break;
		case MotionEvent.ACTION_CANCEL:
		case 4://MotionEvent.ACTION_OUTSIDE
			EngineApi.UI_OnTouch(514, (int)x, (int)y, 0);
			break;
		case MotionEvent.ACTION_MOVE:
			EngineApi.UI_OnTouch(512, (int)x, (int)y, 0);
			break;
		}
		
		RouteGuideController.ServiceToggle.INSTANCE.disableService(getApp());
		
		return true;
	}
}
