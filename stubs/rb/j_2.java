package rb;

/** Stand-in under the minified name of Kotlin's DefaultConstructorMarker: a marker type, never made. */
public final class j_2 {
    private j_2() {}
}
