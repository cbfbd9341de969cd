/*
 * Runs the account login flow and reports progress and outcome through OnProcessUserData
 * callbacks, which are delivered on the main thread. Network and storage work runs in IO
 * coroutines. login first verifies the pass code, and on success it saves the credentials and
 * starts a background car-info fetch. When the device is logged in and an account is already
 * saved, it then checks SIM and phone registration before the remote login. After the remote login
 * it either binds the hardware, which waits for the car-info fetch, or goes straight to the member
 * info step. Fetching member info saves the account and user info and can start a favourites sync.
 * The account and password fields, carInformation and carInfoJob are shared across these steps, so
 * login must run first.
 */
package com.tortafen.utility.autoking

import android.content.Context
import storage.UserInfoStore
import passcode.PassCodeService.PassCodeStore
import com.tortafen.MyApplication
import com.tortafen.a5i_3d.plus.R
import com.tortafen.model.CarProfileInfo
import com.tortafen.model.UserInfo
import com.tortafen.model.parse.GetCarInformationParse
import com.tortafen.utility.device.DeviceUtility
import com.tortafen.utility.web.SyncFavCallback
import com.tortafen.web.WebApi
import com.tortafen.worker.AutokingTrackingWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import encoding.PasswordEncoder
import registration.SimRegistrar
import deviceinfo.DeviceInfoUtil
import binding.BindSyncer
import java.io.UnsupportedEncodingException
import userdata.AccountStore2
import userdata.CityPrefs
import userdata.ClientUpdateChecker

class LoginManager(private var app: MyApplication) {
    private val logTag = "mylog"

    /**
     * Used for the SIM and phone registration checks and for the remote account login; a status of
     * 1 means success in every call here.
     */
    private val repository: SimRegistrar = SimRegistrar()
    /**
     * Written on an IO thread by loadCarInfo only after a successful fetch, and read on the main
     * thread by saveUserInfo; it stays null until the first such fetch.
     */
    private var carInformation: GetCarInformationParse? = null
    /**
     * Holds the most recent loadCarInfo job so bindHardware can wait for it; it is null if no pass
     * code check has succeeded yet, and then the join is skipped.
     */
    private var carInfoJob: Job? = null
    /**
     * When this is null, fetchMemberInfo reports success directly instead of starting a favourites
     * sync.
     */
    var syncFavCallback: SyncFavCallback? = null

    /**
     * Set by login before any async step and read much later by saveUserInfo; a second login call
     * overwrites them while an earlier flow may still be running.
     */
    private var account: String = ""
    private var password: String = ""

    /**
     * In every call in this class, isRegistered is filled from DeviceInfoUtil.isLoggedIn rather
     * than from a registration check, and onError is a separate final path that ends a flow
     * without an onResult.
     */
    interface OnProcessUserData {
        fun onProgress(flag: Boolean, msg: String)
        fun onResult(flag: Boolean, isRegistered: Boolean, msg: String)
        fun onError(msg: String)
    }

    fun checkLoginState(context: Context, callback: OnProcessUserData) {
        CoroutineScope(Dispatchers.IO).launch {
            // Keeps the status of the last check, so the failure branch below sees the phone
            // check's code, not the SIM check's.
            var isValidate: Int
            //檢查SIM註冊狀態
            run {
                isValidate = repository.checkSimRegistered(context)
                if (isValidate == 1) {
                    withContext(Dispatchers.Main) {
                        callback.onResult(true, DeviceInfoUtil.isLoggedIn(context), "")
                    }
                    // Leaving the coroutine here stops the phone check and the failure callback
                    // from also running.
                    return@launch
                }
            }

            //檢查手機註冊狀態
            run {
                isValidate = repository.checkPhoneRegistered(context)
                if (isValidate == 1) {
                    withContext(Dispatchers.Main) {
                        callback.onResult(true, DeviceInfoUtil.isLoggedIn(context), "")
                    }
                    return@launch
                }
            }

            withContext(Dispatchers.Main) {
                // Any status other than 1 and -6 gives the generic message; for example, a SIM
                // check of 0 and a phone check of -6 give the reject message.
                var msg = context.getString(R.string.auth_error_code_3)
                if (isValidate == -6) {
                    msg = context.getString(R.string.scratch_card_sd_reject_more)
                }
                callback.onResult(false, DeviceInfoUtil.isLoggedIn(context), msg)
            }
        }
    }

