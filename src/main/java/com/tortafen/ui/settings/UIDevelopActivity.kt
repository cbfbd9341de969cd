/*
 * Hosts a Compose screen of developer settings driven by a NetworkCheckViewModel. setLayout sets
 * the XML layout, gets the view model, finds the ComposeView and sets MainLayout as its content
 * with that view model. onPrepareLayout then calls viewModel.start(), so setLayout must already
 * have run, because both fields are lateinit and throw if read before they are assigned.
 */
package com.tortafen.ui.settings

import android.os.Bundle
import android.view.MenuItem
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import app.address.MainLayout
import app.base.BaseActivity
import app.res.R
import app.viewmodel.NetworkCheckViewModel

class UIDevelopActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.j_develop_layout
    }

    override fun setLayout(layoutId: Int) {
        setContentView(layoutId)
        // ViewModelProvider returns the same NetworkCheckViewModel for this activity across
        // configuration changes, and builds it with Factory2 and the application object only the
        // first time.
        viewModel = ViewModelProvider(
            this,
            NetworkCheckViewModel.Factory2(getApp())
        ).get(NetworkCheckViewModel::class.java)
        composeView = findViewById(R.id.composeView)
        // MainLayout receives the view model as a parameter, so the Compose UI reads and triggers
        // its work through that one shared instance.
        composeView.setContent {
            MainLayout(uiDevelopViewModel = viewModel)
        }
    }

    override fun readExtras(extras: Bundle?) {
    }

    override fun getScreenName(): String {
        return getString(R.string.ga_event_develop_setting)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onPrepareLayout() {
        // Starts the view model's work only after setLayout has created it and wired it into the
        // Compose content.
        viewModel.start()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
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

    override fun isGuideUnavailable() {
    }

    /**
     * Both fields are set in setLayout, and a read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: NetworkCheckViewModel
    private lateinit var composeView: ComposeView

    companion object
}
