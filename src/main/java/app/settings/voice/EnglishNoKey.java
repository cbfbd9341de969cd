/*
 * Singleton function returning null for any item; wrapped by EnglishIndexMapper, it gives every
 * English row a null content type.
 */
package app.settings.voice;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class EnglishNoKey extends Lambda implements Function1 {
    public static final EnglishNoKey INSTANCE = new EnglishNoKey();

    public EnglishNoKey() {
        super(1);
    }

    @Override
    public final Void invoke(Object _this_items) {
        return null;
    }
}
