/*
 * Decides on each update which speed-camera alert the panel shows, reading camera data from the
 * engine and display preferences from NaviPrefs. update tries the section camera first. Otherwise
 * it shows the engine's display camera distance, then an AI camera's remaining distance, and hides
 * the panel when neither applies. Outside the section path, the large alert view follows
 * displayLevel. showLimit alternates the limit number with a camera icon based on the engine timer
 * count, so repeated updates switch between the two.
 */
package app.navi.ui2;

import com.tortafen.engine.struct.AI_CAMERA_GUIDEINFO;
import com.tortafen.engine.struct.SECTION_CAMERA_GUIDEINFO;
import com.tortafen.navi.NaviPrefs;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.jni.EngineApiHelper;
import com.tortafen.widget.speedcam.LargeSpeedAlertView;
import com.tortafen.widget.speedcam.SpeedAlertPanel;

import java.util.Arrays;
import java.util.Locale;

import app.res.ResDrawable;

public final class SpeedCameraAlert {
    public static final SpeedCameraAlert INSTANCE = new SpeedCameraAlert();

    private SpeedCameraAlert() {
    }

    /**
     * Returns true only when section display is enabled and the engine reports a section camera.
     * In that case the large view and the distance and AI paths are skipped by update.
     */
    private boolean updateSectionCamera(SpeedAlertPanel speedAlertPanel, LargeSpeedAlertView largeSpeedAlertView, int displayLevel) {
        if (!this.hasCameraMode()) {
            return false;
        }
        SECTION_CAMERA_GUIDEINFO guideInfo = new SECTION_CAMERA_GUIDEINFO();
        if (!EngineApi.GUIDE_GetCurrSectionCameraInfo(guideInfo)) {
            return false;
        }
        // 0 is View.VISIBLE and 8 is View.GONE.
        speedAlertPanel.setVisibility(0);
        speedAlertPanel.setCountdownMode(guideInfo.isTunnelMode);
        if (guideInfo.isTunnelMode) {
            speedAlertPanel.updateProgress(guideInfo.travelTime, guideInfo.minTravelTime, guideInfo.legalTravelTime);
            // Section alerts always use icon type 22 when the icon phase is shown.
            this.showLimit(speedAlertPanel, guideInfo.limit, 22, guideInfo.isSpeeding, false);
        } else {
            // formatSpeed divides by 1000 with one decimal, so a remaining 2360 is shown as "2.4".
            speedAlertPanel.setSpeedLabel(this.formatSpeed(guideInfo.remainDistanceToEnd), guideInfo.averageSpeed);
            this.showLimit(speedAlertPanel, guideInfo.advisorySpeed, 22, guideInfo.isSpeeding, false);
            if (largeSpeedAlertView != null) {
                if (guideInfo.isSpeeding) {
                    largeSpeedAlertView.updateFromGuide(guideInfo);
                } else {
                    largeSpeedAlertView.setVisibility(8);
                }
            }
            speedAlertPanel.setHighlight(guideInfo.isSpeeding);
        }
        return true;
    }

    /**
     * Below 1000 shows whole units with "m", e.g. 850 becomes "850m". From 1000 up it shows
     * kilometres with one decimal, e.g. 1500 becomes "1.5km".
     */
    private String formatDistance(int distance) {
        String text;
        if (distance >= 1000) {
            String formatted = String.format(Locale.TAIWAN, "%.1fkm", Arrays.copyOf(new Object[]{Float.valueOf((float)distance / 1000.0f)}, 1));
            text = formatted;
        } else {
            text = String.valueOf(distance) + "m";
        }
        return text;
    }

    private boolean hasCameraMode() {
        return NaviPrefs.CameraDisplaySettings.isSectionShown();
    }

    private boolean hasAnyCameraMode() {
        return NaviPrefs.CameraDisplaySettings.isFixedViewShown() || NaviPrefs.CameraDisplaySettings.isMobileViewShown() || NaviPrefs.CameraDisplaySettings.isRedLightShown() || NaviPrefs.CameraDisplaySettings.isSectionShown() || NaviPrefs.CameraDisplaySettings.isDistanceViewShown();
    }

