/*
 * Singleton function returning null for any item; wrapped by MandarinIndexMapper, it gives every
 * Mandarin row a null content type.
 */
package app.settings.voice;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class MandarinNoKey extends Lambda implements Function1 {
    public static final MandarinNoKey INSTANCE = new MandarinNoKey();

    public MandarinNoKey() {
        super(1);
    }

    @Override
    public final Void invoke(Object _this_items) {
        return null;
    }
}
