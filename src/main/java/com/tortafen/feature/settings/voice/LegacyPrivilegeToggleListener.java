/*
 * A shared one-argument function that unboxes its Boolean, passes it to the empty onToggle and
 * returns Unit; a null argument throws while unboxing. LegacyPrivilegePickUpDialog passes INSTANCE
 * to alertDialog.
 */
package com.tortafen.feature.settings.voice;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class LegacyPrivilegeToggleListener extends Lambda implements Function1 {
    public static final LegacyPrivilegeToggleListener INSTANCE = new LegacyPrivilegeToggleListener();

    LegacyPrivilegeToggleListener() {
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
