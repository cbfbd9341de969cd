/*
 * Holds one composableLambdaInstance wrapper around VoiceLanguageItemLambda1, created at class
 * load with tracked false and key 1100442502, which matches that body's trace key.
 */
package app.settings.voice;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class VoiceLanguageItemLambdas {
    public static final VoiceLanguageItemLambdas INSTANCE = new VoiceLanguageItemLambdas();
    public static Function2 lambda1 = ComposableLambdaKt.composableLambdaInstance(1100442502, false, VoiceLanguageItemLambda1.INSTANCE);

    public final Function2 getLambda1() {
        return lambda1;
    }
}
