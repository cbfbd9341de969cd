/*
 * Follows the same layout as ColorIds for drawables: three reassignable literal ids and three
 * final ids taken from resources.R.drawable.
 */
package resources;

public abstract class DrawableIds {
    public static int drawableFirst = 0x7f0801f0;
    public static int drawableSecond = 0x7f0803aa;
    public static int drawableThird = 0x7f0803ab;

    public static final int divider = resources.R.drawable.divider;
    public static final int iconDark = resources.R.drawable.icon_dark;
    public static final int iconLight = resources.R.drawable.icon_light;
}
