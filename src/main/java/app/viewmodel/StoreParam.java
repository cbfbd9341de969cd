/*
 * Immutable record of four strings, with its own kotlinx.serialization serializer and a toJson
 * helper. The four strings are imsi, action, value and createTime, which holds a millisecond
 * timestamp as text. Serializer.deserialize collects the elements into locals plus a seen mask and
 * passes both to the mask constructor. That constructor requires imsi, action and value and fills
 * a missing createTime from the clock. serialize delegates to writeSelf, which writes the elements
 * in descriptor order. toJson builds a Json configured by JsonConfigurer and encodes through
 * Companion.getSerializer.
 */
package app.viewmodel;

import kotlinx.serialization.UnknownFieldException;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializationException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;

import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class StoreParam {
    @NotNull
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    @NotNull
    private final String action;
    @NotNull
    private final String createTime;
    @NotNull
    private final String imsi;
    @NotNull
    private final String value;

    /**
     * Gives callers the shared serializer; toJson obtains its serializer through here.
     */
    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final KSerializer getSerializer() {
            return Serializer.Instance;
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * A single instance whose descriptor fixes the element order. Indexes 0 to 3 map to imsi,
     * action, value and createTime, and deserialize, writeSelf and childSerializers all depend on
     * that order.
     */
    public static final class Serializer implements GeneratedSerializer {
        @NotNull
        public static final Serializer Instance;
        @NotNull
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            Serializer serializer = new Serializer();
            Instance = serializer;
            // The element count of 4 must match the number of addElement calls below.
            PluginGeneratedSerialDescriptor classDescriptor = new PluginGeneratedSerialDescriptor("com.tortafen.ui.viewmodel.StoreParam", serializer, 4);
            classDescriptor.addElement("imsi", false);
            classDescriptor.addElement("action", false);
            classDescriptor.addElement("value", false);
            // Only createTime is marked optional, so it is the only element that may be absent
            // from the input; the mask constructor supplies its fallback.
            classDescriptor.addElement("createTime", true);
            descriptor = classDescriptor;
        }

        private Serializer() {
        }

        @NotNull
        public KSerializer[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @NotNull
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @NotNull
        public StoreParam deserialize(@NotNull Decoder decoder) {
            String imsi;
            String action;
            String value;
            String createTime;
            // bit mask of the elements that were read
            int seen;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(desc);
            // In sequential mode all four elements are read by index in order. The mask is set to
            // 15, meaning all four bits, so the missing-field check passes.
            if (composite.decodeSequentially()) {
                imsi = composite.decodeStringElement(desc, 0);
                action = composite.decodeStringElement(desc, 1);
                value = composite.decodeStringElement(desc, 2);
                createTime = composite.decodeStringElement(desc, 3);
                seen = 15;
            } else {
                // Locals start as null and the mask as 0, so any element that is never read counts
                // as absent.
                imsi = null;
                action = null;
                value = null;
                createTime = null;
                seen = 0;
                boolean reading = true;
                // Otherwise elements may arrive in any order until index -1. Each one sets its own
                // bit (1, 2, 4, 8), and any index outside 0 to 3 throws UnknownFieldException.
                while (reading) {
                    int index = composite.decodeElementIndex(desc);
                    if (index != CompositeDecoder.DECODE_DONE) {
                        if (index == 0) {
                            imsi = composite.decodeStringElement(desc, 0);
                            seen |= 1;
                        } else if (index == 1) {
                            action = composite.decodeStringElement(desc, 1);
                            seen |= 2;
                        } else if (index == 2) {
                            value = composite.decodeStringElement(desc, 2);
                            seen |= 4;
                        } else if (index == 3) {
                            createTime = composite.decodeStringElement(desc, 3);
                            seen |= 8;
                        } else {
                            throw new UnknownFieldException(index);
                        }
                    } else {
                        reading = false;
                    }
                }
            }
            // endStructure runs before construction, so a missing required field is reported only
            // after the whole object has been consumed.
            composite.endStructure(desc);
            return new StoreParam(seen, imsi, action, value, createTime, (SerializationConstructorMarker) null);
        }

        /**
         * Typed entry point; the untyped override below casts its argument and delegates here.
         */
        public void serialize(@NotNull Encoder encoder, @NotNull StoreParam storeParam) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(storeParam, "value");
            SerialDescriptor desc = getDescriptor();
            // beginStructure and endStructure bracket the element writes; if writeSelf throws,
            // endStructure is not called.
            CompositeEncoder composite = encoder.beginStructure(desc);
            StoreParam.writeSelf(storeParam, composite, desc);
            composite.endStructure(desc);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            serialize(encoder, (StoreParam) value);
        }

        /**
         * One StringSerializer per element, in the same index order as the descriptor.
         */
        @NotNull
        public KSerializer[] childSerializers() {
            return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE};
        }
    }

    public /* synthetic */ StoreParam(int seen, String imsi, String action, String value, String createTime, SerializationConstructorMarker marker) {
        // 7 covers the bits for imsi, action and value. Example: seen 11 (0b1011) gives 11 & 7 =
        // 3, so value is missing and the mask goes to PluginExceptionsKt.throwMissingFieldException.
        if (7 != (seen & 7)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 7, StoreParam.Serializer.Instance.getDescriptor());
        }
        this.imsi = imsi;
        this.action = action;
        this.value = value;
        // Bit 8 stands for createTime. Example: seen 7 (0b0111) has that bit clear, so createTime
        // becomes String.valueOf(System.currentTimeMillis()) instead of the null local.
        if ((seen & 8) == 0) {
            this.createTime = String.valueOf(System.currentTimeMillis());
        } else {
            this.createTime = createTime;
        }
    }

    /**
     * Writes imsi, action and value without condition at indexes 0 to 2, in descriptor order.
     */
    public static final void writeSelf(@NotNull StoreParam storeParam, @NotNull CompositeEncoder compositeEncoder, @NotNull SerialDescriptor serialDescriptor) {
        Intrinsics.checkNotNullParameter(storeParam, "self");
        Intrinsics.checkNotNullParameter(compositeEncoder, "output");
        Intrinsics.checkNotNullParameter(serialDescriptor, "serialDesc");
        compositeEncoder.encodeStringElement(serialDescriptor, 0, storeParam.imsi);
        compositeEncoder.encodeStringElement(serialDescriptor, 1, storeParam.action);
        compositeEncoder.encodeStringElement(serialDescriptor, 2, storeParam.value);
        // createTime is written when shouldEncodeElementDefault returns true or when it differs
        // from the current millisecond string. It is skipped only if it equals the clock reading
        // at this call.
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 3) || !Intrinsics.areEqual(storeParam.createTime, String.valueOf(System.currentTimeMillis()))) {
            compositeEncoder.encodeStringElement(serialDescriptor, 3, storeParam.createTime);
        }
    }

    /**
     * Builds a new Json instance on every call.
     */
    @Nullable
    public final String toJson() {
        try {
            // Returns null instead of throwing when encoding raises SerializationException; other exceptions still
            // propagate.
            return JsonKt.Json(Json.Default, JsonConfigurer.Instance).encodeToString(Companion.getSerializer(), this);
        } catch (SerializationException e) {
            return null;
        }
    }

    /**
     * Compares all four fields, createTime included, so two records that differ only in their
     * timestamp are unequal.
     */
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StoreParam)) {
            return false;
        }
        StoreParam storeParam = (StoreParam) obj;
        if (!Intrinsics.areEqual(this.imsi, storeParam.imsi) || !Intrinsics.areEqual(this.action, storeParam.action) || !Intrinsics.areEqual(this.value, storeParam.value) || !Intrinsics.areEqual(this.createTime, storeParam.createTime)) {
            return false;
        }
        return true;
    }

    /**
     * Combines the four field hashes with multiplier 31 in the order imsi, action, value,
     * createTime, which matches the fields equals compares.
     */
    public int hashCode() {
        return (((((this.imsi.hashCode() * 31) + this.action.hashCode()) * 31) + this.value.hashCode()) * 31) + this.createTime.hashCode();
    }

    @NotNull
    public String toString() {
        return "StoreParam(imsi=" + this.imsi + ", action=" + this.action + ", value=" + this.value + ", createTime=" + this.createTime + ")";
    }

    /**
     * Every argument must be non-null, or checkNotNullParameter throws before any field is set.
     */
    public StoreParam(@NotNull String imsi, @NotNull String action, @NotNull String value, @NotNull String createTime) {
        Intrinsics.checkNotNullParameter(imsi, "imsi");
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(createTime, "createTime");
        this.imsi = imsi;
        this.action = action;
        this.value = value;
        this.createTime = createTime;
    }

    /**
     * Default-argument constructor. When bit 8 of mask is set, createTime was not supplied and is
     * replaced by the current millisecond count. Example: mask 8 with a null createTime yields a
     * timestamp string, while mask 0 keeps the given value.
     */
    public /* synthetic */ StoreParam(String imsi, String action, String value, String createTime, int mask, DefaultConstructorMarker marker) {
        this(imsi, action, value, (mask & 8) != 0 ? String.valueOf(System.currentTimeMillis()) : createTime);
    }
}
