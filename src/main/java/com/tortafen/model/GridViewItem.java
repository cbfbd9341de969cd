/*
 * Holds one grid cell's label, icon and optional target activity. Static helpers map a numeric
 * kind-index string to a drawable resource id. The icon is either a resource id or a Bitmap. The
 * Bitmap constructor sets the id to -1, while the resource-id constructors leave the Bitmap null,
 * so callers can tell the two apart.
 */
package com.tortafen.model;

import android.graphics.Bitmap;

import com.tortafen.engine.struct.NDB_KIND_INFO;

import app.base.BaseActivity;

import app.res.ResDrawable;

public class GridViewItem {

	String mIconName;
	int mIconResId;
	Bitmap mIconBmp = null;
	Class<? extends BaseActivity> mTargetActivtyClass;

	/**
	 * Set only by the four-argument constructor and handed back by getGAName; it is 0 otherwise.
	 */
	int mGAClickItemName;

	public GridViewItem(String iconName, int iconResId) {
		mIconName = iconName;
		mIconResId = iconResId;
	}

	public GridViewItem(String iconName, int gaClickItemName, int iconResId, Class<? extends BaseActivity> target) {
		this(iconName, iconResId);
		mTargetActivtyClass = target;
		mGAClickItemName = gaClickItemName;
	}

	public GridViewItem(String iconName, Bitmap iconResId) {
		mIconResId = -1;
		mIconName = iconName;
		mIconBmp = iconResId;
	}

	/**
	 * Uses only kind1_name; the icon id is 0, the same value the lookup helpers return for an
	 * unmatched index.
	 */
	public static GridViewItem createByDBKindInfo(NDB_KIND_INFO kindInfo){
		String kindName = kindInfo.kind1_name;
		return new GridViewItem(kindName, 0);
	}

	/**
	 * Indexes 1 to 9 and 13 to 16 map to icons; 10, 11, 12 and any other number give 0. The string
	 * must parse as an int, or parseInt throws NumberFormatException; "07" parses to 7 and picks
	 * ICON_A5I_7.
	 */
	public static int getIconDrawableIdByKind1IconIndexForA5i(String kindIndex){
		int drawableIdx = 0;

		switch (Integer.parseInt(kindIndex)) {
			case 1:
				drawableIdx = ResDrawable.ICON_A5I_1;
				break;
			case 2:
				drawableIdx = ResDrawable.ICON_A5I_2;
				break;
			case 3:
				drawableIdx = ResDrawable.ICON_A5I_3;
				break;
			case 4:
				drawableIdx = ResDrawable.ICON_A5I_4;
				break;
			case 5:
				drawableIdx = ResDrawable.ICON_A5I_5;
				break;
			case 6:
				drawableIdx = ResDrawable.ICON_A5I_6;
				break;
			case 7:
				drawableIdx = ResDrawable.ICON_A5I_7;
				break;
			case 8:
				drawableIdx = ResDrawable.ICON_A5I_8;
				break;
			case 9:
				drawableIdx = ResDrawable.ICON_A5I_9;
				break;
			case 13:
				drawableIdx = ResDrawable.ICON_A5I_13;
				break;

			case 14:
				drawableIdx = ResDrawable.ICON_A5I_14;
				break;

			case 15:
				drawableIdx = ResDrawable.ICON_A5I_15;
				break;

			case 16:
				drawableIdx = ResDrawable.ICON_A5I_16;
				break;
			default:
				break;
		}

		return drawableIdx;
	}

	/**
	 * Covers indexes 0 to 11, and any other number leaves the result at 0. Integer.valueOf is
	 * unboxed for the switch and throws NumberFormatException on non-numeric or null text.
	 */
	public static int getIconResourceIdByKind1IconIndex(String indexStr) {
		int drawableIdx = 0;

		switch (Integer.valueOf(indexStr)) {
		case 0:
			drawableIdx = ResDrawable.ICON_KIND_0;
			break;

		case 1:
			drawableIdx = ResDrawable.ICON_KIND_1;
			break;

		case 2:
			drawableIdx = ResDrawable.ICON_KIND_2;
			break;

		case 3:
			drawableIdx = ResDrawable.ICON_KIND_3;
			break;

		case 4:
			drawableIdx = ResDrawable.ICON_KIND_4;
			break;

		case 5:
			drawableIdx = ResDrawable.ICON_KIND_5;
			break;

		case 6:
			drawableIdx = ResDrawable.ICON_KIND_6;
			break;

		case 7:
			drawableIdx = ResDrawable.ICON_KIND_7;
			break;

		case 8:
			drawableIdx = ResDrawable.ICON_KIND_8;
			break;

		case 9:
			drawableIdx = ResDrawable.ICON_KIND_9;
			break;

		case 10:
			drawableIdx = ResDrawable.ICON_KIND_10;
			break;

		case 11:
			drawableIdx = ResDrawable.ICON_KIND_11;
			break;

		default:
			break;

		}
		return drawableIdx;
	}
	
	public int getGAName(){
		return mGAClickItemName;
	}

	public Bitmap getIconBitmap() {
		return mIconBmp;
	}

	public String getIconName() {
		return mIconName;
	}
	public int getIconResId() {
		return mIconResId;
	}
	/**
	 * Null for items built by the two-argument constructors.
	 */
	public Class<? extends BaseActivity> getTargetClass() {
		return mTargetActivtyClass;
	}
}
