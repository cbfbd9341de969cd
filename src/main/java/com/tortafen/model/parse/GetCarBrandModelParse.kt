/*
 * Parses a brands JSON reply into two lists: each brand's model names, and body specs for all
 * models. parsingData reads only the first element of the given array and builds both lists
 * locally. It assigns the lists to the fields only after the loop finishes, so a JSONException
 * leaves the earlier state untouched. Until parsing succeeds, the getters return an empty list or
 * null instead of failing on the uninitialized lateinit fields.
 */
package com.tortafen.model.parse

import com.tortafen.model.CarModelServer
import com.tortafen.model.CarModelsData
import com.tortafen.model.network.WebResultAbstract
import org.json.JSONArray
import org.json.JSONException

class GetCarBrandModelParse(result: String?) : WebResultAbstract(result) {
    private lateinit var carModelServers: MutableList<CarModelServer>
	/**
	 * Specs from every brand share this one list, so a model name used by two brands yields two
	 * entries.
	 */
	private lateinit var carModelsDataList: MutableList<CarModelsData>

    fun getCarModelServersList() : List<CarModelServer> {
        if (::carModelServers.isInitialized) {
            return carModelServers
        }

        return emptyList()
    }

    /**
     * Linear scan that returns the first entry whose model equals the argument. A null or empty
     * argument, or data never parsed, gives null.
     */
    fun getCarModelsDataByModel(model: String?) : CarModelsData? {
        if (model.isNullOrEmpty().not() && ::carModelsDataList.isInitialized) {
            for (carModel in carModelsDataList) {
                if (carModel.model == model) {
                    return carModel
                }
            }
        }

        return null
    }

    override fun parsingData(array: JSONArray?) {
        if (array == null) return
        val listCarModelServer = mutableListOf<CarModelServer>()
		val listCarModelsData = mutableListOf<CarModelsData>()

		try {
			// A missing first element or a missing "brands" array returns early and leaves both
			// fields uninitialized.
			val brandApi = array.optJSONObject(0)?.optJSONArray(JSON_KEY_BRANDS) ?: return
			for (i in 0 until brandApi.length()) {
				val item = brandApi.optJSONObject(i) ?: continue
				val brandName: String = item.optString(JSON_KEY_NAME)

				// 1 app 車型列舉
				val models: JSONArray? = item.optJSONArray(JSON_KEY_MODELS)
				// A brand without a "models" array gets no CarModelServer entry at all, not one
				// with an empty list.
				if (models != null) {
					val listModels = ArrayList<String>()
					for (n in 0 until models.length()) {
						val carModel = models.get(n).toString()
						listModels.add(carModel)
					}
					listCarModelServer.add(CarModelServer(brandName, listModels))
				}

				// 2 車身規格
				val modelsData: JSONArray? = item.optJSONArray(JSON_KEY_MODELS_DATA)
				if (modelsData != null) {
					for (index in 0 until modelsData.length()) {
						val itemData = modelsData.optJSONObject(index) ?: continue
						val model = itemData.optString(JSON_KEY_MODEL)
						// Missing dimensions become 0. A missing "model" becomes "" under org.json
						// optString, so such entries only match an empty name, which the lookup
						// rejects.
						val height = itemData.optInt(JSON_KEY_HEIGHT_MM, 0)
						val width = itemData.optInt(JSON_KEY_WIDTH_MM, 0)
						val weight = itemData.optInt(JSON_KEY_WEIGHT_KG, 0)

						listCarModelsData.add(CarModelsData(
							model,
							height,
							width,
							weight
						))
					}
				}
			}

            carModelServers = listCarModelServer
			carModelsDataList = listCarModelsData

		} catch (e : JSONException) {
            e.printStackTrace()
        }
    }

    companion object {
		const val JSON_KEY_BRANDS = "brands"
		const val JSON_KEY_NAME = "name"
		const val JSON_KEY_MODELS = "models"

		const val JSON_KEY_MODELS_DATA = "models_data"
		const val JSON_KEY_MODEL = "model"
		const val JSON_KEY_HEIGHT_MM = "height"
		const val JSON_KEY_WIDTH_MM = "width"
		const val JSON_KEY_WEIGHT_KG = "weight"
    }
}
