/*
 * Builds and drives a bottom-sheet panel of map controls: zoom in and out, a night-mode toggle, a
 * location-polyline toggle, a close button and four option buttons of which one is highlighted.
 * The constructor inflates a compact or full layout, binds the close, zoom and polyline handlers,
 * and turns any collapse of the sheet into a dismissal. show reloads the night-mode and polyline
 * preferences, binds the remaining buttons, starts a 5-second auto-hide timer and opens the
 * dialog; zoom and option presses restart that timer. Button actions go out through
 * FunctionCallback. It must be set before show or any zoom or option click, since those paths call
 * it without a null check; only the visibility notifications are guarded.
 */
package com.tortafen.utility;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tortafen.domain.repository.A6HardwareDataSource;
import com.tortafen.navi.NaviPrefs;
import com.tortafen.navi.jni.EngineApi;

import app.base.BaseActivity;

import app.util.AccountSync;
import app.util.FeatureGate;
import app.util.ScreenMetrics;

import app.res.Styles;
import app.res.ResDrawable;
import app.res.ResId;
import app.res.ResLayout;
import app.res.ResourceIds4;

public class MultiFunctionManager {
   private BaseActivity activity;
   private ImmersiveBottomSheetDialog dialog;
   private BottomSheetBehavior bottomSheetBehavior;
   private ImageView zoomInButton;
   private ImageView zoomOutButton;
   private ImageView nightModeButton;
   private ImageView polylineButton;
   private ImageView closeButton;
   private ImageView optionButton1;
   private ImageView optionButton2;
   private ImageView optionButton3;
   private ImageView optionButton4;
   /**
    * new Handler() binds to the looper of the constructing thread, so the manager must be created
    * on a thread that has one, normally the main thread. All three timers (auto-hide, delayed
    * close, removal) share this handler.
    */
   private Handler handler = new Handler();
   private FunctionCallback callback = null;
   /**
    * Holds the inverse of NaviPrefs.ToggleSettings: true here means the stored toggle is off.
    */
   private boolean nightMode;
   private boolean showLocPolyline;

