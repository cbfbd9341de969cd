package oc;

/** Stand-in under the minified name of kotlinx.serialization's SerializationConstructorMarker. */
public final class d1_2 {
    private d1_2() {}
}
