/*
 * Builds Compose alert dialogs from strings and click callbacks: alertDialog takes a content
 * string with confirm and dismiss buttons, and alertDialogWithTitle adds a bold title and drops
 * the dismiss button when its text or callback is null. Each function opens a restart group and
 * folds per-parameter change checks into a dirty mask. It then either skips to the group end, or
 * remembers click actions, wraps content in composable lambdas and passes them to x.b_2.a. Every
 * button action and the remembered dismiss request end by calling onDismissRequest with false.
 * After the group closes, an updater lambda is registered that calls the same function again with
 * the captured arguments.
 */
package dialog;

import androidx.compose.foundation.layout.w_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.font.FontWeight;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import n.k_2;

import o0.a2_2;

import theme.ThemeColors;

import x.i1_2;

public abstract class BaseAlertDialogKt {

    /**
     * Every argument must be non-null: each checkNotNullParameter call throws before
     * startRestartGroup, so no group is left open. $changed carries the caller's three-bit state
     * for each parameter in declared order, slot 0 for containContent through slot 5 for
     * onDismissRequest, plus the force bit 0.
     */
    public static final void alertDialog(final String containContent, final String confirmButtonText, final Function0 onConfirmButtonClick,
            final String dismissButtonText, final Function0 onDismissButtonClick, final Function1 onDismissRequest, Composer $composer, final int $changed) {
        int containFlag;
        Composer scopeComposer;
        final String contain = containContent;
        Intrinsics.checkNotNullParameter(contain, "contain");
        final String confirmText = confirmButtonText;
        Intrinsics.checkNotNullParameter(confirmText, "confirmButtonText");
        final Function0 confirmClick = onConfirmButtonClick;
        Intrinsics.checkNotNullParameter(confirmClick, "onConfirmButtonClick");
        final String dismissText = dismissButtonText;
        Intrinsics.checkNotNullParameter(dismissText, "dismissButtonText");
        final Function0 dismissClick = onDismissButtonClick;
        Intrinsics.checkNotNullParameter(dismissClick, "onDismissButtonClick");
        final Function1 dialogState = onDismissRequest;
        Intrinsics.checkNotNullParameter(dialogState, "dialogState");
        // The restart group runs until endRestartGroup below, which both the run path and the skip
        // path reach.
        Composer restartComposer = $composer.startRestartGroup(-454511103);
        // Change-tracking bits, three per parameter
        int dirty = $changed;
        // A slot is probed only when the caller left it zero (uncertain). changed compares against
        // the value stored at the last composition: a new contain string yields 4 (different), and
        // the same string yields 2 (same).
        if (($changed & 14) == 0) {
            if (restartComposer.changed(contain)) {
                containFlag = 4;
            } else {
                containFlag = 2;
            }
            dirty |= containFlag;
        }
        if (($changed & 112) == 0) {
            dirty |= restartComposer.changed(confirmText) ? 32 : 16;
        }
        if (($changed & 896) == 0) {
            // Callbacks go through changedInstance, which compares by identity. A fresh lambda
            // object that behaves the same still counts as different and prevents the skip.
            dirty |= restartComposer.changedInstance(confirmClick) ? 256 : 128;
        }
        if (($changed & 7168) == 0) {
            dirty |= restartComposer.changed(dismissText) ? 2048 : 1024;
        }
        if (($changed & 57344) == 0) {
            dirty |= restartComposer.changedInstance(dismissClick) ? 16384 : 8192;
        }
        if (($changed & 458752) == 0) {
            dirty |= restartComposer.changedInstance(dialogState) ? 131072 : 65536;
        }
        // 374491 keeps bit 0 and bits 1 and 3 of each slot. 74898 is 2+16+128+1024+8192+65536, the
        // low code in all six slots. The body is skipped only when every slot holds its low code,
        // bit 0 is clear and restartComposer.getSkipping() is true. A high code such as 4 leaves 4 & 0b1011
        // = 0, which forces the body to run.
        if ((374491 & dirty) != 74898 || !restartComposer.getSkipping()) {
            // Tracing calls run only while a trace is active, and this traceEventStart is matched
            // by the traceEventEnd after x.b_2.a.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-454511103, dirty, -1, "com.tortafen.core.ui.compose.component.BaseAlertDialog (BaseAlertDialog.kt:22)");
            }
            // Remember block: changed(dialogState) reads and updates a slot. DismissRequestAction
            // is rebuilt only when the callback differs or nothing has been stored yet (Empty);
            // otherwise x.b_2.a gets the same Function0 instance across recompositions.
            restartComposer.startReplaceableGroup(1157296644);
            boolean invalid = restartComposer.changed(dialogState);
            Object remembered = restartComposer.rememberedValue();
            if (invalid || remembered == Composer.Companion.getEmpty()) {
                // Captures onDismissRequest from the call that built it, so a remembered instance
                // keeps calling that callback until changed(dialogState) replaces it.
                final class DismissRequestAction extends Lambda implements Function0 {
                    DismissRequestAction() {
                        super(0);
                    }

                    @Override
                    public Object invoke() {
                        dismiss();
                        return Unit.INSTANCE;
                    }

                    public final void dismiss() {
                        onDismissRequest.invoke(Boolean.FALSE);
                    }
                }
                remembered = new DismissRequestAction();
                restartComposer.updateRememberedValue(remembered);
            }
            restartComposer.endReplaceableGroup();
            Function0 dismissRequest = (Function0) remembered;
            // dirty is reassigned above, so the local classes below can read it only through this
            // final copy. They shift slices of it into the changed argument of i1_2.c.
            final int dirtyFlags = dirty;

            final class DismissButtonContent extends Lambda implements Function2 {
                DismissButtonContent() {
                    super(2);
                }

                public final void renderDismissButton(Composer composer, int changed) {
                    Modifier padded;
                    Modifier clickableModifier;
                    // 11 keeps bits 0, 1 and 3. The body is skipped only when the result is 2 and
                    // composer.getSkipping() is true.
                    if ((changed & 11) != 2 || !composer.getSkipping()) {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-1597296181, changed, -1, "com.tortafen.core.ui.compose.component.BaseAlertDialog.<anonymous> (BaseAlertDialog.kt:52)");
                        }
                        padded = w_2.i(Modifier.Companion, androidx.compose.ui.unit.a_2.f(8));
                        Function0 click = onDismissButtonClick;
                        Function1 dismiss = onDismissRequest;
                        composer.startReplaceableGroup(511388516);
                        // The non-short-circuit | makes both changed calls run on every pass. Each
                        // call consumes a slot in order, so skipping the second would misalign
                        // later reads. The action is rebuilt when either onDismissButtonClick or
                        // onDismissRequest differs.
                        boolean invalid = composer.changed(click) | composer.changed(dismiss);
                        Object remembered = composer.rememberedValue();
                        if (invalid || remembered == Composer.Companion.getEmpty()) {
                            remembered = new DismissButtonAction(click, dismiss);
                            composer.updateRememberedValue(remembered);
                        }
                        composer.endReplaceableGroup();
                        Function0 dismissButtonAction = (Function0) remembered;
                        clickableModifier = k_2.e(padded, false, null, null, dismissButtonAction, 7, null);
                        long accentColor = ThemeColors.getColorAccent();
                        // dirtyFlags >> 9 & 14 moves slot 3 (dismissButtonText, bits 10 to 12)
                        // into slot 0 for the first argument of i1_2.c: dirty bit 11 (2048,
                        // different) becomes 4, and bit 10 (1024, same) becomes 2. 384 marks slot
                        // 2, accentColor, as static, and 65528 leaves bits 0 to 2 clear for the
                        // three arguments given.
                        i1_2.c(dismissButtonText, clickableModifier, accentColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, (dirtyFlags >> 9 & 14) | 384, 0, 65528);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    } else {
                        // Reached only when the lambda's own flags say same and the composer
                        // allows skipping, so the previously emitted content is kept.
                        composer.skipToGroupEnd();
                    }
                }

