package app.viewmodel;

import org.jetbrains.annotations.NotNull;

import rb.j_2;

/**
 * Three shared event instances. The private constructor limits subclasses to the ones nested here,
 * so events can be compared by identity.
 */
public abstract class UiEvent {

    public static final class Cancel extends UiEvent {
        @NotNull
        public static final Cancel Instance = new Cancel();

        private Cancel() {
            super((j_2) null);
        }
    }

    public static final class Start extends UiEvent {
        @NotNull
        public static final Start Instance = new Start();

        private Start() {
            super((j_2) null);
        }
    }

    public static final class Stop extends UiEvent {
        @NotNull
        public static final Stop Instance = new Stop();

        private Stop() {
            super((j_2) null);
        }
    }

    private UiEvent() {
    }

    public /* synthetic */ UiEvent(j_2 marker) {
        this();
    }
}
