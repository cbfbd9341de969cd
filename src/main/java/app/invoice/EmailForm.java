/*
 * Wraps the email field of an invoice view: it exposes the field's text, checks it and fills it.
 */
package app.invoice;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.tortafen.localking.store.repo.OnInvoiceListening;
import com.tortafen.localking.store.widget.EmailEditText;

import common.BitmapLoader;
import app.res.ResId;
import app.res.ResourceIds4;

public class EmailForm {

    private EmailEditText emailEdit;
    private Context context;
    private View view;

    public EmailForm(Context context, View emailView) {
        this.context = context;
        this.view = emailView;
        bindViews(emailView);
    }

    private void bindViews(View emailView) {
        emailEdit = ((EmailEditText) emailView.findViewById(ResId.email_edit));

        // The attached watcher has empty callbacks and changes nothing.
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public String getEmail() {
        return emailEdit.getText().toString();
    }

    /**
     * Reports the empty-field message when BitmapLoader.hasText rejects the text. Otherwise it
     * reports the invalid-email message when the widget's own check fails. The first failure ends
     * the checks.
     */
    public boolean validate(OnInvoiceListening listening) {
        if(!BitmapLoader.hasText(emailEdit.getText().toString())) {
            listening.onError(context.getString(ResourceIds4.error_field_empty));
            return false;
        } else if(!emailEdit.isValid(context)) {
            listening.onError(context.getString(ResourceIds4.error_email_invalid));
            return false;
        } else return true;
    }

    /**
     * A null email keeps the current text; the error marker is cleared either way.
     */
    public void setEmail(String email) {
        if(email != null) emailEdit.setText(email);
        emailEdit.setError(null);
    }
}
