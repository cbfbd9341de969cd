/*
 * Describes a launchable entry by package, class, label and icon. The icon is given either as a
 * resource id together with a label id, or as a Drawable.
 */
package com.tortafen.model;

import android.graphics.drawable.Drawable;

import app.text.DeviceInfo2;

public class IntentItem {
	String mPackagename;
	String mClassName;
	String mLabelId, mLabel;
	Drawable mIconDrawable;
	int mIconId;
	public IntentItem(String pkgName, String className, String labeId,String label, int iconId) {
		this.mPackagename = pkgName;
		this.mClassName = className;
		this.mLabelId=labeId;
		this.mLabel = label;
		this.mIconId = iconId;
	}
	public IntentItem(String pkgName, String className, String label, Drawable iconDrawable) {
		this.mPackagename = pkgName;
		this.mClassName = className;
		this.mLabel = label;
		this.mIconDrawable = iconDrawable;
	}
	/**
	 * Each string getter passes its field through DeviceInfo2.validOrEmpty. Under the Drawable
	 * constructor the label id is never set and the icon id stays 0.
	 */
	public String getClassName() {
		return DeviceInfo2.validOrEmpty(mClassName);
	}
	public Drawable getIconDrawable() {
		return mIconDrawable;
	}
	public int getIconId() {
		return mIconId;
	}
	public String getLabel() {
		return DeviceInfo2.validOrEmpty(mLabel);
	}
	public String getLabelId() {
		return DeviceInfo2.validOrEmpty(mLabelId);
	}
	public String getPackageName() {
		return DeviceInfo2.validOrEmpty(mPackagename);
	}
	
}
