/*
 * Shows either a direction label or a north icon for the compass. Each update call picks one from
 * the offline and low-speed flags. The label text and the stored mode come from NaviMapHelper's
 * directions object.
 */
package com.tortafen.widget.compass

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import res.Drawables
import res.Ids
import res.Layouts
import com.tortafen.navi.NaviMapHelper

class CompassView(
    context: Context,
    attributeSet: AttributeSet?
) : LinearLayout(context, attributeSet) {

    private var container: LinearLayout? = null
    private var label: TextView? = null
    private var icon: ImageView? = null
    private var mode: Int = -1

    init {
        inflateLayout(context)
    }

    private fun bindViews(root: View) {
        this.container = root.findViewById(Ids.compass_direction_layout)
        this.label = root.findViewById(Ids.compass_direction_text)
        // The north drawable is set once at bind time, and update only toggles its visibility.
        this.icon = root.findViewById<ImageView>(Ids.compass_north_icon)?.apply {
            setImageResource(Drawables.ic_compass_north)
        }
    }

    private fun inflateLayout(context: Context) {
        val root = View.inflate(context, Layouts.view_compass, this)
        bindViews(root)
    }

    fun update(isOffline: Boolean, isLowSpeed: Boolean, isDrivingOrZin: Int) {
        var targetMode = NaviMapHelper.INSTANCE.directions.getRotationAngle(isLowSpeed)
        // The label path is taken unless offline, low speed and isDrivingOrZin other than 1 all
        // hold. For example, (true, true, 0) shows the icon and (true, true, 1) shows the label.
        if (!isOffline || !isLowSpeed || isDrivingOrZin == 1) {
            container?.visibility = View.VISIBLE
            icon?.visibility = View.GONE
            label?.text = NaviMapHelper.INSTANCE.directions.getCompassName(targetMode, isLowSpeed)
        } else {
            // In icon mode the stored mode is forced to 0 instead of the computed angle.
            targetMode = 0
            container?.visibility = View.GONE
            icon?.visibility = View.VISIBLE
        }
        mode = targetMode
    }
}
