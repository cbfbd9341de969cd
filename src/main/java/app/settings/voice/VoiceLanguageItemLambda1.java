/*
 * Provides one shared, stateless composable body that takes a composer and changed flags. It emits
 * a single box-measured layout node holding one text element with a fixed message. The body opens
 * replaceable groups and a reusable node in a fixed order. It then sets the node's measure policy,
 * density, layout direction and view configuration, applies the modifier through a materializer
 * and emits the text. Finally it closes everything in reverse order. VoiceLanguageItemLambdas
 * registers INSTANCE under key 1100442502, which matches the trace key here.
 */
package app.settings.voice;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.w_2;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.ViewConfiguration;
import androidx.compose.ui.unit.Density;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import o0.a2_2;
import o0.c2_2;

import kotlin.jvm.internal.Lambda;

import androidx.compose.ui.unit.LayoutDirection;


import z.i1_2;
import z.q0_2;

final class VoiceLanguageItemLambda1 extends Lambda implements Function2 {
    public static final VoiceLanguageItemLambda1 INSTANCE;

    static {
        VoiceLanguageItemLambda1 voicelanguageitemlambda = new VoiceLanguageItemLambda1();
        INSTANCE = voicelanguageitemlambda;
    }

    VoiceLanguageItemLambda1() {
        super(2);
    }

    public final void invoke(Composer composer, int changed) {
        // Skip when nothing changed and the composer allows skipping
        if ((changed & 0xb) == 2 && composer.getSkipping()) {
            // The mask 0xb keeps bits 0, 1 and 3, and only the value 2 reaches this skip. For
            // example, changed 2 skips, while 3 or 10 recomposes.
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1100442502, changed, -1, "com.example.feature.settings.voice.ComposableSingletons$VoiceLanguageItemKt.lambda-1.<anonymous> (VoiceLanguageItem.kt:43)");
            }
            Modifier.Companion modifierCompanion = Modifier.Companion;
            // ClipKt.clip takes a Shape, so u.f_2.c supplies it, and the clipped modifier becomes
            // the first argument to n.e_2.b.
            Modifier modifier = n.e_2.b(ClipKt.clip(modifierCompanion, u.f_2.c(androidx.compose.ui.unit.a_2.f(16))), c2_2.c(4279548671L), null, 2, null);
            composer.startReplaceableGroup(733328855);
            // Uses top-start alignment with propagateMinConstraints false, remembered so the
            // policy is kept across recompositions while its inputs stay the same.
            MeasurePolicy measurePolicy = BoxKt.rememberBoxMeasurePolicy(Alignment.Companion.getTopStart(), false, composer, 0);
            composer.startReplaceableGroup(-1323940314);
            // These three composition locals are read before the node starts. A change to any of
            // them recomposes this body and the values are written to the node again below.
            Density density = (Density) composer.consume(CompositionLocalsKt.getLocalDensity());
            LayoutDirection layoutDirection = (LayoutDirection) composer.consume(CompositionLocalsKt.getLocalLayoutDirection());
            ViewConfiguration viewConfiguration = (ViewConfiguration) composer.consume(CompositionLocalsKt.getLocalViewConfiguration());
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0 factory = nodeCompanion.getConstructor();
            Function3 materializer = LayoutKt.materializerOf(modifier);
            if (!(composer.getApplier() instanceof Applier)) {
                // Throws unless the applier is an Applier, before any node is opened.
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            // Whether the node is built from factory or reused depends on composer.getInserting(). Either
            // path must sit between D and E.
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            // Reusing stays off only while the four node properties are written, and is switched
            // back on right after.
            composer.disableReusing();
            Composer updaterComposer = i1_2.a(composer);
            i1_2.b(updaterComposer, measurePolicy, nodeCompanion.getSetMeasurePolicy());
            i1_2.b(updaterComposer, density, nodeCompanion.getSetDensity());
            i1_2.b(updaterComposer, layoutDirection, nodeCompanion.getSetLayoutDirection());
            i1_2.b(updaterComposer, viewConfiguration, nodeCompanion.getSetViewConfiguration());
            composer.enableReusing();
            // The materializer applies the modifier after the node is created or reused and before
            // the text child is emitted into it.
            materializer.invoke(q0_2.a(q0_2.b(composer)), composer, Integer.valueOf(0));
            composer.startReplaceableGroup(2058660585);
            androidx.compose.foundation.layout.BoxScopeInstance boxScope = androidx.compose.foundation.layout.BoxScopeInstance.INSTANCE;
            long textColor = a2_2.b.h();
            x.i1_2.c("限時免費，快來啟用！", w_2.i(modifierCompanion, androidx.compose.ui.unit.a_2.f(8)), textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 438, 0, 65528);
            // Closes in reverse of opening: group 2058660585, then the node, then -1323940314,
            // then 733328855. Each start needs its matching end in exactly this order.
            composer.endReplaceableGroup();
            composer.endNode();
            composer.endReplaceableGroup();
            composer.endReplaceableGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    @Override
    public Object invoke(Object object, Object object2) {
        invoke((Composer) object, ((Number) object2).intValue());
        return Unit.INSTANCE;
    }
}
