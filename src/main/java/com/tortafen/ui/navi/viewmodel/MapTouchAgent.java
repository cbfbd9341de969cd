package com.tortafen.ui.navi.viewmodel;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.tortafen.navi.jni.EngineApi;
import com.tortafen.service.UiTimerService;
import com.tortafen.utility.device.DeviceChecker;
import com.tortafen.utility.navi.ScaleListener;

/**
 * 地圖觸控代理
 * 負責處理地圖上的所有觸控手勢
 * @see ScaleListener
 * */
public class MapTouchAgent {
	private boolean myIsTouch = false;
	private double mLastAngle = 0.0;
	private final ScaleGestureDetector scaleDetector;
	private float downXValue;// for the beginning of a swipe
	private float downYValue;// for the beginning of a swipe
	private boolean moved = false; // against user touched and no move
	private int myCompileState = 0; // 0: undecided, 1: two-finger rotation, 2: two-finger panning
	private MapTouchCallback callback;
	public boolean hasMoved(){
		return moved;
	}
	public interface MapTouchCallback{
		public void onTouchStart();
		public void onTouchEnd();
		public void onDragEnd(int x,int y);
		public void onGestureMove();
	}

	public MapTouchAgent(final Context mContext,
			MapTouchCallback mapTouchCallback, ScaleListener.ScaleCheck scaleCheck) {
		ScaleListener scaleListener = new ScaleListener(scaleCheck);
		scaleDetector = new ScaleGestureDetector(mContext, scaleListener);
		// for Samsung S Pen scaling
		scaleDetector.setStylusScaleEnabled(true);
		this.callback = mapTouchCallback;
		// for user on-screen oneFingerTouch zooming in Navigation
		scaleDetector.setQuickScaleEnabled(true);
		

		if (DeviceChecker.INSTANCE.getChipsetChecker().isMdpi())
			scaleListener.totalScale = 6.0F;

	}

	/**
	 * True when the up point is within 10 px of the down point on each axis. For example, down
	 * (100,100) and up (108,95) counts as a tap, but up (112,100) does not.
	 */
	private boolean isWithinTapSlop(float upX, float upY) {
		float dx = Math.abs(upX - downXValue);
		float dy = Math.abs(upY - downYValue);
		return (dx <= 10 && dy <= 10);
	}

