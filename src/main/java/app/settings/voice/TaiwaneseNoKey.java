/*
 * Singleton function returning null for any item; wrapped by TaiwaneseIndexMapper, it gives every
 * Taiwanese row a null content type.
 */
package app.settings.voice;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class TaiwaneseNoKey extends Lambda implements Function1 {
    public static final TaiwaneseNoKey INSTANCE = new TaiwaneseNoKey();

    public TaiwaneseNoKey() {
        super(1);
    }

    @Override
    public final Void invoke(Object _this_items) {
        return null;
    }
}
