/*
 * Handles a shared intent. With a valid license and a ready engine, it decodes the intent and
 * starts the target intent built by NavTarget. If that intent is null, it shows a blocking error
 * dialog whose confirm opens OpeningActivity. In every other case it goes to OpeningActivity and
 * finishes.
 */
package com.tortafen.ui

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle

import androidx.compose.runtime.internal.StabilityInferred

import app.crypto.CryptoUtil
import app.navi.NavTarget
import app.navi.ui2.GeoSchemeDecoder
import app.res.ResourceIds4

import com.tortafen.navi.jni.EngineApi

@StabilityInferred(parameters = 0)
class OutsideSharedActivity : BaseFragment() {

    private fun handleShareIntent() {
        // Decoding runs before the engine check, and the fallback paths do not clear the decoder,
        // so decoded data is still there for OpeningActivity.
        GeoSchemeDecoder.INSTANCE.decode(this, intent)
    }

    private fun showErrorDialog(ctx: Context?) {
        val builder = AlertDialog.Builder(ctx)
        builder.setMessage(ResourceIds4.shared_data_error)
        builder.setNeutralButton(ResourceIds4.confirm) { dialog, which -> onConfirmClicked(dialog, which) }
        val dialog = builder.create()
        // The dialog can't be cancelled, so confirm is the only way forward.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        // Target and decoder are cleared as soon as the dialog shows, so bad shared data does not
        // reach the next launch.
        NavTarget.clearTarget()
        GeoSchemeDecoder.INSTANCE.clear()
    }

    private fun onConfirmClicked(dialog: DialogInterface, @Suppress("UNUSED_PARAMETER") which: Int) {
        dialog.dismiss()
        launchOpeningActivity()
    }

    private fun launchOpeningActivity() {
        val splashIntent = Intent(this, OpeningActivity::class.java)
        startActivity(splashIntent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (CryptoUtil.isLicenseValid(this)) {
            handleShareIntent()
            if (EngineApi.isEngineReady) {
                val nextIntent = NavTarget.buildIntent(this, false)
                if (nextIntent == null) {
                    showErrorDialog(this)
                } else {
                    nextIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(nextIntent)
                    finish()
                }
            } else {
                launchOpeningActivity()
            }
        } else {
            launchOpeningActivity()
        }
    }
}
