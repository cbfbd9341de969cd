package com.tortafen.utility.autoking

import android.app.Activity
import android.app.AlertDialog
import app.res.R
import com.tortafen.model.CarModelServer
import com.tortafen.model.parse.GetCarBrandModelParse
import java.util.Calendar

/**
 * Picks the user's car in three lists, brand, then model, then year, from the brands the server
 * sent, and hands the choice on with the body size the server gives for that model.
 */
class CarProfileHelper {

    interface CarProfileCallback {
        fun onSelected(brand: String, model: String, year: String, heightMm: Int, weightKg: Int, widthMm: Int)
    }

    var callback: CarProfileCallback? = null

    /** The server's answer; it holds the body size of each model. */
    var parser: GetCarBrandModelParse? = null

    var serverList: List<CarModelServer> = emptyList()

    /**
     * Opens the brand list. Nothing opens when the server sent no brand. The lists look the same
     * in a split screen (isMultiWindow) as in a full one.
     */
    fun selectBrand(activity: Activity, isMultiWindow: Boolean) {
        if (serverList.isEmpty() || activity.isFinishing) return
        val brands = serverList.map { it.brandName ?: "" }.toTypedArray()
        AlertDialog.Builder(activity)
            .setTitle(R.string.car_profile_pick_brand)
            .setItems(brands) { dialog, which ->
                dialog.dismiss()
                selectModel(activity, serverList[which])
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun selectModel(activity: Activity, server: CarModelServer) {
        val models = (server.brandModel ?: arrayListOf()).toTypedArray()
        if (models.isEmpty()) return
        AlertDialog.Builder(activity)
            .setTitle(R.string.car_profile_pick_model)
            .setItems(models) { dialog, which ->
                dialog.dismiss()
                selectYear(activity, server.brandName ?: "", models[which])
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /** Years run from this year back, newest first. */
    private fun selectYear(activity: Activity, brand: String, model: String) {
        val thisYear = Calendar.getInstance().get(Calendar.YEAR)
        val years = Array(YEAR_COUNT) { (thisYear - it).toString() }
        AlertDialog.Builder(activity)
            .setTitle(R.string.car_profile_pick_year)
            .setItems(years) { dialog, which ->
                dialog.dismiss()
                // A model the server gave no size for is handed on with zero sizes.
                val size = parser?.getCarModelsDataByModel(model)
                callback?.onSelected(brand, model, years[which], size?.heightMm ?: 0, size?.weightKg ?: 0, size?.widthMm ?: 0)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    companion object {
        private const val YEAR_COUNT = 30
    }
}
