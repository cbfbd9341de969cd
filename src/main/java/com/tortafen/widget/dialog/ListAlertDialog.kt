/*
 * Wraps an ActionDialog that offers a single-choice list of strings with an optional message line.
 * The constructor builds all content, and callers may then set a callback and position before
 * calling show. A row tap records its index, reports the text and index, and closes the dialog.
 */
package com.tortafen.widget.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.TextView
import res.Ids
import res.Layouts
import res.Styles
import ui.ActionDialog

class ListAlertDialog(
    private val context: Context,
    private val title: String,
    private val message: String,
    private val dataList: Array<String>
) {

    private val dialogContext: Context = context
    private val titleText: String = title
    private val items: Array<String> = dataList
    private var selectedIndex = 0
    /**
     * This is initialized before the init block runs setupList, which attaches the list view to
     * this dialog. Declaring it after init would leave it unset at that point.
     */
    private val dialog: ActionDialog = ActionDialog(context, Styles.dialog_theme).apply {
        setTitleText(title)
        hideMessage()
        setButtonCount(0)
    }
    private var callback: AlertDialogCallback? = null
    private var adapter: ListAdapter? = null

    init {
        setupList()
    }

    /**
     * Interface to observer selected row
     */
    fun interface AlertDialogCallback {
        /**
         * Receives the tapped row's text and its position in the array passed to the constructor.
         */
        fun onSelected(selected: String, index: Int)
    }

    private fun notifySelection(selected: String) {
        callback?.onSelected(selected, selectedIndex)
    }

    private fun setupList() {
        val dialogView = LayoutInflater.from(context).inflate(Layouts.dialog_list_alert, null)
        val listView = dialogView.findViewById<ListView>(Ids.list_alert_list)
        val infoMsg = dialogView.findViewById<TextView>(Ids.list_alert_message)
        adapter = ArrayAdapter<String>(dialogContext, Layouts.item_list_alert, Ids.item_text, items).also { listAdapter ->
            listView.adapter = listAdapter
        }
        listView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            selectedIndex = position
            // selectedIndex is assigned first because notifySelection reads the field rather than
            // taking the position. The callback fires before the dialog closes.
            notifySelection(items[position])
            dialog.dismiss()
        }
        // An empty message leaves the message view as the layout defines it.
        if (0 < message.length) {
            infoMsg.text = message
            infoMsg.visibility = View.VISIBLE
        }
        dialog.setCustomView(dialogView)
    }

    fun setCallback(callback: AlertDialogCallback?) {
        this.callback = callback
    }

    fun show(): ActionDialog {
        dialog.show()
        return dialog
    }

    fun setPosition(x: Int, y: Int) {
        dialog.setLocation(x, y)
    }
}
