/*
 * Closed set of results that a sync flow can report. Empty carries no data and is a single shared
 * instance. Message carries text, SortList carries a nullable list, SyncExtraData carries a map,
 * and SyncFavResult wraps an activation.SyncState. Each of the four data-carrying variants
 * compares, hashes and prints itself by its single field, so two instances built from equal
 * content are equal.
 */
package app.viewmodel;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class SyncState {

    public static final class Empty extends SyncState {
        @NotNull
        public static final Empty Instance = new Empty();

        private Empty() {
            super((DefaultConstructorMarker) null);
        }
    }

    /**
     * Rejects a null message at construction, so getMessage and hashCode can use it without null
     * checks.
     */
    public static final class Message extends SyncState {
        @NotNull
        private final String message;

        public Message(@NotNull String message) {
            super((DefaultConstructorMarker) null);
            Intrinsics.checkNotNullParameter(message, "message");
            this.message = message;
        }

        @NotNull
        public final String getMessage() {
            return this.message;
        }

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Message)) {
                return false;
            }
            Message message = (Message) obj;
            if (!Intrinsics.areEqual(this.message, message.message)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return this.message.hashCode();
        }

        @NotNull
        public String toString() {
            return "Message(message=" + this.message + ")";
        }
    }

    /**
     * The list may be null. equals treats two null lists as equal, and hashCode maps null to 0.
     */
    public static final class SortList extends SyncState {
        @Nullable
        private final ArrayList favArrayList;

        public SortList(@Nullable ArrayList favArrayList) {
            super((DefaultConstructorMarker) null);
            // Keeps the caller's list reference, so later changes to that list show through
            // getFavArrayList and change what equals and hashCode return.
            this.favArrayList = favArrayList;
        }

        @Nullable
        public final ArrayList getFavArrayList() {
            return this.favArrayList;
        }

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SortList)) {
                return false;
            }
            SortList sortList = (SortList) obj;
            if (!Intrinsics.areEqual(this.favArrayList, sortList.favArrayList)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            ArrayList arrayList = this.favArrayList;
            return arrayList == null ? 0 : arrayList.hashCode();
        }

        @NotNull
        public String toString() {
            return "SortList(favArrayList=" + this.favArrayList + ")";
        }
    }

    public static final class SyncExtraData extends SyncState {
        @NotNull
        private final HashMap extraData;

        public SyncExtraData(@NotNull HashMap extraData) {
            super((DefaultConstructorMarker) null);
            Intrinsics.checkNotNullParameter(extraData, "extraData");
            // The map is stored by reference and hashCode follows its current contents, so it must
            // not be changed while this state is a key in a hashed collection.
            this.extraData = extraData;
        }

        @NotNull
        public final HashMap getExtraData() {
            return this.extraData;
        }

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SyncExtraData)) {
                return false;
            }
            SyncExtraData syncExtraData = (SyncExtraData) obj;
            if (!Intrinsics.areEqual(this.extraData, syncExtraData.extraData)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return this.extraData.hashCode();
        }

        @NotNull
        public String toString() {
            return "SyncExtraData(extraData=" + this.extraData + ")";
        }
    }

    /**
     * Shares its simple name with the enclosing class, so the wrapped type is written with its
     * package, activation.SyncState, to tell the two apart.
     */
    public static final class SyncFavResult extends SyncState {
        @NotNull
        private final activation.SyncState result;

        public SyncFavResult(@NotNull activation.SyncState result) {
            super((DefaultConstructorMarker) null);
            Intrinsics.checkNotNullParameter(result, "result");
            this.result = result;
        }

        @NotNull
        public final activation.SyncState getResult() {
            return this.result;
        }

        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SyncFavResult)) {
                return false;
            }
            SyncFavResult syncFavResult = (SyncFavResult) obj;
            // Equality rests on activation.SyncState's own equals.
            if (!Intrinsics.areEqual(this.result, syncFavResult.result)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return this.result.hashCode();
        }

        @NotNull
        public String toString() {
            return "SyncFavResult(result=" + this.result + ")";
        }
    }

    /**
     * The variants reach this constructor through the marker overload below.
     */
    private SyncState() {
    }

    /**
     * The marker argument is unused and serves only to select this overload.
     */
    public /* synthetic */ SyncState(DefaultConstructorMarker marker) {
        this();
    }
}
