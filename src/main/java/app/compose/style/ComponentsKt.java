/*
 * Builds four Compose widgets: an image-backed button with a text label, a row with a label and a
 * check control, a horizontal rule, and a text field that filters input by length. Each widget
 * opens a restartable group and merges the caller's $changed bits with its own comparisons into
 * $dirty. It skips its body when every argument is unchanged and the composer is skipping. It then
 * registers a lambda that calls the same function again with the same arguments. Sizes and styles
 * come from ComposeStyleKt providers, and checkBox keeps its shown value in remembered state that
 * it writes through updateChecked.
 */
package app.compose.style;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.f0_2;
import androidx.compose.foundation.layout.h0_2;
import androidx.compose.foundation.layout.w_2;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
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
import androidx.compose.ui.text.input.n_2;
import androidx.compose.ui.unit.Density;

import button.ButtonState;

import dialog.ButtonWith9PngKt;

import androidx.compose.ui.text.TextStyle;
import i1.d0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import o0.a2_2;
import o0.w2_2;

import app.res.ResDrawable;

import androidx.compose.ui.unit.LayoutDirection;

import v.v_2;

import x.g_2;
import x.i1_2;
import x.t_2;

import z.q0_2;
import z.w0_2;

public abstract class ComponentsKt {
   /**
    * Shows text as the label of ButtonWith9Png, which draws ResDrawable images, is enabled, and
    * passes clicks to onButtonClick. $changed carries three bits per argument: text in mask 14 and
    * onButtonClick in mask 112.
    */
   public static final void button(final String text, final Function0 onButtonClick, Composer $composer, final int $changed) {
      Intrinsics.checkNotNullParameter(text, "text");
      Intrinsics.checkNotNullParameter(onButtonClick, "onButtonClick");
      // Each path must reach the endRestartGroup below, including the skip branch, or the
      // composer's groups fall out of step.
      $composer = $composer.startRestartGroup(-585445359);
      int $dirty;
      // When the caller gave no bits for text, the composer compares it with the stored value: 4
      // means changed and 2 means the same.
      if (($changed & 14) == 0) {
         $dirty = ($composer.changed(text) ? 4 : 2) | $changed;
      } else {
         $dirty = $changed;
      }

      if (($changed & 112) == 0) {
         $dirty |= $composer.changedInstance(onButtonClick) ? 32 : 16;
      }

      // 91 masks the changed/same bits of both arguments, and 18 is 2 | 16, meaning both are
      // unchanged. For example, the same text and the same lambda give 18, so a skipping composer
      // skips the body. A new text gives 4 | 16 = 20, and the button is redrawn.
      if (($dirty & 91) != 18 || !$composer.getSkipping()) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-585445359, $dirty, -1, "com.example.compose.KwButton (ComposeView.kt:112)");
         }

         // The padding's float is passed to w_2.i, together with the width modifier built from
         // 200.
         KwDimension padding = ComposeStyleKt.providePaddingSizes($composer, 0);
         final TextStyle buttonStyle = ComposeStyleKt.provideButtonStyle($composer, 0);
         // A final copy lets the label lambda forward text's change bits.
         final int dirty = $dirty;

         // Button label content
         final class ButtonContent extends Lambda implements Function2 {
            ButtonContent() {
               super(2);
            }

            /**
             * The lambda's own bits (mask 11) equal 2 only when nothing it depends on changed;
             * then it keeps its previous output.
             */
            public final void invoke(Composer composer, int changed) {
               if ((changed & 11) == 2 && composer.getSkipping()) {
                  composer.skipToGroupEnd();
               } else {
                  if (ComposerKt.isTraceInProgress()) {
                     ComposerKt.traceEventStart(-62043478, changed, -1, "com.example.compose.KwButton.<anonymous> (ComposeView.kt:129)");
                  }

                  // dirty & 14 reuses text's bits from button as the bits of i1_2.c's first
                  // argument, so an unchanged label can be skipped there too.
                  i1_2.c(text, null, a2_2.b.h(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, buttonStyle,
                        composer, dirty & 14 | 384, 0, 32762);
                  if (ComposerKt.isTraceInProgress()) {
                     ComposerKt.traceEventEnd();
                  }
               }
            }

            @Override
            public Object invoke(Object o, Object o1) {
               // Bridges the untyped call the composable lambda receives to the typed invoke
               // above.
               invoke((Composer) o, ((Number) o1).intValue());
               return Unit.INSTANCE;
            }
         }

         // $dirty << 6 & 7168 moves onButtonClick's bits from positions 4-6 to 10-12, the slot of
         // the fourth argument. For example, a changed lambda (32) becomes 2048. The ButtonState
         // gets buttonNormal first and buttonPressed in both of the other positions.
         ButtonWith9PngKt.ButtonWith9Png(
            w_2.i(h0_2.u(Modifier.Companion, androidx.compose.ui.unit.a_2.f(200)), padding.getValue()),
            new ButtonState(ResDrawable.buttonNormal, ResDrawable.buttonPressed, ResDrawable.buttonPressed),
            true,
            onButtonClick,
            ComposableLambdaKt.composableLambda($composer, -62043478, true, new ButtonContent()),
            $composer,
            0 << 3 | 24960 | $dirty << 6 & 7168,
            0
         );
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         // When nothing changed, the composer keeps the nodes it emitted last time.
         $composer.skipToGroupEnd();
      }

      // A non-null scope receives a lambda that recomposes by calling button again with the
      // captured arguments.
      ScopeUpdateScope it = $composer.endRestartGroup();
      if (it != null) {
         final class ButtonRestart extends Lambda implements Function2 {
            ButtonRestart() {
               super(2);
            }

            public final void invoke(Composer composer, int changed) {
               // Sets the low bit of the original $changed before handing it to updateChangedFlags
               // for the rerun.
               ComponentsKt.button(text, onButtonClick, composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
            }

            @Override
            public Object invoke(Object o, Object o1) {
               invoke((Composer) o, ((Number) o1).intValue());
               return Unit.INSTANCE;
            }
         }
         it.updateScope(new ButtonRestart());
      }
   }

   /**
    * Lays out a row holding itemName as text, followed by the g_2.a control that shows the
    * remembered checked value. The argument bit masks are 14 for itemName, 112 for checked and 896
    * for onStateChange.
    */
   public static final void checkBox(final String itemName, final boolean checked, final Function1 onStateChange, Composer $composer, final int $changed) {
      int $dirty = $changed;
      Intrinsics.checkNotNullParameter(itemName, "itemName");
      Intrinsics.checkNotNullParameter(onStateChange, "onStateChange");
      $composer = $composer.startRestartGroup(99231645);
      if (($changed & 14) == 0) {
         $dirty = ($composer.changed(itemName) ? 4 : 2) | $changed;
      }

      if (($changed & 112) == 0) {
         $dirty |= $composer.changed(checked) ? 32 : 16;
      }

      // Adds onStateChange's bits (256 changed, 128 same) unless the caller already supplied them.
      int dirty = ($changed & 896) == 0 ? $dirty | ($composer.changedInstance(onStateChange) ? 256 : 128) : $dirty;
      // 731 masks the changed/same bits of all three arguments, and 146 = 2 | 16 | 128 means all
      // are unchanged. Only that case may skip.
      if ((dirty & 731) != 146 || !$composer.getSkipping()) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(99231645, dirty, -1, "com.example.compose.KwCheckBox (ComposeView.kt:36)");
         }

         KwDimension padding = ComposeStyleKt.providePaddingSizes($composer, 0);
         TextStyle textStyle = ComposeStyleKt.provideGrayStyle($composer, 0);
         // On the first composition rememberedValue returns the empty marker, so a state is
         // created from checked through w0_2.g and stored. Later compositions get the same object
         // back, so a new checked argument alone does not replace the value shown.
         $composer.startReplaceableGroup(-492369756);
         Object value = $composer.rememberedValue();
         Composer.Companion companion = Composer.Companion;
         if (value == companion.getEmpty()) {
            value = w0_2.g(checked, null, 2, null);
            $composer.updateRememberedValue(value);
         }

         $composer.endReplaceableGroup();
         final MutableState state = (MutableState) value;
         Modifier.Companion modifierCompanion = Modifier.Companion;
         // The padding value goes in the first and third positional slots of w_2.m.
         Modifier modifier = w_2.m(modifierCompanion, padding.getValue(), 0.0F, padding.getValue(), 0.0F, 10, null);
         Alignment.Vertical verticalAlignment = Alignment.Companion.getCenterVertically();
         // The row's groups close in reverse order at the end of this branch: 2058660585, then the
         // node, then -1323940314, then 693286680. New children belong between the start of
         // 2058660585 and its end.
         $composer.startReplaceableGroup(693286680);
         MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), verticalAlignment, $composer, 48);
         $composer.startReplaceableGroup(-1323940314);
         // These three composition locals are written into the node by the updater below.
         Density density = (Density) $composer.consume(CompositionLocalsKt.getLocalDensity());
         LayoutDirection layoutDirection = (LayoutDirection) $composer.consume(CompositionLocalsKt.getLocalLayoutDirection());
         ViewConfiguration viewConfiguration = (ViewConfiguration) $composer.consume(CompositionLocalsKt.getLocalViewConfiguration());
         ComposeUiNode.Companion node = ComposeUiNode.Companion;
         Function0 factory = node.getConstructor();
         Function3 materialized = LayoutKt.materializerOf(modifier);
         // Calls invalidApplier when the applier is not an Applier.
         if (!($composer.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
         }

         $composer.startReusableNode();
         // On first insertion the node is created with the constructor; on recomposition the
         // existing node is taken up again.
         if ($composer.getInserting()) {
            $composer.createNode(factory);
         } else {
            $composer.useNode();
         }

         // Reuse is switched off while the updater sets the measure policy and locals, then
         // switched back on.
         $composer.disableReusing();
         Composer updater = z.i1_2.a($composer);
         z.i1_2.b(updater, measurePolicy, node.getSetMeasurePolicy());
         z.i1_2.b(updater, density, node.getSetDensity());
         z.i1_2.b(updater, layoutDirection, node.getSetLayoutDirection());
         z.i1_2.b(updater, viewConfiguration, node.getSetViewConfiguration());
         $composer.enableReusing();
         // Applies the materialized modifier to the node before the children are emitted into it.
         materialized.invoke(q0_2.a(q0_2.b($composer)), $composer, 0);
         $composer.startReplaceableGroup(2058660585);
         // dirty & 14 | 384 forwards itemName's change bits as the bits of the label's first
         // argument.
         i1_2.c(itemName, f0_2.a(RowScopeInstance.INSTANCE, modifierCompanion, 1.0F, false, 2, null), a2_2.b.h(), 0L, null, null, null, 0L,
               null, null, 0L, 0, false, 0, null, textStyle, $composer, dirty & 14 | 384, 0, 32760);
         // Reading the state here ties this composition to it, so writes from the listener make
         // the row run again.
         boolean currentChecked = getChecked(state);
         $composer.startReplaceableGroup(511388516);
         // The listener is rebuilt when the state object or onStateChange differs. The
         // non-short-circuit | makes both changed calls run every time, which keeps the composer's
         // stored slots in step.
         boolean invalid = $composer.changed(state) | $composer.changed(onStateChange);
         Object listener = $composer.rememberedValue();
         if (invalid || listener == companion.getEmpty()) {
            // Stores the new state and forwards it to the caller
            final class CheckedChange extends Lambda implements Function1 {
               CheckedChange() {
                  super(1);
               }

               /**
                * Writes the new value into the remembered state first, so the row redraws with it,
                * and then reports it. For example, a tap on an unchecked box calls invoke(true):
                * the state becomes true and onStateChange receives true.
                */
               public final void invoke(boolean it) {
                  ComponentsKt.updateChecked(state, it);
                  onStateChange.invoke(it);
               }

               @Override
               public Object invoke(Object o) {
                  invoke(((Boolean) o).booleanValue());
                  return Unit.INSTANCE;
               }
            }
            listener = new CheckedChange();
            $composer.updateRememberedValue(listener);
         }

         $composer.endReplaceableGroup();
         // g_2.a receives the value read from the state, not the checked argument, together with
         // the remembered listener.
         g_2.a(currentChecked, (Function1) listener, null, false, null, null, $composer, 0, 60);
         $composer.endReplaceableGroup();
         $composer.endNode();
         $composer.endReplaceableGroup();
         $composer.endReplaceableGroup();
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         $composer.skipToGroupEnd();
      }

      // Same restart pattern as button, re-calling checkBox with the captured itemName, checked
      // and onStateChange.
      ScopeUpdateScope it = $composer.endRestartGroup();
      if (it != null) {
         final class CheckBoxRestart extends Lambda implements Function2 {
            CheckBoxRestart() {
               super(2);
            }

            public final void invoke(Composer composer, int changed) {
               ComponentsKt.checkBox(itemName, checked, onStateChange, composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
            }

            @Override
            public Object invoke(Object o, Object o1) {
               invoke((Composer) o, ((Number) o1).intValue());
               return Unit.INSTANCE;
            }
         }
         it.updateScope(new CheckBoxRestart());
      }
   }

   /**
    * Unboxes the Boolean held by the state that checkBox remembered.
    */
   private static final boolean getChecked(MutableState<Boolean> $this$checked$delegate) {
      return (Boolean)$this$checked$delegate.getValue();
   }

   /**
    * Replaces the state's value, which recomposes every reader of it. It is reached through
    * updateChecked.
    */
   private static final void setChecked(MutableState<Boolean> $this$checked$delegate, boolean value) {
      $this$checked$delegate.setValue(value);
   }

   /**
    * Draws a rule with t_2.a, using the thickness from a_2.f(2) and the padding value in the
    * second and fourth slots of w_2.m. With no arguments, any nonzero $changed forces the body to
    * run; otherwise it skips while the composer is skipping.
    */
   public static final void divider(Composer $composer, final int $changed) {
      $composer = $composer.startRestartGroup(-742548927);
      if ($changed != 0 || !$composer.getSkipping()) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-742548927, $changed, -1, "com.example.compose.KwDivider (ComposeView.kt:140)");
         }

         KwDimension padding = ComposeStyleKt.providePaddingSizes($composer, 0);
         Modifier modifier = w_2.m(Modifier.Companion, 0.0F, padding.getValue(), 0.0F, padding.getValue(), 5, null);
         float thickness = androidx.compose.ui.unit.a_2.f(2);
         t_2.a(modifier, a2_2.b.d(), thickness, 0.0F, $composer, 432, 8);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         $composer.skipToGroupEnd();
      }

      // A non-null scope is given a lambda that calls divider again.
      ScopeUpdateScope it = $composer.endRestartGroup();
      if (it != null) {
         final class DividerRestart extends Lambda implements Function2 {
            DividerRestart() {
               super(2);
            }

            public final void invoke(Composer composer, int changed) {
               ComponentsKt.divider(composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
            }

            @Override
            public Object invoke(Object o, Object o1) {
               invoke((Composer) o, ((Number) o1).intValue());
               return Unit.INSTANCE;
            }
         }
         it.updateScope(new DividerRestart());
      }
   }

   /**
    * Shows data in v.b_2.a with a style built from the font size provider and a decoration that
    * draws the hint. Edits reach onChange only through the length filter. $default has one bit per
    * argument (1 data, 2 hint, 4 maxLength, 8 onChange), and a set bit means the caller omitted
    * that argument.
    */
   public static final void editText(final String data, final String hint, int maxLength, final Function1 onChange, Composer $composer, final int $changed, final int $default) {
      int $dirty = $changed;
      Intrinsics.checkNotNullParameter(data, "data");
      Intrinsics.checkNotNullParameter(hint, "hint");
      Intrinsics.checkNotNullParameter(onChange, "onChange");
      $composer = $composer.startRestartGroup(-310275139);
      // An omitted argument gets the static pattern for its slot (6, 48, 384, 3072), which the
      // skip test below reads as unchanged.
      if (($default & 1) != 0) {
         $dirty = $changed | 6;
      } else if (($changed & 14) == 0) {
         $dirty = ($composer.changed(data) ? 4 : 2) | $changed;
      }

      if (($default & 2) != 0) {
         $dirty |= 48;
      } else if (($changed & 112) == 0) {
         $dirty |= $composer.changed(hint) ? 32 : 16;
      }

      // Records whether maxLength was omitted. It is replaced by 100 only inside the running
      // branch, after the skip test.
      int defaultMaxLength = $default & 4;
      if (defaultMaxLength != 0) {
         $dirty |= 384;
      } else if (($changed & 896) == 0) {
         $dirty |= $composer.changed(maxLength) ? 256 : 128;
      }

      if (($default & 8) != 0) {
         $dirty |= 3072;
      } else if (($changed & 7168) == 0) {
         $dirty |= $composer.changedInstance(onChange) ? 2048 : 1024;
      }

      // 5851 masks the changed/same bits of all four arguments, and 1170 = 2 | 16 | 128 | 1024
      // means all are unchanged. For example, if only data differs the result is 1172, so the
      // field is recomposed.
      if (($dirty & 5851) != 1170 || !$composer.getSkipping()) {
         if (defaultMaxLength != 0) {
            maxLength = 100;
         }

         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-310275139, $dirty, -1, "com.example.compose.KwEditText (ComposeView.kt:65)");
         }

         final KwColor fontSize = ComposeStyleKt.provideFontSizes($composer, 0);
         v_2 ops = new v_2(0, false, 0, n_2.b.b(), 7, null);
         a2_2.a_2 colors = a2_2.b;
         long textColor = colors.h();
         int textAlign = r1.g_2.b.b();
         // fontSize is a KwColor whose long is a size from TextUnitKt.getSp. It feeds both this
         // style and the hint style.
         long textSize = fontSize.getValue();
         TextStyle textStyle = d0_2.a(
            textColor,
            textSize,
            null,
            null,
            null,
            null,
            null,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            r1.g_2.g(textAlign),
            null,
            0L,
            null,
            null,
            null,
            null,
            null,
            4177916,
            null
         );
         Modifier modifier = h0_2.l(Modifier.Companion, 0.0F, 1, null);
         w2_2 selectionColors = new w2_2(colors.h(), null);
         // maxLength is boxed for changed(Object). Together with onChange it decides when the
         // filter lambda is rebuilt.
         Integer boxedMaxLength = maxLength;
         $composer.startReplaceableGroup(511388516);
         boolean invalid = $composer.changed(boxedMaxLength) | $composer.changed(onChange);
         Object listener = $composer.rememberedValue();
         if (invalid || listener == Composer.Companion.getEmpty()) {
            // The lambda keeps this copy of the limit; the key check above builds a new lambda
            // when maxLength changes.
            final int maxLen = maxLength;
            // Drops input longer than the allowed length
            final class TextChange extends Lambda implements Function1 {
               TextChange() {
                  super(1);
               }

               /**
                * Only strings of at most maxLen characters reach onChange; longer ones are dropped
                * whole, not cut. For example, with the default 100 a 100-character edit passes,
                * while a 101-character paste is ignored and data keeps its previous text.
                */
               public final void invoke(String newText) {
                  Intrinsics.checkNotNullParameter(newText, "newText");
                  if (newText.length() <= maxLen) {
                     onChange.invoke(newText);
                  }
               }

               @Override
               public Object invoke(Object o) {
                  invoke((String) o);
                  return Unit.INSTANCE;
               }
            }
            listener = new TextChange();
            $composer.updateRememberedValue(listener);
         }

         $composer.endReplaceableGroup();
         Function1 onValueChange = (Function1) listener;
         // A final copy lets the decoration forward hint's change bits.
         final int dirty = $dirty;

         // Draws the field background and the hint while the text is empty
         final class DecorationBox extends Lambda implements Function3 {
            DecorationBox() {
               super(3);
            }

            /**
             * innerTextField's bits (mask 14) are checked like an argument's, and the body skips
             * when it is unchanged and the composer is skipping.
             */
            public final void invoke(Function2 innerTextField, Composer composer, int changed) {
               Intrinsics.checkNotNullParameter(innerTextField, "innerTextField");
               if ((changed & 14) == 0) {
                  changed |= composer.changedInstance(innerTextField) ? 4 : 2;
               }

               if ((changed & 91) != 18 || !composer.getSkipping()) {
                  if (ComposerKt.isTraceInProgress()) {
                     ComposerKt.traceEventStart(518718963, changed, -1, "com.example.compose.KwEditText.<anonymous> (ComposeView.kt:90)");
                  }

                  Modifier fillWidth = h0_2.l(Modifier.Companion, 0.0F, 1, null);
                  a2_2.a_2 colors = a2_2.b;
                  // The box modifier is full width from h0_2.l, followed by n.e_2.b with
                  // colors.f().
                  Modifier modifier = n.e_2.b(fillWidth, colors.f(), null, 2, null);
                  Alignment alignment = Alignment.Companion.getCenterStart();
                  // Reads editText's data argument, so the hint follows the caller's value rather
                  // than any pending edit.
                  CharSequence text = data;
                  composer.startReplaceableGroup(733328855);
                  MeasurePolicy measurePolicy = BoxKt.rememberBoxMeasurePolicy(alignment, false, composer, 6);
                  composer.startReplaceableGroup(-1323940314);
                  Density density = (Density) composer.consume(CompositionLocalsKt.getLocalDensity());
                  LayoutDirection layoutDirection = (LayoutDirection) composer.consume(CompositionLocalsKt.getLocalLayoutDirection());
                  ViewConfiguration viewConfiguration = (ViewConfiguration) composer.consume(CompositionLocalsKt.getLocalViewConfiguration());
                  ComposeUiNode.Companion node = ComposeUiNode.Companion;
                  Function0 factory = node.getConstructor();
                  Function3 materialized = LayoutKt.materializerOf(modifier);
                  if (!(composer.getApplier() instanceof Applier)) {
                     ComposablesKt.invalidApplier();
                  }

                  composer.startReusableNode();
                  if (composer.getInserting()) {
                     composer.createNode(factory);
                  } else {
                     composer.useNode();
                  }

                  composer.disableReusing();
                  Composer updater = z.i1_2.a(composer);
                  z.i1_2.b(updater, measurePolicy, node.getSetMeasurePolicy());
                  z.i1_2.b(updater, density, node.getSetDensity());
                  z.i1_2.b(updater, layoutDirection, node.getSetLayoutDirection());
                  z.i1_2.b(updater, viewConfiguration, node.getSetViewConfiguration());
                  composer.enableReusing();
                  materialized.invoke(q0_2.a(q0_2.b(composer)), composer, 0);
                  composer.startReplaceableGroup(2058660585);
                  BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
                  composer.startReplaceableGroup(-1496129904);
                  // The hint appears only while data is empty. The replaceable group lets this
                  // branch come and go without shifting the slots of innerTextField.
                  if (text.length() == 0) {
                     // The hint style uses colors.d() with the same font size as the field text.
                     TextStyle hintValue = d0_2.a(
                        colors.d(),
                        fontSize.getValue(),
                        null,
                        null,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        null,
                        null,
                        null,
                        4194300,
                        null
                     );
                     // dirty >> 3 & 14 moves hint's bits from positions 4-6 into the
                     // first-argument slot. For example, an unchanged hint (16) becomes 2.
                     i1_2.c(
                        hint,
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        r1.g_2.g(r1.g_2.b.b()),
                        0L,
                        0,
                        false,
                        0,
                        null,
                        hintValue,
                        composer,
                        dirty >> 3 & 14,
                        0,
                        32254
                     );
                  }

                  composer.endReplaceableGroup();
                  // innerTextField is emitted after the hint, so the box places it above the hint.
                  // changed & 14 passes on its own change bits.
                  innerTextField.invoke(composer, changed & 14);
                  composer.endReplaceableGroup();
                  composer.endNode();
                  composer.endReplaceableGroup();
                  composer.endReplaceableGroup();
                  if (ComposerKt.isTraceInProgress()) {
                     ComposerKt.traceEventEnd();
                  }
               } else {
                  composer.skipToGroupEnd();
               }
            }

            @Override
            public Object invoke(Object o, Object o1, Object o2) {
               invoke((Function2) o, (Composer) o1, ((Number) o2).intValue());
               return Unit.INSTANCE;
            }
         }

         // Passes data as the value, the filtered listener, the full-width modifier, textStyle,
         // ops, selectionColors and the decoration lambda keyed 518718963.
         v.b_2.a(
            data,
            onValueChange,
            modifier,
            false,
            false,
            textStyle,
            ops,
            null,
            false,
            0,
            0,
            null,
            null,
            null,
            selectionColors,
            (Function3) ComposableLambdaKt.composableLambda($composer, 518718963, true, new DecorationBox()),
            $composer,
            dirty & 14 | 1573248,
            221184,
            16280
         );
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         $composer.skipToGroupEnd();
      }

      ScopeUpdateScope it = $composer.endRestartGroup();
      if (it != null) {
         // By this point maxLength already holds 100 when it was omitted, and $default is passed
         // again, so a rerun applies the same default.
         final int maxLengthValue = maxLength;
         final class EditTextRestart extends Lambda implements Function2 {
            EditTextRestart() {
               super(2);
            }

            public final void invoke(Composer composer, int changed) {
               ComponentsKt.editText(
                  data, hint, maxLengthValue, onChange, composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1), $default
               );
            }

            @Override
            public Object invoke(Object o, Object o1) {
               invoke((Composer) o, ((Number) o1).intValue());
               return Unit.INSTANCE;
            }
         }
         it.updateScope(new EditTextRestart());
      }
   }

   /**
    * Public entry that CheckedChange uses to write the new value through setChecked.
    */
   public static final void updateChecked(MutableState<Boolean> $this$checked$delegate, boolean value) {
      setChecked($this$checked$delegate, value);
   }
}
