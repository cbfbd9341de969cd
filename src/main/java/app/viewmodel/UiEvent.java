/*
 * Three events without data, Start, Stop and Cancel, each exposed as a single shared Instance, so
 * callers can compare events by identity or with instanceof.
 */
package app.viewmodel;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class UiEvent {

    public static final class Cancel extends UiEvent {
        @NotNull
        public static final Cancel Instance = new Cancel();

        private Cancel() {
            super((DefaultConstructorMarker) null);
        }
    }

    public static final class Start extends UiEvent {
        @NotNull
        public static final Start Instance = new Start();

        private Start() {
            super((DefaultConstructorMarker) null);
        }
    }

    public static final class Stop extends UiEvent {
        @NotNull
        public static final Stop Instance = new Stop();

        private Stop() {
            super((DefaultConstructorMarker) null);
        }
    }

    /**
     * The variants call the marker overload, which only forwards here.
     */
    private UiEvent() {
    }

    public /* synthetic */ UiEvent(DefaultConstructorMarker marker) {
        this();
    }
}
