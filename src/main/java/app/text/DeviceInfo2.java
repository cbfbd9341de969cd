/*
 * Static helpers an Android app uses to describe its device and itself: relative-time text, string
 * null checks, a device id, SD card and network identifiers, package version data and screen size.
 * The device id path runs from getDeviceId2 or getDeviceIdOrFallback into getImei. getImei tries a
 * stored id, then the telephony id, then Wi-Fi MAC addresses, and DeviceIdGenerator takes over
 * when nothing usable comes back. The nested DeviceIdStore keeps the stored id in private shared
 * preferences reached through getPreferences. The other nested classes group SD card, version,
 * display and install channel lookups, and none of them holds fields.
 */
package app.text;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.tortafen.model.DeviceIdPrefix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.device.DeviceIdGenerator;
import app.res.ResourceIds4;

public abstract class DeviceInfo2
{
	//Convert time to a readable string
	public static String formatRelativeTime(Activity activity, long targetTime)
	{
		// formattedTime starts empty and stays empty when the target time lies in the future.
		String formattedTime = "";
		
		Date targetDate = new Date(targetTime);
		Date currentTime = new Date();
		// Both differences come from the same two instants: diffSeconds picks the branch for
		// anything under a day, and diffDays takes over from there.
		long diffSeconds = TimeUnit.MILLISECONDS.toSeconds(currentTime.getTime() - targetDate.getTime());			
		long diffDays = TimeUnit.MILLISECONDS.toDays(currentTime.getTime() - targetDate.getTime());
		
		// in the future (n < 0)
		if(diffSeconds < 0)
		{
			formattedTime = "";				
		}
		// less than a minute (0 <= n < 1m)
		else if(diffSeconds >= 0 && diffSeconds < 60)
		{
			formattedTime = activity.getResources().getString(ResourceIds4.timeLessThanMinute);
		}
		// less than an hour(1m <= n < 1h)
		else if(diffSeconds >= 60 && diffSeconds < 3600)
		{
			formattedTime = String.valueOf(diffSeconds / 60) + activity.getResources().getString(ResourceIds4.timeMinutesUnit);				
		}
		// less than a day(1h <= n < 1d)
		else if(diffSeconds >= 3600 && diffSeconds < 86400)
		{
			// Example: a target 9000 seconds ago falls in this branch and gives 9000 / 3600 = 2
			// followed by the hours unit text; integer division drops the remaining half hour.
			formattedTime = String.valueOf(diffSeconds / 3600) + activity.getResources().getString(ResourceIds4.timeHoursUnit);				
		}
		// [1d, 7d)
		else if(diffDays >= 1 && diffDays < 7)
		{
			formattedTime = String.valueOf(diffDays) + activity.getResources().getString(ResourceIds4.timeDaysUnit);
		}
		// a week or more
		else
		{
			// The pattern comes from resources and is applied with the default locale; a malformed
			// pattern there makes SimpleDateFormat throw IllegalArgumentException.
			formattedTime = new SimpleDateFormat(activity.getResources().getString(ResourceIds4.timeDateFormat)).format(targetDate);
		}
		
		return formattedTime;	
	}
	
	/** The string itself, or "" for null. */
	public static String adjustNull(String string)
	{
		return string == null ? "" : string;
	}

	public static String validOrEmpty(String string)
    {
        // Turns null, "" and the text "null" into "", and passes every other string through
        // unchanged.
        return isValid(string) ? string : "";
    }
	
	public static boolean isValid(String string)
    {
        // The four-letter text "null" counts as missing, just like a real null or an empty string.
        return string != null && !string.isEmpty() && !string.equals("null");
    }
	
