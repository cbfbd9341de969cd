/*
 * Dialog button handler: the right button finishes the given customer-service screen; the left
 * does nothing.
 */
package com.tortafen.ui.settings

import com.tortafen.widget.dialog.AutokingDialog

class DialogClickListener(private val service: UiSettingCustomerService) : AutokingDialog.OnDialogClick {
    override fun onRightClick() {
        service.finish()
    }

    override fun onLeftClick() {

    }

}
