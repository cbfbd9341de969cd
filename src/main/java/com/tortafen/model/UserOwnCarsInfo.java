/*
 * Describes one user vehicle by its hardware key, with either its size and weight or its brand,
 * model, year and licence, depending on which constructor is used. The string getters return ""
 * instead of null, which matches their @NotNull annotations. The size fields are public and read
 * directly.
 */
package com.tortafen.model;

import org.jetbrains.annotations.NotNull;

public class UserOwnCarsInfo {


    public String mHardwareKey;
    public int widthMm;
    public int heightMm;
    public int weightKg;
    public String mBrand;
    public String mModel;
    public String mManufactureYear;
    public String mVehicleLicense;

    /**
     * Sets only the key and the dimensions, so brand, model, year and licence stay null, and their
     * getters report them as "".
     */
    public UserOwnCarsInfo(String hardwareKey, int width_mm, int height_mm, int weight_kg) {
        mHardwareKey = hardwareKey;

        this.widthMm=width_mm;
        this.heightMm=height_mm;
        this.weightKg=weight_kg;
    }

    public @NotNull
    String getBrand() {
        // Substitutes "" so callers never receive null, even though the setters accept null.
        return mBrand == null ? "" : mBrand;
    }

    public @NotNull
    String getModel() {
        return mModel == null ? "" : mModel;
    }

    public @NotNull
    String getManufactureYear() {
        return mManufactureYear == null ? "" : mManufactureYear;
    }

    public @NotNull
    String getVehicleLicense() {
        return mVehicleLicense == null ? "" : mVehicleLicense;
    }

    public @NotNull
    String getHardwareKey() {
        return mHardwareKey == null ? "" : mHardwareKey;
    }

    public void setBrand(String brand) {
        mBrand = brand;
    }

    public void setModel(String model) {
        mModel = model;
    }

    public void setManufactureYear(String manufactureYear) {
        mManufactureYear = manufactureYear;
    }

    public void setHardwareKey(String hardwareKey) {
        mHardwareKey = hardwareKey;
    }

    /**
     * This constructor leaves widthMm, heightMm and weightKg at 0.
     */
    public UserOwnCarsInfo(String brand, String model, String manufactureYear,
                           String vehicleLicense, String hardwareKey) {
        this.mBrand = brand;
        this.mModel = model;
        this.mManufactureYear = manufactureYear;
        this.mVehicleLicense = vehicleLicense;
        this.mHardwareKey = hardwareKey;
    }
}
