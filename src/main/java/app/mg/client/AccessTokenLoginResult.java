/*
 * Immutable value holding the outcome of a login made with an access token: the pass-code result,
 * whether the subscription update succeeded, a numeric output code and an optional message. Its
 * callers read only the output code; equals, hashCode and toString compare and print all four
 * fields. Callers can leave the message out, or leave out both the code and the message through
 * the mask constructor, which then fills in -2 and null.
 */
package app.mg.client;

import com.tortafen.model.PassCodeResultV2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AccessTokenLoginResult {

    /**
     * May be null; equals and hashCode treat null as a value of its own.
     */
    private final PassCodeResultV2 passCodeResult;

    private final boolean updateSubscriptionResult;

    /**
     * Only this field has a getter, so callers read the code and not the other fields.
     */
    private final int outputCode;

    private final String outputMessage;

    public AccessTokenLoginResult(
            PassCodeResultV2 passCodeResult,
            boolean updateSubscriptionResult,
            int outputCode,
            String outputMessage
    ) {
        this.passCodeResult = passCodeResult;
        this.updateSubscriptionResult = updateSubscriptionResult;
        this.outputCode = outputCode;
        this.outputMessage = outputMessage;
    }

    /**
     * Leaves outputMessage null, which equals and hashCode accept.
     */
    public AccessTokenLoginResult(
            PassCodeResultV2 passCodeResult,
            boolean updateSubscriptionResult,
            int outputCode
    ) {
        this(passCodeResult, updateSubscriptionResult, outputCode, null);
    }

    public final int getOutputCode() {
        return outputCode;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AccessTokenLoginResult)) return false;
        AccessTokenLoginResult that = (AccessTokenLoginResult) other;
        // Intrinsics.areEqual is null-aware, so two null pass-code results or two null messages
        // count as equal.
        if (!Intrinsics.areEqual(passCodeResult, that.passCodeResult)) return false;
        if (updateSubscriptionResult != that.updateSubscriptionResult) return false;
        if (outputCode != that.outputCode) return false;
        if (!Intrinsics.areEqual(outputMessage, that.outputMessage)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Starts from 0 for a null pass-code result and folds each later field in with factor 31;
        // for (null, true, 5, null) this gives ((0*31+1)*31+5)*31+0 = 1116.
        int result = passCodeResult == null ? 0 : passCodeResult.hashCode();
        result = result * 31 + ( updateSubscriptionResult ? 1 : 0 );
        result = result * 31 + outputCode;
        result = result * 31 + ( outputMessage == null ? 0 : outputMessage.hashCode() );
        return result;
    }

    @Override
    public String toString() {
        PassCodeResultV2 apc = passCodeResult;
        boolean nw = updateSubscriptionResult;
        int oc = outputCode;
        String om = outputMessage;

        return "AccessTokenByLoginResult(passCodeResult=" + apc + ", updateSubscriptionResult=" + nw + ", outputCode=" + oc + ", outputMessage=" + om + ")";
    }

    // Default-argument constructor: bits set in mask select the defaults for outputCode and outputMessage.
    public AccessTokenLoginResult(
            PassCodeResultV2 passCodeResult,
            boolean updateSubscriptionResult,
            int outputCode,
            String outputMessage,
            int mask,
            DefaultConstructorMarker marker
    ) {
        // For example, mask 12 sets both bits and yields outputCode -2 with a null message,
        // whatever values were passed; mask 0 keeps both arguments.
        this(
                passCodeResult,
                updateSubscriptionResult,
                (mask & 4) != 0 ? -2 : outputCode,
                (mask & 8) != 0 ? null : outputMessage
        );
    }
}
