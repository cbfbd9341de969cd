// Stand-in for androidx.databinding.e_2, the minified name of ViewDataBinding (databinding-runtime,
// not served): t is mapBindings and i_2 (with a, setIncludes) IncludedLayouts; the other minified
// members are in ViewDataBinding.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;

public abstract class e_2 extends ViewDataBinding {
    protected e_2(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public static Object[] t(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        return mapBindings(bindingComponent, root, numBindings, includes, viewsWithIds);
    }

    public static class i_2 extends IncludedLayouts {
        public i_2(int bindingCount) {
            super(bindingCount);
        }

        public void a(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            setIncludes(index, layouts, indexes, layoutIds);
        }
    }
}
