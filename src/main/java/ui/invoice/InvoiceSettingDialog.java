/*
 * Shows an InvoiceSettingView inside an AlertDialog. The constructor makes one view and one
 * builder, and every show call reuses both. show configures the view with the card user and
 * listener, detaches it from any earlier parent, and then creates and shows a new dialog, which
 * dismiss closes.
 */
package ui.invoice;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.tortafen.localking.store.model.CardUser;
import com.tortafen.localking.store.widget.panel.InvoiceSettingView;

import kotlin.jvm.internal.Intrinsics;

public final class InvoiceSettingDialog {

    private final AlertDialog.Builder builder;
    /**
     * Holds only the most recently created dialog; it stays null until the first show.
     */
    private Dialog dialog;
    private final InvoiceSettingView settingView;

    public InvoiceSettingDialog(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.settingView = new InvoiceSettingView(context, null, 0);
        this.builder = new AlertDialog.Builder(context);
    }

    public final void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    public final void show(CardUser cardUser, boolean enableNext, boolean showEmail,
            InvoiceSettingView.OnSetListening onSetListening) {
        Intrinsics.checkNotNullParameter(cardUser, "cardUser");
        Intrinsics.checkNotNullParameter(onSetListening, "onSetListening");
        this.settingView.setEnableNext(enableNext);
        this.settingView.setOnSetListening(onSetListening);
        // With showEmail set, the view gets the card user's email data; otherwise the card user is
        // bound with false.
        if (showEmail) {
            this.settingView.setEmailData(cardUser);
        } else {
            this.settingView.bindCardUser(cardUser, false);
        }
        // A view can have only one parent, so the reused view is removed from the previous
        // dialog's layout before it is set again.
        if (this.settingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.settingView.getParent()).removeView(this.settingView);
        }
        this.builder.setView(this.settingView);
        Dialog newDialog = this.builder.create();
        this.dialog = newDialog;
        if (newDialog != null) {
            newDialog.show();
        }
    }

    public static void show$default(InvoiceSettingDialog invoiceSettingDialog, CardUser cardUser, boolean enableNext, boolean showEmail, InvoiceSettingView.OnSetListening onSetListening, int mask, Object marker) {
        // Bit 2 defaults enableNext and bit 4 defaults showEmail, both to false. Mask 6 clears
        // both, and mask 0 keeps the given values.
        if ((mask & 2) != 0) {
            enableNext = false;
        }
        if ((mask & 4) != 0) {
            showEmail = false;
        }
        invoiceSettingDialog.show(cardUser, enableNext, showEmail, onSetListening);
    }
}
