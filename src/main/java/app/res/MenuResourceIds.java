package app.res;

// Resource ids, each the value of the R field of its name.
public final class MenuResourceIds {
    public static final int login_menu = app.res.R.menu.login_menu;
}