    fun login(account: String, password: String, callback: OnProcessUserData) {
        this.account = account
        this.password = password

        // The pass code check's onProgress is ignored, and its failure path always passes an empty
        // message.
        checkPassCode(account, password, object : OnProcessUserData {
            override fun onProgress(flag: Boolean, msg: String) {
            }

            override fun onResult(flag: Boolean, isRegistered: Boolean, msg: String) {
                if (!flag) {
                    callback.onResult(false, isRegistered, msg)
                    return
                }
                //登入狀態確認
                if (DeviceInfoUtil.isLoggedIn(app)) {
                    if (AccountStore2.hasSavedAccount(app)) {
                        checkLoginState(app, object : OnProcessUserData {
                            override fun onProgress(flag: Boolean, msg: String) {
                            }

                            override fun onResult(
                                flag: Boolean,
                                isRegistered: Boolean,
                                msg: String
                            ) {
                                if (flag) {
                                    loginWithAppContext(account, password, callback)
                                }
                                else {
                                    // A failed registration check ends the flow through onError,
                                    // not through onResult(false).
                                    callback.onError(msg)
                                }
                            }

                            // Left empty because checkLoginState only ever calls onResult.
                            override fun onError(msg: String) {
                            }
                        })
                    }
                    else {
                        loginWithAppContext(account, password, callback)
                    }
                }
                else {
                    loginWithAppContext(account, password, callback)
                }
            }

            override fun onError(msg: String) {
                callback.onError(msg)
            }
        })
    }

    fun updateSyncFavCallback(syncFavCallback: SyncFavCallback) {
        this.syncFavCallback = syncFavCallback
    }

    /**
     * If the device is logged in, it binds the hardware and then fetches member info with
     * favourites sync; otherwise it skips binding and fetches member info with favourites sync
     * turned off.
     */
    private fun checkUserStatus(data: OnProcessUserData) {
        if (DeviceInfoUtil.isLoggedIn(app)) {
            data.onProgress(true, "執行綁定中")

            //開啟背景綁定執行緒
            bindHardware(object : OnProcessUserData {
                override fun onProgress(flag: Boolean, msg: String) {
                    data.onProgress(flag, msg)
                }

                override fun onResult(flag: Boolean, isRegistered: Boolean, msg: String) {
                    if (flag) {
                        AltavoAccountSdk.syncBindState(app)
                        data.onProgress(flag, "檢查會員資料中")
                        // isLoggedIn is read again here, so the favourites sync decision reflects
                        // the state after binding.
                        fetchMemberInfo(data, DeviceInfoUtil.isLoggedIn(app))
                    }
                    else {
                        data.onResult(false, DeviceInfoUtil.isLoggedIn(app), msg)
                    }
                }

                override fun onError(msg: String) {
                    data.onError(msg)
                }
            })
        }
        else {
            data.onProgress(true, "檢查會員資料中")
            fetchMemberInfo(data, false)
        }
    }

    /**
     * Each onResult from loginRemote is also forwarded as onProgress, so the caller sees the login
     * message before the later steps report.
     */
    private fun loginWithAppContext(account: String, password: String, data: OnProcessUserData) {
        //會員登入通過
        val context = app.applicationContext
        loginRemote(context, account, password, object : OnProcessUserData {
            override fun onProgress(flag: Boolean, msg: String) {
                data.onProgress(flag, msg)
            }

            override fun onResult(flag: Boolean, isRegistered: Boolean, msg: String) {
                data.onProgress(flag, msg)
                if (flag) {
                    // Binding runs only when an update is needed; otherwise the flow skips SIM
                    // sync and binding and goes straight to member info.
                    if (ClientUpdateChecker.needsUpdate(app)) {
                        val deviceId = DeviceUtility.getDeviceInfo().getDeviceId(app)
                        AltavoAccountSdk.syncSimInfo(app, deviceId)
                        checkUserStatus(data)
                    }
                    else {
                        data.onProgress(flag, "檢查會員資料中")
                        fetchMemberInfo(data, DeviceInfoUtil.isLoggedIn(app))
                    }
                }
                else {
                    data.onResult(false, DeviceInfoUtil.isLoggedIn(app), msg)
                }
            }

            override fun onError(msg: String) {
                data.onError(msg)
            }
        })
    }

