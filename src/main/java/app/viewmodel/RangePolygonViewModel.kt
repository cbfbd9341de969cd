/*
 * Lets the UI draw a distance-range polygon on the map and clear it again. The RangePolygonManager
 * object's calls run on the IO dispatcher, and showRange signals its completion through rangeFlow.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.tortafen.api.map.RangePolygonManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RangePolygonViewModel(application: Application) : AndroidViewModel(application) {
    private val rangePolygonManager = RangePolygonManager
    private val rangeEvents = MutableSharedFlow<Boolean>()
    val rangeFlow = rangeEvents.asSharedFlow()

    /**
     * The Int returned by the manager is not used by showRange.
     */
    private fun addPolygon(dis: Int): Int {
        return rangePolygonManager.add(dis)
    }

    /**
     * Clearing runs in the background and emits nothing on rangeFlow.
     */
    fun clearRange() {
        viewModelScope.launch(Dispatchers.IO) {
            rangePolygonManager.clear()
        }
    }

    /**
     * Adds the polygon for dis, calls zoomAll, then emits true on Main once both calls have
     * returned; with no rangeFlow collector the signal is dropped.
     */
    fun showRange(dis: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            addPolygon(dis)
            rangePolygonManager.zoomAll()
            withContext(Dispatchers.Main) {
                rangeEvents.emit(true)
            }
        }
    }

    /**
     * Ignores modelClass and returns a new RangePolygonViewModel through an unchecked cast to T.
     */
    class Factory2(private val application: Application) : ViewModelProvider.AndroidViewModelFactory(application) {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return RangePolygonViewModel(application) as T
        }
    }
}
