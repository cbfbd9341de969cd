/*
 * Dialog callbacks for a checked-state change, confirming and dismissing.
 */
package com.altavo.navigation.ui.esg.event

interface EsgComposeDialogEvent {
    fun onCheckedChange(newState: Boolean)
    fun onConfirm()
    fun onDismiss()
}
