/*
 * Turns a privilege redemption into a LicenseUpdateResult by chaining the data source's redeem,
 * account fetch and account save calls on ioDispatcher. fetchMembers redeems first. An
 * already-redeemed privilege returns SUCCESS early only if a freshly fetched and saved account
 * leaves at least one requested voice model available. Otherwise control falls through to the
 * normal path, where a successful redemption needs a successful account fetch before the account
 * is saved and SUCCESS is returned.
 */
package member

import com.tortafen.core.data.repository.member.MemberHelperRepository
import com.tortafen.model.AccountData
import com.tortafen.model.AccountResult
import com.tortafen.model.tts.PrivilegeApiName
import com.tortafen.model.tts.TtsVoiceModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import licensing.LicenseUpdateResult

class MemberHelperRepositoryImpl (
    private val dataSource: MemberHelperDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : MemberHelperRepository {

    override fun hasMembers(checkTtsModelIdList: List<TtsVoiceModel>) : Boolean {
        return dataSource.hasAvailableModel(checkTtsModelIdList)
    }

    override suspend fun fetchMembers(name: PrivilegeApiName, checkTtsModelIdList: List<TtsVoiceModel>) : LicenseUpdateResult = withContext(ioDispatcher){
        val privilegeRedeemResult = dataSource.redeemPrivilege(name)

        // An already redeemed privilege only needs a refreshed account that covers the models
        if (privilegeRedeemResult?.hasBeenRedeemed() == true) {
            if (refreshAccountAndCheckModels(checkTtsModelIdList)) {
                return@withContext LicenseUpdateResult.SUCCESS
            }
        }

        // A null result, or one whose isSuccess is not true, ends here, even after an
        // already-redeemed check that found no available model.
        if (privilegeRedeemResult?.isSuccess != true) {
            return@withContext LicenseUpdateResult.FAILURE_ON_ACQUIRE_LICENSE
        }

        val accountResult = fetchAccount()

        if(!accountResult.isSuccess){
            return@withContext LicenseUpdateResult.FAILURE_NO_MEMBER_UPDATE
        }

        saveAccount(accountResult.account)

        LicenseUpdateResult.SUCCESS
    }

    override fun isLoggedIn(): Boolean {
        return dataSource.isLoggedIn()
    }

    suspend fun fetchAccount(): AccountResult = withContext(ioDispatcher) {
        dataSource.fetchAccount()
    }

    /**
     * Returns false without saving when the fetch fails. Otherwise it saves the account and
     * reports whether any model is available.
     */
    private suspend fun refreshAccountAndCheckModels(models: List<TtsVoiceModel>): Boolean {
        val result = fetchAccount()

        if (!result.isSuccess){
            return false
        }

        saveAccount(result.account)

        return hasMembers(models)
    }

    fun saveAccount(data: AccountData) { dataSource.saveAccount(data) }
}
