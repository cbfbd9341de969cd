/*
 * A shared one-argument function that unboxes its Boolean argument into the empty onToggle and
 * returns Unit; a null argument throws on unboxing. PickUpFailedDialog passes INSTANCE to
 * alertDialogWithTitle.
 */
package com.tortafen.feature.settings.voice;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PickUpFailedToggleListener extends Lambda implements Function1 {
    public static final PickUpFailedToggleListener INSTANCE = new PickUpFailedToggleListener();

    PickUpFailedToggleListener() {
        super(1);
    }

    @Override
    public Object invoke(Object p1) {
        onToggle(((Boolean) p1).booleanValue());
        return Unit.INSTANCE;
    }

    public final void onToggle(boolean it) {
    }
}
