package ub;

import kotlin.random.Random;
import kotlin.random.RandomKt;

/** Stand-in under the minified name of Kotlin's Random: a is Random(seed), d is nextInt(until). */
public final class d_2 {
    private final Random random;

    private d_2(Random random) {
        this.random = random;
    }

    public static d_2 a(long seed) {
        return new d_2(RandomKt.Random(seed));
    }

    public int d(int until) {
        return random.nextInt(until);
    }
}
