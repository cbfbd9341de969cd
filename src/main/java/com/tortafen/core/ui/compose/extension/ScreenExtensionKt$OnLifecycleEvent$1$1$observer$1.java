/*
 * A lifecycle observer that passes every lifecycle event to a handler, which it reads from a
 * Compose State only when the event arrives.
 */
package com.tortafen.core.ui.compose.extension;

import androidx.compose.runtime.State;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;

final class ScreenExtensionKt$OnLifecycleEvent$1$1$observer$1 implements LifecycleEventObserver {
    /**
     * The value is read on each event, so replacing the state's value swaps the handler without
     * registering the observer again.
     */
    State<Function2<LifecycleOwner, Lifecycle.Event, Unit>> handlerState;

    // Forwards each lifecycle event to the handler currently held in the state.
    @Override
    public final void onStateChanged(@NotNull LifecycleOwner owner, @NotNull Lifecycle.Event event) {
        handlerState.getValue().invoke(owner, event);
    }
}
