/*
 * Turns a JSON array of reservation objects from a web result into a list of Reservation values,
 * overriding the parsing hook of WebResultAbstractV2.
 */
package com.tortafen.model.reservednavi

import androidx.annotation.Keep
import com.tortafen.model.isNullOrEmpty
import com.tortafen.model.network.WebResultAbstractV2
import org.json.JSONArray
import org.json.JSONException

@Keep
@Suppress("SpellCheckingInspection")
class ReservationCarNavi(actionName: String?) : WebResultAbstractV2(actionName) {

    var reservationList: ArrayList<Reservation>? = null

    override fun parsingData(detailArray: JSONArray?) {
        // A null or empty array leaves reservationList null rather than an empty list.
        if (detailArray.isNullOrEmpty()) return
        reservationList = arrayListOf()
        if (detailArray != null) {
            try {
                for (idx in 0 until detailArray.length()) {
                    val jsonObject = detailArray.getJSONObject(idx)
                    val id =  jsonObject.optString("id")
                    val name = jsonObject.optString("name")
                    val address = jsonObject.optString("address")
                    val ukcode = jsonObject.optString("ukcode")
                    // optDouble yields NaN when lat or lon is missing.
                    val lat = jsonObject.optDouble("lat")
                    val lon = jsonObject.optDouble("lon")
                    val status = jsonObject.optInt("status")
                    // getLong throws when updateTime is missing, unlike the opt calls above.
                    val updateTime = jsonObject.getLong("updateTime")

                    val reservation =
                        Reservation(id, name, address, ukcode, lat, lon, status, updateTime)
                    reservationList?.add(reservation)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
}
