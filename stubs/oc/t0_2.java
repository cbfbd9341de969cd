package oc;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

/** Stand-in under the minified name of kotlinx.serialization's PluginGeneratedSerialDescriptor. */
public class t0_2 extends PluginGeneratedSerialDescriptor {
    public t0_2(String serialName, GeneratedSerializer<?> generatedSerializer, int elementsCount) {
        super(serialName, generatedSerializer, elementsCount);
    }

    /** addElement */
    public final void k(String name, boolean isOptional) {
        addElement(name, isOptional);
    }
}
