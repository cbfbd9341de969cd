package res;

// Resource ids, each the value of the R field of its name.
public final class ResourceDimens {
    public static final int dimenSlotA = res.R.dimen.dimenSlotA;
}
