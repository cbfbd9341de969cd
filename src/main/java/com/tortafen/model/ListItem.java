/*
 * Holds the display data for one list row: four corner texts, a kind, brand and direction angle,
 * an icon, highlight data, a set of show/hide flags and a selection state. Constructors fill the
 * texts either directly or from a FavItemN3 record, choosing the address line from location,
 * region or formatted coordinates. Callers set flags through the setters before the row is drawn.
 * Static helpers count or clear selection across a list. Items pass through an Android Parcel, and
 * the write and read steps must keep the same field order.
 */
package com.tortafen.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.util.FormatUtils;

import java.util.ArrayList;

public class ListItem implements Parcelable{

	/**
	 * Values for mDisplayType; every item starts at DISPLAY_TYPE_DEFAULT through the field
	 * initializer.
	 */
	public static final int DISPLAY_TYPE_DEFAULT = 0;
	public static final int DISPLAY_TYPE_TELPHONE = 1;
	public static final int DISPLAY_TYPE_INTERSECTION = 2;
	public static final int DISPLAY_TYPE_ADDRESS = 3;
	public static final int DISPLAY_TYPE_AROUND = 4;
	public static final int DISPLAY_TYPE_FAV = 5;

	/**
	 * Counts the items whose selected flag is true, so three items with two selected give 2. A
	 * null list gives 0, but each element of a non-null list must itself be non-null.
	 */
	public static int getSelectedCountOfArray(ArrayList<ListItem> array) {
		int iSelectedCount = 0;
		if (array != null) {
			for (ListItem tempItem : array) {
				if (tempItem.getSelected()) {
					iSelectedCount++;
				}
			}
		}

		return iSelectedCount;
	}

	/**
	 * Clears the selection on every item in place; a null list is ignored.
	 */
	public static void setAllSelectedToFalse(ArrayList<ListItem> array) {

		if (array != null) {
			for (ListItem tempItem : array) {
				tempItem.setSelected(false);
			}
		}
	}

	/**
	 * In the int fields below, -1 marks an unset icon, brand, angle or highlight position, and
	 * mExtraDataType uses -1 the same way.
	 */
	int mIconResourceId = -1;
	int mKindId;
	int mBrandId = -1;
	int mDirectAngle = -1;
	int mHightLightPosition = -1;
	String mTextLeftTop;
	String mTextLeftBottom;
	String mTextRightTop;
	String mTextRightBottom;

	String mExtraTelphone = null;

	public int annotationResourceId = 0;

	boolean bShowDirect = true;

	boolean bShowExtraData=false;
	boolean bDisplayMoreFunction = false;
	boolean bHideSecondLine = false;
	boolean bSetTwoLinesHeight = false;
	boolean bShowListNubmer = false;

	boolean bIsGroupByItem = false;
	boolean bSelected = false;
	int mDisplayType = DISPLAY_TYPE_DEFAULT;
	public int mExtraDataType = -1;
	/**
	 * mExtraData and mHightLightList are not written to the parcel, so an item rebuilt from a
	 * Parcel has both null.
	 */
	Object mExtraData;

	ArrayList<HightLight> mHightLightList = null;

	/**
	 * Starts with empty corner texts, kind 0 and the direction shown, so the text getters return
	 * "" rather than null.
	 */
	public ListItem(){
		bShowDirect = true;

		bDisplayMoreFunction = false;
		bHideSecondLine = false;
		bSetTwoLinesHeight = false;
		bShowListNubmer = false;

		bIsGroupByItem = false;

		bSelected = false;

		mExtraDataType = -1;

		mKindId = 0;
		mTextLeftTop = "";
		mTextRightTop = "";
		mTextLeftBottom = "";
		mTextRightBottom = "";
	}

	/**
	 * Builds a row from a FavItemN3: the name at top left, the formatted distance at top right and
	 * an address at bottom left. A null location or region is replaced with "" on the source
	 * object itself. mTextRightBottom is left null.
	 */
	public ListItem(FavItemN3 tempItem) {

		if (tempItem.location == null) {
			tempItem.location = "";
		}

		if (tempItem.region == null) {
			tempItem.region = "";
		}

		mKindId = tempItem.kind_index;

		mTextLeftTop = tempItem.poiName;

		mTextRightTop = FormatUtils.formatDistance((int) tempItem.dist);

		// basicOption 6 prefers region over location, and any other value prefers location; for
		// example, location "" and region "R" in the else branch give "R".
		if (tempItem.basicOption == 6) {
			mTextLeftBottom = tempItem.region.length() == 0 ? tempItem.location : tempItem.region;
		}
		else {
			mTextLeftBottom = tempItem.location.length() == 0 ? tempItem.region : tempItem.location;
		}

		// When both location and region are empty, the second line falls back to the formatted
		// lon/lat.
		if (mTextLeftBottom.length() == 0) {
			mTextLeftBottom = FormatUtils.formatCoordinates(tempItem.lon, tempItem.lat);
		}

		mDirectAngle = tempItem.angle;

		mBrandId = tempItem.brandId;

		// bufferString is read only when basicOption is 4, and it must be non-null in that case. A
		// non-empty buffer turns on the extra data flag without setting mExtraData.
		if (tempItem.basicOption == 4 && tempItem.bufferString.length() > 0) {
			showExtraData();
		}
	}

