/*
 * Composable body of the loading dialog: a centered column holding the spinning indicator, a
 * spacer and a fixed message. LoadingDialog builds it with its resolved values and flags and hands
 * it to e1_2.c through composableLambda. render opens the column's groups, creates or reuses its
 * layout node, sets the node's values, and emits the three children in order. Then it closes every
 * group it opened, in reverse.
 */
package dialog;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.layout.h0_2;
import androidx.compose.foundation.layout.w_2;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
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
import kotlin.jvm.internal.Lambda;

import androidx.compose.ui.unit.LayoutDirection;

import theme.AppTextStyles;

import z.i1_2;
import z.q0_2;

final class LoadingContent extends Lambda implements Function2 {
    final float start;
    final float top;
    final float end;
    final float size;
    final long color;
    /**
     * Holds LoadingDialog's resolved flags; only its indicatorColor and indicatorSize groups are
     * read, to pass on to ProgressIndicatorLoading.
     */
    final int dirtyBits;
    final float textBottom;

    /**
     * The argument order differs from LoadingDialog's parameter order: start, top, end, size,
     * color, flags, then textBottom last. Callers must match this constructor, not LoadingDialog's
     * signature.
     */
    LoadingContent(float start, float top, float end, float size, long color, int dirtyBits, float textBottom) {
        super(2);
        this.start = start;
        this.top = top;
        this.end = end;
        this.size = size;
        this.color = color;
        this.dirtyBits = dirtyBits;
        this.textBottom = textBottom;
    }

    public final void render(Composer composer, int contentChanged) {
        // If, of bits 1, 2 and 8, only 2 is set and the composer is skipping, the lambda's inputs
        // are unchanged and the whole body is skipped.
        if ((contentChanged & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1751909025, contentChanged, -1, "com.example.core.ui.compose.component.LoadingDialog.<anonymous>.<anonymous> (LoadingDoalog.kt:43)");
        }
        Modifier padded = w_2.m(Modifier.Companion, this.start, this.top, this.end, 0.0f, 8, null);
        Arrangement.HorizontalOrVertical vertical = Arrangement.INSTANCE.getCenter();
        Alignment.Horizontal horizontal = Alignment.Companion.getCenterHorizontally();
        composer.startReplaceableGroup(-483455358);
        // The column measure policy uses center vertical arrangement and center horizontal
        // alignment, so the three children stack top to bottom, centered on both axes.
        MeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(vertical, horizontal, composer, 54);
        composer.startReplaceableGroup(-1323940314);
        // Density, layout direction and view configuration are read here so they can be set on the
        // node below.
        Density density = (Density) composer.consume(CompositionLocalsKt.getLocalDensity());
        LayoutDirection layoutDirection = (LayoutDirection) composer.consume(CompositionLocalsKt.getLocalLayoutDirection());
        ViewConfiguration viewConfiguration = (ViewConfiguration) composer.consume(CompositionLocalsKt.getLocalViewConfiguration());
        ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
        Function0 nodeFactory = nodeCompanion.getConstructor();
        Function3 skippableUpdate = LayoutKt.materializerOf(padded);
        if (!(composer.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
        }
        // A node is created on first insertion and reused later. Reusing is switched off while the
        // four values are set through i1_2 with ComposeUiNode's matching setters, then switched
        // back on.
        composer.startReusableNode();
        if (composer.getInserting()) {
            composer.createNode(nodeFactory);
        } else {
            composer.useNode();
        }
        composer.disableReusing();
        Composer updater = i1_2.a(composer);
        i1_2.b(updater, measurePolicy, nodeCompanion.getSetMeasurePolicy());
        i1_2.b(updater, density, nodeCompanion.getSetDensity());
        i1_2.b(updater, layoutDirection, nodeCompanion.getSetLayoutDirection());
        i1_2.b(updater, viewConfiguration, nodeCompanion.getSetViewConfiguration());
        composer.enableReusing();
        skippableUpdate.invoke(q0_2.a(q0_2.b(composer)), composer, 0);
        composer.startReplaceableGroup(2058660585);
        androidx.compose.foundation.layout.ColumnScopeInstance columnScope = androidx.compose.foundation.layout.ColumnScopeInstance.INSTANCE;
        // Moves indicatorSize's group (bits 19 to 21, 524288 when unchanged) to bits 1 to 3, and
        // indicatorColor's group (bits 16 to 18, 65536) to bits 4 to 6. These are
        // ProgressIndicatorLoading's size and color slots: both unchanged gives 2 | 16 = 18, the
        // value its skip test expects.
        LoadingDialogKt.ProgressIndicatorLoading(this.size, this.color, composer, (this.dirtyBits >> 18) & 14 | (this.dirtyBits >> 12) & 112);
        SpacerKt.Spacer(h0_2.m(Modifier.Companion, androidx.compose.ui.unit.a_2.f(32)), composer, 6);
        // The message is a fixed literal; textBottom is the only caller value used for its
        // modifier.
        x.i1_2.c("資料處理中，請稍後", w_2.m(Modifier.Companion, 0.0f, 0.0f, 0.0f, this.textBottom, 7, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, AppTextStyles.INSTANCE.getMessageStyle(), composer, 6, 196608, 32764);
        // These ends close, in reverse, the groups opened with keys 2058660585, the node,
        // -1323940314 and -483455358. Dropping or reordering one leaves the composer's group stack
        // unbalanced.
        composer.endReplaceableGroup();
        composer.endNode();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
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
