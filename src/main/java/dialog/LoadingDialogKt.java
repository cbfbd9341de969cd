/*
 * Shows a modal loading dialog with a spinning ring inside it. LoadingDialog replaces omitted
 * arguments with fixed defaults, then passes a DialogSurface lambda to Dialog. That lambda wraps a
 * LoadingContent, which calls ProgressIndicatorLoading with the size and color taken from
 * LoadingDialog's arguments and flags. ProgressIndicatorLoading drives a rotation from an infinite
 * transition and reads it on each composition. Both functions follow the changed-flag scheme and
 * register restart lambdas that call themselves again.
 */
package dialog;

import androidx.compose.animation.core.InfiniteTransitionKt;
import androidx.compose.foundation.layout.h0_2;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.RotateKt;
import androidx.compose.ui.window.AndroidDialog_androidKt;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import m.c0_2;
import m.d0_2;
import m.i_2;

import n.g_2;

import o0.a2_2;
import o0.c2_2;
import o0.r1_2;

import u.f_2;

import x.e1_2;
import x.q0_2;

public abstract class LoadingDialogKt {
    /**
     * changed holds three bits per parameter in declaration order (cornerRadius in 14 up to
     * indicatorSize in 3670016) plus bit 0. Bits 1 to 64 of defaults mark the matching parameter
     * as omitted, and every parameter can be omitted.
     */
    public static final void LoadingDialog(float cornerRadius, float startPadding, float endPadding, float topPadding, float textBottomPadding, long indicatorColor, float indicatorSize, Composer composer, final int changed, final int defaults) {
        int dirty;
        Composer startedComposer = composer.startRestartGroup(932973580);
        // An omitted argument sets 6 in its group, which the skip test reads as unchanged. A
        // supplied one without caller flags is checked with changed() and gets 4 if new, 2 if
        // equal.
        int cornerRadiusMask = defaults & 1;
        if (cornerRadiusMask != 0) {
            dirty = changed | 6;
        } else if ((changed & 14) == 0) {
            dirty = changed | (startedComposer.changed(cornerRadius) ? 4 : 2);
        } else {
            dirty = changed;
        }
        int startPaddingMask = defaults & 2;
        if (startPaddingMask != 0) {
            dirty |= 48;
        } else if ((changed & 112) == 0) {
            dirty |= startedComposer.changed(startPadding) ? 32 : 16;
        }
        int endPaddingMask = defaults & 4;
        if (endPaddingMask != 0) {
            dirty |= 384;
        } else if ((changed & 896) == 0) {
            dirty |= startedComposer.changed(endPadding) ? 256 : 128;
        }
        int topPaddingMask = defaults & 8;
        if (topPaddingMask != 0) {
            dirty |= 3072;
        } else if ((changed & 7168) == 0) {
            dirty |= startedComposer.changed(topPadding) ? 2048 : 1024;
        }
        int textBottomPaddingMask = defaults & 16;
        if (textBottomPaddingMask != 0) {
            dirty |= 24576;
        } else if ((changed & 57344) == 0) {
            dirty |= startedComposer.changed(textBottomPadding) ? 16384 : 8192;
        }
        int indicatorColorMask = defaults & 32;
        if (indicatorColorMask != 0) {
            dirty |= 196608;
        } else if ((458752 & changed) == 0) {
            dirty |= startedComposer.changed(indicatorColor) ? 131072 : 65536;
        }
        int indicatorSizeMask = defaults & 64;
        if (indicatorSizeMask != 0) {
            dirty |= 1572864;
        } else if ((changed & 3670016) == 0) {
            dirty |= startedComposer.changed(indicatorSize) ? 1048576 : 524288;
        }
        // 2995931 keeps bit 0 and the lowest and highest bit of each of the seven groups. 599186
        // is 2 + 16 + 128 + 1024 + 8192 + 65536 + 524288, the unchanged mark in each. So the
        // dialog is skipped only when all seven arguments are unchanged or omitted, bit 0 is
        // clear, and skipping is allowed.
        if ((dirty & 2995931) == 599186 && startedComposer.getSkipping()) {
            startedComposer.skipToGroupEnd();
        } else {
            // Defaults are written into the parameters themselves, so the content lambdas and the
            // restart lambda below both capture the resolved values.
            if (cornerRadiusMask != 0) {
                cornerRadius = androidx.compose.ui.unit.a_2.f(16);
            }
            if (startPaddingMask != 0) {
                startPadding = androidx.compose.ui.unit.a_2.f(56);
            }
            if (endPaddingMask != 0) {
                endPadding = androidx.compose.ui.unit.a_2.f(56);
            }
            if (topPaddingMask != 0) {
                topPadding = androidx.compose.ui.unit.a_2.f(32);
            }
            if (textBottomPaddingMask != 0) {
                textBottomPadding = androidx.compose.ui.unit.a_2.f(32);
            }
            if (indicatorColorMask != 0) {
                indicatorColor = c2_2.c(4281698703L);
            }
            if (indicatorSizeMask != 0) {
                indicatorSize = androidx.compose.ui.unit.a_2.f(80);
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(932973580, dirty, -1, "com.example.core.ui.compose.component.LoadingDialog (LoadingDoalog.kt:28)");
            }
            final float surfaceCorner = cornerRadius;
            final float contentStart = startPadding;
            final float contentTop = topPadding;
            final float contentEnd = endPadding;
            final float contentIndicatorSize = indicatorSize;
            final long contentColor = indicatorColor;
            // The flags go along so LoadingContent can forward the color and size groups to
            // ProgressIndicatorLoading.
            final int dirtyFlags = dirty;
            final float contentBottom = textBottomPadding;
            final class DialogSurface extends Lambda implements Function2 {
                DialogSurface() {
                    super(2);
                }

                public final void render(Composer surfaceComposer, int surfaceChanged) {
                    // Same lambda skip test as LoadingContent: of bits 1, 2 and 8, only 2 is set.
                    if ((surfaceChanged & 11) == 2 && surfaceComposer.getSkipping()) {
                        surfaceComposer.skipToGroupEnd();
                        return;
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(2005110051, surfaceChanged, -1, "com.example.core.ui.compose.component.LoadingDialog.<anonymous> (LoadingDoalog.kt:39)");
                    }
                    float elevation = androidx.compose.ui.unit.a_2.f(4);
                    // The key -1751909025 given to composableLambda is the same number
                    // LoadingContent passes to traceEventStart.
                    e1_2.c(null, f_2.c(surfaceCorner), 0L, 0L, null, elevation, (Function2) ComposableLambdaKt.composableLambda(surfaceComposer, -1751909025, true, new LoadingContent(contentStart, contentTop, contentEnd, contentIndicatorSize, contentColor, dirtyFlags, contentBottom)), surfaceComposer, 1769472, 29);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                @Override
                public Object invoke(Object composer, Object changed) {
                    render((Composer) composer, ((Number) changed).intValue());
                    return Unit.INSTANCE;
                }
            }
            // The dismiss callback is NoOpDismiss, so dismiss requests change nothing; the dialog
            // stays until the caller stops composing LoadingDialog.
            AndroidDialog_androidKt.Dialog(NoOpDismiss.INSTANCE, null, (Function2) ComposableLambdaKt.composableLambda(startedComposer, 2005110051, true, new DialogSurface()), startedComposer, 390, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope scope = startedComposer.endRestartGroup();
        if (scope != null) {
            final float cornerRadiusArg = cornerRadius;
            final float startPaddingArg = startPadding;
            final float endPaddingArg = endPadding;
            final float topPaddingArg = topPadding;
            final float textBottomPaddingArg = textBottomPadding;
            final long indicatorColorArg = indicatorColor;
            final float indicatorSizeArg = indicatorSize;
            final class Recompose extends Lambda implements Function2 {
                Recompose() {
                    super(2);
                }

                public final void recompose(Composer restartComposer, int recomposeChanged) {
                    // Reruns with the resolved values and the original defaults mask. changed | 1
                    // sets bit 0 before updateChangedFlags, and the skip test needs that bit
                    // clear.
                    LoadingDialogKt.LoadingDialog(cornerRadiusArg, startPaddingArg, endPaddingArg, topPaddingArg, textBottomPaddingArg, indicatorColorArg, indicatorSizeArg, restartComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                }

                @Override
                public Object invoke(Object composer, Object changed) {
                    recompose((Composer) composer, ((Number) changed).intValue());
                    return Unit.INSTANCE;
                }
            }
            scope.updateScope(new Recompose());
        }
    }

    /**
     * Nothing here has a default: size uses bits 1 to 3 (mask 14) and color bits 4 to 6 (mask
     * 112). The body is skipped when (dirty & 91) == 18, meaning both are marked unchanged and bit
     * 0 is clear.
     */
    public static final void ProgressIndicatorLoading(final float size, final long color, Composer composer, final int changed) {
        int dirty;
        Composer startedComposer = composer.startRestartGroup(-1946719476);
        if ((changed & 14) == 0) {
            dirty = changed | (startedComposer.changed(size) ? 4 : 2);
        } else {
            dirty = changed;
        }
        if ((changed & 112) == 0) {
            dirty |= startedComposer.changed(color) ? 32 : 16;
        }
        if ((dirty & 91) == 18 && startedComposer.getSkipping()) {
            startedComposer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1946719476, changed, -1, "com.example.core.ui.compose.component.ProgressIndicatorLoading (LoadingDoalog.kt:76)");
            }
            // Endless 0..360 degree rotation
            State angle = InfiniteTransitionKt.animateFloat(InfiniteTransitionKt.rememberInfiniteTransition(null, startedComposer, 0, 1), 0.0f, 360.0f, i_2.d(i_2.e(SpinnerKeyframes.INSTANCE), null, 0L, 6, null), null, startedComposer, d0_2.f | 432 | (c0_2.d << 9), 8);
            // readAngle reads the animated State during composition, so each new angle recomposes
            // this function and rebuilds the modifier. The rotation comes before g_2.f in the
            // chain, so everything after it turns.
            Modifier rotated = RotateKt.rotate(h0_2.q(Modifier.Companion, size), readAngle(angle));
            float borderWidth = androidx.compose.ui.unit.a_2.f(12);
            r1_2.a_2 brushCompanion = r1_2.b;
            // Three gradient stops in order: colorCompanion.h(), the indicator color passed
            // through a2_2.m with 0.1f, and the indicator color itself.
            androidx.compose.ui.graphics.Color[] gradientColors = new androidx.compose.ui.graphics.Color[3];
            a2_2.a_2 colorCompanion = a2_2.b;
            gradientColors[0] = a2_2.i(colorCompanion.h());
            gradientColors[1] = a2_2.i(a2_2.m(color, 0.1f, 0.0f, 0.0f, 0.0f, 14, null));
            gradientColors[2] = a2_2.i(color);
            Modifier bordered = g_2.f(rotated, borderWidth, r1_2.a_2.b(brushCompanion, CollectionsKt.listOf(gradientColors), 0L, 2, null), RoundedCornerShapeKt.getCircleShape());
            float strokeWidth = androidx.compose.ui.unit.a_2.f(1);
            q0_2.a(1.0f, bordered, colorCompanion.h(), strokeWidth, startedComposer, 3462, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope scope = startedComposer.endRestartGroup();
        if (scope != null) {
            final class Recompose extends Lambda implements Function2 {
                Recompose() {
                    super(2);
                }

                public final void recompose(Composer restartComposer, int recomposeChanged) {
                    // Reruns with the same size and color; there is no defaults mask to resend.
                    LoadingDialogKt.ProgressIndicatorLoading(size, color, restartComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                }

                @Override
                public Object invoke(Object composer, Object changed) {
                    recompose((Composer) composer, ((Number) changed).intValue());
                    return Unit.INSTANCE;
                }
            }
            scope.updateScope(new Recompose());
        }
    }

    private static final float readAngle(State state) {
        // The animated value must be a Number; it is unboxed to a float for RotateKt.rotate.
        return ((Number) state.getValue()).floatValue();
    }
}
