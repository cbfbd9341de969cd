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
import app.res.ResourceIds;
import app.res.StringIds;

import androidx.compose.ui.unit.LayoutDirection;

import z.i1_2;
import z.q0_2;

public abstract class SelectedSettingField
{

    /**
     * Lays out mainTitle, the subtitle, a check image when checked, and then a divider image. Bits
     * 0–3 of defaultMask mark mainTitle, subTitle, checked and onClick as omitted. Omitted values
     * are subTitle "", checked false and onClick null. mainTitle gets no default value, and its
     * bit only changes flags.
     */
    public static final void selectedSettingField(final String mainTitle, String subTitle, boolean checked, Function0 onClick, Composer paramComposer, final int flags, final int defaultMask) 
	{
        paramComposer = paramComposer.startRestartGroup(1028978267);
        // Each parameter owns a 3-bit field in flags, with masks 14, 112, 896 and 7168. An omitted
        // parameter fills its field with 6, 48, 384 or 3072. A field the caller already set is
        // kept. Otherwise one of two values is chosen from the composer's answer, for example 4 or
        // 2 for mainTitle.
        int i = defaultMask & 1;
        int j = flags;
        if(i != 0) {
            j = flags | 6;
        } else if((flags & 14) == 0) {
            j = (paramComposer.changed(mainTitle) ? 4 : 2) | flags;
        }

        int l = defaultMask & 2;
        String str = subTitle;
        if(l != 0) {
            j |= 48;
        } else if((flags & 112) == 0) {
            j |= paramComposer.changed(subTitle) ? 32 : 16;
        }

        int i1 = defaultMask & 4;
        boolean bChecked = checked;
        if(i1 != 0) {
            j |= 384;
        } else if((flags & 896) == 0) {
            j |= paramComposer.changed(checked) ? 256 : 128;
        }

        int j1 = defaultMask & 8;
        Function0 clickFunction = onClick;
        if(j1 != 0) {
            j |= 3072;
        } else if((flags & 7168) == 0) {
            j |= paramComposer.changedInstance(onClick) ? 2048 : 1024;
        }

        // 5851 keeps bit 0 plus the lowest and highest bit of each field. A field holding 2 or 6
        // masks to 2 (6 & 10 = 2), and one holding 4 masks to 0. So the body is skipped only when
        // bit 0 is clear and every field has the 2/16/128/1024 pattern: 2 + 16 + 128 + 1024 =
        // 1170.
        if((j & 5851) == 1170 && paramComposer.getSkipping()) {
            paramComposer.skipToGroupEnd();
        } else {
            // Defaults are resolved only on this path. When the body is skipped, str, bChecked and
            // clickFunction keep the arguments as passed, and the restart below captures those.
            if(l != 0) {
                str = "";
            }
            if(i1 != 0) {
                bChecked = false;
            }
            if(j1 != 0) {
                clickFunction = null;
            }
            if(ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1028978267, j, -1, "com.tortafen.ui.compose.SelectedSettingField (SelectedSettingField.kt:19)");
            }

            float h = PrimitiveResources_androidKt.dimensionResource(DimenIds.fieldPaddingHorizontal, paramComposer, 0);
            float padding = PrimitiveResources_androidKt.dimensionResource(DimenIds.fieldPaddingVertical, paramComposer, 0);
            Modifier.Companion companion = Modifier.Companion;
            Modifier modifier = e_2.b(companion, ColorResources_androidKt.colorResource(StringIds.fieldBackground, paramComposer, 0), null, 2, null);
            paramComposer.startReplaceableGroup(1157296644);
            boolean that = paramComposer.changed(clickFunction);
            Object obj = paramComposer.rememberedValue();
            // the click callback is remembered and only rebuilt when the listener changes
            if(that || obj == Composer.Companion.getEmpty()) {
                final Function0 lambdaFunction = clickFunction;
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
                        // With onClick omitted or null, the callback object is still created and
                        // passed on, but invoking it does nothing.
                        if(lambdaFunction != null) {
                            lambdaFunction.invoke();
                        }
                    }
                }

