/*
 * Base class for a coroutine context element that stores its own key and otherwise acts as a
 * one-element context. plus, get, minusKey and fold all forward to the CoroutineContext.Element
 * default implementations, passing this element. A subclass only has to hand its key to the
 * constructor, which rejects null.
 */
package app.coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import runtime.Intrinsics;

public abstract class CoroutineContextElement implements CoroutineContext.Element {
    private final CoroutineContext.Key key;

    @Override
    public CoroutineContext plus(CoroutineContext coroutineContext) {
        return CoroutineContext.Element.DefaultImpls.plus(this, coroutineContext);
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    public CoroutineContextElement(CoroutineContext.Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
    }

    @Override
    public CoroutineContext.Key getKey() {
        return this.key;
    }

    @Override
    public Object fold(Object obj, Function2 function2) {
        return CoroutineContext.Element.DefaultImpls.fold(this, obj, function2);
    }
}
