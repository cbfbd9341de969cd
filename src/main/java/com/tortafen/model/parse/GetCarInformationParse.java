/*
 * Parses a vehicle information response. parsingData copies the first object of the data array
 * into public fields, and the getters pass the string fields through TextUtil.validOrEmpty before
 * returning them. Setters overwrite parsed values directly. A null or empty array returns at once,
 * leaving every field at its Java default.
 */
package com.tortafen.model.parse;

import com.tortafen.model.network.WebResultAbstract;

import text.TextUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCarInformationParse extends WebResultAbstract {

    /**
     * Keys read from the first data object; the width, height and weight keys are lower-case,
     * unlike the others.
     */
    public static final String JSON_KEY_USER_ID = "UserId";
    public static final String JSON_KEY_HARDWAREKEY = "HardwareKey";
    public static final String JSON_KEY_BRAND = "Brand";
    public static final String JSON_KEY_MODEL = "Model";
    public static final String JSON_KEY_MANUFACTURE_YEAR = "ManufactureYear";
    public static final String JSON_KEY_VEHICLE_LICENSE = "VehicleLicense";
    public static final String JSON_KEY_CREATED_TIME = "CreatedTime";
    public static final String JSON_KEY_UPDATE_TIME = "UpdateTime";
    public static final String JSON_KEY_CREATE_EPOCH = "CreateEpoch";
    public static final String JSON_KEY_UPDATE_EPOCH = "UpdateEpoch";
    public static final String JSON_KEY_WIDTH = "width";
    public static final String JSON_KEY_HEIGHT = "height";
    public static final String JSON_KEY_WEIGHT = "weight";

    public int mUserId;

    public String mHardwareKey;
    public String mBrand;
    public String mModel;
    public String mManufactureYear;
    public String mVehicleLicense;
    /**
     * mCreatedTime, mUpdateTime, the two epochs and the size fields have no getters here and are
     * read as public fields.
     */
    public String mCreatedTime;
    public String mUpdateTime;
    public int mCreateEpoch;
    public int mUpdateEpoch;
    /**
     * Set from the width, height and weight keys, with an explicit fallback of 0 when a key is
     * absent or its value is not numeric.
     */
    public int widthMm;
    public int heightMm;
    public int weightKg;

    public String getHardwareKey() {
        return TextUtil.validOrEmpty(mHardwareKey);
    }

    public void setHardwareKey(String hardwareKey) {
        mHardwareKey = hardwareKey;
    }

    public String getBrand() {
        return TextUtil.validOrEmpty(mBrand);
    }

    public void setBrand(String brand) {
        mBrand = brand;
    }

    public String getModel() {
        return TextUtil.validOrEmpty(mModel);
    }

    public void setModel(String model) {
        mModel = model;
    }

    /**
     * A year of "0" becomes "" before the usual check, so a server value of 0 reads as no year.
     * optString turns a numeric 0 into "0", so that case is covered too. Any other value goes to
     * validOrEmpty.
     */
    public String getManufactureYear() {
        if(TextUtil.isValid(mManufactureYear) && mManufactureYear.equals("0")) {
            return "";
        }
        return TextUtil.validOrEmpty(mManufactureYear);
    }

    public void setManufactureYear(String manufactureYear) {
        mManufactureYear = manufactureYear;
    }

    public String getVehicleLicense() {
        return TextUtil.validOrEmpty(mVehicleLicense);
    }

    public void setVehicleLicense(String vehicleLicense) {
        mVehicleLicense = vehicleLicense;
    }

    public GetCarInformationParse(String result) {
        super(result);
    }

    public GetCarInformationParse(JSONObject object) {
        super(object);
    }

    @Override
    public void parsingData(JSONArray data) {

        if(data == null || data.length() <= 0) return;

        try {
            // Throws JSONException when the first element is not an object, and the catch leaves
            // the fields as they were. Missing keys give "" from optString and 0 from optInt, so a
            // partial object still parses.
            JSONObject jsonObject = data.getJSONObject(0);
            mUserId = jsonObject.optInt(JSON_KEY_USER_ID);
            mHardwareKey = jsonObject.optString(JSON_KEY_HARDWAREKEY);
            mBrand = jsonObject.optString(JSON_KEY_BRAND);
            mModel = jsonObject.optString(JSON_KEY_MODEL);
            mManufactureYear= jsonObject.optString(JSON_KEY_MANUFACTURE_YEAR);
            mVehicleLicense = jsonObject.optString(JSON_KEY_VEHICLE_LICENSE);
            mCreatedTime = jsonObject.optString(JSON_KEY_CREATED_TIME);
            mUpdateTime = jsonObject.optString(JSON_KEY_UPDATE_TIME);
            mCreateEpoch = jsonObject.optInt(JSON_KEY_CREATE_EPOCH);
            mUpdateEpoch = jsonObject.optInt(JSON_KEY_UPDATE_EPOCH);
            widthMm = jsonObject.optInt(JSON_KEY_WIDTH, 0);
            heightMm = jsonObject.optInt(JSON_KEY_HEIGHT, 0);
            weightKg = jsonObject.optInt(JSON_KEY_WEIGHT, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
