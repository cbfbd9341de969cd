package com.tortafen.ui.scratchCard

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import app.res.R

/**
 * The activation screen, opened when no valid licence is held (OpeningActivity, BaseActivity,
 * the settings hub, and MyApplication when the trial timer fires). It offers the three ways to
 * activate: the scratch-card serial number, the car's VIN code and the dealer's MG tool. Each
 * screen checks the licence with the server and goes on to the main screen only on success.
 */
class UiScratchCardMainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ui_scratch_card_main)

        // MyApplication sets this when the trial timer fires and the licence is still missing.
        if (intent.getBooleanExtra(EXTRA_TESTING_TIMEOUT, false)) {
            ActivityCompat.requireViewById<TextView>(this, R.id.scratchCardMessage).setText(R.string.scratch_card_trial_ended)
        }

        ActivityCompat.requireViewById<Button>(this, R.id.buttonBarFirst).setOnClickListener {
            openStep(SERIAL_NUMBER_SCREEN)
        }
        ActivityCompat.requireViewById<Button>(this, R.id.buttonBarSecond).setOnClickListener {
            openStep(VIN_CODE_SCREEN)
        }
        ActivityCompat.requireViewById<Button>(this, R.id.buttonBarThird).setOnClickListener {
            openStep(MG_SCREEN)
        }
    }

    /**
     * The launcher request that OpeningActivity passed on goes with the chosen screen, so the
     * app it names is still opened once the activation is done.
     */
    private fun openStep(screen: String) {
        val next = Intent().setClassName(this, screen)
        intent.getStringExtra(EXTRA_LAUNCHER_REQ)?.let { next.putExtra(EXTRA_LAUNCHER_REQ, it) }
        startActivity(next)
    }

    companion object {
        const val EXTRA_LAUNCHER_REQ = "LAUNCHER_REQ"
        const val EXTRA_TESTING_TIMEOUT = "testing_timeout"

        const val SERIAL_NUMBER_SCREEN = "com.tortafen.ui.scratchCard.UiScratchCardInputActivity"
        const val VIN_CODE_SCREEN = "com.tortafen.ui.scratchCard.UiVinCodeRegisterActivity"
        const val MG_SCREEN = "com.tortafen.ui.scratchCard.UiScratchCardMgActivity"
    }
}
