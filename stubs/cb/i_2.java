package cb;

/** Stand-in under a second minified name of Kotlin's DefaultConstructorMarker: a marker type, never made. */
public final class i_2 {
    private i_2() {}
}
