/*
 * Wraps remote and engine calls for the car unit behind suspend functions, most of which move
 * blocking network work onto Dispatchers.IO and build a fresh TelematicsApi with its own
 * TokenRequestExecutor for each call. fetchCarInformation and updateUserCar share one path: on a
 * successful reply they copy model, brand, year and licence into the CarInfo held by CarInfoStore.
 * When height, width and weight are all positive, they then pass those dimensions to
 * updateVehicleSpec, which stores them in NaviPrefs and in the running engine.
 * getEstimatedArrival, getCarInfo2 and updateVehicleSpec are not suspend functions and run on the
 * caller's thread.
 */
package activation

import android.content.Context
import app.carservice2.CarInfoStore
import app.mg.client.VersionApi
import app.util.AccountSync
import app.util.AppUtils
import telematics.TelematicsApi
import com.tortafen.model.AutokingTracking
import com.tortafen.model.CarInfo
import com.tortafen.model.UserOwnCarsInfo
import com.tortafen.model.webdata.request.AccountRequestV2
import com.tortafen.navi.NaviPrefs
import com.tortafen.navi.jni.EngineApi
import com.tortafen.navi.jni.EngineApiHelper
import com.tortafen.ui.repo.IRepository
import com.tortafen.web.AccessTokenManager.TokenRequestExecutor
import com.tortafen.web.NaviKingApi
import com.tortafen.engine.struct.RG_REMAIN_INFO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracking.CarPositionPost
import storebasic.CarRegisterRequest

/**
 * 車機資料存取層
 * - 內部以 withContext(Dispatchers.IO) 包裹呼叫
 */
class CarRepository : IRepository {
    suspend fun fetchToken(context: Context, hardwareKey: String) = withContext(Dispatchers.IO) {
        TelematicsApi(TokenRequestExecutor()).carStartPush(context, hardwareKey)
    }

    suspend fun pushDeviceId(context: Context, notificationId: String) {
        withContext(Dispatchers.IO) {
            TelematicsApi(TokenRequestExecutor()).checkPrivacyAndTerms(context, "", notificationId)
        }
    }

