/*
 * Holds one user's profile and login fields as strings and converts birthday and gender between
 * display text and the hyphenated date and English gender words kept in the fields. setBirthday
 * and setGender normalise input into the stored form, the ForView getters turn stored values back
 * into display text, and the constructors store values as given. Instances move between Android
 * components through Parcelable, where writeToParcel and the Parcel constructor must handle the
 * twelve fields in the same order.
 */
package com.tortafen.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.UnsupportedEncodingException;

import utils.CryptoUtils;
import utils.DeviceUtils;
import codec.EncodeUtils;

public class UserInfo implements Parcelable {

    String mAccount;
    String mPassword;
    String mUserName;
    /**
     * Holds a hyphen-separated year-month-day date when set through setBirthday; the constructors
     * store whatever they receive.
     */
    String mBirthday;
    String mGender;
    String mEmail;
    String mLiving;
    String mCarBrands;
    String mCarType;
    String mCarYear;
    String mVehicleLicense;
    /**
     * Has no getter or setter here; it is only filled by the constructors and carried through the
     * parcel.
     */
    String mUserImageUrl;

    /**
     * Takes a zero-based month and shifts it to one-based, but pads only the month, so (1990, 4,
     * 3) gives "1990/05/3".
     */
    static public String getBirthdayStringForView(int year, int month, int day){
        return String.format("%d/%02d/%d", year, (month + 1), day);
    }

    /**
     * Returns {year, zero-based month, day}, so "1990-05-03" gives {1990, 4, 3}. A slash date such
     * as "1990/05/03" does not split on the hyphen, so Integer.valueOf on the whole string throws
     * NumberFormatException and the catch retries with the slash. Input in neither form, or with
     * fewer than three parts, lets the exception reach the caller.
     */
    static public int[] parseBirthdayData(String inputData) {

        int[] birthdayInfo = new int[]{0, 0, 0};
        String[] birthday;

        birthday = inputData.split("-");

        try {

            birthdayInfo[0] = Integer.valueOf(birthday[0]);
            birthdayInfo[1] = Integer.valueOf(birthday[1]) - 1;
            birthdayInfo[2] = Integer.valueOf(birthday[2]);

        } catch (NumberFormatException e) {
            birthday = inputData.split("/");

            birthdayInfo[0] = Integer.valueOf(birthday[0]);
            birthdayInfo[1] = Integer.valueOf(birthday[1]) - 1;
            birthdayInfo[2] = Integer.valueOf(birthday[2]);

        }

        return birthdayInfo;
    }

    /**
     * Turns slashes and the Chinese date-unit characters into hyphens, and the final unit
     * character leaves a trailing hyphen: "1990年5月3日" becomes "1990-5-3-". getBirthdayForView
     * still reads that, because String.split drops trailing empty parts.
     */
    private String parseBirthdayDataForServer(String inputData) {

        if (inputData.contains("/")) {
            inputData = inputData.replace("/", "-");
        }

        return inputData
                .replace("年", "-")
                .replace("月", "-")
                .replace("日", "-")
                .replace("號", "-");
    }

    /**
     * Maps the Chinese display labels to the server words, with both decline labels becoming
     * "other"; any other input, including a value already in server form, passes through
     * unchanged.
     */
    private String parseSexDataForServer(String inputData) {

        if (inputData.equals("男")) {
            return "male";

        } else if (inputData.equals("女")) {
            return "female";

        } else if (inputData.equals("不想說")) {
            return "other";
        } else if (inputData.equals("不公開")) {
            return "other";
        }

        return inputData;
    }

    public String getAccount() {
        return DeviceUtils.nullToEmpty(mAccount);
    }

    public String getBirthdayForServer() {
        return DeviceUtils.nullToEmpty(mBirthday);
    }

