/*
 * Key that can stand in for a wider base key: isKeyOf accepts either this key or the stored base
 * key, and tryCast narrows an element through the supplied safeCast function and returns its
 * result.
 */
package app.coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import runtime.Intrinsics;

public abstract class CoroutineContextKey implements CoroutineContext.Key {
    private final CoroutineContext.Key baseKey;
    private final Function1 safeCast;

    public CoroutineContextKey(CoroutineContext.Key baseKey, Function1 function1) {
        Intrinsics.checkNotNullParameter(baseKey, "baseKey");
        Intrinsics.checkNotNullParameter(function1, "safeCast");
        this.safeCast = function1;
        // Chained keys collapse to the root, so a key built on another CoroutineContextKey matches
        // that key's base rather than the intermediate key.
        this.baseKey = baseKey instanceof CoroutineContextKey ? ((CoroutineContextKey) baseKey).baseKey : baseKey;
    }

    public final boolean isKeyOf(CoroutineContext.Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return key == this || this.baseKey == key;
    }

    public final CoroutineContext.Element tryCast(CoroutineContext.Element element) {
        Intrinsics.checkNotNullParameter(element, "element");
        return (CoroutineContext.Element) this.safeCast.invoke(element);
    }
}
