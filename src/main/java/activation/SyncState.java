/*
 * Models a sync outcome as a small hierarchy whose states callers tell apart by type; only the
 * progress and error states carry data. The nested classes reach the private base constructor
 * through the public marker constructor by passing null.
 */
package activation;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/** Sealed class for sync result state */
public abstract class SyncState {

    private SyncState() { }
    public SyncState(final DefaultConstructorMarker marker) {
        this();
    }



    public static final class Progress extends SyncState {
        private final long time;
        private final int count;

        public Progress(long time, int count) {
            super(null);
            this.time = time;
            this.count = count;
        }

        public final long getTime() {
            return this.time;
        }

        public final int getCount() {
            return this.count;
        }
    }

    public static final class Error extends SyncState {

        private final String message;

        public Error(final String message) {
            super(null);
            // Throws on a null message, so getMessage never returns null.
            Intrinsics.checkNotNullParameter(message, "message");
            this.message = message;
        }

        public final String getMessage() {
            return this.message;
        }
    }

    public static final class Idle extends SyncState {
        public Idle() {
            super(null);
        }
    }

    public static final class Done extends SyncState {
        public Done() {
            super(null);
        }
    }
}
