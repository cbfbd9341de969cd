/*
 * Two intent kinds, each holding a label equal to its constant's name, which getLabel returns.
 */
package app.web;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum IntentType {
    VERIFY_CARD("VERIFY_CARD"),
    BUY_INTENT("BUY_INTENT");

    /**
     * The companion has no members besides its constructors.
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    @NotNull
    private final String label;

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    private IntentType(@NotNull String label) {
        this.label = label;
    }

    @NotNull
    public final String getLabel() {
        return this.label;
    }
}
