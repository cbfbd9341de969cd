package eb;

import kotlin.Unit;

/** Stand-in under the minified name of Kotlin's Unit: {@code a} is Unit.INSTANCE. */
public final class a0_2 {
    public static final Unit a = Unit.INSTANCE;

    private a0_2() {}
}
