/*
 * Defines the events around choosing an invoice type: SelectType and SetValue each carry a
 * non-null InvoiceType, while Cancel and Dismiss carry nothing and are used through their single
 * static instance. Every nested event reaches the private no-argument constructor through the
 * constructor that takes a DefaultConstructorMarker, passing null. Value events compare and hash
 * by their enum constant, so two SelectType events for TYPE_EMAIL are equal, but a SelectType and
 * a SetValue for the same type are not, since each equals checks its own class.
 */
package com.tortafen.localking.store.widget.panel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class InvoiceEvent {
    private InvoiceEvent() {
    }

    public InvoiceEvent(DefaultConstructorMarker $constructor_marker) {
        this();
    }

    public static final class SelectType extends InvoiceEvent {
        private final InvoiceType invoiceType;

        public SelectType(InvoiceType invoiceType) {
            super(null);
            // A null invoiceType fails here with an exception, so the getter never returns null
            // and hashCode cannot meet a null field.
            Intrinsics.checkNotNullParameter(invoiceType, "invoiceType");
            this.invoiceType = invoiceType;
        }

        public final InvoiceType getInvoiceType() {
            return this.invoiceType;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof SelectType)) {
                return false;
            }
            SelectType selectType = (SelectType) other;
            // Reference comparison is enough because each enum constant exists once.
            return this.invoiceType == selectType.invoiceType;
        }

        @Override
        public int hashCode() {
            return this.invoiceType.hashCode();
        }

        @Override
        public String toString() {
            return "SelectType(invoiceType=" + this.invoiceType + ')';
        }
    }

    public static final class SetValue extends InvoiceEvent {
        private final InvoiceType invoiceType;

        public SetValue(InvoiceType invoiceType) {
            super(null);
            Intrinsics.checkNotNullParameter(invoiceType, "invoiceType");
            this.invoiceType = invoiceType;
        }

        public final InvoiceType getInvoiceType() {
            return this.invoiceType;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof SetValue)) {
                return false;
            }
            SetValue setValue = (SetValue) other;
            return this.invoiceType == setValue.invoiceType;
        }

        @Override
        public int hashCode() {
            return this.invoiceType.hashCode();
        }

        @Override
        public String toString() {
            return "SetValue(invoiceType=" + this.invoiceType + ')';
        }
    }

    public static final class Cancel extends InvoiceEvent {
        /**
         * Cancel has no equals override, so comparisons depend on callers using this one instance;
         * the private constructor keeps other code from creating more.
         */
        public static final Cancel instance = new Cancel();

        private Cancel() {
            super(null);
        }
    }

    public static final class Dismiss extends InvoiceEvent {
        public static final Dismiss instance = new Dismiss();

        private Dismiss() {
            super(null);
        }
    }
}