	/**
	 * Variant with empty right-hand texts and no distance or angle; the IsDefaultList flag is not
	 * read. With basicOption 4 and a non-empty buffer, mBrandId takes the kind index.
	 */
	public ListItem(FavItemN3 tempItem, boolean IsDefaultList) {

		if (tempItem.location == null) {
			tempItem.location = "";
		}

		if (tempItem.region == null) {
			tempItem.region = "";
		}

		try {
			mKindId = tempItem.kind_index;

			mTextLeftTop = tempItem.poiName;

			mTextRightTop = "";

			mTextLeftBottom = tempItem.location.length() == 0 ? tempItem.region : tempItem.location;

			mTextRightBottom = "";

			if (tempItem.bufferString != null && tempItem.basicOption == 4 && tempItem.bufferString.length() > 0) {
				mBrandId = tempItem.kind_index;
			}
		} catch (NullPointerException err) {
			err.printStackTrace();
		}
	}

	/**
	 * Sets the four texts and the angle directly; all other fields keep their initializers, such
	 * as mBrandId -1 and bShowDirect true.
	 */
	public ListItem(int kindId, String lefeTop, String leftBottom, String rightTop, String RightBottom, int direction) {
		mKindId = kindId;
		mTextLeftTop = lefeTop;
		mTextRightTop = rightTop;
		mTextLeftBottom = leftBottom;
		mTextRightBottom = RightBottom;
		mDirectAngle = direction;
	}

	public ListItem(String leftTop, String leftBottom, String rightTop, String rightBottom, int direction) {
		this(0, leftTop, leftBottom, rightTop, rightBottom, direction);
	}

	/**
	 * Single-text row: kind 0, the other texts empty and direction -1.
	 */
	public ListItem(String leftTop) {
		this(0,leftTop, "", "", "",-1);
	}

	/**
	 * Reads the fields in the exact order writeToParcel writes them, so changing one side alone
	 * shifts every later value. Each flag comes back from a byte, and any non-zero byte means
	 * true.
	 */
	protected ListItem(Parcel in) {
		mIconResourceId = in.readInt();
		mKindId = in.readInt();
		mBrandId = in.readInt();
		mDirectAngle = in.readInt();
		mHightLightPosition = in.readInt();
		mTextLeftTop = in.readString();
		mTextLeftBottom = in.readString();
		mTextRightTop = in.readString();
		mTextRightBottom = in.readString();
		mExtraTelphone = in.readString();
		annotationResourceId = in.readInt();
		bShowDirect = in.readByte() != 0;
		bShowExtraData = in.readByte() != 0;
		bDisplayMoreFunction = in.readByte() != 0;
		bHideSecondLine = in.readByte() != 0;
		bSetTwoLinesHeight = in.readByte() != 0;
		bShowListNubmer = in.readByte() != 0;
		bIsGroupByItem = in.readByte() != 0;
		bSelected = in.readByte() != 0;
		mDisplayType = in.readInt();
		mExtraDataType = in.readInt();
	}

