/*
 * Handles location broadcasts from the fused location provider. When the intent has the expected
 * action and carries a LocationResult, it picks one fix, converts its speed and saves it through
 * CollectionDao on an IO thread. After every broadcast, whatever its action, it asks the provider
 * to remove the updates tied to the PendingIntent with request code 88.
 */
package com.tortafen.sdk.networkInfoCollection.location;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import app.network.LocationFinder;

import io.reactivex.schedulers.Schedulers;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.tortafen.sdk.networkInfoCollection.room.AppDatabase;
import com.tortafen.sdk.networkInfoCollection.room.CollectionDao;
import com.tortafen.sdk.networkInfoCollection.table.LocationInfo;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class LocationJobServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);

        LocationResult locationResult = LocationResult.extractResult(intent);

        String action = intent.getAction();

        // FLAG_NO_CREATE only looks up a PendingIntent that matches this intent and request code
        // 88; it never creates one. The result is handed to removeLocationUpdates at the end of
        // the method.
        PendingIntent mLocationUpdatePendingIntent = PendingIntent.getBroadcast(context, 88, intent, PendingIntent.FLAG_NO_CREATE);

        // Other actions, and intents without location data, skip storage but still reach the
        // removal call below.
        if ("LocationJobServiceReceiver.ACTION".equals(action) && locationResult != null) {
            // The selection runs on an IO thread. If no value is emitted within 20 seconds, the
            // observer's onError receives a timeout instead of onSuccess.
            Single.create((SingleOnSubscribe<LocationInfo>) emitter -> {

                Location location;

                List<Location> nativeLocationList = locationResult.getLocations();//本機座標

                // Prefers the fix chosen by LocationFinder. It falls back to the last location
                // when the list is empty or no fix is chosen.
                if (nativeLocationList.size() > 0) {
                    location = LocationFinder.Companion.mostAccurateLocation(nativeLocationList);
                    if (location == null)
                        location = locationResult.getLastLocation();
                } else {
                    location = locationResult.getLastLocation();
                }

                //m/s 轉成 km/hr
                float kmSpeed = location.getSpeed() * 3.6f;

                // The stored speed is in km/h, so a 10 m/s fix is saved as 36 km/h. Latitude,
                // longitude, accuracy and bearing are copied as reported.
                emitter.onSuccess(new LocationInfo(location.getLatitude(),
                        location.getLongitude(),
                        location.getAccuracy(),
                        kmSpeed,
                        location.getBearing()));

            }).timeout(20, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new SingleObserver<LocationInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(LocationInfo locationInfo) {

                            try {
                                CollectionDao collectionDao = AppDatabase.getInstance(context).getCollectionDao();

                                // Inserts when count() reports zero rows and updates otherwise.
                                // Any database exception is printed and swallowed, so the fix is
                                // simply not stored.
                                if (collectionDao.count() == 0)
                                    collectionDao.insertLocation(locationInfo);
                                else
                                    collectionDao.updateLocation(locationInfo);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A timeout or a missing location only drops this fix.
                            e.printStackTrace();
                        }
                    });
        }

        //結束定位資訊搜尋
        mFusedLocationClient.removeLocationUpdates(mLocationUpdatePendingIntent);
    }
}
