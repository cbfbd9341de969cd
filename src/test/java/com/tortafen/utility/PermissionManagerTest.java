package com.tortafen.utility;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionManagerTest {

    private static String check(Activity activity) {
        final String[] result = {""};
        PermissionManager.checkPermission(activity, new PermissionManager.OnCheckPermissionResult() {
            @Override
            public void onPermissionGranted() {
                result[0] = "granted";
            }

            @Override
            public void onPermissionDenied(int requestCode) {
                result[0] = "denied " + requestCode;
            }
        });
        return result[0];
    }

    @Test
    public void reportsTheFirstMissingGroupThenGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("denied 2", check(activity));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        assertEquals("denied 100", check(activity));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertEquals("granted", check(activity));
    }
}
