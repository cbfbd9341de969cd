/*
 * Reads two boolean extras from an Intent into one of three shutdown actions, then carries out the
 * chosen one: clearCacheThen deletes the navigation engine directory, and stopEngine shuts down
 * EngineService. The caller parses first and then calls the matching method. The nested factory
 * builds the view model from an Application, which stopEngine needs to be MyApplication.
 */
package app.viewmodel

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.util.DebugLogFlags
import app.util.FileUtils
import app.util.MapPathManager
import com.tortafen.MyApplication
import com.tortafen.service.EngineService
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EngineViewModel(application: Application) : AndroidViewModel(application) {

    enum class ShutdownAction {
        SHUT_DOWN_ENGINE,
        DELETE_MAP_FILE,
        NONE
    }

    /**
     * A null intent or missing extras give NONE; if both flags are true, SHUT_DOWN_ENGINE wins
     * because it is tested first.
     */
    fun parseAction(intent: Intent?): ShutdownAction {
        if (intent == null) return ShutdownAction.NONE
        val shutDownEngine = intent.getBooleanExtra("shutDownEngine", false)
        val deleteMapFile = intent.getBooleanExtra("deleteMapFile", false)
        return when {
            shutDownEngine -> ShutdownAction.SHUT_DOWN_ENGINE
            deleteMapFile -> ShutdownAction.DELETE_MAP_FILE
            else -> ShutdownAction.NONE
        }
    }

    // DeleteMapFile
    fun clearCacheThen(onComplete: () -> Unit) {
        // The deletion runs on the IO dispatcher, and the callback is moved back to the main
        // thread so it can touch the UI.
        viewModelScope.launch(Dispatchers.IO) {
            val enginePath = MapPathManager.getNaviEnginePath(getApplication())
            if (enginePath.isEmpty()) return@launch
            val dirEngine = File(enginePath)
            if (dirEngine.exists()) {
                FileUtils.deleteRecursively(dirEngine)
            }
            withContext(Dispatchers.Main) {   // 回到 main 通知 callback
                onComplete()
            }
        }
    }

    // ShutDownEngine
    fun stopEngine(context: Context) {
        // The cast throws ClassCastException unless the Application is MyApplication; unbinding
        // comes before stopService because a bound service keeps running while a client is still
        // bound.
        val app = getApplication<Application>() as MyApplication
        app.releaseResources()
        app.unbindEngineService()   // 呼叫自定義方法取消綁定
        context.stopService(Intent(context, EngineService::class.java))
        DebugLogFlags.log("[context.stopService(Intent(context, EngineService::class.java))]")

    }

    class EngineViewModelFactory(
        private val application: Application
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * Ignores modelClass and always returns an EngineViewModel, so the unchecked cast only
         * holds when that type is requested.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return EngineViewModel(application) as T
        }
    }

    companion object
}
