/*
 * Edits the vehicle's height, weight and width. Stored values are loaded into three text fields on
 * every resume. The save button parses the fields, submits them through CarInfoViewModel, syncs
 * them to the account when allowed and then closes the screen.
 */
package com.tortafen.ui.settings

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.activity.viewModels
import app.base.BaseActivity
import com.tortafen.engine.struct.VehicleInfo
import app.crypto.CryptoUtil
import res.R
import app.util.AccountSync
import app.util.FeatureGate
import app.viewmodel.CarInfoViewModel

class UIPrefSettingVehicleInfo : BaseActivity() {

    private var heightInput: EditText? = null
    private var weightInput: EditText? = null
    private var widthInput: EditText? = null

    private val viewModel: CarInfoViewModel by viewModels {
        CarInfoViewModel.Factory2()
    }

    override fun onPrepareLayout() {
        heightInput = findViewById(R.id.EDIT_setting_vehicle_height)
        weightInput = findViewById(R.id.EDIT_setting_vehicle_weight)
        widthInput = findViewById(R.id.EDIT_setting_vehicle_width)

        // This button is only made visible here; this class attaches no click handler to it.
        findViewById<View>(R.id.BTN_plate_2).also { button ->
            button.visibility = View.VISIBLE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.ui_setting_vehicle
    }

    override fun getScreenName(): String {
        return getString(R.string.ui_settings_vehicle_info)
    }

    override fun readExtras(extras: Bundle?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        loadVehicleInfo()
    }

    override fun isGuideUnavailable() {
        heightInput?.isClickable = true
        weightInput?.isClickable = true
        widthInput?.isClickable = true

        heightInput?.isEnabled = true
        weightInput?.isEnabled = true
        widthInput?.isEnabled = true

        findViewById<Button>(R.id.BTN_Save).also { button ->
            button.visibility = View.VISIBLE
            button.setOnClickListener {
                saveVehicleInfo()
            }
        }
    }

    /**
     * A stored zero counts as not set, so that field keeps its current text; for example, a height
     * of 0 and a width of 1800 fill only the width field.
     */
    private fun loadVehicleInfo() {
        viewModel.getVehicleInfo(this).run {
            val tmpHeight = heightMM
            val tmpWeight = weightKG
            val tmpWidth = widthMM

            if(tmpHeight != 0)
                heightInput?.setText(tmpHeight.toString())
            if(tmpWeight != 0)
                weightInput?.setText(tmpWeight.toString())
            if(tmpWidth != 0)
                widthInput?.setText(tmpWidth.toString())
        }
    }

    private fun saveVehicleInfo() {
        try {
            // An empty or non-integer field throws NumberFormatException before submitCarInfo, so
            // nothing is saved and the screen stays open.
            val height = heightInput?.text.toString().toInt()
            val weight = weightInput?.text.toString().toInt()
            val width = widthInput?.text.toString().toInt()

            viewModel.submitCarInfo(this, height, width, weight)

            showToast("新增成功")
            // The sync runs after the local submit and before finish, using the same parsed
            // values.
            syncVehicleInfo(height, weight, width)
            finish()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            showToast("請檢查設定值是否正確")
            dismissProgress()
        }
    }

    /**
     * Sends the values to the account only when all four checks pass: not a handset, sync on,
     * license valid and logged in. Otherwise only the local submit from saveVehicleInfo applies.
     */
    private fun syncVehicleInfo(height: Int, weight: Int, width: Int) {
        if(FeatureGate.INSTANCE.isNotHandset(this) &&
            AccountSync.isSyncEnabled(this) &&
            CryptoUtil.isLicenseValid(this) &&
            AccountSync.isLoggedIn(this)) {

            viewModel.saveCarInfo(this, height, width, weight)
        }
    }
}
