/*
 * Two-variant result wrapper: Success and Fail each hold one value of any type, possibly null, and
 * are created directly or through the companion's success and fail factories. The nested classes
 * call the private base constructor through the public marker constructor by passing null.
 * Equality depends on variant and value, so Success(1) equals Success(1) but never Fail(1).
 */
package app.result;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Sealed class representing success / fail result.
 */
public abstract class Result {
    public static final Companion Companion = new Companion(null);

    public Result(final DefaultConstructorMarker marker) {
        this();
    }

    private Result() { }

    /** Success result */
    public static final class Success extends Result {
        public static final Companion Companion = new Companion(null);
        private final Object value;

        public Success(final Object value) {
            super(null);
            this.value = value;
        }

        public final Object getValue() {
            return value;
        }

        @Override
        public boolean equals(final Object other) {
            // Identity is checked first, then the type check rejects Fail and other types, then
            // the values are compared with Intrinsics.areEqual, which treats two nulls as equal.
            if (this == other) return true;
            if (!(other instanceof Success)) return false;
            final Success success = (Success) other;
            if (!Intrinsics.areEqual(value, success.value)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // A null value hashes to 0, in line with equals treating two null-valued Successes as
            // equal.
            return (value == null) ? 0 : value.hashCode();
        }

        @Override
        public String toString() {
            return "Success(value=" + value + ")";
        }

        /** Companion */
        public static final class Companion {
            public Companion(final DefaultConstructorMarker marker) {
                this();
            }
            private Companion() { }
        }
    }

    /** Fail result */
    public static final class Fail extends Result {
        public static final Companion Companion = new Companion(null);
        private final Object value;

        public Fail(final Object value) {
            super(null);
            this.value = value;
        }

        public final Object getValue() {
            return value;
        }

        @Override
        public boolean equals(final Object other) {
            // Mirrors Success.equals; a Success holding the same value is unequal because of the
            // type check.
            if (this == other) return true;
            if (!(other instanceof Fail)) return false;
            final Fail fail = (Fail) other;
            if (!Intrinsics.areEqual(value, fail.value)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Hashes like Success, so Success(x) and Fail(x) share a hash code while staying
            // unequal.
            return (value == null) ? 0 : value.hashCode();
        }

        @Override
        public String toString() {
            return "Fail(value=" + value + ")";
        }

        /** Companion */
        public static final class Companion {
            public Companion(final DefaultConstructorMarker marker) {
                this();
            }
            private Companion() { }
        }
    }

    /** Static factory */
    public static final class Companion {
        public Companion(final DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the base type, so callers must check the variant before reading the value.
         */
        public final Result success(final Object value) {
            return new Success(value);
        }

        public final Result fail(final Object value) {
            return new Fail(value);
        }

        private Companion() { }
    }
}
