package app.keytable;

import app.res.ResourceIds;

public abstract class KeyTable {

    /** The codetable. */
    private static final int[] codeTable;
    private static final int[] fallbackCodeTable;

    static {
        codeTable = new int[]{
                ResourceIds.icon_00, ResourceIds.icon_01_main, ResourceIds.icon_02, ResourceIds.icon_03_main, ResourceIds.icon_04, ResourceIds.icon_05_main, ResourceIds.icon_06, ResourceIds.icon_07_main,
                ResourceIds.icon_08, ResourceIds.icon_09_main, ResourceIds.icon_10_main, ResourceIds.icon_11_main, ResourceIds.icon_12, ResourceIds.icon_13_main, ResourceIds.icon_14, ResourceIds.icon_15_main,
                ResourceIds.icon_16, ResourceIds.icon_17, ResourceIds.icon_18, ResourceIds.icon_19_main, ResourceIds.icon_20, ResourceIds.icon_21_main, ResourceIds.icon_22, ResourceIds.icon_23_main,
                ResourceIds.icon_24, ResourceIds.icon_25_main, ResourceIds.icon_26, ResourceIds.icon_27_main, ResourceIds.icon_28, ResourceIds.icon_29_main, ResourceIds.icon_30, ResourceIds.icon_31_main
        };

        fallbackCodeTable = new int[]{
                ResourceIds.icon_00, ResourceIds.icon_01_alt, ResourceIds.icon_02, ResourceIds.icon_03_alt, ResourceIds.icon_04, ResourceIds.icon_05_alt, ResourceIds.icon_06, ResourceIds.icon_07_alt,
                ResourceIds.icon_08, ResourceIds.icon_09_alt, ResourceIds.icon_10_alt, ResourceIds.icon_11_alt, ResourceIds.icon_12, ResourceIds.icon_13_alt, ResourceIds.icon_14, ResourceIds.icon_15_alt,
                ResourceIds.icon_16, ResourceIds.icon_17, ResourceIds.icon_18, ResourceIds.icon_19_alt, ResourceIds.icon_20, ResourceIds.icon_21_alt, ResourceIds.icon_22, ResourceIds.icon_23_alt,
                ResourceIds.icon_24, ResourceIds.icon_25_alt, ResourceIds.icon_26, ResourceIds.icon_27_alt, ResourceIds.icon_28, ResourceIds.icon_29_alt, ResourceIds.icon_30, ResourceIds.icon_31_alt
        };
    }

    // keyPadMode in [6, 18) selects codeTable, any other value fallbackCodeTable.
    public static int lookupCode(int key_icon, int keyPadMode) {
        if (key_icon < codeTable.length) {
            if (keyPadMode < 6 || keyPadMode >= 18)
                return fallbackCodeTable[key_icon];
            else
                return codeTable[key_icon];
        } else
            return ResourceIds.icon_00;
    }
}
