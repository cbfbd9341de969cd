/*
 * Hosts a tabbed screen built on FragmentTabHost. onPrepareLayout adds a fixed car-service tab,
 * and setupTabs then appends an optional renewal tab and an account tab. onCreate either builds
 * those extra tabs at once or shows progress and fetches vehicle info; the vehicleInfoFlow
 * collector then dismisses the progress and calls setupTabs. A licenseFlow collector refreshes the
 * renew icon in the account tab. The view model is created in setLayout, and every later path
 * reads or writes it.
 */
package com.tortafen.ui.carService

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTabHost
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.base.BaseActivity
import app.carservice.CarServiceFragment
import app.crypto.CryptoUtil
import app.carservice3.MarketListFragment
import app.res.Drawables
import app.res.Layouts
import app.res.ViewIds
import app.util.AccountSync
import com.tortafen.MyApplication
import com.tortafen.domain.repository.A6HardwareDataSource
import com.tortafen.model.ActionBarMenu
import com.tortafen.model.LauncherRequiredTarget
import com.tortafen.ui.carService.account.CarServiceAccountFragment
import com.tortafen.ui.carService.service.CarServiceInfoFragment
import com.tortafen.ui.navi.MapViewActivity
import com.tortafen.utility.device.DeviceChecker
import kotlinx.coroutines.launch
import viewmodel2.CarInfoViewModel

class CarServiceActivity : BaseActivity() {
    companion object {

        /**
         * The page is stored under "Page", which readPageExtras reads into initialPage, the tab
         * index selected at the end of setupTabs.
         */
        fun createIntent(context: Context, page: Int): Intent {
            val intent = Intent(context, CarServiceActivity::class.java)
            intent.putExtra("Page", page)
            return intent
        }

    }

    // Views
    private var tabHost: FragmentTabHost? = null
    /**
     * Set only in the non-OEM branch of setupTabs, so setRenewIconVisible does nothing before that
     * branch runs.
     */
    private var renewIcon: ImageView? = null

    // Data
    private var initialPage = 0
    /**
     * Captured in onAttachFragment and used for request code 101 to reload that fragment's card
     * and service data.
     */
    private var accountFragment: CarServiceAccountFragment? = null
    private lateinit var viewModel: CarInfoViewModel

    /**
     * Runs from onCreate or on each vehicleInfoFlow emission and adds tabs after the car-service
     * tab. Nothing is added while the activity is finishing or paused, or when the license check
     * fails.
     */
    private fun setupTabs() {
        if (isFinishing || isPausedState) return

        if (!CryptoUtil.isLicenseValid(this)) return

        // A null or empty routes list, or a source that disallows the service, skips the renewal
        // tab entirely.
        viewModel.routes?.let {
            if (it.isNotEmpty() && A6HardwareDataSource.canUseService(this)) {
                val contentView = LayoutInflater.from(this)
                    .inflate(Layouts.tabIndicator, null)
                (contentView.findViewById<View>(ViewIds.tabTitle) as TextView).text = "行動上網續約"
                tabHost?.newTabSpec("Renew4G")?.setIndicator(contentView)?.let { spec ->
                    tabHost?.addTab(spec, MarketListFragment::class.java, null)
                }
            }
        }


        // OEM vehicles get a plain account tab backed by CarServiceFragment, with no renew icon or
        // license fetch. Other devices get CarServiceAccountFragment plus the icon.
        if (DeviceChecker.isOemVehicle(this)) {
            // Account tab without the renew indicator
            val contentView = LayoutInflater.from(this)
                .inflate(Layouts.tabIndicator, null)
            (contentView.findViewById<View>(ViewIds.tabTitle) as TextView).text = "帳戶資訊"
            tabHost?.newTabSpec("Account")?.setIndicator(contentView)?.let { spec ->
                tabHost?.addTab(spec, CarServiceFragment::class.java, null)
            }
        } else {
            val contentView = LayoutInflater.from(this)
                .inflate(Layouts.tabIndicator, null)
            (contentView.findViewById<View>(ViewIds.tabTitle) as TextView).text = "帳戶資訊"
            renewIcon = contentView.findViewById<View>(ViewIds.tabIcon) as ImageView
            // The icon refresh and the license fetch need a valid license and a logged-in account.
            // The fetch also needs isAutokingReady, and its result comes back through licenseFlow,
            // which calls updateRenewIcon again.
            if (CryptoUtil.isLicenseValid(this) &&
                AccountSync.isLoggedIn(this)
            ) {
                updateRenewIcon()

                if (MyApplication.isAutokingReady()) {
                    viewModel.fetchCarLicense(
                        A6HardwareDataSource
                            .getBindId(
                                this
                            )
                    )
                }
            }
            tabHost?.newTabSpec("Account")?.setIndicator(contentView)?.let { spec ->
                tabHost?.addTab(spec, CarServiceAccountFragment::class.java, null)
            }
        }

        // Index counts from the car-service tab at 0. With the renewal tab present, page 1 selects
        // renewal and page 2 selects account; without it, page 1 selects account.
        tabHost?.currentTab = initialPage
    }

    /**
     * Evaluated on every access, so it is only usable after setLayout has created the view model.
     */
    val currentVehicleInfo get() = viewModel.vehicleInfo

    override fun isGuideUnavailable() {
    }

    /**
     * Also called after clearAllTabs for request code 100. setup must run before any addTab, so
     * this tab is always first.
     */
    fun addCarServiceTab() {
        readPageExtras()

        tabHost?.setup(this, supportFragmentManager, ViewIds.realTabContent)
        tabHost?.tabWidget?.setDividerDrawable(Drawables.tabDivider)

        val contentView = LayoutInflater.from(this)
            .inflate(Layouts.tabIndicator, null)
        (contentView.findViewById<View>(ViewIds.tabTitle) as TextView).text = "愛車服務"
        tabHost?.newTabSpec("CarService")?.setIndicator(contentView)?.let { spec ->
            tabHost?.addTab(spec, CarServiceInfoFragment::class.java, null)
        }
    }

