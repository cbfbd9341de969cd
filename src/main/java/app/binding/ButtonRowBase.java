package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ButtonRowBase extends ViewDataBinding {
    public final Button firstButton;
    public final Button secondButton;
    public final LinearLayout rootLayout;
    public final TextView titleText;

    /**
     * The root layout comes before the title, matching the fields. Arguments are stored as passed,
     * null included.
     */
    protected ButtonRowBase(Object obj, View view, int i, Button button, Button button2, LinearLayout linearLayout, TextView textView) {
        super(obj, view, i);
        this.firstButton = button;
        this.secondButton = button2;
        this.rootLayout = linearLayout;
        this.titleText = textView;
    }
}
