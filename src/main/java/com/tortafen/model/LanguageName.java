package com.tortafen.model;

/**
 * The shown name of the guidance voice: the language code and tone that NaviPrefs stores, in the
 * codes the voice language screen saves (4 with tone 1 female, else male; 3 Chinese; 1 English;
 * any other code the default voice).
 */
public final class LanguageName {

    private LanguageName() {}

    /** withTone adds the female or male voice to language 4. */
    public static String getDisplayName(boolean withTone, int language, int tone) {
        switch (language) {
            case 4:
                if (!withTone) {
                    return "國語";
                }
                return tone == 1 ? "國語 女聲" : "國語 男聲";
            case 3:
                return "中文";
            case 1:
                return "English";
            default:
                return "預設語音";
        }
    }
}
