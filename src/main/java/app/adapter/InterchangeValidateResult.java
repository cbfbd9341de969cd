/*
 * Immutable value holding the outcome of InterchangeValidator.validate: the detected type, the
 * drawable id chosen for it, a short display text and the text that was checked. Equality and
 * hashing cover all four fields, so two results for the same input compare equal.
 */
package app.adapter;

import kotlin.jvm.internal.Intrinsics;

public final class InterchangeValidateResult {
    private final InterchangeValidator.ResultType type;
    /**
     * Null when no drawable matched; -1 for null or empty input, as set by the validator.
     */
    private final Integer imageResId;
    private final String interchangeText;
    private final String rawText;

    public InterchangeValidateResult(InterchangeValidator.ResultType type, Integer imageResId, String interchangeText, String rawText) {
        super();
        this.type = type;
        this.imageResId = imageResId;
        this.interchangeText = interchangeText;
        this.rawText = rawText;
    }

    public final Integer getImageResId() {
        return imageResId;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof InterchangeValidateResult)) {
            return false;
        }
        InterchangeValidateResult that = (InterchangeValidateResult) other;
        if (this.type != that.type) {
            return false;
        }
        if (!Intrinsics.areEqual(this.imageResId, that.imageResId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.interchangeText, that.interchangeText)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rawText, that.rawText)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int result = this.type.hashCode();
        int imageHash = this.imageResId == null ? 0 : this.imageResId.hashCode();
        // Combines the four hashes with multiplier 31. type and interchangeText are hashed without
        // a null check, so both must be non-null; validate always passes at least an empty string
        // for the text.
        return (((((result * 31) + imageHash) * 31) + this.interchangeText.hashCode()) * 31) + (this.rawText != null ? this.rawText.hashCode() : 0);
    }

    public String toString() {
        return "InterchangeValidateResult(type=" + this.type + ", interchangeImageResId=" + this.imageResId + ", interchangeText=" + this.interchangeText + ", rawText=" + this.rawText + ")";
    }
}
