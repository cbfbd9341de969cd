package resources;

// Resource ids, each the value of the R field of its name.
public final class Ids {
    public static final int cancelButton = resources.R.id.cancelButton;
    public static final int closeButton = resources.R.id.closeButton;
    public static final int confirmButton = resources.R.id.confirmButton;
    public static final int editLayout = resources.R.id.editLayout;
    public static final int forgetPassword = resources.R.id.forgetPassword;
    public static final int leftButton = resources.R.id.leftButton;
    public static final int message = resources.R.id.message;
    public static final int passwordInput = resources.R.id.passwordInput;
    public static final int progressBar = resources.R.id.progressBar;
    public static final int rightButton = resources.R.id.rightButton;
    public static final int title = resources.R.id.title;
}
