/*
 * Holds a subscription product name with a key defaulting to "subscriptionProductName".
 */
package com.tortafen.model

data class SubscriptionProductName(val value:String,val key : String = "subscriptionProductName")
