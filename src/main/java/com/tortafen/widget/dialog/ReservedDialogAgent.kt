/*
 * Shows a list of reservations in a window added directly through WindowManager. show builds the
 * views in createDialogView, adds them with the layout params prepared in init, and sets the
 * showing flag. That flag blocks further show calls until dismiss removes the view. A row tap
 * reports its position through onSelect. The button, or a touch reaching the root view, also
 * closes the window.
 */
package com.tortafen.widget.dialog

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import res.Ids
import res.Layouts
import res.Strings
import com.tortafen.model.reservednavi.Reservation

class ReservedDialogAgent(private val context: Context) {

    private val windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private var layoutParams: WindowManager.LayoutParams
    private var currentViews: DialogViews? = null
    private var showing = false

    init {
        // API level 26 and above use one window type constant and older levels use another. Flags
        // and the translucent pixel format are the same on both.
        layoutParams = if (Build.VERSION.SDK_INT >= 26) {
            WindowManager.LayoutParams(
                2038,
                262176,
                PixelFormat.TRANSLUCENT
            )
        } else {
            WindowManager.LayoutParams(
                2003,
                262176,
                PixelFormat.TRANSLUCENT
            )
        }
        // The window is sized to its content rather than filling the screen.
        layoutParams.also {
            it.gravity = 17
            it.width = WindowManager.LayoutParams.WRAP_CONTENT
            it.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
    }

    private fun createDialogView(
        context: Context,
        title: String,
        reservations: List<Reservation>,
        buttonText: String,
        click: AutokingDialog.OnDialogClick,
        onSelect: (Int) -> Unit
    ): DialogViews {
        val root = LayoutInflater.from(context).inflate(Layouts.dialog_reserved_navi, null)
        val titleBar = root.findViewById<LinearLayout>(Ids.reserved_title_layout)
        val titleView = root.findViewById<TextView>(Ids.reserved_title_text)
        val leftButton = root.findViewById<Button>(Ids.btn_left)
        val listView = root.findViewById<ListView>(Ids.reserved_list)
        // Rows are numbered from 1, so the first reservation reads "1. " followed by its name,
        // while the position passed to onSelect stays 0-based.
        val itemTexts = reservations.mapIndexed { index, reservation ->
            "${index + 1}. ${reservation.name}"
        }.toTypedArray()
        val adapter = ArrayAdapter(context, Layouts.item_reserved_list, itemTexts)
        listView.adapter = adapter
        listView.setOnItemClickListener { _, _, position, _ ->
            onSelect(position)
            dismiss()
        }
        // Once the user starts a touch scroll, the button text switches to the scrolling string.
        listView.setOnScrollListener(ScrollResetListener(leftButton, context))
        adapter.notifyDataSetChanged()
        if (title.isNotEmpty()) {
            titleBar.visibility = View.VISIBLE
            titleView.text = title
        } else {
            titleBar.visibility = View.GONE
        }
        leftButton.text = buttonText
        // dismiss runs here and again inside the onLeftClick that show supplies, so dismiss must
        // tolerate a view that is already removed.
        leftButton.setOnClickListener {
            dismiss()
            click.onLeftClick()
        }
        // Returning false leaves the touch event unconsumed after the window is dismissed.
        root.setOnTouchListener { _, _ ->
            dismiss()
            false
        }
        return DialogViews(root, leftButton, listView)
    }

    private fun dismiss() {
        currentViews?.let { views ->
            try {
                // removeView throws for a view that is no longer attached. The exception is
                // printed, and showing is still cleared below.
                windowManager.removeView(views.root)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        showing = false
    }

    fun isShowing(): Boolean = showing

    fun show(
        data: List<Reservation>,
        onSelect: (Int) -> Unit
    ) {
        // A second show while visible is ignored, which keeps a single window on screen.
        if (showing) return

        try {
            val title = context.getString(Strings.select_reservation_destination)
            val buttonText = context.getString(Strings.btn_update_guide_pass)
            currentViews = createDialogView(
                context,
                title,
                data,
                buttonText,
                object : AutokingDialog.OnDialogClick {
                    override fun onRightClick() {
                        dismiss()
                    }

                    override fun onLeftClick() {
                        dismiss()
                    }
                },
                onSelect
            )
            currentViews?.let { views ->
                windowManager.addView(views.root, layoutParams)
            }
            // This line is reached only when addView succeeded. On any exception the flag stays
            // false, so a later show can try again.
            showing = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private class ScrollResetListener(
        private val button: Button,
        private val context: Context
    ) : AbsListView.OnScrollListener {
        override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                button.text = context.getString(Strings.reserved_btn_scrolling)
            }
        }

        override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) = Unit
    }

    interface OnSelecting

    class DialogViews(
        val root: View,
        private val leftButton: Button,
        private val listView: ListView
    )
}
