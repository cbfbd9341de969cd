package z;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Stand-in under the minified name of Compose's Updater (a value class over the Composer): a is its
 * constructor, b is set(value, block), which applies block to the node when value is new.
 */
public final class i1_2 {
    private i1_2() {}

    public static Composer a(Composer composer) {
        return composer;
    }

    @SuppressWarnings("unchecked")
    public static void b(Composer composer, Object value, Function2 block) {
        if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), value)) {
            composer.updateRememberedValue(value);
            composer.apply(value, block);
        }
    }
}
