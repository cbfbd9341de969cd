/*
 * Shuts the app down through one screen. The intent factories mark either an engine shutdown or a
 * map-file delete, and onCreate stops the engine and then picks the path. The delete path shows a
 * progress dialog and clears the cache, and it kills the app only from the cache-clear callback.
 */
package com.tortafen.ui

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import app.util.AppUtils
import app.viewmodel.EngineViewModel

/**
 * 關閉 App 前會先由此進入
 * 若選擇刪圖會在這邊直接一併處理，否則就直接關閉 App
 */
class CloseActivity : BaseFragment() {

    private var progressDialog: ProgressDialog? = null
    private val viewModel: EngineViewModel by viewModels {
        EngineViewModel.EngineViewModelFactory(application)
    }

    companion object {

        @JvmStatic
        fun createShutdownIntent(context: Context): Intent = buildIntent(context, true)

        /**
         * Uses the same clear-task and new-task flags as buildIntent, so this screen replaces the
         * whole back stack. It sets deleteMapFile instead of shutDownEngine.
         */
        fun createDeleteMapIntent(context: Context): Intent =
            Intent(context, CloseActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                putExtra("deleteMapFile", true)
            }

        private fun buildIntent(context: Context, shutDownEngine: Boolean): Intent =
            Intent(context, CloseActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                putExtra("shutDownEngine", shutDownEngine)
            }
    }

    /*--- override function ---*/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // The engine is stopped before the action is read, so it is stopped on both the delete
        // path and the plain exit path.
        viewModel.stopEngine(this)

        when (viewModel.parseAction(intent)) {
            EngineViewModel.ShutdownAction.DELETE_MAP_FILE -> showDeleteProgress()
            else -> {
                AppUtils.killApp()
                finish()
            }
        }
    }

    /*--- private function ---*/

    /**
     * 刪圖
     */
    private fun showDeleteProgress() {
        showProgress("\u522a\u9664\u5716\u8cc7\u4e2d...", "\u8acb\u52ff\u95dc\u9589\u96fb\u6e90\u53ca\u5c0e\u822a\u738b")

        // The dialog is shown first, and the app exits only once clearCacheThen calls back
        // showProgressThenExit.
        viewModel.clearCacheThen(::showProgressThenExit)
    }

    private fun showProgressThenExit() {
        dismissProgressDialog()
        AppUtils.killApp()
        finish()
    }

    fun dismissProgressDialog() {
        // runOnUiThread runs the dismiss inline when the caller is already on the UI thread, so
        // the catch covers that case. A dismiss posted from another thread runs later, outside
        // this try block.
        if (isFinishing.not()) {
            try {
                runOnUiThread { progressDialog?.dismiss() }
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
    }
    fun showProgress(title: String, msg: String) {
        // Does nothing while finishing. Makes the dialog on first use, then sets its title and
        // message and shows it.
        if (isFinishing) {
            return
        }
        runOnUiThread {
            (progressDialog ?: ProgressDialog(this).also { progressDialog = it }).apply {
                setTitle(title)
                setMessage(msg)
                show()
            }
        }
    }
}
