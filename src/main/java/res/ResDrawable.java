package res;

// Resource ids, each the value of the R field of its name.
public final class ResDrawable {
    public static final int menu_clear_disabled = res.R.drawable.menu_clear_disabled;
    public static final int menu_clear_enabled = res.R.drawable.menu_clear_enabled;
}
