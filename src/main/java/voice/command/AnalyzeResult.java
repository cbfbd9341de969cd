/*
 * Immutable value for a parsed voice command: the command plus a text, an integer and a
 * floating-point argument, of which the parser here fills at most one per result. Equality and
 * hashing cover all four fields, so two results with the same command but different arguments are
 * unequal.
 */
package voice.command;

import app.voice.command.VoiceCommand;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AnalyzeResult {
    private final VoiceCommand action;
    private final String stringValue;
    private final int intValue;
    private final double floatValue;

    /**
     * The action and the text must be non-null, since the Kotlin check throws NullPointerException
     * on null; "no text" is therefore represented by "".
     */
    public AnalyzeResult(VoiceCommand action, String stringValue, int intValue, double floatValue) {
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(stringValue, "stringValue");
        this.action = action;
        this.stringValue = stringValue;
        this.intValue = intValue;
        this.floatValue = floatValue;
    }

    /**
     * Bit 2 of mask defaults stringValue to "", bit 4 defaults intValue to 0, and bit 8 defaults
     * floatValue to 0.0. Mask 14 keeps only the action, 12 keeps the text, 10 the int and 6 the
     * float. A null stringValue is accepted only when bit 2 is set.
     */
    public AnalyzeResult(VoiceCommand action, String stringValue, int intValue, double floatValue, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(action, (mask & 2) != 0 ? "" : stringValue, (mask & 4) != 0 ? 0 : intValue, (mask & 8) != 0 ? 0.0d : floatValue);
    }

    public final VoiceCommand getAction() {
        return this.action;
    }

    public final double getFloatValue() {
        return this.floatValue;
    }

    public final int getIntValue() {
        return this.intValue;
    }

    public final String getStringValue() {
        return this.stringValue;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AnalyzeResult)) {
            return false;
        }
        AnalyzeResult analyzeResult = (AnalyzeResult) other;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, unlike ==.
        return this.action == analyzeResult.action && Intrinsics.areEqual(this.stringValue, analyzeResult.stringValue) && this.intValue == analyzeResult.intValue && Double.compare(this.floatValue, analyzeResult.floatValue) == 0;
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31 in the same order that equals checks them.
        // Double.hashCode agrees with Double.compare, so equal results always hash alike.
        int result = this.action.hashCode();
        int result2 = ((((result * 31) + this.stringValue.hashCode()) * 31) + this.intValue) * 31;
        return result2 + Double.hashCode(this.floatValue);
    }

    @Override
    public String toString() {
        return "AnalyzeResult(action=" + this.action + ", stringValue=" + this.stringValue + ", intValue=" + this.intValue + ", floatValue=" + this.floatValue + ")";
    }
}
