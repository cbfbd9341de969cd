/*
 * A map view over one ModifierLocalProvider that holds only the provider's key, compared by
 * reference. get returns the provider's current value for that key and throws
 * IllegalStateException for any other key. setProvider swaps the provider, so later lookups see
 * the new key and value.
 */
package modifierlocal;

import androidx.compose.ui.modifier.ModifierLocalProvider;

import kotlin.jvm.internal.Intrinsics;

public final class ModifierLocalProviderMap extends ModifierLocalMap {
    private ModifierLocalProvider provider;

    public ModifierLocalProviderMap(ModifierLocalProvider element) {
        super(null);
        Intrinsics.checkNotNullParameter(element, "element");
        this.provider = element;
    }

    public final void setProvider(ModifierLocalProvider modifierLocalProvider) {
        Intrinsics.checkNotNullParameter(modifierLocalProvider, "<set-?>");
        this.provider = modifierLocalProvider;
    }

    @Override
    public Object get(ModifierLocal key) {
        Intrinsics.checkNotNullParameter(key, "key");
        if (key == this.provider.getKey()) {
            return this.provider.getValue();
        }
        throw new IllegalStateException("Check failed.".toString());
    }

    @Override
    public boolean contains(ModifierLocal key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return key == this.provider.getKey();
    }
}
