/*
 * Shows car-service entries as buttons in a four-column grid and routes each tap. loadServiceItems
 * reads IntentItems from CarServiceIntents, builds a GridViewAdapter and registers a listener that
 * passes every button click to handleItemClick. That method either opens another app through its
 * launch intent or, for items with a valid class name, logs an analytics event and dispatches on
 * labelId to the rescue screen, a kind search result or the maintenance search. Both start helpers
 * build UIInfoSearchKindResult intents and attach the same title, origin and back-navigation
 * extras; they differ only in how the intent is created.
 */
package com.tortafen.ui.carService.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.GridView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.tortafen.engine.search.KindSearch
import com.tortafen.model.IntentItem
import com.tortafen.model.bundle.BD_NDB_KIND_INFO
import com.tortafen.ui.info.UIInfoSearchKindResult
import com.tortafen.utility.device.DeviceChecker
import app.text.DeviceInfo2
import app.carservice2.CarServiceIntents
import app.res.ResId
import app.res.ResLayout
import app.res.ResourceIds4
import app.util.AnalyticsLogger
import app.util.AppUtils
import app.util.FeatureGate
import app.util.PoiKindManager
import app.viewmodel.PurchaseViewModel
import java.io.IOException

class CarServiceInfoFragment : Fragment() {

    private var gridView: GridView? = null
    /**
     * The factory calls requireActivity, so the first access must happen while attached; the view
     * model is read only inside openCarMaintenance.
     */
    private val viewModel by viewModels<PurchaseViewModel> {
        PurchaseViewModel.PurchaseViewModelFactory(requireActivity().application)
    }

    // region Initialization

    private fun bindGridView(view: View) {
        gridView = view.findViewById<View>(ResId.car_service_gridview) as GridView
    }

    // endregion

    // region Kind 資料查詢

    private fun findKindInfo(kindName: String): BD_NDB_KIND_INFO? {
        // Linear scan that returns the first kind whose kind2_name equals kindName exactly; null
        // when none matches, and that null is handed on to the intent factory unchanged.
        val kindList = KindSearch.getKind2List(60000)
        for (i in kindList.indices) {
            if (kindName == kindList[i].kind2_name) {
                return BD_NDB_KIND_INFO(kindList[i])
            }
        }
        return null
    }

    // endregion

    // region 搜尋 Kind 結果

