package res;

// Resource ids, each the value of the R field of its name.
public final class ResourceArrays {
    public static final int array_dest_only = res.R.array.array_dest_only;
    public static final int array_full = res.R.array.array_full;
}
