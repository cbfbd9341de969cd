/*
 * Holds color constants and four dimension values as private statics, each computed once at class
 * load. Colors come from c2_2.c on a long, or from c2_2.b on an int. Dimensions come from a_2.f on
 * a number. Seven colors have public getters, which NaviKingTheme reads. Several fields are built
 * from the same literal and so hold equal values: colorRoute, colorRouteRed and colorRouteAlt;
 * colorSecondary and colorSecondaryAlt; colorSurfaceLight and colorSurfaceBright; colorAquaLight
 * and colorAquaSoft.
 */
package theme;

import androidx.compose.ui.unit.a_2;

import o0.c2_2;

public abstract class ThemeColors {

    public static final long getColorPrimary() {
        return colorPrimary;
    }

    public static final long getColorPrimaryDark() {
        return colorPrimaryDark;
    }

    public static final long getColorAccent() {
        return colorAccent;
    }

    public static final long getColorError() {
        return colorError;
    }

    public static final long getColorSurfaceLight() {
        return colorSurfaceLight;
    }

    public static final long getColorOnSurface() {
        return colorOnSurface;
    }

    public static final long getColorRoute() {
        return colorRoute;
    }

    /**
     * Static initializers run in textual order during class initialisation, before any getter can
     * return. Declaring these fields after the getters therefore does not expose an unset value.
     */
    private static final long colorPrimaryDark = c2_2.c(4278442693L);
    private static final long colorSecondary = c2_2.c(4280594633L);
    private static final long colorSurfaceLight = c2_2.c(4281545523L);
    private static final long colorPrimary = c2_2.c(4282664004L);
    private static final long colorShadow = c2_2.c(3640655872L);
    private static final long colorOnPrimary = c2_2.c(4288544512L);
    private static final long colorAccent = c2_2.c(4286635754L);
    private static final long colorError = c2_2.c(4294901811L);
    private static final long colorHighlight = c2_2.c(4289520473L);
    private static final long colorOutline = c2_2.c(4288227917L);
    private static final long colorSurfaceBright = c2_2.c(4281545523L);
    private static final long colorOnSurface = c2_2.c(4279833620L);
    private static final long colorRoute = c2_2.c(4280138068L);
    private static final long colorTextHint = c2_2.c(4279737158L);
    private static final long colorDivider = c2_2.c(4280211296L);
    private static final long colorIconTint = c2_2.c(4280361249L);
    private static final long colorBadge = c2_2.c(4283650899L);
    private static final long colorSuccess = c2_2.c(4290953922L);
    private static final long colorWarning = c2_2.c(4282455991L);
    private static final long colorNight = c2_2.c(4279374354L);
    /**
     * sizeLarge and spacingSmall, like sizeIconLarge and sizeIconSmall below, are floats from
     * a_2.f, not colors.
     */
    private static final float sizeLarge = a_2.f(32);
    private static final float spacingSmall = a_2.f(10);
    private static final long colorScrimBlue = c2_2.c(3707764736L);
    /**
     * colorScrim aliases colorScrimBlue. Because it is declared afterwards, it reads the
     * already-initialised value rather than a default zero.
     */
    private static final long colorScrim = colorScrimBlue;
    private static final long colorOverlayBlue = c2_2.c(3860996642L);
    /**
     * overlayLight and overlayDim go through c2_2.b with an int literal instead of c2_2.c with a
     * long.
     */
    private static final long overlayLight = c2_2.b(587202559);
    private static final long colorBlack = c2_2.c(4278190080L);
    private static final long overlayDim = c2_2.b(1140850688);
    private static final long colorSmoke = c2_2.c(4294092860L);
    private static final long colorOrangeLight = c2_2.c(4294944000L);
    private static final long colorSkyBlue = c2_2.c(4286304255L);
    private static final long colorSlateGray = c2_2.c(4287137928L);
    private static final long colorAquaLight = c2_2.c(4289932631L);
    private static final long colorSteelBlue = c2_2.c(4284789520L);
    private static final long colorRouteRed = c2_2.c(4280138068L);
    private static final long colorSecondaryAlt = c2_2.c(4280594633L);
    private static final long colorGrayBlue = c2_2.c(4282281849L);
    private static final long colorRouteAlt = c2_2.c(4280138068L);
    private static final long colorAquaSoft = c2_2.c(4289932631L);
    private static final long colorMuted = c2_2.c(4285098345L);
    private static final long colorGreyMedium = c2_2.c(4283782485L);
    private static final long colorCyanDim = c2_2.c(4282598211L);
    private static final long colorTealDark = c2_2.c(4282355059L);
    private static final float sizeIconLarge = a_2.f(48);
    private static final float sizeIconSmall = a_2.f(24);

}
