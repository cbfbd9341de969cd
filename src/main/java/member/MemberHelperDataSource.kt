package member

import android.content.Context
import com.tortafen.model.AccountData
import com.tortafen.model.AccountResult
import com.tortafen.model.subscription.EmptyResult
import com.tortafen.model.tts.PrivilegeApiName
import com.tortafen.model.tts.TtsVoiceModel
import com.tortafen.web.NaviKingApi as WebApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.AccountSync
import app.util.VoiceChecker

data class MemberHelperDataSource(
    private val context: Context,
    private val memberHelper: AccountSync,
    private val memberWrapperHelper: VoiceChecker
) {

    /**
     * Returns the raw result; the repository treats null the same as a failed redemption.
     */
    suspend fun redeemPrivilege(privilegeApiName: PrivilegeApiName) : EmptyResult? {
        return WebApi.MemberApi.getTtsPrivilege(context, privilegeApiName)
    }

    /**
     * Runs the request on the IO dispatcher so callers on the main thread are not blocked.
     */
    suspend fun fetchAccount() :AccountResult = withContext(Dispatchers.IO) {
        WebApi.MemberApi.getMemberAccount(context)
    }

    /**
     * True as soon as one model is available; an empty list gives false.
     */
    fun hasAvailableModel(checkTtsModelIdList: List<TtsVoiceModel>): Boolean {
        return checkTtsModelIdList.any { model ->
            isModelAvailable(model)
        }
    }

    private fun isModelAvailable(model: TtsVoiceModel): Boolean {
        return VoiceChecker.hasVoice(context, model)
    }

    fun isLoggedIn(): Boolean {
        return AccountSync.hasUserId(context)
    }

    fun saveAccount(data: AccountData) { AccountSync.saveAccountData(context, data) }
}
