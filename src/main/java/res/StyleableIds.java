package res;

// Styleable ids, each the value of the R field of its name.
public final class StyleableIds {
    public static final int[] SpeedPanel = res.R.styleable.SpeedPanel;
    public static final int SpeedPanel_backgroundRes = res.R.styleable.SpeedPanel_backgroundRes;
}
