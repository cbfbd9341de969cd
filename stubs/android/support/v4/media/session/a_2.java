// Stand-in for the minifier's synthetic helper class android.support.v4.media.session.a_2: the
// shrinker calls it on a value whose class it removed, right before a "throw null". Called only
// as a(Object); it does nothing.
package android.support.v4.media.session;

public final class a_2 {
    private a_2() {
    }

    public static void a(Object value) {
    }
}
