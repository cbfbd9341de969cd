/*
 * Adapts an OwnerVehicle into a WebPostImpl body and hands serialization to the model's
 * encodeToString extension.
 */
package com.tortafen.model.webdata.request

import com.tortafen.model.OwnerVehicle
import com.tortafen.model.encodeToString
import com.tortafen.model.network.WebPostImpl

class CarInfoRequest(
    private val ownerVehicle: OwnerVehicle
) : WebPostImpl() {

    /**
     * This returns the vehicle's carId as is, so it may be null.
     */
    fun getCarId(): String? {
        return ownerVehicle.carId
    }

    override fun getJSONResult(): String? {
        return ownerVehicle.encodeToString()
    }

}
