/*
 * Exposes two radio buttons, their group and a label as public final fields. The constructor
 * forwards its first three arguments to ViewDataBinding and stores the four views exactly as
 * passed, with no casts or null checks.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.tortafen.widget.SettingsRadioButtonWidget;
import com.tortafen.widget.SettingsRadioGroupWidget;

/**
 * Base binding for a settings radio group with two radio buttons and a label.
 */
public abstract class SettingsRadioBinding extends ViewDataBinding {

    // Widgets
    public final SettingsRadioButtonWidget radioFirst;
    public final SettingsRadioButtonWidget radioSecond;
    public final TextView labelText;
    public final SettingsRadioGroupWidget radioGroup;

    /**
     * radioFirst and radioSecond share a type, so a caller that swaps them still compiles but gets
     * the two buttons reversed.
     */
    protected SettingsRadioBinding(Object localFieldCount, View root, int viewCount,
                                    SettingsRadioButtonWidget radioFirst,
                                    SettingsRadioButtonWidget radioSecond,
                                    TextView labelText,
                                    SettingsRadioGroupWidget radioGroup) {
        super(localFieldCount, root, viewCount);
        
        this.radioFirst = radioFirst;
        this.radioSecond = radioSecond;
        this.labelText = labelText;
        this.radioGroup = radioGroup;
    }
}
