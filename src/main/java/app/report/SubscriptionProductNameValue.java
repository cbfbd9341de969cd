/*
 * Supplies the text of a SubscriptionProductName form part: ReportSender hands the shared INSTANCE
 * to addFormPart, whose invoke casts the argument to SubscriptionProductName, throws on a null
 * argument and returns the String from getValue() unchanged.
 */
package app.report;

import com.tortafen.model.SubscriptionProductName;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SubscriptionProductNameValue extends Lambda implements Function1 {
    public static final SubscriptionProductNameValue INSTANCE = new SubscriptionProductNameValue();

    SubscriptionProductNameValue() {
        super(1);
    }

    public final String extractValue(SubscriptionProductName it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getValue();
    }

    @Override
    public Object invoke(Object p1) {
        return extractValue((SubscriptionProductName)p1);
    }
}
