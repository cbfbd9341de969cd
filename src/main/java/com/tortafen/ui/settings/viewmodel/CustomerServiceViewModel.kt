/*
 * Collects account, app, device and log-file details for a customer-service report, shows them to
 * the UI through replaying shared flows, and sends the report in the background. initialize()
 * fills most fields in a fixed order and ends by building a text summary from what it has
 * gathered. The setters for email, report type, content and note change the private value fields,
 * and all but setNote echo the new value on a flow. validateInput gates submitReport, which takes
 * a snapshot of the checked log paths, sends every field through ReportSender on the IO
 * dispatcher, and emits the result on the main thread. Factory2 builds the same view model without
 * Hilt, sharing one pair of helpers across every create call.
 */
package com.tortafen.ui.settings.viewmodel

import activation.MgSyncHelper
import android.app.Application
import android.content.Context
import android.os.Build
import android.speech.SpeechRecognizer
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.tortafen.model.Account
import com.tortafen.model.AndroidVersion
import com.tortafen.model.AppName
import com.tortafen.model.AppVersion
import com.tortafen.model.CId
import com.tortafen.model.DensityDpi
import com.tortafen.model.DeviceModel
import com.tortafen.model.Email
import com.tortafen.model.EngineVersion
import com.tortafen.model.FId
import com.tortafen.model.GoogleApp
import com.tortafen.model.GoogleSpeechRecognizerErrorCode
import com.tortafen.model.GoogleTtsService
import com.tortafen.model.IsRecognitionAvailable
import com.tortafen.model.IsUseCarGps
import com.tortafen.model.MapPath
import com.tortafen.model.MapVersion
import com.tortafen.model.Name
import com.tortafen.model.Note
import com.tortafen.model.PackageName
import com.tortafen.model.Param
import com.tortafen.model.ReportContent
import com.tortafen.model.ReportType
import com.tortafen.model.ScreenResolution
import com.tortafen.model.SmallestScreenWidth
import com.tortafen.model.SubscriptionProductName
import com.tortafen.navi.NaviPrefs
import com.tortafen.utility.device.DeviceChecker
import app.crypto.CryptoUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.report.ReportSender
import app.res.ResourceIds4
import app.text.DeviceInfo2
import app.util.AccountSync
import app.util.AppUtils
import app.util.MapPathManager
import app.util.MapVersionGuard

