/*
 * Shows a help screen whose rows each carry a title, a body text and an icon, built from three
 * parallel resource arrays, plus a left button that opens the voice main screen and a right button
 * that opens a FAQ web page. loadHelpItems reads the arrays into string maps, and HelpAdapter
 * reads those maps back into row views, turning the icon string back into a drawable id. Because
 * binding is lateinit, setLayout has to run before readExtras, onPrepareLayout or the listener
 * setup touch it.
 */
package com.tortafen.ui.vr

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.binding.ButtonListBaseBinding
import app.res.LayoutIds
import app.res.ResId
import app.res.ResLayout
import app.text.DeviceInfo2
import app.util.AppUtils
import com.tortafen.ui.info.BaseNaviActivity

class VrVoiceHelpActivity : BaseNaviActivity() {

    private lateinit var binding: ButtonListBaseBinding
    /**
     * True only when the extras hold 1 under "comeFromWhereKey"; it decides whether the left
     * button is shown.
     */
    private var comeFromWhere = false
    private var adapter: HelpAdapter? = null
    private val helpUrl = "http://www.navigation.example/products-smart/faq.aspx/"

    /**
     * Each row map uses the keys item_title, item_content and item_icon, with every value stored
     * as a string.
     */
    inner class HelpAdapter(private var items: ArrayList<HashMap<String?, String?>>) : BaseAdapter() {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // A new row view is inflated for each position.
            val vi = DeviceInfo2.getLayoutInflater(this@VrVoiceHelpActivity).inflate(ResLayout.helpItemLayout, null)
            val itemView = vi as LinearLayout

            val title = itemView.findViewById<TextView>(ResId.titleId)
            val content = itemView.findViewById<TextView>(ResId.contentId)
            val icon = itemView.findViewById<ImageView>(ResId.iconId)

            // A missing key shows the text "null", because toString on a null String? returns
            // "null".
            title.text = items[position]["item_title"].toString()
            content.text = items[position]["item_content"].toString()

            // The icon is stored as the string form of a drawable resource id
            items[position]["item_icon"]?.toInt()?.let { icon.setImageResource(it) }

            return itemView
        }

        override fun getItem(position: Int): Any = items[position]
        override fun getItemId(position: Int): Long = position.toLong()
        override fun getCount(): Int = items.size

    }

    private fun loadHelpItems(): ArrayList<HashMap<String?, String?>> {
        val array = ArrayList<HashMap<String?, String?>>()

        // The three arrays are parallel, so row i takes entry i of each, and the loop runs over
        // the titles, so the content and icon arrays need at least as many entries or indexing
        // throws.
        val titleArray = resources.getStringArray(LayoutIds.layoutItem16)
        val contentArray = resources.getStringArray(LayoutIds.layoutItem14)
        val tmpIcon = resources.obtainTypedArray(LayoutIds.layoutItem15)
        val icon = IntArray(tmpIcon.length())
        for (i in 0 until tmpIcon.length()) {
            // An entry that is not a resource gives 0.
            icon[i] = tmpIcon.getResourceId(i, 0)
        }

        // Recycling is safe here because every id has already been copied into icon.
        tmpIcon.recycle()

        for (i in titleArray.indices) {
            val map = HashMap<String?, String?>()

            map["item_title"] = titleArray[i]
            map["item_content"] = contentArray[i]
            // A drawable id such as 2131230800 is stored as "2131230800" and parsed back by the
            // adapter's toInt.
            map["item_icon"] = icon[i].toString()

            array.add(map)
        }

        return array
    }

    override fun onPrepareLayout() {
        adapter = HelpAdapter(loadHelpItems())
        binding.listView.adapter = adapter
    }

    override fun getLayoutId() = ResLayout.helpLayout

    override fun setLayout(layoutResId: Int) {
        binding = DataBindingUtil.setContentView(this, layoutResId)
        binding.lifecycleOwner = this@VrVoiceHelpActivity
    }

    override fun readExtras(bundle: Bundle?) {
        super.readExtras(bundle)

        // With no bundle, the left button keeps the visibility set in the layout.
        if (bundle != null){
            // getInt returns 0 when the key is absent, so the button is then hidden.
            comeFromWhere = bundle.getInt("comeFromWhereKey") == 1
            if (comeFromWhere) {
                binding.leftButton.visibility = View.VISIBLE
            } else {
                binding.leftButton.visibility = View.GONE
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
    }

    // Sets up the click listeners of the screen's buttons
    override fun isGuideUnavailable() {
        binding.leftButton.setOnClickListener {
            startVoiceMain(this)
        }

        binding.rightButton.setOnClickListener {
            openFaqPage(this)
        }
    }

    private fun startVoiceMain(c : VrVoiceHelpActivity) {
        c.startActivity(Intent(c, VrVoiceMainActivity::class.java))
        // Finishing removes this screen, so pressing back from the main screen does not return
        // here.
        c.finish()
    }

    private fun openFaqPage(c: VrVoiceHelpActivity) {
        AppUtils.openUrl(c, helpUrl)
    }

    companion object

}
