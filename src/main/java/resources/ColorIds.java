package resources;

/**
 * Public and non-final fields, so any code can reassign these ids at runtime.
 */
public abstract class ColorIds {
    public static int colorBase = 0x7f06002f;
    public static int colorAccent = 0x7f060045;
    public static int colorSurface = 0x7f060046;
    public static int colorBorder = 0x7f060047;
    public static int colorHighlight = 0x7f060048;
    public static int colorMuted = 0x7f060440;

}
