/*
 * Parcelable holder for a car's brand, type, year and license text. Setters, constructors and the
 * parcel store the raw strings, while every getter passes the stored value through DeviceInfo2
 * checks, so a caller may read back something other than what it set.
 */
package com.tortafen.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import app.text.DeviceInfo2;

@Keep
public class CarInfo implements Parcelable {

    String mCarBrands;

    String mCarType;

    String mCarYear;

    String mVehicleLicense;

    /**
     * All four fields start null; the getters decide what a null reads as.
     */
    public CarInfo() {

    }

    public String getCarBrands() {
        return DeviceInfo2.validOrEmpty(mCarBrands);
    }

    public String getCarType() {
        return DeviceInfo2.validOrEmpty(mCarType);
    }

    public String getCarYear() {
        // The year is checked with isValid before validOrEmpty, and anything failing that check
        // reads as an empty string.
        if (DeviceInfo2.isValid(mCarYear)) {
            return DeviceInfo2.validOrEmpty(mCarYear);
        } else {
            return "";
        }
    }

    public String getVehicleLicense() {
        return DeviceInfo2.validOrEmpty(mVehicleLicense);
    }

    public void setCarBrands(String carBrands){
        mCarBrands = carBrands;
    }
    public void setCarType(String carType){
        mCarType = carType;
    }
    public void setCarYear(String carYear){
        mCarYear = carYear;
    }
    public void setVehicleLicense(String vehicleLicense){
        mVehicleLicense = vehicleLicense;
    }

    public static final Parcelable.Creator<CarInfo> CREATOR = new Parcelable.Creator<CarInfo>() {
        @Override
        public CarInfo createFromParcel(Parcel in) {
            return new CarInfo(in);
        }

        @Override
        public CarInfo[] newArray(int size) {
            return new CarInfo[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order must match the read order in CarInfo(Parcel); moving one line on only
        // one side hands each value to the wrong field.
        out.writeString(mCarBrands);
        out.writeString(mCarType);
        out.writeString(mCarYear);
        out.writeString(mVehicleLicense);
    }

    public CarInfo(Parcel in) {
        mCarBrands = in.readString();
        mCarType = in.readString();
        mCarYear = in.readString();
        mVehicleLicense = in.readString();
    }

    public CarInfo(String carBrands, String carType, String carYear, String vehicleLicense){
        mCarBrands = carBrands;
        mCarType = carType;
        mCarYear = carYear;
        mVehicleLicense = vehicleLicense;
    }
}