    private void showLimit(SpeedAlertPanel speedAlertPanel, int limit, int cameraType, boolean isSpeeding, boolean isAiCamera) {
        EngineApiHelper engineApiHelper = EngineApiHelper.INSTANCE;
        int timerCount = engineApiHelper.getTimerCount();
        String number = String.valueOf(limit);
        // Alternate between the limit number and the camera icon
        int phase = timerCount != 0 ? timerCount % 4 : 0;
        if (phase < 2 && limit != 0) {
            speedAlertPanel.setSpeedCamText(number, isSpeeding);
        } else if (isAiCamera) {
            speedAlertPanel.setSpeedCamSpeed(this.speedIconRes(24));
        } else {
            speedAlertPanel.setSpeedCamSpeed(this.speedIconRes(cameraType));
        }
    }

    public final String formatSpeed(double d) {
        String value = String.format(Locale.TAIWAN, "%.1f", Arrays.copyOf(new Object[]{Double.valueOf(d / 1000.0f)}, 1));
        return value;
    }

    /**
     * Unknown types fall back to the default icon. Case 22 is last, so it needs no break.
     */
    public final int speedIconRes(int type) {
        int iconRes = ResDrawable.speed_cam_default;
        switch (type) {
            case 71: {
                iconRes = ResDrawable.speed_cam_type71;
                break;
            }
            case 67: {
                iconRes = ResDrawable.speed_cam_type67;
                break;
            }
            case 30: {
                iconRes = ResDrawable.speed_cam_type30;
                break;
            }
            case 24: {
                iconRes = ResDrawable.speed_cam_type24;
                break;
            }
            case 22: {
                iconRes = ResDrawable.speed_cam_type22;
            }
        }
        return iconRes;
    }

    public final void update(SpeedAlertPanel speedAlertView, LargeSpeedAlertView largeSpeedAlertView, int displayLevel) {
        // When the section camera was shown the method ends here, so the large view below is not
        // touched.
        if (this.updateSectionCamera(speedAlertView, largeSpeedAlertView, displayLevel) && this.hasCameraMode()) {
            return;
        }
        int distance = EngineApi.UI_GetDisplayCPF_Dist();
        // A positive engine camera distance is shown only if at least one camera category is
        // enabled in preferences.
        if (distance > 0 && this.hasAnyCameraMode()) {
            speedAlertView.clearAlert();
            speedAlertView.setVisibility(0);
            speedAlertView.bringToFront();
            speedAlertView.setDistanceText(this.formatDistance(distance));
            this.showLimit(speedAlertView, EngineApi.UI_GetDisplayCPF_Limit(), EngineApi.UI_GetDisplayCPF_Type(), false, false);
            speedAlertView.invalidate();
        } else {
            AI_CAMERA_GUIDEINFO aiCameraInfo = EngineApi.TechEnforcement.GUIDE_GetCurrAICameraInfo();
            // An AI camera counts only with a non-zero remaining distance, truncated to an int for
            // display. Limit and type still come from the engine display calls, but isAiCamera
            // makes showLimit use icon type 24.
            if (aiCameraInfo != null && !(aiCameraInfo.getRemainDist() == 0.0)) {
                speedAlertView.clearAlert();
                speedAlertView.setVisibility(0);
                speedAlertView.bringToFront();
                speedAlertView.setDistanceText(this.formatDistance((int)aiCameraInfo.getRemainDist()));
                this.showLimit(speedAlertView, EngineApi.UI_GetDisplayCPF_Limit(), EngineApi.UI_GetDisplayCPF_Type(), false, true);
                speedAlertView.invalidate();
            } else {
                speedAlertView.setVisibility(8);
            }
        }
        // A displayLevel of 1 hides the large view. Any other level lets the engine refresh it.
        if (displayLevel != 1) {
            largeSpeedAlertView.updateFromEngine();
        } else {
            largeSpeedAlertView.setVisibility(8);
        }
    }
}
