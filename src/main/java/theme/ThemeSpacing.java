/*
 * Builds one v0_2 at class load from f_2.c of a_2.f(4), a_2.f(4) and a_2.f(0); getDefaultPaddings
 * returns that instance on every call.
 */
package theme;

import androidx.compose.ui.unit.a_2;

import u.f_2;

import x.v0_2;

/**
 * Default spacing values for NaviKing Compose UI.
 */
public abstract class ThemeSpacing {

    public static final v0_2 getDefaultPaddings() {
        return defaultPaddings;
    }

    private static final v0_2 defaultPaddings = new v0_2(
            f_2.c(a_2.f(4)),
            f_2.c(a_2.f(4)),
            f_2.c(a_2.f(0))
    );

}
