/*
 * Maps a button-list layout onto typed fields. Thirteen view ids get slots 1 to 13 in a static
 * table, and mapBindings fills a 14-slot array from the view tree. The private constructor casts
 * every slot into its ButtonListBinding field and keeps the slot-0 root LinearLayout privately.
 * invalidateAll marks the single dirty flag and requests a rebind, executeBindings just clears the
 * flag because no view values are bound, and hasPendingBindings reports whether the flag is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResId;

public class ButtonListBindingImpl extends ButtonListBinding
{
	private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
	private static final SparseIntArray VIEW_IDS;
	private long dirtyFlags;
	private final LinearLayout rootLayout;

	static {
		VIEW_IDS = new SparseIntArray();
		VIEW_IDS.put(ResId.buttonListImageA, 1);
		VIEW_IDS.put(ResId.buttonListImageB, 2);
		VIEW_IDS.put(ResId.buttonListImageC, 3);
		VIEW_IDS.put(ResId.buttonListTextC, 4);
		VIEW_IDS.put(ResId.buttonListContainerA, 5);
		VIEW_IDS.put(ResId.buttonListTextA, 6);
		VIEW_IDS.put(ResId.buttonListTextB, 7);
		VIEW_IDS.put(ResId.buttonListItems, 8);
		VIEW_IDS.put(ResId.buttonListContainerB, 9);
		VIEW_IDS.put(ResId.buttonListButtonOne, 10);
		VIEW_IDS.put(ResId.buttonListButtonFour, 11);
		VIEW_IDS.put(ResId.buttonListButtonTwo, 12);
		VIEW_IDS.put(ResId.buttonListButtonThree, 13);
	}

	public ButtonListBindingImpl(DataBindingComponent bindingComponent, View root)
	{
		// There are 14 slots: the 13 mapped ids plus slot 0 for the root.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, INCLUDES, VIEW_IDS));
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

	private ButtonListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)
	{
		// Argument order follows the superclass, not slot order. For example, buttonOne takes slot
		// 10 because VIEW_IDS maps ResId.buttonListButtonOne to 10. A view of another type in a
		// slot throws ClassCastException at its cast.
		super(bindingComponent,
				root,
				0,
				(Button) bindings[10],
				(Button) bindings[12],
				(Button) bindings[13],
				(Button) bindings[11],
				(ImageView) bindings[1],
				(ImageView) bindings[2],
				(ImageView) bindings[3],
				(TextView) bindings[6],
				(TextView) bindings[7],
				(TextView) bindings[4],
				(ListView) bindings[8],
				(LinearLayout) bindings[5],
				(LinearLayout) bindings[9]);
		this.dirtyFlags = -1;
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
}
