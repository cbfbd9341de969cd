/*
 * Exposes the info panel's twelve views as public final fields, each assigned once after
 * ViewDataBinding is initialised. The constructor does no casts or checks: the subclass resolves
 * and casts the views, and whatever it passes, null included, is stored as is. In the shown
 * subclass, the first argument is the DataBindingComponent and the third is 0.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding for an info panel with icons, texts, layouts and a list.
 */
public abstract class InfoPanelBinding extends ViewDataBinding {

    // Views
    public final ImageView iconLeft;
    public final ImageView iconRight;
    public final TextView titleText;
    public final TextView subtitleText;
    public final LinearLayout layoutStart;
    public final LinearLayout layoutEnd;
    public final ListView listView;
    public final LinearLayout layoutFooter;
    public final ImageView iconBadge;
    public final LinearLayout layoutHeader;
    public final TextView statusText;
    /**
     * In the shown subclass this holds the infoLayoutRoot view from slot 8, a LinearLayout below
     * the card's RelativeLayout root, not the root itself.
     */
    public final LinearLayout layoutRoot;

    protected InfoPanelBinding(Object localFieldCount, View root, int viewCount,
                                ImageView iconLeft,
                                ImageView iconRight,
                                TextView titleText,
                                TextView subtitleText,
                                LinearLayout layoutStart,
                                LinearLayout layoutEnd,
                                ListView listView,
                                LinearLayout layoutFooter,
                                ImageView iconBadge,
                                LinearLayout layoutHeader,
                                TextView statusText,
                                LinearLayout layoutRoot) {
        super(localFieldCount, root, viewCount);
        
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.layoutStart = layoutStart;
        this.layoutEnd = layoutEnd;
        this.listView = listView;
        this.layoutFooter = layoutFooter;
        this.iconBadge = iconBadge;
        this.layoutHeader = layoutHeader;
        this.statusText = statusText;
        this.layoutRoot = layoutRoot;
    }
}
