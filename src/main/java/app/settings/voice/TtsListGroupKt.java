/*
 * Composes the voice picker: a column holding one lazy list in which Mandarin, Taiwanese and
 * English TTS entries appear in that order, each block preceded by a TtsListGroupLambdas entry.
 * Every row compares its model id with the shared selectedModelId and reports clicks through the
 * shared onModelClick. The function opens nested composer groups and a layout node, fills the list
 * through ListContent, and closes them in reverse order. It then registers Restart so the composer
 * can rerun it with the same arguments.
 */
package app.settings.voice;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.ViewConfiguration;
import androidx.compose.ui.unit.Density;

import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.compose.ui.unit.LayoutDirection;

import z.i1_2;
import z.q0_2;

public abstract class TtsListGroupKt {
    /**
     * Requires a non-null modifier, all three lists and onModelClick, as checked below.
     * selectedModelId may be null, which leaves every row unselected. changed carries the caller's
     * recomposition flags and is reused by the list content and by Restart.
     */
    public static final void TtsListGroup(Modifier modifier, List mandarinTtsList, List taiwaneseTtsList, List englishTtsList,
            String selectedModelId, Function1 onModelClick, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter(modifier, "modifier");
        Intrinsics.checkNotNullParameter(mandarinTtsList, "mandarinTtsList");
        Intrinsics.checkNotNullParameter(taiwaneseTtsList, "taiwaneseTtsList");
        Intrinsics.checkNotNullParameter(englishTtsList, "englishTtsList");
        Intrinsics.checkNotNullParameter(onModelClick, "onModelClick");
        // Opens the restart group that endRestartGroup closes at the end. Every group and node
        // opened in between must be closed before it, in reverse order, or the composer's
        // bookkeeping falls out of step.
        Composer restartComposer = composer.startRestartGroup(583243631);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(583243631, changed, -1,
                    "com.tortafen.feature.settings.voice.TtsListGroup (TtsListGroup.kt:16)");
        }
        // Column layout as inlined by the Compose compiler
        restartComposer.startReplaceableGroup(-483455358);
        // The column itself takes the empty modifier; the caller's modifier goes to the LazyColumn
        // instead.
        Modifier.Companion columnModifier = Modifier.Companion;
        MeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), restartComposer, 0);
        restartComposer.startReplaceableGroup(-1323940314);
        // These three values are read from composition locals so the node set up below matches the
        // current density, layout direction and view configuration.
        Density density = (Density) restartComposer.consume(CompositionLocalsKt.getLocalDensity());
        LayoutDirection layoutDirection = (LayoutDirection) restartComposer.consume(CompositionLocalsKt.getLocalLayoutDirection());
        ViewConfiguration viewConfiguration = (ViewConfiguration) restartComposer.consume(CompositionLocalsKt.getLocalViewConfiguration());
        ComposeUiNode.Companion node = ComposeUiNode.Companion;
        Function0 constructor = node.getConstructor();
        Function3 materializer = LayoutKt.materializerOf(columnModifier);
        // Fails through invalidApplier when the composer's applier is not an Applier.
        if (!(restartComposer.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
        }
        restartComposer.startReusableNode();
        // On first composition a new layout node is built from the constructor; on later passes
        // the existing node is reused.
        if (restartComposer.getInserting()) {
            restartComposer.createNode(constructor);
        } else {
            restartComposer.useNode();
        }
        restartComposer.disableReusing();
        // The measure policy and the three locals are paired with the node's matching setters
        // between disableReusing and enableReusing.
        Composer updater = i1_2.a(restartComposer);
        i1_2.b(updater, measurePolicy, node.getSetMeasurePolicy());
        i1_2.b(updater, density, node.getSetDensity());
        i1_2.b(updater, layoutDirection, node.getSetLayoutDirection());
        i1_2.b(updater, viewConfiguration, node.getSetViewConfiguration());
        restartComposer.enableReusing();
        materializer.invoke(q0_2.a(q0_2.b(restartComposer)), restartComposer, 0);
        restartComposer.startReplaceableGroup(2058660585);
        ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;

        // Each language gets a header item followed by its TTS entries
        final class ListContent extends Lambda implements Function1 {
            ListContent() {
                super(1);
            }

            /**
             * Reads the enclosing method's parameters directly, so each pass of TtsListGroup
             * builds a ListContent bound to that pass's lists, selected id and callback. An empty
             * list adds no rows, but the call before it still runs.
             */
            public final void fill(LazyListScope $this$LazyColumn) {
                Intrinsics.checkNotNullParameter($this$LazyColumn, "$this$LazyColumn");
                TtsListGroupLambdas singletons = TtsListGroupLambdas.INSTANCE;
                // The three calls like this differ only in which TtsListGroupLambdas entry they
                // pass, and each one precedes its language's items call.
                androidx.compose.foundation.lazy.a_2.a($this$LazyColumn, null, null, singletons.getLambda1(), 3, null);
                List mandarinItems = mandarinTtsList;
                String mandarinSelectedId = selectedModelId;
                Function1 mandarinClick = onModelClick;
                int mandarinChanged = changed;
                MandarinNoKey mandarinContentType = MandarinNoKey.INSTANCE;
                // Adds one row per Mandarin entry with a null key, so rows are identified by
                // position. MandarinIndexMapper is passed as the content type function, and
                // MandarinItemContent, wrapped as a composable lambda, draws each row.
                $this$LazyColumn.items(mandarinItems.size(), null, new MandarinIndexMapper(mandarinContentType, mandarinItems),
                        (Function4) ComposableLambdaKt.composableLambdaInstance(-632812321, true,
                                new MandarinItemContent(mandarinItems, mandarinSelectedId, mandarinClick, mandarinChanged)));
                androidx.compose.foundation.lazy.a_2.a($this$LazyColumn, null, null, singletons.getLambda2(), 3, null);
                List taiwaneseItems = taiwaneseTtsList;
                String taiwaneseSelectedId = selectedModelId;
                Function1 taiwaneseClick = onModelClick;
                int taiwaneseChanged = changed;
                TaiwaneseNoKey taiwaneseContentType = TaiwaneseNoKey.INSTANCE;
                // Same pattern for Taiwanese, with its own mapper, content and click classes.
                $this$LazyColumn.items(taiwaneseItems.size(), null, new TaiwaneseIndexMapper(taiwaneseContentType, taiwaneseItems),
                        (Function4) ComposableLambdaKt.composableLambdaInstance(-632812321, true,
                                new TaiwaneseItemContent(taiwaneseItems, taiwaneseSelectedId, taiwaneseClick, taiwaneseChanged)));
                androidx.compose.foundation.lazy.a_2.a($this$LazyColumn, null, null, singletons.getLambda3(), 3, null);
                List englishItems = englishTtsList;
                String englishSelectedId = selectedModelId;
                Function1 englishClick = onModelClick;
                int englishChanged = changed;
                EnglishNoKey englishContentType = EnglishNoKey.INSTANCE;
                $this$LazyColumn.items(englishItems.size(), null, new EnglishIndexMapper(englishContentType, englishItems),
                        (Function4) ComposableLambdaKt.composableLambdaInstance(-632812321, true,
                                new EnglishItemContent(englishItems, englishSelectedId, englishClick, englishChanged)));
            }

            @Override
            public Object invoke(Object o) {
                fill((LazyListScope) o);
                return Unit.INSTANCE;
            }
        }
        // The caller's modifier is applied here. Only the changed bits masked by 0xe are
        // forwarded, and a new ListContent is created on each pass.
        LazyDslKt.LazyColumn(modifier, null, null, false, null, null, null, false, new ListContent(), restartComposer, changed & 0xe, 254);
        // Closes the groups and the node in reverse of their opening order.
        restartComposer.endReplaceableGroup();
        restartComposer.endNode();
        restartComposer.endReplaceableGroup();
        restartComposer.endReplaceableGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            // Re-invokes this composable when the scope is recomposed
            final class Restart extends Lambda implements Function2 {
                Restart() {
                    super(2);
                }

                /**
                 * Calls TtsListGroup again with the same captured arguments and the composer
                 * handed in. The force argument is not used; the flags are rebuilt from changed
                 * with its lowest bit set.
                 */
                public final void recompose(Composer nextComposer, int force) {
                    TtsListGroupKt.TtsListGroup(modifier, mandarinTtsList, taiwaneseTtsList, englishTtsList, selectedModelId,
                            onModelClick, nextComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                }

                @Override
                public Object invoke(Object o, Object o1) {
                    recompose((Composer) o, ((Number) o1).intValue());
                    return Unit.INSTANCE;
                }
            }
            scope.updateScope(new Restart());
        }
    }
}
