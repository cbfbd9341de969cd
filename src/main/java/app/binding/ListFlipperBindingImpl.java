/*
 * Binds a layout whose root is a ViewFlipper holding a list. mapBindings fills a two-slot array,
 * with the root in slot 0 and the view with ResId.listView in slot 1, and the constructor passes
 * both to FlipperListBinding. The dirty flag only records pending rebinds, and executeBindings
 * clears it without touching any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResId;

public class ListFlipperBindingImpl extends FlipperListBinding
{
	private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
	private static final SparseIntArray VIEW_IDS;
	static {
		VIEW_IDS = new SparseIntArray();
		VIEW_IDS.put(ResId.listView, 1);
	}

	private long dirtyFlags;
	public ListFlipperBindingImpl(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 2,
													INCLUDES, VIEW_IDS));
	}

	@Override
	protected void executeBindings()
	{
		synchronized(this) {
			dirtyFlags = 0;
		}
	}

	@Override
	public boolean hasPendingBindings()
	{
		synchronized(this) {
			return dirtyFlags != 0;
		}
	}

	@Override
	public void invalidateAll()
	{
		synchronized(this) {
			dirtyFlags = 0x1L;
		}
		requestRebind();
	}

	private ListFlipperBindingImpl(DataBindingComponent
									bindingComponent,
									View root,
									Object[] bindings)
	{
		super(bindingComponent,
				root,
				0,
				(ListView) bindings[1],
				(ViewFlipper) bindings[0]);
		this.dirtyFlags = -1;
		// Clears the layout tag that mapBindings read when filling the slots.
		this.viewFlipper.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
}
