/*
 * Displays a list of version records fetched for the installed app version. onPrepareLayout binds
 * the ListView and, only when the login check passes, shows progress and asks the view model to
 * fetch records for the current version name. The coroutine started in onCreate collects the view
 * model's versionState, closing the progress indicator on every emission and, on success,
 * installing a new adapter over the result list. The inner adapter inflates one row per record and
 * caches its three TextViews in a ViewHolder kept in the row's tag.
 */
package com.tortafen.ui.carService.account

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import com.tortafen.model.VersionRecordInfo
import app.text.DeviceInfo2
import kotlinx.coroutines.launch
import app.res.ResId
import app.res.ResLayout
import viewmodel2.VersionRecordViewModel

class VersionRecordActivity : BaseActivity() {
    override fun getLayoutId(): Int
        {
            return ResLayout.activity_version_record
        }
    private val viewModel by lazy {
        VersionRecordViewModel.VersionRecordViewModelFactory(app).create(VersionRecordViewModel::class.java)
    }
    private var version_listview: ListView? = null

    override fun onPrepareLayout() {
        initViews()

        // A failed login check returns before progress is shown or a fetch starts, so the list
        // keeps no adapter.
        if (!checkAppLogin()) {
            return
        }

        showProgress()
        viewModel.fetchVersionRecord(DeviceInfo2.AppVersionInfo.getVersionName(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            viewModel.versionState.collect {
                // Dismissed for failed states too, so the progress shown before the fetch never
                // lingers; a failure leaves the current adapter in place.
                dismissProgress()

                if (it.isSuccess) {
                    // Each successful emission builds a fresh adapter and replaces the old one
                    // instead of updating it.
                    val adapter = VersionRecordAdapter(this@VersionRecordActivity, it.versionRecordInfo)
                    // The safe call means a success arriving while the list view is still null is
                    // dropped.
                    version_listview?.adapter = adapter
                }
            }
        }
    }

    override fun readExtras(extras: Bundle?) {

    }

    override fun isGuideUnavailable() {

    }

    private fun initViews() {
        version_listview = findViewById<View>(ResId.version_listview) as ListView
    }

    inner class VersionRecordAdapter(context: Context, versionList: ArrayList<VersionRecordInfo>) :
        BaseAdapter() {

        private val versionList: ArrayList<VersionRecordInfo>
        private val context: Context

        init {
            this.context = context
            this.versionList = versionList
        }

        override fun getCount(): Int {
            return this.versionList!!.size
        }

        override fun getItem(position: Int): Any {
            return this.versionList!![position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val myViewHolder: ViewHolder
            var converView = convertView

            // A null convertView means a new row: inflate it and store its ViewHolder in the tag,
            // which the else branch reads back for recycled rows.
            if (converView == null) {
                converView = layoutInflater.inflate(
                    ResLayout.item_version_record,
                    parent,
                    false
                )
                myViewHolder = ViewHolder()
                converView.tag = myViewHolder

                myViewHolder.versionText = converView
                    .findViewById<View>(ResId.version_text) as TextView
                myViewHolder.recordText = converView
                    .findViewById<View>(ResId.record_text) as TextView
                myViewHolder.dateText = converView
                    .findViewById<View>(ResId.date_text) as TextView
            } else {
                myViewHolder = converView.tag as ViewHolder
            }

            val versionInfo: VersionRecordInfo = this.versionList!![position]
            myViewHolder.versionText?.text = versionInfo.version
            // Records carry line breaks as a literal backslash followed by n, so "Fix A\nFix B" is
            // shown on two lines.
            myViewHolder.recordText?.text =
                versionInfo.record.replace("\\n", "\n")
            myViewHolder.dateText?.text = versionInfo.date

            return converView!!
        }

        inner class ViewHolder {
            var versionText: TextView? = null
            var recordText: TextView? = null
            var dateText: TextView? = null
        }
    }
}
