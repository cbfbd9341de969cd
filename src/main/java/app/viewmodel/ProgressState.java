/*
 * Closed set of states for a progress display. Idle and Done carry no data and exist as single
 * shared Instance objects, so they can be compared by identity. Progress holds a float, accepts
 * any value without a range check, and defines no equals, so two Progress objects with the same
 * value are distinct.
 */
package app.viewmodel;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ProgressState {

    public static final class Done extends ProgressState {
        @NotNull
        public static final Done Instance = new Done();

        private Done() {
            super((DefaultConstructorMarker) null);
        }
    }

    public static final class Idle extends ProgressState {
        @NotNull
        public static final Idle Instance = new Idle();

        private Idle() {
            super((DefaultConstructorMarker) null);
        }
    }

    public static final class Progress extends ProgressState {
        private final float progress;

        public Progress(float progress) {
            super((DefaultConstructorMarker) null);
            this.progress = progress;
        }

        public final float getProgress() {
            return this.progress;
        }
    }

    private ProgressState() {
    }

    public /* synthetic */ ProgressState(DefaultConstructorMarker marker) {
        this();
    }
}
