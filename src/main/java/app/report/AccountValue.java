/*
 * Supplies the text of an Account form part: ReportSender hands INSTANCE to addFormPart, whose
 * invoke casts the argument to Account, throws on null and returns getValue() as given.
 */
package app.report;

import com.tortafen.model.Account;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AccountValue extends Lambda implements Function1 {
    public static final AccountValue INSTANCE = new AccountValue();

    AccountValue() {
        super(1);
    }

    public final String extractValue(Account it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getValue();
    }

    @Override
    public Object invoke(Object p1) {
        return extractValue((Account)p1);
    }
}
