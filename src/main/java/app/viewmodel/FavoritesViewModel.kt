/*
 * Drives a favourites screen through a single StateFlow of SyncState values. fetchFavorites syncs
 * favourites through the repository callback. collectFavorites turns search results into extra
 * data or an error message. loadItems updates distances, sorts the list by the stored sort type
 * and converts it into display items off the main thread. Each step publishes by replacing the
 * state value, so collectors see only the latest result.
 */
package app.viewmodel

import android.content.Context
import activation.MgSyncHelper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.R
import app.util.AppSettings
import app.util.FavoriteHelper
import com.tortafen.model.FavItemN3
import com.tortafen.model.POISearchListResult
import com.tortafen.model.json.UKInfo
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class FavoritesViewModel(
    private val navikingRepository: MgSyncHelper
) : ViewModel() {

    /**
     * Starts as SyncState.Empty.Instance until the first operation publishes a result.
     */
    private val mutableState: MutableStateFlow<SyncState> =
        MutableStateFlow(SyncState.Empty.Instance)

    val state: StateFlow<SyncState> = mutableState.asStateFlow()

    fun fetchFavorites(context: Context) {
        // The callback's thread is not fixed here; launching in viewModelScope moves the state
        // write onto that scope's dispatcher.
        navikingRepository.syncFavoritesWithCallback(context) { result ->
            viewModelScope.launch {
                mutableState.value = SyncState.SyncFavResult(result)
            }
        }
    }

    fun getDataPath(context: Context): String = navikingRepository.getFavoriteTimeText(context)

    fun loadItems(context: Context, list: ArrayList<FavItemN3>?, extraData: HashMap<String, Any>?) {
        // Distance update, sorting and conversion run on the IO dispatcher. The list is sorted in
        // place, so the caller's list is reordered too.
        viewModelScope.launch(Dispatchers.IO) {
            FavoriteHelper.updateDistances(context, list)
            sortList(list, AppSettings.getFavSortType(context))
            // With no extraData the items come from toDisplayItems(list, false). Otherwise
            // extraData is treated as a map of POISearchList values, and that cast is not checked
            // at runtime.
            val items = when (extraData) {
                null -> FavoriteHelper.toDisplayItems(list, false)
                else -> @Suppress("UNCHECKED_CAST") FavoriteHelper.toListItems(list, extraData as HashMap<String, POISearchListResult.POISearchList>)
            }
            // The state is written back on Main after the background work finishes.
            withContext(Dispatchers.Main) {
                mutableState.value = SyncState.SortList(items)
            }
        }
    }

    /**
     * Each call starts another collector that lives as long as viewModelScope. A success becomes
     * SyncExtraData and a failure becomes Message.
     */
    fun collectFavorites(context: Context, list: List<UKInfo>) {
        navikingRepository
            .searchPoiFlow(context, ArrayList(list))
            .onEach { result ->
                result.onSuccess { data ->
                    mutableState.value = SyncState.SyncExtraData(data as HashMap<*, *>)
                }
                // Falls back to the localized network error string when the throwable carries no
                // message.
                result.onFailure { throwable ->
                    val errorMsg = throwable.message
                        ?: context.getString(R.string.network_connect_error)
                    mutableState.value = SyncState.Message(errorMsg)
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Comparator wrappers around the private compare functions, so sortList can pass them to
     * Collections.sort.
     */
    private val dateComparator = Comparator<FavItemN3> { n1, n2 ->
        compareByCreateTime(n1, n2)
    }

    private val frequencyComparator = Comparator<FavItemN3> { n1, n2 ->
        compareByUseFrequency(n1, n2)
    }

    private val distanceComparator = Comparator<FavItemN3> { n1, n2 ->
        compareByDistance(n1, n2)
    }

    // 0: newest first with ties ordered by distance, 1: nearest first, 2: most used first
    private fun sortList(list: ArrayList<FavItemN3>?, sortFlag: Int) {
        list?.let {
            // Any sort flag other than 0, 1 or 2 leaves the list in its current order.
            when (sortFlag) {
                0 -> {
                    try {
                        // Collections.sort is stable, so sorting by distance first and then by
                        // creation time keeps distance order among equal times. Example:
                        // A(t=5,d=300), B(t=5,d=100) and C(t=9,d=200) give B,C,A after the first
                        // sort and C,B,A after the second.
                        Collections.sort(it, distanceComparator)
                        Collections.sort(it, dateComparator)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                1 -> Collections.sort(it, distanceComparator)
                2 -> Collections.sort(it, frequencyComparator)
            }
        }
    }

    /**
     * Orders by descending createTime: the larger time returns -1 and so sorts first.
     */
    private fun compareByCreateTime(n1: FavItemN3, n2: FavItemN3): Int =
        when {
            n1.createTime == n2.createTime -> 0
            n1.createTime > n2.createTime -> -1
            else -> 1
        }

    /**
     * Orders by descending useFrequency, with equal counts treated as ties.
     */
    private fun compareByUseFrequency(n1: FavItemN3, n2: FavItemN3): Int =
        when {
            n1.useFrequency == n2.useFrequency -> 0
            n1.useFrequency > n2.useFrequency -> -1
            else -> 1
        }

    /**
     * Orders by ascending dist; the opposite sign convention from the other two comparisons.
     */
    private fun compareByDistance(n1: FavItemN3, n2: FavItemN3): Int =
        when {
            n1.dist == n2.dist -> 0
            n1.dist > n2.dist -> 1
            else -> -1
        }

}
