/*
 * Dialog callbacks for confirming, cancelling and dismissing, each without arguments.
 */
package com.altavo.navigation.ui.esg.event

interface EsgDialogEvent {
    fun onConfirm()
    fun onCancel()
    fun onDismiss()
}
