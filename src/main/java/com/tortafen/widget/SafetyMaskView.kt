/*
 * A LinearLayout mask that, when shown, is raised above its siblings and passes each click on
 * itself to an optional OnClicking listener.
 */
package com.tortafen.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

class SafetyMaskView(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {

    private var clickListener: OnClicking? = null

    interface OnClicking {
        fun onClicked()
    }

    init {
        setupClick(context)
    }

    private fun setupClick(context: Context) {
        setOnClickListener {
            clickListener?.onClicked()
        }
    }

    /**
     * Hiding uses GONE, so the mask takes no layout space; only showing moves it to the front.
     */
    fun setShown(show: Boolean) {
        if (show) {
            setVisibility(VISIBLE)
            bringToFront()
        } else {
            setVisibility(GONE)
        }
    }

    fun setOnClicking(click: OnClicking) {
        clickListener = click
    }
}