    private fun startKindSearchResult(
        context: Context,
        kindName: String,
        backPackage: String,
        backClass: String,
    ) {
        val destIntent = UIInfoSearchKindResult.IntentFactory.createIntentFromKindInfo(
            context,
            findKindInfo(kindName),
            kindName,
            -1,
            -1,
        )
        // When FeatureGate disallows navigation, flags is assigned rather than or'ed, so NEW_TASK
        // replaces any flags the factory set.
        if (!FeatureGate.isNavigationAllowed(context)) {
            destIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        destIntent.putExtra("set_title_name", kindName)
        destIntent.putExtra("isComeFromAidl", false)
        // Back-navigation extras are added only when both package and class are non-empty; if
        // either is empty, neither is sent.
        if (AppUtils.isNotEmpty(backPackage) && AppUtils.isNotEmpty(backClass)) {
            destIntent.putExtra("backPackageName", backPackage)
            destIntent.putExtra("backActivityName", backClass)
        }
        context.startActivity(destIntent)
    }

    private fun startKindResultWithTitle(
        context: Context,
        keyword: String,
        titleName: String,
        backPackage: String,
        backClass: String,
    ) {
        // Unlike startKindSearchResult, the intent comes from a keyword through createAidlIntent
        // and the shown title is passed separately; flag and extra handling are identical.
        val destIntent = UIInfoSearchKindResult.IntentFactory.createAidlIntent(context, keyword, -1, -1)
        if (!FeatureGate.isNavigationAllowed(context)) {
            destIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        destIntent.putExtra("set_title_name", titleName)
        destIntent.putExtra("isComeFromAidl", false)
        if (AppUtils.isNotEmpty(backPackage) && AppUtils.isNotEmpty(backClass)) {
            destIntent.putExtra("backPackageName", backPackage)
            destIntent.putExtra("backActivityName", backClass)
        }
        context.startActivity(destIntent)
    }

    // endregion

    // region 服務項目點擊處理

    private fun handleItemClick(item: IntentItem) {
        // Clicks arriving after the fragment has detached are ignored.
        val activity = activity ?: return
        val destPackage = item.packageName
        val destClass = item.className
        val title = item.label
        val id = item.labelId
        // A valid class name keeps the tap inside this app; otherwise the item's package is
        // launched instead.
        if (DeviceInfo2.isValid(destClass)) {
            logGaAction(activity, title)
            when {
                // CarRescue is matched first; a null id or an unrecognised one only gets the
                // analytics log.
                id == "CarRescue" -> {
                    val intent = Intent(activity, CarRescueActivity::class.java)
                    startActivity(intent)
                }
                id != null -> when (id) {
                    "CarTowingField" -> startKindSearchResult(
                        activity, "拖吊場", destPackage, "com.tortafen.ui.carService.CarServiceActivity",
                    )
                    "CarWash" -> startKindSearchResult(
                        activity, "汽機車美容", destPackage, "com.tortafen.ui.carService.CarServiceActivity",
                    )
                    "CarMaintenance" -> openCarMaintenance(
                        activity, destPackage, "com.tortafen.ui.carService.CarServiceActivity",
                    )
                }
            }
        } else {
            // getLaunchIntentForPackage returns null for a package that is not installed or has no
            // launcher activity, in which case nothing starts.
            activity.packageManager.getLaunchIntentForPackage(destPackage)?.let { activity.startActivity(it) }
        }
    }

    // Searches by the device's brand, else by the first word of the user's car brands
    private fun openCarMaintenance(
        activity: Activity,
        packageName: String,
        className: String,
    ) {
        when {
            // The device brand check wins over any car brands saved by the user.
            DeviceChecker.isLuxgenMotor(activity) -> startKindResultWithTitle(
                activity, "LUXGEN", "汽車維修保養廠", packageName, className,
            )
            else -> {
                val brands = viewModel.getCarInfo().carBrands
                when {
                    // With no saved brands, a plain kind search for the maintenance category runs.
                    AppUtils.isEmpty(brands) -> startKindSearchResult(
                        activity, "汽車維修保養廠", packageName, className,
                    )
                    else -> {
                        // Splits on single spaces and drops trailing empty pieces, so "toyota
                        // honda" gives ["toyota", "honda"] and only the first is used; a string of
                        // spaces alone gives an empty array and reaches the else branch.
                        val brandList = brands.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        when {
                            brandList.isNotEmpty() -> {
                                // Upper-cased with the default locale, turning "toyota" into
                                // "TOYOTA" before the group lookup.
                                val brandName = brandList[0].uppercase(java.util.Locale.getDefault())
                                when {
                                    // A brand with no matching group falls back to a fixed generic
                                    // keyword; a known brand becomes the keyword itself; the title
                                    // stays the same either way.
                                    PoiKindManager.getInstance(context)
                                        .findGroupByCode(brandName) == null -> startKindResultWithTitle(
                                        activity, "保養維修", "汽車維修保養廠", packageName, className,
                                    )
                                    else -> startKindResultWithTitle(
                                        activity, brandName, "汽車維修保養廠", packageName, className,
                                    )
                                }
                            }
                            else -> startKindResultWithTitle(
                                activity, brands.replace(" ", ""), "汽車維修保養廠", packageName, className,
                            )
                        }
                    }
                }
            }
        }
    }

    // endregion

    private fun logGaAction(context: Context, title: String) {
        // Logs only when the title is valid, inserting it into the action format string taken from
        // resources.
        if (DeviceInfo2.isValid(title)) {
            AnalyticsLogger.logResourceEventWithAction(
                context, ResourceIds4.ga_category, String.format(context.getString(ResourceIds4.ga_action), title)
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(ResLayout.fragment_car_service_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindGridView(view)
        // The grid must be bound first, since loadServiceItems sets its columns and adapter
        // through the nullable reference.
        loadServiceItems()
    }

    private fun loadServiceItems() {
        val activity = activity ?: return
        try {
            // An IOException from loading is only printed, leaving the grid with no adapter.
            val intentItems = CarServiceIntents().loadServiceIntents(activity) as ArrayList<IntentItem>
            gridView?.numColumns = 4
            GridViewAdapter(activity, intentItems).also { adapter ->
                gridView?.adapter = adapter
                // Registering after the adapter is attached still works because each button's
                // click lambda reads the listener at click time.
                adapter.setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemSelected(item: IntentItem) {
                        handleItemClick(item)
                    }
                })
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    internal class GridViewAdapter(private val context: Context, private val items: ArrayList<IntentItem>) :
        BaseAdapter() {

        /**
         * Null until setOnItemClickListener runs; clicks before then do nothing.
         */
        private var listener: OnItemClickListener? = null

        fun setOnItemClickListener(listener: OnItemClickListener) {
            this.listener = listener
        }

        override fun getCount(): Int {
            return items.size
        }

        override fun getItem(position: Int): Any {
            return items[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view: View
            val viewHolder: ViewHolder
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(ResLayout.item_car_service, parent, false)
                viewHolder = ViewHolder()
                viewHolder.button = view.findViewById<View>(ResId.item_button) as Button
                view.tag = viewHolder
            } else {
                view = convertView
                viewHolder = view.tag as ViewHolder
            }
            val intentItem = items[position]
            bindItem(viewHolder, intentItem)
            return view
        }

        private fun bindItem(viewHolder: ViewHolder, item: IntentItem) {
            setItemIcon(viewHolder, item)
            viewHolder.button?.text = item.label
            // Reassigned on every bind so a recycled button fires for the item it currently shows,
            // not an earlier one.
            viewHolder.button?.setOnClickListener { listener?.onItemSelected(item) }
        }

        private fun setItemIcon(viewHolder: ViewHolder, item: IntentItem) {
            // A supplied drawable takes precedence; otherwise iconId is used as a resource, where
            // 0 leaves the top icon empty.
            item.iconDrawable?.let { drawable ->
                viewHolder.button?.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
            } ?: run {
                viewHolder.button?.setCompoundDrawablesWithIntrinsicBounds(0, item.iconId, 0, 0)
            }
        }

        /**
         * Lets each inflated cell look up its button once; recycled cells reuse it through the
         * view tag.
         */
        private class ViewHolder {
            var button: Button? = null
        }
    }

    /**
     * Lets the adapter hand clicks back to the fragment without holding a reference to it.
     */
    interface OnItemClickListener {
        fun onItemSelected(item: IntentItem)
    }
}
