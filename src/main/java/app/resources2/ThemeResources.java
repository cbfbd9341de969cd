/*
 * Holds a static theme resource id set once in the static initializer.
 */
package app.resources2;

public abstract class ThemeResources {
	public static int themeId;
	static {
		themeId = 2131100702;
	}

}
