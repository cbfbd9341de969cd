package voice.command;

import app.voice.command.VoiceCommand;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds one parsed command. stringValue is never null once constructed.
 */
public final class AnalyzeResult {
    private final VoiceCommand action;
    private final String stringValue;
    private final int intValue;
    private final double floatValue;

    public AnalyzeResult(VoiceCommand voiceCommand, String str, int i, double d) {
        Intrinsics.checkNotNullParameter(voiceCommand, "action");
        Intrinsics.checkNotNullParameter(str, "stringValue");
        this.action = voiceCommand;
        this.stringValue = str;
        this.intValue = i;
        this.floatValue = d;
    }

    /**
     * Bit 2 of i2 defaults stringValue to "", bit 4 defaults intValue to 0, and bit 8 defaults
     * floatValue to 0.0. Mask 14 keeps only the action, 12 keeps the text, 10 the int and 6 the
     * float. A null str is accepted only when bit 2 is set.
     */
    public AnalyzeResult(VoiceCommand voiceCommand, String str, int i, double d, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(voiceCommand, (i2 & 2) != 0 ? "" : str, (i2 & 4) != 0 ? 0 : i, (i2 & 8) != 0 ? 0.0d : d);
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
        // Double.compare makes NaN equal to NaN and tells 0.0 from -0.0, matching Double.hashCode
        // in hashCode.
        return this.action == analyzeResult.action && Intrinsics.areEqual(this.stringValue, analyzeResult.stringValue) && this.intValue == analyzeResult.intValue && Double.compare(this.floatValue, analyzeResult.floatValue) == 0;
    }

    @Override
    public int hashCode() {
        int result = this.action.hashCode();
        int result2 = ((((result * 31) + this.stringValue.hashCode()) * 31) + this.intValue) * 31;
        return result2 + Double.hashCode(this.floatValue);
    }

    @Override
    public String toString() {
        VoiceCommand voiceCommand = this.action;
        String str = this.stringValue;
        int i = this.intValue;
        double d = this.floatValue;
        return "AnalyzeResult(action=" + voiceCommand + ", stringValue=" + str + ", intValue=" + i + ", floatValue=" + d + ")";
    }
}
