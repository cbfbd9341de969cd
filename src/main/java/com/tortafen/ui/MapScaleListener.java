/*
 * Sends pinch-zoom gestures to the native map engine. Panning mode stays on during the gesture,
 * each step sends the current factor divided by the previous one, and on release the whole route
 * is redrawn.
 */
package com.tortafen.ui;

import android.view.ScaleGestureDetector;

import com.tortafen.engine.KwEngineJni;

public final class MapScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
   private float lastScaleFactor = 1.0F;

   public boolean onScaleBegin(ScaleGestureDetector detector) {
      KwEngineJni.MV3D_SetPanning(true);
      // Resetting here at each gesture start keeps a ratio from spanning two gestures.
      this.lastScaleFactor = detector.getScaleFactor();
      return super.onScaleBegin(detector);
   }

   public boolean onScale(ScaleGestureDetector detector) {
      float scaleFactor = detector.getScaleFactor();
      KwEngineJni.MV_OnScale(scaleFactor / this.lastScaleFactor, 1.0F);
      this.lastScaleFactor = scaleFactor;
      return super.onScale(detector);
   }

   public void onScaleEnd(ScaleGestureDetector detector) {
      KwEngineJni.MV3D_SetPanning(false);
      KwEngineJni.MV3D_DrawRouteAll();
      super.onScaleEnd(detector);
   }
}
