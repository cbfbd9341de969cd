package res;

// Resource ids, each the value of the R field of its name.
public final class ResString {
    public static final int cancel = res.R.string.cancel;
    public static final int choose_poi = res.R.string.choose_poi;
    public static final int clear = res.R.string.clear;
    public static final int clear_history_hint = res.R.string.clear_history_hint;
    public static final int clear_history_msg = res.R.string.clear_history_msg;
    public static final int delete_history = res.R.string.delete_history;
    public static final int delete_history_hint = res.R.string.delete_history_hint;
    public static final int delete_history_msg = res.R.string.delete_history_msg;
    public static final int favorite = res.R.string.favorite;
    public static final int history_select_count = res.R.string.history_select_count;
    public static final int last_search = res.R.string.last_search;
    public static final int please_select_start_location = res.R.string.please_select_start_location;
    public static final int re_planning = res.R.string.re_planning;
    public static final int rform_msg_5 = res.R.string.rform_msg_5;
    public static final int setting__history = res.R.string.setting__history;
}
