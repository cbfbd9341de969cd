/*
 * Holds public references to one row's widgets (icon, texts, checkbox, progress bar, settings
 * button) and has no behaviour of its own.
 */
package app.download;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortafen.widget.SettingsButtonWidget;

public class ViewHolder {
    public ImageView icon;
    public TextView title;
    public TextView subtitle;
    public TextView label;
    public TextView summary;
    public CheckBox checkBox;
    public ProgressBar progressBar;
    public SettingsButtonWidget settingsButton;
    public TextView detail;
    public ImageView secondaryIcon;
}
