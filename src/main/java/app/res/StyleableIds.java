package app.res;

// Resource ids, each the value of the R field of its name.
public final class StyleableIds {
    public static final int[] SettingsWidget = app.res.R.styleable.SettingsWidget;
    public static final int SettingsWidget_background = app.res.R.styleable.SettingsWidget_background;
    public static final int SettingsWidget_defaultTheme = app.res.R.styleable.SettingsWidget_defaultTheme;
    public static final int SettingsWidget_leftIcon = app.res.R.styleable.SettingsWidget_leftIcon;
    public static final int SettingsWidget_rightIcon = app.res.R.styleable.SettingsWidget_rightIcon;
    public static final int SettingsWidget_rightIconVisible = app.res.R.styleable.SettingsWidget_rightIconVisible;
    public static final int SettingsWidget_subTitle = app.res.R.styleable.SettingsWidget_subTitle;
    public static final int SettingsWidget_subTitleTextColor = app.res.R.styleable.SettingsWidget_subTitleTextColor;
    public static final int SettingsWidget_subTitleTextSize = app.res.R.styleable.SettingsWidget_subTitleTextSize;
    public static final int SettingsWidget_summary = app.res.R.styleable.SettingsWidget_summary;
    public static final int SettingsWidget_title = app.res.R.styleable.SettingsWidget_title;
}
