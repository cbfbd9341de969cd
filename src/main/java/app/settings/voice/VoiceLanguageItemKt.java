/*
 * Draws one list row for a voice language setting with Jetpack Compose. The row is an outer column
 * whose modifier carries the remembered onClick handler. Inside it sits a row with an avatar
 * image, a text column with the name and an optional subtitle, and then either navigation-mode
 * content or a check icon; a cropped image follows the row. Every layout node is emitted by hand
 * in the same order: create or reuse the node, push its properties, apply the modifier, then
 * compose the children. The change bits gathered in dirty decide whether the body is skipped and
 * are forwarded to child calls, and a restart lambda repeats the call when Compose recomposes this
 * row alone.
 */
package app.settings.voice;

import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.f0_2;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.GraphicsLayerJava;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.ViewConfiguration;
import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import n.k_2;

import o0.a2_2;

import resource.ids.DrawableResources;

import androidx.compose.ui.unit.LayoutDirection;
import androidx.compose.ui.unit.TextUnitKt;

import z.i1_2;
import z.q0_2;

import app.resources2.ThemeResources;

public abstract class VoiceLanguageItemKt {
    /**
     * Compose entry point: changed carries the caller's change bits for each parameter, and
     * defaults has one bit per parameter in declaration order, so defaults & 4 marks subtitle as
     * left to its default, which the body then treats as null.
     */
    public static final void voiceLanguageItem(Modifier modifier, String name, String subtitle, int iconRes, boolean isSelected, boolean showSelection, boolean isNavigationMode, Function0 onClick, Composer composer, int changed, int defaults) {
        // dirty gives each parameter a three-bit field starting at bit 1: 2 means the composer saw
        // the same value, 4 a different one, and 6 a defaulted one. A nonzero field already set in
        // changed is kept as the caller's answer, and no comparison runs. Example: a defaulted
        // modifier sets 6 in bits 1 to 3, which reads as 2 under the skip mask, the same as an
        // unchanged value.
        int dirty = changed;
        Intrinsics.checkNotNullParameter(modifier, "modifier");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        // Opens the restart group keyed by this constant; the skip branch and the full body both
        // reach endRestartGroup below, which keeps the group balanced.
        Composer current = composer.startRestartGroup(639542788);
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 14) == 0) {
            dirty = (current.changed(modifier) ? 4 : 2) | changed;
        }
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 112) == 0) {
            dirty |= current.changed(name) ? 32 : 16;
        }
        int subtitleDefault = defaults & 4;
        String shownSubtitle;
        if (subtitleDefault != 0) {
            shownSubtitle = subtitle;
            dirty |= 384;
        } else {
            shownSubtitle = subtitle;
            if ((changed & 896) == 0) {
                dirty |= current.changed(shownSubtitle) ? 256 : 128;
            }
        }
        if ((defaults & 8) != 0) {
            dirty |= 3072;
        } else if ((changed & 7168) == 0) {
            dirty |= current.changed(iconRes) ? 2048 : 1024;
        }
        if ((defaults & 16) != 0) {
            dirty |= 24576;
        } else if ((57344 & changed) == 0) {
            dirty |= current.changed(isSelected) ? 16384 : 8192;
        }
        if ((defaults & 32) != 0) {
            dirty |= 196608;
        } else if ((458752 & changed) == 0) {
            dirty |= current.changed(showSelection) ? 131072 : 65536;
        }
        if ((defaults & 64) != 0) {
            dirty |= 1572864;
        } else if ((3670016 & changed) == 0) {
            dirty |= current.changed(isNavigationMode) ? 1048576 : 524288;
        }
        if ((defaults & 128) != 0) {
            dirty |= 12582912;
        } else if ((29360128 & changed) == 0) {
            // changedInstance compares the lambda by instance, so a caller that passes a fresh
            // lambda each time marks this field as changed and blocks skipping.
            dirty |= current.changedInstance(onClick) ? 8388608 : 4194304;
        }
        // The body is skipped only when every slot reads "same" and current.getSkipping() is true. 4793490
        // is the sum of the per-slot "same" values 2 + 16 + 128 + 1024 + 8192 + 65536 + 524288 +
        // 4194304.
        if ((dirty & 23967451) == 4793490 && current.getSkipping()) {
            // Nothing differs, so the nodes and groups composed earlier are kept as they are.
            current.skipToGroupEnd();
        } else {
            if (subtitleDefault != 0) {
                // A defaulted subtitle becomes null here, which later hides the second text line.
                shownSubtitle = null;
            }
            // The trace start and end calls run only while a trace is recording, and they are
            // paired at the end of this branch.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(639542788, dirty, -1, "com.example.feature.settings.voice.VoiceLanguageItem (VoiceLanguageItem.kt:29)");
            }
            long backgroundColor = ColorResources_androidKt.colorResource(ThemeResources.themeId, current, 0);
            // Fetched up front but invoked only in navigation mode, in place of the check icon.
            Function2 navigationModeContent = VoiceLanguageItemLambdas.INSTANCE.getLambda1();
            Modifier backgroundModifier = n.e_2.b(modifier, backgroundColor, null, 2, null);
            // remember the click handler, recreated only when onClick changes
            current.startReplaceableGroup(1157296644);
            boolean onClickChanged = current.changed(onClick);
            Object clickHandler = current.rememberedValue();
            // The Composer.Companion empty marker means nothing is stored yet, as on the first
            // composition, so a handler must be created.
            if (onClickChanged || clickHandler == Composer.Companion.getEmpty()) {
                final class ClickHandler extends Lambda implements Function0 {
                    ClickHandler() {
                        super(0);
                    }

                    @Override
                    public Object invoke() {
                        handleClick();
                        return Unit.INSTANCE;
                    }

                    public final void handleClick() {
                        // Calls the onClick captured when this handler was built; because the
                        // handler is rebuilt whenever onClick changes, it forwards to the latest
                        // one.
                        onClick.invoke();
                    }
                }
                clickHandler = new ClickHandler();
                current.updateRememberedValue(clickHandler);
            }
            current.endReplaceableGroup();
            // The remembered handler keeps the same instance across recompositions while onClick
            // is unchanged, so the modifier built here is not handed a new handler.
            Modifier modifierClickable = k_2.e(backgroundModifier, false, null, null, (Function0) clickHandler, 7, null);
            // Each layout node repeats one sequence: a measure policy, a group that reads density,
            // layout direction and view configuration, the node start, property updates, and then
            // the materializer that applies the modifier before the content group opens.
            current.startReplaceableGroup(-483455358);
            Arrangement arrangement = Arrangement.INSTANCE;
            Arrangement.Vertical vertical = arrangement.getTop();
            Alignment.Companion alignment = Alignment.Companion;
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(vertical, alignment.getStart(), current, 0);
            current.startReplaceableGroup(-1323940314);
            Density density = (Density) current.consume(CompositionLocalsKt.getLocalDensity());
            LayoutDirection layoutDirection = (LayoutDirection) current.consume(CompositionLocalsKt.getLocalLayoutDirection());
            ViewConfiguration viewConfiguration = (ViewConfiguration) current.consume(CompositionLocalsKt.getLocalViewConfiguration());
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 columnFactory = node.getConstructor();
            Function3 columnMaterializer = LayoutKt.materializerOf(modifierClickable);
            // invalidApplier is called when the current applier is not an Applier, before any node
            // is emitted.
            if (!(current.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            current.startReusableNode();
            // A node is created only while new content is being inserted; on recomposition the
            // existing node in this slot is reused and just updated.
            if (current.getInserting()) {
                current.createNode(columnFactory);
            } else {
                current.useNode();
            }
            current.disableReusing();
            Composer columnUpdater = i1_2.a(current);
            i1_2.b(columnUpdater, columnPolicy, node.getSetMeasurePolicy());
            i1_2.b(columnUpdater, density, node.getSetDensity());
            i1_2.b(columnUpdater, layoutDirection, node.getSetLayoutDirection());
            i1_2.b(columnUpdater, viewConfiguration, node.getSetViewConfiguration());
            current.enableReusing();
            // The modifier is materialized after the node and its properties are set, and before
            // the children are composed in the following group.
            columnMaterializer.invoke(q0_2.a(q0_2.b(current)), current, 0);
            current.startReplaceableGroup(2058660585);
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            Modifier.Companion modifierCompanion = Modifier.Companion;
            Modifier fullWidth = androidx.compose.foundation.layout.h0_2.l(modifierCompanion, 0.0f, 1, null);
            // 8 is converted through a_2.f and used for the row, the avatar and the check icon;
            // the text column gets 0 instead.
            float spacing = 8;
            Modifier rowModifier = androidx.compose.foundation.layout.w_2.i(fullWidth, androidx.compose.ui.unit.a_2.f(spacing));
            Alignment.Vertical centerVertically = alignment.getCenterVertically();
            current.startReplaceableGroup(693286680);
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(arrangement.getStart(), centerVertically, current, 48);
            current.startReplaceableGroup(-1323940314);
            Density rowDensity = (Density) current.consume(CompositionLocalsKt.getLocalDensity());
            LayoutDirection rowLayoutDirection = (LayoutDirection) current.consume(CompositionLocalsKt.getLocalLayoutDirection());
            ViewConfiguration rowViewConfiguration = (ViewConfiguration) current.consume(CompositionLocalsKt.getLocalViewConfiguration());
            Function0 rowFactory = node.getConstructor();
            Function3 rowMaterializer = LayoutKt.materializerOf(rowModifier);
            if (!(current.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            current.startReusableNode();
            if (current.getInserting()) {
                current.createNode(rowFactory);
            } else {
                current.useNode();
            }
            current.disableReusing();
            Composer rowUpdater = i1_2.a(current);
            i1_2.b(rowUpdater, rowPolicy, node.getSetMeasurePolicy());
            i1_2.b(rowUpdater, rowDensity, node.getSetDensity());
            i1_2.b(rowUpdater, rowLayoutDirection, node.getSetLayoutDirection());
            i1_2.b(rowUpdater, rowViewConfiguration, node.getSetViewConfiguration());
            current.enableReusing();
            rowMaterializer.invoke(q0_2.a(q0_2.b(current)), current, 0);
            current.startReplaceableGroup(2058660585);
            RowScope rowScope = RowScopeInstance.INSTANCE;
            // (dirty >> 9) & 14 moves the iconRes field (bits 10 to 12) down to the first field,
            // so painterResource reuses this call's comparison: 2048 becomes 4 (changed), 1024
            // becomes 2 (same) and 3072 becomes 6.
            ImageKt.Image(PainterResources_androidKt.painterResource(iconRes, current, (dirty >> 9) & 14), "Tts Avatar", rowScope.align(androidx.compose.foundation.layout.w_2.i(modifierCompanion, androidx.compose.ui.unit.a_2.f(spacing)), alignment.getCenterVertically()), null, null, 0.0f, null, current, 56, 120);
            Modifier textColumnModifier = androidx.compose.foundation.layout.w_2.i(rowScope.align(f0_2.a(rowScope, modifierCompanion, 1.0f, false, 2, null), alignment.getCenterVertically()), androidx.compose.ui.unit.a_2.f(0));
            current.startReplaceableGroup(-483455358);
            MeasurePolicy textColumnPolicy = ColumnKt.columnMeasurePolicy(arrangement.getTop(), alignment.getStart(), current, 0);
            current.startReplaceableGroup(-1323940314);
            Density textColumnDensity = (Density) current.consume(CompositionLocalsKt.getLocalDensity());
            LayoutDirection textColumnLayoutDirection = (LayoutDirection) current.consume(CompositionLocalsKt.getLocalLayoutDirection());
            ViewConfiguration textColumnViewConfiguration = (ViewConfiguration) current.consume(CompositionLocalsKt.getLocalViewConfiguration());
            Function0 textColumnFactory = node.getConstructor();
            Function3 textColumnMaterializer = LayoutKt.materializerOf(textColumnModifier);
            if (!(current.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            current.startReusableNode();
            if (current.getInserting()) {
                current.createNode(textColumnFactory);
            } else {
                current.useNode();
            }
            current.disableReusing();
            Composer textColumnUpdater = i1_2.a(current);
            i1_2.b(textColumnUpdater, textColumnPolicy, node.getSetMeasurePolicy());
            i1_2.b(textColumnUpdater, textColumnDensity, node.getSetDensity());
            i1_2.b(textColumnUpdater, textColumnLayoutDirection, node.getSetLayoutDirection());
            i1_2.b(textColumnUpdater, textColumnViewConfiguration, node.getSetViewConfiguration());
            current.enableReusing();
            textColumnMaterializer.invoke(q0_2.a(q0_2.b(current)), current, 0);
            current.startReplaceableGroup(2058660585);
            a2_2.a_2 colors = a2_2.b;
            // The same shift for name: its field at bits 4 to 6 moves down by 3, so 32 becomes 4
            // and 16 becomes 2; 384 is ORed in as given.
            x.i1_2.c(name, null, colors.h(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, current, ((dirty >> 3) & 14) | 384, 0, 65530);
            // The subtitle text sits in its own replaceable group, so showing or hiding it does
            // not shift the slots used by later calls.
            current.startReplaceableGroup(-305798961);
            // The subtitle appears only when showSelection is true and a subtitle exists; a
            // defaulted subtitle is null and so is never drawn.
            if (showSelection && shownSubtitle != null) {
                x.i1_2.c(shownSubtitle, null, colors.d(), TextUnitKt.getSp(13), null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, current, 3456, 0, 65522);
                kotlin.Unit unit = Unit.INSTANCE;
            }
            // Closes in reverse order of opening: the subtitle group, the text column's content
            // group, its node, its locals group and its column group.
            current.endReplaceableGroup();
            current.endReplaceableGroup();
            current.endNode();
            current.endReplaceableGroup();
            current.endReplaceableGroup();
            // Each branch has its own group key, so switching isNavigationMode swaps the trailing
            // content instead of reusing the other branch's slots.
            if (isNavigationMode) {
                current.startReplaceableGroup(-305798620);
                navigationModeContent.invoke(current, 6);
                current.endReplaceableGroup();
            } else {
                current.startReplaceableGroup(-305798567);
                // The check icon is composed whether or not the row is selected; only this value
                // passed to GraphicsLayerJava.e differs, 1.0 when selected and 0.0 otherwise.
                float checkAlpha = isSelected ? 1.0f : 0.0f;
                ImageKt.Image(PainterResources_androidKt.painterResource(DrawableResources.checkIcon, current, 0), "Tts Check Icon", GraphicsLayerJava.e(rowScope.align(androidx.compose.foundation.layout.w_2.i(modifierCompanion, androidx.compose.ui.unit.a_2.f(spacing)), alignment.getCenterVertically()), 0.0f, 0.0f, checkAlpha, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0L, null, false, null, 0L, 0L, 0, 131067, null), null, null, 0.0f, null, current, 56, 120);
                current.endReplaceableGroup();
            }
            // Closes the row's content group, the row node, its locals group and the row group
            // opened before the row measure policy.
            current.endReplaceableGroup();
            current.endNode();
            current.endReplaceableGroup();
            current.endReplaceableGroup();
            // Composed after the row inside the top-arranged outer column, so it is placed below
            // the row; ContentScale crop fills its bounds with the drawable.
            ImageKt.Image(PainterResources_androidKt.painterResource(DrawableResources.diverIcon, current, 0), "diver", androidx.compose.foundation.layout.h0_2.l(modifierCompanion, 0.0f, 1, null), null, ContentScale.Companion.getCrop(), 0.0f, null, current, 25016, 104);
            // Closes the outer column the same way, balancing the groups opened for it.
            current.endReplaceableGroup();
            current.endNode();
            current.endReplaceableGroup();
            current.endReplaceableGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // endRestartGroup returns a scope only when this call may need recomposing; the lambda set
        // on that scope repeats the call with the same arguments.
        ScopeUpdateScope scope = current.endRestartGroup();
        if (scope != null) {
            final String capturedSubtitle = shownSubtitle;
            final class Recompose extends Lambda implements Function2 {
                Recompose() {
                    super(2);
                }

                public final void recompose(Composer recomposer, int force) {
                    // changed | 1 is passed through updateChangedFlags and defaults is passed
                    // unchanged, so a defaulted subtitle stays defaulted on restart.
                    VoiceLanguageItemKt.voiceLanguageItem(modifier, name, capturedSubtitle, iconRes, isSelected, showSelection, isNavigationMode, onClick, recomposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                }

                @Override
                public Object invoke(Object composerArg, Object forceArg) {
                    recompose((Composer) composerArg, ((Number) forceArg).intValue());
                    return Unit.INSTANCE;
                }
            }
            scope.updateScope(new Recompose());
        }
    }
}