@HiltViewModel
class CustomerServiceViewModel @Inject constructor(
    application: Application,
    private val customerServiceRepository: ReportSender,
    private val navikingRepository: MgSyncHelper
) : AndroidViewModel(application) {
    /**
     * One selectable log file: isCheck decides whether its path is attached on submit, and idx is
     * its position when the list was loaded.
     */
    data class FileCheck(
        val file: File?,
        val isCheck: Boolean,
        val idx: Int
    )

    /**
     * The single list shared by loadFileList, setFileChecked and getCheckedFilePaths; the same
     * instance is emitted each time it changes.
     */
    private val fileList = arrayListOf<FileCheck>()

    /**
     * replay = 1 means a collector that subscribes after an emit still gets the latest value;
     * every flow below follows this pattern.
     */
    private val mutableFileListFlow =
        MutableSharedFlow<ArrayList<FileCheck>>(replay = 1)
    val fileListFlow: SharedFlow<ArrayList<FileCheck>> = mutableFileListFlow.asSharedFlow()

    private val mutableSummaryFlow =
        MutableSharedFlow<String>(replay = 1)
    val summaryFlow: SharedFlow<String> = mutableSummaryFlow.asSharedFlow()

    /**
     * The report fields start empty and are filled by initialize() or the setters; submitReport
     * sends whatever values they hold at that moment.
     */
    private var appName = AppName("")
    private var email = Email("")
    private var name = Name("")
    private var account = Account("")
    private var reportType = ReportType("")
    private var reportContent = ReportContent("")
    private var appVersion = AppVersion("")
    private var mapVersion = MapVersion("")
    private var mapPath = MapPath(MapPathManager.getMapFolderPath(application))
    private var screenResolution = ScreenResolution("")
    private var engineVersion = EngineVersion(NaviPrefs.getEngineVersion())
    private var subscriptionProductName = SubscriptionProductName("")
    private var packageName = PackageName(application.packageName)
    /**
     * The "" + prefix turns a platform String into a Kotlin String; a null would become the text
     * "null".
     */
    private var deviceModel = DeviceModel("" + Build.MODEL)
    private var androidVersion = AndroidVersion("" + Build.VERSION.RELEASE)
    private var smallestScreenWidth = SmallestScreenWidth("")
    private var densityDpi =
        DensityDpi("" + application.resources.displayMetrics.densityDpi)
    private var hardwareId =
        CId(CryptoUtil.getSignedDeviceId(application))
    private var hashDeviceId =
        FId(app.text.DeviceInfo2.getDeviceIdOrFallback(application))

    private var recognitionAvailable =
        IsRecognitionAvailable("" + SpeechRecognizer.isRecognitionAvailable(application))
    private var googleApp = GoogleApp("")
    private var googleTtsService = GoogleTtsService("")
    /**
     * useCarGps and speechRecognizerErrorCode are never changed here, so reports carry "false" and
     * "0".
     */
    private var useCarGps = IsUseCarGps("false")
    private var note = Note("")
    private var speechRecognizerErrorCode = GoogleSpeechRecognizerErrorCode("0")

    private val mutableNameFlow =
        MutableSharedFlow<String>(replay = 1)
    val nameFlow: SharedFlow<String> = mutableNameFlow.asSharedFlow()

    private val mutableEmailFlow =
        MutableSharedFlow<String>(replay = 1)
    val emailFlow: SharedFlow<String> = mutableEmailFlow.asSharedFlow()

    private val mutableReportTypeFlow =
        MutableSharedFlow<String>(replay = 1)
    val reportTypeFlow: SharedFlow<String> = mutableReportTypeFlow.asSharedFlow()

    private val mutableReportContentFlow =
        MutableSharedFlow<String>(replay = 1)
    val reportContentFlow: SharedFlow<String> = mutableReportContentFlow.asSharedFlow()

    private val mutableResetFlow =
        MutableSharedFlow<String>(replay = 1)
    val resetFlow: SharedFlow<String> = mutableResetFlow.asSharedFlow()

    /**
     * Because events replay too, a new collector receives the last Submitted or ShowMessage again.
     */
    private val mutableUiEventFlow =
        MutableSharedFlow<UiEvent>(replay = 1)
    val uiEventFlow: SharedFlow<UiEvent> = mutableUiEventFlow.asSharedFlow()

    sealed class UiEvent {

        class Submitted(val success: Boolean) : UiEvent()

        class ShowMessage(val msg: String) : UiEvent()
    }

    /**
     * Fills name, email and account only when a user is logged in and each value is non-null;
     * otherwise the empty defaults stay.
     */
    private fun loadAccountData() {
        with(getApplication<Application>()) {
            if (AccountSync.isLoggedIn(this)) {
                AccountSync.getAccountData(this)?.let { data ->
                    data.name?.let { name = Name(it) }
                    data.email?.let { accountEmail ->
                        email = if (!Param.Email.isValidEmail(accountEmail)) {
                            Email("")
                        } else {
                            Email(accountEmail)
                        }
                    }
                    data.loginTypes?.let { loginType ->
                        loginType.account?.let { account = Account(it) }
                    }
                }
            }
        }

        // Runs even when no one is logged in, so the UI receives the current values, possibly
        // empty strings.
        viewModelScope.launch {
            mutableNameFlow.emit(name.value)
            mutableEmailFlow.emit(email.value)
        }
    }

    /**
     * Picks one of three fixed app-name strings; the DeviceChecker tests run in order, so the
     * first match wins.
     */
    private fun resolveAppName() {
        val appNameData = when {
            DeviceChecker.isNaviKinga6Version660(getApplication<Application>()) -> "導航王A6"
            DeviceChecker.isCarMakerEdition(getApplication<Application>()) -> "導航王A6(ACME)"
            else -> "導航王A5i 3D+"
        }

        appName = AppName(appNameData)
    }

    /**
     * Entries with a null file are skipped, so three entries with two checked and one null file
     * yield at most two paths.
     */
    private fun getCheckedFilePaths(): ArrayList<String> {
        val paths = arrayListOf<String>()
        fileList.forEach {
            if (it.isCheck) it.file?.path?.let { path -> paths.add(path) }
        }

        return paths
    }

    /**
     * Swaps a null map version for an empty string so MapVersion never wraps null.
     */
    private fun getSafeValue(context: Context): String {
        return MapVersionGuard.getMapVersion(context) ?: ""
    }

    /**
     * Only reads fields, so initialize() must call it last; called earlier, it would show empty
     * screen and app-version values.
     */
    private fun publishReportSummary() {
        val context = getApplication<Application>()

        val reportSummary = StringBuilder().apply {
            append(context.getString(ResourceIds4.appVersionLabel) + appVersion.value).append("\n")
            append(context.getString(ResourceIds4.mapVersionLabel) + mapVersion.value).append("\n")
            append(context.getString(ResourceIds4.engineVersionLabel) + engineVersion.value).append("\n")
            append(context.getString(ResourceIds4.mapPathLabel) + mapPath.value).append("\n")
            append(context.getString(ResourceIds4.screenResolutionLabel) + screenResolution.value).append("\n")
            // The lines from here on use fixed labels rather than string resources.
            append("裝置ID:" + hardwareId.value).append("\n")
            append("PackageName: " + packageName.value).append("\n")
            append("Device Model: " + deviceModel.value).append("\n")
            append("Android Version: " + androidVersion.value).append("\n")
            append("SmallestScreenWidth: " + smallestScreenWidth.value).append("\n")
            append("DensityDpi: " + densityDpi.value).append("\n")
            append("isRecognitionAvailable: " + recognitionAvailable.value).append("\n")
            append("Google App: " + googleApp.value).append("\n")
            append("Google Tts Service: " + googleTtsService.value).append("\n")
            append("fid: " + hashDeviceId.value).append("\n")
            append("\n")
        }.toString()

        // Building runs on the calling thread, and only the emit is launched.
        viewModelScope.launch {
            mutableSummaryFlow.emit(reportSummary)
        }
    }

    /**
     * Example: a 1080 by 2340 display gives screenResolution "1080 * 2340"; the width and height
     * come from DeviceInfo2, while smallestScreenWidth and densityDpi come from the context's
     * resources.
     */
    private fun updateScreenInfo(context: Context) {
        val config = context.resources.configuration
        val dpi = context.resources.displayMetrics.densityDpi

        val resolution2 = DeviceInfo2.getDisplayMetrics2(context)

        screenResolution =
            ScreenResolution(resolution2.widthPixels.toString() + " * " + resolution2.heightPixels)

        smallestScreenWidth = SmallestScreenWidth("" + config.smallestScreenWidthDp)
        densityDpi = DensityDpi("" + dpi)
    }

    /**
     * Looks up two fixed package names; an app that is not installed returns null and leaves its
     * field at the empty default.
     */
    private fun loadGoogleAppVersions() {
        val googleApp = AppUtils.getPackageInfo(
            getApplication<Application>(),
            "com.google.android.googlequicksearchbox"
        )

        val googleTtsService = AppUtils.getPackageInfo(
            getApplication<Application>(),
            "com.google.android.tts"
        )

        if (googleApp != null) {
            this.googleApp = GoogleApp(googleApp.versionName)
        }

        if (googleTtsService != null) {
            this.googleTtsService = GoogleTtsService(googleTtsService.versionName)
        }
    }

    /**
     * Rebuilds the list from ReportSender's log paths, checking every entry by default.
     */
    private fun loadFileList() {
        val logFiles = customerServiceRepository.getGpsLogPaths(getApplication<Application>())

        // Clearing first keeps a second initialize() from adding the same logs twice.
        fileList.clear()

        // Indices follow iteration order, so three logs get idx 0, 1 and 2, matching their list
        // positions.
        var i = 0
        for (log in logFiles) {
            fileList.add(FileCheck(log as File, true, i))
            i++
        }

        viewModelScope.launch {
            mutableFileListFlow.emit(fileList)
        }
    }

    /**
     * Appended to the app version in parentheses, for example "x.y (product)".
     */
    fun getNavikingVersion(ctx: Context): String {
        return navikingRepository.getProductName(ctx)
    }

    /**
     * Must run before submitReport; otherwise the app name, versions and file list stay at their
     * defaults.
     */
    fun initialize() {
        loadAccountData()
        loadFileList()
        resolveAppName()

        appVersion =
            AppVersion(
                DeviceInfo2.AppVersionInfo.getVersionName(getApplication<Application>()) + " (" + getNavikingVersion(
                    getApplication<Application>()
                ) + ")"
            )

        // The map version is read here and nowhere else, so a map change made later is reported
        // only after initialize() runs again.
        mapVersion = MapVersion(getSafeValue(getApplication<Application>()))

        loadGoogleAppVersions()
        updateScreenInfo(getApplication<Application>())
        // Runs last so that the summary includes the screen and app-version data set by the steps
        // above.
        publishReportSummary()
    }

    /**
     * Wraps the text in a ShowMessage event; the caller does not wait for delivery.
     */
    private fun emitUiMessage(message: String) {
        viewModelScope.launch {
            mutableUiEventFlow.emit(UiEvent.ShowMessage(message))
        }
    }

    /**
     * Callers should check this before submitReport; each failure emits a message and returns
     * false at the first failed rule, so an invalid email hides a missing report type.
     */
    fun validateInput(): Boolean {
        // The isEmpty test runs before AppUtils.isValidEmail, so an empty string is never passed
        // to the validator.
        if (email.value.isEmpty() || !AppUtils.isValidEmail(email.value)) {
            emitUiMessage("請填入正確Email !")
            return false
        }

        if (reportType.value.isEmpty()) {
            emitUiMessage("請選擇問題類型")
            return false
        }

        return true
    }

    /**
     * startService runs on the calling thread before the send begins. getCheckedFilePaths is read
     * on the calling thread before the send begins, so unchecking after this call does not change
     * what is attached.
     */
    fun submitReport() {
        navikingRepository.startService(getApplication<Application>())
        val checkedFilePaths = getCheckedFilePaths()

        // Send the report in the background, then report the result on the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            // Every field is captured from the view model at this point; values set after launch
            // may or may not be included.
            val result = customerServiceRepository.sendReport(
                getApplication<Application>(),
                appName,
                email,
                name,
                account,
                reportType,
                reportContent,
                appVersion,
                mapVersion,
                mapPath,
                screenResolution,
                engineVersion,
                subscriptionProductName,
                packageName,
                deviceModel,
                androidVersion,
                smallestScreenWidth,
                densityDpi,
                hardwareId,
                hashDeviceId,
                recognitionAvailable,
                googleApp,
                googleTtsService,
                useCarGps,
                speechRecognizerErrorCode,
                note,
                checkedFilePaths
            )

            // Switching to Main puts refreshFavorites and the Submitted emit on the main thread,
            // in that order.
            withContext(Dispatchers.Main) {
                navikingRepository.refreshFavorites(getApplication<Application>())
                mutableUiEventFlow.emit(UiEvent.Submitted(result))
            }
        }
    }

    /**
     * Stores the raw text without validation; validateInput checks it later.
     */
    fun setEmail(data: String) {
        email = Email(data)

        viewModelScope.launch {
            mutableEmailFlow.emit(data)
        }
    }

    /**
     * An index at or past the list size is ignored; copy keeps file and idx and changes only
     * isCheck, and the whole list is emitted again.
     */
    fun setFileChecked(index: Int, checked: Boolean) {
        if (index >= fileList.size) return
        fileList[index] = fileList[index].copy(isCheck = checked)

        viewModelScope.launch {
            mutableFileListFlow.emit(fileList)
        }
    }

    /**
     * Unlike the other setters, this emits nothing, so no UI field mirrors the note.
     */
    fun setNote(data: String) {
        note = Note(data)
    }

    fun setReportContent(data: String) {
        reportContent = ReportContent(data)

        viewModelScope.launch {
            mutableReportContentFlow.emit(data)
        }
    }

    fun setReportType(data: String) {
        reportType = ReportType(data)

        viewModelScope.launch {
            mutableReportTypeFlow.emit(data)
        }
    }

    /**
     * Emits only an empty reset signal; the stored email, type, content and note keep their values
     * until the setters change them.
     */
    fun resetInput() {
        viewModelScope.launch {
            mutableResetFlow.emit("")
        }
    }

    /**
     * Builds the view model by hand; the two helpers are created once per factory and shared by
     * every instance it creates.
     */
    class Factory2(private val application: Application) :
        ViewModelProvider.AndroidViewModelFactory(application) {

        private val customerServiceRepository = ReportSender()
        private val navikingRepository = MgSyncHelper()

        override fun <T : ViewModel> create(
            modelClass: Class<T>
        ): T {
            // The cast is unchecked: whatever modelClass is requested, this returns a
            // CustomerServiceViewModel.
            @Suppress("UNCHECKED_CAST")
            return CustomerServiceViewModel(
                application, customerServiceRepository, navikingRepository
            ) as T
        }
    }
}
