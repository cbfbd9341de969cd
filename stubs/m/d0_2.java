package m;

/** Stand-in under the minified name of Compose's InfiniteRepeatableSpec: f is its $stable flags. */
public final class d0_2 {
    public static final int f = 0;

    private d0_2() {}
}
