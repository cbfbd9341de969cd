package res;

// Resource ids, each the value of the R field of its name.
public final class Styles {
    public static final int dialog_theme = res.R.style.dialog_theme;
}
