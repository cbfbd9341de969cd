/*
 * Holds public, final references to 24 views of one layout, which a subclass constructor passes in
 * once; apart from storing them it adds nothing to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import com.tortafen.widget.SettingsButtonWidget;

public abstract class InfoBindingBase extends ViewDataBinding {

    public final LinearLayout headerLayout;

    public final TextView titleText;

    public final TextView summaryText;

    public final TextView detailText;

    /**
     * toggleButton, actionButtonOne and actionButtonTwo are typed as SettingsButtonWidget rather
     * than a platform view, so a subclass must pass instances of that widget for them.
     */
    public final SettingsButtonWidget toggleButton;

    public final TextView noteText;

    public final LinearLayout firstRowLayout;

    public final LinearLayout secondRowLayout;

    public final LinearLayout thirdRowLayout;

    public final TextView valueText1;

    public final TextView valueText2;

    public final LinearLayout contentLayout;

    /**
     * The nine labelText fields are independent; no array or loop links them, so code that walks
     * them must name each one.
     */
    public final TextView labelText1;

    public final TextView labelText2;

    public final TextView labelText3;

    public final TextView labelText4;

    public final TextView labelText5;

    public final TextView labelText6;

    public final TextView labelText7;

    public final TextView labelText8;

    public final TextView labelText9;

    public final SettingsButtonWidget actionButtonOne;

    public final SettingsButtonWidget actionButtonTwo;

    public final TextView footerText;

    /**
     * The first three arguments go straight to ViewDataBinding; the other 24 are assigned in the
     * same order as the fields are declared, and a null argument simply leaves that field null
     * because nothing here checks it.
     */
    protected InfoBindingBase(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout headerLayout, TextView titleText, TextView summaryText, TextView detailText, SettingsButtonWidget toggleButton, TextView noteText, LinearLayout firstRowLayout, LinearLayout secondRowLayout, LinearLayout thirdRowLayout, TextView valueText1, TextView valueText2, LinearLayout contentLayout, TextView labelText1, TextView labelText2, TextView labelText3, TextView labelText4, TextView labelText5, TextView labelText6, TextView labelText7, TextView labelText8, TextView labelText9, SettingsButtonWidget actionButtonOne, SettingsButtonWidget actionButtonTwo, TextView footerText) {
        // Java requires the superclass call first, so the fields are set only after
        // ViewDataBinding has finished its own setup.
        super(_bindingComponent, _root, _localFieldCount);
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.summaryText = summaryText;
        this.detailText = detailText;
        this.toggleButton = toggleButton;
        this.noteText = noteText;
        this.firstRowLayout = firstRowLayout;
        this.secondRowLayout = secondRowLayout;
        this.thirdRowLayout = thirdRowLayout;
        this.valueText1 = valueText1;
        this.valueText2 = valueText2;
        this.contentLayout = contentLayout;
        this.labelText1 = labelText1;
        this.labelText2 = labelText2;
        this.labelText3 = labelText3;
        this.labelText4 = labelText4;
        this.labelText5 = labelText5;
        this.labelText6 = labelText6;
        this.labelText7 = labelText7;
        this.labelText8 = labelText8;
        this.labelText9 = labelText9;
        this.actionButtonOne = actionButtonOne;
        this.actionButtonTwo = actionButtonTwo;
        this.footerText = footerText;
    }
}