    suspend fun loadAccount(context: Context) = withContext(Dispatchers.IO) {
        val account = NaviKingApi.MemberApi.getMemberAccount(context)
        // The account is written locally only on success, but the response is returned either way,
        // so callers must check isSuccess themselves.
        if (account.isSuccess)
            AccountSync.saveAccountData(context, account.account)
        account
    }
    //導航：取得預估到達時間
    fun getEstimatedArrival(): String {
        // 取得計算出的預估到達時間
        val remainInfo = RG_REMAIN_INFO()
        // The engine fills the passed struct in place, so the fresh RG_REMAIN_INFO holds nothing
        // useful until this call returns.
        EngineApi.RG_GetRemainInfo(remainInfo)
        val arrivalTime = remainInfo.etaTime // 取得到達時間
        // etaTime is split as if its decimal digits were HHMMSS; for example 143500 gives hour
        // 143500 / 10000 = 14 and minutes (143500 / 100) % 100 = 35, and the seconds are
        // discarded.
        val arriveHour = arrivalTime / 10000
        val arriveMins = (arrivalTime / 100) % 100
        return "預計${AppUtils.ChineseNumeralUtils.toChineseNumber("$arriveHour")}點${
            AppUtils.ChineseNumeralUtils.toChineseNumber("$arriveMins")
        }分抵達"
    }



    suspend fun checkAccountLogin(context: Context) = withContext(Dispatchers.IO) {
        TelematicsApi(TokenRequestExecutor()).getCarBrandModels(context)
    }

    // 讀取車機資訊
    fun getCarInfo2(context: Context): CarInfo {
        // Reads the stored CarInfo synchronously; the fetch and update paths call it from inside
        // their IO context, so they mutate and save this same object.
        val savedCarInfo = CarInfoStore.loadCarInfo(context)
        return savedCarInfo
    }

    suspend fun fetchCarInformation(context: Context, hardwareKey: String) = withContext(Dispatchers.IO){
        val carInformation = TelematicsApi(TokenRequestExecutor()).getCarInformation(context, hardwareKey)
        // On failure the stored CarInfo and vehicle spec stay untouched, and the raw response is
        // still returned at the end.
        if(carInformation.isSuccess) {
            //更新車機物件
            val carInfo = getCarInfo2(context)
            carInfo.carType = carInformation.model
            carInfo.carBrands = carInformation.brand
            carInfo.carYear = carInformation.manufactureYear
            carInfo.vehicleLicense = carInformation.vehicleLicense
            CarInfoStore.saveCarInfo(context, carInfo)
            //更新車機 限高限寬限重
            if(carInformation.heightMm > 0 && carInformation.widthMm > 0 && carInformation.weightKg > 0) {
                // The hardware key doubles as the carId under which NaviPrefs stores the
                // dimensions.
                updateVehicleSpec(context, hardwareKey,
                    carInformation.heightMm, carInformation.widthMm, carInformation.weightKg)
            }
        }
        carInformation
    }

    suspend fun registerCar(context: Context, hardwareKey: String) = withContext(Dispatchers.IO) {
        TelematicsApi(TokenRequestExecutor()).getPlusStoreBasic(context, CarRegisterRequest("", hardwareKey))
    }

    suspend fun obtainDeviceId(hardwareKey: String) = withContext(Dispatchers.IO) {
        VersionApi.instance.fetchVersionRecords(hardwareKey)
    }

    //取得天氣資訊
    suspend fun getWeatherSummary(context: Context, latitude: Double, longitude: Double) = withContext(Dispatchers.IO) {
        val weatherStats = fetchWeather(context, latitude, longitude)
        var result = ""
        // On failure the empty string is returned, so callers get no text rather than an error.
        if (weatherStats.isSuccess) {
            val weatherState = weatherStats.weatherStates                  //天氣狀況
            val todayTemp = AppUtils.ChineseNumeralUtils.toChineseNumber(weatherStats.todayTemp) //溫度
            val rainRate =
                AppUtils.ChineseNumeralUtils.toChineseNumber(weatherStats.rainRate) //降雨機率
            // The rain suffix is added only when the converted rain rate is non-empty.
            val rainStr = if (rainRate.isNotEmpty()) "度降雨機率百分之$rainRate" else ""
            result = "現在天氣${weatherState}溫度$todayTemp$rainStr"
        }
        result
    }

    suspend fun fetchWeather(context: Context, latitude: Double, longitude: Double) = withContext(Dispatchers.IO){
        TelematicsApi(TokenRequestExecutor()).getWeatherAt(context, latitude, longitude)
    }

    //更新車機 限高限寬限重
    fun updateVehicleSpec(context: Context, carId: String,
                          vehicleHeightMM: Int, vehicleWidthMM: Int, vehicleWeightKG: Int) {
        // All three values are divided by 1000; for example 2100 mm becomes 2.1, 1800 mm becomes
        // 1.8 and a weight of 3500 kg becomes 3.5.
        val m2Meter = 1000f
        val vHeight = vehicleHeightMM / m2Meter
        val vWeight = vehicleWeightKG / m2Meter
        val vWidth = vehicleWidthMM / m2Meter

        // Prefs are written even when no engine exists, so a later engine start can read the saved
        // values.
        NaviPrefs.VehicleInfoSettings.setVehicleInfo(context, carId,
            vHeight, vWidth, vWeight)
        // The engine is updated only once it has been created; otherwise only the stored prefs
        // change.
        if (EngineApiHelper.hasEngineCreated()) { //更新車機資訊

            // The arguments go in the order height, 0f, weight, width, which differs from the
            // order used for setVehicleInfo above.
            EngineApi.SYS_SetVehicleInfo(vHeight, 0f, vWeight, vWidth)
        }
    }

    suspend fun uploadTracking(context: Context, carPosition : CarPositionPost) {
        withContext(Dispatchers.IO) {
            TelematicsApi(TokenRequestExecutor()).uploadCarPosition(context, carPosition)
        }
    }

    //Telematics 更新車機資訊
    suspend fun updateUserCar(context: Context, userOwnCarsInfo: UserOwnCarsInfo) = withContext(Dispatchers.IO) {
        val carInformation = TelematicsApi(TokenRequestExecutor()).updateUserCarInformation(context, userOwnCarsInfo)
        if(carInformation.isSuccess) {
            //更新車機物件
            val carInfo = getCarInfo2(context)
            carInfo.carType = carInformation.model
            carInfo.carBrands = carInformation.brand
            carInfo.carYear = carInformation.manufactureYear
            carInfo.vehicleLicense = carInformation.vehicleLicense
            CarInfoStore.saveCarInfo(context, carInfo)
            //更新車機 限高限寬限重
            if(carInformation.heightMm > 0 && carInformation.widthMm > 0 && carInformation.weightKg > 0) {
                // Same merge as fetchCarInformation, but the spec is keyed by the hardware key
                // carried inside userOwnCarsInfo rather than a separate parameter.
                updateVehicleSpec(context, userOwnCarsInfo.mHardwareKey,
                    carInformation.heightMm, carInformation.widthMm, carInformation.weightKg)
            }
        }
        carInformation
    }

    suspend fun submitTracking(context: Context, hardwareKey: String, tracking: AutokingTracking) {
        withContext(Dispatchers.IO) {
            TelematicsApi(TokenRequestExecutor()).uploadDeviceInformation(context, hardwareKey, tracking)
        }
    }

    suspend fun createAccount(context: Context, name: String, mMapId: String) = withContext(Dispatchers.IO) {
        // The name and mMapId are wrapped with an empty middle field in AccountRequestV2, and the
        // API response is returned unchanged.
        NaviKingApi.MemberApi.updateMemberAccount(context, AccountRequestV2(name, "", mMapId))
    }

}