    private fun bindHardware(data: OnProcessUserData) {
        CoroutineScope(Dispatchers.IO).launch {
            // Waiting here makes sure the JSON read below comes from the latest fetch once it has
            // finished; the car fields are parsed from storage, not taken from carInformation.
            carInfoJob?.join()
            val carInfo = UserInfoStore.getCarInfoJson(app)
            val savedCar = GetCarInformationParse(carInfo)

            val carNumber = savedCar.vehicleLicense
            val carBrand = savedCar.brand
            val carType = savedCar.model

            // The year stays 0 when the stored value is empty or not numeric, so "2019" gives
            // 2019, while "" or "20x9" gives 0, the latter after printing the stack trace.
            var carYear = 0
            val year = savedCar.manufactureYear
            if (0 < year.length) {
                try {
                    carYear = savedCar.manufactureYear.toInt()
                }
                catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }

            // Uses the car JSON last saved by loadCarInfo, after the current fetch has finished.
            val result = WebApi.SimInfoApi.bindHardware(app, carNumber, carBrand, carType, carYear)

            withContext(Dispatchers.Main) {
                // On success, the binding id is saved and the tracking worker and vehicle sync are
                // started before the result is reported. On failure, the server's message is used
                // if present, otherwise a generic one.
                if (result.isSuccess) {
                    AltavoAccountSdk.saveBindId(app, result.bindingId)

                    AutokingTrackingWorker.enqueue(app)
                    AltavoAccountSdk.syncVehicleInfo(app)

                    val msg = app.getString(R.string.register_sn_success)
                    data.onResult(true, DeviceInfoUtil.isLoggedIn(app), msg)
                }
                else {
                    var msg = app.getString(R.string.register_fail)
                    if (result.outputMessage != null) {
                        msg = result.outputMessage!!
                    }
                    data.onError(msg)
                }
            }
        }
    }

    /**
     * Runs in the background; only bindHardware waits for it. carInformation is only set after a
     * successful fetch, and a failed fetch leaves the earlier value in place.
     */
    private fun loadCarInfo(context: Context) {
        // Each call replaces the job reference, so bindHardware only ever waits for the most
        // recent fetch.
        carInfoJob = CoroutineScope(Dispatchers.IO).launch {
            val result = BindSyncer.fetchCarInfo(context)
            if (result.isSuccessful) {
                carInformation = result

                val jsonString = result.originJsonString
                // The raw JSON is kept so bindHardware can parse the car fields again later.
                UserInfoStore.saveCarInfoJson(context, jsonString)

                val brand = result.brand
                val model = result.model
                val manufactureYear = result.manufactureYear
                val vehicleLicense = result.vehicleLicense
                val hardwareKey = result.hardwareKey
                val profile = CarProfileInfo(brand, model, manufactureYear, vehicleLicense, hardwareKey)

                // Merges the car fields into the stored user info instead of building a new
                // object, so the other saved fields are kept.
                val info = AltavoAccountSdk.getUserInfo2(context).apply {
                    carType = profile.carModel
                    carBrands = profile.carBrand
                    carYear = profile.carManufactureYear
                    this.vehicleLicense = profile.carVehicleLicense
                }

                AltavoAccountSdk.saveUserInfo(context, info)
            }
        }
    }

