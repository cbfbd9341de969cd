/*
 * Carries three license strings. Gson can fill them from the JSON names in the @SerializedName
 * annotations, and Android can pass them through a Parcel.
 */
package com.tortafen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HCILicense implements Parcelable {

	@SerializedName("develop_key")
	public String develop_key;

	@SerializedName("app_key")
	public String app_key;

	@SerializedName("epoch")
	public String epoch;

	public HCILicense() {}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// HCILicense(Parcel) must read in exactly this order, or values land in the wrong fields.
		dest.writeString(develop_key);
		dest.writeString(app_key);
		dest.writeString(epoch);

	}

	/**
	 * Lets Parcel rebuild instances by delegating to the Parcel constructor.
	 */
	public static final Creator<HCILicense> CREATOR = new Creator<HCILicense>() {
		public HCILicense createFromParcel(Parcel in) {
			return new HCILicense(in);
		}

		public HCILicense[] newArray(int size) {
			return new HCILicense[size];
		}

	};

	public HCILicense(Parcel in) {
		this.develop_key = in.readString();
		this.app_key = in.readString();
		this.epoch = in.readString();
	}

}
