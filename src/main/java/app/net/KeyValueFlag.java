package app.net;

import kotlin.jvm.internal.Intrinsics;

/**
 * A key-value pair with a flag telling whether the entry is enabled.
 *
 * @property key     the key
 * @property value   the value
 * @property enabled whether this entry is enabled
 */

public final class KeyValueFlag {
    private final String key;
    private final String value;
    private final boolean enabled;

    /**
     * All three fields are final and there are no setters, so an entry never changes once built.
     */
    public KeyValueFlag( String key,  String value, boolean enabled) {
        super();
        Intrinsics.checkNotNullParameter( key, "key" );
        Intrinsics.checkNotNullParameter( value, "value" );
        this.key = key;
        this.value = value;
        this.enabled = enabled;
    }

    public final String getKey() {
        return this.key;
    }

    public final String getValue() {
        return this.value;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