	public static final Creator<ListItem> CREATOR = new Creator<ListItem>() {
		@Override
		public ListItem createFromParcel(Parcel in) {
			return new ListItem(in);
		}

		@Override
		public ListItem[] newArray(int size) {
			return new ListItem[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public int getBrandId() {
		return mBrandId;
	}

	public int getDirectAngle() {
		return mDirectAngle;
	}

	public boolean getDisplayMoreItem() {
		return bDisplayMoreFunction;
	}

	public int getDisplayType() {
		return mDisplayType;
	}

	public Object getExtraData() {
		return mExtraData;
	}

	public int getExtraDataType() {

		return mExtraDataType;
	}

	public ArrayList<HightLight> getHightLight() {
		return mHightLightList;
	}

	public int getHightLightPosition() {
		return mHightLightPosition;
	}

	public int getIconResourceId() {
		return mIconResourceId;
	}

	public int getKindId() {
		return mKindId;
	}

	public boolean getSelected() {
		return bSelected;
	}

	public String getTelphone() {
		return mExtraTelphone;
	}

	public String getTextLeftBottom() {
		return mTextLeftBottom;
	}

	public String getTextLeftTop() {
		return mTextLeftTop;
	}

	public String getTextRightBottom() {
		return mTextRightBottom;
	}

	public String getTextRightTop() {
		return mTextRightTop;
	}

	public void hideDirect() {
		bShowDirect = false;

	}

	public void hideSecondeLine() {
		bHideSecondLine = true;
	}

	public boolean isGroupItemForSearch() {
		return bIsGroupByItem;
	}

	/**
	 * Returns the inverse of the stored flag, so it is true only after hideDirect or when a parcel
	 * carried false.
	 */
	public boolean isHideDirect() {
		return !bShowDirect;
	}

	public boolean isHideSecondLine() {
		return bHideSecondLine;
	}

	public boolean isShowExtraData() {
		return bShowExtraData;
	}

	public boolean isShowListNumber() {
		return bShowListNubmer;
	}

	public boolean isTwoLineHeight() {
		return bSetTwoLinesHeight;
	}

	public void setAddress(String address) {
		mTextLeftBottom = address;

	}

	public void setBrandId(int brandId) {
		mBrandId = brandId;

	}

	public void setDirectAngle(int angle) {
		mDirectAngle = angle;

	}

	public void setDisplayMoreItem() {
		bDisplayMoreFunction = true;

	}

	public void setDisplayType(int DisplayType) {
		mDisplayType = DisplayType;

	}

	/**
	 * Storing extra data also turns the show flag on; setShowExtraDataFlag(false) clears it again.
	 */
	public void setExtraData(Object obj) {
		mExtraData = obj;
		bShowExtraData = true;
	}

	public void setExtraDataType(int type) {
		mExtraDataType = type;

	}

	public void setHightLightPosition(int position) {
		mHightLightPosition = position;

	}

	public void setHightlight(ArrayList<HightLight> array) {
		mHightLightList = array;

	}

	/**
	 * Same effect as setIconResourceId; both write mIconResourceId.
	 */
	public void setIconResouceId(int resourceId) {
		mIconResourceId = resourceId;

	}

	public void setIconResourceId(int iconResorceId) {
		mIconResourceId = iconResorceId;

	}

	public void setIsGroupByItemForSearchList() {
		bIsGroupByItem = true;

	}

	public void setSelected(boolean selected) {
		bSelected = selected;

	}

	public void setShowExtraDataFlag(boolean showExtraData) {
		bShowExtraData = showExtraData;
	}

	public void setTelphone(String Telphone) {
		mExtraTelphone = Telphone;

	}

	public void setTextLeftBottom(String textLeftBottom) {
		mTextLeftBottom = textLeftBottom;

	}

	public void setTextLeftTop(String textLeftTop) {
		mTextLeftTop = textLeftTop;

	}

	public void setTextRightTop(String textRightBottom) {
		mTextRightTop = textRightBottom;

	}

	public void setTwoLineHeight() {
		bSetTwoLinesHeight = true;

	}

	public void showExtraData() {
		bShowExtraData = true;

	}

	public void showListNumber() {

		bShowListNubmer = true;

	}

	/**
	 * Flips the selection, so false becomes true and a second call restores the original state.
	 */
	public void toggleSelected() {
		bSelected = !bSelected;

	}

	/**
	 * Writes five ints, five strings, annotationResourceId, one byte per flag (1 or 0), then the
	 * display and extra data types; this order must match the Parcel constructor.
	 */
	@Override
	public void writeToParcel(@NonNull Parcel dest, int flags) {
		dest.writeInt(mIconResourceId);
		dest.writeInt(mKindId);
		dest.writeInt(mBrandId);
		dest.writeInt(mDirectAngle);
		dest.writeInt(mHightLightPosition);
		dest.writeString(mTextLeftTop);
		dest.writeString(mTextLeftBottom);
		dest.writeString(mTextRightTop);
		dest.writeString(mTextRightBottom);
		dest.writeString(mExtraTelphone);
		dest.writeInt(annotationResourceId);
		dest.writeByte((byte) (bShowDirect ? 1 : 0));
		dest.writeByte((byte) (bShowExtraData ? 1 : 0));
		dest.writeByte((byte) (bDisplayMoreFunction ? 1 : 0));
		dest.writeByte((byte) (bHideSecondLine ? 1 : 0));
		dest.writeByte((byte) (bSetTwoLinesHeight ? 1 : 0));
		dest.writeByte((byte) (bShowListNubmer ? 1 : 0));
		dest.writeByte((byte) (bIsGroupByItem ? 1 : 0));
		dest.writeByte((byte) (bSelected ? 1 : 0));
		dest.writeInt(mDisplayType);
		dest.writeInt(mExtraDataType);
	}
}
