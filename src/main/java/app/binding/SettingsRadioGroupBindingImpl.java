/*
 * Wires a settings radio layout to SettingsRadioBinding. The group, two radio buttons and a title
 * get slots 1 to 4, and mapBindings fills a 5-slot array. The constructor casts slots 2, 3, 4 and
 * 1 into the superclass arguments. The slot-0 root LinearLayout stays in a private field.
 * invalidateAll sets the dirty flag and requests a rebind, and executeBindings clears it and
 * writes nothing.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResId;

import com.tortafen.widget.SettingsRadioButtonWidget;
import com.tortafen.widget.SettingsRadioGroupWidget;

public class SettingsRadioGroupBindingImpl extends SettingsRadioBinding
{
	private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
	private static final SparseIntArray VIEW_IDS;
	private long dirtyFlags;
	private final LinearLayout rootLayout;

	static {
		VIEW_IDS = new SparseIntArray();
		VIEW_IDS.put(ResId.settingsRadioGroup, 1);
		VIEW_IDS.put(ResId.settingsRadioFirst, 2);
		VIEW_IDS.put(ResId.settingsRadioSecond, 3);
		VIEW_IDS.put(ResId.settingsRadioTitle, 4);
	}

	public SettingsRadioGroupBindingImpl(DataBindingComponent bindingComponent, View root)
	{
		// There are 5 slots: the four mapped ids plus slot 0 for the root.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_IDS));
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

	private SettingsRadioGroupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)
	{
		super(bindingComponent,
				root,
				0,
				(SettingsRadioButtonWidget) bindings[2],
				(SettingsRadioButtonWidget) bindings[3],
				(TextView) bindings[4],
				(SettingsRadioGroupWidget) bindings[1]);
		this.dirtyFlags = -1;
		this.rootLayout = (LinearLayout) bindings[0];
		// Clears the root's layout tag before setRootTag records this binding on it.
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
}
