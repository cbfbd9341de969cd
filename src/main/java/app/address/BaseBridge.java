/*
 * Forwards vehicle-mark settings for a Context to two stores: sendEvent passes two ints to
 * AppSettings.VehicleMarkStore, and sendCommand passes one mode to NaviPrefs.VehicleMarkSettings.
 */
package app.address;

import android.content.Context;

import com.tortafen.navi.NaviPrefs;

import app.util.AppSettings;

import java.util.ArrayList;

public class BaseBridge {

    protected ArrayList entries = new ArrayList();

    public void sendEvent(Context context, int paramInt1, int paramInt2) {
        AppSettings.VehicleMarkStore.applyVehicleMark(context, paramInt1,
                paramInt2);
    }

    public void sendCommand(Context context, int mode)
    {
            NaviPrefs.VehicleMarkSettings.applyVehicleMarkForType(context, mode);
    }
}
