/*
 * Declares public, final references to 30 views: 26 SettingsButtonWidget buttons numbered 1 to 26,
 * two LinearLayout columns, an ImageView and a LinearLayout footer. A subclass looks the views up
 * and passes them once through the constructor; nothing here reads or changes them after that. The
 * buttons are declared in string order while the constructor takes them in numeric order, and any
 * argument may be null, since no check is made.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import com.tortafen.widget.SettingsButtonWidget;

public abstract class SettingsBindingBase extends ViewDataBinding {

    public final SettingsButtonWidget settingsButton1;

    /**
     * Declarations run 1, 10, 11 to 19, 2, 20 to 26, 3 to 9, so this field is the second declared
     * but the tenth constructor argument.
     */
    public final SettingsButtonWidget settingsButton10;

    public final SettingsButtonWidget settingsButton11;

    public final SettingsButtonWidget settingsButton12;

    public final SettingsButtonWidget settingsButton13;

    public final SettingsButtonWidget settingsButton14;

    public final SettingsButtonWidget settingsButton15;

    public final SettingsButtonWidget settingsButton16;

    public final SettingsButtonWidget settingsButton17;

    public final SettingsButtonWidget settingsButton18;

    public final SettingsButtonWidget settingsButton19;

    public final SettingsButtonWidget settingsButton2;

    public final SettingsButtonWidget settingsButton20;

    public final SettingsButtonWidget settingsButton21;

    public final SettingsButtonWidget settingsButton22;

    public final SettingsButtonWidget settingsButton23;

    public final SettingsButtonWidget settingsButton24;

    public final SettingsButtonWidget settingsButton25;

    public final SettingsButtonWidget settingsButton26;

    public final SettingsButtonWidget settingsButton3;

    public final SettingsButtonWidget settingsButton4;

    public final SettingsButtonWidget settingsButton5;

    public final SettingsButtonWidget settingsButton6;

    public final SettingsButtonWidget settingsButton7;

    public final SettingsButtonWidget settingsButton8;

    public final SettingsButtonWidget settingsButton9;

    /**
     * leftColumn, rightColumn, iconView and footerLayout come after all 26 buttons in both the
     * declarations and the constructor parameters.
     */
    public final LinearLayout leftColumn;

    public final LinearLayout rightColumn;

    public final ImageView iconView;

    public final LinearLayout footerLayout;

    /**
     * Parameters run settingsButton1 through settingsButton26 in numeric order, then leftColumn,
     * rightColumn, iconView and footerLayout. A subclass that fills them from a slot array must
     * order its casts by this list; following the declaration order instead would put the view
     * meant for settingsButton10 into settingsButton2.
     */
    protected SettingsBindingBase(Object _bindingComponent, View _root, int _localFieldCount, SettingsButtonWidget settingsButton1, SettingsButtonWidget settingsButton2, SettingsButtonWidget settingsButton3, SettingsButtonWidget settingsButton4, SettingsButtonWidget settingsButton5, SettingsButtonWidget settingsButton6, SettingsButtonWidget settingsButton7, SettingsButtonWidget settingsButton8, SettingsButtonWidget settingsButton9, SettingsButtonWidget settingsButton10, SettingsButtonWidget settingsButton11, SettingsButtonWidget settingsButton12, SettingsButtonWidget settingsButton13, SettingsButtonWidget settingsButton14, SettingsButtonWidget settingsButton15, SettingsButtonWidget settingsButton16, SettingsButtonWidget settingsButton17, SettingsButtonWidget settingsButton18, SettingsButtonWidget settingsButton19, SettingsButtonWidget settingsButton20, SettingsButtonWidget settingsButton21, SettingsButtonWidget settingsButton22, SettingsButtonWidget settingsButton23, SettingsButtonWidget settingsButton24, SettingsButtonWidget settingsButton25, SettingsButtonWidget settingsButton26, LinearLayout leftColumn, LinearLayout rightColumn, ImageView iconView, LinearLayout footerLayout) {
        // Only the first three arguments reach ViewDataBinding; the 30 view references are kept
        // only in this class's fields.
        super(_bindingComponent, _root, _localFieldCount);
        // Fields are assigned in parameter order, and since all are final, each must be set
        // exactly once here.
        this.settingsButton1 = settingsButton1;
        this.settingsButton2 = settingsButton2;
        this.settingsButton3 = settingsButton3;
        this.settingsButton4 = settingsButton4;
        this.settingsButton5 = settingsButton5;
        this.settingsButton6 = settingsButton6;
        this.settingsButton7 = settingsButton7;
        this.settingsButton8 = settingsButton8;
        this.settingsButton9 = settingsButton9;
        this.settingsButton10 = settingsButton10;
        this.settingsButton11 = settingsButton11;
        this.settingsButton12 = settingsButton12;
        this.settingsButton13 = settingsButton13;
        this.settingsButton14 = settingsButton14;
        this.settingsButton15 = settingsButton15;
        this.settingsButton16 = settingsButton16;
        this.settingsButton17 = settingsButton17;
        this.settingsButton18 = settingsButton18;
        this.settingsButton19 = settingsButton19;
        this.settingsButton20 = settingsButton20;
        this.settingsButton21 = settingsButton21;
        this.settingsButton22 = settingsButton22;
        this.settingsButton23 = settingsButton23;
        this.settingsButton24 = settingsButton24;
        this.settingsButton25 = settingsButton25;
        this.settingsButton26 = settingsButton26;
        this.leftColumn = leftColumn;
        this.rightColumn = rightColumn;
        this.iconView = iconView;
        this.footerLayout = footerLayout;
    }
}
