/*
 * Connects login and account flows to member, vehicle and hardware-binding web calls, then mirrors
 * the results into local preferences and the navigation engine. The garage and plate flows run on
 * IO and emit a single Result; every vehicle they apply goes through applyVehicleSpecs, which
 * turns millimetres and kilograms into metres and tonnes and pushes them to the engine only when
 * it already exists. syncMemberData runs the login steps in a fixed order and stops at the first
 * code other than 1. logout clears hardware, licence, secure settings and registration state
 * together.
 */
package com.tortafen.ui.repo

import android.content.Context
import android.util.Base64
import com.google.firebase.analytics.FirebaseAnalytics
import com.tortafen.domain.repository.A6HardwareDataSource
import com.tortafen.engine.auth.EngineLicenseRepo
import com.tortafen.model.AccountResult
import com.tortafen.model.LoginCodeResult
import com.tortafen.model.OwnerVehicle
import com.tortafen.model.ga.ActiveSimByCar
import com.tortafen.model.json.PhoneAccountCreateRequest
import com.tortafen.model.parse.CheckHardwareBindingParse
import com.tortafen.model.parse.HardwareBindingResult
import com.tortafen.model.parse.SimInfoResult
import com.tortafen.model.webdata.request.CarInfoRequest
import com.tortafen.navi.NaviPrefs
import com.tortafen.navi.jni.EngineApi
import com.tortafen.navi.jni.EngineApiHelper
import com.tortafen.utility.autoking.CheckBindingHelper
import com.tortafen.utility.device.DeviceUtility
import com.tortafen.utility.web.SyncFavCallback
import com.tortafen.web.AccessTokenManager
import com.tortafen.web.NaviKingApi
import app.carservice2.CarInfoStore
import app.crypto.CryptoUtil
import res.R
import app.util.AccountSync
import app.util.AppSettings
import app.util.FeatureGate
import app.util.SecureSettingManager
import telematics.TelematicsApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.withContext
import analytics.NaviAnalytics

class LoginRepository {

    /**
     * Sends the plate and dimensions to the server, then applies the same values locally whatever
     * updateMemberCar returned. The flow always emits success wrapping the response, so callers
     * must check carInfoData themselves; an exception thrown by the call goes out through the flow
     * instead.
     */
    fun enterPlateNum(context: Context, carId: String, height: Int, weight: Int, width: Int) = flow {
        val parameters = OwnerVehicle(
            carId = carId,
            height = height,
            weight = weight,
            width = width
        )
        val request = CarInfoRequest(parameters)
        val carInfoData = NaviKingApi.MemberApi.updateMemberCar(context, request, carId)

        applyVehicleSpecs(
            context = context,
            plateNumber = carId,
            height = height,
            weight = weight,
            width = width,
        )

        emit(Result.success(carInfoData))
    }.flowOn(Dispatchers.IO)

