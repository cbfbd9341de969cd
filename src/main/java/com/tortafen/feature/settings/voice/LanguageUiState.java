/*
 * Holds the state of a voice-language settings screen as an immutable value: three lists of
 * TtsUiItem (Mandarin, Taiwanese, English), an optional selected model id, a dialog status and a
 * privilege status. Callers that omit arguments go through the mask-taking constructor, which
 * fills in defaults. Partial updates go through copy$default, which keeps the current field for
 * each masked argument and then delegates to copy, where the non-null arguments are checked before
 * a new instance is built. equals, hashCode and toString work by value, and they treat the model
 * id specially: null is handled first, then the TtsModelId helpers are used.
 */
package com.tortafen.feature.settings.voice;

import com.tortafen.model.tts.TtsModelId;
import app.settings.voice.TtsUiItem;

import java.util.List;

import app.settings.voice.PickUpStatus;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LanguageUiState {
    private final List<TtsUiItem> english;
    private final LanguageSettingDialogStatus languageSettingDialogStatus;
    private final List<TtsUiItem> mandarin;
    private final PickUpStatus privilegeStatus;
    private final String selectedTtsModelId;
    private final List<TtsUiItem> taiwanese;

    /**
     * Each set bit in mask replaces one argument with its default: 1 gives Mandarin an empty list,
     * 2 Taiwanese, 4 English, 8 sets the id to null, 16 uses DefaultStatus.INSTANCE and 32 uses
     * NO_MEMBER. For example, mask 56 (8|16|32) keeps the three given lists and defaults the rest.
     * The defaults skip the null checks that copy performs.
     */
    public /* synthetic */ LanguageUiState(List mandarin, List taiwanese, List english, String selectedTtsModelId, LanguageSettingDialogStatus languageSettingDialogStatus, PickUpStatus privilegeStatus, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? CollectionsKt.emptyList() : mandarin, (mask & 2) != 0 ? CollectionsKt.emptyList() : taiwanese, (mask & 4) != 0 ? CollectionsKt.emptyList() : english, (mask & 8) != 0 ? null : selectedTtsModelId, (mask & 16) != 0 ? LanguageSettingDialogStatus.DefaultStatus.INSTANCE : languageSettingDialogStatus, (mask & 32) != 0 ? PickUpStatus.NO_MEMBER : privilegeStatus, null);
    }

    /**
     * A set bit here keeps the field from state instead of the passed argument. Mask 61
     * (1|4|8|16|32) changes only taiwanese. The trailing Object parameter is never read.
     */
    public static /* synthetic */ LanguageUiState copy$default(LanguageUiState state, List mandarin, List taiwanese, List english, String selectedTtsModelId, LanguageSettingDialogStatus languageSettingDialogStatus, PickUpStatus privilegeStatus, int mask, Object unused) {
        if ((mask & 1) != 0) {
            mandarin = state.mandarin;
        }
        if ((mask & 2) != 0) {
            taiwanese = state.taiwanese;
        }
        if ((mask & 4) != 0) {
            english = state.english;
        }
        if ((mask & 8) != 0) {
            selectedTtsModelId = state.selectedTtsModelId;
        }
        if ((mask & 16) != 0) {
            languageSettingDialogStatus = state.languageSettingDialogStatus;
        }
        if ((mask & 32) != 0) {
            privilegeStatus = state.privilegeStatus;
        }
        // Going through copy means the merged values are null-checked, including values taken from
        // state.
        return state.copy(mandarin, taiwanese, english, selectedTtsModelId, languageSettingDialogStatus, privilegeStatus);
    }

    /**
     * selectedTtsModelId is the only argument not passed to Intrinsics.checkNotNullParameter, so it may be null.
     */
    public final LanguageUiState copy(List<TtsUiItem> mandarin, List<TtsUiItem> taiwanese, List<TtsUiItem> english, String selectedTtsModelId, LanguageSettingDialogStatus languageSettingDialogStatus, PickUpStatus privilegeStatus) {
        Intrinsics.checkNotNullParameter(mandarin, "mandarin");
        Intrinsics.checkNotNullParameter(taiwanese, "taiwanese");
        Intrinsics.checkNotNullParameter(english, "english");
        Intrinsics.checkNotNullParameter(languageSettingDialogStatus, "languageSettingDialogStatus");
        Intrinsics.checkNotNullParameter(privilegeStatus, "privilegeStatus");
        // The lists are stored by reference exactly as passed.
        return new LanguageUiState(mandarin, taiwanese, english, selectedTtsModelId, languageSettingDialogStatus, privilegeStatus, null);
    }

    public final List<TtsUiItem> getEnglish() {
        return this.english;
    }

    public final LanguageSettingDialogStatus getLanguageSettingDialogStatus() {
        return this.languageSettingDialogStatus;
    }

    public final List<TtsUiItem> getMandarin() {
        return this.mandarin;
    }

    public final String getSelectedTtsModelId() {
        return this.selectedTtsModelId;
    }

    public final PickUpStatus getPrivilegeStatus() {
        return this.privilegeStatus;
    }

    public final List<TtsUiItem> getTaiwanese() {
        return this.taiwanese;
    }

    /**
     * Assigns without any checks, so only copy enforces non-null fields.
     */
    private LanguageUiState(List<TtsUiItem> mandarin, List<TtsUiItem> taiwanese, List<TtsUiItem> english, String selectedTtsModelId, LanguageSettingDialogStatus languageSettingDialogStatus, PickUpStatus privilegeStatus) {
        this.mandarin = mandarin;
        this.taiwanese = taiwanese;
        this.english = english;
        this.selectedTtsModelId = selectedTtsModelId;
        this.languageSettingDialogStatus = languageSettingDialogStatus;
        this.privilegeStatus = privilegeStatus;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LanguageUiState)) {
            return false;
        }
        LanguageUiState other = (LanguageUiState) obj;
        if (!Intrinsics.areEqual(this.mandarin, other.mandarin)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.taiwanese, other.taiwanese)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.english, other.english)) {
            return false;
        }
        String ownId = this.selectedTtsModelId;
        String otherId = other.selectedTtsModelId;
        // A null id equals only another null id. Two non-null ids are compared by
        // TtsModelId.equals_impl0, not by String.equals.
        boolean sameId = ownId == null ? otherId == null : otherId != null && TtsModelId.equals_impl0(ownId, otherId);
        if (!sameId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.languageSettingDialogStatus, other.languageSettingDialogStatus)) {
            return false;
        }
        // privilegeStatus is compared by reference identity.
        return this.privilegeStatus == other.privilegeStatus;
    }

    public int hashCode() {
        // Fields are folded in the same order equals checks them, multiplying by 31 before each
        // addition, so equal states give equal hashes.
        int result = ((((this.mandarin.hashCode() * 31) + this.taiwanese.hashCode()) * 31) + this.english.hashCode()) * 31;
        String id = this.selectedTtsModelId;
        // A null id contributes 0, and a non-null id contributes TtsModelId.hashCode_impl, which
        // matches the equality rule used in equals.
        return ((((result + (id == null ? 0 : TtsModelId.hashCode_impl(id))) * 31) + this.languageSettingDialogStatus.hashCode()) * 31) + this.privilegeStatus.hashCode();
    }

    public String toString() {
        List<TtsUiItem> mandarin = this.mandarin;
        List<TtsUiItem> taiwanese = this.taiwanese;
        List<TtsUiItem> english = this.english;
        String id = this.selectedTtsModelId;
        // A null id prints as the literal "null". Otherwise TtsModelId.toString_impl formats it.
        String idText = id == null ? "null" : TtsModelId.toString_impl(id);
        LanguageSettingDialogStatus languageSettingDialogStatus = this.languageSettingDialogStatus;
        PickUpStatus privilegeStatus = this.privilegeStatus;
        StringBuilder sb = new StringBuilder("LanguageUiState(mandarin=");
        sb.append(mandarin);
        sb.append(", taiwanese=");
        sb.append(taiwanese);
        sb.append(", english=");
        sb.append(english);
        sb.append(", selectedTtsModelId=");
        sb.append(idText);
        sb.append(", languageSettingDialogStatus=");
        sb.append(languageSettingDialogStatus);
        sb.append(", privilegeStatus=");
        sb.append(privilegeStatus);
        sb.append(")");
        return sb.toString();
    }

    /**
     * The marker argument is ignored. All six values go straight to the private constructor.
     */
    public /* synthetic */ LanguageUiState(List mandarin, List taiwanese, List english, String selectedTtsModelId, LanguageSettingDialogStatus languageSettingDialogStatus, PickUpStatus privilegeStatus, DefaultConstructorMarker marker) {
        this(mandarin, taiwanese, english, selectedTtsModelId, languageSettingDialogStatus, privilegeStatus);
    }
}
