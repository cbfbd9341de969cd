/*
 * Holds the three header bodies, each wrapped once at class load by composableLambdaInstance with
 * tracked set to false and with the same key that body passes to traceEventStart. The getters
 * return whatever the public static fields currently hold.
 */
package app.settings.voice;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function3;

public final class TtsListGroupLambdas {
    public static final TtsListGroupLambdas INSTANCE = new TtsListGroupLambdas();

    public static Function3 lambda1 = ComposableLambdaKt.composableLambdaInstance(1948185977, false, MandarinHeader.INSTANCE);

    public static Function3 lambda2 = ComposableLambdaKt.composableLambdaInstance(1797127856, false, TaiwaneseHeader.INSTANCE);

    public static Function3 lambda3 = ComposableLambdaKt.composableLambdaInstance(-550109007, false, EnglishHeader.INSTANCE);

    public final Function3 getLambda1() {
        return lambda1;
    }

    public final Function3 getLambda2() {
        return lambda2;
    }

    public final Function3 getLambda3() {
        return lambda3;
    }
}
