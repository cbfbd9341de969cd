/*
 * Each instance creates its own private SoundPlayer at construction, so two holders never share a
 * player.
 */
package activation;

import kotlin.jvm.internal.DefaultConstructorMarker;
import media.audio.SoundPlayer;

public final class ConfigHolder {
    public static final Companion Companion = new Companion(null);
    public static final int MAX_ITEMS = 8;


    public static final class Companion {
        public Companion(final DefaultConstructorMarker constructorMarker) {
            this();
        }


        private Companion() { }
    }

    private final SoundPlayer store;


    public ConfigHolder() {
        this.store = new SoundPlayer();
    }
}
