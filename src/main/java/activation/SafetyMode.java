/*
 * Two-state safety mode carrying the integer codes used in brake-state intents, 0 for NORMAL and 1
 * for SAFETY, with a lookup from a code back to its mode.
 */
package activation;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Safety mode enum
 */
public enum SafetyMode {
    NORMAL(0),
    SAFETY(1);

    public static final Companion Companion = new Companion(null);

    private final int value;


    private SafetyMode(final int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }



    public static final class Companion {

        public Companion(final DefaultConstructorMarker constructorMarker) {
            this();
        }


        /**
         * Scans the modes in declaration order for a matching code; any unmatched code, such as -1
         * or 2, returns NORMAL instead of null.
         */
        public final SafetyMode fromValue(final int value) {
            final SafetyMode[] values = SafetyMode.values();
            SafetyMode found = null;
            for (int index = 0; index < values.length; ++index) {
                final SafetyMode it = values[index];
                if (it.getValue() == value) {
                    found = it;
                    break;
                }
            }

            return found != null ? found : SafetyMode.NORMAL;
        }


        private Companion() { }
    }
}
