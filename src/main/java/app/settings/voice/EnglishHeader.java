/*
 * Supplies one shared, stateless composable body that emits a single text element labelled 英語
 * inside a lazy-list item scope, using the style from ColorTokens.secondaryStyle(). The typed
 * invoke does the work. The Object-typed invoke unboxes its arguments and forwards them, so the
 * body fits any Function3 caller. TtsListGroupLambdas wraps INSTANCE under key -550109007, the
 * same key this body passes to traceEventStart.
 */
package app.settings.voice;

import androidx.compose.foundation.layout.w_2;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import style.ColorTokens;

import kotlin.Unit;

import androidx.compose.ui.text.TextStyle;
import i1.d0_2;

import kotlin.jvm.functions.Function3;

import o0.a2_2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import x.i1_2;

/**
 * Renders one fixed label as a lazy-list item. It is identical to MandarinHeader apart from
 * its label string and key.
 */
final class EnglishHeader extends Lambda implements Function3 {
    public static final EnglishHeader INSTANCE;

    static {
        EnglishHeader ttslistgrouplambda = new EnglishHeader();
        INSTANCE = ttslistgrouplambda;
    }

    EnglishHeader() {
        // Arity 3 matches the three Function3 parameters.
        super(3);
    }

    public final void invoke(LazyItemScope $this$item, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter($this$item, "$this$item");
        // Skip when nothing changed and the composer allows skipping
        if ((changed & 0x51) == 16 && composer.getSkipping()) {
            // Reached only when changed & 0x51 equals 16. For example, changed 16 skips here,
            // while 17 (bit 0 set) or 80 (bit 6 set) falls through and emits the text again.
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-550109007, changed, -1, "com.example.feature.settings.voice.ComposableSingletons$TtsListGroupKt.lambda-3.<anonymous> (TtsListGroup.kt:78)");
            }
            Modifier modifier = w_2.i(Modifier.Companion, androidx.compose.ui.unit.a_2.f(8));
            TextStyle textStyle = ColorTokens.INSTANCE.secondaryStyle();
            i1_2.c("英語", modifier, a2_2.b.d(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, textStyle, composer, 438, 0, 32760);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    @Override
    public Object invoke(Object object, Object object2, Object object3) {
        // The flag is unboxed through Number, so any boxed numeric type is accepted. Unit.INSTANCE
        // is returned because Function3 must yield an object.
        invoke((LazyItemScope) object, (Composer) object2, ((Number) object3).intValue());
        return Unit.INSTANCE;
    }
}