                public Object invoke(Object p1, Object p2) {
                    renderDismissButton((Composer) p1, ((Number) p2).intValue());
                    return Unit.INSTANCE;
                }
            }
            final class ConfirmButtonContent extends Lambda implements Function2 {
                ConfirmButtonContent() {
                    super(2);
                }

                public final void renderConfirmButton(Composer composer, int changed) {
                    Modifier padded;
                    Modifier clickableModifier;
                    if ((changed & 11) != 2 || !composer.getSkipping()) {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-2095852983, changed, -1, "com.tortafen.core.ui.compose.component.BaseAlertDialog.<anonymous> (BaseAlertDialog.kt:34)");
                        }
                        padded = w_2.i(Modifier.Companion, androidx.compose.ui.unit.a_2.f(8));
                        Function0 click = onConfirmButtonClick;
                        Function1 dismiss = onDismissRequest;
                        composer.startReplaceableGroup(511388516);
                        boolean invalid = composer.changed(click) | composer.changed(dismiss);
                        Object remembered = composer.rememberedValue();
                        if (invalid || remembered == Composer.Companion.getEmpty()) {
                            // ConfirmAndDismissAction runs onConfirmButtonClick and then calls
                            // onDismissRequest with false.
                            remembered = new ConfirmAndDismissAction(click, dismiss);
                            composer.updateRememberedValue(remembered);
                        }
                        composer.endReplaceableGroup();
                        Function0 confirmAndDismissAction = (Function0) remembered;
                        clickableModifier = k_2.e(padded, false, null, null, confirmAndDismissAction, 7, null);
                        long accentColor = ThemeColors.getColorAccent();
                        // Same layout as the dismiss button, but >> 3 takes slot 1,
                        // confirmButtonText: 32 becomes 4 and 16 becomes 2.
                        i1_2.c(confirmButtonText, clickableModifier, accentColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, (dirtyFlags >> 3 & 14) | 384, 0, 65528);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    } else {
                        composer.skipToGroupEnd();
                    }
                }

                public Object invoke(Object p1, Object p2) {
                    renderConfirmButton((Composer) p1, ((Number) p2).intValue());
                    return Unit.INSTANCE;
                }
            }
            final class TitleContent extends Lambda implements Function2 {
                TitleContent() {
                    super(2);
                }

                public final void renderTitle(Composer composer, int changed) {
                    if ((changed & 11) != 2 || !composer.getSkipping()) {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-1098739379, changed, -1, "com.tortafen.core.ui.compose.component.BaseAlertDialog.<anonymous> (BaseAlertDialog.kt:46)");
                        }
                        // containContent is slot 0, so dirtyFlags & 14 needs no shift. 65530
                        // leaves bits 0 and 2 clear: the text and a2_2.b.h() are given, while the
                        // modifier, passed as null, takes its default.
                        i1_2.c(containContent, null, a2_2.b.h(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, (dirtyFlags & 14) | 384, 0, 65530);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    } else {
                        composer.skipToGroupEnd();
                    }
                }

                public Object invoke(Object p1, Object p2) {
                    renderTitle((Composer) p1, ((Number) p2).intValue());
                    return Unit.INSTANCE;
                }
            }
            // Each composableLambda is tracked and uses the same key as the traceEventStart in the
            // method it wraps. The content lambda goes in the sixth argument with the fifth left
            // null, the two positions where alertDialogWithTitle puts its title and message.
            // 199728 is code 6 in slots 1, 3 and 5 (48 + 3072 + 196608), marking the three lambdas
            // static. 980 sets bits 2, 4, 6, 7, 8 and 9, the positions passed null or 0L.
            x.b_2.a(dismissRequest, (Function2) ComposableLambdaKt.composableLambda(restartComposer, -2095852983, true, new ConfirmButtonContent()), null, (Function2) ComposableLambdaKt.composableLambda(restartComposer, -1597296181, true, new DismissButtonContent()), null, (Function2) ComposableLambdaKt.composableLambda(restartComposer, -1098739379, true, new TitleContent()), null, 0L, 0L, null, restartComposer, 199728, 980);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            scopeComposer = restartComposer;
        } else {
            scopeComposer = restartComposer;
            scopeComposer.skipToGroupEnd();
        }
        // Both branches reach this call, which balances startRestartGroup. A null result means
        // there is no scope to update, and no updater is registered.
        ScopeUpdateScope scope = scopeComposer.endRestartGroup();
        if (scope != null) {
            // Captures the six checked locals. The int it receives is ignored, and the original
            // $changed is used instead.
            final class AlertDialogUpdater extends Lambda implements Function2 {
                AlertDialogUpdater() {
                    super(2);
                }

                public final void recompose(Composer composer, int ignored) {
                    // Re-runs with the same captured arguments. Bit 0 is OR'd into $changed before
                    // it passes through RecomposeScopeImplKt.updateChangedFlags.
                    alertDialog(contain, confirmText, confirmClick, dismissText, dismissClick, dialogState, composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
                }

                public Object invoke(Object p1, Object p2) {
                    recompose((Composer) p1, ((Number) p2).intValue());
                    return Unit.INSTANCE;
                }
            }
            // The scope keeps this updater, so when the scope is invalidated, alertDialog runs
            // again with the captured arguments.
            scope.updateScope(new AlertDialogUpdater());
        }
    }

    /**
     * $default has one bit per parameter, bit 0 for title through bit 6 for onDismissRequest, set
     * when the caller relies on the default. Bits 16 and 32 replace dismissButtonText and
     * onDismissButtonClick with null; the other bits only mark their slot static. For example,
     * $default = 48 makes both null, so no dismiss button lambda is built and x.b_2.a receives
     * null as its fourth argument.
     */
    public static final void alertDialogWithTitle(final String title, final String containContent, final String confirmButtonText, final Function0 onConfirmButtonClick,
            final String dismissButtonText, final Function0 onDismissButtonClick, final Function1 onDismissRequest, Composer $composer, final int $changed,
            final int $default) {
        int titleFlag;
        Composer scopeComposer;
        final String titleText = title;
        Intrinsics.checkNotNullParameter(titleText, "title");
        final String contain = containContent;
        Intrinsics.checkNotNullParameter(contain, "contain");
        final String confirmText = confirmButtonText;
        Intrinsics.checkNotNullParameter(confirmText, "confirmButtonText");
        final Function0 confirmClick = onConfirmButtonClick;
        Intrinsics.checkNotNullParameter(confirmClick, "onConfirmButtonClick");
        // dismissText and dismissClick get no checkNotNullParameter call because either may be
        // null, and a null removes the dismiss button.
        String dismissText = dismissButtonText;
        Function0 dismissClick = onDismissButtonClick;
        final Function1 dismissCallback = onDismissRequest;
        Intrinsics.checkNotNullParameter(dismissCallback, "onDismissRequest");
        Composer restartComposer = $composer.startRestartGroup(-2120611018);
        // Change-tracking bits, three per parameter; a set default bit marks the parameter as static
        int dirty = $changed;
        // A defaulted slot gets code 6 (static) without asking the composer. 6 & 0b1011 is 2, the
        // same as the low code, so defaulted parameters never block the skip.
        if (($default & 1) != 0) {
            dirty |= 6;
        } else if (($changed & 14) == 0) {
            if (restartComposer.changed(titleText)) {
                titleFlag = 4;
            } else {
                titleFlag = 2;
            }
            dirty |= titleFlag;
        }
        if (($default & 2) != 0) {
            dirty |= 48;
        } else if (($changed & 112) == 0) {
            dirty |= restartComposer.changed(contain) ? 32 : 16;
        }
        if (($default & 4) != 0) {
            dirty |= 384;
        } else if (($changed & 896) == 0) {
            dirty |= restartComposer.changed(confirmText) ? 256 : 128;
        }
        if (($default & 8) != 0) {
            dirty |= 3072;
        } else if (($changed & 7168) == 0) {
            dirty |= restartComposer.changedInstance(confirmClick) ? 2048 : 1024;
        }
        if (($default & 16) != 0) {
            dirty |= 24576;
        } else if (($changed & 57344) == 0) {
            dirty |= restartComposer.changed(dismissText) ? 16384 : 8192;
        }
        if (($default & 32) != 0) {
            dirty |= 196608;
        } else if (($changed & 458752) == 0) {
            dirty |= restartComposer.changedInstance(dismissClick) ? 131072 : 65536;
        }
        if (($default & 64) != 0) {
            dirty |= 1572864;
        } else if (($changed & 3670016) == 0) {
            dirty |= restartComposer.changedInstance(dismissCallback) ? 1048576 : 524288;
        }
        // There are seven slots here: 2995931 is 374491 plus bits 19 and 21, and 599186 is 74898
        // plus 524288, the low code of slot 6. Unlike alertDialog, the skip branch comes first.
        if ((2995931 & dirty) == 599186 && restartComposer.getSkipping()) {
            restartComposer.skipToGroupEnd();
            scopeComposer = restartComposer;
        } else {
            // The defaults are applied only after the skip test, so a skipped call keeps whatever
            // was passed. The updater below also passes $default, so a rerun nulls them again.
            if (($default & 16) != 0) {
                dismissText = null;
            }
            if (($default & 32) != 0) {
                dismissClick = null;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2120611018, dirty, -1, "com.tortafen.core.ui.compose.component.BaseAlertDialog (BaseAlertDialog.kt:68)");
            }
            final int dirtyFlags = dirty;
            Function2 dismissButton;
            // A dismiss button needs both a text and a callback. If either is null, dismissButton
            // stays null and only the confirm button lambda is built.
            if (dismissText != null && dismissClick != null) {
                // dismissText and dismissClick are reassigned above, so the local class captures
                // these final copies.
                final Function0 dismissButtonClick = dismissClick;
                final String shownDismissText = dismissText;
                final class DismissButtonContent2 extends Lambda implements Function2 {
                    DismissButtonContent2() {
                        super(2);
                    }

                    public final void renderDismissButton(Composer composer, int changed) {
                        Modifier padded;
                        Modifier clickableModifier;
                        if ((changed & 11) != 2 || !composer.getSkipping()) {
                            if (ComposerKt.isTraceInProgress()) {
                                ComposerKt.traceEventStart(1688068670, changed, -1, "com.tortafen.core.ui.compose.component.BaseAlertDialog.<anonymous> (BaseAlertDialog.kt:80)");
                            }
                            padded = w_2.i(Modifier.Companion, androidx.compose.ui.unit.a_2.f(8));
                            Function0 click = dismissButtonClick;
                            Function1 dismiss = onDismissRequest;
                            composer.startReplaceableGroup(511388516);
                            boolean invalid = composer.changed(click) | composer.changed(dismiss);
                            Object remembered = composer.rememberedValue();
                            if (invalid || remembered == Composer.Companion.getEmpty()) {
                                // AlertConfirmAction runs dismissButtonClick and then reports
                                // false to onDismissRequest.
                                remembered = new AlertConfirmAction(click, dismiss);
                                composer.updateRememberedValue(remembered);
                            }
                            composer.endReplaceableGroup();
                            Function0 alertConfirmAction = (Function0) remembered;
                            clickableModifier = k_2.e(padded, false, null, null, alertConfirmAction, 7, null);
                            long accentColor = ThemeColors.getColorAccent();
                            // >> 12 brings slot 4, dismissButtonText, into slot 0: 16384 becomes 4
                            // and 8192 becomes 2. A defaulted slot would yield 6, but bit 16 of
                            // $default also nulls dismissText, so this lambda is then never built.
                            i1_2.c(shownDismissText, clickableModifier, accentColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, (dirtyFlags >> 12 & 14) | 384, 0, 65528);
                            if (ComposerKt.isTraceInProgress()) {
                                ComposerKt.traceEventEnd();
                            }
                        } else {
                            composer.skipToGroupEnd();
                        }
                    }

                    public Object invoke(Object p1, Object p2) {
                        renderDismissButton((Composer) p1, ((Number) p2).intValue());
                        return Unit.INSTANCE;
                    }
                }
                dismissButton = ComposableLambdaKt.composableLambda(restartComposer, 1688068670, true, new DismissButtonContent2());
            } else {
                dismissButton = null;
            }
            // Same remember block as in alertDialog, keyed on onDismissRequest through
            // changed(dismissCallback). DismissRequestAction2 calls it with false.
            restartComposer.startReplaceableGroup(1157296644);
            boolean invalid = restartComposer.changed(dismissCallback);
            Object remembered = restartComposer.rememberedValue();
            if (invalid || remembered == Composer.Companion.getEmpty()) {
                final class DismissRequestAction2 extends Lambda implements Function0 {
                    DismissRequestAction2() {
                        super(0);
                    }

                    @Override
                    public Object invoke() {
                        dismiss();
                        return Unit.INSTANCE;
                    }

                    public final void dismiss() {
                        onDismissRequest.invoke(Boolean.FALSE);
                    }
                }
                remembered = new DismissRequestAction2();
                restartComposer.updateRememberedValue(remembered);
            }
            restartComposer.endReplaceableGroup();
            Function0 dismissRequest = (Function0) remembered;
            final class ConfirmButtonContent2 extends Lambda implements Function2 {
                ConfirmButtonContent2() {
                    super(2);
                }

                public final void renderConfirmButton(Composer composer, int changed) {
                    Modifier padded;
                    Modifier clickableModifier;
                    if ((changed & 11) != 2 || !composer.getSkipping()) {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-2058613266, changed, -1, "com.tortafen.core.ui.compose.component.BaseAlertDialog.<anonymous> (BaseAlertDialog.kt:105)");
                        }
                        padded = w_2.i(Modifier.Companion, androidx.compose.ui.unit.a_2.f(8));
                        Function0 click = onConfirmButtonClick;
                        Function1 dismiss = onDismissRequest;
                        composer.startReplaceableGroup(511388516);
                        boolean invalid = composer.changed(click) | composer.changed(dismiss);
                        Object remembered = composer.rememberedValue();
                        if (invalid || remembered == Composer.Companion.getEmpty()) {
                            // ConfirmButtonAction runs onConfirmButtonClick and then calls
                            // onDismissRequest with false.
                            remembered = new ConfirmButtonAction(click, dismiss);
                            composer.updateRememberedValue(remembered);
                        }
                        composer.endReplaceableGroup();
                        Function0 confirmButtonAction = (Function0) remembered;
                        clickableModifier = k_2.e(padded, false, null, null, confirmButtonAction, 7, null);
                        long accentColor = ThemeColors.getColorAccent();
                        // >> 6 takes slot 2, confirmButtonText: 256 becomes 4 and 128 becomes 2.
                        i1_2.c(confirmButtonText, clickableModifier, accentColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, (dirtyFlags >> 6 & 14) | 384, 0, 65528);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    } else {
                        composer.skipToGroupEnd();
                    }
                }

                public Object invoke(Object p1, Object p2) {
                    renderConfirmButton((Composer) p1, ((Number) p2).intValue());
                    return Unit.INSTANCE;
                }
            }
            Function2 confirmButton = ComposableLambdaKt.composableLambda(restartComposer, -2058613266, true, new ConfirmButtonContent2());
            final class TitleContent2 extends Lambda implements Function2 {
                TitleContent2() {
                    super(2);
                }

                public final void renderTitle(Composer composer, int changed) {
                    if ((changed & 11) != 2 || !composer.getSkipping()) {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-18293429, changed, -1, "com.tortafen.core.ui.compose.component.BaseAlertDialog.<anonymous> (BaseAlertDialog.kt:98)");
                        }
                        // 196992 is 384 + 196608, which is code 6 in slot 2 (the color) and in
                        // slot 5 (the bold font weight). 65498 leaves bits 0, 2 and 5 clear for
                        // the three arguments given.
                        i1_2.c(title, null, a2_2.b.h(), 0L, null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, null, null, composer, (dirtyFlags & 14) | 196992, 0, 65498);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    } else {
                        composer.skipToGroupEnd();
                    }
                }

                public Object invoke(Object p1, Object p2) {
                    renderTitle((Composer) p1, ((Number) p2).intValue());
                    return Unit.INSTANCE;
                }
            }
            Function2 titleContent = ComposableLambdaKt.composableLambda(restartComposer, -18293429, true, new TitleContent2());
            final class MessageContent extends Lambda implements Function2 {
                MessageContent() {
                    super(2);
                }

                public final void renderMessage(Composer composer, int changed) {
                    if ((changed & 11) != 2 || !composer.getSkipping()) {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-769842582, changed, -1, "com.tortafen.core.ui.compose.component.BaseAlertDialog.<anonymous> (BaseAlertDialog.kt:117)");
                        }
                        // containContent is slot 1 here because title takes slot 0, so the shift
                        // is 3. In alertDialog the same string is read with an unshifted & 14.
                        i1_2.c(containContent, null, a2_2.b.h(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, (dirtyFlags >> 3 & 14) | 384, 0, 65530);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    } else {
                        composer.skipToGroupEnd();
                    }
                }

                public Object invoke(Object p1, Object p2) {
                    renderMessage((Composer) p1, ((Number) p2).intValue());
                    return Unit.INSTANCE;
                }
            }
            Function2 messageContent = ComposableLambdaKt.composableLambda(restartComposer, -769842582, true, new MessageContent());
            // 221232 is code 6 in slots 1, 4 and 5 (48 + 24576 + 196608), the confirm, title and
            // message lambdas. Slot 3, dismissButton, may be null and is left uncertain. 964 sets
            // bits 2, 6, 7, 8 and 9, the positions passed null or 0L.
            x.b_2.a(dismissRequest, confirmButton, null, dismissButton, titleContent, messageContent, null, 0L, 0L, null, restartComposer, 221232, 964);
            scopeComposer = restartComposer;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope scope = scopeComposer.endRestartGroup();
        if (scope != null) {
            // Captured after the default nulling, so a rerun passes the values this call actually
            // used.
            final String recomposeDismissText = dismissText;
            final Function0 recomposeDismissClick = dismissClick;
            final class BaseAlertDialogUpdater extends Lambda implements Function2 {
                BaseAlertDialogUpdater() {
                    super(2);
                }

                public final void recompose(Composer composer, int ignored) {
                    // $default is passed on unchanged, so defaulted slots stay static and the
                    // dismiss defaults are applied again on each rerun.
                    alertDialogWithTitle(title, containContent, confirmButtonText, onConfirmButtonClick, recomposeDismissText, recomposeDismissClick, onDismissRequest, composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1), $default);
                }

                public Object invoke(Object p1, Object p2) {
                    recompose((Composer) p1, ((Number) p2).intValue());
                    return Unit.INSTANCE;
                }
            }
            scope.updateScope(new BaseAlertDialogUpdater());
        }
    }
}
