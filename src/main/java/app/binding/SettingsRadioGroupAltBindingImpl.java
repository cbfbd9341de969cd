/*
 * Binds a settings layout with a title and a radio group of two buttons. Four view ids get slots 1
 * to 4, and mapBindings fills a 5-slot array. The constructor casts slots 2, 3, 4 and 1 into the
 * SettingsRadioBinding arguments. The slot-0 root LinearLayout is kept in a private field. Only a
 * dirty flag is tracked, and executeBindings clears it without binding values.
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

public class SettingsRadioGroupAltBindingImpl extends SettingsRadioBinding
{
	private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
	private static final SparseIntArray VIEW_IDS;
	private long dirtyFlags;
	/**
	 * Kept here because the superclass constructor call takes no root view.
	 */
	private final LinearLayout rootLayout;

	static {
		VIEW_IDS = new SparseIntArray();
		VIEW_IDS.put(ResId.settingsRadioGroup, 1);
		VIEW_IDS.put(ResId.settingsRadioFirst, 2);
		VIEW_IDS.put(ResId.settingsRadioSecond, 3);
		VIEW_IDS.put(ResId.settingsRadioTitle, 4);
	}

	public SettingsRadioGroupAltBindingImpl(DataBindingComponent bindingComponent, View root)
	{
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

	private SettingsRadioGroupAltBindingImpl(DataBindingComponent
										bindingComponent,
										View root,
										Object[] bindings) {
		super(bindingComponent,
				root,
				0,
				(SettingsRadioButtonWidget) bindings[2],
				(SettingsRadioButtonWidget) bindings[3],
				(TextView) bindings[4],
				(SettingsRadioGroupWidget) bindings[1]);
		// The -1 gives way to 0x1 once invalidateAll runs below.
		this.dirtyFlags = -1;
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
}
