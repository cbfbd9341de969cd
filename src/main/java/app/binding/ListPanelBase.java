package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ListPanelBase extends ViewDataBinding {
    public final Button actionButton;
    public final ListView listView;
    public final ImageView iconView;
    public final LinearLayout rootLayout;
    public final TextView titleText;

    /**
     * The title TextView comes before the root layout here, though the fields declare rootLayout
     * first. Values are stored as passed.
     */
    protected ListPanelBase(Object obj, View view, int i, Button button, ListView listView2, ImageView imageView, TextView textView, LinearLayout linearLayout) {
        super(obj, view, i);
        this.actionButton = button;
        this.listView = listView2;
        this.iconView = imageView;
        this.titleText = textView;
        this.rootLayout = linearLayout;
    }
}