    fun setRenewIconVisible(visible: Boolean) {
        renewIcon?.visibility = if (visible) View.VISIBLE else View.GONE
    }


    /**
     * Leaves the icon's visibility unchanged unless the device is A6, the license is valid and the
     * user is logged in. In that case the icon shows only when hasCarLicense is false.
     */
    private fun updateRenewIcon() {
        if (!DeviceChecker.isA6Device(this)) return
        if (!CryptoUtil.isLicenseValid(this)) return
        if (!AccountSync.isLoggedIn(this)) return

        setRenewIconVisible(!A6HardwareDataSource.hasCarLicense(this))
    }

    /**
     * Suspends while its scope is active. Each emission dismisses the progress started by
     * refreshVehicleInfo and runs setupTabs.
     */
    private suspend fun collectVehicleInfo() {
        // collect vehicle info
        viewModel.vehicleInfoFlow.collect {
            dismissProgress()
            setupTabs()
        }
    }


    /**
     * The progress stays up until vehicleInfoFlow emits.
     */
    private fun refreshVehicleInfo() {
        showCancelableProgress()
        viewModel.fetchVehicleInfo()
    }

    /**
     * Without extras, ready keeps its value and initialPage stays 0. ready later decides whether
     * back or home opens MapViewActivity.
     */
    private fun readPageExtras() {
        intent?.let {
            if (it.extras != null) {
                viewModel.ready = it.getBooleanExtra("from_calling", false)
                initialPage = it.getIntExtra("Page", 0)
            }
        }
    }

    // Activity //
    //==========//

    override fun onPrepareLayout() {
        tabHost = findViewById<View>(android.R.id.tabhost) as FragmentTabHost

        // addCarServiceTab writes viewModel.ready, so setLayout must already have created the
        // view model.
        addCarServiceTab()
    }

    /**
     * Extras are handled by readPageExtras during onPrepareLayout, once the view model exists.
     */
    override fun readExtras(extras: Bundle?) {}

    override fun getLayoutId() = Layouts.activityCarService

    /**
     * The view model is created right after the content view, so it is ready before
     * onPrepareLayout runs.
     */
    override fun setLayout(layoutId: Int) {
        setContentView(layoutId)
        viewModel = ViewModelProvider(
            this, CarInfoViewModel.CarInfoViewModelFactory(app)
        )[CarInfoViewModel::class.java]
    }

    /**
     * Records the account fragment when the tab host attaches it.
     */
    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)

        if (fragment is CarServiceAccountFragment) {
            accountFragment = fragment
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only successful results act. Code 100 rebuilds the tabs and refetches vehicle info,
        // which reaches setupTabs through the flow. Code 101 reloads account data.
        if (resultCode == RESULT_OK) {
            tabHost?.invalidate()

            when (requestCode) {
                100 -> {
                    // Tabs are rebuilt only if some already exist, but vehicle info is refetched
                    // either way.
                    if (tabHost?.tabWidget != null && tabHost?.tabWidget?.tabCount!! > 0) {
                        tabHost?.clearAllTabs()
                        addCarServiceTab()
                    }
                    refreshVehicleInfo()
                }

                101 -> {
                    // Reloading happens only when tabs exist and the account fragment has been
                    // attached.
                    if (tabHost?.tabWidget != null && tabHost?.tabWidget?.tabCount!! > 0) {
                        accountFragment?.let {
                            it.checkCardUser(this)
                            it.loadServices(this)
                        }
                    }
                }

                else -> {}
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // repeatOnLifecycle starts both collectors on every start and cancels them on stop, so
        // emissions while stopped are not handled here.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { collectVehicleInfo() }
                launch {
                    viewModel.licenseFlow.collect {
                        updateRenewIcon()
                    }
                }

            }
        }

        // On A6 devices, vehicle info is fetched only when the application is ready and the
        // service is both usable and verified. In every other case the tabs are built at once,
        // without waiting for vehicle data.
        if (DeviceChecker.isA6Device(this)) {
            if (!MyApplication.isAutokingReady() ||
                (!A6HardwareDataSource.canUseService(this) ||
                        !A6HardwareDataSource.getVerified())
            ) {
                setupTabs()
            } else {
                refreshVehicleInfo()
            }
        } else {
            setupTabs()
        }
    }

    /**
     * When ready is true, back opens MapViewActivity first; it always finishes. The key event is
     * still passed to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                val intent = if (viewModel.ready) {
                    Intent(this, MapViewActivity::class.java)
                } else {
                    null
                }
                intent?.let { startActivity(it) }
                finish()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Returns true for every item, handled or not.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                val intent = if (viewModel.ready) {
                    Intent(this, MapViewActivity::class.java)
                } else {
                    null
                }
                intent?.let {
                    startActivity(it)
                }
                finish()
            }

            // Resets navigation, brings MapViewActivity forward with CLEAR_TOP, and when opened
            // from the launcher finishes every tracked activity and clears the list before
            // finishing.
            ActionBarMenu.ACTION_BACK_TO_NAVI -> {
                resetNaviState()
                startActivity(
                    Intent(this, MapViewActivity::class.java)
                        .apply {
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        }
                )

                if (openedFromLauncher()) {
                    for (activity in LauncherRequiredTarget.activities) {
                        activity.finish()
                    }
                    LauncherRequiredTarget.cleanActivityList()
                }
                finish()
            }
        }
        return true
    }

    override fun onResume() {
        super.onResume()
    }
}
