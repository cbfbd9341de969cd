/*
 * Supplies the key of a SubscriptionProductName form part: ReportSender hands the shared INSTANCE
 * to addFormPart, whose invoke casts the argument to SubscriptionProductName, throws on a null
 * argument and returns the String from getKey() unchanged.
 */
package app.report;

import com.tortafen.model.SubscriptionProductName;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SubscriptionProductNameKey extends Lambda implements Function1 {
    public static final SubscriptionProductNameKey INSTANCE = new SubscriptionProductNameKey();

    SubscriptionProductNameKey() {
        super(1);
    }

    public final String extractKey(SubscriptionProductName it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getKey();
    }

    @Override
    public Object invoke(Object p1) {
        return extractKey((SubscriptionProductName)p1);
    }
}
