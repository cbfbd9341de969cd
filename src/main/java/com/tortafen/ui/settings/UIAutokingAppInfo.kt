/*
 * Shows a screen whose only content is a QR code built from the share URL that WebApi.getShareUrl
 * returns for this activity. setLayout inflates the data-binding layout and stores the binding,
 * and onPrepareLayout then draws the code into the binding's image view. The lateinit binding must
 * be assigned in setLayout before showQrCode runs, or reading it throws.
 */
package com.tortafen.ui.settings

import android.os.Bundle
import android.view.MenuItem
import androidx.databinding.DataBindingUtil
import app.base.BaseActivity
import app.binding.ImageBinding
import common.BitmapLoader
import app.res.R
import com.tortafen.web.NaviKingApi as WebApi

class UIAutokingAppInfo : BaseActivity() {

    /**
     * Assigned only in setLayout, and read by showQrCode when it sets the QR bitmap.
     */
    private lateinit var binding: ImageBinding

    override fun getLayoutId(): Int {
        return R.layout.activity_autoking_app
    }

    override fun setLayout(layoutId: Int) {
        binding = DataBindingUtil.setContentView<ImageBinding>(this, layoutId).apply {
            // Gives the binding this activity as its lifecycle owner, so any LiveData in the
            // layout is observed only while the screen is active.
            lifecycleOwner = this@UIAutokingAppInfo
        }
    }

    override fun isGuideUnavailable() {
    }

    override fun readExtras(extras: Bundle?) {
    }

    override fun getScreenName(): String {
        return "車聯網專屬APP"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onPrepareLayout() {
        showQrCode()
    }

    // Renders the share link as a 240x240 QR code
    private fun showQrCode() {
        val url = WebApi.getShareUrl(this)
        // The size passed here is the bitmap's pixel size; how the image view scales it depends on
        // the layout.
        val bitmap = BitmapLoader.createQrCode(url, 240, 240)
        binding.imageView.setImageBitmap(bitmap)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar Up arrow closes this screen; every other item goes to the base class.
            android.R.id.home -> {
                closeActivity()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun closeActivity() {
        finish()
    }
}
