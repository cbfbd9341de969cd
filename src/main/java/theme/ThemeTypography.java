/*
 * Builds one k1_2 at class load, and getTypography returns it on every call. Seven leading and two
 * later slots stay null, five slots take ColorTokens styles, and 12415 is passed with a trailing
 * null.
 */
package theme;

import style.ColorTokens;

import x.k1_2;

/**
 * Default typography for NaviKing Compose UI.
 */
public abstract class ThemeTypography {

    public static final k1_2 getTypography() {
        return typography;
    }

    private static final k1_2 typography = new k1_2(null, null, null, null, null, null, null, ColorTokens.INSTANCE.secondaryStyle(), ColorTokens.INSTANCE.secondaryStyle(), ColorTokens.INSTANCE.primaryStyle(), ColorTokens.INSTANCE.primaryStyle(), ColorTokens.INSTANCE.emphasisStyle(), null, null, 12415, null);
}
