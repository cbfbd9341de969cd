/*
 * Keeps a car profile in the private SharedPreferences file "userinfo_settings": four string keys
 * read and written together through CarInfo, plus one separate free-form string under
 * "car_information". Every read falls back to "" when a key is absent, and every write goes
 * through its own edit finished with apply(). loadCarInfo and saveCarInfo handle only the four
 * profile keys, and getCarInformation and saveCarInformation handle only "car_information".
 * clearCarInfo empties the whole file, so it removes both kinds of data together.
 */
package app.carservice2;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortafen.model.CarInfo;

public abstract class CarInfoStore {
	
	/**
	 * Mode 0 is Context.MODE_PRIVATE. Every helper reopens this same file, so all keys of this
	 * class share one store.
	 */
	private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("userinfo_settings", 0);
    }
	
	private static String getSavedCarBrands(Context context) {
        SharedPreferences prefs = getPrefs(context);
        String carBrands = prefs.getString("localking_member_car_brands", "");
        return carBrands;
    }
	
	private static String getSavedCarType(Context context) {
        SharedPreferences prefs = getPrefs(context);
        String carType = prefs.getString("localking_member_car_type", "");
        return carType;
    }
	
	private static String getSavedCarYear(Context context) {
        SharedPreferences prefs = getPrefs(context);
        String carYear = prefs.getString("localking_member_car_year", "");
        return carYear;
    }
	
	private static String getSavedVehicleLicense(Context context) {
        SharedPreferences prefs = getPrefs(context);
        String vehicleLicense = prefs.getString("localking_member_vehicle_license", "");
        return vehicleLicense;
    }
	
	/**
	 * A key that was never saved reads as "", so before any save this returns a CarInfo of four
	 * empty strings rather than null.
	 */
	public static CarInfo loadCarInfo(Context context) {
        String carBrands = getSavedCarBrands(context);
        String carType = getSavedCarType(context);
        String carYear = getSavedCarYear(context);
        String vehicleLicense = getSavedVehicleLicense(context);

        CarInfo carInfo = new CarInfo(carBrands, carType, carYear, vehicleLicense);

        return carInfo;
    }
	
	private static String readCarInformation(Context context) {
        SharedPreferences carInformationPrefs  = getPrefs(context);
        String carInformation = carInformationPrefs.getString("car_information", "");
        return carInformation;
    }
	
	private static void putCarInformation(Context context, String carInfo) {
        SharedPreferences carInformationPrefs = getPrefs(context);
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // following getCarInformation already sees the new string.
        carInformationPrefs.edit().putString("car_information", carInfo).apply();
    }
	
	private static void saveCarBrands(Context context, String carBrands) {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().putString("localking_member_car_brands", carBrands).apply();
    }
	
	private static void saveCarType(Context context, String carType) {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().putString("localking_member_car_type", carType).apply();
    }
	
	private static void saveCarYear(Context context, String carYear) {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().putString("localking_member_car_year", carYear).apply();
    }
	
	private static void saveVehicleLicense(Context context, String vehicleLicense) {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().putString("localking_member_vehicle_license", vehicleLicense).apply();
    }

	public static String getCarInformation(Context context)
    {
        return readCarInformation(context);
    }

    public static void saveCarInformation(Context context, String carInfo)
    {
        putCarInformation(context, carInfo);
    }

    public static void clearCarInfo(Context context)
    {
        try
        {
            SharedPreferences prefs = getPrefs(context);
            // clear() drops every key in userinfo_settings, not only the four CarInfo fields, so
            // "car_information" is erased as well.
            prefs.edit().clear().apply();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A null carInfo returns without touching storage. Otherwise each field goes through its own
     * apply(), so the four writes are not one atomic edit.
     */
    public static void saveCarInfo(Context context, CarInfo carInfo) {
        if (carInfo == null)
            return;

        saveCarBrands(context, carInfo.getCarBrands());
        saveCarType(context, carInfo.getCarType());
        saveCarYear(context, carInfo.getCarYear());
        saveVehicleLicense(context, carInfo.getVehicleLicense());
    }
}
