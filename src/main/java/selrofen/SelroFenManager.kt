package selrofen

import android.content.Context
import app.selrofen.SelroFenState

/**
 * Keeps the voice assistant's state in step with the service that shows its floating window: the
 * assistant is active while that service lives.
 */
object SelroFenManager {
    fun register(context: Context) {
        SelroFenState.INSTANCE.setActive(true)
    }
}
