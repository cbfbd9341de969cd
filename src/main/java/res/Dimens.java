package res;

// Resource ids, each the value of the R field of its name.
public final class Dimens {
    public static final int tabTextSize = res.R.dimen.tabTextSize;
}
