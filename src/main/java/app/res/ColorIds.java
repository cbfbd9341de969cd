package app.res;

// Resource ids, each the value of the R field of its name.
public final class ColorIds {
    public static final int notificationAccent = app.res.R.color.notificationAccent;
    public static final int statusInfoText = app.res.R.color.statusInfoText;
}
