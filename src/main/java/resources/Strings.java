package resources;

// Resource ids, each the value of the R field of its name.
public final class Strings {
    public static final int checkPasswordTitle = resources.R.string.checkPasswordTitle;
    public static final int labelLeft = resources.R.string.labelLeft;
    public static final int labelRight = resources.R.string.labelRight;
    public static final int msgSuccess = resources.R.string.msgSuccess;
}
