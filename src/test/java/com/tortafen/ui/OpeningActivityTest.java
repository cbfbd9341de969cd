package com.tortafen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.tortafen.service.DownloadService;
import com.tortafen.ui.scratchCard.UiScratchCardMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** The start: the launcher checks permissions, then the licence; none is held here. */
@RunWith(RobolectricTestRunner.class)
public class OpeningActivityTest {

    private Intent start() {
        OpeningActivity opening = Robolectric.buildActivity(OpeningActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(opening).getNextStartedActivity();
    }

    @Test
    public void withPermissionsAndNoLicenceTheActivationScreenOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // the download service that the start binds to runs, as on a device
        ComponentName download = new ComponentName(app, DownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DownloadService.class),
                download, Robolectric.setupService(DownloadService.class).onBind(new Intent()));
        assertEquals(UiScratchCardMainActivity.class.getName(), start().getComponent().getClassName());
    }

    @Test
    public void withPermissionsMissingThePermissionScreenAsksForThem() {
        Intent next = start();
        assertEquals(UiPermissionActivity.class.getName(), next.getComponent().getClassName());
        UiPermissionActivity screen = Robolectric.buildActivity(UiPermissionActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rationale.isShowing());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(android.Manifest.permission.ACCESS_FINE_LOCATION));
    }
}
