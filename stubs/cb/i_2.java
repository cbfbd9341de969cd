package cb;

/** Stand-in for Kotlin's DefaultConstructorMarker under a minified name: only passed as a null marker. */
public final class i_2 {
    private i_2() {}
}
