package app.map.options

import android.app.Application
import android.content.Context
import app.route.util.TmcMessage
import com.tortafen.domain.repository.SmartTmcRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The engine service speaks the traffic notices of the route (job 9); only notices reach it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FavNameStoreTest {

    @Test
    fun onlyTrafficNoticesAreHandedOn() = runBlocking {
        val repository = object : SmartTmcRepository {
            override fun observeTraffic(context: Context): Flow<*> =
                flowOf(TmcMessage("前方中山路車速較慢"), "not a notice", TmcMessage(""))
        }
        val messages = FavNameStore(repository).observeMessages(RuntimeEnvironment.getApplication()).toList()
        assertEquals(listOf("前方中山路車速較慢", ""), messages.map { it.text })
    }
}
