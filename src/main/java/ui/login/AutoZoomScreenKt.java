/*
 * Draws the auto zoom settings screen with Jetpack Compose, in a portrait form (a column) and a
 * landscape form (a row holding a nested column). Both forms read NaviForAutoZoomUiState from the
 * view model's StateFlow and pass its type to AutoZoomRadioGroup. They also pass a callback that
 * sends the chosen AutoZoomEnum to AutoZoomViewModel.setAutoZoomType, which updates the flow and
 * so brings the screen back with the new selection. AutoZoomRadioGroup shows three options (by
 * speed, by guide, off) and marks the one equal to the current type. Each composable opens a
 * restart group and, on closing it, registers a block that calls it again for recomposition.
 */
package ui.login;

import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.f0_2;
import androidx.compose.foundation.layout.h0_2;
import androidx.compose.foundation.layout.k_2;
import androidx.compose.foundation.layout.w_2;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.ViewConfiguration;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.Density;

import compose.ComposeUtilityKt;
import app.res.DimenIds;
import app.res.ResDrawable;
import app.res.StringIds;

import com.tortafen.enums.AutoZoomEnum;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.flow.StateFlow;

import o0.a2_2;

import ui.settings.SelectedSettingField;

import z.i1_2;
import z.q0_2;

public abstract class AutoZoomScreenKt {
    /**
     * Portrait layout: a column with the image on top, then the description text, then the radio
     * group. Bit 0 of defaults marks the view model argument as omitted, and the screen then runs
     * with a null view model.
     */
    public static final void AutoZoomScreen(AutoZoomViewModel autoZoomViewModel, Composer composer, int changed, int defaults) {
        Composer startedComposer = composer.startRestartGroup(-1630851355);
        int viewModelDefault = defaults & 1;
        AutoZoomViewModel resolvedViewModel;
        // The first branch is taken only when bit 0 of defaults is set, bits 0 and 3 of changed
        // are clear, and startedComposer.getSkipping() is true. Bit 1 is forced on, so changed = 0 gives 2 & 0xb =
        // 2 and can take the branch; changed = 1 gives 3 and cannot.
        if (viewModelDefault == 1 && ((viewModelDefault != 0 ? changed | 2 : changed) & 0xb) == 2 && startedComposer.getSkipping()) {
            startedComposer.skipToGroupEnd();
            resolvedViewModel = autoZoomViewModel;
        } else {
            // With defaults = 1 the passed view model is dropped even if it is non-null, so the
            // state, the selected type and the select callback all end up empty; with defaults = 0
            // the argument is used as given.
            if (viewModelDefault != 0) {
                resolvedViewModel = null;
            } else {
                resolvedViewModel = autoZoomViewModel;
            }
            // Trace events are emitted only while tracing is active, and this start is matched by
            // the end just before the restart group closes.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1630851355, changed, -1, "com.tortafen.ui.settings.viewmodel.AutoZoomScreen (AutoZoomScreen.kt:26)");
            }
            StateFlow flow;
            if (resolvedViewModel != null) {
                flow = resolvedViewModel.getState();
            } else {
                flow = null;
            }
            // Collection gets its own replaceable group because it only happens when a flow
            // exists, which keeps the slots used by the layout below in the same place whether or
            // not collectAsState ran.
            startedComposer.startReplaceableGroup(2118926143);
            State state;
            if (flow == null) {
                state = null;
            } else {
                // The State follows the flow's latest value, and reading it later in this function
                // ties the composition to it, so a new value in the flow recomposes the screen.
                state = SnapshotStateKt.collectAsState(flow, null, startedComposer, 8, 1);
            }
            startedComposer.endReplaceableGroup();
            Modifier.Companion modifierCompanion = Modifier.Companion;
            Modifier modifier = h0_2.l(modifierCompanion, 0.0F, 1, null);
            startedComposer.startReplaceableGroup(-483455358);
            // The column stacks its children from the top and aligns them to the start edge.
            MeasurePolicy policy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(),
                    startedComposer, 0);
            startedComposer.startReplaceableGroup(-1323940314);
            // Density, layout direction and view configuration are read from composition locals so
            // they can be written onto the layout node below.
            Density density = (Density) startedComposer.consume(CompositionLocalsKt.getLocalDensity());
            androidx.compose.ui.unit.LayoutDirection layoutDirection = (androidx.compose.ui.unit.LayoutDirection) startedComposer.consume(CompositionLocalsKt.getLocalLayoutDirection());
            ViewConfiguration viewConfiguration = (ViewConfiguration) startedComposer.consume(CompositionLocalsKt.getLocalViewConfiguration());
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 constructor = node.getConstructor();
            Function3 materializer = LayoutKt.materializerOf(modifier);
            // When the applier is not an Applier, invalidApplier is called before any node work
            // starts.
            if (!(startedComposer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            startedComposer.startReusableNode();
            // On the first composition a new layout node is created from the constructor; on later
            // passes the node already in the tree is reused.
            if (startedComposer.getInserting()) {
                startedComposer.createNode(constructor);
            } else {
                startedComposer.useNode();
            }
            // Reusing is switched off while the measure policy and the three composition-local
            // values are written to the node, then switched back on.
            startedComposer.disableReusing();
            Composer updater = i1_2.a(startedComposer);
            i1_2.b(updater, policy, node.getSetMeasurePolicy());
            i1_2.b(updater, density, node.getSetDensity());
            i1_2.b(updater, layoutDirection, node.getSetLayoutDirection());
            i1_2.b(updater, viewConfiguration, node.getSetViewConfiguration());
            startedComposer.enableReusing();
            // Runs the materializer built from the column's modifier against the node just set up.
            materializer.invoke(q0_2.a(q0_2.b(startedComposer)), startedComposer, 0);
            startedComposer.startReplaceableGroup(2058660585);
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            // The image gets 0.8F and the radio group below gets 1.0F, each passed together with
            // the column scope. The image is drawn with ContentScale FillBounds, so it is
            // stretched to whatever bounds it receives.
            Modifier imageModifier = k_2.a(columnScope, h0_2.l(modifierCompanion, 0.0F, 1, null), 0.8F, false, 2, null);
            ImageKt.Image(PainterResources_androidKt.painterResource(ResDrawable.autoZoomImage, startedComposer, 0), "Auto Zoom Image", imageModifier, null,
                    ContentScale.Companion.getFillBounds(), 0.0F, null, startedComposer, 24632, 104);
            String description = StringResources_androidKt.stringResource(StringIds.autoZoomDescription, startedComposer, 0);
            long textColor = a2_2.b.h();
            // The text is padded with 18 at the start and 12 on the top, end and bottom, each
            // value passed through androidx.compose.ui.unit.a_2.f.
            float paddingStart = androidx.compose.ui.unit.a_2.f(18);
            float padding = 12;
            float paddingEnd = androidx.compose.ui.unit.a_2.f(padding);
            float paddingBottom = androidx.compose.ui.unit.a_2.f(padding);
            Modifier textModifier = w_2.l(modifierCompanion, paddingStart, androidx.compose.ui.unit.a_2.f(padding), paddingEnd,
                    paddingBottom);
            // The text size comes from the DimenIds.Slot_E dimension resource rather than from a
            // literal.
            long fontDimensionResource = ComposeUtilityKt.fontDimensionResource(DimenIds.Slot_E, startedComposer, 0);
            x.i1_2.c(description, textModifier, textColor, fontDimensionResource, null, null, null, 0L, null, null, 0L,
                    0, false, 0, null, null, startedComposer, 384, 0, 65520);
            Modifier groupModifier = k_2.a(columnScope, modifierCompanion, 1.0F, false, 2, null);
            NaviForAutoZoomUiState value;
            AutoZoomEnum autoZoomEnum;
            // The selected type is null when there is no state to read, and AutoZoomRadioGroup
            // then marks none of its three options.
            if (state != null && (value = (NaviForAutoZoomUiState) state.getValue()) != null) {
                autoZoomEnum = value.getType();
            } else {
                autoZoomEnum = null;
            }
            // Copied to an effectively final local so the local class below can capture it.
            AutoZoomViewModel targetViewModel = resolvedViewModel;
            // Forwards the selected option to the view model, if there is one.
            final class ScreenSelect extends Lambda implements Function1 {
                ScreenSelect() {
                    super(1);
                }

                /**
                 * Each of the radio group's three actions passes a non-null constant, so this
                 * check holds for every call the group makes.
                 */
                public final void select(AutoZoomEnum it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    AutoZoomViewModel viewModel = targetViewModel;
                    if (viewModel != null) {
                        viewModel.setAutoZoomType(it);
                    }
                }

                @Override
                public Object invoke(Object o) {
                    select((AutoZoomEnum) o);
                    return Unit.INSTANCE;
                }
            }
            // A new ScreenSelect is built on every pass through this branch, so the radio group
            // receives a new callback instance each time the screen itself recomposes.
            AutoZoomRadioGroup(groupModifier, autoZoomEnum, new ScreenSelect(), startedComposer, 0);
            // Closes, in reverse order, the column's content group, its node and the two groups
            // opened before it. The count must match the starts above, or the composer's groups
            // get out of step.
            startedComposer.endReplaceableGroup();
            startedComposer.endNode();
            startedComposer.endReplaceableGroup();
            startedComposer.endReplaceableGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // This runs after either branch. The registered block calls the screen again with the same
        // captured view model and defaults, and changed has bit 0 set before it goes through
        // RecomposeScopeImplKt.updateChangedFlags.
        ScopeUpdateScope scope = startedComposer.endRestartGroup();
        if (scope != null) {
            // The restart block captures the resolved view model, which is null when defaults bit
            // 0 was set on the non-skipping path, and it passes defaults unchanged so the next
            // call resolves the view model the same way.
            AutoZoomViewModel restartViewModel = resolvedViewModel;
            final class ScreenRecompose extends Lambda implements Function2 {
                ScreenRecompose() {
                    super(2);
                }

                public final void recompose(Composer restartComposer, int ignored) {
                    AutoZoomScreenKt.AutoZoomScreen(restartViewModel, restartComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                }

                @Override
                public Object invoke(Object o, Object o1) {
                    recompose((Composer) o, ((Number) o1).intValue());
                    return Unit.INSTANCE;
                }
            }
            scope.updateScope(new ScreenRecompose());
        }
    }

    /**
     * Landscape layout: a row whose first child is the radio group, given 1.0F, followed by an
     * inner column, given 0.8F, that holds the image and the description. The defaults handling
     * matches AutoZoomScreen.
     */
    public static final void AutoZoomScreenLand(AutoZoomViewModel autoZoomViewModel, Composer composer, int changed, int defaults) {
        Composer startedComposer = composer.startRestartGroup(1265822128);
        int viewModelDefault = defaults & 1;
        AutoZoomViewModel resolvedViewModel;
        // Same skip test as in AutoZoomScreen: with defaults = 1 and changed = 0, the composer may
        // skip the whole body.
        if (viewModelDefault == 1 && ((viewModelDefault != 0 ? changed | 2 : changed) & 0xb) == 2 && startedComposer.getSkipping()) {
            startedComposer.skipToGroupEnd();
            resolvedViewModel = autoZoomViewModel;
        } else {
            if (viewModelDefault != 0) {
                resolvedViewModel = null;
            } else {
                resolvedViewModel = autoZoomViewModel;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1265822128, changed, -1, "com.tortafen.ui.settings.viewmodel.AutoZoomScreenLand (AutoZoomScreen.kt:49)");
            }
            StateFlow flow;
            if (resolvedViewModel != null) {
                flow = resolvedViewModel.getState();
            } else {
                flow = null;
            }
            // Flow collection gets its own replaceable group here too, for the same reason as in
            // the portrait form.
            startedComposer.startReplaceableGroup(-1206066683);
            State state;
            if (flow == null) {
                state = null;
            } else {
                state = SnapshotStateKt.collectAsState(flow, null, startedComposer, 8, 1);
            }
            startedComposer.endReplaceableGroup();
            Modifier.Companion modifierCompanion = Modifier.Companion;
            Modifier modifier = h0_2.l(modifierCompanion, 0.0F, 1, null);
            startedComposer.startReplaceableGroup(693286680);
            Arrangement arrangement = Arrangement.INSTANCE;
            Arrangement.Horizontal horizontal = arrangement.getStart();
            Alignment.Companion alignment = Alignment.Companion;
            // The row lays its children out from the start edge and aligns them to the top.
            MeasurePolicy policy = RowKt.rowMeasurePolicy(horizontal, alignment.getTop(), startedComposer, 0);
            startedComposer.startReplaceableGroup(-1323940314);
            Density density = (Density) startedComposer.consume(CompositionLocalsKt.getLocalDensity());
            androidx.compose.ui.unit.LayoutDirection layoutDirection = (androidx.compose.ui.unit.LayoutDirection) startedComposer.consume(CompositionLocalsKt.getLocalLayoutDirection());
            ViewConfiguration viewConfiguration = (ViewConfiguration) startedComposer.consume(CompositionLocalsKt.getLocalViewConfiguration());
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 constructor = node.getConstructor();
            Function3 materializer = LayoutKt.materializerOf(modifier);
            if (!(startedComposer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            startedComposer.startReusableNode();
            if (startedComposer.getInserting()) {
                startedComposer.createNode(constructor);
            } else {
                startedComposer.useNode();
            }
            startedComposer.disableReusing();
            Composer updater = i1_2.a(startedComposer);
            i1_2.b(updater, policy, node.getSetMeasurePolicy());
            i1_2.b(updater, density, node.getSetDensity());
            i1_2.b(updater, layoutDirection, node.getSetLayoutDirection());
            i1_2.b(updater, viewConfiguration, node.getSetViewConfiguration());
            startedComposer.enableReusing();
            materializer.invoke(q0_2.a(q0_2.b(startedComposer)), startedComposer, 0);
            startedComposer.startReplaceableGroup(2058660585);
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
            // The radio group is emitted before the inner column, so it appears at the start of
            // the row.
            Modifier groupModifier = f0_2.a(rowScope, modifierCompanion, 1.0F, false, 2, null);
            NaviForAutoZoomUiState value;
            AutoZoomEnum autoZoomEnum;
            if (state != null && (value = (NaviForAutoZoomUiState) state.getValue()) != null) {
                autoZoomEnum = value.getType();
            } else {
                autoZoomEnum = null;
            }
            AutoZoomViewModel targetViewModel = resolvedViewModel;
            // Forwards the selected option to the view model, if there is one.
            final class ScreenLandSelect extends Lambda implements Function1 {
                ScreenLandSelect() {
                    super(1);
                }

                public final void select(AutoZoomEnum it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    AutoZoomViewModel viewModel = targetViewModel;
                    if (viewModel != null) {
                        viewModel.setAutoZoomType(it);
                    }
                }

                @Override
                public Object invoke(Object o) {
                    select((AutoZoomEnum) o);
                    return Unit.INSTANCE;
                }
            }
            AutoZoomRadioGroup(groupModifier, autoZoomEnum, new ScreenLandSelect(), startedComposer, 0);
            // The inner column repeats the node setup of the outer row, with its own measure
            // policy and its own reads of the composition-local values.
            Modifier columnModifier = f0_2.a(rowScope, modifierCompanion, 0.8F, false, 2, null);
            startedComposer.startReplaceableGroup(-483455358);
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(arrangement.getTop(), alignment.getStart(), startedComposer, 0);
            startedComposer.startReplaceableGroup(-1323940314);
            Density columnDensity = (Density) startedComposer.consume(CompositionLocalsKt.getLocalDensity());
            androidx.compose.ui.unit.LayoutDirection columnLayoutDirection = (androidx.compose.ui.unit.LayoutDirection) startedComposer.consume(CompositionLocalsKt.getLocalLayoutDirection());
            ViewConfiguration columnViewConfiguration = (ViewConfiguration) startedComposer.consume(CompositionLocalsKt.getLocalViewConfiguration());
            Function0 columnConstructor = node.getConstructor();
            Function3 columnMaterializer = LayoutKt.materializerOf(columnModifier);
            if (!(startedComposer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            startedComposer.startReusableNode();
            if (startedComposer.getInserting()) {
                startedComposer.createNode(columnConstructor);
            } else {
                startedComposer.useNode();
            }
            startedComposer.disableReusing();
            Composer columnUpdater = i1_2.a(startedComposer);
            i1_2.b(columnUpdater, columnPolicy, node.getSetMeasurePolicy());
            i1_2.b(columnUpdater, columnDensity, node.getSetDensity());
            i1_2.b(columnUpdater, columnLayoutDirection, node.getSetLayoutDirection());
            i1_2.b(columnUpdater, columnViewConfiguration, node.getSetViewConfiguration());
            startedComposer.enableReusing();
            columnMaterializer.invoke(q0_2.a(q0_2.b(startedComposer)), startedComposer, 0);
            startedComposer.startReplaceableGroup(2058660585);
            ColumnScope columnScope = ColumnScopeInstance.INSTANCE;
            Painter painter = PainterResources_androidKt.painterResource(ResDrawable.autoZoomImage, startedComposer, 0);
            // FillHeight scales the image to the column's available height while keeping its
            // aspect ratio, and the image is centred horizontally in the column.
            ContentScale scale = ContentScale.Companion.getFillHeight();
            ImageKt.Image(painter, "Auto Zoom Image", columnScope.align(modifierCompanion, alignment.getCenterHorizontally()), null, scale, 0.0F, null,
                    startedComposer, 24632, 104);
            String description = StringResources_androidKt.stringResource(StringIds.autoZoomDescription, startedComposer, 0);
            long textColor = a2_2.b.h();
            // Unlike the portrait text, this text gets a single padding value of 8.
            x.i1_2.c(description, w_2.i(modifierCompanion, androidx.compose.ui.unit.a_2.f(8)), textColor,
                    ComposeUtilityKt.fontDimensionResource(DimenIds.Slot_E, startedComposer, 0), null, null, null, 0L, null,
                    null, 0L, 0, false, 0, null, null, startedComposer, 432, 0, 65520);
            // The first four calls close the inner column (content group, node, two wrapping
            // groups), and the next four close the row in the same way. Each must pair exactly
            // with a start above.
            startedComposer.endReplaceableGroup();
            startedComposer.endNode();
            startedComposer.endReplaceableGroup();
            startedComposer.endReplaceableGroup();
            startedComposer.endReplaceableGroup();
            startedComposer.endNode();
            startedComposer.endReplaceableGroup();
            startedComposer.endReplaceableGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // Re-registers the landscape screen with the captured view model, as the portrait form
        // does.
        ScopeUpdateScope scope = startedComposer.endRestartGroup();
        if (scope != null) {
            AutoZoomViewModel restartViewModel = resolvedViewModel;
            final class ScreenLandRecompose extends Lambda implements Function2 {
                ScreenLandRecompose() {
                    super(2);
                }

                public final void recompose(Composer restartComposer, int ignored) {
                    AutoZoomScreenKt.AutoZoomScreenLand(restartViewModel, restartComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                }

                @Override
                public Object invoke(Object o, Object o1) {
                    recompose((Composer) o, ((Number) o1).intValue());
                    return Unit.INSTANCE;
                }
            }
            scope.updateScope(new ScreenLandRecompose());
        }
    }

    /**
     * Shows three options stacked in a column, each a SelectedSettingField whose selected flag is
     * true only when autoZoomType equals that option's enum constant. dirty records whether
     * modifier, autoZoomType and onSelect changed, in bits 1–3, 4–6 and 7–9, so the body can be
     * skipped when none did.
     */
    private static final void AutoZoomRadioGroup(Modifier modifier, AutoZoomEnum autoZoomType, Function1 onSelect, Composer composer, int changed) {
        Composer startedComposer = composer.startRestartGroup(1702429439);
        int dirty;
        // When the caller left bits 1 to 3 of changed at 0, the composer is asked whether modifier
        // changed, giving 4 if it did and 2 if not; otherwise the caller's bits are kept.
        // autoZoomType is handled the same way with 32 or 16, and onSelect with 256 or 128, the
        // last compared by instance.
        if ((changed & 0xe) == 0) {
            dirty = (startedComposer.changed(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x70) == 0) {
            dirty |= startedComposer.changed(autoZoomType) ? 32 : 16;
        }
        if ((changed & 0x380) == 0) {
            dirty |= startedComposer.changedInstance(onSelect) ? 256 : 128;
        }
        // The mask 0x2db keeps bits 0, 1, 3, 4, 6, 7 and 9, and 146 is 2 + 16 + 128. With changed
        // = 0 and nothing changed, dirty is 146 and the body may be skipped. If only autoZoomType
        // changed, dirty is 2 + 32 + 128 = 162, which masks to 130, so the options are composed
        // again. A set bit 0 also prevents the skip.
        if ((dirty & 0x2db) == 146 && startedComposer.getSkipping()) {
            startedComposer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1702429439, dirty, -1, "com.tortafen.ui.settings.viewmodel.AutoZoomRadioGroup (AutoZoomScreen.kt:75)");
            }
            int modifierChanged = dirty & 0xe;
            startedComposer.startReplaceableGroup(-483455358);
            Arrangement.Vertical vertical = Arrangement.INSTANCE.getTop();
            Alignment.Horizontal horizontal = Alignment.Companion.getStart();
            // modifierChanged only uses bits 1 to 3, so shifting right by 3 leaves 0 or 1, and
            // both masks then give 0. For example, 8 becomes 1, and 1 & 0x70 | 1 & 0xe is 0, so
            // the measure policy always receives 0.
            int policyChanged = modifierChanged >> 3;
            MeasurePolicy policy = ColumnKt.columnMeasurePolicy(vertical, horizontal, startedComposer,
                    policyChanged & 0x70 | policyChanged & 0xe);
            startedComposer.startReplaceableGroup(-1323940314);
            Density density = (Density) startedComposer.consume(CompositionLocalsKt.getLocalDensity());
            androidx.compose.ui.unit.LayoutDirection layoutDirection = (androidx.compose.ui.unit.LayoutDirection) startedComposer.consume(CompositionLocalsKt.getLocalLayoutDirection());
            ViewConfiguration viewConfiguration = (ViewConfiguration) startedComposer.consume(CompositionLocalsKt.getLocalViewConfiguration());
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 constructor = node.getConstructor();
            Function3 materializer = LayoutKt.materializerOf(modifier);
            // Bits 1 to 3 shifted left by 3 and then by 9 land in bits 13 to 15, which the 0x1c00
            // mask clears, so this value is always 6. The expression 6 >> 3 & 0x70 below then
            // hands the materializer 0.
            int materializerChanged = (modifierChanged << 3 & 0x70) << 9 & 0x1c00 | 6;
            if (!(startedComposer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            startedComposer.startReusableNode();
            if (startedComposer.getInserting()) {
                startedComposer.createNode(constructor);
            } else {
                startedComposer.useNode();
            }
            startedComposer.disableReusing();
            Composer updater = i1_2.a(startedComposer);
            i1_2.b(updater, policy, node.getSetMeasurePolicy());
            i1_2.b(updater, density, node.getSetDensity());
            i1_2.b(updater, layoutDirection, node.getSetLayoutDirection());
            i1_2.b(updater, viewConfiguration, node.getSetViewConfiguration());
            startedComposer.enableReusing();
            materializer.invoke(q0_2.a(q0_2.b(startedComposer)), startedComposer, materializerChanged >> 3 & 0x70);
            startedComposer.startReplaceableGroup(2058660585);
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            // Compared by identity, so a null or any other AutoZoomEnum value leaves this option
            // unselected.
            boolean bySpeed = autoZoomType == AutoZoomEnum.AUTO_ZOOM_BY_SPEED;
            String bySpeedLabel = StringResources_androidKt.stringResource(StringIds.autoZoomBySpeed, startedComposer, 0);
            // The click action lives in the slot read by y(). A new action is built and stored
            // with p(...) only when Q(onSelect) is true or the slot holds Composer.Companion.getEmpty().
            // Otherwise the stored action is reused, along with the onSelect it captured.
            startedComposer.startReplaceableGroup(1157296644);
            boolean bySpeedChanged = startedComposer.changed(onSelect);
            Object bySpeedAction = startedComposer.rememberedValue();
            if (bySpeedChanged || bySpeedAction == Composer.Companion.getEmpty()) {
                final class SelectBySpeed extends Lambda implements Function0 {
                    SelectBySpeed() {
                        super(0);
                    }

                    @Override
                    public Object invoke() {
                        select();
                        return Unit.INSTANCE;
                    }

                    public final void select() {
                        onSelect.invoke(AutoZoomEnum.AUTO_ZOOM_BY_SPEED);
                    }
                }
                // Each action captures onSelect and calls it with its own fixed constant, so a
                // click passes that option's enum up to the screen's callback.
                bySpeedAction = new SelectBySpeed();
                startedComposer.updateRememberedValue(bySpeedAction);
            }
            startedComposer.endReplaceableGroup();
            // Receives the remembered action rather than a newly built one, so a pass in which
            // onSelect is unchanged gives the field the same instance as before.
            SelectedSettingField.selectedSettingField(bySpeedLabel, null, bySpeed, (Function0) bySpeedAction, startedComposer, 0, 2);
            boolean byGuide = autoZoomType == AutoZoomEnum.AUTO_ZOOM_BY_GUIDE;
            String byGuideLabel = StringResources_androidKt.stringResource(StringIds.autoZoomByGuide, startedComposer, 0);
            // The same remember pattern in a separate group, so this option's action has its own
            // slot.
            startedComposer.startReplaceableGroup(1157296644);
            boolean byGuideChanged = startedComposer.changed(onSelect);
            Object byGuideAction = startedComposer.rememberedValue();
            if (byGuideChanged || byGuideAction == Composer.Companion.getEmpty()) {
                final class SelectByGuide extends Lambda implements Function0 {
                    SelectByGuide() {
                        super(0);
                    }

                    @Override
                    public Object invoke() {
                        select();
                        return Unit.INSTANCE;
                    }

                    public final void select() {
                        onSelect.invoke(AutoZoomEnum.AUTO_ZOOM_BY_GUIDE);
                    }
                }
                byGuideAction = new SelectByGuide();
                startedComposer.updateRememberedValue(byGuideAction);
            }
            startedComposer.endReplaceableGroup();
            SelectedSettingField.selectedSettingField(byGuideLabel, null, byGuide, (Function0) byGuideAction, startedComposer, 0, 2);
            // The off option is selected only for AUTO_ZOOM_OFF and goes through the same label,
            // remember and field steps as the two options above.
            boolean off = autoZoomType == AutoZoomEnum.AUTO_ZOOM_OFF;
            String offLabel = StringResources_androidKt.stringResource(StringIds.autoZoomOff, startedComposer, 0);
            startedComposer.startReplaceableGroup(1157296644);
            boolean offChanged = startedComposer.changed(onSelect);
            Object offAction = startedComposer.rememberedValue();
            if (offChanged || offAction == Composer.Companion.getEmpty()) {
                final class SelectOff extends Lambda implements Function0 {
                    SelectOff() {
                        super(0);
                    }

                    @Override
                    public Object invoke() {
                        select();
                        return Unit.INSTANCE;
                    }

                    public final void select() {
                        onSelect.invoke(AutoZoomEnum.AUTO_ZOOM_OFF);
                    }
                }
                offAction = new SelectOff();
                startedComposer.updateRememberedValue(offAction);
            }
            startedComposer.endReplaceableGroup();
            SelectedSettingField.selectedSettingField(offLabel, null, off, (Function0) offAction, startedComposer, 0, 2);
            // Closes the column's content group, its node and the two groups opened around it, in
            // reverse order of their starts.
            startedComposer.endReplaceableGroup();
            startedComposer.endNode();
            startedComposer.endReplaceableGroup();
            startedComposer.endReplaceableGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // Registers a restart block that calls the radio group again through
        // access$AutoZoomRadioGroup, with the same modifier, type and callback and with changed |
        // 1 passed through updateChangedFlags.
        ScopeUpdateScope scope = startedComposer.endRestartGroup();
        if (scope != null) {
            final class RadioGroupRecompose extends Lambda implements Function2 {
                RadioGroupRecompose() {
                    super(2);
                }

                public final void recompose(Composer restartComposer, int ignored) {
                    AutoZoomScreenKt.access$AutoZoomRadioGroup(modifier, autoZoomType, onSelect, restartComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                }

                @Override
                public Object invoke(Object o, Object o1) {
                    recompose((Composer) o, ((Number) o1).intValue());
                    return Unit.INSTANCE;
                }
            }
            scope.updateScope(new RadioGroupRecompose());
        }
    }

    /**
     * Public forwarder to the private AutoZoomRadioGroup; the radio group's restart block calls
     * through it.
     */
    public static final void access$AutoZoomRadioGroup(Modifier modifier, AutoZoomEnum autoZoomType, Function1 onSelect, Composer composer, int changed) {
        AutoZoomRadioGroup(modifier, autoZoomType, onSelect, composer, changed);
    }
}
