/*
 * Holds a layout's ListView and TextView as public final fields, set once by a subclass
 * constructor and passed on to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ListTextBaseBinding extends ViewDataBinding  {


    public final ListView listView;
    public final TextView textView;

    protected ListTextBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
    , ListView listView
    , TextView textView
) {
        super(_bindingComponent, _root, _localFieldCount);
        this.listView = listView;
        this.textView = textView;
    }
}
