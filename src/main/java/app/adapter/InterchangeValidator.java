/*
 * Classifies a piece of interchange text and picks a drawable for it. validate runs detectType,
 * then resolveImageRes, which runs detectType again on the same text, to choose a route-name
 * lookup, a sign-name lookup or a default sign. It then packs the type, image id, a label of up to
 * two characters and the raw text into an InterchangeValidateResult.
 */
package app.adapter;

import app.res.ResDrawable;
import kotlin.NoWhenBranchMatchedException;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

public final class InterchangeValidator {

    public static final InterchangeValidator INSTANCE = new InterchangeValidator();

    private InterchangeValidator() {
    }

    public final InterchangeValidateResult validate(String text) {
        ResultType type = detectType(text);
        Integer resolvedImageResId;

        switch (type) {
            case NO_RESULT:
            case FOUND_WITHOUT_NUMBER:
                resolvedImageResId = resolveImageRes(text);
                break;
            case FOUND_WITH_NUMBER1:
            case FOUND_WITH_NUMBER2:
                resolvedImageResId = resolveImageRes(text);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        String interchangeText = "";
        // Only text containing neither 國 nor 快 gets a label; every other type leaves it empty.
        // Example: 環東大道 gives 環東, and a one-character text ends the range at 0, giving that
        // character.
        if (type == ResultType.FOUND_WITHOUT_NUMBER && text != null) {
            // The IntRange is inclusive, so this takes at most the first two characters.
            String slice = StringsKt.slice(text, new IntRange(0, Math.min(1, text.length() - 1)));
            if (slice != null) {
                interchangeText = slice;
            }
        }

        return new InterchangeValidateResult(type, resolvedImageResId, interchangeText, text);
    }

    public enum ResultType {
        NO_RESULT,
        FOUND_WITH_NUMBER1,
        FOUND_WITH_NUMBER2,
        FOUND_WITHOUT_NUMBER
    }

    private final Integer resolveImageRes(String text) {
        InterchangeValidator.ResultType type = detectType(text);

        // Results: -1 for null or empty text; the route-name id, or null, when 國 or 快 appears;
        // otherwise a sign id from the first four characters, or the default sign when the text is
        // shorter than four.
        Integer r = 0;
        switch (type) {
            case NO_RESULT:
                r = -1;
                break;
            case FOUND_WITH_NUMBER1:
            case FOUND_WITH_NUMBER2:
                r = InterchangeImageMap.INSTANCE.findImageResId(text);
                break;
            case FOUND_WITHOUT_NUMBER:
                if (text == null)
                    text = "";
                if (text.length() >= 4) {
                    // Example: 環東大道 has neither marker, so its four characters reach
                    // findSignImageResId and give signHuandongBoulevard; 環東 alone is too short and
                    // gets interchangeSignDefault.
                    String key = text.substring(0, 4);
                    r = InterchangeImageMap.INSTANCE.findSignImageResId(key);
                } else
                    r = ResDrawable.interchangeSignDefault;
                break;
        }
        return r;
    }

    private final ResultType detectType(String text) {
        if (text != null) {
            if (text.length() <= 0) {
                text = null;
            }
            
            if (text != null) {
                // 國 is tested first, so text holding both 國 and 快 counts as FOUND_WITH_NUMBER1.
                boolean hasNation = text.contains("國");
                boolean hasFast = text.contains("快");

                if (!hasNation && !hasFast)
                    return ResultType.FOUND_WITHOUT_NUMBER;
                return hasNation
                        ? ResultType.FOUND_WITH_NUMBER1
                        : ResultType.FOUND_WITH_NUMBER2;
            }
        }
        return ResultType.NO_RESULT;
    }


}
