/*
 * A shared one-argument function: invoke unboxes the Boolean, forwards it to onToggle, whose body
 * is empty, and returns Unit. PrivilegePickUpDialog passes INSTANCE to alertDialogWithTitle.
 */
package com.tortafen.feature.settings.voice;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PrivilegePickUpToggleListener extends Lambda implements Function1 {
    public static final PrivilegePickUpToggleListener INSTANCE = new PrivilegePickUpToggleListener();

    PrivilegePickUpToggleListener() {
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
