/*
 * OnDialogClick doing nothing, so createMessageDialog's button only closes it.
 */
package com.tortafen.widget.dialog

class NoOpDialogClickTwo internal constructor() : AutokingDialog.OnDialogClick {
    override fun onLeftClick() {}
    override fun onRightClick() {}
}
