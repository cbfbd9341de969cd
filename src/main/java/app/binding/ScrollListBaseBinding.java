/*
 * Holds a scrolling list layout's views as public final fields: the root LinearLayout, list,
 * empty-state text, footer layout and text, and the ScrollView. A subclass supplies them once
 * through the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ScrollListBaseBinding extends ViewDataBinding  {


    public final LinearLayout scrollRoot;
    public final ListView listView;
    public final TextView emptyText;
    public final LinearLayout footerLayout;
    public final TextView footerText;
    public final ScrollView scrollView;

    protected ScrollListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
    , LinearLayout scrollRoot
    , ListView listView
    , TextView emptyText
    , LinearLayout footerLayout
    , TextView footerText
    , ScrollView scrollView
) {
        // The references are stored unchecked, so any view the subclass passes as null stays null.
        super(_bindingComponent, _root, _localFieldCount);
        this.scrollRoot = scrollRoot;
        this.listView = listView;
        this.emptyText = emptyText;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
        this.scrollView = scrollView;
    }
}
