/*
 * Hilt view model for a voice-language settings screen. At construction it builds the Mandarin,
 * Taiwanese Hokkien and English voice lists from the repository, tags each item with the current
 * member status, and publishes them through uiState; one-shot events go out on sharedEvents.
 * onSelect re-checks membership. For a privileged voice without an active membership it opens a
 * login or pick-up dialog; otherwise it saves the voice, rebuilds the Mandarin list and may play
 * an intro clip. onVoicePlay fetches membership for privileged voices and, on success, hands over
 * to onSelect. The TTS player is released when the view model is cleared.
 */
package com.tortafen.ui.settings.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tortafen.core.data.repository.member.MemberHelperRepository
import com.tortafen.core.data.repository.setting.voice.PrefSettingVoiceLanguageRepository
import com.tortafen.feature.settings.voice.LanguageSettingDialogStatus
import com.tortafen.feature.settings.voice.LanguageUiState
import com.tortafen.feature.settings.voice.PrefSettingVoiceLanguageViewModel
import com.tortafen.model.tts.NaviWavId
import com.tortafen.model.tts.TtsCategoryEnum
import com.tortafen.model.tts.TtsCategoryId
import com.tortafen.model.tts.PrivilegeApiName
import com.tortafen.model.tts.TtsVoiceModel
import com.tortafen.navi.TtsVoiceModelDispatcher
import com.tortafen.web.WebRequestFactory
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import licensing.LicenseUpdateResult
import ui.login.TtsVoiceUtils
import tts.settings.TtsPlayer
import app.settings.voice.PickUpStatus
import app.settings.voice.TtsUiItem
import app.settings.voice.VoiceSettingsState
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class PrefSettingVoiceLanguageViewModelImpl @Inject constructor(
    private val repository: PrefSettingVoiceLanguageRepository,
    private val memberRepository: MemberHelperRepository,
    private val ttsPlayerRepository: TtsPlayer
) : ViewModel(), PrefSettingVoiceLanguageViewModel {

    companion object

    /**
     * Starts with empty lists, no selected id, the default dialog and NO_MEMBER; init fills in the
     * real values right away.
     */
    private val _uiState = MutableStateFlow(LanguageUiState(emptyList<TtsUiItem>(), emptyList<TtsUiItem>(), emptyList<TtsUiItem>(), null, LanguageSettingDialogStatus.DefaultStatus, PickUpStatus.NO_MEMBER, null))
    override val uiState: StateFlow<LanguageUiState> = _uiState.asStateFlow()

    /**
     * Created with no replay or buffer, so an event emitted while nobody collects is dropped.
     */
    private val _sharedEvents = MutableSharedFlow<VoiceSettingsState>()
    val sharedEvents = _sharedEvents.asSharedFlow()

    /**
     * Written by onVoiceSelected with the last model chosen there.
     */
    private var playbackJob: Result<TtsVoiceModel>? = null
    /**
     * Cache of the last status computed by refreshMemberStatus.
     */
    private var memberStatus: PickUpStatus = PickUpStatus.NO_MEMBER

    /**
     * The status is computed once and shared by all three lists. A category missing from the map
     * gives an empty list. Mandarin items get false as the third toVoiceItem argument; the other
     * two get true.
     */
    init {
        val currentStatus = refreshMemberStatus()

        _uiState.update { state ->
            state.copy(
                _mandarin = repository.getLanguageMap()[TtsCategoryEnum.MANDARIN]?.map { model ->
                    TtsVoiceUtils.toVoiceItem(model, TtsCategoryEnum.MANDARIN, false, currentStatus)
                } ?: emptyList(),
                _taiwanese = repository.getLanguageMap()[TtsCategoryEnum.TAIWANESE_HOKKIEN]?.map { model ->
                    TtsVoiceUtils.toVoiceItem(model, TtsCategoryEnum.TAIWANESE_HOKKIEN, true, currentStatus)
                } ?: emptyList(),
                _english = repository.getLanguageMap()[TtsCategoryEnum.ENGLISH]?.map { model ->
                    TtsVoiceUtils.toVoiceItem(model, TtsCategoryEnum.ENGLISH, true, currentStatus)
                } ?: emptyList(),
                _selectedTtsModelId = repository.getSelectedLanguage(),
                _privilegeStatus = currentStatus
            )
        }
    }

    // Recomputes the member status and keeps it as the current one.
    private fun refreshMemberStatus(): PickUpStatus {
        // The language passed to the membership check comes from the process-wide
        // ServiceNameHolder instance, not from a method argument.
        memberStatus = resolveMemberStatus(WebRequestFactory.ServiceNameHolder.INSTANCE.apiName)
        return memberStatus
    }

    /**
     * Order matters: being logged out wins. A logged-in user whose voices have no members gets
     * NOT_YET_PICK_UP.
     */
    private fun resolveMemberStatus(lang: String?): PickUpStatus = when {
        !memberRepository.isLoggedIn() -> PickUpStatus.NO_MEMBER
        memberRepository.hasMembers(repository.getVoicesFor(lang)) -> PickUpStatus.HAS_ACTIVE
        else -> PickUpStatus.NOT_YET_PICK_UP
    }

    /**
     * Both lifecycle hooks reset the dialog to DefaultStatus, so no dialog state carries over a
     * stop and start.
     */
    override fun onStart() {
        _uiState.update { it.copy(_languageSettingDialogStatus = LanguageSettingDialogStatus.DefaultStatus) }
    }

    override fun onStop() {
        _uiState.update { it.copy(_languageSettingDialogStatus = LanguageSettingDialogStatus.DefaultStatus) }
    }

    /**
     * Runs in a coroutine because emit suspends.
     */
    override fun onVoiceSelected(model: TtsVoiceModel) {
        playbackJob = Result.success(model)
        viewModelScope.launch {
            _uiState.update {
                it.copy(_languageSettingDialogStatus = LanguageSettingDialogStatus.DefaultStatus)
            }
            _sharedEvents.emit(VoiceSettingsState.Default.INSTANCE)
        }
    }

    /**
     * Non-privileged voices stop after the no-op update. For privileged ones, SUCCESS re-enters
     * onSelect with a Mandarin refresh. Both failure results show CancelledStatus, and any other
     * result leaves state unchanged.
     */
    override fun onVoicePlay(model: TtsVoiceModel) {
        viewModelScope.launch {
            // copy() with no arguments keeps every field as it is.
            _uiState.update { it.copy() }
            if (!model.privilege) return@launch
            val lang = repository.toLanguageCode(model)
            when (memberRepository.fetchMembers(model.privilegeApiName, repository.getVoicesFor(lang))) {
                LicenseUpdateResult.SUCCESS -> selectVoiceModel(model)
                LicenseUpdateResult.FAILURE_NO_MEMBER_UPDATE -> setFinishedStatus()
                LicenseUpdateResult.FAILURE_ON_ACQUIRE_LICENSE -> setFinishedStatus()
                else -> { /* no-op */ }
            }
        }
    }

    override fun onSelect(id: String, refreshMandarin: Boolean) {
        viewModelScope.launch {
            // An unknown id ends the call with no state change.
            val voiceModel = repository.getVoiceModel(id) ?: return@launch
            val status = refreshMemberStatus()

            // The dialog is dismissed before the decision; the dialog branch or the final update
            // below replaces this status.
            _uiState.setLoadingStatus()

            // Example: a privileged voice with NOT_YET_PICK_UP opens the pick-up dialog, and the
            // voice is not saved.
            val isPaidAndNotMember = voiceModel.privilege && status != PickUpStatus.HAS_ACTIVE
            if (isPaidAndNotMember) {
                onVoiceStatusChanged(model = voiceModel, status = status)
                return@launch
            }

            // Persists the choice, passing the IO dispatcher along.
            repository.setVoiceLanguage(
                id,
                TtsVoiceModelDispatcher.ioDispatcher
            )

            // Only the Mandarin list may be rebuilt with the new status; the Taiwanese and English
            // lists keep the flags they had.
            _uiState.update { state ->
                state.copy(
                    _mandarin = buildVoiceList(state, refreshMandarin, status),
                    _selectedTtsModelId = id,
                    _languageSettingDialogStatus = LanguageSettingDialogStatus.DefaultStatus,
                    _privilegeStatus = status
                )
            }

            // The intro plays only when the saved voice's name equals the Mandarin category
            // identifier.
            playIntroForMandarin(repository.getVoiceName(id))
        }
    }

    override fun onRefresh() {
        _uiState.update {
            it.copy(_languageSettingDialogStatus = LanguageSettingDialogStatus.DefaultStatus)
        }
    }

    /**
     * Always asks onSelect to rebuild the Mandarin list.
     */
    private fun selectVoiceModel(model: TtsVoiceModel) = onSelect(model.modelIdentifier.modelIdentifier, true)

    /**
     * NO_MEMBER opens the login dialog and NOT_YET_PICK_UP the pick-up dialog, each carrying the
     * model. HAS_ACTIVE goes to resetDialogStatus, which leaves state unchanged for that status.
     */
    private fun onVoiceStatusChanged(model: TtsVoiceModel, status: PickUpStatus) {
        when (status) {
            PickUpStatus.HAS_ACTIVE ->
                _uiState.resetDialogStatus(status)

            PickUpStatus.NO_MEMBER ->
                _uiState.update { it.withPendingVoice(model, status) }

            PickUpStatus.NOT_YET_PICK_UP ->
                _uiState.update { it.withSelectedVoice(model, status) }
        }
    }

    /**
     * Shows the cancelled dialog state after a failed membership fetch in onVoicePlay.
     */
    private fun setFinishedStatus() {
        _uiState.update {
            it.copy(_languageSettingDialogStatus = LanguageSettingDialogStatus.CancelledStatus)
        }
    }

    /**
     * Resets the dialog only for the two non-active statuses.
     */
    private fun MutableStateFlow<LanguageUiState>.resetDialogStatus(status: PickUpStatus) {
        when (status) {
            PickUpStatus.NO_MEMBER,
            PickUpStatus.NOT_YET_PICK_UP -> update {
                it.copy(_languageSettingDialogStatus = LanguageSettingDialogStatus.DefaultStatus)
            }

            else -> { /* no-op */ }
        }
    }

    private fun LanguageUiState.withPendingVoice(
        model: TtsVoiceModel,
        status: PickUpStatus
    ) = copy(
        _languageSettingDialogStatus = LanguageSettingDialogStatus.MemberNotYetLoginDialog(model),
        _privilegeStatus = status
    )

    private fun LanguageUiState.withSelectedVoice(
        model: TtsVoiceModel,
        status: PickUpStatus
    ) = copy(
        _languageSettingDialogStatus = LanguageSettingDialogStatus.PrivilegePickUpDialog(model),
        _privilegeStatus = status
    )

    /**
     * Marks the dialog as dismissed while onSelect decides what to do.
     */
    private fun MutableStateFlow<LanguageUiState>.setLoadingStatus() {
        update {
            it.copy(_languageSettingDialogStatus = LanguageSettingDialogStatus.DismissedStatus)
        }
    }

    /**
     * False returns the current Mandarin list untouched. True re-reads the map so each item
     * reflects the given status.
     */
    private fun buildVoiceList(
        state: LanguageUiState,
        refreshMandarin: Boolean,
        status: PickUpStatus
    ) = when {
        !refreshMandarin -> state.mandarin
        else -> repository.getLanguageMap()[TtsCategoryEnum.MANDARIN]?.map {
            TtsVoiceUtils.toVoiceItem(it, TtsCategoryEnum.MANDARIN, false, status)
        } ?: emptyList()
    }

    private fun playIntroForMandarin(lang: String?) {
        if (lang == TtsCategoryEnum.MANDARIN.categoryId.categoryIdentifier) {
            ttsPlayerRepository.play(NaviWavId.WV_VOICE_INTRO)
        }
    }

    /**
     * Releases the TTS player once the view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        ttsPlayerRepository.release()
    }

    fun dispose() {}
}

/** LanguageUiState is a Java class; this gives its copy the named, defaulted form used above. */
private fun LanguageUiState.copy(
    _mandarin: List<TtsUiItem> = mandarin,
    _taiwanese: List<TtsUiItem> = taiwanese,
    _english: List<TtsUiItem> = english,
    _selectedTtsModelId: String? = selectedTtsModelId,
    _languageSettingDialogStatus: LanguageSettingDialogStatus = languageSettingDialogStatus,
    _privilegeStatus: PickUpStatus = privilegeStatus
): LanguageUiState = copy(_mandarin, _taiwanese, _english, _selectedTtsModelId, _languageSettingDialogStatus, _privilegeStatus)
