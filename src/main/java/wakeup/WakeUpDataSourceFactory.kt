package wakeup

import com.tortafen.wake.dataSource.WakeUpDataSource
import obtetec.WakeUpSourceImpl

/**
 * Makes the wake-word source that the floating voice window listens to.
 */
class WakeUpDataSourceFactory {
    fun create(): WakeUpDataSource = WakeUpSourceImpl()
}
