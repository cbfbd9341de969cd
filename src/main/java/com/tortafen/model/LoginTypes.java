/*
 * Records which login methods an account has. Gson reads it from JSON through the serialized
 * names, and it passes between Android components as a Parcelable or a Java Serializable.
 */
package com.tortafen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginTypes implements Serializable, Parcelable {

    private static final long serialVersionUID = -1100716852965532225L;

    @SerializedName("account")
    @Expose
    public String account;
    @SerializedName("facebook")
    @Expose
    public Boolean facebook;
    @SerializedName("appleId")
    @Expose
    public Boolean appleId;

    public LoginTypes() {
    }

    /**
     * writeValue and readValue keep nulls, so each Boolean can be true, false or null. The three
     * reads must stay in the order of the three writes.
     */
    protected LoginTypes(Parcel in) {
        account = (String) in.readValue(String.class.getClassLoader());
        facebook = (Boolean) in.readValue(Boolean.class.getClassLoader());
        appleId = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(account);
        dest.writeValue(facebook);
        dest.writeValue(appleId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LoginTypes> CREATOR = new Creator<LoginTypes>() {
        @Override
        public LoginTypes createFromParcel(Parcel in) {
            return new LoginTypes(in);
        }

        @Override
        public LoginTypes[] newArray(int size) {
            return new LoginTypes[size];
        }
    };
}
