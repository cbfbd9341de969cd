/*
 * Holds color resource ids: reassignable static ints set to literal ids, and final copies of
 * resources.R.color fields.
 */
package resources;

public abstract class ColorIds {
    public static int colorBase = 0x7f06002f;
    public static int colorAccent = 0x7f060045;
    public static int colorSurface = 0x7f060046;
    public static int colorBorder = 0x7f060047;
    public static int colorHighlight = 0x7f060048;
    public static int colorMuted = 0x7f060440;

    /**
     * Unlike the fields above, these are final and are read from resources.R.color rather than
     * written as literals.
     */
    public static final int accent = resources.R.color.accent;
    public static final int highlight = resources.R.color.highlight;
    public static final int primary = resources.R.color.primary;
    public static final int textOnDark = resources.R.color.textOnDark;
    public static final int textOnLight = resources.R.color.textOnLight;
    public static final int valueOnDark = resources.R.color.valueOnDark;
}
