/*
 * Holds a numeric keypad panel's views as public final fields: title, label, hint and error texts,
 * an input field, a confirm button and a NumberKeyBoard. A subclass passes them in after locating
 * them.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.tortafen.widget.keyboard.NumberKeyBoard;

public abstract class KeypadBaseBinding extends ViewDataBinding  {


    public final TextView titleText;
    public final NumberKeyBoard keyboard;
    public final EditText inputText;
    public final TextView hintText;
    public final Button confirmButton;
    public final TextView labelText;
    public final TextView errorText;

    protected KeypadBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
    , TextView titleText
    , NumberKeyBoard keyboard
    , EditText inputText
    , TextView hintText
    , Button confirmButton
    , TextView labelText
    , TextView errorText
) {
        // The base does not check the references, so a view left unresolved by the subclass stays
        // null.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.keyboard = keyboard;
        this.inputText = inputText;
        this.hintText = hintText;
        this.confirmButton = confirmButton;
        this.labelText = labelText;
        this.errorText = errorText;
    }
}
