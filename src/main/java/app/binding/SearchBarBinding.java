/*
 * Binds a search bar layout to MixedButtonsBinding. mapBindings collects eight slots using the ids
 * in viewIdMap, and the private constructor casts slots 1 to 7 into the super call and keeps slot
 * 0 as the LinearLayout root. The included search list at slot 1 is wrapped in its own binding by
 * SearchListBinding.bind. dirtyFlags only records a pending rebind, since no variables are bound.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.tortafen.widget.KEditText;

import app.res.ResId;

public class SearchBarBinding extends MixedButtonsBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Starting at -1 makes hasPendingBindings return true until the first executeBindings.
     */
    private long dirtyFlags = -1L;


    private final LinearLayout rootLayout;

    public SearchBarBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, androidx.databinding.ViewDataBinding.mapBindings(dataBindingComponent, view, 8, includedLayouts, viewIdMap));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    private SearchBarBinding(DataBindingComponent dataBindingComponent, View view, Object[] argObjects) {
        // The super constructor receives slots 6, 5, 7 and 4, then the include, then 3 and 2. The
        // include is bound only if mapBindings found it; otherwise null is passed instead of
        // calling bind on null.
        super(dataBindingComponent, view, 0
                , (Button) argObjects[6]
                , (TextView) argObjects[5]
                , (TextView) argObjects[7]
                , (LinearLayout) argObjects[4]
                , (argObjects[1] != null) ? SearchListBinding.bind((View) argObjects[1]) : null
                , (LinearLayout) argObjects[3]
                , (KEditText) argObjects[2]
        );

        this.rootLayout = (LinearLayout) argObjects[0];
        this.rootLayout.setTag(null);

        setRootTag(view);
        invalidateAll();
    }


    static {
        viewIdMap.put(ResId.searchListInclude, 1);
        viewIdMap.put(ResId.searchEditText, 2);
        viewIdMap.put(ResId.searchInputLayout, 3);
        viewIdMap.put(ResId.searchBarLayout, 4);
        viewIdMap.put(ResId.searchFirstText, 5);
        viewIdMap.put(ResId.searchButton, 6);
        viewIdMap.put(ResId.searchSecondText, 7);
    }
}
