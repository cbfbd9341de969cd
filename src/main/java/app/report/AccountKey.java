/*
 * Supplies the key of an Account form part: ReportSender hands INSTANCE to addFormPart, whose
 * invoke casts the argument to Account, throws on null and returns getKey().
 */
package app.report;

import com.tortafen.model.Account;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AccountKey extends Lambda implements Function1 {
    public static final AccountKey INSTANCE = new AccountKey();

    AccountKey() {
        super(1);
    }

    public final String extractKey(Account it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getKey();
    }

    @Override
    public Object invoke(Object p1) {
        return extractKey((Account)p1);
    }
}
