package res;

// Resource ids, each the value of the R field of its name.
public final class ResLayout {
    public static final int basic_info_layout = res.R.layout.basic_info_layout;
    public static final int uiinfo_history = res.R.layout.uiinfo_history;
}
