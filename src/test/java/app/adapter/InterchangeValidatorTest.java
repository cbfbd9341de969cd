package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import app.res.ResDrawable;

public class InterchangeValidatorTest {

    private final InterchangeValidator validator = InterchangeValidator.INSTANCE;

    /** A national or expressway number picks its shield; 國 wins over 快. */
    @Test
    public void highwayNumbersPickTheirShield() {
        assertEquals(ResDrawable.national1, (int) validator.validate("國1").getImageResId());
        assertEquals(ResDrawable.expressway61Jia, (int) validator.validate("快61甲").getImageResId());
        assertNull(validator.validate("國快").getImageResId());
    }

    /** A road name without a highway number takes the sign of its first four characters, or the default one. */
    @Test
    public void namesWithoutNumberUseTheSignImage() {
        assertEquals(ResDrawable.signCivicBoulevard, (int) validator.validate("市民大道一段").getImageResId());
        assertEquals(ResDrawable.interchangeSignDefault, (int) validator.validate("市民").getImageResId());
        assertEquals(new InterchangeValidateResult(InterchangeValidator.ResultType.FOUND_WITHOUT_NUMBER,
                ResDrawable.interchangeSignDefault, "市民", "市民"), validator.validate("市民"));
    }

    /** A one-character name without a number is its own interchange text. */
    @Test
    public void oneCharacterNameKeepsItsText() {
        assertEquals(new InterchangeValidateResult(InterchangeValidator.ResultType.FOUND_WITHOUT_NUMBER,
                ResDrawable.interchangeSignDefault, "市", "市"), validator.validate("市"));
    }

    /** No text is marked -1; a highway name that is not an exact key of the image map has no image. */
    @Test
    public void emptyAndUnknownHighwayNames() {
        assertEquals(-1, (int) validator.validate("").getImageResId());
        assertEquals(-1, (int) validator.validate(null).getImageResId());
        assertNull(validator.validate("國道一號往北的某處").getImageResId());
    }
}
