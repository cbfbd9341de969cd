package app.report

import android.content.Context
import app.util.AppSettings
import com.tortafen.domain.repository.A6HardwareDataSource

/**
 * The device's registration on this unit: the scratch-card activation and the A6 binding data.
 * reset clears what the device reset screen starts over; unregisterDevice, from the settings
 * reset, also drops the binding and the active flag.
 */
class RegisterNetworkHelper {

    /** Clears the scratch-card activation; the licence check then fails until a new code is entered. */
    fun reset(context: Context) {
        AppSettings.RegistrationStore.clearRegistration(context)
        A6HardwareDataSource.setActiveFlag(false)
        A6HardwareDataSource.setVerifiedFlag(false)
    }

    /** reset, and the unit's binding, SIM state and car info. */
    fun unregisterDevice(context: Context) {
        reset(context)
        A6HardwareDataSource.clearUserData(context)
    }
}
