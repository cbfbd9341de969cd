package rb;

import kotlin.jvm.internal.Lambda;

/** Stand-in under the minified name of Kotlin's Lambda base class. */
public abstract class r_2<R> extends Lambda<R> {
    public r_2(int arity) {
        super(arity);
    }
}
