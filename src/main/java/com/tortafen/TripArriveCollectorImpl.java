/*
 * Works out the trip type on arrival: it reads the total distance and the mock-location and sync
 * flags, and passes them to TripManager to update the arrival data. When data comes back it is
 * saved, and the type is EV_ESG if sync is on, otherwise EV or GASOLINE by the device check.
 */
package com.tortafen;

import com.tortafen.model.collect.TripArriveData;
import com.tortafen.navi.TripManager;
import com.tortafen.utility.device.DeviceChecker;

import app.util.AccountSync;
import app.util.LocationService;

import kotlin.coroutines.Continuation;

/**
 * Trip collector implementation of the trip info
 */
public final class TripArriveCollectorImpl implements TripArriveCollectorInit {
    public Object fetchNaviState(MyApplication application, Continuation<? super TripManager.TripType> $completion) {

        long distance = TripManager.INSTANCE.getTotalDistance();

        boolean isMockLocation = LocationService.getInstance(application).isMockLocation();
        boolean isSync = AccountSync.isSyncEnabled(application);
        TripArriveData tripData = TripManager.INSTANCE.updateArrivalData(application, distance, isMockLocation, isSync);

        TripManager.TripType tripType;
        // A null result skips both the save and the device check and returns null.
        if (tripData != null) {
            TripManager.INSTANCE.saveArrivalFile(application, tripData);
            if (isSync) {
                tripType = TripManager.TripType.EV_ESG;
            } else {
                boolean isEv = DeviceChecker.isEvDevice(application);
                tripType = isEv ? TripManager.TripType.EV : TripManager.TripType.GASOLINE;
            }
        } else {
            tripType = null;
        }
        return tripType;
    }
}
