/*
 * Renders one settings row by driving the Compose runtime directly. It emits a box node containing
 * a column; the column holds a row with the main title, the subtitle and an optional check image,
 * followed by a divider image. The box modifier combines the fieldBackground colour with a
 * remembered click callback that forwards to onClick. defaultMask marks omitted arguments and
 * dirty records which arguments changed, which lets the whole body be skipped on recomposition.
 * Every start call is matched by an end call in reverse order, and the restart scope registered at
 * the end re-invokes the function with the same arguments.
 */
package ui.settings;

import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.f0_2;
import androidx.compose.foundation.layout.h0_2;
import androidx.compose.foundation.layout.w_2;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.ViewConfiguration;
import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.PrimitiveResources_androidKt;
import androidx.compose.ui.unit.Density;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import n.e_2;
import n.k_2;

import compose.ComposeUtilityKt;
import app.res.DimenIds;
import app.res.ResDrawable;
import app.res.StringIds;

import androidx.compose.ui.unit.LayoutDirection;

import z.i1_2;
import z.q0_2;

public abstract class SelectedSettingField
{

    /**
     * defaultMask bits 1, 2, 4 and 8 mark mainTitle, subTitle, checked and onClick as omitted.
     * Omitted subTitle, checked and onClick become "", false and null once the body runs.
     */
    public static final void selectedSettingField(final String mainTitle, String subTitle, boolean checked, Function0 onClick, Composer composer, final int flags, final int defaultMask) 
	{
        // Opens the restart group that is closed by endRestartGroup near the end, which runs on
        // both the skip and the render paths. The returned composer replaces the parameter.
        composer = composer.startRestartGroup(1028978267);
        int mainTitleMask = defaultMask & 1;
        // dirty holds a 3-bit field per argument starting at bit 1: mainTitle in 14, subTitle in
        // 112, checked in 896 and onClick in 7168. A field the caller already filled is kept. An
        // empty field is set from the composer, using the low bit for unchanged (2, 16, 128, 1024)
        // and the next bit for changed (4, 32, 256, 2048). An omitted argument sets both bits.
        int dirty = flags;
        if(mainTitleMask != 0) {
            dirty = flags | 6;
        } else if((flags & 14) == 0) {
            dirty = (composer.changed(mainTitle) ? 4 : 2) | flags;
        }

        int subTitleMask = defaultMask & 2;
        String shownSubTitle = subTitle;
        if(subTitleMask != 0) {
            dirty |= 48;
        } else if((flags & 112) == 0) {
            dirty |= composer.changed(subTitle) ? 32 : 16;
        }

        int checkedMask = defaultMask & 4;
        boolean shownChecked = checked;
        if(checkedMask != 0) {
            dirty |= 384;
        } else if((flags & 896) == 0) {
            dirty |= composer.changed(checked) ? 256 : 128;
        }

        int onClickMask = defaultMask & 8;
        Function0 shownOnClick = onClick;
        if(onClickMask != 0) {
            dirty |= 3072;
        } else if((flags & 7168) == 0) {
            // onClick is compared by instance through changedInstance, so a new lambda object
            // counts as changed even if it behaves the same.
            dirty |= composer.changedInstance(onClick) ? 2048 : 1024;
        }

        // 5851 keeps bit 0 and the low and high bit of each field. With all four arguments
        // unchanged, dirty is 2|16|128|1024 = 1170 and the test passes. Omitted arguments give the
        // same result, since 6 & 5851 = 2. If mainTitle changed, its field is 4, the masked value
        // is 1168 and the body runs.
        if((dirty & 5851) == 1170 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Defaults are resolved only on this path. When the body is skipped, shownSubTitle,
            // shownChecked and shownOnClick keep the arguments as passed, and the restart below
            // captures those.
            if(subTitleMask != 0) {
                shownSubTitle = "";
            }
            if(checkedMask != 0) {
                shownChecked = false;
            }
            if(onClickMask != 0) {
                shownOnClick = null;
            }
            if(ComposerKt.isTraceInProgress()) {
                // traceEventStart here is paired with traceEventEnd at the end of the body, and
                // both are guarded by the same isTraceInProgress check.
                ComposerKt.traceEventStart(1028978267, dirty, -1, "com.tortafen.ui.compose.SelectedSettingField (SelectedSettingField.kt:19)");
            }

            // Both padding dimensions are read before any node is opened and are used later for
            // the row modifier.
            float horizontalPadding = PrimitiveResources_androidKt.dimensionResource(DimenIds.fieldPaddingHorizontal, composer, 0);
            float verticalPadding = PrimitiveResources_androidKt.dimensionResource(DimenIds.fieldPaddingVertical, composer, 0);
            Modifier.Companion modifierCompanion = Modifier.Companion;
            // The chain starts from a fresh Modifier.Companion, so the fieldBackground colour is
            // its first element; it is then passed with the click callback to k_2.e below.
            Modifier modifier = e_2.b(modifierCompanion, ColorResources_androidKt.colorResource(StringIds.fieldBackground, composer, 0), null, 2, null);
            // This group, closed just before k_2.e, holds the slot of the remembered callback.
            composer.startReplaceableGroup(1157296644);
            // Compared after defaults are resolved, so an omitted onClick is checked as null.
            boolean clickChanged = composer.changed(shownOnClick);
            Object clickCallback = composer.rememberedValue();
            // the click callback is remembered and only rebuilt when the listener changes
            if(clickChanged || clickCallback == Composer.Companion.getEmpty()) {
                final Function0 listener = shownOnClick;
                // Captures listener when it is created, so the remembered callback keeps calling
                // the same function until shownOnClick changes and the callback is rebuilt.
                final class ClickCallback extends Lambda implements Function0 {
                    public ClickCallback() {
                        super(0);
                    }

                    @Override
                    public Object invoke() {
                        this.handleClick();
                        return Unit.INSTANCE;
                    }

                    public final void handleClick() {
                        // With no listener the callback still exists but does nothing.
                        if(listener != null) {
                            listener.invoke();
                        }
                    }
                }

                clickCallback = new ClickCallback();
                composer.updateRememberedValue(clickCallback);
            }

            composer.endReplaceableGroup();
            modifier = k_2.e(modifier, false, null, null, (Function0)clickCallback, 7, null);
            composer.startReplaceableGroup(733328855);
            Alignment.Companion alignmentCompanion = Alignment.Companion;
            // Top-start alignment, with false for propagateMinConstraints.
            MeasurePolicy measurePolicy = BoxKt.rememberBoxMeasurePolicy(alignmentCompanion.getTopStart(), false, composer, 0);
            composer.startReplaceableGroup(-1323940314);
            Density density = (Density)composer.consume(CompositionLocalsKt.getLocalDensity());
            LayoutDirection layoutDirection = (LayoutDirection)composer.consume(CompositionLocalsKt.getLocalLayoutDirection());
            ViewConfiguration viewConfiguration = (ViewConfiguration)composer.consume(CompositionLocalsKt.getLocalViewConfiguration());
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0 boxConstructor = nodeCompanion.getConstructor();
            Function3 boxMaterializer = LayoutKt.materializerOf(modifier);
            // A node is emitted only through a composer whose applier is an Applier; otherwise
            // invalidApplier is called before any node work.
            if(!(composer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }

            // On first composition (getInserting true) a node is created from the ComposeUiNode
            // constructor. Afterwards the existing node at this position is reused through
            // useNode.
            composer.startReusableNode();
            if(composer.getInserting()) {
                composer.createNode(boxConstructor);
            } else {
                composer.useNode();
            }

            composer.disableReusing();
            // Measure policy, density, layout direction and view configuration are each passed to
            // i1_2.b with the matching ComposeUiNode setter, between disableReusing and
            // enableReusing.
            Composer boxUpdater = i1_2.a(composer);
            i1_2.b(boxUpdater, measurePolicy, nodeCompanion.getSetMeasurePolicy());
            i1_2.b(boxUpdater, density, nodeCompanion.getSetDensity());
            i1_2.b(boxUpdater, layoutDirection, nodeCompanion.getSetLayoutDirection());
            i1_2.b(boxUpdater, viewConfiguration, nodeCompanion.getSetViewConfiguration());
            composer.enableReusing();
            // The materializer built from the box modifier is invoked after the node's properties
            // are set and before its children are composed.
            boxMaterializer.invoke(q0_2.a(q0_2.b(composer)), composer, 0);
            composer.startReplaceableGroup(2058660585);
            androidx.compose.foundation.layout.BoxScopeInstance boxScope = androidx.compose.foundation.layout.BoxScopeInstance.INSTANCE;
            // The column modifier starts from a fresh Modifier.Companion, so the background colour
            // and the click callback stay on the box alone.
            modifier = h0_2.l(modifierCompanion, 0.0F, 1, null);
            composer.startReplaceableGroup(-483455358);
            Arrangement arrangement = Arrangement.INSTANCE;
            // Column children stack from the top and align to the start edge.
            MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(arrangement.getTop(), alignmentCompanion.getStart(), composer, 0);
            composer.startReplaceableGroup(-1323940314);
            Density columnDensity = (Density)composer.consume(CompositionLocalsKt.getLocalDensity());
            LayoutDirection columnLayoutDirection = (LayoutDirection)composer.consume(CompositionLocalsKt.getLocalLayoutDirection());
            ViewConfiguration columnViewConfiguration = (ViewConfiguration)composer.consume(CompositionLocalsKt.getLocalViewConfiguration());
            Function0 columnConstructor = nodeCompanion.getConstructor();
            Function3 columnMaterializer = LayoutKt.materializerOf(modifier);
            if(!(composer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }

            composer.startReusableNode();
            if(composer.getInserting()) {
                composer.createNode(columnConstructor);
            } else {
                composer.useNode();
            }

            composer.disableReusing();
            Composer columnUpdater = i1_2.a(composer);
            i1_2.b(columnUpdater, columnMeasurePolicy, nodeCompanion.getSetMeasurePolicy());
            i1_2.b(columnUpdater, columnDensity, nodeCompanion.getSetDensity());
            i1_2.b(columnUpdater, columnLayoutDirection, nodeCompanion.getSetLayoutDirection());
            i1_2.b(columnUpdater, columnViewConfiguration, nodeCompanion.getSetViewConfiguration());
            composer.enableReusing();
            columnMaterializer.invoke(q0_2.a(q0_2.b(composer)), composer, 0);
            composer.startReplaceableGroup(2058660585);
            androidx.compose.foundation.layout.ColumnScopeInstance colScope = androidx.compose.foundation.layout.ColumnScopeInstance.INSTANCE;
            Alignment.Vertical alignment = alignmentCompanion.getTop();
            // horizontalPadding and verticalPadding alternate, so each dimension resource is applied
            // to both of its opposite sides.
            Modifier rowModifier = w_2.l(modifierCompanion, horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            composer.startReplaceableGroup(693286680);
            // The row arranges its children from the start and aligns them to the top.
            MeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(arrangement.getStart(), alignment, composer, 48);
            composer.startReplaceableGroup(-1323940314);
            Density rowDensity = (Density)composer.consume(CompositionLocalsKt.getLocalDensity());
            LayoutDirection rowLayoutDirection = (LayoutDirection)composer.consume(CompositionLocalsKt.getLocalLayoutDirection());
            ViewConfiguration rowViewConfiguration = (ViewConfiguration)composer.consume(CompositionLocalsKt.getLocalViewConfiguration());
            Function0 rowConstructor = nodeCompanion.getConstructor();
            Function3 rowMaterializer = LayoutKt.materializerOf(rowModifier);
            if(!(composer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }

            composer.startReusableNode();
            if(composer.getInserting()) {
                composer.createNode(rowConstructor);
            } else {
                composer.useNode();
            }

            composer.disableReusing();
            Composer rowUpdater = i1_2.a(composer);
            i1_2.b(rowUpdater, rowMeasurePolicy, nodeCompanion.getSetMeasurePolicy());
            i1_2.b(rowUpdater, rowDensity, nodeCompanion.getSetDensity());
            i1_2.b(rowUpdater, rowLayoutDirection, nodeCompanion.getSetLayoutDirection());
            i1_2.b(rowUpdater, rowViewConfiguration, nodeCompanion.getSetViewConfiguration());
            composer.enableReusing();
            rowMaterializer.invoke(q0_2.a(q0_2.b(composer)), composer, 0);
            composer.startReplaceableGroup(2058660585);
            androidx.compose.foundation.layout.RowScopeInstance rowScope = androidx.compose.foundation.layout.RowScopeInstance.INSTANCE;
            long textSize = ComposeUtilityKt.fontDimensionResource(DimenIds.fieldTextSize, composer, 0);
            long textColor = ColorResources_androidKt.colorResource(StringIds.titleText, composer, 0);

            r1.g_2.a_2 textAlignCompanion = r1.g_2.b;
            // Title and subtitle take their alignments from different members of the same
            // companion: f() here and b() for the subtitle.
            androidx.compose.ui.text.style.TextAlign titleAlign = r1.g_2.g(textAlignCompanion.f());
            // mainTitle's 3-bit field is passed on in place (dirty & 14).
            x.i1_2.c(mainTitle, null, textColor, textSize, null, null, null, 0L, null, titleAlign, 0L, 0, false, 0, null, null, composer, dirty & 14, 0, 65010);

            // Only textColor is re-read for the subtitle. textSize is reused, so both lines share
            // the DimenIds.fieldTextSize value.
            textColor = ColorResources_androidKt.colorResource(StringIds.subtitleText, composer, 0);
            // dirty >> 3 & 14 moves subTitle's field from bits 4-6 down to bits 1-3. With dirty
            // 1170 that is 146 & 14 = 2, the unchanged value.
            x.i1_2.c(shownSubTitle, f0_2.a(rowScope, modifierCompanion, 1.0F, false, 2, null), textColor, textSize, null, null, null, 0L, null, r1.g_2.g(textAlignCompanion.b()), 0L, 0, false, 0, null, null, composer, dirty >> 3 & 14, 0, 65008);
            // Grouping the conditional image keeps the slot positions of later content the same
            // whether or not the image is emitted.
            composer.startReplaceableGroup(-1760150016);
            // The check image appears only when shownChecked is true, so with checked omitted it
            // never appears.
            if(shownChecked) {
                ImageKt.Image(PainterResources_androidKt.painterResource(ResDrawable.iconCheck, composer, 0), "check", null, null, null, 0.0F, null, composer, 56, 124);
            }

            // These five calls close, in reverse order, the groups and the node opened for the
            // row.
            composer.endReplaceableGroup();
            composer.endReplaceableGroup();
            composer.endNode();
            composer.endReplaceableGroup();
            composer.endReplaceableGroup();
            // Emitted after the row is closed but while the column is still open, so the divider
            // sits under the row inside the column.
            modifier = h0_2.l(modifierCompanion, 0.0F, 1, null);
            // ContentScale.Crop scales the drawable to cover its bounds and crops any overflow.
            ImageKt.Image(PainterResources_androidKt.painterResource(ResDrawable.divider, composer, 0), "diver", modifier, null, ContentScale.Companion.getCrop(), 0.0F, null, composer, 25016, 104);
            // From here the column's groups and node close, then the box's, mirroring their starts
            // in reverse.
            composer.endReplaceableGroup();
            composer.endNode();
            composer.endReplaceableGroup();
            composer.endReplaceableGroup();
            composer.endReplaceableGroup();
            composer.endNode();
            composer.endReplaceableGroup();
            composer.endReplaceableGroup();
            if(ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        // endRestartGroup returns null when no restart scope is needed, and in that case no
        // restart lambda is registered.
        ScopeUpdateScope scope = composer.endRestartGroup();
        if(scope != null) {
            final String restartSubTitle = shownSubTitle;
            final boolean restartChecked = shownChecked;
            final Function0 restartOnClick = shownOnClick;

            // A two-argument lambda that the runtime calls with a composer and a changed int to
            // recompose this scope alone.
            class ContentRestart extends Lambda implements Function2
            {
            	public ContentRestart() {
                    super(2);
                }
            	
				@Override
				public Object invoke(Object arg0, Object arg1) {
					content((Composer) arg0, ((Number) arg1).intValue());
					return Unit.INSTANCE;
				}
				
				public void content(Composer composer, int changed) {
					// The changed argument is ignored. flags | 1 sets bit 0, which is part of the
					// 5851 skip mask, before updateChangedFlags, and passing the same defaultMask
					// makes omitted arguments resolve again.
					selectedSettingField(mainTitle, restartSubTitle, restartChecked, restartOnClick, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1), defaultMask);
				}
			}
            
            // Registering the lambda lets the runtime recompose this function by calling it again
            // with the captured arguments.
            scope.updateScope(new ContentRestart());
        }
    }

}
