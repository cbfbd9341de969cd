/*
 * Builds a Compose settings screen that lists text-to-speech voice models and shows at most one
 * dialog, picked from the UI state. PrefSettingVoiceScreen lays out a Column holding TtsListGroup,
 * fed the Mandarin, Taiwanese and English lists and the selected model id, then calls
 * PrefSettingVoiceDialogGroup with the state's dialog status. The group maps each
 * LanguageSettingDialogStatus case to one dialog composable and routes its buttons to
 * PrefSettingVoiceDialogEvent methods. Every composable opens a restart group, closes it before
 * returning, and registers a lambda that reruns it with the same captured arguments; button
 * wrappers are kept in the composer's remembered slots.
 */
package com.tortafen.feature.settings.voice;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.ViewConfiguration;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.LayoutDirection;

import app.settings.voice.TtsListGroupKt;

import com.tortafen.model.tts.TtsVoiceModel;

import dialog.BaseAlertDialogKt;
import dialog.LoadingDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Holds only static composables; being abstract, the class is never instantiated.
 */
public abstract class PrefSettingVoiceScreenKt {

    /**
     * Always composes its body: it computes no dirty flags, so unlike most dialog functions below
     * it never skips. The order is fixed: the Column with the list, then the dialog group, then
     * restart registration, and the dialog group is reached only when the applier check passes.
     */
    public static final void PrefSettingVoiceScreen(final LanguageUiState uiState, final Function1<? super TtsVoiceModel, Unit> onModelClick, final Function0<Boolean> isSupportNewTtsVersion, final PrefSettingVoiceDialogEvent dialogEvent, Composer $composer, final int $changed) {
        // Each null check throws before startRestartGroup, so a null argument fails with no group
        // left open in the composer.
        Intrinsics.checkNotNullParameter(uiState, "uiState");
        Intrinsics.checkNotNullParameter(onModelClick, "onModelClick");
        Intrinsics.checkNotNullParameter(isSupportNewTtsVersion, "isSupportNewTtsVersion");
        Intrinsics.checkNotNullParameter(dialogEvent, "dialogEvent");
        // Opens the restart group that endRestartGroup closes further down; every start below is
        // matched by its end in reverse order so the groups nest.
        Composer startedComposer = $composer.startRestartGroup(1602466015);
        // Tracing runs only while a trace is in progress, and the matching traceEventEnd is
        // guarded by the same check.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1602466015, $changed, -1, "com.tortafen.feature.settings.voice.PrefSettingVoiceScreen (PrefSettingVoiceScreen.kt:15)");
        }
        // Read once per composition, so a new selection reaches the list only when this function
        // recomposes.
        String selectedId = uiState.getSelectedTtsModelId();
        Modifier modifierPadding = androidx.compose.foundation.layout.w_2.i(androidx.compose.foundation.layout.h0_2.j(Modifier.Companion, 0.0f, 1, null), androidx.compose.ui.unit.a_2.f(0));
        // Opens the outer group of the inlined Column; it closes last, after the node and the
        // inner content group.
        startedComposer.startReplaceableGroup(-483455358);
        // Children are stacked from the top and aligned to the start edge.
        MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), startedComposer, 0);
        startedComposer.startReplaceableGroup(-1323940314);
        // Density, layout direction and view configuration are read from composition locals before
        // the node exists, then written onto the node together with the measure policy.
        Density density = (Density) startedComposer.consume(CompositionLocalsKt.getLocalDensity());
        LayoutDirection layoutDirection = (LayoutDirection) startedComposer.consume(CompositionLocalsKt.getLocalLayoutDirection());
        ViewConfiguration viewConfiguration = (ViewConfiguration) startedComposer.consume(CompositionLocalsKt.getLocalViewConfiguration());
        ComposeUiNode.Companion companion = ComposeUiNode.Companion;
        Function0<ComposeUiNode> constructor = companion.getConstructor();
        Function3 materializerOf = LayoutKt.materializerOf(modifierPadding);
        // If the applier check fails, no layout is emitted and control goes to invalidApplier at
        // the bottom.
        if ((startedComposer.getApplier() instanceof Applier)) {
            startedComposer.startReusableNode();
            // On the first composition the node is built with the ComposeUiNode constructor; on
            // later passes the existing node is reused, so its state carries over.
            if (startedComposer.getInserting()) {
                startedComposer.createNode(constructor);
            } else {
                startedComposer.useNode();
            }
            startedComposer.disableReusing();
            Composer updater = z.i1_2.a(startedComposer);
            z.i1_2.b(updater, columnMeasurePolicy, companion.getSetMeasurePolicy());
            z.i1_2.b(updater, density, companion.getSetDensity());
            z.i1_2.b(updater, layoutDirection, companion.getSetLayoutDirection());
            z.i1_2.b(updater, viewConfiguration, companion.getSetViewConfiguration());
            startedComposer.enableReusing();
            materializerOf.invoke(z.q0_2.a(z.q0_2.b(startedComposer)), startedComposer, 0);
            // Inner group around the column's content; it must close before endNode so the content
            // stays inside the node.
            startedComposer.startReplaceableGroup(2058660585);
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            // The flag argument forwards the caller's bits for onModelClick: ($changed << 12) &
            // 458752 moves mask 112 (bits 4 to 6) to bits 16 to 18, since 112 << 12 = 458752, and
            // ORs in the constant 4678 for the other arguments.
            TtsListGroupKt.TtsListGroup(androidx.compose.foundation.layout.w_2.i(androidx.compose.foundation.layout.h0_2.j(Modifier.Companion, 0.0f, 1, null), androidx.compose.ui.unit.a_2.f(0)), uiState.getMandarin(), uiState.getTaiwanese(), uiState.getEnglish(), selectedId, onModelClick, startedComposer, (($changed << 12) & 458752) | 4678);
            // Groups close in reverse of their opening: content group, node, then the two layout
            // groups.
            startedComposer.endReplaceableGroup();
            startedComposer.endNode();
            startedComposer.endReplaceableGroup();
            startedComposer.endReplaceableGroup();

            // The dialogs are composed after the column is closed, as its sibling. Shifting right
            // by 3 moves isSupportNewTtsVersion's bits (896) to 112 and dialogEvent's bits (7168)
            // to 896, their positions in the group's signature; status gets no bits, so the group
            // always calls changed on it.
            PrefSettingVoiceDialogGroup(uiState.getLanguageSettingDialogStatus(), isSupportNewTtsVersion, dialogEvent, startedComposer, (($changed >> 3) & 896) | (($changed >> 3) & 112));
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            // A null scope returns at once; otherwise the restart lambda is attached so the
            // composer can rerun this function later.
            ScopeUpdateScope scope = startedComposer.endRestartGroup();
            if (scope == null) {
                return;
            }
            // Re-runs this composable on recomposition with the same arguments.
            final class ScreenRestartLambda extends Lambda implements Function2 {
                ScreenRestartLambda() {
                    super(2);
                }

                public final void restart(Composer composer, int changed) {
                    // Reruns with the captured arguments and the caller's flags with the low bit
                    // set, passed through updateChangedFlags.
                    PrefSettingVoiceScreen(uiState, onModelClick, isSupportNewTtsVersion, dialogEvent, composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
                }

                @Override
                public Object invoke(Object p1, Object p2) {
                    restart((Composer) p1, ((Number) p2).intValue());
                    return Unit.INSTANCE;
                }
            }
            scope.updateScope(new ScreenRestartLambda());
            return;
        }
        // Reached only when the applier check fails; nothing has been emitted for the column or
        // the dialogs.
        ComposablesKt.invalidApplier();
    }

    /**
     * Shows the dialog matching status, or nothing for DefaultStatus and any other status. Each
     * button callback is a fresh wrapper built on every run that forwards to a dialogEvent method,
     * so the dialog functions receive new lambda instances each time this group composes.
     */
    public static final void PrefSettingVoiceDialogGroup(final LanguageSettingDialogStatus status, final Function0<Boolean> isSupportNewTtsVersion, final PrefSettingVoiceDialogEvent dialogEvent, Composer $composer, final int $changed) {
        // $dirty starts as the caller's flags and gains bits for each argument the caller left
        // undecided.
        int $dirty = $changed;
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(isSupportNewTtsVersion, "isSupportNewTtsVersion");
        Intrinsics.checkNotNullParameter(dialogEvent, "dialogEvent");
        Composer startedComposer = $composer.startRestartGroup(-1579456092);
        // When status's bits (mask 14) are zero, changed is asked: 4 if status differs from the
        // last composition, 2 if it is equal.
        if (($changed & 14) == 0) {
            $dirty = (startedComposer.changed(status) ? 4 : 2) | $changed;
        }
        // Same test for isSupportNewTtsVersion in mask 112, using changedInstance: 32 for a
        // different instance, 16 for the same one.
        if (($changed & 112) == 0) {
            $dirty |= startedComposer.changedInstance(isSupportNewTtsVersion) ? 32 : 16;
        }
        // Skips only when all three arguments are reported unchanged; the dialogEvent check is
        // folded into the test and not stored in $dirty. Worked: unchanged status, supplier and
        // event give 2 + 16 + 128 = 146; mask 731 also keeps bits 1, 8, 64 and 512, which must be
        // clear, and a changed argument sets 4, 32 or 256 instead, which the mask drops, so the
        // sum no longer matches.
        if (((($changed & 896) == 0 ? $dirty | (startedComposer.changed(dialogEvent) ? 256 : 128) : $dirty) & 731) == 146 && startedComposer.getSkipping()) {
            // Skipping keeps everything this group emitted last time.
            startedComposer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1579456092, $changed, -1, "com.tortafen.feature.settings.voice.PrefSettingVoiceDialogGroup (PrefSettingVoiceScreen.kt:48)");
            }
            // A PrivilegePickUpDialog status picks between two dialogs, both given the status's
            // privilege model.
            if (status instanceof LanguageSettingDialogStatus.PrivilegePickUpDialog) {
                // Each branch opens a group with its own key, so switching status swaps one
                // group's content for another's instead of reusing its slots.
                startedComposer.startReplaceableGroup(740322391);
                // Called on every run of this branch: true shows PrivilegePickUpDialog, false
                // shows LegacyPrivilegePickUpDialog, with identical callbacks.
                if (isSupportNewTtsVersion.invoke()) {
                    startedComposer.startReplaceableGroup(740322434);
                    // Dismiss on either pick-up dialog forwards to dialogEvent.onDismiss.
                    final class PickUpDismissLambda extends Lambda implements Function0 {
                        @Override
                        public Object invoke() {
                            invokeAction();
                            return Unit.INSTANCE;
                        }

                        public final void invokeAction() {
                            dialogEvent.onDismiss();
                        }

                        PickUpDismissLambda() {
                            super(0);
                        }
                    }
                    // Confirm forwards the model the dialog hands back to dialogEvent.onVoicePlay;
                    // the null check throws before onVoicePlay is reached.
                    final class PickUpConfirmLambda extends Lambda implements Function1 {
                        public final void onPick(TtsVoiceModel it) {
                            Intrinsics.checkNotNullParameter(it, "it");
                            dialogEvent.onVoicePlay(it);
                        }

                        @Override
                        public Object invoke(Object p1) {
                            onPick((TtsVoiceModel) p1);
                            return Unit.INSTANCE;
                        }

                        PickUpConfirmLambda() {
                            super(1);
                        }
                    }
                    // The cast holds because of the instanceof test above.
                    PrivilegePickUpDialog(((LanguageSettingDialogStatus.PrivilegePickUpDialog) status).getPrivilegeTtsModel(), new PickUpDismissLambda(), new PickUpConfirmLambda(), startedComposer, 8);
                    startedComposer.endReplaceableGroup();
                } else {
                    // Same dismiss and confirm routing, but the dialog is built with alertDialog
                    // and one text instead of a title and body.
                    startedComposer.startReplaceableGroup(740322817);
                    final class LegacyPickUpDismissLambda extends Lambda implements Function0 {
                        @Override
                        public Object invoke() {
                            invokeAction();
                            return Unit.INSTANCE;
                        }

                        public final void invokeAction() {
                            dialogEvent.onDismiss();
                        }

                        LegacyPickUpDismissLambda() {
                            super(0);
                        }
                    }
                    final class LegacyPickUpConfirmLambda extends Lambda implements Function1 {
                        public final void onPick(TtsVoiceModel it) {
                            Intrinsics.checkNotNullParameter(it, "it");
                            dialogEvent.onVoicePlay(it);
                        }

                        @Override
                        public Object invoke(Object p1) {
                            onPick((TtsVoiceModel) p1);
                            return Unit.INSTANCE;
                        }

                        LegacyPickUpConfirmLambda() {
                            super(1);
                        }
                    }
                    LegacyPrivilegePickUpDialog(((LanguageSettingDialogStatus.PrivilegePickUpDialog) status).getPrivilegeTtsModel(), new LegacyPickUpDismissLambda(), new LegacyPickUpConfirmLambda(), startedComposer, 8);
                    startedComposer.endReplaceableGroup();
                }
                startedComposer.endReplaceableGroup();
            } else if (status instanceof LanguageSettingDialogStatus.MemberNotYetLoginDialog) {
                // Login-required status: dismiss goes to dialogEvent.onCancel, confirm to
                // onVoiceSelected with the status's model.
                startedComposer.startReplaceableGroup(740323278);
                final class LoginDismissLambda extends Lambda implements Function0 {
                    @Override
                    public Object invoke() {
                        invokeAction();
                        return Unit.INSTANCE;
                    }

                    public final void invokeAction() {
                        dialogEvent.onCancel();
                    }

                    LoginDismissLambda() {
                        super(0);
                    }
                }
                final class LoginConfirmLambda extends Lambda implements Function0 {
                    @Override
                    public Object invoke() {
                        invokeAction();
                        return Unit.INSTANCE;
                    }

                    public final void invokeAction() {
                        // Reads the model from status when the button is pressed, not when the
                        // dialog is built; the cast holds because the captured status passed the
                        // instanceof test.
                        dialogEvent.onVoiceSelected(((LanguageSettingDialogStatus.MemberNotYetLoginDialog) status).getPrivilegeTtsModel());
                    }

                    LoginConfirmLambda() {
                        super(0);
                    }
                }
                MemberNotYetLoginDialog(new LoginDismissLambda(), new LoginConfirmLambda(), startedComposer, 0);
                startedComposer.endReplaceableGroup();
            } else if (Intrinsics.areEqual(status, LanguageSettingDialogStatus.CancelledStatus.INSTANCE)) {
                // CancelledStatus, DismissedStatus and DefaultStatus are singletons compared with
                // areEqual against their INSTANCE; CancelledStatus shows the failure dialog, whose
                // one action calls dialogEvent.onConfirm.
                startedComposer.startReplaceableGroup(740323642);
                final class PickUpFailedClickLambda extends Lambda implements Function0 {
                    @Override
                    public Object invoke() {
                        invokeAction();
                        return Unit.INSTANCE;
                    }

                    public final void invokeAction() {
                        dialogEvent.onConfirm();
                    }

                    PickUpFailedClickLambda() {
                        super(0);
                    }
                }
                PickUpFailedDialog(new PickUpFailedClickLambda(), startedComposer, 0);
                startedComposer.endReplaceableGroup();
            } else if (Intrinsics.areEqual(status, LanguageSettingDialogStatus.DismissedStatus.INSTANCE)) {
                startedComposer.startReplaceableGroup(740323827);
                // DismissedStatus shows LoadingDialog; it receives no callback from this group.
                LoadingDialogKt.LoadingDialog(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0L, 0.0f, startedComposer, 0, 127);
                startedComposer.endReplaceableGroup();
            } else if (Intrinsics.areEqual(status, LanguageSettingDialogStatus.DefaultStatus.INSTANCE)) {
                // DefaultStatus and any other status open an empty group, so no dialog is composed
                // but each branch still leaves a group with its own key.
                startedComposer.startReplaceableGroup(740323911);
                startedComposer.endReplaceableGroup();
            } else {
                startedComposer.startReplaceableGroup(740323954);
                startedComposer.endReplaceableGroup();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // Reached on both the skip and the compose path, so the restart lambda is registered
        // either way.
        ScopeUpdateScope scope = startedComposer.endRestartGroup();
        if (scope == null) {
            return;
        }
        final class DialogGroupRestartLambda extends Lambda implements Function2 {
            DialogGroupRestartLambda() {
                super(2);
            }

            public final void restart(Composer composer, int changed) {
                // Reruns with the same captured status, supplier and event, so a new status
                // arrives only through the parent recomposing.
                PrefSettingVoiceDialogGroup(status, isSupportNewTtsVersion, dialogEvent, composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
            }

            @Override
            public Object invoke(Object p1, Object p2) {
                restart((Composer) p1, ((Number) p2).intValue());
                return Unit.INSTANCE;
            }
        }
        scope.updateScope(new DialogGroupRestartLambda());
    }

    /**
     * Titled confirm dialog shown when the newer voice version is supported. Confirm passes model
     * to onConfirmClick, dismiss calls onDismissClick; with no dirty flags it composes on every
     * call.
     */
    public static final void PrivilegePickUpDialog(final TtsVoiceModel model, final Function0<Unit> onDismissClick, final Function1<? super TtsVoiceModel, Unit> onConfirmClick, Composer $composer, final int $changed) {
        Composer scopeComposer;
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(onDismissClick, "onDismissClick");
        Intrinsics.checkNotNullParameter(onConfirmClick, "onConfirmClick");
        Composer startedComposer = $composer.startRestartGroup(1162948011);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1162948011, $changed, -1, "com.tortafen.feature.settings.voice.PrivilegePickUpDialog (PrefSettingVoiceScreen.kt:132)");
        }
        // Built anew on every composition and never remembered, unlike the dismiss wrapper below.
        final class PrivilegeConfirmLambda extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                invokeAction();
                return Unit.INSTANCE;
            }

            public final void invokeAction() {
                onConfirmClick.invoke(model);
            }

            PrivilegeConfirmLambda() {
                super(0);
            }
        }
        final Function0 confirmAction = new PrivilegeConfirmLambda();
        // Keeps the dismiss callback until onDismissClick changes.
        startedComposer.startReplaceableGroup(1157296644);
        // changed compares onDismissClick with the value stored at the last composition, and
        // rememberedValue returns the Empty sentinel on the first one; either case builds and
        // stores a new wrapper.
        boolean invalid = startedComposer.changed(onDismissClick);
        Object dismissAction = startedComposer.rememberedValue();
        if (invalid || dismissAction == Composer.Companion.getEmpty()) {
            final class PrivilegeDismissLambda extends Lambda implements Function0 {
                @Override
                public Object invoke() {
                    invokeAction();
                    return Unit.INSTANCE;
                }

                public final void invokeAction() {
                    onDismissClick.invoke();
                }

                PrivilegeDismissLambda() {
                    super(0);
                }
            }
            // Stored so later compositions with an equal onDismissClick get the same wrapper
            // instance back.
            dismissAction = new PrivilegeDismissLambda();
            startedComposer.updateRememberedValue(dismissAction);
        }
        startedComposer.endReplaceableGroup();
        scopeComposer = startedComposer;
        // The texts are paired in order with confirmAction and the remembered dismiss wrapper; the
        // listener passed last is a shared singleton that ignores its Boolean.
        BaseAlertDialogKt.alertDialogWithTitle("歡迎啟用安心亞系列語音包！", "喜歡專業沉穩的「行車秘書安心亞」？還是嬌俏可愛，會喊你Honey的「甜心副駕安心亞」呢？ \n\n點擊「立即啟用」一次擁有全系列安心亞語音包， 讓您的導航體驗加倍有趣、安心更順心！ \n\n(使用期限至 2027/6/30止)", "立即啟用", confirmAction, "稍後再說", (Function0) dismissAction, (Function1) PrivilegePickUpToggleListener.INSTANCE, scopeComposer, 1597878, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // Closed after the dialog call, so the dialog's content lies inside this function's
        // restart group.
        ScopeUpdateScope scope = scopeComposer.endRestartGroup();
        if (scope == null) {
            return;
        }
        final class PrivilegeRestartLambda extends Lambda implements Function2 {
            PrivilegeRestartLambda() {
                super(2);
            }

            public final void restart(Composer composer, int changed) {
                // Reruns with the captured model and both callbacks, with the low bit set on the
                // caller's flags.
                PrivilegePickUpDialog(model, onDismissClick, onConfirmClick, composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
            }

            @Override
            public Object invoke(Object p1, Object p2) {
                restart((Composer) p1, ((Number) p2).intValue());
                return Unit.INSTANCE;
            }
        }
        scope.updateScope(new PrivilegeRestartLambda());
    }

    /**
     * Single-message form of the privilege dialog, used when the newer voice version is not
     * supported; like PrivilegePickUpDialog, confirm is rebuilt each run, dismiss is remembered
     * against onDismissClick, and it never skips.
     */
    public static final void LegacyPrivilegePickUpDialog(final TtsVoiceModel model, final Function0<Unit> onDismissClick, final Function1<? super TtsVoiceModel, Unit> onConfirmClick, Composer $composer, final int $changed) {
        Composer scopeComposer;
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(onDismissClick, "onDismissClick");
        Intrinsics.checkNotNullParameter(onConfirmClick, "onConfirmClick");
        Composer startedComposer = $composer.startRestartGroup(557742562);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(557742562, $changed, -1, "com.tortafen.feature.settings.voice.LegacyPrivilegePickUpDialog (PrefSettingVoiceScreen.kt:153)");
        }
        final class LegacyConfirmLambda extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                invokeAction();
                return Unit.INSTANCE;
            }

            public final void invokeAction() {
                onConfirmClick.invoke(model);
            }

            LegacyConfirmLambda() {
                super(0);
            }
        }
        final Function0 confirmAction = new LegacyConfirmLambda();
        // Keeps the dismiss callback until onDismissClick changes.
        startedComposer.startReplaceableGroup(1157296644);
        // On the first composition the slot holds the Empty sentinel, so a wrapper is always
        // created then.
        boolean invalid = startedComposer.changed(onDismissClick);
        Object dismissAction = startedComposer.rememberedValue();
        if (invalid || dismissAction == Composer.Companion.getEmpty()) {
            final class LegacyDismissLambda extends Lambda implements Function0 {
                @Override
                public Object invoke() {
                    invokeAction();
                    return Unit.INSTANCE;
                }

                public final void invokeAction() {
                    onDismissClick.invoke();
                }

                LegacyDismissLambda() {
                    super(0);
                }
            }
            dismissAction = new LegacyDismissLambda();
            startedComposer.updateRememberedValue(dismissAction);
        }
        startedComposer.endReplaceableGroup();

        scopeComposer = startedComposer;
        // alertDialog takes one message, then the confirm text with confirmAction and the dismiss
        // text with the remembered wrapper, plus this dialog's own listener that ignores its
        // Boolean.
        BaseAlertDialogKt.alertDialog("歡迎使用安心亞語音包！讓行車秘書安心亞陪伴你每段旅程，導航安心更順心！(使用期限至 2027/6/30止)", "立即啟用", confirmAction, "取消", (Function0) dismissAction, (Function1) LegacyPrivilegeToggleListener.INSTANCE, scopeComposer, 199734);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        ScopeUpdateScope scope = scopeComposer.endRestartGroup();
        if (scope == null) {
            return;
        }
        final class LegacyRestartLambda extends Lambda implements Function2 {
            LegacyRestartLambda() {
                super(2);
            }

            public final void restart(Composer composer, int changed) {
                // Reruns with the captured model and callbacks.
                LegacyPrivilegePickUpDialog(model, onDismissClick, onConfirmClick, composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
            }

            @Override
            public Object invoke(Object p1, Object p2) {
                restart((Composer) p1, ((Number) p2).intValue());
                return Unit.INSTANCE;
            }
        }
        scope.updateScope(new LegacyRestartLambda());
    }

    /**
     * Login-required dialog. Unlike the pick-up dialogs it computes dirty flags and can skip, and
     * it remembers both wrappers, confirm first and then dismiss; the two remember groups keep
     * this order because slots are matched by position.
     */
    public static final void MemberNotYetLoginDialog(final Function0<Unit> onDismissClick, final Function0<Unit> onConfirmClick, Composer $composer, final int $changed) {
        Composer scopeComposer;
        Intrinsics.checkNotNullParameter(onDismissClick, "onDismissClick");
        Intrinsics.checkNotNullParameter(onConfirmClick, "onConfirmClick");
        Composer startedComposer = $composer.startRestartGroup(1023007673);
        int $dirty = $changed;
        // No caller bits for onDismissClick (mask 14): changedInstance sets 4 for a new instance,
        // 2 for the same one.
        if (($changed & 14) == 0) {
            $dirty |= startedComposer.changedInstance(onDismissClick) ? 4 : 2;
        }
        // Same for onConfirmClick in mask 112: 32 or 16.
        if (($changed & 112) == 0) {
            $dirty |= startedComposer.changedInstance(onConfirmClick) ? 32 : 16;
        }
        // Composes unless both callbacks are unchanged and the composer is skipping. Worked: same
        // instances give 2 + 16 = 18; mask 91 = 1 + 2 + 8 + 16 + 64 also requires bits 1, 8 and 64
        // clear, and a new instance sets 4 or 32, which the mask drops.
        if (($dirty & 91) != 18 || !startedComposer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1023007673, $dirty, -1, "com.tortafen.feature.settings.voice.MemberNotYetLoginDialog (PrefSettingVoiceScreen.kt:114)");
            }
            // Keeps the confirm callback until onConfirmClick changes.
            startedComposer.startReplaceableGroup(1157296644);
            // First remember slot: the confirm wrapper, rebuilt when onConfirmClick changes or the
            // slot still holds the Empty sentinel.
            boolean confirmInvalid = startedComposer.changed(onConfirmClick);
            Object confirmAction = startedComposer.rememberedValue();
            if (confirmInvalid || confirmAction == Composer.Companion.getEmpty()) {
                final class LoginConfirmClickLambda extends Lambda implements Function0 {
                    @Override
                    public Object invoke() {
                        invokeAction();
                        return Unit.INSTANCE;
                    }

                    public final void invokeAction() {
                        onConfirmClick.invoke();
                    }

                    LoginConfirmClickLambda() {
                        super(0);
                    }
                }
                confirmAction = new LoginConfirmClickLambda();
                startedComposer.updateRememberedValue(confirmAction);
            }
            startedComposer.endReplaceableGroup();
            // Keeps the dismiss callback until onDismissClick changes.
            startedComposer.startReplaceableGroup(1157296644);
            // Second slot: the dismiss wrapper, rebuilt on the same terms for onDismissClick.
            boolean dismissInvalid = startedComposer.changed(onDismissClick);
            Object dismissAction = startedComposer.rememberedValue();
            if (dismissInvalid || dismissAction == Composer.Companion.getEmpty()) {
                final class LoginDismissClickLambda extends Lambda implements Function0 {
                    @Override
                    public Object invoke() {
                        invokeAction();
                        return Unit.INSTANCE;
                    }

                    public final void invokeAction() {
                        onDismissClick.invoke();
                    }

                    LoginDismissClickLambda() {
                        super(0);
                    }
                }
                dismissAction = new LoginDismissClickLambda();
                startedComposer.updateRememberedValue(dismissAction);
            }
            startedComposer.endReplaceableGroup();
            scopeComposer = startedComposer;
            // Confirm goes with the login text and cancel with the dismiss wrapper; the shared
            // MemberLoginToggleListener ignores its Boolean.
            BaseAlertDialogKt.alertDialogWithTitle("請先登入會員!", "行動秘書安心亞語音包為會員專屬服務，啟用前請先登入會員！使用期限至2027/6/30止。", "登入/註冊", (Function0) confirmAction, "取消", (Function0) dismissAction, (Function1) MemberLoginToggleListener.INSTANCE, scopeComposer, 1597878, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Nothing is recomposed, and scopeComposer is still set so the restart group closes
            // below.
            startedComposer.skipToGroupEnd();
            scopeComposer = startedComposer;
        }
        ScopeUpdateScope scope = scopeComposer.endRestartGroup();
        if (scope == null) {
            return;
        }
        final class LoginRestartLambda extends Lambda implements Function2 {
            LoginRestartLambda() {
                super(2);
            }

            public final void restart(Composer composer, int changed) {
                // Reruns with the captured callbacks and the low bit set.
                MemberNotYetLoginDialog(onDismissClick, onConfirmClick, composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
            }

            @Override
            public Object invoke(Object p1, Object p2) {
                restart((Composer) p1, ((Number) p2).intValue());
                return Unit.INSTANCE;
            }
        }
        scope.updateScope(new LoginRestartLambda());
    }

    /**
     * Failure dialog with a single action; it can skip, and its click wrapper is rebuilt only when
     * onClick changes.
     */
    public static final void PickUpFailedDialog(final Function0<Unit> onClick, Composer $composer, final int $changed) {
        Composer scopeComposer;
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        Composer startedComposer = $composer.startRestartGroup(1416997416);
        int $dirty = $changed;
        // No caller bits for onClick (mask 14): changedInstance gives 4 for a new instance, 2
        // otherwise.
        if (($changed & 14) == 0) {
            $dirty |= startedComposer.changedInstance(onClick) ? 4 : 2;
        }
        // Composes unless onClick is unchanged and the composer is skipping: an unchanged instance
        // gives 2, and mask 11 = 1 + 2 + 8 also requires bits 1 and 8 clear.
        if (($dirty & 11) != 2 || !startedComposer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1416997416, $dirty, -1, "com.tortafen.feature.settings.voice.PickUpFailedDialog (PrefSettingVoiceScreen.kt:102)");
            }
            // Keeps the click callback until onClick changes.
            startedComposer.startReplaceableGroup(1157296644);
            boolean invalid = startedComposer.changed(onClick);
            Object clickAction = startedComposer.rememberedValue();
            if (invalid || clickAction == Composer.Companion.getEmpty()) {
                final class FailedClickLambda extends Lambda implements Function0 {
                    @Override
                    public Object invoke() {
                        invokeAction();
                        return Unit.INSTANCE;
                    }

                    public final void invokeAction() {
                        onClick.invoke();
                    }

                    FailedClickLambda() {
                        super(0);
                    }
                }
                clickAction = new FailedClickLambda();
                startedComposer.updateRememberedValue(clickAction);
            }
            startedComposer.endReplaceableGroup();
            scopeComposer = startedComposer;
            // Null is passed for the dismiss text and action, so clickAction, wrapping onClick, is
            // the only callback the dialog gets.
            BaseAlertDialogKt.alertDialogWithTitle("目前暫時無法設定", "請稍後再試", "好的", (Function0) clickAction, null, null, (Function1) PickUpFailedToggleListener.INSTANCE, scopeComposer, 1573302, 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            startedComposer.skipToGroupEnd();
            scopeComposer = startedComposer;
        }
        ScopeUpdateScope scope = scopeComposer.endRestartGroup();
        if (scope == null) {
            return;
        }
        final class FailedRestartLambda extends Lambda implements Function2 {
            FailedRestartLambda() {
                super(2);
            }

            public final void restart(Composer composer, int changed) {
                // Reruns with the captured onClick and the low bit set.
                PickUpFailedDialog(onClick, composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
            }

            @Override
            public Object invoke(Object p1, Object p2) {
                restart((Composer) p1, ((Number) p2).intValue());
                return Unit.INSTANCE;
            }
        }
        scope.updateScope(new FailedRestartLambda());
    }

}
