package app.map.options

import android.content.Context
import app.route.util.TmcMessage
import com.tortafen.domain.repository.SmartTmcRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

/**
 * The engine service's source of spoken traffic notices: it hands on the [TmcMessage]s that the
 * traffic repository emits for the current route.
 */
class FavNameStore(private val repository: SmartTmcRepository) {
    fun observeMessages(context: Context): Flow<TmcMessage> =
        repository.observeTraffic(context).filterIsInstance<TmcMessage>()
}
