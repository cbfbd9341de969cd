package resources;

// Resource ids, each the value of the R field of its name.
public final class Styles {
    public static final int dialogTheme = resources.R.style.dialogTheme;
}
