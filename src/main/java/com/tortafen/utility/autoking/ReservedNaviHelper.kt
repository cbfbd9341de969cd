/*
 * Checks the license and the login or device state, then fetches a device's car-navigation
 * reservations on a main-thread coroutine scope. Entries whose status is not SET_OFF are kept
 * newest first and shown in a dialog. The index the user picks is read back against the same
 * shared list. That pick reports the reservation when connected, records the place in history, and
 * opens either the map or the opening screen with an encoded position. Once stop cancels the
 * scope, nothing more runs from this instance.
 */
package com.tortafen.utility.autoking

import activation.AppInfo
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.crypto.CryptoUtil
import app.favorite.AddressListener
import app.history.HistoryHelper
import app.model.GeoPoint
import app.util.AccountSync
import com.tortafen.MyApplication
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.FavItemN3
import com.tortafen.model.KwPosition
import com.tortafen.model.reservednavi.Reservation
import com.tortafen.model.reservednavi.ReservationCarNavi
import com.tortafen.model.reservednavi.ReserveStatus
import com.tortafen.navi.NaviSearch
import com.tortafen.ui.OpeningActivity
import com.tortafen.ui.navi.MapViewActivity
import com.tortafen.utility.device.DeviceChecker
import com.tortafen.widget.dialog.ReservedDialogAgent
import app.util.PositionParser
import app.exception.SchemeException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class ReservedNaviHelper(
    private val context: Context,
    private val onState: OnState
) {
    interface OnState {
        fun isConnected(): Boolean
    }

    private val job: CompletableJob = Job()
    /**
     * The main dispatcher keeps list changes and dialog calls on the UI thread, and cancelling job
     * ends every coroutine started here.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Filled by a fetch and read by position from the dialog's callback. start declines to refetch
     * while the dialog shows, which keeps those positions valid.
     */
    private val reservations: MutableList<Reservation> = mutableListOf()
    private val dialogAgent = ReservedDialogAgent(context)

    private val repository = AppInfo()

    private var fetchJob: Job? = null

    private fun fetchReservations(context: Context, deviceId: String) {
        // An earlier fetch that is still running is left to finish on its own.
        if (fetchJob?.isActive == true) return

        reservations.clear()

        fetchJob = scope.launch {
            val reservationOrNothing = repository.fetch(context, deviceId)
            // A failed fetch leaves the list empty and shows nothing.
            if (!reservationOrNothing.isSuccess()) return@launch

            addReservations(reservationOrNothing)

            if (reservations.isEmpty()) return@launch

            showReservationDialog(context)
        }
    }

    private fun addReservations(reservationCarNavi: ReservationCarNavi) {
        try {
            reservationCarNavi.reservationList
                    ?.forEach {
                        // Status is stored as an int, so it is compared with the enum's ordinal,
                        // and SET_OFF entries never reach the dialog.
                        if (it.status == ReserveStatus.SET_OFF.ordinal) return@forEach

                        reservations.add(it)
                    }

            // Example: update times 5, 9, 7 become 9, 7, 5, so dialog position 0 is the latest. An
            // exception in this block keeps whatever was added before it.
            reservations.sortWith(UpdateTimeComparator())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns whether the place was matched by ukcode, plus the search result or null. Lookups go
     * by ukcode, then address, then name. Only a ukcode match gives true, and the other two
     * matches get name1 set to the reservation's name and name2 cleared.
     */
    private fun resolveReservationLocation(index : Int): Pair<Boolean, Any?> {
        if (reservations.isEmpty()) return Pair(false, null)
        if (index >= reservations.size) return Pair(false, null)

        val resultList = NaviSearch.searchByUkcode(reservations[index].ukcode)
        if (!resultList.isNullOrEmpty()) {
            return Pair(true, resultList[0])
        } else {
            val resultListByAddress = NaviSearch.findFirstResult(reservations[index].address)
            if (resultListByAddress != null) {
                resultListByAddress.apply {
                    name1 = reservations[index].name
                    name2 = ""
                }

                return Pair(false, resultListByAddress)
            } else {
                val resultListByName = NaviSearch.findFirstResult(reservations[index].name)
                if (resultListByName != null) {
                    resultListByName.apply {
                        name1 = reservations[index].name
                        name2 = ""
                    }

                    return Pair(false, resultListByName)
                }
            }
        }

        return Pair(false, null)
    }

    /**
     * Fallback history entry built from the reservation's stored coordinates, name and address,
     * with the region looked up from those coordinates. An out-of-range index returns an empty
     * item.
     */
    private fun buildFavItem(index : Int): FavItemN3 {
        val favItem = FavItemN3()
        if (reservations.isEmpty())             return favItem
        if (index >= reservations.size)         return favItem

        val latLon = KwPosition(reservations[index].lat, reservations[index].lon)

        favItem.also {
            it.poiName = reservations[index].name
            it.phoneNumber = ""
            it.lat = latLon.lat
            it.lon = latLon.lon
            val region = NaviSearch.AdminRegions.getAdminNameFor(latLon)
            it.location = ""
            it.region = region
            it.basicOption = 0
            it.location = reservations[index].address
            it.road_id = 0
        }

        return favItem
    }

    /**
     * A valid license is always required. Devices that need login must also be logged in, and
     * others must pass the supported-device check.
     */
    private fun checkPermissions(context: Context): Boolean {
        val isLicenseValid = CryptoUtil.isLicenseValid(context)
        if (!isLicenseValid) return false

        return if (DeviceChecker.isLoginRequiredDevice(context)) {
            AccountSync.isLoggedIn(context)
        } else DeviceChecker.isSupportedDevice(context)
    }

    /**
     * Reports the pick, adds a history entry, then encodes the reservation's own lat, lon and
     * name, with a road id only when a search result exists. A SchemeException here is printed and
     * stops navigation.
     */
    private fun navigateToReservation(context: Context, index: Int) {
        if (reservations.isEmpty())         return
        if (index >= reservations.size)     return

        try {
            reportReservation(reservations[index].id)

            val historyHelper = HistoryHelper(context, AddressListener(context))
            val latLon = resolveReservationLocation(index)

            var roadId = 0
            if (latLon.second != null) {
                // The search result is treated as NDB_RESULT here, and a null road id becomes 0.
                roadId = (latLon.second as NDB_RESULT?)?.roadid_and_se ?: 0

                // 4 when the place was found by its ukcode, otherwise 9
                val sourceType = if (latLon.first) {
                    4
                } else {
                    9
                }
                historyHelper.addToHistory(latLon.second, sourceType)
            } else {
                val favItem = buildFavItem(index)
                historyHelper.addToHistory(favItem, 9)
            }

            val encoded = PositionParser.buildUri(
                GeoPoint(reservations[index].lat, reservations[index].lon, roadId, reservations[index].name, 0)
            )

            // When the engine is ready, the encoded position is parsed into the engine config and
            // the map opens at once. Otherwise the opening screen receives the URI as its data.
            if (MyApplication.isAutokingReady()) {
                MyApplication.setEngineConfig(PositionParser.parse(encoded))
                MapViewActivity.openMap(MyApplication.getEngineConfig())

                Intent(context, MapViewActivity::class.java).apply {
                    // Lets the activity start from a Context that may not be an Activity.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(this)
                }

                context.sendBroadcast(Intent("finish_page"))
            } else {
                Intent(context, OpeningActivity::class.java).apply {
                    data = Uri.parse(encoded)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(this)
                }
            }
        } catch (e: SchemeException) {
            e.printStackTrace()
        }
    }

    private fun reportReservation(id: String) {
        // Skipped when offline, and launched without being awaited, so navigation does not wait
        // for the report.
        if (!onState.isConnected()) return

        scope.launch {
            repository.report(context, id)
        }
    }

    private fun showReservationDialog(context: Context) {
        // The callback's index refers to the sorted reservations list.
        dialogAgent.show(reservations) {
            navigateToReservation(context, it)
        }
    }

    fun start(context: Context, deviceId: String) {
        if (!checkPermissions(context)) return
        if (dialogAgent.isShowing()) return

        fetchReservations(context, deviceId)
    }

    fun stop() {
        // Cancels the shared job, so this helper cannot fetch or report again afterwards and a new
        // instance is needed.
        scope.cancel()
    }

    // Orders reservations by update time, newest first.
    class UpdateTimeComparator : Comparator<Reservation> {
        override fun compare(o1: Reservation, o2: Reservation): Int {
            return compareValues(o2.updateTime, o1.updateTime)
        }
    }
}
