package oc;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.PluginExceptionsKt;

/** Stand-in under the minified name of kotlinx.serialization's PluginExceptionsKt. */
public final class s0_2 {
    private s0_2() {}

    /** throwMissingFieldException */
    public static void a(int seen, int goldenMask, SerialDescriptor descriptor) {
        PluginExceptionsKt.throwMissingFieldException(seen, goldenMask, descriptor);
    }
}
