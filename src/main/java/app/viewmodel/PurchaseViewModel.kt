/*
 * Backs a purchase screen. Each public call starts a coroutine in viewModelScope that calls
 * CarRepository or AutoKingWebHelper and publishes the outcome. Account, car, license, binding and
 * buyer results go out on eventFlow; card, invoice, auto-renew, buyer-setting, email-validity and
 * error updates go out on uiFlow. Both flows are MutableSharedFlow with no replay and no buffer,
 * so an emission with no active collector is dropped, and collectors must subscribe before calling
 * the methods. Two CardUser objects are kept: invoiceCardUser is filled from the device token and
 * from saved cards, and formCardUser starts as that same object until a successful card check
 * replaces it.
 */
package app.viewmodel

import activation.CarRepository
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.res.R
import app.model.webdata.ListWebResult
import app.product.Product
import app.util.AccountSync
import app.util.AppSettings
import app.web.AutoKingWebHelper
import com.tortafen.localking.store.model.CardUser
import com.tortafen.localking.store.model.web.response.IsExistInvoiceResult
import com.tortafen.localking.store.model.web.response.PlusOrderAutoRenewOffResult
import com.tortafen.localking.store.model.web.response.VerifyBuyerSettingResult
import com.tortafen.model.AccountResult
import com.tortafen.model.CarInfo
import com.tortafen.model.Param
import com.tortafen.model.UserOwnCarsInfo
import com.tortafen.model.parse.CheckHardwareBindingParse
import com.tortafen.model.parse.GetCarBrandModelParse
import com.tortafen.model.parse.GetCarInformationParse
import com.tortafen.model.subscription.EmptyResult
import com.tortafen.utility.autoking.CheckBindingHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class PurchaseViewModel(
    application: Application,
    private val autokingRepository: CarRepository,
    private val localKingStoreRepository: AutoKingWebHelper
) : AndroidViewModel(application) {

    // --- Nested classes/enums ---

    enum class BuyerSetting {
        /**
         * In saveCard only EMAIL and INVOICE lead to email validation; CREDIT_CARD, PURCHASE and
         * NONE emit just the buyer-setting update.
         */
        CREDIT_CARD, INVOICE, EMAIL, PURCHASE, NONE
    }

    /**
     * Outcome of the card check in checkCardUserDetails: SuccessState carries the card, IdleState
     * covers result codes -2 and -9, and ErrorState covers every other failure.
     */
    sealed class PurchaseState {
        class ErrorState(private val errorCode: Int, private val msg: String) : PurchaseState()
        class IdleState : PurchaseState()
        class SuccessState(val card: CardUser, private val msg: String) : PurchaseState()
    }

    sealed class PurchaseEvent {
        class AccountLoaded(private val accountResult: AccountResult) : PurchaseEvent()
        /**
         * isRefresh is true only when the event comes from bindCarInfo; fetchCarInfo leaves it
         * false.
         */
        class CarInfoLoaded(val getCarInformationParse: GetCarInformationParse, val isRefresh: Boolean = false) : PurchaseEvent()
        class LicenseChecked(val licenseResult: ListWebResult?, val licenseValid: Boolean) : PurchaseEvent()
        class HardwareBindingChecked(val checkHardwareBindingParse: CheckHardwareBindingParse) : PurchaseEvent()
        class BuyerUpdated(val emptyWebResult: EmptyResult, private val name: String, private val email: String) : PurchaseEvent()
        class LicenseLoaded(val licenseResult: ListWebResult?): PurchaseEvent()
    }

    sealed class UiUpdate {
        // Updates emitted on uiFlow
        class EmailValidityUpdate(private val emailInvalid: Boolean) : UiUpdate()
        /**
         * silent is passed through only on the success path of checkCardUserDetails; the idle and
         * error updates fall back to false.
         */
        class CreditCardUpdate(val creditCard: PurchaseState, private val fromCache: Boolean, private val silent: Boolean = false) : UiUpdate()
        class ErrorMessageUpdate(val msg: String) : UiUpdate()
        class InvoiceUpdate(val isExistInvoiceResult: IsExistInvoiceResult, private val invoiceFlag: Boolean, private val fromCache: Boolean, private val silent: Boolean) : UiUpdate()
        class AutoRenewUpdate(val plusOrderAutoRenewOffResult: PlusOrderAutoRenewOffResult, val autoRenewEnabled: Boolean) : UiUpdate()
        class BuyerSettingUpdate(val verifyBuyerSettingResult: VerifyBuyerSettingResult, private val card: CardUser, private val buyerSetting: BuyerSetting) : UiUpdate()
    }

    // --- State ---
    private val appPackageName = "com.tortafen.autoking"

    /**
     * Built while the view model is constructed. createCardUser reads appPackageName, so that
     * property must stay declared above this one, or it is still null when this initializer runs.
     */
    var invoiceCardUser: CardUser = createCardUser(application)

    /**
     * Starts as the same object as invoiceCardUser, so writes to invoiceCardUser.buyer or email
     * also show here until checkCardUserDetails or saveCard breaks the link.
     */
    var formCardUser: CardUser = invoiceCardUser

    var isBindingActive = false

    /**
     * Set only by checkBinding, from a successful binding result whose expiry time is later than
     * the current time.
     */
    private var licenseValid = false
    /**
     * Becomes true once a token request returns a card. Nothing in the shown code resets it.
     */
    private var cardBound = false
    /**
     * Sent as the merchant id with every auto-renew request in turnOffAutoRenew.
     */
    private val merchantId = "1"

    // Flows for asynchronous results
    private val _eventFlow = MutableSharedFlow<PurchaseEvent>()
    /**
     * Read-only view of _eventFlow for collectors. Account, car-info, license, binding and buyer
     * events arrive here.
     */
    val eventFlow = _eventFlow.asSharedFlow()

    private val _uiFlow = MutableSharedFlow<UiUpdate>()
    /**
     * Read-only view of _uiFlow for collectors. Card, invoice, auto-renew, buyer-setting,
     * email-validity and error updates arrive here.
     */
    val uiFlow = _uiFlow.asSharedFlow()

    // --- Logic ---

    // True when the product with productId (any product if productId is empty) has state 1 or 7
    private fun checkLicense(licenseResult: ListWebResult, productId: String): Boolean {
        // A product passes when its buyable value is 1 or this value.
        val buyable = 7

        // With an empty productId, one passing product is enough; for example, items with buyable
        // 3 and 7 give true. Null items give null, and the comparison with true turns that into
        // false.
        if (productId.isEmpty()) {
            return licenseResult.items?.filterIsInstance<Product>()?.any { it.buyable == 1 || it.buyable == buyable } == true
        } else {
            // The return inside let leaves checkLicense directly. A productId that matches no
            // Product gives null, which the elvis operator turns into false.
            return licenseResult.items?.filterIsInstance<Product>()?.find { pData ->
                pData.productId == productId
            }?.let { pData ->
                return pData.buyable == 1 || pData.buyable == buyable
            } ?: false
        }
    }

    /**
     * Copies ten buyer and invoice fields from invoiceCardUser into formCardUser. The package name
     * and public key on formCardUser are left untouched.
     */
    private fun refreshBuyerForm() {
        formCardUser.email = invoiceCardUser.email;
        formCardUser.invoiceAddr = invoiceCardUser.invoiceAddr;
        formCardUser.formula = invoiceCardUser.formula;
        formCardUser.lovecode = invoiceCardUser.lovecode;
        formCardUser.citizenDigitalCertificate = invoiceCardUser.citizenDigitalCertificate;
        formCardUser.buyer = invoiceCardUser.buyer;
        formCardUser.company = invoiceCardUser.company;
        formCardUser.companyNo = invoiceCardUser.companyNo;
        formCardUser.phoneBarCode = invoiceCardUser.phoneBarCode;
        formCardUser.mobile = invoiceCardUser.mobile;
    }

    // --- Public API (Using Coroutines/Flow) ---

    fun loadAccount() {
        // An unsuccessful account load emits nothing, so collectors see no AccountLoaded event at
        // all.
        viewModelScope.launch {
            val accountResult = autokingRepository.loadAccount(getApplication())

            if (accountResult.isSuccess) {
                invoiceCardUser.buyer = AccountSync.getUserName(getApplication())
                invoiceCardUser.email = AccountSync.getEmail(getApplication())
                _eventFlow.emit(PurchaseEvent.AccountLoaded(accountResult))
            }
        }
    }

    // Emits the parsed result, or a failure carrying the server message or the network error text
    fun fetchCarBrandModels(context: Context): Flow<Result<GetCarBrandModelParse>> = flow {
        // The flow is cold, so each collection repeats the login check. The check result itself is
        // emitted as the success value.
        val wra = autokingRepository.checkAccountLogin(context)
        if (wra.isSuccess) {
            emit(Result.success(wra))
        } else {
            // Falls back to the generic network error text when the server gives no message.
            val message = wra.message ?: context.getString(R.string.network_connect_error)
            emit(Result.failure(Exception(message)))
        }
    }


    fun fetchCarInfo(hardwareKey: String) {
        viewModelScope.launch {
            val carInfoParse = autokingRepository.fetchCarInformation(getApplication(), hardwareKey)
            _eventFlow.emit(PurchaseEvent.CarInfoLoaded(carInfoParse))
        }
    }

    /**
     * A new CheckBindingHelper is created on every call.
     */
    fun checkBinding() {
        val checkBindingHelper = CheckBindingHelper()
        viewModelScope.launch {
            checkBindingHelper.checkHardwareBinding(getApplication(), object : CheckBindingHelper.OnCheckBinding {
                override fun onParsed(result: CheckHardwareBindingParse) {
                    if (result.isSuccess) {
                        // A missing deviceInfo or expiry counts as 0 and makes licenseValid false.
                        // A failed result leaves the previous value in place.
                        licenseValid = (result.deviceInfo?.expiryTimeMillis ?: 0L) > System.currentTimeMillis()
                    }

                    // Emit the result directly to the Flow on the Main thread
                    viewModelScope.launch(Dispatchers.Main) {
                        _eventFlow.emit(PurchaseEvent.HardwareBindingChecked(result))
                    }
                }

                // An unregistered device emits no event, so collectors get no binding result in
                // that case.
                override fun onNotRegistered() {
                }
            })
        }

    }

    fun checkLicenseProduct(hardwareKey: String, productId: String) {
        viewModelScope.launch {
            val result = autokingRepository.registerCar(getApplication(), hardwareKey)
            // This local variable hides the field of the same name, so the field keeps its value.
            // A failed registration gives false without checking products.
            val licenseValid = result.isSuccess && checkLicense(result, productId)
            _eventFlow.emit(PurchaseEvent.LicenseChecked(result, licenseValid))
        }
    }

    /**
     * Emits the raw registration result with no product check. Compare checkLicenseProduct.
     */
    fun loadLicense(hardwareKey: String) {
        viewModelScope.launch {
            val result = autokingRepository.registerCar(getApplication(), hardwareKey)
            _eventFlow.emit(PurchaseEvent.LicenseLoaded(result))
        }
    }

    fun createCardUser(context: Context): CardUser {
        val cardUser = CardUser()
        val localking = AppSettings.MemberStore.getLocalkingUser(context)

        cardUser.buyer = AccountSync.getUserName(context)
        cardUser.email = AccountSync.getEmail(context)
        // mobile takes the id of the stored local user, not a phone field.
        cardUser.mobile = localking.id

        // formula starts at -1 until a token or a saved card supplies a real value.
        cardUser.formula = -1
        cardUser.packageName = appPackageName
        cardUser.setPackageNameAndBase64PublicKey(appPackageName, context.getString(R.string.base64_public_key))

        return cardUser
    }

    fun getCarInfo(): CarInfo {
        return autokingRepository.getCarInfo2(getApplication())
    }

    /**
     * A fresh check: neither fromCache nor silent.
     */
    fun checkCardUser(context: Context, hardwareId: String) {
        checkCardUserDetails(context, hardwareId, false, false)
    }

    fun checkCardUserDetails(context: Context, hardwareId: String, fromCache: Boolean, silent: Boolean) {
        viewModelScope.launch {

            val requestTokenResult = localKingStoreRepository.requestToken(getApplication(), hardwareId)

            // Both a success flag and a non-null card are needed. Only then is cardBound set and
            // formCardUser replaced, which breaks its link with invoiceCardUser.
            if (requestTokenResult.isSuccess && requestTokenResult.cardUser != null) {
                cardBound = true
                formCardUser = requestTokenResult.cardUser
                // Uses the running context's package name, unlike createCardUser, which uses the
                // fixed appPackageName.
                formCardUser.setPackageNameAndBase64PublicKey(context.packageName, context.getString(R.string.base64_public_key))
                _uiFlow.emit(UiUpdate.CreditCardUpdate(PurchaseState.SuccessState(requestTokenResult.cardUser, ""), fromCache, silent))
            } else if (requestTokenResult.resultCode == -2 || requestTokenResult.resultCode == -9) {
                _uiFlow.emit(UiUpdate.CreditCardUpdate(PurchaseState.IdleState(), fromCache))
            } else {
                // A missing server message becomes an empty string, so ErrorState always holds a
                // non-null text.
                if (requestTokenResult.resultMessage != null) {
                    _uiFlow.emit(UiUpdate.CreditCardUpdate(PurchaseState.ErrorState(requestTokenResult.resultCode, requestTokenResult.resultMessage), fromCache))
                } else {
                    _uiFlow.emit(UiUpdate.CreditCardUpdate(PurchaseState.ErrorState(requestTokenResult.resultCode, ""), fromCache))
                }
            }
        }
    }

    fun checkInvoice(hardwareKey: String, invoiceFlag: Boolean, fromCache: Boolean, silent: Boolean = false) {
        viewModelScope.launch {
            val result = localKingStoreRepository.requestDeviceToken(getApplication(), hardwareKey)
            // invoiceCardUser is replaced only when a card comes back. The InvoiceUpdate below is
            // emitted in every case, failures included.
            if (result.isSuccess && result.cardUser != null) {
                result.cardUser?.let { invoiceCardUser = it }
            }

            _uiFlow.emit(UiUpdate.InvoiceUpdate(result, invoiceFlag, fromCache, silent))
        }
    }

    fun turnOffAutoRenew(hardwareKey: String, productId: String, autoRenewEnabled: Boolean) {
        // submitCardRecord takes a list, so the single product id is wrapped in a one-element
        // list.
        val productIds = ArrayList<String>()
        productIds.add(productId)

        viewModelScope.launch {
            val autoRenewResult = localKingStoreRepository.submitCardRecord(getApplication(), appPackageName, hardwareKey, merchantId, productIds, autoRenewEnabled)
            _uiFlow.emit(UiUpdate.AutoRenewUpdate(autoRenewResult, autoRenewEnabled))
        }
    }

    /**
     * Emits nothing. The account is reloaded through the repository directly, so no AccountLoaded
     * event follows.
     */
    fun updateBuyer(name: String, email: String) {
        viewModelScope.launch {
            val emptyResult = autokingRepository.createAccount(getApplication(), name, email)

            if (emptyResult.isSuccess) {
                invoiceCardUser.buyer = name
                invoiceCardUser.email = email
                autokingRepository.loadAccount(getApplication())
            }
        }
    }

    fun bindCarInfo(userOwnCarsInfo: UserOwnCarsInfo) {
        viewModelScope.launch {
            // The car record is updated first, so the refetch below returns the new binding.
            autokingRepository.updateUserCar(getApplication(), userOwnCarsInfo)

            val hardwareKey = userOwnCarsInfo.hardwareKey
            val carInfoParse = autokingRepository.fetchCarInformation(getApplication(), hardwareKey)
            _eventFlow.emit(PurchaseEvent.CarInfoLoaded(carInfoParse, true))
        }
    }

    /**
     * BuyerUpdated is emitted whether or not account creation succeeded. The result of
     * sendCardUser is not checked.
     */
    fun bindCard(bindingId: String, name: String, email: String) {
        viewModelScope.launch {
            val emptyResult = autokingRepository.createAccount(getApplication(), name, email)

            if (emptyResult.isSuccess) {
                invoiceCardUser.buyer = name
                invoiceCardUser.email = email
                autokingRepository.loadAccount(getApplication())
                localKingStoreRepository.sendCardUser(getApplication(), bindingId, invoiceCardUser)
            }

            _eventFlow.emit(PurchaseEvent.BuyerUpdated(emptyResult, name, email))
        }
    }

    /**
     * The card must be stored remotely first. On failure, only an error message is emitted and
     * local state stays unchanged.
     */
    fun saveCard(hardwareId: String, card: CardUser, buyerSetting: BuyerSetting) {
        viewModelScope.launch {
            val emptyResult = localKingStoreRepository.sendCardUser(getApplication(), hardwareId, card)

            if (!emptyResult.isSuccess) {
                val errorMessage = emptyResult.resultMessage ?: getApplication<Application>().getString(R.string.network_connect_error)
                _uiFlow.emit(UiUpdate.ErrorMessageUpdate(errorMessage))
                return@launch
            }

            // The saved card becomes the invoice card, and its buyer fields are then copied into
            // formCardUser.
            invoiceCardUser = card
            refreshBuyerForm()

            // The buyer name comes from the synced account, not from card.buyer.
            val name = AccountSync.getUserName(getApplication())
            val email = card.email
            // updateBuyer starts its own coroutine, so the BuyerSettingUpdate below can be emitted
            // before account creation finishes.
            updateBuyer(name, email)

            _uiFlow.emit(UiUpdate.BuyerSettingUpdate(emptyResult, card, buyerSetting))

            // Both settings check the email of the card that was just saved.
            if (buyerSetting == BuyerSetting.EMAIL) {
                validateEmail(invoiceCardUser.email)
            } else if (buyerSetting == BuyerSetting.INVOICE) {
                validateEmail(invoiceCardUser.email)
            }
        }
    }

    fun validateEmail(email: String) {
        viewModelScope.launch(Dispatchers.Main) {
            // Emits true when the email is invalid, since the flag holds the negated result.
            _uiFlow.emit(UiUpdate.EmailValidityUpdate(!Param.Email.isValidEmail(email)))
        }
    }

    class PurchaseViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds a PurchaseViewModel with new repository instances.
         * The cast is unchecked and fails only if a different type is requested and then used.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val autokingRepository = CarRepository()
            val localKingStoreRepository = AutoKingWebHelper()

            return PurchaseViewModel(application, autokingRepository, localKingStoreRepository) as T
        }
    }
}
