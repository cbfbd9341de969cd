/*
 * Connects the settings-menu layout to MenuSettingsBinding. A static table assigns twenty-four
 * view ids to slots 1 to 24, and mapBindings fills a 25-slot array. The private constructor casts
 * each slot into its parameter. Slot 0, the root, goes in as the RelativeLayout rootLayout, so no
 * private root field is needed. The dirty flag is set by invalidateAll and cleared by
 * executeBindings, which binds no values.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResId;

import com.tortafen.widget.SettingsButtonWidget;

public class MenuSettingsBindingImpl extends MenuSettingsBinding
{
	private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
	/**
	 * Slot order is unrelated to field order. For example, ResId.menuSettingsButtonA maps to 24,
	 * and bindings[24] is the seventeenth view argument, settingsButtonA.
	 */
	private static final SparseIntArray VIEW_IDS;
	private long dirtyFlags;

	static {
		VIEW_IDS = new SparseIntArray();
		VIEW_IDS.put(ResId.menuIconThree, 1);
		VIEW_IDS.put(ResId.menuLabelThree, 2);
		VIEW_IDS.put(ResId.menuScrollContent, 3);
		VIEW_IDS.put(ResId.menuFooterContainer, 4);
		VIEW_IDS.put(ResId.menuArrowIcon, 5);
		VIEW_IDS.put(ResId.menuLabelOne, 6);
		VIEW_IDS.put(ResId.menuLabelTwo, 7);
		VIEW_IDS.put(ResId.menuLogoIcon, 8);
		VIEW_IDS.put(ResId.menuContainerD, 9);
		VIEW_IDS.put(ResId.menuSettingsButtonB, 10);
		VIEW_IDS.put(ResId.menuSettingsButtonD, 11);
		VIEW_IDS.put(ResId.menuSettingsButtonC, 12);
		VIEW_IDS.put(ResId.menuSectionContainerB, 13);
		VIEW_IDS.put(ResId.menuHeaderContainer, 14);
		VIEW_IDS.put(ResId.menuTitleText, 15);
		VIEW_IDS.put(ResId.menuIconTwo, 16);
		VIEW_IDS.put(ResId.menuSectionContainerA, 17);
		VIEW_IDS.put(ResId.menuItemList, 18);
		VIEW_IDS.put(ResId.menuIconOne, 19);
		VIEW_IDS.put(ResId.menuSectionContainerC, 20);
		VIEW_IDS.put(ResId.menuSubtitleText, 21);
		VIEW_IDS.put(ResId.menuSettingsButtonTop, 22);
		VIEW_IDS.put(ResId.menuSettingsButtonBottom, 23);
		VIEW_IDS.put(ResId.menuSettingsButtonA, 24);
	}

	public MenuSettingsBindingImpl(DataBindingComponent bindingComponent, View root)
	{
		// There are 25 slots: the 24 mapped ids plus slot 0 for the root.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, INCLUDES, VIEW_IDS));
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
		// The flag is written under the lock before requestRebind, so hasPendingBindings already
		// reports true once the rebind is asked for.
		synchronized(this) {
			dirtyFlags = 0x1L;
		}
		requestRebind();
	}

	private MenuSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)
	{
		super(bindingComponent,
				root,
				0,
				(ImageView) bindings[8],
				(LinearLayout) bindings[14],
				(SettingsButtonWidget) bindings[22],
				(RelativeLayout) bindings[0],
				(ImageView) bindings[5],
				(LinearLayout) bindings[4],
				(SettingsButtonWidget) bindings[23],
				(ImageView) bindings[19],
				(ImageView) bindings[16],
				(ImageView) bindings[1],
				(LinearLayout) bindings[17],
				(ListView) bindings[18],
				(LinearLayout) bindings[13],
				(TextView) bindings[15],
				(LinearLayout) bindings[20],
				(TextView) bindings[21],
				(SettingsButtonWidget) bindings[24],
				(SettingsButtonWidget) bindings[10],
				(SettingsButtonWidget) bindings[12],
				(LinearLayout) bindings[9],
				(SettingsButtonWidget) bindings[11],
				(ScrollView) bindings[3],
				(TextView) bindings[6],
				(TextView) bindings[7],
				(TextView) bindings[2]);
		this.dirtyFlags = -1;
		// rootLayout is the slot-0 view passed to the superclass above. Its layout tag is cleared
		// before setRootTag records this binding on root.
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
}
