/*
 * Shows a quick-pick screen of place categories around a projected point: a three-column grid of
 * kinds plus fixed buttons, each opening a search screen for its own text. The point arrives as
 * two int extras read by readExtras and is passed unchanged into every outgoing intent, with -1
 * for each value when it is absent. setLayout assigns the data binding that onPrepareLayout and
 * isGuideUnavailable later read, so it has to run before them. onCreate and onDestroy keep
 * QueryAroundStack's count in step, raising it once per created screen and lowering it once per
 * destroyed one.
 */
package com.tortafen.ui.info

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.GridView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.adapter.GridItemAdapter
import app.base.BaseActivity
import app.binding.ButtonGridBindingBase
import app.res.DimenIds
import app.res.ResId
import app.res.ResLayout
import app.res.ResourceIds4
import app.util.PoiKindManager
import app.util.ScreenMetrics
import com.tortafen.model.GridViewItem
import com.tortafen.model.LauncherRequiredTarget
import com.tortafen.model.QueryAroundStack
import com.tortafen.navi.NaviSearch
import com.tortafen.utility.device.DeviceChecker

class UIInfoAroundQuick : BaseActivity() {

    /**
     * Compared with each grid item's iconName to find the entry that opens the full category list
     * instead of a direct search.
     */
    private val moreIconName: String = "\u66f4\u591a"
    /**
     * Projected coordinates of the search centre; they stay -1 until readExtras finds them, and
     * remain -1 if the extra is missing.
     */
    private var projectLat = -1
    private var projectLon = -1
    private var gridView: GridView? = null
    private var firstButton: Button? = null
    private var secondButton: Button? = null
    private var thirdButton: Button? = null
    private var fourthButton: Button? = null
    /**
     * Assigned in setLayout; because it is lateinit, reading it before then throws.
     */
    private lateinit var binding: ButtonGridBindingBase

    override fun getLayoutId(): Int = ResLayout.activity_info_around_quick

    override fun getScreenName(): String = getString(ResourceIds4.ga_event_around_page)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupGrid()
        // The category name set here is passed to every dialog shown by the click handlers.
        setCategoryName(ResourceIds4.font)


        // Paired with decreaseCount in onDestroy, so the count matches the number of these screens
        // still alive.
        QueryAroundStack.increaseCount()
        QueryAroundStack.setIsFromPoiInfo(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        QueryAroundStack.decreaseCount()
    }

    override fun onPrepareLayout() {
        super.onPrepareLayout()

        gridView = findViewById(ResId.grid_kind) as GridView
        firstButton = findViewById(ResId.btn_first) as Button
        secondButton = findViewById(ResId.btn_second) as Button
        thirdButton = findViewById(ResId.btn_third) as Button
        fourthButton = findViewById(ResId.btn_fourth) as Button?

        // Only one of the two binding buttons is shown, depending on the device
        if (DeviceChecker.isDisabled()) {
            binding.firstButton.visibility = View.GONE
            binding.secondButton.visibility = View.VISIBLE
        } else {
            binding.firstButton.visibility = View.VISIBLE
            binding.secondButton.visibility = View.GONE
        }

        // Icon rescaling needs the button references found above, so it runs last.
        updateButtonIcons()
    }

    private fun setupGrid() {
        val poiKindManager = PoiKindManager.getInstance(this)
        // If no manager is returned, the grid gets no adapter and stays empty.
        poiKindManager?.run {
            val groups = getGroups()
            @Suppress("UNCHECKED_CAST")
            val itemList = NaviSearch.MainKindItems.buildItems(groups as List<PoiKindManager.KindGroup>)
            val adapter = GridItemAdapter(this@UIInfoAroundQuick, gridView, itemList).apply {
                largeMode = ScreenMetrics.isSmallScreen(this@UIInfoAroundQuick)
            }
            // If gridView is still null at this point, the adapter is built but not attached.
            gridView?.apply {
                this.adapter = adapter
                numColumns = 3
            }
        }
    }

    /**
     * Maps a grid position to its item through the adapter; both casts throw if the adapter is
     * missing or of another type, so this is only reached from the grid's own click listener.
     */
    private fun isMoreItem(position: Int): Boolean {
        val adapter = gridView?.adapter as GridItemAdapter
        val item = adapter.getItem(position) as GridViewItem
        return item.iconName == moreIconName
    }

    private fun updateButtonIcons() {
        // Only small screens get shrunk icons and the smaller text size.
        if (!ScreenMetrics.isSmallScreen(this)) {
            // Image size remains the same.
            return
        } else {
            val isPortrait = isLandscape()
            // When isLandscape() returns true, top icons are halved; otherwise left icons are cut
            // to 80%. binding.firstButton is resized too, even while it is hidden.
            if (isPortrait) {
                scaleTopDrawable(firstButton)
                scaleTopDrawable(secondButton)
                scaleTopDrawable(thirdButton)
                scaleTopDrawable(binding.firstButton)
            } else {
                scaleLeftDrawable(firstButton)
                scaleLeftDrawable(secondButton)
                scaleLeftDrawable(thirdButton)
                scaleLeftDrawable(binding.firstButton)
            }
        }
    }