	public static void killApp()
    {
        // Ends the app's own process at once, without running activity or service shutdown
        // callbacks.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
	
	public static String getModel()
	{
		String model = Build.MODEL;
        return model;
	}
		
	public static String getDeviceId2(Context context)
	{
		String imei = "";
        DeviceIdPrefix.Companion companion=DeviceIdPrefix.Companion;
        // The result is this prefix followed by the same id getDeviceIdOrFallback would build.
        String devId=companion.getDeviceIdPrefix(context).getPrefix();
		// The telephony id is tried only up to API level 28 (P). On later versions imei stays "",
		// so the generator below always supplies the id.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P)
		{
			imei = getImei(context);
		}

		// An empty result, or the value 02000000000000, counts as no usable id and is replaced by
		// the DeviceIdGenerator id.
		if (imei == null || TextUtils.isEmpty(imei) || imei.equals("02000000000000"))
		{
			imei = new DeviceIdGenerator(context).getDeviceId();
		}
        return devId + imei;
	}
	
	public static DisplayMetrics getDisplayMetrics2(Context c)
	{
		return c.getResources().getDisplayMetrics();
	}
	
	//生成DeviceId
	public static String getDeviceIdOrFallback(Context context)
	{
		// Follows the same steps as getDeviceId2 but adds no prefix.
		String imei = "";
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P)
		{
			imei = getImei(context);
		}

		if (imei == null || TextUtils.isEmpty(imei) || imei.equals("02000000000000"))
		{
			imei = new DeviceIdGenerator(context).getDeviceId();
		}
        return imei;
	}

	public static String getImei(Context context)
	{
		// imei is declared outside the try so the catch can return, and store, whatever the
		// telephony or MAC lookup produced before the failure.
		String imei="";
		
		// A non-empty id saved earlier by DeviceIdStore wins over every live lookup, so once it is
		// saved the result stays the same across calls.
		if(!TextUtils.isEmpty(DeviceIdStore.getOldDeviceId(context)))
		{
			return DeviceIdStore.getOldDeviceId(context);
		}
		
		try{
			// 判斷權限
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
			{
				// Without READ_PHONE_STATE this returns "", and both callers then fall back to
				// DeviceIdGenerator.
				return "";
			}
			
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();//IMEI;
		
			//Used to identify the device when the iemi code is null.
			if(imei == null || imei.length() < 12)
			{
				// An id that is null or shorter than 12 characters is replaced by the Wi-Fi MAC,
				// which getWifiManagerMac strips of colons and pads to 14 characters.
				imei = getWifiManagerMac(context);
			}
			
			// If the MAC is exactly 02000000000000, the wlan0 interface is read directly through
			// getMacAddress2, which pads its result the same way.
			return imei.equals("02000000000000") ? getMacAddress2("wlan0") : imei;
		}catch(Exception e)
		{
			e.printStackTrace();
			// On an exception, the id found so far is saved for later calls unless it is null or
			// 02000000000000. This catch is the only place getImei writes the store.
			if(imei != null && !imei.equals("02000000000000"))
			{
				DeviceIdStore.saveOldDeviceId(context, imei);
			}
			return imei;
		}
	}
		
	/**
	 * Keeps one string under key dev_id_old in the private preferences file dev_id_old_file. An
	 * unset key reads back as "".
	 */
	public static abstract class DeviceIdStore
    {
        public static String getOldDeviceId(Context c)
        {
            SharedPreferences preferences = getPreferences(c, "dev_id_old_file");
            return preferences.getString("dev_id_old", "");
        }

        public static void saveOldDeviceId(Context c, String devId)
        {
            SharedPreferences preferences = getPreferences(c, "dev_id_old_file");
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("dev_id_old", devId);
            // commit writes synchronously, so the saved id is persisted before saveOldDeviceId
            // returns.
            editor.commit();
        }
    }
			
