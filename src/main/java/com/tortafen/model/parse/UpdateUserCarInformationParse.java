/*
 * Parses the response to a car information update, copying the first object of the data array into
 * private fields plus public size fields. String getters pass values through
 * TextUtil.validOrEmpty. A setter called after parsingData holds its value until parsingData runs
 * again. Unlike GetCarInformationParse, getManufactureYear has no special case for "0".
 */
package com.tortafen.model.parse;

import com.tortafen.model.network.WebResultAbstract;

import text.TextUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserCarInformationParse extends WebResultAbstract {

    /**
     * Key names match those in GetCarInformationParse; the size keys are private here.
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
    private static final String JSON_KEY_HEIGHT = "height";
    private static final String JSON_KEY_WIDTH = "width";
    private static final String JSON_KEY_WEIGHT = "weight";
    private int mUserId;
    private String mHardwareKey;
    private String mBrand;
    private String mModel;
    private String mManufactureYear;
    private String mVehicleLicense;
    private String mCreatedTime;
    private String mUpdateTime;
    private int mCreateEpoch;
    private int mUpdateEpoch;

    /**
     * Public and without getters. They are filled from the height, width and weight keys and are 0
     * when a key is absent.
     */
    public int heightMm;
    public int widthMm;
    public int weightKg;

    public int getUserId() {
        return mUserId;
    }

    /**
     * Takes an Integer and unboxes it, so passing null throws NullPointerException; setCreateEpoch
     * and setUpdateEpoch behave the same way.
     */
    public void setUserId(Integer userId) {
        mUserId = userId;
    }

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

    public String getManufactureYear() {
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

    /**
     * The created and update time strings have getters here and go through validOrEmpty like the
     * other strings.
     */
    public String getCreatedTime() {
        return TextUtil.validOrEmpty(mCreatedTime);
    }

    public void setCreatedTime(String createdTime) {
        mCreatedTime = createdTime;
    }

    public String getUpdateTime() {
        return TextUtil.validOrEmpty(mUpdateTime);
    }

    public void setUpdateTime(String updateTime) {
        mUpdateTime = updateTime;
    }

    /**
     * The epochs are returned as stored, with 0 both for a missing key and before any parse.
     */
    public int getCreateEpoch() {
        return mCreateEpoch;
    }

    public void setCreateEpoch(Integer createEpoch) {
        mCreateEpoch = createEpoch;
    }

    public int getUpdateEpoch() {
        return mUpdateEpoch;
    }

    public void setUpdateEpoch(Integer updateEpoch) {
        mUpdateEpoch = updateEpoch;
    }

    public UpdateUserCarInformationParse(String result) {
        super(result);
    }

    public UpdateUserCarInformationParse(JSONObject object) {
        super(object);
    }

    @Override
    public void parsingData(JSONArray data) {

        try {
            // Throws JSONException when the array is empty or the first element is not an object.
            // The catch then leaves every field with its earlier value.
            JSONObject jsonObject = data.getJSONObject(0);
            // optInt yields 0 and optString yields "" for missing keys, so a partial object still
            // fills every field.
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

            // No fallback argument is passed, but optInt's own fallback is also 0, which matches
            // the explicit 0 in GetCarInformationParse.
            heightMm = jsonObject.optInt(JSON_KEY_HEIGHT);
            widthMm = jsonObject.optInt(JSON_KEY_WIDTH);
            weightKg = jsonObject.optInt(JSON_KEY_WEIGHT);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
