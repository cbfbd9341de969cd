package appstate

import android.content.Context
import com.tortafen.MyApplication

/** Tells a map screen coming back to the front whether the engine service must be started again. */
object AppStateChecker {
    /** True while the application holds no engine service. */
    @JvmStatic
    fun shouldResume(context: Context): Boolean =
        (context.applicationContext as? MyApplication)?.engineService == null
}