    /**
     * Re-pads the stored date for display, so "1990-5-3" gives "1990/05/03". A date with fewer
     * than three parts or a non-numeric part is logged and yields an empty string.
     */
    public String getBirthdayForView() {

        String birthdayData = DeviceUtils.nullToEmpty(mBirthday);
        String birthday = "";
        String[] dataList = birthdayData.split("-");

        try {
            birthday = String.format("%d/%02d/%02d", Integer.valueOf(dataList[0]), Integer.valueOf(dataList[1]), Integer.valueOf(dataList[2]));

        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return DeviceUtils.nullToEmpty(birthday);
    }

    public String getCarBrands() {
        return DeviceUtils.nullToEmpty(mCarBrands);
    }

    public String getCarType() {
        return DeviceUtils.nullToEmpty(mCarType);
    }

    public String getCarYear() {
        if (DeviceUtils.isNotEmpty(mCarYear)) {
            return DeviceUtils.nullToEmpty(mCarYear);

        } else {
            return "";
        }
    }

    public String getEmail() {
        return DeviceUtils.nullToEmpty(mEmail);
    }

    public String getGenderForServer() {
        return DeviceUtils.nullToEmpty(mGender);
    }


    /**
     * Reverses parseSexDataForServer for display: "male" and "female" get their labels, while
     * "unknow", "other", a null field and any unrecognised value all show the first decline label.
     * The second decline label therefore does not come back after a round trip.
     */
    public String getGenderForView() {

        String genderData = DeviceUtils.nullToEmpty(mGender);
        String result = "";

        if (genderData.equals("unknow") || genderData.equals("other")) {
            result = "不想說";

        } else if (genderData.equals("male")) {
            result = "男";

        } else if (genderData.equals("female")) {
            result = "女";

        } else {
            result = "不想說";
        }

        return result;
    }

    public String getLiving() {
        return DeviceUtils.nullToEmpty(mLiving);
    }

    public String getPassword() {
        return DeviceUtils.nullToEmpty(mPassword);
    }

    /**
     * Unlike getPassword, passes the raw field without nullToEmpty, encrypting it with CryptoUtils
     * and then encoding the result with EncodeUtils.
     */
    public String getPasswordEncode() throws UnsupportedEncodingException {
        return EncodeUtils.encode(CryptoUtils.encrypt(mPassword));
    }


    public String getUserName() {
        return DeviceUtils.nullToEmpty(mUserName);
    }



    public String getVehicleLicense() {
        return DeviceUtils.nullToEmpty(mVehicleLicense);
    }


    public void setAccount(String account) {
        mAccount = account;
    }

    /**
     * A null argument is ignored and keeps the previous birthday.
     */
    public void setBirthday(String birthday) {

        if (birthday != null) {
            mBirthday = parseBirthdayDataForServer(birthday);
        }
    }

    public void setCarBrands(String carBrands) {
        mCarBrands = carBrands;
    }

    public void setCarType(String carType) {
        mCarType = carType;
    }

    public void setCarYear(String carYear) {
        mCarYear = carYear;
    }


    public void setEmail(String email) {
        mEmail = email;
    }

    /**
     * A null argument is ignored and keeps the previous gender; other values go through
     * parseSexDataForServer.
     */
    public void setGender(String gender) {

        if (gender != null) {
            mGender = parseSexDataForServer(gender);
        }
    }

    public void setLiving(String living) {
        mLiving = living;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public void setVehicleLicense(String vehicleLicense) {
        mVehicleLicense = vehicleLicense;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flag) {

        // This write order is the read order in UserInfo(Parcel). Adding, removing or moving a
        // field in one place but not the other shifts every later value into the wrong field.
        out.writeString(mAccount);
        out.writeString(mPassword);
        out.writeString(mUserName);
        out.writeString(mBirthday);
        out.writeString(mGender);
        out.writeString(mEmail);
        out.writeString(mLiving);
        out.writeString(mCarBrands);
        out.writeString(mCarType);
        out.writeString(mCarYear);
        out.writeString(mVehicleLicense);
        out.writeString(mUserImageUrl);
    }

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {

        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }

    };

    /**
     * Reads in exactly writeToParcel's order and keeps birthday and gender as parcelled, without
     * normalisation.
     */
    public UserInfo(Parcel in) {

        mAccount = in.readString();
        mPassword = in.readString();
        mUserName = in.readString();
        mBirthday = in.readString();
        mGender = in.readString();
        mEmail = in.readString();
        mLiving = in.readString();
        mCarBrands = in.readString();
        mCarType = in.readString();
        mCarYear = in.readString();
        mVehicleLicense = in.readString();
        mUserImageUrl = in.readString();
    }


    /**
     * Stores every argument as given, with none of the normalisation that setBirthday and
     * setGender apply; the index comments follow the parcel order.
     */
    public UserInfo(String account,       // 0
                    String password,      // 1
                    String userName,      // 2
                    String birthday,      // 3
                    String gender,        // 4
                    String email,         // 5
                    String living,        // 6
                    String carBrands,     // 7
                    String carType,       // 8
                    String carYear,       // 9
                    String vehicleLicense, //10
                    String userImageUrl  //11
    ) {

        mAccount = account;
        mPassword = password;
        mUserName = userName;
        mBirthday = birthday;
        mGender = gender;
        mEmail = email;
        mLiving = living;
        mCarBrands = carBrands;
        mCarType = carType;
        mCarYear = carYear;
        mVehicleLicense = vehicleLicense;
        mUserImageUrl = userImageUrl;
    }

    public UserInfo(){

    }

}
