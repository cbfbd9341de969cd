/*
 * Handles the invoice carrier choice between a mobile barcode and a citizen certificate code.
 * setCarrierType makes the two checkboxes an exclusive pair: it checks one box, enables its field,
 * and empties and disables the other. getCarrierType maps the checked box to the type codes 3 and
 * 2, and loadFromUser matches the same codes against the user's saved formula. Both fields switch
 * to upper case as the user types, and validate checks only the field of the selected type.
 */
package app.invoice;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.tortafen.localking.store.model.CardUser;
import com.tortafen.localking.store.repo.OnInvoiceListening;
import com.tortafen.localking.store.widget.MobileBarCodeEditText;

import app.res.ResId;
import app.res.ResourceIds4;

public class CarrierForm {
    private Context context;

    /**
     * Type codes returned by getCarrierType and compared with the saved formula. They differ from
     * the 0 or 1 index that setCarrierType takes.
     */
    private static final int TYPE_MOBILE_BAR_CODE = 3;
    private static final int TYPE_CITIZEN_CERTIFICATE = 2;

    private CheckBox mobileBarcodeCheck;
    private CheckBox citizenCertCheck;

    private MobileBarCodeEditText barcodeEdit;
    private EditText citizenCodeEdit;


    public CarrierForm(Context context, View carrierView) {
        this.context = context;

        bindViews(carrierView);
        // Starts with the mobile barcode selected and the citizen code field disabled.
        setCarrierType(0);
    }

    private void bindViews(View carrierView) {
        this.barcodeEdit = ((MobileBarCodeEditText) carrierView.findViewById(ResId.mobile_barcode_edit));
        this.citizenCodeEdit = ((EditText) carrierView.findViewById(ResId.citizen_code_edit));
        this.mobileBarcodeCheck = ((CheckBox) carrierView.findViewById(ResId.mobile_barcode_check));
        this.citizenCertCheck = ((CheckBox) carrierView.findViewById(ResId.citizen_cert_check));

        mobileBarcodeCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCarrierType(0);
            }
        });

        citizenCertCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCarrierType(1);
            }
        });

        barcodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The watcher is detached while the text is replaced, otherwise setText would call
                // onTextChanged again without end. The cursor then goes to the end: typing ab1
                // shows AB1 with the cursor at 3.
                barcodeEdit.removeTextChangedListener(this);
                barcodeEdit.setText(charSequence.toString().toUpperCase());
                barcodeEdit.setSelection(charSequence.toString().length());
                barcodeEdit.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        citizenCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same upper-casing as the barcode field, with the same detach and reattach around
                // setText.
                citizenCodeEdit.removeTextChangedListener(this);
                citizenCodeEdit.setText(charSequence.toString().toUpperCase());
                citizenCodeEdit.setSelection(charSequence.toString().length());
                citizenCodeEdit.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Index 0 selects the barcode and any other value selects the citizen code. The unselected
     * field is emptied before it is disabled.
     */
    private void setCarrierType(int index) {
        if (index == 0) {
            citizenCertCheck.setChecked(false);
            mobileBarcodeCheck.setChecked(true);
            barcodeEdit.setEnabled(true);
            citizenCodeEdit.setText("");
            citizenCodeEdit.setEnabled(false);

        } else {
            citizenCertCheck.setChecked(true);
            mobileBarcodeCheck.setChecked(false);
            barcodeEdit.setText("");
            barcodeEdit.setEnabled(false);
            citizenCodeEdit.setEnabled(true);
        }
    }

    /**
     * Returns -1 only when neither box is checked.
     */
    public int getCarrierType() {
        if(mobileBarcodeCheck.isChecked())
            return TYPE_MOBILE_BAR_CODE;
        else if(citizenCertCheck.isChecked())
            return TYPE_CITIZEN_CERTIFICATE;
        else return -1;
    }

    public String getBarcode() {
        return barcodeEdit.getText().toString();
    }

    public String getCitizenCode() {
        return citizenCodeEdit.getText().toString();
    }

    public boolean validate(OnInvoiceListening listening) {
        // Checks the field of the selected carrier type.
        if(getCarrierType() == TYPE_CITIZEN_CERTIFICATE) {
            // The citizen code is checked only for being non-empty.
            if(getCitizenCode().isEmpty()) {
                listening.onError(context.getString(ResourceIds4.error_field_empty));
                return false;
            }
            return true;
        }
        // Any type other than the citizen code, including -1, goes through the barcode checks:
        // empty first, then the widget's own isValid.
        if(getBarcode().isEmpty()) {
            listening.onError(context.getString(ResourceIds4.error_field_empty));
            return false;
        }
        else if(!barcodeEdit.isValid(context)) {
            listening.onError(context.getString(ResourceIds4.error_barcode_invalid));
            return false;
        }
        else return true;
    }

    public void loadFromUser(CardUser user) {
        if(user == null || user.getFormula() == null) return;
        int formula = user.getFormula();
        // getFormula is unboxed only after the null check above. Formula values other than 3 and 2
        // leave the current selection unchanged.
        if(formula == TYPE_MOBILE_BAR_CODE) setCarrierType(0);
        else if(formula == TYPE_CITIZEN_CERTIFICATE) setCarrierType(1);

        // Both texts are written after the selection is made, so saved values fill in whatever
        // setCarrierType emptied. Only the barcode error marker is cleared.
        barcodeEdit.setText(user.getPhoneBarCode());
        citizenCodeEdit.setText(user.getCitizenDigitalCertificate());
        barcodeEdit.setError(null);
    }
}
