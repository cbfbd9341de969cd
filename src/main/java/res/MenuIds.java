package res;

// Resource ids, each the value of the R field of its name.
public final class MenuIds {
    public static final int parkingMenu = res.R.menu.parking_menu;
}
