/*
 * Lists AI camera alerts as switch rows and saves each toggle through AiCameraSettingsViewModel.
 * onPrepareLayout creates the view model, binds the views, loads the items and attaches
 * SettingsAdapter. onCreate then fills the hint icon and text, so those views must already be
 * bound by that point. Each row's switch calls updateSetting with that item's settingId, and the
 * toolbar home button returns to UIPrefSettingNaviHint.
 */
package com.tortafen.ui.settings

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.base.BasePrefsActivity
import app.res.ResDrawable
import app.res.ResId
import app.res.ResLayout
import app.res.ResourceIds4
import com.tortafen.MyApplication
import com.tortafen.engine.struct.AI_Camera_Setting
import com.tortafen.widget.SettingsSwitchWidget
import ui.login.AiCameraSettingsViewModel

class UIPrefSettingNaviForTechEnforcement : BasePrefsActivity()  {

    private lateinit var viewModel: AiCameraSettingsViewModel
    private lateinit var hintDescription: TextView
    private lateinit var hintIcon: ImageView
    private lateinit var listView:ListView
    private lateinit var warningText:TextView

    override fun getLayoutId(): Int {
        return ResLayout.layout_tech_enforcement
    }

    override fun getScreenName(): String {
        return "科技執法提示"
    }

    override fun readExtras(extras: Bundle?) {}

    override fun onPrepareLayout() {
        val application: MyApplication = this.app
        val factory = AiCameraSettingsViewModel.AiCameraSettingsViewModelFactory(application)
        viewModel = ViewModelProvider(this, factory).get(AiCameraSettingsViewModel::class.java)

        hintIcon = findViewById<ImageView>(ResId.navi_hint_icon)
        hintDescription = findViewById<TextView>(ResId.navi_hint_desc)

        listView = findViewById<ListView>(ResId.list_view)   // must exist in XML
        warningText = findViewById<TextView>(ResId.navi_hint_warning)
        // The loaded list becomes the adapter's backing data, and rows read it by position; this
        // class never reloads it afterwards.
        val settingsItems: ArrayList<AI_Camera_Setting> =viewModel.loadItems(this) as ArrayList<AI_Camera_Setting>
        val adapter = SettingsAdapter(
            this, settingsItems,
                viewModel
        )

        listView.adapter = adapter

        // With no items, the warning replaces the list; otherwise both views keep the visibility
        // set in the layout.
        if (listView.adapter.count == 0) {
            warningText.visibility = View.VISIBLE
            listView.visibility = View.GONE
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This runs after super.onCreate, which must already have called onPrepareLayout;
        // otherwise the lateinit hint views are unset and reading them throws.
        bindHintViews()
    }

    private fun bindHintViews() {
        hintIcon.setImageResource(ResDrawable.tech_enforcement_icon)
        hintDescription.text = getString(ResourceIds4.tech_enforcement_desc)
    }

    override fun setupListeners() {}

    override fun setupContent() {}

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {

    }



    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                val navHint = Intent(this, UIPrefSettingNaviHint::class.java)
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing hint activity in the task to the
                // front and finishes the activities above it, including this one.
                navHint.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(navHint)
                // Returning true marks the event as handled, so the base class does not process
                // it.
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }




    /**
     * Maps the loaded settings list to ListView rows, one SettingsSwitchWidget per item, with each
     * item id equal to its position.
     */
    private inner class SettingsAdapter(
        private val context: Context,
        private val settings: ArrayList<AI_Camera_Setting>,
        private val viewModel: AiCameraSettingsViewModel
    ) : BaseAdapter() {
        override fun getCount(): Int = settings.size

        override fun getItem(position: Int): AI_Camera_Setting = settings[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
        ): View {
            // A recycled row is reused as it is, and the cast holds because this adapter only ever
            // creates SettingsSwitchWidget rows.
            val itemView = (convertView ?: SettingsSwitchWidget(context)) as SettingsSwitchWidget

            val setting = getItem(position)

            itemView.setTitle(setting.description)
            // A recycled row's listener is removed first, so showing the stored state reports
            // nothing.
            itemView.setOnCheckedChangeListener(null)
            itemView.isChecked = setting.enable

            // The lambda captures the setting for this position, so a toggle updates the item the
            // row currently shows, not the one it showed before recycling.
            itemView.setOnCheckedChangeListener { buttonView, isChecked ->
                onSwitchChanged(
                    setting, buttonView, isChecked)
            }

            return itemView
        }

        private fun onSwitchChanged(
            setting: AI_Camera_Setting, buttonView: CompoundButton, isChecked: Boolean
        ) {
            // Only the view model is told of the change, and buttonView is not used.
            viewModel.updateSetting(setting.settingId, isChecked)
        }



    }




}
