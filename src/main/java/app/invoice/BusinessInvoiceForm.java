/*
 * Wraps the company number and company name fields of a business invoice view: it reads their
 * text, checks them and fills them from a saved user.
 */
package app.invoice;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.tortafen.localking.store.model.CardUser;
import com.tortafen.localking.store.repo.OnInvoiceListening;
import com.tortafen.localking.store.widget.TWBIDEditText;

import app.res.ResId;
import app.res.ResourceIds4;

public class BusinessInvoiceForm {

    private Context context;

    private TWBIDEditText companyNoEdit;
    private EditText companyNameEdit;

    public BusinessInvoiceForm(Context context, View businessView) {
        this.context = context;

        bindViews(businessView);
    }

    private void bindViews(View businessView) {
        this.companyNoEdit = (TWBIDEditText) businessView.findViewById(ResId.company_no_edit);
        this.companyNameEdit = (EditText) businessView.findViewById(ResId.company_name_edit);
    }

    public String getCompanyName() {
        return companyNameEdit.getText().toString();
    }

    public String getCompanyNo() {
        return companyNoEdit.getText().toString();
    }

    /**
     * Checks run in this order: empty number, empty name, then the number widget's own isValid.
     * Only the first failure is reported to the listener. An empty number gets the invalid-number
     * message, not the empty-field one.
     */
    public boolean validate(OnInvoiceListening listening) {
        if(getCompanyNo().isEmpty()) {
            listening.onError(context.getString(ResourceIds4.error_company_no_invalid));
            return false;

        } else if(getCompanyName().isEmpty()) {
            listening.onError(context.getString(ResourceIds4.error_field_empty));
            return false;

        } else if(!companyNoEdit.isValid(context)) {
            listening.onError(context.getString(ResourceIds4.error_company_no_invalid));
            return false;

        } else return true;
    }

    /**
     * A null user changes nothing, and null fields keep their current text. Both error markers are
     * cleared afterwards, even when nothing was set.
     */
    public void loadFromUser(CardUser user) {
        if(user == null) return;

        String companyNo = user.getCompanyNo();
        String company = user.getCompany();

        if(companyNo != null)
            companyNoEdit.setText(user.getCompanyNo());

        if(company != null)
            companyNameEdit.setText(user.getCompany());

        companyNameEdit.setError(null);
        companyNoEdit.setError(null);
    }
}