    private fun scaleLeftDrawable(btn: Button?) {
        if (btn != null) {
            // compoundDrawables is ordered left, top, right, bottom; without a left icon the
            // button is left as it is, text size included.
            val left = btn.compoundDrawables[0] ?: return
            val scaleRate = 0.8f
            // Example: a 48x48 icon gets 38x38 bounds, since 48*0.8=38.4 truncates to 38.
            left.setBounds(
                0,
                0,
                (left.intrinsicWidth * scaleRate).toInt(),
                (left.intrinsicHeight * scaleRate).toInt()
            )
            // setCompoundDrawables keeps the bounds set above, unlike the intrinsic-bounds
            // variant; any top, right or bottom icon is dropped.
            btn.setCompoundDrawables(left, null, null, null)

            val textSize = resources.getDimension(DimenIds.dimenSlotF)
            // getDimension already returns pixels, so COMPLEX_UNIT_PX stops the size from being
            // scaled again.
            btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

        }
    }

    private fun scaleTopDrawable(btn: Button?) {
        btn?.run {
            // This return exits scaleTopDrawable itself, because run is inline.
            val top = compoundDrawables[1] ?: return
            val scaleRate = 0.5f
            // Example: a 48x48 icon becomes 24x24.
            top.setBounds(
                0,
                0,
                (top.intrinsicWidth * scaleRate).toInt(),
                (top.intrinsicHeight * scaleRate).toInt()
            )
            setCompoundDrawables(null, top, null, null)

            val textSize = this@UIInfoAroundQuick.resources.getDimension(DimenIds.dimenSlotF)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
    }

    override fun setLayout(layoutId: Int) {
        // Replaces the content view with a bound one, so the binding's buttons exist by the time
        // onPrepareLayout runs.
        binding = DataBindingUtil.setContentView<ButtonGridBindingBase>(this, layoutId)
        binding.setActivity(this)
    }

    override fun readExtras(extras: Bundle?) {
        extras?.run {
            // isLoaded only changes when extras exist; the global flag below is only ever set to
            // true here and never cleared.
            isLoaded = getBoolean("isComeFromAidl", false)
            projectLat = getInt("mProjectLat", -1)
            projectLon = getInt("mProjectLon", -1)
        }
        if (isLoaded) {
            LauncherRequiredTarget.IS_COME_FROM_AIDL = true
        }
    }

    override fun isGuideUnavailable() {

        // The more entry opens the full list; any other entry searches by its label text.
        gridView?.setOnItemClickListener { parent, view, position, id ->
            if (isMoreItem(position)) {
                showMessageDialog(categoryName, ResourceIds4.layout_footer1)
                startActivity(UIInfoAroundAll.createIntent(this, projectLat, projectLon))
            } else {
                try {
                    val txtView = view.findViewById(ResId.gridItemText) as TextView
                    // This cast fails when the text is not a plain String, such as styled text;
                    // the catch then only logs and no search starts.
                    val value = txtView.text as String
                    val mid = txtView.tag

                    // When the tag is an Int, it is used as the dialog's message id; a missing or
                    // other-typed tag skips the dialog but the search still starts.
                    if (mid is Int) {
                        showMessageDialog(categoryName, mid)
                    }

                    startActivity(
                        UIInfoSearchKindResult.IntentFactory.createQuickSelectIntent(
                            this,
                            value,
                            projectLat,
                            projectLon
                        )
                    )

                } catch (e: ClassCastException) {
                    e.printStackTrace()
                }
            }
        }

        // Each fixed button searches by its own visible label, so changing the label changes the
        // query.
        firstButton?.setOnClickListener { view ->
            showSimpleDialog(categoryName, firstButton?.text.toString())
            startActivity(
                UIInfoSearchKindResult.IntentFactory.createQuickSelectIntent(
                    this,
                    firstButton?.text.toString(),
                    projectLat,
                    projectLon
                )
            )
        }

        secondButton?.setOnClickListener { view ->
            showSimpleDialog(categoryName, secondButton?.text.toString())
            startActivity(
                UIInfoSearchKindResult.IntentFactory.createQuickSelectIntent(
                    this,
                    secondButton?.text.toString(),
                    projectLat,
                    projectLon
                )
            )
        }

        thirdButton?.setOnClickListener { view ->
            showSimpleDialog(categoryName, thirdButton?.text.toString())
            startActivity(
                UIInfoSearchKindResult.IntentFactory.createQuickSelectIntent(
                    this,
                    thirdButton?.text.toString(),
                    projectLat,
                    projectLon
                )
            )
        }

        // This button is visible only when DeviceChecker.isDisabled() is true, and it opens the
        // charging-station search instead.
        binding.secondButton.setOnClickListener { view ->
            showSimpleDialog(categoryName, binding.secondButton.text.toString())

            startActivity(
                UIInfoSearchChargingStation.ChargingIntentFactory.createIntent(
                    this,
                    binding.secondButton.text.toString(),
                    projectLat,
                    projectLon,
                    false,
                    false
                )
            )
        }
    }

    companion object IntentFactory {

        @JvmStatic
        fun createIntent(activity: Activity, baseX: Int, baseY: Int): Intent {
            val intent = Intent(activity, UIInfoAroundQuick::class.java)
            intent.let {
                // baseX is stored under mProjectLat and baseY under mProjectLon, the keys
                // readExtras reads back; isComeFromAidl is not set, so it is read as false.
                it.putExtra("mProjectLat", baseX)
                it.putExtra("mProjectLon", baseY)
            }
            return intent
        }
    }

}
