package oc;

import kotlinx.serialization.internal.StringSerializer;

/** Stand-in under the minified name of kotlinx.serialization's StringSerializer: b is its instance. */
public final class g1_2 {
    public static final StringSerializer b = StringSerializer.INSTANCE;

    private g1_2() {}
}
