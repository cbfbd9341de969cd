package com.tortafen.localking.store.widget.panel;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Declaration order fixes each ordinal, and fromOrdinal maps ordinals back to constants, so
 * reordering or inserting constants changes what a stored ordinal means.
 */
public enum InvoiceType {
    TYPE_DONATE,
    TYPE_EMAIL,
    TYPE_CARRIER,
    TYPE_COMPANY;

    public static final Companion Companion = new Companion(null);

    /** Companion.fromOrdinal, for Kotlin callers, which can't reach the Companion field. */
    public static InvoiceType fromIndex(int index) {
        return Companion.fromOrdinal(index);
    }

    public static final class Companion {
        private Companion() {
        }

        // Falls back to TYPE_DONATE when no constant has the given ordinal
        public final InvoiceType fromOrdinal(int ordinal) {
            InvoiceType found = null;
            for (InvoiceType type : InvoiceType.values()) {
                if (type.ordinal() == ordinal) {
                    found = type;
                    break;
                }
            }
            return found == null ? InvoiceType.TYPE_DONATE : found;
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