   public MultiFunctionManager(BaseActivity activity) {
      this.activity = activity;
      this.dialog = null;
      this.dialog = new ImmersiveBottomSheetDialog(activity, Styles.BottomSheetDialogTheme);
      LayoutInflater inflater = LayoutInflater.from(activity);
      View view;
      // The compact layout is used on screens narrower than 1080 or in multi-window mode; both
      // layouts must define every button id looked up below.
      if (ScreenMetrics.isWidthUnder1080(this.activity) || activity.isMultiWindowActive()) {
         view = inflater.inflate(ResLayout.layout_multi_function_compact, null);
      } else {
         view = inflater.inflate(ResLayout.layout_multi_function, null);
      }

      this.zoomInButton = (ImageView) view.findViewById(ResId.btn_zoom_in);
      this.zoomOutButton = (ImageView) view.findViewById(ResId.btn_zoom_out);
      this.nightModeButton = (ImageView) view.findViewById(ResId.btn_night_mode);
      this.polylineButton = (ImageView) view.findViewById(ResId.btn_polyline);
      this.closeButton = (ImageView) view.findViewById(ResId.btn_close);
      this.optionButton1 = (ImageView) view.findViewById(ResId.btn_option_first);
      this.optionButton2 = (ImageView) view.findViewById(ResId.btn_option_second);
      this.optionButton3 = (ImageView) view.findViewById(ResId.btn_option_third);
      this.optionButton4 = (ImageView) view.findViewById(ResId.btn_option_fourth);
      this.showLocPolyline = NaviPrefs.TrafficDisplaySettings.isTrafficStatusShown(this.activity);
      this.bindCloseClick();
      this.bindZoomClicks();
      this.setupPolylineButton();

      this.dialog.setContentView(view);
      this.dialog.setCancelable(true);
      this.dialog.setCanceledOnTouchOutside(true);
      this.bottomSheetBehavior = this.dialog.getBehavior();
      // With a peek height of 0, a collapsed sheet would be invisible. The state callback below
      // dismisses the dialog instead of leaving it in that state.
      this.bottomSheetBehavior.setPeekHeight(0);
      this.dialog.setOnShowListener(di -> MultiFunctionManager.this.onShow(di));
      this.dialog.setOnDismissListener(di -> MultiFunctionManager.this.onDismiss(di));
      this.bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
         @Override
         public void onSlide(View bottomSheet, float slideOffset) {
         }

         @Override
         public void onStateChanged(View bottomSheet, int newState) {
            // 4 is BottomSheetBehavior.STATE_COLLAPSED. Dragging is turned off in onShow, so this
            // mainly catches collapses triggered programmatically or by the framework.
            if (newState == 4) {
               MultiFunctionManager.this.dialog.dismiss();
            }

         }
      });
   }

   private void onOption4Click(final boolean landscape, View view) {
      callback.onOptionClick(5);

      this.selectOption(3, landscape);
   }

   private void onOption1Click(boolean landscape, View view) {
      callback.onOptionClick(3);

      this.selectOption(1, landscape);
   }

   private void onPolylineClick(View view) {
      activity.showInfoDialog(ResourceIds4.multi_function_event, ResourceIds4.multi_function_polyline);

      // The info dialog is shown on every press. The toggle itself only happens when scratch-card
      // access is granted and checkHardware returns false.
      if (!activity.checkScratchCardAccess() || activity.checkHardware())
         return;

      // ^= true flips the field and passes the new value, so false becomes true and is both sent
      // to the engine and saved as the preference.
      EngineApi.setShowLocPolyline(MultiFunctionManager.this.showLocPolyline ^= true);
      NaviPrefs.TrafficDisplaySettings.setTrafficStatusShown(activity, showLocPolyline);
      updatePolylineIcon();
   }

   private void onZoomInClick(View view) {
      this.callback.onOptionClick(0);

      this.updateZoomIcons();
      this.resetAutoHideTimer();
   }

   private void onZoomOutClick(View view) {
      this.callback.onOptionClick(1);

      this.updateZoomIcons();
      this.resetAutoHideTimer();
   }

   private void updateNightModeIcon() {
      if (this.nightMode) {
         this.nightModeButton.setImageResource(ResDrawable.ic_night_mode_on);
      } else {
         this.nightModeButton.setImageResource(ResDrawable.ic_night_mode_off);
      }

   }

   private void updatePolylineIcon() {
      // Without a login session, or when the SIM store needs an update, the field is forced to
      // false. The saved preference is left unchanged, so it is read back as on at the next show.
      if (!activity.hasLoginSession()
            || A6HardwareDataSource.Companion.getSimStore().needsSimUpdate(activity))
         showLocPolyline = false;

      if (showLocPolyline) {
         polylineButton.setImageResource(ResDrawable.ic_polyline_on);
      } else {
         polylineButton.setImageResource(ResDrawable.ic_polyline_off);
      }

      // On non-general devices the engine always receives false, whatever the icon shows.
      if (!FeatureGate.INSTANCE.isGeneralDevice(activity))
         EngineApi.setShowLocPolyline(false);
      else
         EngineApi.setShowLocPolyline(showLocPolyline);
   }

   /**
    * Order matters: all four backgrounds are reset before one is highlighted, so exactly one
    * option ends up selected, or none for an unknown index.
    */
   private void selectOption(int option, boolean landscape) {
      this.resetOptionBackgrounds(landscape);
      this.updateZoomIcons();
      this.resetAutoHideTimer();
      this.highlightOption(option, landscape);
   }

   private void resetAutoHideTimer() {
      // Clearing with null also drops a pending 50 ms close posted by hideDelayed, so a zoom or
      // option press right after close cancels the close.
      this.handler.removeCallbacksAndMessages(null);
      this.handler.postDelayed(() -> MultiFunctionManager.this.autoHide(), 5000L);
   }

   private void resetOptionBackgrounds(boolean landscape) {
      this.optionButton1.setBackgroundResource(ResDrawable.bg_option_first);
      this.optionButton2.setBackgroundResource(ResDrawable.bg_option_middle);
      this.optionButton3.setBackgroundResource(ResDrawable.bg_option_middle);
      this.optionButton4.setBackgroundResource(ResDrawable.bg_option_last);

   }

   private void bindCloseClick() {
      this.closeButton.setOnClickListener(view -> onCloseClick(view));
   }

   /**
    * Bound in show rather than the constructor, because nightMode is only loaded from preferences
    * there.
    */
   private void bindNightModeClick() {
      this.nightModeButton.setOnClickListener(view -> onNightModeClick(view));
      this.updateNightModeIcon();
   }

   /**
    * Button-to-code mapping: the first button reports 3 and highlights index 1, the second reports
    * 2 and highlights 0, the third reports 4 and highlights 2, the fourth reports 5 and highlights
    * 3. option selects the initial highlight.
    */
   private void bindOptionClicks(int option, boolean landscape) {
      this.optionButton1.setOnClickListener(view -> onOption1Click(landscape, view));
      this.optionButton2.setOnClickListener(view -> onOption2Click(landscape, view));
      this.optionButton3.setOnClickListener(view -> onOption3Click(landscape, view));
      this.optionButton4.setOnClickListener(view -> onOption4Click(landscape, view));

      this.selectOption(option, landscape);
   }

   /**
    * Runs in the constructor and again on every show. In the no-login branch visibility is left as
    * it was and only the icon is set, and updatePolylineIcon then also turns the engine polyline
    * off.
    */
   private void setupPolylineButton() {
      if (FeatureGate.INSTANCE.isGeneralDevice(activity)) {
         if (activity.hasLoginSession() && !A6HardwareDataSource.Companion.getSimStore().needsSimUpdate(activity)) {
            this.polylineButton.setVisibility(View.VISIBLE);
         } else {
            this.polylineButton.setImageResource(ResDrawable.ic_polyline_off);
         }
      } else {
         this.polylineButton.setVisibility(View.GONE);
         EngineApi.setShowLocPolyline(false);
      }

      this.polylineButton.setOnClickListener(view -> onPolylineClick(view));
      this.updatePolylineIcon();
   }

   private void bindZoomClicks() {
      this.zoomInButton.setOnClickListener(view -> onZoomInClick(view));
      this.zoomOutButton.setOnClickListener(view -> onZoomOutClick(view));
   }

   private void updateZoomIcons() {
      // The zoom-in state comes from the callback and the zoom-out state from the engine, so both
      // sources must be ready before show.
      if (!this.callback.isZoomInActive()) {
         this.zoomInButton.setImageResource(ResDrawable.ic_zoom_in_disabled);
      } else {
         this.zoomInButton.setImageResource(ResDrawable.ic_zoom_in);
      }

      if (!EngineApi.MV3D_IsCanZoomOut()) {
         this.zoomOutButton.setImageResource(ResDrawable.ic_zoom_out_disabled);
      } else {
         this.zoomOutButton.setImageResource(ResDrawable.ic_zoom_out);
      }

   }

   private void hideDelayed() {
      this.handler.postDelayed(() -> dismissFromDelay(), 50L);
   }

   private void highlightOption(int option, boolean landscape) {
      // Indexes 1 and 4 both highlight the first button, 0 the second, 2 the third and 3 the
      // fourth; any other value leaves all four unselected. For example, show(2) highlights the
      // third button.
      if (option != 4 && option != 1) {
         if (option == 0) {
            this.optionButton2.setBackgroundResource(ResDrawable.bg_option_middle_selected);
         } else if (option == 2) {
            this.optionButton3.setBackgroundResource(ResDrawable.bg_option_middle_selected);
         } else if (option == 3) {
            this.optionButton4.setBackgroundResource(ResDrawable.bg_option_last_selected);
         }
      } else {
         this.optionButton1.setBackgroundResource(ResDrawable.bg_option_first_selected);
      }
   }

   private void dismissDialog() {
      // Skipped when not showing or when the activity is finishing. onVisibilityChanged(false)
      // fires from onDismiss, which every dismissal reaches.
      if (this.dialog != null && this.dialog.isShowing() && this.activity != null && !this.activity.isFinishing()) {
         try {
            this.dialog.dismiss();
         } catch (IllegalArgumentException e) {
            e.printStackTrace();
         }

      }
   }

   private void dismissFromDelay() {
      this.dismissDialog();
   }

   private void onShow(DialogInterface dialog) {
      // 3 is BottomSheetBehavior.STATE_EXPANDED. Disabling drag keeps the user from swiping the
      // sheet down, leaving close, outside touch, back and the timer as the ways out.
      this.bottomSheetBehavior.setState(3);
      this.bottomSheetBehavior.setDraggable(false);
   }

   private void onDismiss(DialogInterface dialog) {
      // hide calls dismissDialog, which finds the dialog no longer showing, so there is no
      // recursion; its effect here is to cancel pending timers.
      this.hide();
      if (this.callback != null) {
         this.callback.onVisibilityChanged(false);
      }
      // Account sync runs after every dismissal when smart sync is on, whatever closed the panel.
      if (activity.getApp().isSmartSyncEnabled())
         AccountSync.autoSync(activity);
   }

   private void autoHide() {
      this.dismissDialog();
   }

   private void onCloseClick(View view) {
      this.hideDelayed();
   }

   private void onNightModeClick(View view) {
      activity.showInfoDialog(ResourceIds4.multi_function_event, ResourceIds4.multi_function_night_mode);

      MultiFunctionManager.this.nightMode ^= true;
      // Saved inverted: nightMode true stores false. This matches how show reads the preference
      // back.
      NaviPrefs.ToggleSettings.setToggleState(activity, !MultiFunctionManager.this.nightMode);
      updateNightModeIcon();
   }

   private void onOption2Click(final boolean landscape, View view) {
      callback.onOptionClick(2);

      this.selectOption(0, landscape);
   }

   private void onOption3Click(final boolean landscape, View view) {
      callback.onOptionClick(4);

      this.selectOption(2, landscape);
   }

   public void hide() {
      this.dismissDialog();
      this.handler.removeCallbacksAndMessages(null);
   }

   public void setCallback(FunctionCallback callback) {
      this.callback = callback;
   }

   public void show(int option ) {
      // Both reads are inverted relative to their names. isLandscape is true in portrait, so the
      // local landscape flag is true when the device is not in portrait.
      boolean nightMode = !NaviPrefs.ToggleSettings.isToggleOn(activity);
      boolean landscape = !this.isLandscape();
      this.nightMode = nightMode;
      this.showLocPolyline = NaviPrefs.TrafficDisplaySettings.isTrafficStatusShown(this.activity);
      this.bindNightModeClick();
      this.setupPolylineButton();
      this.updateZoomIcons();
      // selectOption already restarts the auto-hide timer; the next line restarts it again at the
      // same 5 s.
      this.bindOptionClicks(option, landscape);
      this.resetAutoHideTimer();
      // onShow runs after this and expands the sheet fully.
      this.dialog.show();
      if (this.callback != null) {
         this.callback.onVisibilityChanged(true);
      }

   }

   // True when the orientation is portrait (Configuration.ORIENTATION_PORTRAIT == 1).
   protected boolean isLandscape() {
      return 1 == this.activity.getResources().getConfiguration().orientation;
   }

   private class ImmersiveBottomSheetDialog extends BottomSheetDialog {
      public ImmersiveBottomSheetDialog(Context context, int theme) {
         super(context, theme);
      }

      @Override
      public void onWindowFocusChanged(boolean hasFocus) {
         super.onWindowFocusChanged(hasFocus);
         // Reapplied each time the dialog window regains focus, because focus changes can reset
         // system UI visibility. It only applies when premium is supported.
         if (hasFocus && FeatureGate.INSTANCE.isPremiumSupported(this.getContext())) {
            this.getWindow().getDecorView().setSystemUiVisibility(5894);
         }

      }
   }

   /**
    * onOptionClick receives 0 for zoom in, 1 for zoom out, and 2 to 5 for the option buttons as
    * mapped in bindOptionClicks.
    */
   public interface FunctionCallback {
      void onVisibilityChanged(boolean visible);

      void onOptionClick(int option);

      boolean isZoomInActive();
   }

}