    /**
     * Emits exactly one Result. The first vehicle in the list is treated as the active one, and a
     * null dimension falls back to 0, so it is stored as 0f.
     */
    fun reloadGarage(context: Context) = flow {
        val garage = NaviKingApi.MemberApi.getMemberGarage(context)
        if (garage.isSuccess) {
            // an empty garage gets a new blank vehicle
            val vehicles = garage.ownerVehicleList
            if (vehicles.isNullOrEmpty()) {
                // The created vehicle's single emission becomes this flow's output, including its
                // failure case.
                emitAll(createOwnerVehicleFlow(context))
                return@flow
            }

            val favoriteCar = vehicles[0]
            applyVehicleSpecs(
                context = context,
                plateNumber = favoriteCar.carId.orEmpty(),
                height = favoriteCar.height ?: 0,
                weight = favoriteCar.weight ?: 0,
                width = favoriteCar.width ?: 0,
            )
            emit(Result.success(garage))
            return@flow
        } else {
            // Uses a fixed message when the server sends no outputMessage.
            emit(Result.failure(Exception(garage.outputMessage ?: "無法取得愛車資料")))
            return@flow
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Creates a blank vehicle with an empty plate and zero dimensions. Failure is emitted both
     * when the call fails and when it succeeds but returns no vehicles.
     */
    private fun createOwnerVehicleFlow(context: Context) = flow {
        val carInfo = OwnerVehicle(
            carId = "",
            height = 0,
            weight = 0,
            width = 0
        )
        val request = CarInfoRequest(carInfo)
        val addMemberVehicleData = NaviKingApi.MemberApi.addMemberCar(context, request)
        if (addMemberVehicleData.isSuccess) {
            val vehicles = addMemberVehicleData.ownerVehicleList
            if (!vehicles.isNullOrEmpty()) {
                val createdVehicle = vehicles[0]
                applyVehicleSpecs(
                    context = context,
                    plateNumber = createdVehicle.carId.orEmpty(),
                    height = createdVehicle.height ?: 0,
                    weight = createdVehicle.weight ?: 0,
                    width = createdVehicle.width ?: 0
                )
                emit(Result.success(addMemberVehicleData))
                return@flow
            }
        }
        emit(Result.failure(Exception(addMemberVehicleData.outputMessage ?: "無法新增愛車資料")))
    }.flowOn(Dispatchers.IO)

    /**
     * Builds a new TelematicsApi with a token executor on every call and switches to IO, so it can
     * be called from the main thread.
     */
    suspend fun checkHardwareBinding(context: Context, bindingId: String): CheckHardwareBindingParse {
        return withContext(Dispatchers.IO){
            TelematicsApi(AccessTokenManager.TokenRequestExecutor()).checkHardwareBinding(context, bindingId)
        }
    }

    /**
     * Acts only when the IMSI is non-empty, the server reports success with status 1, deviceInfo
     * is present and its expiry time differs from its register time. Otherwise it returns without
     * changing anything.
     */
    suspend fun verifyDeviceBinding(context: Context) {
        val bindingId = DeviceUtility.getTelephony().getImsi(context)
        if(bindingId.isEmpty()) {
            return
        }

        val checkHardwareData = checkHardwareBinding(context, bindingId)

        if(checkHardwareData.isSuccess && checkHardwareData.status == 1) {
            checkHardwareData.deviceInfo?.let { deviceInfo ->
                if(deviceInfo.expiryTimeMillis != deviceInfo.registerTimeMillis) {
                    // 啟用sim
                    CheckBindingHelper().checkBinding(
                        context,
                        bindingId,
                        ActiveSimListener(context, bindingId)
                    )

                    // These writes happen right after checkBinding is started, not inside the
                    // listener, so they do not wait for the check's outcome.
                    A6HardwareDataSource.getSimStore().setImsiDetect(context, bindingId, 1)
                    A6HardwareDataSource.setBindId(context, bindingId)
                }
            }

        }
    }

    /**
     * Logs the active_sim_by_car analytics event with the subscribe status reported by the binding
     * check and the IMSI it was started with.
     */
    private class ActiveSimListener(
        val context: Context,
        val imsi : String
    ) : CheckBindingHelper.OnChecking {
        override fun onChecked(status: CheckBindingHelper.BindingStatus) {
            val activeSimByCar = ActiveSimByCar()
            val bundle = activeSimByCar.asBundleSubscribe(
                context,
                true,
                status.subscribeStatus,
                imsi
            )
            NaviAnalytics.logEvent(context, "active_sim_by_car", bundle)
        }
    }

    /**
     * Fetches SIM info for the current IMSI and stores it; it is skipped when no IMSI is available
     * and does not switch dispatchers.
     */
    private fun registerSimInfo(context: Context) {
        val bindingId = DeviceUtility.getTelephony().getImsi(context)
        if(bindingId.isEmpty()){
            return
        }
        val parameters : SimInfoResult = NaviKingApi.CarNaviApi.getSimInfo(context, bindingId)
        A6HardwareDataSource.updateSimInfo(context, bindingId, parameters)
    }

    /**
     * abandonCarKey set to true also restores the first-use flag and clears registration before
     * the account logout.
     */
    private fun resetLocalData(context: Context, abandonCarKey: Boolean) {
        if(abandonCarKey) {
            AppSettings.setRegisterFirstUse(context, true)
            AppSettings.RegistrationStore.clearRegistration(context)
        }
        AccountSync.logout(context)
    }

    /**
     * Returns (resultCode, message); syncMemberData treats a first value of 1 as success. On
     * success the bind id is stored, and the IMSI detect flag is set only when the device IMSI
     * equals the returned binding id.
     */
    private fun bindHardwareDevice(context: Context) : Pair<Int, String> {
        val bindingInfo: HardwareBindingResult = NaviKingApi.CarNaviApi
            .bindHardware(context, "", "", "", 0)

        return if (bindingInfo.isSuccess) {
            A6HardwareDataSource.setBindId(context, bindingInfo.bindingId)

            if (DeviceUtility.getTelephony().getImsi(context) == bindingInfo.bindingId)
                A6HardwareDataSource.getSimStore().setImsiDetect(context,
                    DeviceUtility.getTelephony().getImsi(context), 1)

            Pair(
                bindingInfo.resultCode,
                context.getString(R.string.register_sn_success)
            )
        } else {
            Pair(
                bindingInfo.resultCode,
                bindingInfo.outputMessage
            )
        }
    }

    /**
     * Reads the stored bind id, so it has to run after bindHardwareDevice has saved one. Raw data
     * is saved first, then loaded back as CarInfo and its model, brand, year and licence are
     * overwritten.
     */
    private fun syncCarInfo(context: Context) {
        val bindId = A6HardwareDataSource.getBindId(context)
        val result = TelematicsApi(AccessTokenManager.TokenRequestExecutor())
            .getCarInformation(context, bindId)

        if(result.isSuccess) {
            val rawData = result.rawData
            CarInfoStore.saveCarInformation(context, rawData)

            val carInfo = CarInfoStore.loadCarInfo(context)

            carInfo.carType = result.model
            carInfo.carBrands = result.brand
            carInfo.carYear = result.manufactureYear
            carInfo.vehicleLicense = result.vehicleLicense
            CarInfoStore.saveCarInfo(context, carInfo)

            val height = result.heightMm
            val weight = result.weightKg
            val width = result.widthMm

            val heightM = height / 1000f    // 公釐 -> 公尺
            val weightM = weight / 1000f    // 公斤 -> 公噸
            val widthM = width / 1000f

            // Preferences take height, width, weight while the engine takes height, 0f, weight,
            // width; for example heightMm 2100 and widthMm 2500 become 2.1 and 2.5.
            NaviPrefs.VehicleInfoSettings.setVehicleInfo(context, bindId, heightM, widthM, weightM)

            if (EngineApiHelper.hasEngineCreated()) {
                EngineApi.SYS_SetVehicleInfo(heightM, 0f, weightM, widthM)
            }
        }

    }

    /**
     * Uses float division, so height 1550 becomes 1.55f and weight 3500 becomes 3.5f. Values are
     * keyed by plate number; before the engine is created, only the preference is written.
     */
    private fun applyVehicleSpecs(context: Context, plateNumber: String, height: Int, weight: Int, width: Int) {
        val heightM = height / 1000f    // 公釐 -> 公尺
        val weightM = weight / 1000f    // 公斤 -> 公噸
        val widthM = width / 1000f

        NaviPrefs.VehicleInfoSettings.setVehicleInfo(context, plateNumber, heightM, widthM, weightM)

        if (EngineApiHelper.hasEngineCreated()) {
            EngineApi.SYS_SetVehicleInfo(heightM, 0f, weightM, widthM)
        }
    }

    /**
     * Called before each stage of syncMemberData with a progress label; it is suspend so the
     * caller can update the UI between stages.
     */
    interface OnAction {
        suspend fun runStep(step: String)
    }

    /**
     * Stages run in order: account, garage, then SIM info, binding and car info when isTabletOnly
     * holds. The first non-1 code is returned unchanged; full success returns (1, "").
     */
    suspend fun syncMemberData(context: Context, onAction: OnAction): Pair<Int, String> {
        onAction.runStep("讀取會員資料")
        val memberData = loadAccountState(context)
        if(memberData.first != 1) {
            return memberData
        }

        onAction.runStep("讀取愛車資料")
        if(FeatureGate.INSTANCE.isOtherDevice(context)) {
            // Launched in a new Main scope and not awaited, so its result never reaches the
            // returned pair; flowOn still keeps its network calls on IO.
            reloadGarage(context).launchIn(CoroutineScope(Dispatchers.Main))
        }

        if(FeatureGate.INSTANCE.isTabletOnly(context)) {
            // A6
            registerSimInfo(context)

            onAction.runStep("讀取綁定資料")
            val bindingInfo = bindHardwareDevice(context)

            if(bindingInfo.first != 1) {
                return bindingInfo
            }

            syncCarInfo(context)
        }

        onAction.runStep("同步會員資料")
        return Pair(1, "")
    }

    /**
     * Success needs isSuccess, an account and its loginTypes; the returned code is the server's
     * resultCode, which the caller compares with 1. When there is no outputMessage, it returns -2
     * with a fixed message.
     */
    fun loadAccountState(context: Context) : Pair<Int, String> {
        val memberData: AccountResult = NaviKingApi.MemberApi.getMemberAccount(context)
        val firstAccount = memberData.account

        return if (memberData.isSuccess && firstAccount != null && firstAccount.loginTypes != null) {
            firstAccount.uId?.takeIf { it.isNotEmpty() }?.let {
                FirebaseAnalytics.getInstance(context).setUserProperty("member_id", it)
            }
            AccountSync.saveAccountData(context, firstAccount)
            val memberId = firstAccount.loginTypes?.account
            AppSettings.MemberStore.setUserPhone(context, memberId)
            // write phone number to local account
            val localAccount = AppSettings.MemberStore.getLocalkingUser(context)
            // Keeps the password already stored in the local record and replaces only the member
            // id.
            AppSettings.MemberStore.setLocalkingMember(context, memberId, localAccount.password)
            Pair(memberData.resultCode, memberData.outputMessage)
        } else if (memberData.outputMessage != null) {
            Pair(memberData.resultCode, memberData.outputMessage)
        } else {
            Pair(-2, "無法取得會員資料")
        }
    }

    /**
     * Base64-encodes the password with DEFAULT flags and sends the device id as the machine code.
     * There is no dispatcher switch, so the request runs on the caller's thread.
     */
    fun createPhoneAccount(
        context: Context,
        userName: String,
        phone: String,
        pwd: String,
        email: String,
    ): LoginCodeResult {
        val mPass = Base64.encodeToString(pwd.toByteArray(), Base64.DEFAULT)
        val machineCode = CryptoUtil.getDeviceId(context)
        val request = PhoneAccountCreateRequest(userName, phone, mPass, machineCode, "2", "", "", email)
        return NaviKingApi.AccountApi.createPhoneAccount(context, request)
    }

    /**
     * Clears hardware data, the engine licence and secure preferences, then resets registration
     * and logs out of account sync.
     */
    fun logout(context: Context) {
        A6HardwareDataSource.clearUserData(context)
        EngineLicenseRepo.clearLicense(context)
        SecureSettingManager.getInstance(context).clearPreferences(context)
        resetLocalData(context, true)
    }

    /**
     * Passes the callback straight to AccountSync with the flag set to true.
     */
    fun syncFavorites(context: Context, syncFavCallback: SyncFavCallback) {
        AccountSync.syncSettingsWithCallback(context, true, syncFavCallback)
    }

    companion object
}
