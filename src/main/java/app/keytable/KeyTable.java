/*
 * Maps a key index to a drawable resource id, choosing between two 32-entry tables by keypad mode.
 * The tables share most entries and differ only where a *_main drawable faces an *_alt one. An
 * index past the end returns icon_00.
 */
package app.keytable;

import app.res.ResDrawable;

public abstract class KeyTable {

    /** The codetable. */
    private static final int[] codeTable;
    /**
     * Index for index it matches codeTable's layout, so a key keeps its position in either mode.
     */
    private static final int[] fallbackCodeTable;

    static {
        codeTable = new int[]{
                ResDrawable.icon_00, ResDrawable.icon_01_main, ResDrawable.icon_02, ResDrawable.icon_03_main, ResDrawable.icon_04, ResDrawable.icon_05_main, ResDrawable.icon_06, ResDrawable.icon_07_main,
                ResDrawable.icon_08, ResDrawable.icon_09_main, ResDrawable.icon_10_main, ResDrawable.icon_11_main, ResDrawable.icon_12, ResDrawable.icon_13_main, ResDrawable.icon_14, ResDrawable.icon_15_main,
                ResDrawable.icon_16, ResDrawable.icon_17, ResDrawable.icon_18, ResDrawable.icon_19_main, ResDrawable.icon_20, ResDrawable.icon_21_main, ResDrawable.icon_22, ResDrawable.icon_23_main,
                ResDrawable.icon_24, ResDrawable.icon_25_main, ResDrawable.icon_26, ResDrawable.icon_27_main, ResDrawable.icon_28, ResDrawable.icon_29_main, ResDrawable.icon_30, ResDrawable.icon_31_main
        };

        fallbackCodeTable = new int[]{
                ResDrawable.icon_00, ResDrawable.icon_01_alt, ResDrawable.icon_02, ResDrawable.icon_03_alt, ResDrawable.icon_04, ResDrawable.icon_05_alt, ResDrawable.icon_06, ResDrawable.icon_07_alt,
                ResDrawable.icon_08, ResDrawable.icon_09_alt, ResDrawable.icon_10_alt, ResDrawable.icon_11_alt, ResDrawable.icon_12, ResDrawable.icon_13_alt, ResDrawable.icon_14, ResDrawable.icon_15_alt,
                ResDrawable.icon_16, ResDrawable.icon_17, ResDrawable.icon_18, ResDrawable.icon_19_alt, ResDrawable.icon_20, ResDrawable.icon_21_alt, ResDrawable.icon_22, ResDrawable.icon_23_alt,
                ResDrawable.icon_24, ResDrawable.icon_25_alt, ResDrawable.icon_26, ResDrawable.icon_27_alt, ResDrawable.icon_28, ResDrawable.icon_29_alt, ResDrawable.icon_30, ResDrawable.icon_31_alt
        };
    }

    // keyPadMode in [6, 18) selects codeTable, any other value fallbackCodeTable.
    public static int lookupCode(int key_icon, int keyPadMode) {
        // Examples: lookupCode(3, 10) gives icon_03_main, lookupCode(3, 18) gives icon_03_alt, and
        // lookupCode(40, 10) gives icon_00. The bound is checked against codeTable alone, so both
        // tables need the same length.
        if (key_icon < codeTable.length) {
            if (keyPadMode < 6 || keyPadMode >= 18)
                return fallbackCodeTable[key_icon];
            else
                return codeTable[key_icon];
        } else
            return ResDrawable.icon_00;
    }
}