	/**
	 * Always returns false, so the event is never reported as consumed here. dX/dY sent to the
	 * engine are offsets from touchPoint. isGLRendering forces a touch end instead of a tap and
	 * blocks two-finger panning.
	 */
	public boolean handleTouch(MotionEvent event, int[] touchPoint, boolean isGLRendering) {
		// tell ScaleDetector that a touch has occurred

		if (myCompileState != 2){
			// 代表手指沒有在旋轉 才能作縮放
			scaleDetector.onTouchEvent(event);
		}
		
		// let the UI timer know the user is touching the map
		UiTimerService.Companion.setUserTouching(true);
		

		// The raw getAction() is compared, so pointer-index bits are kept. Two-finger pointer
		// up/down events therefore fall into the default branch below.
		int nCount = event.getAction();
		int myMaskEvent = nCount;
		int nPoint = event.getPointerCount();

		float x = event.getX();
		float y = event.getY();
		float dX = x - touchPoint[0];
		float dY = y - touchPoint[1];
		// one finger : map moving
		if (nPoint == 1) {
			switch (myMaskEvent) {
			case MotionEvent.ACTION_DOWN: {
				myIsTouch = true;
				// Reset on every down so movement from an earlier gesture cannot make this touch
				// count as a drag.
				moved = false;
				downXValue = event.getX();
				downYValue = event.getY();
				callback.onTouchStart();
				EngineApi.SYS_PauseMoveCenter();
				EngineApi.UI_OnTouch(513, (int) (dX), (int) (dY), 0);
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE: {
				if (myIsTouch)
					EngineApi.UI_OnTouch(514, (int) (dX), (int) (dY), 0);
				// to detect motion
				float upX = event.getX();
				float upY = event.getY();
				final boolean inTapSlop = isWithinTapSlop(upX, upY);
				
				final boolean isDragEnd = moved && !inTapSlop;
				
				if (!isDragEnd && !isGLRendering){
					callback.onDragEnd((int)dX, (int)dY);
				}else 
					callback.onTouchEnd();
				
				moved = false;
				myIsTouch = false;
				break;
			}
			case MotionEvent.ACTION_UP: {
				if (myIsTouch)
					EngineApi.UI_OnTouch(514, (int) (dX), (int) (dY), 0);
				// to detect motion
				float upX = event.getX();
				float upY = event.getY();
				boolean is_tap = isWithinTapSlop(upX, upY);
				// A tap is a touch that never moved or that ended inside the slop.
				is_tap = (!moved || is_tap);
				if (isGLRendering)
					is_tap = false;

				if (is_tap){
					callback.onDragEnd((int)dX, (int)dY);
				}else{
					callback.onTouchEnd();
				}
				
					
				moved = false;

				myIsTouch = false;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				moved = true;
				// Panning is skipped while a pinch scale runs. It is also skipped after a
				// two-finger gesture cleared myIsTouch, so the remaining finger does not pan the
				// map.
				if (!myIsTouch || scaleDetector.isInProgress())
					break;
				EngineApi.UI_OnTouch(512, (int) (dX), (int) (dY), 0);
				break;
			}
			}
		}
		// 2 fingers:map zooming/rotate
		else if (nPoint == 2) {

			// Cleared so that, once one finger lifts, the single-finger up branch sends no end
			// event to the engine.
			myIsTouch = false;
			moved = true;
			switch (myMaskEvent) {
			case MotionEvent.ACTION_MOVE: {

				float dX2 = 0;
				float dY2 = 0;

				// First time to determine 'zoom, rotate or pan'
				if (myCompileState == 0) { // not decided yet
					try {
						// Historical index 0 is the oldest sample in this batch. With fewer than
						// two samples, dX2/dY2 stay 0 and the gesture stays undecided unless
						// scaling is in progress.
						if (event.getHistorySize() > 1) {
							// vertical moving distance of the first and the second finger
							dX2 = event.getAxisValue(MotionEvent.AXIS_Y, 0) - event.getHistoricalAxisValue(MotionEvent.AXIS_Y, 0, 0);

							dY2 = event.getAxisValue(MotionEvent.AXIS_Y, 1) - event.getHistoricalAxisValue(MotionEvent.AXIS_Y, 1, 0);
						}

					} catch (Exception ex) {
						ex.printStackTrace();
					}

					// no noticeable finger movement outside of scaling: stay undecided
					if (!scaleDetector.isInProgress() && dX2 < 0.5f && dX2 > -0.5f && dY2 < 0.5f && dY2 > -0.5f) {

						// State 0 is kept, so the decision is retried on the next MOVE.
						myCompileState = 0;

					} else if (!scaleDetector.isInProgress() && (!isGLRendering) && (dX2 > 0.5f && dY2 > 0.5f || dX2 < -0.5f && dY2 < -0.5f)) {

						// user might attempt to force bird view (as pan)
						myCompileState = 2;
						EngineApi.MV3D_SetPanning(true);// fix jagged problem at the very beginning
					} else {
						// user might attempt to use 2-finger-rotation
						myCompileState = 1;
						float x1 = event.getX(0);
						float x2 = event.getX(1);
						float y1 = event.getY(0);
						float y2 = event.getY(1);

						// Baseline angle in radians between the two fingers. Each later MOVE sends
						// only the change since the previous angle.
						mLastAngle = Math.atan2(x1 - x2, y1 - y2);

						// Rotation pivots on the midpoint between the two fingers.
						EngineApi.MV3D_BeginRotate((int) ((event.getX(0) + event.getX(1)) / 2), (int) ((event.getY(0) + event.getY(1)) / 2));
						EngineApi.UI_OnRotate(513, 0);// 3D view fix rotate
														// problem (jagged)
					}
				}

				if (myCompileState == 1) {
					if (event.getHistorySize() > 0) {
						double newAngle = Math.atan2(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
						EngineApi.UI_OnRotate(522, newAngle - mLastAngle);
						mLastAngle = newAngle;
					}
					callback.onGestureMove();
				}

			}
				break;
			default: // action-cancle, action-outside, action-up
			{
				// Ends whichever two-finger mode was chosen, so every begin has a matching end
				// before the state resets.
				if (myCompileState == 1) {
					EngineApi.UI_OnRotate(514, 0); // fix rotate problem
													// (misjudged)
					EngineApi.MV3D_EndRotate();
				} else if (myCompileState == 2) {
					EngineApi.MV3D_SetPanning(false);
				}
				// return to baseline state
				myCompileState = 0;
			}
			}
		}
		return false;
	}
}
