package resources;

// Resource ids, each the value of the R field of its name.
public final class Layouts {
    public static final int checkMemberPasswordDialog = resources.R.layout.check_member_password_dialog;
    public static final int invoicePanel = resources.R.layout.invoice_panel;
    public static final int progressDialog = resources.R.layout.progress_dialog;
}
