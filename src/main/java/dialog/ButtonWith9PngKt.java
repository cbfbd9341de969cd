/*
 * Renders a composable button whose background is an Android drawable resource picked from a
 * ButtonState and swapped by raw touch events. ButtonWith9Png picks the starting drawable from
 * enabled and the state's resources, keeps it in a remembered MutableState, and draws that state's
 * current drawable behind the caller's modifier. A touch handler replaces the drawable on press
 * and release. The caller's onClick runs only from that handler, and content is composed inside
 * the button through a composable lambda. In this file, the draw and touch code reach the shared
 * state only through readStateDrawable and writeStateDrawable.
 */
package dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.DrawModifierKt;
import androidx.compose.ui.graphics.AndroidCanvas_androidKt;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableKt;

import button.ButtonState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import n0.l_2;

import z.w0_2;

public abstract class ButtonWith9PngKt {
    /**
     * Uses the Compose flag scheme: changed holds three bits per parameter plus bit 0 (modifier in
     * 14, buttonState in 112, enabled in 896, onClick in 7168, content in 57344). In defaults, bit
     * i is set when parameter i was omitted. buttonState and content must be non-null; an omitted
     * modifier, enabled or onClick becomes Modifier.Companion, true or NoOpAction.
     */
    public static final void ButtonWith9Png(Modifier modifier, final ButtonState buttonState, boolean enabled, Function0 onClick, final Function2 content, Composer composer, final int changed, final int defaults) {
        Modifier resolvedModifier;
        boolean resolvedEnabled = enabled;
        Function0 resolvedOnClick = onClick;
        int dirty;
        Intrinsics.checkNotNullParameter(buttonState, "buttonState");
        Intrinsics.checkNotNullParameter(content, "content");
        Composer startedComposer = composer.startRestartGroup(-711124829);
        // An omitted argument gets 6 in its group (48, 384, 3072 and 24576 below are the same
        // value shifted). If the caller sent no flags for it (changed & 14 == 0), the composer is
        // asked and records 4 for a new value or 2 for an equal one.
        int modifierMask = defaults & 1;
        if (modifierMask != 0) {
            dirty = changed | 6;
            resolvedModifier = modifier;
        } else if ((changed & 14) == 0) {
            resolvedModifier = modifier;
            dirty = changed | (startedComposer.changed(resolvedModifier) ? 4 : 2);
        } else {
            resolvedModifier = modifier;
            dirty = changed;
        }
        // buttonState's defaults bit only changes its flags; the argument itself is always used as
        // passed.
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 112) == 0) {
            dirty |= startedComposer.changed(buttonState) ? 32 : 16;
        }
        int enabledMask = defaults & 4;
        if (enabledMask != 0) {
            dirty |= 384;
        } else if ((changed & 896) == 0) {
            dirty |= startedComposer.changed(enabled) ? 256 : 128;
        }
        int onClickMask = defaults & 8;
        if (onClickMask != 0) {
            dirty |= 3072;
        } else if ((changed & 7168) == 0) {
            // Lambdas are checked with changedInstance, so a new lambda object counts as changed
            // even if it behaves the same.
            dirty |= startedComposer.changedInstance(resolvedOnClick) ? 2048 : 1024;
        }
        if ((defaults & 16) != 0) {
            dirty |= 24576;
        } else if ((57344 & changed) == 0) {
            dirty |= startedComposer.changedInstance(content) ? 16384 : 8192;
        }
        final int dirtyFlags = dirty;
        // 46811 keeps bit 0 plus the lowest and highest bit of each of the five groups. 9362 is 2
        // + 16 + 128 + 1024 + 8192, the unchanged mark in every group. An omitted argument's 6
        // masked by 10 also leaves 2. So the body is skipped only when every argument is unchanged
        // or omitted, bit 0 is clear, and the composer allows skipping.
        if ((46811 & dirtyFlags) == 9362 && startedComposer.getSkipping()) {
            startedComposer.skipToGroupEnd();
        } else {
            // Defaults are applied only when the body runs. The restart lambda below resends the
            // same defaults mask, so they are applied again on restart.
            if (modifierMask != 0) {
                resolvedModifier = Modifier.Companion;
            }
            if (enabledMask != 0) {
                resolvedEnabled = true;
            }
            if (onClickMask != 0) {
                resolvedOnClick = NoOpAction.INSTANCE;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-711124829, dirtyFlags, -1, "com.example.core.ui.compose.component.ButtonWith9Png (ButtonWith9Png.kt:20)");
            }
            final Context context = (Context) startedComposer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            int initialBackground;
            // Worked case: with enabled false and getDisableStateBackground() null, the press
            // resource is used, so a disabled button without its own resource looks pressed. An
            // enabled button starts from getDefaultBackground().
            if (resolvedEnabled) {
                initialBackground = buttonState.getDefaultBackground();
            } else {
                Integer disabledBackground = buttonState.getDisableStateBackground();
                initialBackground = disabledBackground != null ? disabledBackground.intValue() : buttonState.getPressStateBackground();
            }
            // The drawable is loaded on every composition, but it is stored only when the block
            // below rebuilds the state. Otherwise the remembered drawable, possibly one set by a
            // touch, is kept.
            Drawable drawable = ContextCompat.getDrawable(context, initialBackground);
            startedComposer.startReplaceableGroup(-492369756);
            // The | operator, not ||, makes both changed() calls run every time. Each call reads
            // and records a slot, so a short-circuit would misalign every slot read after it. A
            // change to either key throws away a pressed background and restarts from the drawable
            // above.
            boolean backgroundKeyChanged = startedComposer.changed(resolvedEnabled) | startedComposer.changed(buttonState);
            Object cachedState = startedComposer.rememberedValue();
            Composer.Companion composerCompanion = Composer.Companion;
            // The state is created on the first pass through this slot and again whenever
            // enabled or buttonState changes. Between those, only touch events replace it.
            if (backgroundKeyChanged || cachedState == composerCompanion.getEmpty()) {
                // The stored result is cast to MutableState below and its value to Drawable on
                // read, so it has to hold a Drawable or null.
                cachedState = w0_2.g(drawable, null, 2, null);
                startedComposer.updateRememberedValue(cachedState);
            }
            startedComposer.endReplaceableGroup();
            final MutableState mutableState = (MutableState) cachedState;
            // The draw lambda is keyed on the state object, not its value. Touches that only
            // change the value reuse the same lambda, which reads the value again each time it
            // draws.
            startedComposer.startReplaceableGroup(1157296644);
            boolean stateChanged = startedComposer.changed(mutableState);
            Object drawBackground = startedComposer.rememberedValue();
            if (stateChanged || drawBackground == composerCompanion.getEmpty()) {
                // Draws the current background drawable stretched over the whole button
                final class DrawStateBackground extends Lambda implements Function1 {
                    DrawStateBackground() {
                        super(1);
                    }

                    public final void drawBackground(DrawScope drawBehind) {
                        Intrinsics.checkNotNullParameter(drawBehind, "$this$drawBehind");
                        Drawable stateDrawable = ButtonWith9PngKt.readStateDrawable(mutableState);
                        // A null value, which ContextCompat.getDrawable may return, leaves the
                        // background empty.
                        if (stateDrawable != null) {
                            // Bounds are reset from the draw scope's size on every draw and cut
                            // down to int, so the drawable follows any resize of the button.
                            DrawableKt.updateBounds(stateDrawable, 0, 0, (int) l_2.i(n0.l_2.size(drawBehind)), (int) l_2.g(n0.l_2.size(drawBehind)));
                            stateDrawable.draw(AndroidCanvas_androidKt.getNativeCanvas(drawBehind.getDrawContext().getCanvas()));
                        }
                    }

                    @Override
                    public Object invoke(Object drawScope) {
                        drawBackground((DrawScope) drawScope);
                        return Unit.INSTANCE;
                    }
                }
                drawBackground = new DrawStateBackground();
                startedComposer.updateRememberedValue(drawBackground);
            }
            startedComposer.endReplaceableGroup();
            // Copied to finals for capture. A new TouchHandler is built on each composition of
            // this body, so it sees the current onClick and enabled values.
            final Function0 clickAction = resolvedOnClick;
            final boolean consumeTouch = resolvedEnabled;
            // Swaps the background on press and release, and fires the click on release
            final class TouchHandler extends Lambda implements Function1 {
                TouchHandler() {
                    super(1);
                }

                public final Boolean handle(MotionEvent motion) {
                    Intrinsics.checkNotNullParameter(motion, "motion");
                    // When disabled, events are reported as not consumed and the background is
                    // left alone.
                    if (!consumeTouch) {
                        return Boolean.FALSE;
                    }
                    int action = motion.getAction();
                    // 0, 1, 3 and 4 are MotionEvent's ACTION_DOWN, ACTION_UP, ACTION_CANCEL and
                    // ACTION_OUTSIDE. getAction() is compared whole, so any other value, such as a
                    // move, leaves the background unchanged.
                    if (action == 0) {
                        ButtonWith9PngKt.writeStateDrawable(mutableState, ContextCompat.getDrawable(context, buttonState.getPressStateBackground()));
                    } else if (action == 1) {
                        ButtonWith9PngKt.writeStateDrawable(mutableState, ContextCompat.getDrawable(context, buttonState.getDefaultBackground()));
                        clickAction.invoke();
                    } else if (action == 3 || action == 4) {
                        // Cancel and outside events restore the default drawable without a click.
                        ButtonWith9PngKt.writeStateDrawable(mutableState, ContextCompat.getDrawable(context, buttonState.getDefaultBackground()));
                    }
                    // consumeTouch is true at this point, so every event that gets this far is
                    // reported as consumed, moves included.
                    return Boolean.valueOf(consumeTouch);
                }

                @Override
                public Object invoke(Object motionEvent) {
                    return handle((MotionEvent) motionEvent);
                }
            }
            // The background drawing is chained after the caller's modifier, and the touch handler
            // is applied on top of that chain.
            Modifier backgroundModifier = DrawModifierKt.drawBehind(resolvedModifier, (Function1) drawBackground);
            Modifier touchModifier = x0.e0_2.b(backgroundModifier, null, new TouchHandler(), 1, null);
            // The click argument given to x.d_2.c is a no-op; in this file the caller's onClick
            // runs only from TouchHandler's release branch.
            NoOpOnClick noOpOnClick = NoOpOnClick.INSTANCE;
            final class ButtonContent extends Lambda implements Function3 {
                ButtonContent() {
                    super(3);
                }

                public final void render(RowScope textButton, Composer contentComposer, int contentChanged) {
                    Intrinsics.checkNotNullParameter(textButton, "$this$TextButton");
                    // If, of bits 1, 16 and 64, only 16 is set and the composer is skipping,
                    // nothing changed and content is not invoked.
                    if ((contentChanged & 81) == 16 && contentComposer.getSkipping()) {
                        contentComposer.skipToGroupEnd();
                        return;
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-821269818, contentChanged, -1, "com.example.core.ui.compose.component.ButtonWith9Png.<anonymous> (ButtonWith9Png.kt:78)");
                    }
                    // Shifts content's group from bits 13 to 15 of the outer flags down to bits 1
                    // to 3 and keeps only those. An unchanged content (8192) becomes 2; an omitted
                    // one (24576) becomes 6.
                    content.invoke(contentComposer, dirtyFlags >> 12 & 14);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                @Override
                public Object invoke(Object rowScope, Object composer, Object changed) {
                    render((RowScope) rowScope, (Composer) composer, ((Number) changed).intValue());
                    return Unit.INSTANCE;
                }
            }
            // dirtyFlags & 896 passes enabled's flag group on in the same bit position; the other
            // numbers are fixed arguments.
            x.d_2.c(noOpOnClick, touchModifier, resolvedEnabled, null, null, null, null, null, null, (Function3) ComposableLambdaKt.composableLambda(startedComposer, -821269818, true, new ButtonContent()), startedComposer, dirtyFlags & 896 | 805306374, 504);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // When a restart scope is returned, it gets a lambda that calls ButtonWith9Png again with
        // the resolved arguments.
        ScopeUpdateScope scope = startedComposer.endRestartGroup();
        if (scope != null) {
            final Modifier modifierArg = resolvedModifier;
            final boolean enabledArg = resolvedEnabled;
            final Function0 onClickArg = resolvedOnClick;
            final class Recompose extends Lambda implements Function2 {
                Recompose() {
                    super(2);
                }

                public final void recompose(Composer restartComposer, int recomposeChanged) {
                    // changed | 1 sets bit 0 before updateChangedFlags, and the skip test above
                    // needs that bit clear. defaults is passed unchanged.
                    ButtonWith9PngKt.ButtonWith9Png(modifierArg, buttonState, enabledArg, onClickArg, content, restartComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                }

                @Override
                public Object invoke(Object composer, Object changed) {
                    recompose((Composer) composer, ((Number) changed).intValue());
                    return Unit.INSTANCE;
                }
            }
            scope.updateScope(new Recompose());
        }
    }

    private static final Drawable getStateDrawable(MutableState mutableState) {
        // The cast means the state must hold a Drawable or null; any other value throws
        // ClassCastException.
        return (Drawable) mutableState.getValue();
    }

    private static final void setStateDrawable(MutableState mutableState, Drawable drawable) {
        mutableState.setValue(drawable);
    }

    /**
     * Public wrappers used by DrawStateBackground and TouchHandler; they only forward to the
     * private accessors.
     */
    public static final Drawable readStateDrawable(MutableState mutableState) {
        return getStateDrawable(mutableState);
    }

    public static final void writeStateDrawable(MutableState mutableState, Drawable drawable) {
        setStateDrawable(mutableState, drawable);
    }
}