                obj = new ClickCallback();
                paramComposer.updateRememberedValue(obj);
            }

            paramComposer.endReplaceableGroup();
            modifier = k_2.e(modifier, false, null, null, (Function0)obj, 7, null);
            paramComposer.startReplaceableGroup(733328855);
            Alignment.Companion companion1 = Alignment.Companion;
            MeasurePolicy measurePolicy = BoxKt.rememberBoxMeasurePolicy(companion1.getTopStart(), false, paramComposer, 0);
            paramComposer.startReplaceableGroup(-1323940314);
            Density density = (Density)paramComposer.consume(CompositionLocalsKt.getLocalDensity());
            LayoutDirection layoutDirection = (LayoutDirection)paramComposer.consume(CompositionLocalsKt.getLocalLayoutDirection());
            ViewConfiguration viewConfiguration = (ViewConfiguration)paramComposer.consume(CompositionLocalsKt.getLocalViewConfiguration());
            ComposeUiNode.Companion companion2 = ComposeUiNode.Companion;
            Function0 function0 = companion2.getConstructor();
            Function3 modifierFunction = LayoutKt.materializerOf(modifier);
            if(!(paramComposer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }

            paramComposer.startReusableNode();
            if(paramComposer.getInserting()) {
                paramComposer.createNode(function0);
            } else {
                paramComposer.useNode();
            }

            paramComposer.disableReusing();
            Composer to_compose = i1_2.a(paramComposer);
            i1_2.b(to_compose, measurePolicy, companion2.getSetMeasurePolicy());
            i1_2.b(to_compose, density, companion2.getSetDensity());
            i1_2.b(to_compose, layoutDirection, companion2.getSetLayoutDirection());
            i1_2.b(to_compose, viewConfiguration, companion2.getSetViewConfiguration());
            paramComposer.enableReusing();
            modifierFunction.invoke(q0_2.a(q0_2.b(paramComposer)), paramComposer, 0);
            paramComposer.startReplaceableGroup(2058660585);
            androidx.compose.foundation.layout.BoxScopeInstance boxScope = androidx.compose.foundation.layout.BoxScopeInstance.INSTANCE;
            modifier = h0_2.l(companion, 0.0F, 1, null);
            paramComposer.startReplaceableGroup(-483455358);
            Arrangement companion3 = Arrangement.INSTANCE;
            MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(companion3.getTop(), companion1.getStart(), paramComposer, 0);
            paramComposer.startReplaceableGroup(-1323940314);
            Density density1 = (Density)paramComposer.consume(CompositionLocalsKt.getLocalDensity());
            LayoutDirection layoutDirection1 = (LayoutDirection)paramComposer.consume(CompositionLocalsKt.getLocalLayoutDirection());
            ViewConfiguration viewConfiguration1 = (ViewConfiguration)paramComposer.consume(CompositionLocalsKt.getLocalViewConfiguration());
            Function0 function01 = companion2.getConstructor();
            Function3 modifierFunction1 = LayoutKt.materializerOf(modifier);
            if(!(paramComposer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }

            paramComposer.startReusableNode();
            if(paramComposer.getInserting()) {
                paramComposer.createNode(function01);
            } else {
                paramComposer.useNode();
            }

            paramComposer.disableReusing();
            Composer to_compose1 = i1_2.a(paramComposer);
            i1_2.b(to_compose1, columnMeasurePolicy, companion2.getSetMeasurePolicy());
            i1_2.b(to_compose1, density1, companion2.getSetDensity());
            i1_2.b(to_compose1, layoutDirection1, companion2.getSetLayoutDirection());
            i1_2.b(to_compose1, viewConfiguration1, companion2.getSetViewConfiguration());
            paramComposer.enableReusing();
            modifierFunction1.invoke(q0_2.a(q0_2.b(paramComposer)), paramComposer, 0);
            paramComposer.startReplaceableGroup(2058660585);
            androidx.compose.foundation.layout.ColumnScopeInstance colScope = androidx.compose.foundation.layout.ColumnScopeInstance.INSTANCE;
            Alignment.Vertical alignment = companion1.getTop();
            // h and padding alternate, so each dimension resource is applied to both of its
            // opposite sides.
            Modifier modifier2 = w_2.l(companion, h, padding, h, padding);
            paramComposer.startReplaceableGroup(693286680);
            MeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(companion3.getStart(), alignment, paramComposer, 48);
            paramComposer.startReplaceableGroup(-1323940314);
            Density density2 = (Density)paramComposer.consume(CompositionLocalsKt.getLocalDensity());
            LayoutDirection layoutDirection2 = (LayoutDirection)paramComposer.consume(CompositionLocalsKt.getLocalLayoutDirection());
            ViewConfiguration viewConfiguration2 = (ViewConfiguration)paramComposer.consume(CompositionLocalsKt.getLocalViewConfiguration());
            Function0 function02 = companion2.getConstructor();
            Function3 modifierFunction2 = LayoutKt.materializerOf(modifier2);
            if(!(paramComposer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }

            paramComposer.startReusableNode();
            if(paramComposer.getInserting()) {
                paramComposer.createNode(function02);
            } else {
                paramComposer.useNode();
            }

            paramComposer.disableReusing();
            Composer to_compose2 = i1_2.a(paramComposer);
            i1_2.b(to_compose2, rowMeasurePolicy, companion2.getSetMeasurePolicy());
            i1_2.b(to_compose2, density2, companion2.getSetDensity());
            i1_2.b(to_compose2, layoutDirection2, companion2.getSetLayoutDirection());
            i1_2.b(to_compose2, viewConfiguration2, companion2.getSetViewConfiguration());
            paramComposer.enableReusing();
            modifierFunction2.invoke(q0_2.a(q0_2.b(paramComposer)), paramComposer, 0);
            paramComposer.startReplaceableGroup(2058660585);
            androidx.compose.foundation.layout.RowScopeInstance rowScope = androidx.compose.foundation.layout.RowScopeInstance.INSTANCE;
            long l3 = ComposeUtilityKt.fontDimensionResource(DimenIds.fieldTextSize, paramComposer, 0);
            long l4 = ColorResources_androidKt.colorResource(StringIds.titleText, paramComposer, 0);

            r1.g_2.a_2 companion4 = r1.g_2.b;
            androidx.compose.ui.text.style.TextAlign textStyle = r1.g_2.g(companion4.f());
            // mainTitle's 3-bit field is passed on in place (j & 14).
            x.i1_2.c(mainTitle, null, l4, l3, null, null, null, 0L, null, textStyle, 0L, 0, false, 0, null, null, paramComposer, j & 14, 0, 65010);

            // Only l4 is re-read for the subtitle. l3 is reused, so both lines share the
            // DimenIds.fieldTextSize value.
            l4 = ColorResources_androidKt.colorResource(StringIds.subtitleText, paramComposer, 0);
            // Shifting by 3 moves subTitle's field from bits 4–6 onto bits 1–3. For an omitted
            // subtitle, 48 >> 3 & 14 = 6.
            x.i1_2.c(str, f0_2.a(rowScope, companion, 1.0F, false, 2, null), l4, l3, null, null, null, 0L, null, r1.g_2.g(companion4.b()), 0L, 0, false, 0, null, null, paramComposer, j >> 3 & 14, 0, 65008);
            paramComposer.startReplaceableGroup(-1760150016);
            // The check image appears only when bChecked is true, so with checked omitted it never
            // appears.
            if(bChecked) {
                ImageKt.Image(PainterResources_androidKt.painterResource(ResourceIds.iconCheck, paramComposer, 0), "check", null, null, null, 0.0F, null, paramComposer, 56, 124);
            }

            // Order matters here. The divider is emitted after the closing calls that follow the
            // text and icon content and before the rest, so moving it changes which enclosing
            // block receives it.
            paramComposer.endReplaceableGroup();
            paramComposer.endReplaceableGroup();
            paramComposer.endNode();
            paramComposer.endReplaceableGroup();
            paramComposer.endReplaceableGroup();
            modifier = h0_2.l(companion, 0.0F, 1, null);
            ImageKt.Image(PainterResources_androidKt.painterResource(ResourceIds.divider, paramComposer, 0), "diver", modifier, null, ContentScale.Companion.getCrop(), 0.0F, null, paramComposer, 25016, 104);
            paramComposer.endReplaceableGroup();
            paramComposer.endNode();
            paramComposer.endReplaceableGroup();
            paramComposer.endReplaceableGroup();
            paramComposer.endReplaceableGroup();
            paramComposer.endNode();
            paramComposer.endReplaceableGroup();
            paramComposer.endReplaceableGroup();
            if(ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        ScopeUpdateScope scope = paramComposer.endRestartGroup();
        if(scope != null) {
            // The restart re-invokes this function with the resolved subtitle, checked state and
            // listener, but with the original defaultMask. An omitted argument therefore resolves
            // to the same default again.
            final String var_subTitle = str;
            final boolean var_checked = bChecked;
            final Function0 var_onClick = clickFunction;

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
				
				public void content(Composer composer, int i) {
					selectedSettingField(mainTitle, var_subTitle, var_checked, var_onClick, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1), defaultMask);
				}
			}
            
            scope.updateScope(new ContentRestart());
        }
    }

}
