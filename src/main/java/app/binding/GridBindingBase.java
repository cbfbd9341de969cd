package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Base of the eco menu's grid bindings (ButtonGridBinding, ToolbarGridBinding): an icon, 22
 * buttons and the panel that holds them.
 */
public abstract class GridBindingBase extends ViewDataBinding {
    public final ImageView gridIcon;
    public final Button gridButton1;
    public final Button gridButton2;
    public final Button gridButton3;
    public final Button gridButton4;
    public final Button gridButton5;
    public final Button gridButton6;
    public final Button gridButton7;
    public final Button gridButton8;
    public final Button gridButton9;
    public final Button gridButton10;
    public final Button gridButton11;
    public final Button gridButton12;
    public final Button gridButton13;
    public final Button gridButton14;
    public final Button gridButton15;
    public final Button gridButton16;
    public final Button gridButton17;
    public final Button gridButton18;
    public final Button gridButton19;
    public final Button gridButton20;
    public final Button gridButton21;
    public final Button gridButton22;
    public final LinearLayout gridPanelLayout;

    /** Arguments run icon, then gridButton1 through gridButton22 in order, then the panel. */
    protected GridBindingBase(Object bindingComponent, View root, int localFieldCount, ImageView gridIcon,
            Button gridButton1, Button gridButton2, Button gridButton3, Button gridButton4, Button gridButton5, Button gridButton6, Button gridButton7, Button gridButton8, Button gridButton9, Button gridButton10, Button gridButton11, Button gridButton12, Button gridButton13, Button gridButton14, Button gridButton15, Button gridButton16, Button gridButton17, Button gridButton18, Button gridButton19, Button gridButton20, Button gridButton21, Button gridButton22,
            LinearLayout gridPanelLayout) {
        super(bindingComponent, root, localFieldCount);
        this.gridIcon = gridIcon;
        this.gridButton1 = gridButton1;
        this.gridButton2 = gridButton2;
        this.gridButton3 = gridButton3;
        this.gridButton4 = gridButton4;
        this.gridButton5 = gridButton5;
        this.gridButton6 = gridButton6;
        this.gridButton7 = gridButton7;
        this.gridButton8 = gridButton8;
        this.gridButton9 = gridButton9;
        this.gridButton10 = gridButton10;
        this.gridButton11 = gridButton11;
        this.gridButton12 = gridButton12;
        this.gridButton13 = gridButton13;
        this.gridButton14 = gridButton14;
        this.gridButton15 = gridButton15;
        this.gridButton16 = gridButton16;
        this.gridButton17 = gridButton17;
        this.gridButton18 = gridButton18;
        this.gridButton19 = gridButton19;
        this.gridButton20 = gridButton20;
        this.gridButton21 = gridButton21;
        this.gridButton22 = gridButton22;
        this.gridPanelLayout = gridPanelLayout;
    }
}
