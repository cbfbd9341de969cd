package trial

import android.content.Context
import com.tortafen.MyApplication

/** Starts the trial period: when its timer runs out without a valid licence, the scratch card screen opens. */
object TrialHelper {
    @JvmStatic
    fun start(context: Context) {
        (context.applicationContext as? MyApplication)?.showScratchCardIfNeeded()
    }
}