	public static LayoutInflater getLayoutInflater(Activity activity)
	{
		return (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Reads the cid file of an mmcblk block device under /sys/block and derives two strings from
	 * it. When readSdCardCid finds nothing, getSdCardId returns "" and getSdCardKey returns null.
	 */
	public static abstract class SdCardInfo
    {
        public static String getSdCardId()
        {
            String cid = readSdCardCid();
            if (cid == null)
            {
                cid = "";
            }
            return cid;
        }

        public static String getSdCardKey()
        {
            String cid = readSdCardCid();
            if (cid == null)
            {
                return null;
            }
            // Builds "I" plus the character at index 1 plus characters 18 through 25 of the
            // uppercase cid. A cid shorter than 26 characters makes substring throw
            // StringIndexOutOfBoundsException.
            return "I" + cid.substring(1, 2) + cid.substring(18, 26);
        }

        private static String readSdCardCid()
        {
            boolean isThisRealInternal = false;
            // mmcblk starts at 1 and is set to 0 whenever mmcblk0 exists. With only mmcblk1
            // present it stays 1, and with neither present the method returns null.
            int mmcblk = 1;

            File file0Info = new File("/sys/block/mmcblk0");
            File file1Info = new File("/sys/block/mmcblk1");

            File[] filesList0 = file0Info.listFiles();
            File[] filesList1 = file1Info.listFiles();

            if (file0Info.exists() && file1Info.exists())
            {
                isThisRealInternal = true;
                mmcblk = 0;
            }
            else if (file0Info.exists() && !file1Info.exists())
            {
            	if(filesList0 == null)
            	{
            		Log.i("SDCARD", "filesList0 is null");
            		return null;
            	}
            	// The directory count only feeds the log line; it does not affect which device is
            	// read.
            	int filePath_int = countDirectories(filesList0);//對應到mmcblk0
                Log.i("SDCARD", "filePath0: " + filePath_int);
                isThisRealInternal = true;
                mmcblk = 0;
            }
            else if (!file0Info.exists() && file1Info.exists())
            {
            	if(filesList1 == null)
            	{
            		Log.i("SDCARD", "filesList1 is null");
            		return null;
            	}
            	int filePath_int = countDirectories(filesList1);//對應到mmcblk1
                Log.i("SDCARD", "filePath0: " + filePath_int);
                isThisRealInternal = true;
            }
            // Example: with mmcblk0 present the path becomes /sys/block/mmcblk0/device/cid.
            String filePath = "/sys/block/mmcblk" + mmcblk + "/device/cid";
            Log.i("SDCARD", "isThisRealInternal? " + isThisRealInternal);
            if (isThisRealInternal)
            {
                try
                {
                    BufferedReader br = new BufferedReader(new FileReader(filePath));
                    String line = br.readLine();
                    br.close();
                    // Only the first line is used. Locale.US keeps the uppercase mapping of the
                    // hex letters independent of the device locale.
                    line = line.toUpperCase(Locale.US);
                    return line;
                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                    return null;
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    return null;
                }
            }
            else
            {
                return null;
            }
        }

        /**
         * Counts how many entries in the listing are directories.
         */
        private static int countDirectories(File[] infoList)
        {
            int count = 0;
            for (int i = 0; i < infoList.length; i++)
            {
                if (infoList[i].isDirectory())
                {
                    count++;
                }
            }
            return count;
        }
    }

    /**
     * Takes the first three characters of the network operator string; "31026" gives 310. A null,
     * empty or non-numeric operator gives 0.
     */
    public static int getMcc(Context context)
    {
        int result = 0;
        try
        {
            String networkOperator = getNetworkOperator2(context);
            if(networkOperator != null && networkOperator.length() > 0) 
            {
                result = Integer.parseInt(networkOperator.substring(0, 3));
            }
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Takes everything after the first three characters; "31026" gives 26, and "46001" gives 1
     * because parseInt drops leading zeros.
     */
    public static int getMnc(Context context)
    {
        int result = 0;
        try
        {
            String networkOperator = getNetworkOperator2(context);
            if(networkOperator != null && networkOperator.length() > 0)
            {
                result = Integer.parseInt(networkOperator.substring(3));
            }
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the wlan0 hardware address as uppercase colon-separated hex pairs, such as
     * "AA:BB:CC:DD:EE:FF". It returns "" when there is no wlan0, no hardware address or any
     * exception.
     */
    public static String getWifiMac()
    {
        String mac = "";
        try
        {
            for (NetworkInterface intf: Collections.list(NetworkInterface.getNetworkInterfaces()))
            {
                if (!intf.getName().equalsIgnoreCase("wlan0"))
                {
                    continue;
                }
                byte[] mac_bytes = intf.getHardwareAddress();
                if (mac_bytes == null)
                {
                    return "";
                }
                StringBuilder mac_builder = new StringBuilder();
                for (byte b : mac_bytes)
                {
                    mac_builder.append(String.format("%02X:", b));
                }
                if (mac_builder.length() > 0)
                {
                    // Removes the trailing colon left by the "%02X:" format.
                    mac_builder.deleteCharAt(mac_builder.length() - 1);
                }

                mac = mac_builder.toString();
                break;
            }
        }
        catch (Exception ex)
        {
            // noop
        }
        return mac;
    }
    
	//Reads the MAC address of the given interface (all interfaces when null).
	//Used as a fallback when getWifiManagerMac returns 02000000000000.
	public static String getMacAddress2(String interfaceName)
	{
		// macAddress stays 02000000000000 when no interface is listed or any exception occurs.
		String macAddress = "02000000000000";
		try
		{
	      List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
	      String currentAddress = "02000000000000";
	      for(NetworkInterface intf : interfaces) 
	      {
	        // With a null name every interface passes and each one overwrites currentAddress, so
	        // the last interface with a hardware address wins.
	        if(interfaceName != null && !intf.getName().equalsIgnoreCase(interfaceName))
	        {
	        	continue;
	        }
	        byte[] mac = intf.getHardwareAddress();
	        if(mac == null)
	        {
	        	// An interface with no hardware address ends the search at once. It returns the
	        	// address found so far, or 02000000000000 if there is none yet.
	        	return currentAddress;
	        }
	        StringBuilder buf = new StringBuilder();
	        for(int idx=0; idx<mac.length; idx++)
	          buf.append(String.format("%02x:", mac[idx]));       
	        if(buf.length()>0) 
	        {
	        	buf.deleteCharAt(buf.length()-1);
	        }
	        // The result is lowercase hex with the colons removed, padded with "0" to 14
	        // characters: six bytes give 12 digits plus "00".
	        currentAddress = buf.toString().replaceAll(":", "");
	        while(currentAddress.length() < 14)
	        {
	        	currentAddress = currentAddress + "0";
	        }
	      }
	      macAddress = currentAddress;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return macAddress;
	}
	//WifiManagerMac
	public static String getWifiManagerMac(Context context)
	{
		// Reads the MAC from the Wi-Fi service's connection info, removes the colons and pads it
		// with "0" to 14 characters. A null MAC gives "".
		WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();
        String macAddress = wifiInf.getMacAddress();
        if(macAddress != null)
        {
        	macAddress = macAddress.replaceAll(":", "");
        	while(macAddress.length() < 14)
        	{
        		macAddress = macAddress + "0";
        	}
        }
        else
        {
        	macAddress = "";
        }
        return macAddress;
	}
		
	public static String getLocalIpAddress() 
	{
	    try 
	    {
	        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) 
	        {
	            NetworkInterface intf = en.nextElement();
	            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) 
	            {
	                InetAddress inetAddress = enumIpAddr.nextElement();
	                if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) 
	                {
	                	String addressStr = inetAddress.getHostAddress().toString();
	                	if(addressStr.startsWith("192.168.") || addressStr.startsWith("10.0."))
	                	{
	                		continue;
	                	}
	                    return addressStr;
	                }
	            }
	        }
	    } 
	    catch (SocketException ex) 
	    {
	    	ex.printStackTrace();
	    }
	    return null;
	}
	
	public static String getNetworkOperator2(Context c)
	{
		TelephonyManager telephonyManager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
		// This is the MCC+MNC string that getMcc and getMnc split at index 3.
		String networkOperator = telephonyManager.getNetworkOperator();
		return networkOperator;
	}
	
	public static SharedPreferences getPreferences(Context c, String key)
	{
		// Opens the private SharedPreferences file named by key; DeviceIdStore uses it for the
		// stored device id.
		return c.getSharedPreferences(key, Context.MODE_PRIVATE);
	}
	
	public static String getFormattedMac(Context context, boolean padZeros)
	{
		String formattedMac = "";
		try
		{
			// Starts from getWifiMac, so the input is uppercase colon-separated hex, or "" when
			// wlan0 is missing.
			String macAddress = getWifiMac();
			if(isValid(macAddress))
			{
				// The pairs are counted on the colon-separated text, and three or more "00" or
				// "ff" pairs reject the MAC with "". For example, "00:00:00:1A:2B:3C" has three
				// "00" pairs.
				int maxCount = maxRepeatedPairs(macAddress);
				if(maxCount >= 3)
				{
					return formattedMac;
				}
				macAddress = macAddress.replaceAll(":", "");
				
				if(padZeros)
				{
					// With padZeros the 12 hex digits gain "00" to reach 14 characters, matching
					// the padding in getWifiManagerMac and getMacAddress2.
					while(macAddress.length() < 14)
					{
						macAddress = macAddress + "0";
					}
				}
				
				formattedMac = macAddress;
			}
		}
		catch(NullPointerException ex)
		{
			ex.printStackTrace();
		}
		
		// Locale.US keeps the hex letters' case mapping independent of the device locale.
		formattedMac = formattedMac.toUpperCase(Locale.US);
		return formattedMac;
	}
	
	/**
	 * Counts overlapping adjacent "00" positions and, separately, "ff" in either case, then returns the
	 * larger count. Example: "00:00" gives 2, and "000" also gives 2.
	 */
	private static int maxRepeatedPairs(String mac)
	{
		int zeroCount = 0;
		int fCount = 0;
		for(int i=0; i<(mac.length()-1); i++)
		{
			if(String.valueOf(mac.charAt(i)).equals("0") && String.valueOf(mac.charAt(i+1)).equals("0"))
			{
				zeroCount++;
			}
			else if(String.valueOf(mac.charAt(i)).equalsIgnoreCase("f") && String.valueOf(mac.charAt(i+1)).equalsIgnoreCase("f"))
			{
				fCount++;
			}
		}
		int maxCount = Math.max(zeroCount, fCount);
		return maxCount;
	}
	
	public static boolean isNetworkConnected(Context c)
	{
		ConnectivityManager connManager = (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
       	// With no active network, getActiveNetworkInfo gives null, which counts as not connected.
       	return (networkInfo != null && networkInfo.isConnected());
    }
	
	//限制EditText的输入字数
	public static void setMaxLength(EditText editText, int maxLength)
	{
		InputFilter[] filters = new InputFilter[1];
	    filters[0] = new InputFilter.LengthFilter(maxLength);
	    // setFilters replaces every filter already set on the EditText with this single length
	    // filter.
	    editText.setFilters(filters);	    			
	}
	
	/** The channel a phone install came through: the package of the store that installed the app. */
	public static abstract class Channel
	{
		public static String getName(Context context)
		{
			String installer = null;
			try {
				// An unknown package makes this throw IllegalArgumentException; installer then
				// stays null and the result becomes "".
				installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			// An install with no recorded store (for example from a file) has no channel name.
			return isValid(installer) ? installer : "";
		}
	}

	public static abstract class AppVersionInfo
    {
        public static String getShortVersion(Context context)
        {
            // Returns the version name cut to three parts by trimVersion.
            return trimVersion(getVersionName(context));
        }

        public static String trimVersion(String full)
        {
            String[] tokens = full.split("\\.");
            if (tokens.length == 4)
            {
                return tokens[0] + "." + tokens[1] + "." + tokens[2];
            }
            return full;
        }

        public static int getVersionCode(Context context)
        {
            try
            {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            }
            catch (PackageManager.NameNotFoundException ex)
            {
                // A missing package info for the app's own package becomes an unchecked exception,
                // so callers get no fallback value.
                throw new RuntimeException("Could not get package name: " + ex);
            }
        }
        
        public static String getPackageName(Context context)
        {
            String pkgName = "";
            try
            {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                pkgName = pInfo.packageName;
                // An empty package name, or any exception during the lookup, leaves the result as
                // "".
                if(pkgName != null && pkgName.length() > 0)
                {
                	//do nothing
                }
                else
                {
                	pkgName = "";
                }
            }
            catch(Exception ex)
            {
            	ex.printStackTrace();
            }
            
            return pkgName;
        }

        public static String getVersionName(Context context)
        {
            String versionName = "";
            try
            {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            }
            catch (PackageManager.NameNotFoundException e)
            {
                // On NameNotFoundException the result stays "".
                e.printStackTrace();
            }
            return versionName;
        }
    }
	
	public static abstract class DisplayInfo
    {
        public static Point getScreenSize(Activity a)
        {
            // Get size of device screen
            DisplayMetrics dm = new DisplayMetrics();
            // Width and height follow the current orientation, so they swap when the screen
            // rotates.
            a.getWindowManager().getDefaultDisplay().getMetrics(dm);

            return new Point(dm.widthPixels, dm.heightPixels);
        }

        public static String getResolutionString(Context context)
        {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            if (displayMetrics != null)
            {
                // The smaller side always comes first, so a 1920-by-1080 landscape screen gives
                // "1080x1920", the same as in portrait.
                if (displayMetrics.widthPixels > displayMetrics.heightPixels)
                {
                    return displayMetrics.heightPixels + "x" + displayMetrics.widthPixels;
                }
                return displayMetrics.widthPixels + "x" + displayMetrics.heightPixels;
            }
            return "";
        }
    }
}
