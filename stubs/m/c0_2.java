package m;

/** Stand-in under the minified name of Compose's InfiniteTransition: d is its $stable flags. */
public final class c0_2 {
    public static final int d = 0;

    private c0_2() {}
}
