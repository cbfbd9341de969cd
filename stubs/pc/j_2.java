package pc;

import kotlin.jvm.functions.Function1;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

/** Stand-in under the minified name of kotlinx.serialization's JsonKt. */
public final class j_2 {
    private j_2() {}

    /** Json$default: mask bit 1 takes Json.Default as the configuration to start from. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Json b(Json from, Function1 builderAction, int mask, Object marker) {
        return JsonKt.Json((mask & 1) != 0 ? Json.Default : from, builderAction);
    }
}
