/*
 * Turns a per-item function into an index-based one for the lazy list: given an index, it fetches
 * that element of items and returns what key yields for that element.
 */
package app.settings.voice;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class TaiwaneseIndexMapper extends Lambda implements Function1 {
    final Function1 $key;
    final List $items;

    public TaiwaneseIndexMapper(Function1 key, List items) {
        super(1);
        this.$key = key;
        this.$items = items;
    }

    public final Object invoke(int index) {
        return this.$key.invoke(this.$items.get(index));
    }

    @Override
    public Object invoke(Object o) {
        return invoke(((Number) o).intValue());
    }
}
