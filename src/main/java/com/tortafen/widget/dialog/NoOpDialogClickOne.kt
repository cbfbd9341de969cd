/*
 * OnDialogClick that ignores both taps, for dialogs that only dismiss.
 */
package com.tortafen.widget.dialog

class NoOpDialogClickOne internal constructor() : AutokingDialog.OnDialogClick {
    override fun onLeftClick() {}
    override fun onRightClick() {}
}
