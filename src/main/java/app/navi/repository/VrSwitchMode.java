/*
 * Maps voice-recognition switch modes to the integer codes stored in preferences, with NONE (-1)
 * as the fallback for codes that match no mode.
 */
package app.navi.repository;

public enum VrSwitchMode {
    NONE(-1),
    VR_SWITCH_OFF(0),
    VR_SWITCH_ONLY_WAKEUP(1),
    VR_SWITCH_ON(2),
    VR_SWITCH_CLICK(3)
    ;

    public static final Companion Companion = new Companion();

    private final int code;

    private VrSwitchMode(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }

    public static final class Companion {
        private Companion() {}

        /**
         * Linear search over values() in declaration order; an unknown code such as 7 returns
         * NONE, and -1 yields NONE by matching it directly.
         */
        public final VrSwitchMode fromCode(int code) {
            VrSwitchMode[] modes = VrSwitchMode.values();

            int i;
            VrSwitchMode element;
            for (i = 0; i < modes.length; ++i) {
                VrSwitchMode it = modes[i];
                if (it.getCode() == code) {
                    element = modes[i];
                    return element != null ? element : VrSwitchMode.NONE;
                }
            }

            element = null;
            return element != null ? element : VrSwitchMode.NONE;
        }
    }
}
