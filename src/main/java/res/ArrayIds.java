package res;

// Resource ids, each the value of the R field of its name.
public final class ArrayIds {
    public static final int address_result_options = res.R.array.address_result_options;
    public static final int report_type = res.R.array.report_type;
}