    /**
     * A null result and an unsuccessful result both report false with an empty message; only a
     * success saves anything.
     */
    private fun checkPassCode(account: String, password: String, data: OnProcessUserData) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = PassCodeStore.fetchPassCode(app, account, password)
            withContext(Dispatchers.Main) {
                if (result == null) {
                    data.onResult(false, DeviceInfoUtil.isLoggedIn(app), "")
                    return@withContext
                }

                if (result.isSuccess) {
                    //儲存帳號密碼及登入片識別碼
                    CityPrefs.saveCredentials(app, account, password)
                    AccountStore2.savePassCode(app, result)
                    //開啟背景車輛資訊執行緒
                    loadCarInfo(app)
                    data.onResult(true, DeviceInfoUtil.isLoggedIn(app), "")
                }
                else {
                    data.onResult(false, DeviceInfoUtil.isLoggedIn(app), "")
                }
            }
        }
    }

    private fun fetchAccountInfo(data: OnProcessUserData) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = WebApi.AccountWebApi.fetchAccount(app)
            withContext(Dispatchers.Main) {
                // All three conditions are needed; a successful response without an account still
                // counts as a failure.
                if (result != null && result.isSuccess && result.account != null) {
                    //儲存 Account
                    val userName = result.account!!.name ?: AccountStore2.getDefaultUserName(app)
                    val email = result.account!!.email ?: ""
                    CityPrefs.saveUserName(app, userName)
                    AccountStore2.saveAccount(app, result.account)
                    // An empty or null uid is not saved, so any previously stored uid stays in
                    // place.
                    val uid = result.account!!.uId?.takeIf { it.isNotEmpty() }
                    uid?.let(app::saveUId)

                    val msg = app.getString(R.string.fetch_account_info_success)
                    data.onResult(true, DeviceInfoUtil.isLoggedIn(app), msg)

                    // This runs after onResult returns on the same main thread, so callback code
                    // sees the result before this UserInfo is written.
                    saveUserInfo(userName, email)
                }
                else {
                    val msg = app.getString(R.string.fetch_account_info_fail)
                    data.onResult(false, DeviceInfoUtil.isLoggedIn(app), msg)
                }
            }
        }
    }

    /**
     * Builds a fresh UserInfo from the fields set by login. The stored password is null if
     * encoding throws. The car fields are filled only if loadCarInfo has already stored a
     * successful fetch at this point.
     */
    private fun saveUserInfo(
        userName: String?,
        email: String?
    ) {
        var pwd: String? = null
        try {
            pwd = PasswordEncoder.encode(password)
        }
        catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        val info = UserInfo().apply {
            this.userName = userName
            this.account = this@LoginManager.account
            this.password = pwd
            this.email = email
        }

        carInformation?.let { car ->
            info.carBrands = car.brand
            info.carType = car.model
            info.carYear = car.manufactureYear
            info.vehicleLicense = car.vehicleLicense
        }

        AltavoAccountSdk.saveUserInfo(app, info)
    }

    /**
     * Starting a favourites sync needs success, syncFav, a non-null callback and canSyncMember; in
     * that case no onResult is sent from here. Every other combination reports onResult, and
     * success without syncFav reports success.
     */
    private fun fetchMemberInfo(data: OnProcessUserData, syncFav: Boolean) {
        fetchAccountInfo(object : OnProcessUserData {
            override fun onProgress(flag: Boolean, msg: String) {
                data.onProgress(flag, msg)
            }

            override fun onResult(flag: Boolean, isRegistered: Boolean, msg: String) {
                data.onProgress(flag, msg)
                if (flag && syncFav) {
                    syncFavCallback?.let {
                        if (ClientUpdateChecker.canSyncMember(app)) {
                            data.onProgress(true, "開始同步會員資料")
                            //會員同步
                            AccountStore2.startFavSync(app, it)
                        }
                        else {
                            data.onResult(true, DeviceInfoUtil.isLoggedIn(app), msg)
                        }
                    } ?: data.onResult(true, DeviceInfoUtil.isLoggedIn(app), msg)
                }
                else {
                    data.onResult(flag, DeviceInfoUtil.isLoggedIn(app), msg)
                }
            }

            override fun onError(msg: String) {
                data.onError(msg)
            }
        })
    }

    /**
     * A status of 1 gives onResult(true); any other status is reported as a credentials error
     * through onError, never as onResult(false).
     */
    private fun loginRemote(context: Context, account: String, password: String, callback: OnProcessUserData) {
        CoroutineScope(Dispatchers.IO).launch {
            val loginStatus = repository.loginAccount(context, account, password)
            withContext(Dispatchers.Main) {
                if (loginStatus == 1) {
                    val msg = context.getString(R.string.phone_logined)
                    callback.onResult(true, DeviceInfoUtil.isLoggedIn(app), msg)
                }
                else {
                    val msg = context.getString(R.string.phone_login_msg_acc_or_pwd_err)
                    callback.onError(msg)
                }
            }
        }
    }
}
