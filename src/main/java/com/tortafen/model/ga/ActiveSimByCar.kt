/*
 * Builds a Bundle holding an activation result, a localized subscription text chosen from a
 * SubscribeStatus, and an IMSI label.
 */
package com.tortafen.model.ga

import android.content.Context
import android.os.Bundle

import res.ResourceIds

import com.tortafen.model.subscribe.SubscribeStatus

class ActiveSimByCar {

    fun asBundleSubscribe(context: Context, status: Boolean, subscribeStatus: SubscribeStatus, imsi: String): Bundle {
        // FAIL and UNKNOWN share the unknown text, and the else branch sends any status not named
        // above to that same text.
        val subscribeString = when(subscribeStatus) {
            SubscribeStatus.ORDER -> context.getString(ResourceIds.subscribeOrder)
            SubscribeStatus.FREE -> context.getString(ResourceIds.subscribeFree)
            SubscribeStatus.NOT_ORDER -> context.getString(ResourceIds.subscribeNotOrder)
            SubscribeStatus.FAIL,
            SubscribeStatus.UNKNOWN -> context.getString(ResourceIds.subscribeUnknown)
            else -> context.getString(ResourceIds.subscribeUnknown)
        }

        return Bundle().apply {
            putBoolean("status", status)
            putString("subscribe", subscribeString)
            // The IMSI goes under the key label, not imsi.
            putString("label", imsi)
        }
    }
}
