/*
 * Voice settings state type whose only shown variant is the Default singleton; the marker
 * constructor just delegates to the private one.
 */
package app.settings.voice;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class VoiceSettingsState {
    public static final class Default extends VoiceSettingsState {
        public static final Default INSTANCE = new Default();

        private Default() {
            super(null);
        }
    }

    private VoiceSettingsState() {
    }

    public VoiceSettingsState(DefaultConstructorMarker $constructor_marker) {
        this();
    }
}
