/*
 * Five strings set once by the constructor and exposed only by getters; the object can be written
 * to and rebuilt from a Parcel in a fixed field order.
 */
package com.tortafen.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Store the Car Brand/Model and others information
 */
public class CarProfileInfo implements Parcelable {

    /**
     * These fields have no access modifier, so other classes in com.tortafen.model can still
     * change them even though there are no setters.
     */
    String mCarBrand;
    String mCarModel;
    String mCarManufactureYear;

    String mCarVehicleLicense;

    String mHardwareKey;

    /**
     * No null checks are made: any argument may be null, and its getter then returns null.
     */
    public CarProfileInfo(String carBrand, String carModel, String carManufactureYear, String carVehicleLicense, String hardwareKey){
        this.mCarBrand = carBrand;
        this.mCarModel = carModel;
        this.mCarManufactureYear = carManufactureYear;
        this.mCarVehicleLicense = carVehicleLicense;
        this.mHardwareKey = hardwareKey;
    }

    public String getCarBrand() {
        return mCarBrand;
    }

    public String getCarManufactureYear() {
        return mCarManufactureYear;
    }

    public String getCarModel() {
        return mCarModel;
    }

    public String getCarVehicleLicense() {
        return mCarVehicleLicense;
    }

    public String getHardwareKey() {
        return mHardwareKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match CarProfileInfo(Parcel); a new field has to go at the same
        // position on both sides.
        dest.writeString(mCarBrand);
        dest.writeString(mCarModel);
        dest.writeString(mCarManufactureYear);
        dest.writeString(mCarVehicleLicense);
        dest.writeString(mHardwareKey);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel; newArray
     * makes arrays of them.
     */
    public static final Creator<CarProfileInfo> CREATOR = new Creator<CarProfileInfo>() {
        @Override
        public CarProfileInfo createFromParcel(Parcel in) {
            return new CarProfileInfo(in);
        }

        @Override
        public CarProfileInfo[] newArray(int size) {
            return new CarProfileInfo[size];
        }
    };

    protected CarProfileInfo(Parcel in) {
        mCarBrand = in.readString();
        mCarModel = in.readString();
        mCarManufactureYear = in.readString();
        mCarVehicleLicense = in.readString();
        mHardwareKey = in.readString();
    }

}
