/*
 * Shows the route list from RouteListViewModel and opens a map screen for the route the user taps.
 * This activity finishes itself when that map screen returns RESULT_OK. setLayout seeds the view
 * model with the selected index and the list layer, then inflates the binding. The observers added
 * in onCreate write to that binding, so they depend on setLayout having already run. Each routes
 * emission rebuilds the adapter, and onPause cancels the view model's TMC thread.
 */
package com.tortafen.ui.navi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import app.adapter.RouteListAdapter
import app.base.BaseActivity
import app.binding.FlipperListBinding
import app.navi.ui.RouteListViewModel
import app.res.R
import com.tortafen.model.RouteItem
import com.tortafen.navi.RouteTmcManager

class RouteListActivity : BaseActivity() {

    /**
     * viewModels creates the model lazily on first access, using a factory that injects the
     * application and the shared RouteTmcManager instance.
     */
    private val lazyViewModel by viewModels<RouteListViewModel> {
        RouteListViewModel.RouteListViewModelFactory(
            application,
            RouteTmcManager.instance
        )
    }

    private lateinit var binding: FlipperListBinding

    private val viewModel: RouteListViewModel
        get() = lazyViewModel

    /**
     * This is registered as a field initializer, so it exists before the activity starts, as the
     * Activity Result API requires. Only RESULT_OK closes this list; any other result leaves it
     * open.
     */
    private val routeLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun readExtras(bundle: Bundle?) {

    }

    override fun onPrepareLayout() {

    }

    override fun setLayout(layoutResID: Int) {
        super.setLayout(layoutResID)
        // A null intent or a missing extra both give index 0.
        viewModel.setSelectedIndex(intent?.getIntExtra("select_road_id", 0) ?: 0)
        viewModel.showLayer(ListState.APP_LIST, null)
        binding = DataBindingUtil.setContentView(this, layoutResID)
        binding.lifecycleOwner = this
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_route_list
    }

    override fun getScreenName(): String {
        return getString(R.string.ga_page_view_routing_list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.layer.observe(this) {
            // The layer code is used directly as the flipper child index, so APP_LIST (1) shows
            // the second child.
            binding.viewFlipper.displayedChild = it.code
        }

        viewModel.routes.observe(this) {
            @Suppress("UNCHECKED_CAST")
            showRouteList(it as ArrayList<RouteItem>?)
        }
    }

    /**
     * A new adapter is built for every emission, and a null list is passed through unchanged.
     */
    private fun showRouteList(list: ArrayList<RouteItem>?) {
        binding.listView.run {
            val routeAdapter = RouteListAdapter(
                this@RouteListActivity,
                list,
                R.layout.route_list_item
            )
            adapter = routeAdapter
            requestLayout()
            routeAdapter.notifyDataSetInvalidated()

            // Any pending position held by the view model is applied as the list selection after
            // the new adapter is set.
            viewModel.consumePending {
                setSelection(it)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel.cancelTmcThread()
    }

    override fun setupListeners() {
        // The click position indexes the current routes value. A null list or a null entry ends
        // the handler without opening anything.
        binding.listView.setOnItemClickListener { _, view, position, _ ->
            @Suppress("UNCHECKED_CAST")
            val list = viewModel.routes.value as ArrayList<RouteItem>? ?: return@setOnItemClickListener
            val item = list[position] ?: return@setOnItemClickListener

            // The title is read from the clicked row's text view, not from the RouteItem.
            val title = view.findViewById<TextView>(res.Ids.route_item_road_name).text.toString()

            openRouteMap(
                item,
                viewModel.shouldShowRoute(position, item.roadId),
                title
            )
        }
    }

    /**
     * Launching through routeLauncher ties the result of the map screen to finishing this list.
     */
    private fun openRouteMap(route: RouteItem, simulation: Boolean, title: String) {
        val intent = UIRouteListMapActivity.createIntent(
            this,
            route,
            callingName,
            simulation,
            title
        )

        intent.putNaviExtras()
        routeLauncher.launch(intent)
    }

    // The receiver is the Intent, so "CallingName" names the activity explicitly.
    private fun Intent.putNaviExtras() {
        putExtra("naviActoin", naviAction)
        putExtra("CallingName", this@RouteListActivity.javaClass.name)
    }

    /**
     * Each code doubles as a ViewFlipper child index.
     */
    enum class ListState(val code: Int) {
        APP_LIST(1)
    }

    companion object {
        /**
         * Adds no extras, so the selected index defaults to 0.
         */
        fun createIntent(activity: Activity?): Intent =
            Intent(activity, RouteListActivity::class.java)
    }
}
