/*
 * A Compose entry point turns the view model's uiState into a State and reads the current
 * LanguageUiState from it. It passes that state to PrefSettingVoiceScreen, with callbacks that
 * route model selection and dialog events back to view-model methods. It works inside a restart
 * group: change bits for its two arguments are computed from changed and the composer, and the
 * body is skipped when nothing differs. Afterwards it registers a lambda that recomposes by
 * calling this function again with the same captured arguments.
 */
package com.tortafen.feature.settings.voice;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.State;

import com.tortafen.model.tts.TtsModelId;
import com.tortafen.model.tts.TtsVoiceModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public abstract class PrefSettingVoiceRouteKt {
    /**
     * changed packs per-argument change bits: the mask 14 slot belongs to viewModel, and the mask
     * 112 slot belongs to isSupportNewTtsVersion.
     */
    public static final void PrefSettingVoiceRoute(final PrefSettingVoiceLanguageViewModel viewModel, final Function0<Boolean> isSupportNewTtsVersion, Composer composer, final int changed) {
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(isSupportNewTtsVersion, "isSupportNewTtsVersion");
        Composer restartComposer = composer.startRestartGroup(-307164529);
        int dirty = changed;
        // Only when the caller gave no bits for viewModel is the composer asked: 4 means it
        // changed, 2 means it is the same.
        if ((changed & 14) == 0) {
            dirty |= restartComposer.changed(viewModel) ? 4 : 2;
        }
        // The second slot sits three bits higher, so 32 means changed and 16 means same. The
        // lambda is compared with changedInstance.
        if ((changed & 112) == 0) {
            dirty |= restartComposer.changedInstance(isSupportNewTtsVersion) ? 32 : 16;
        }
        // 91 masks both parameter slots plus bit 1. The value 18 (2|16) means both are reported
        // the same and bit 1 is clear. Only then, and when restartComposer.getSkipping() also holds, is the
        // body skipped.
        if ((dirty & 91) != 18 || !restartComposer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                // traceEventStart is guarded by the same check as traceEventEnd below, so the
                // start and end calls stay paired.
                ComposerKt.traceEventStart(-307164529, dirty, -1, "com.tortafen.feature.settings.voice.PrefSettingVoiceRoute (PrefSettingVoiceRoute.kt:10)");
            }
            // Adapts the screen's TtsModelId callback to viewModel.onSelect, passing the unwrapped
            // identifier string and false.
            final class OnSelectFunction extends FunctionReferenceImpl implements Function1 {
                OnSelectFunction(Object receiver) {
                    super(1, receiver, PrefSettingVoiceLanguageViewModel.class, "onSelect", "onSelect-6UVSBEs(Ljava/lang/String;Z)V", 0);
                }

                @Override // kotlin.jvm.functions.Function1
                public /* bridge */ /* synthetic */ Object invoke(Object ttsModelId) {
                    // An argument that is not a TtsModelId throws ClassCastException here.
                    select(((TtsModelId) ttsModelId).getModelIdentifier());
                    return Unit.INSTANCE;
                }

                public final void select(String modelId) {
                    Intrinsics.checkNotNullParameter(modelId, "p0");
                    ((PrefSettingVoiceLanguageViewModel) this.receiver).onSelect(modelId, false);
                }
            }
            // (dirty << 3) & 896 moves isSupportNewTtsVersion's bits into the screen's third
            // argument slot. For example, dirty bit 32 becomes 256. Then 8 is ORed in.
            PrefSettingVoiceScreenKt.PrefSettingVoiceScreen(asUiState(p2.a_2.c(viewModel.getUiState(), null, null, null, restartComposer, 8, 7)), new OnSelectFunction(viewModel), isSupportNewTtsVersion, new PrefSettingVoiceDialogEvent() {
                // Cancel calls onRefresh, confirm calls onStop, and dismiss calls onStart. Voice
                // play and voice selection are forwarded after a null check.
                @Override // com.tortafen.feature.settings.voice.PrefSettingVoiceDialogEvent
                public void onCancel() {
                    viewModel.onRefresh();
                }

                @Override // com.tortafen.feature.settings.voice.PrefSettingVoiceDialogEvent
                public void onConfirm() {
                    viewModel.onStop();
                }

                @Override // com.tortafen.feature.settings.voice.PrefSettingVoiceDialogEvent
                public void onDismiss() {
                    viewModel.onStart();
                }

                @Override // com.tortafen.feature.settings.voice.PrefSettingVoiceDialogEvent
                public void onVoicePlay(TtsVoiceModel model) {
                    Intrinsics.checkNotNullParameter(model, "model");
                    viewModel.onVoicePlay(model);
                }

                @Override // com.tortafen.feature.settings.voice.PrefSettingVoiceDialogEvent
                public void onVoiceSelected(TtsVoiceModel model) {
                    Intrinsics.checkNotNullParameter(model, "model");
                    viewModel.onVoiceSelected(model);
                }
            }, restartComposer, ((dirty << 3) & 896) | 8);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Inputs are unchanged, so this group is skipped
            restartComposer.skipToGroupEnd();
        }
        // The restart lambda reuses the captured arguments and passes changed with bit 1 set
        // through RecomposeScopeImplKt.updateChangedFlags.
        ScopeUpdateScope restartScope = restartComposer.endRestartGroup();
        // No lambda is registered when endRestartGroup returns null.
        if (restartScope != null) {
            final class RestartLambda extends Lambda<kotlin.Unit> implements Function2<Composer, Integer, kotlin.Unit> {
                RestartLambda() {
                    super(2);
                }

                @Override // kotlin.jvm.functions.Function2
                public /* bridge */ /* synthetic */ kotlin.Unit invoke(Composer scopeComposer, Integer flags) {
                    invoke(scopeComposer, flags.intValue());
                    return Unit.INSTANCE;
                }

                public final void invoke(Composer scopeComposer, int flags) {
                    PrefSettingVoiceRouteKt.PrefSettingVoiceRoute(viewModel, isSupportNewTtsVersion, scopeComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                }
            }
            restartScope.updateScope(new RestartLambda());
        }
    }

    /**
     * Reading getValue during composition makes this call re-run when the State changes.
     */
    private static final LanguageUiState asUiState(State<LanguageUiState> state) {
        return state.getValue();
    }
}
