/*
 * Exposes the views of a settings-menu layout as final public fields and inflates that layout into
 * a binding. A subclass finds the twenty-five views and hands them to the constructor in a fixed
 * parameter order, and the constructor copies them field by field. inflate fills in the default
 * DataBindingComponent and delegates to inflateWithComponent. That method asks
 * ViewDataBinding.inflateInternal to inflate ResLayout.menuSettings and casts the result. Callers
 * read views straight from the fields; nothing here sets view values.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.res.ResLayout;

import com.tortafen.widget.SettingsButtonWidget;

public abstract class MenuSettingsBinding extends androidx.databinding.ViewDataBinding
{
	/**
	 * The fields are public and final: they are fixed at construction, and any caller may read
	 * them but not reassign them.
	 */
	public final ImageView logoIcon;
	public final LinearLayout headerContainer;
	public final SettingsButtonWidget settingsButtonTop;
	public final RelativeLayout rootLayout;
	public final ImageView arrowIcon;
	public final LinearLayout footerContainer;
	public final SettingsButtonWidget settingsButtonBottom;
	public final ImageView iconOne;
	public final ImageView iconTwo;
	public final ImageView iconThree;
	public final LinearLayout sectionContainerA;
	public final ListView itemList;
	public final LinearLayout sectionContainerB;
	public final TextView titleText;
	public final LinearLayout sectionContainerC;
	public final TextView subtitleText;
	public final SettingsButtonWidget settingsButtonA;
	public final SettingsButtonWidget settingsButtonB;
	public final SettingsButtonWidget settingsButtonC;
	public final LinearLayout containerD;
	public final SettingsButtonWidget settingsButtonD;
	public final ScrollView scrollContent;
	public final TextView labelOne;
	public final TextView labelTwo;
	public final TextView labelThree;

	/**
	 * The parameters must stay in this order, because a subclass passes views by position. Many
	 * parameters share a type, so swapping two of them would still compile but would swap their
	 * fields. localFieldCount is passed to ViewDataBinding to size its observable tracking.
	 */
	protected MenuSettingsBinding(Object bindingComponent, View root, int localFieldCount
	        , ImageView logoIcon
								, LinearLayout headerContainer
								, SettingsButtonWidget settingsButtonTop
								, RelativeLayout rootLayout
								, ImageView arrowIcon
								, LinearLayout footerContainer
								, SettingsButtonWidget settingsButtonBottom
								, ImageView iconOne
								, ImageView iconTwo
								, ImageView iconThree
								, LinearLayout sectionContainerA
								, ListView itemList
								, LinearLayout sectionContainerB
								, TextView titleText
								, LinearLayout sectionContainerC
								, TextView subtitleText
								, SettingsButtonWidget settingsButtonA
								, SettingsButtonWidget settingsButtonB
								, SettingsButtonWidget settingsButtonC
								, LinearLayout containerD
								, SettingsButtonWidget settingsButtonD
								, ScrollView scrollContent
								, TextView labelOne
								, TextView labelTwo
								, TextView labelThree)
	{
		super(bindingComponent, root, localFieldCount);
		this.logoIcon = logoIcon;
		this.headerContainer = headerContainer;
		this.settingsButtonTop = settingsButtonTop;
		this.rootLayout = rootLayout;
		this.arrowIcon = arrowIcon;
		this.footerContainer = footerContainer;
		this.settingsButtonBottom = settingsButtonBottom;
		this.iconOne = iconOne;
		this.iconTwo = iconTwo;
		this.iconThree = iconThree;
		this.sectionContainerA = sectionContainerA;
		this.itemList = itemList;
		this.sectionContainerB = sectionContainerB;
		this.titleText = titleText;
		this.sectionContainerC = sectionContainerC;
		this.subtitleText = subtitleText;
		this.settingsButtonA = settingsButtonA;
		this.settingsButtonB = settingsButtonB;
		this.settingsButtonC = settingsButtonC;
		this.containerD = containerD;
		this.settingsButtonD = settingsButtonD;
		this.scrollContent = scrollContent;
		this.labelOne = labelOne;
		this.labelTwo = labelTwo;
		this.labelThree = labelThree;
	}

	/**
	 * Uses the default component from DataBindingUtil, so this call matches calling
	 * inflateWithComponent with that component. When attachToRoot is false, root only supplies
	 * layout parameters and the new view is not added to it.
	 */
	public static MenuSettingsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot)
	{
		return inflateWithComponent(inflater,
									root,
									attachToRoot,
									androidx.databinding.DataBindingUtil.getDefaultComponent());
	}

	/**
	 * This cast holds only while ResLayout.menuSettings is bound to a MenuSettingsBinding
	 * subclass. If it is not, the cast throws ClassCastException.
	 */
	public static MenuSettingsBinding inflateWithComponent(
										LayoutInflater inflater,
										ViewGroup root,
										boolean attachToRoot,
										Object component)
	{
		// inflateInternal inflates ResLayout.menuSettings under the given component and returns
		// the binding built for it as a plain ViewDataBinding, which is narrowed here.
		return (MenuSettingsBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater,
                ResLayout.menuSettings,
				root,
				attachToRoot,
				component);
	}
}
