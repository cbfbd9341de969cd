package wakeup

import android.content.Context
import com.tortafen.wake.dataSource.WakeUpDataSource
import kotlinx.coroutines.flow.Flow

/**
 * The voice window's access to the wake-word source: it starts and stops listening for the wake
 * word and hands on what the source reports.
 */
class WakeUpRepository(private val dataSource: WakeUpDataSource) {
    fun isActive(): Boolean = dataSource.isActive()

    fun observeState(): Flow<*> = dataSource.observeState()

    fun start(context: Context) {
        dataSource.register(context)
        dataSource.start(context)
    }

    fun stop(context: Context) {
        dataSource.stop(context)
    }

    fun setSensitivity(sensitivity: Int) {
        dataSource.setSensitivity(sensitivity)
    }
}
