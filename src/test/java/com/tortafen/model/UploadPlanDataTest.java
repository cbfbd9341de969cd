package com.tortafen.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A place added to a trip reaches the attractions screen in its intent, whole. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadPlanDataTest {

    @Test
    public void planStopSurvivesTheIntent() {
        UploadPlanData stop = new UploadPlanData("Cafe", 25033000, 121565000, "02-1234",
                "No. 1, Zhongshan Rd.", 2, 3, "lunch", "UK01");
        Intent intent = new Intent().putExtra("trip_uploadPlanData", stop);

        Parcel parcel = Parcel.obtain();
        intent.getExtras().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle extras = Bundle.CREATOR.createFromParcel(parcel);
        extras.setClassLoader(UploadPlanData.class.getClassLoader());
        UploadPlanData read = (UploadPlanData) extras.getParcelable("trip_uploadPlanData");
        parcel.recycle();

        assertEquals("Cafe", read.mName);
        assertEquals(25033000, read.mLat);
        assertEquals(121565000, read.mLon);
        assertEquals(2, read.mDaysOfPlan);
        assertEquals(3, read.mOrderInSequence);
        assertEquals("UK01", read.mUKCode);
    }
}
