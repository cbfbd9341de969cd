/*
 * One shared instance adapts the Json builder block to the Function1 interface. The untyped invoke
 * casts its argument, delegates to the typed invoke and returns Unit.
 */
package app.viewmodel;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

import kotlinx.serialization.json.JsonBuilder;

import kotlin.jvm.internal.Lambda;

/**
 * Builder setup that toJson passes to JsonKt.Json. It sets three builder flags to true.
 */
final class JsonConfigurer extends Lambda implements Function1 {
    @NotNull
    public static final JsonConfigurer Instance = new JsonConfigurer();

    JsonConfigurer() {
        super(1);
    }

    @Override
    public Object invoke(Object builder) {
        invoke((JsonBuilder) builder);
        return Unit.INSTANCE;
    }

    /**
     * With encodeDefaults on, the Json encoder's shouldEncodeElementDefault returns true, so
     * StoreParam.writeSelf always writes createTime.
     */
    public final void invoke(@NotNull JsonBuilder builder) {
        Intrinsics.checkNotNullParameter(builder, "$this$Json");
        builder.setIgnoreUnknownKeys(true);
        builder.setEncodeDefaults(true);
        builder.setLenient(true);
    }
}
