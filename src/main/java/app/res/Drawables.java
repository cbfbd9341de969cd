package app.res;

// Resource ids, each the value of the R field of its name.
public final class Drawables {
    public static final int default_address_icon = app.res.R.drawable.default_address_icon;
    public static final int default_user_image = app.res.R.drawable.default_user_image;
    public static final int default_user_image_browse = app.res.R.drawable.default_user_image_browse;
    public static final int display_company = app.res.R.drawable.display_company;
    public static final int display_home = app.res.R.drawable.display_home;
    public static final int ic_icon_mobile_homecompany = app.res.R.drawable.ic_icon_mobile_homecompany;
    public static final int ic_icon_mobile_office = app.res.R.drawable.ic_icon_mobile_office;
    public static final int ic_plan_private = app.res.R.drawable.ic_plan_private;
    public static final int ic_plan_public = app.res.R.drawable.ic_plan_public;
    public static final int tabDivider = app.res.R.drawable.tab_divider;
}
