/*
 * Wraps composable content so that it sees the surrounding screen density but a font scale of 1.
 * It reads the current LocalDensity, remembers a new Density built from that pixel density with
 * font scale 1, and provides it as LocalDensity around a composable lambda that invokes the
 * caller's content. The body sits in a restart group. When the content instance is unchanged and
 * the composer is skipping, the whole body is skipped. After the group ends, a restart lambda is
 * registered that calls UnscaledFontProvider again with the same content.
 */
package dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.unit.Density;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.compose.runtime.ProvidedValue;
import androidx.compose.ui.unit.DensityKt;
import z.l_2;

public abstract class UnscaledFontProviderKt {
    /**
     * Renders {@code content} with the current screen density but a font scale of 1,
     * so text is not affected by the system font size setting.
     */
    public static final void UnscaledFontProvider(Function2 content, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter(content, "content");
        Composer restartComposer = composer.startRestartGroup(-2049932265);
        int dirty;
        // Bits 0xe of changed carry the content parameter's state. When the caller left them 0,
        // the instance is compared here, giving 4 for a new instance and 2 for the same one.
        if ((changed & 0xe) == 0) {
            dirty = (restartComposer.changedInstance(content) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // The body is skipped only when the content bits say unchanged and bits 1 and 8 are clear.
        // With changed 0 and the same content, dirty is 2 and 2 & 0xb is 2, so it skips; a new
        // content gives 4 & 0xb, which is 0, so the body runs.
        if ((dirty & 0xb) == 2 && restartComposer.getSkipping()) {
            restartComposer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2049932265, dirty, -1,
                        "com.tortafen.core.ui.compose.component.UnscaledFontProvider (UnscaledFontProvider.kt:9)");
            }
            Density density = (Density) restartComposer.consume(CompositionLocalsKt.getLocalDensity());
            // Remember a density with the same pixel density and a font scale of 1.
            restartComposer.startReplaceableGroup(-492369756);
            // Only the pixel density is a key, so a change of the outer font scale alone keeps the
            // remembered value. With density 2.75 and font scale 1.3, the result is Density(2.75,
            // 1.0).
            boolean densityChanged = restartComposer.changed(density.getDensity());
            Object remembered = restartComposer.rememberedValue();
            if (densityChanged || remembered == Composer.Companion.getEmpty()) {
                remembered = DensityKt.Density(density.getDensity(), 1.0F);
                restartComposer.updateRememberedValue(remembered);
            }
            restartComposer.endReplaceableGroup();
            Density unscaledDensity = (Density) remembered;
            // The inner lambda forwards only the content bits of the outer dirty value
            // (contentChanged & 0xe) to content, not the flags the lambda itself is invoked with.
            int contentChanged = dirty;
            final class ContentLambda extends Lambda implements Function2 {
                ContentLambda() {
                    super(2);
                }

                public final void invoke(Composer innerComposer, int innerChanged) {
                    // Same skip test as the outer body, applied to the flags passed to this
                    // lambda.
                    if ((innerChanged & 0xb) == 2 && innerComposer.getSkipping()) {
                        innerComposer.skipToGroupEnd();
                    } else {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-1297991465, innerChanged, -1,
                                    "com.tortafen.core.ui.compose.component.UnscaledFontProvider.<anonymous> (UnscaledFontProvider.kt:20)");
                        }
                        content.invoke(innerComposer, contentChanged & 0xe);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    }
                }

                @Override
                public Object invoke(Object composerArg, Object changedArg) {
                    invoke((Composer) composerArg, ((Number) changedArg).intValue());
                    return Unit.INSTANCE;
                }
            }
            // The key -1297991465 given to ComposableLambdaKt.composableLambda must match the key the lambda traces with.
            l_2.a(new ProvidedValue[]{CompositionLocalsKt.getLocalDensity().provides(unscaledDensity)},
                    (Function2) ComposableLambdaKt.composableLambda(restartComposer, -1297991465, true, new ContentLambda()), restartComposer, 56);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // endRestartGroup may return null, and then no restart lambda is registered.
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            // Re-invokes this composable when its scope is recomposed.
            final class RestartLambda extends Lambda implements Function2 {
                RestartLambda() {
                    super(2);
                }

                public final void invoke(Composer innerComposer, int innerChanged) {
                    // Passes the original changed flags with bit 1 added, run through
                    // updateChangedFlags; the innerChanged argument is not used.
                    UnscaledFontProviderKt.UnscaledFontProvider(content, innerComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                }

                @Override
                public Object invoke(Object composerArg, Object changedArg) {
                    invoke((Composer) composerArg, ((Number) changedArg).intValue());
                    return Unit.INSTANCE;
                }
            }
            scope.updateScope(new RestartLambda());
        }
    }
}
