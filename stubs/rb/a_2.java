package rb;

import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Stand-in under the minified name of Kotlin's FunctionReference base class (a bound function
 * reference): {@code a} is the bound receiver.
 */
public abstract class a_2 extends FunctionReferenceImpl {
    protected final Object a;

    public a_2(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
        this.a = receiver;
    }
}
