/*
 * Binds a panel layout to TmcNextPanelBindingBase. Eight view ids get slots 1 to 8, and
 * mapBindings fills a 9-slot array. The constructor casts each slot into its argument, passing the
 * slot-0 root as the LinearLayout containerLayout. invalidateAll sets the dirty flag and requests
 * a rebind, and executeBindings clears it and binds no values.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResId;

import com.tortafen.widget.navi.TmcView;

public class TmcPanelBindingImpl extends TmcNextPanelBindingBase
{
	private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
	/**
	 * For the images, slots run opposite to the argument order. For example, ResId.tmcImageLeft
	 * maps to 8, and bindings[8] is the first view argument, imageLeft.
	 */
	private static final SparseIntArray VIEW_IDS;

	static {
		VIEW_IDS = new SparseIntArray();
		VIEW_IDS.put(ResId.tmcView, 1);
		VIEW_IDS.put(ResId.tmcIconTrailing, 2);
		VIEW_IDS.put(ResId.tmcTitleText, 3);
		VIEW_IDS.put(ResId.tmcSubtitleText, 4);
		VIEW_IDS.put(ResId.tmcImageBottomLeft, 5);
		VIEW_IDS.put(ResId.tmcImageRight, 6);
		VIEW_IDS.put(ResId.tmcImageCenter, 7);
		VIEW_IDS.put(ResId.tmcImageLeft, 8);
	}

	private long dirtyFlags;

	public TmcPanelBindingImpl(DataBindingComponent bindingComponent, View root)
	{
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, INCLUDES, VIEW_IDS));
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

	private TmcPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)
	{
		super(bindingComponent,
				root,
				0,
				(ImageView) bindings[8],
				(ImageView) bindings[7],
				(ImageView) bindings[6],
				(ImageView) bindings[5],
				(LinearLayout) bindings[0],
				(ImageView) bindings[2],
				(TextView) bindings[3],
				(TextView) bindings[4],
				(TmcView) bindings[1]);
		this.dirtyFlags = -1;
		// containerLayout is the slot-0 root, so its layout tag is cleared before setRootTag tags
		// root with this binding.
		this.containerLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
}
