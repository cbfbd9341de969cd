/*
 * Pairs a car brand name with its list of model names and can be passed in a Parcel. The list
 * given to the constructor is stored and returned as the same object, so changes made through
 * getBrandModel show up in this instance.
 */
package com.tortafen.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CarModelServer implements Parcelable {
    String carBrandName;
    ArrayList<String> carBrandModel;
    public CarModelServer(String carBrandName, ArrayList<String> brandModel){
        this.carBrandName = carBrandName;
        this.carBrandModel = brandModel;

    }
    public ArrayList<String> getBrandModel(){
        return this.carBrandModel;
    }
    public String getBrandName(){
        return this.carBrandName;
    }

    public static final Creator<CarModelServer> CREATOR = new Creator<CarModelServer>() {
        @Override
        public CarModelServer createFromParcel(Parcel in) {
            return new CarModelServer(in);
        }

        @Override
        public CarModelServer[] newArray(int size) {
            return new CarModelServer[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(carBrandName);
            // Read back with createStringArrayList in the same position in CarModelServer(Parcel);
            // a null list written here comes back as null.
            parcel.writeStringList(carBrandModel);
    }

    protected CarModelServer(Parcel in) {
        carBrandName = in.readString();
        carBrandModel = in.createStringArrayList();
    }

}
