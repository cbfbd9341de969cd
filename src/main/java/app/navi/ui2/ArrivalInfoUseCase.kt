package app.navi.ui2

import activation.CarRepository
import android.content.Context
import com.tortafen.MyApplication

/**
 * Tells the driver, when the car starts towards a saved target, when it will arrive and what the
 * weather is there: the engine's estimated arrival and the weather at the target, spoken by the
 * engine's voice while the app is in the foreground.
 */
class ArrivalInfoUseCase(private val carRepository: CarRepository) {

    /**
     * Returns the sentence; it is spoken only when [isForeground] is true and an engine runs.
     */
    suspend fun fetchArrivalInfo(context: Context, isForeground: Boolean, latitude: Double, longitude: Double): String {
        val message = carRepository.getEstimatedArrival() + carRepository.getWeatherSummary(context, latitude, longitude)
        if (isForeground) {
            (context.applicationContext as? MyApplication)?.engineService?.playAudio(message, null)
        }
        return message
    }
}
