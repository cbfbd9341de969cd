/*
 * Keeps three public, final view references for a navigation panel layout, set once by a subclass
 * constructor.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import com.tortafen.widget.navi.NavigationButtonPanel;
import com.tortafen.widget.navi.NavigationInfoPanel;

public abstract class NavigationPanelBindingBase extends ViewDataBinding {

    public final LinearLayout buttonRowLayout;

    public final NavigationButtonPanel buttonPanel;

    public final NavigationInfoPanel infoPanel;

    /**
     * Parameter names differ from the fields: topLayout fills buttonRowLayout, bottomLayout fills
     * buttonPanel and middleLayout fills infoPanel.
     */
    protected NavigationPanelBindingBase(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout topLayout, NavigationButtonPanel bottomLayout, NavigationInfoPanel middleLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonRowLayout = topLayout;
        this.buttonPanel = bottomLayout;
        this.infoPanel = middleLayout;
    }
}
