package app.mg.client;

import kotlin.collections.k0_2;

import pc.o_2;

public abstract class JsonIntReader {

    /**
     * Any exception during lookup or conversion returns defaultValue. The catch branch records
     * nothing.
     */
    public static final int getIntValue(o_2 json, String key, int defaultValue) {
        try {
            return pc.f_2.h(pc.f_2.i((pc.e_2)
                    k0_2.h(json, key)))
            ;
        } catch (Exception e) {
            if (!(e instanceof IllegalArgumentException)) {
                boolean z = e instanceof NumberFormatException;
            }
        }

        return defaultValue;
    }
}
