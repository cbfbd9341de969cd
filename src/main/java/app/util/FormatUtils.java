/*
 * Turns distances, epoch-second timestamps and coordinates into display strings and tests strings
 * for blankness. Every date method multiplies its seconds by 1000 for Date and differs only in
 * pattern, time zone and, for formatDateShort, an offset.
 */
package app.util;

import android.util.Log;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public abstract class FormatUtils {
	/**
	 * Shared result buffer for formatDistanceParts: each call overwrites and returns this same
	 * array, so callers must copy the values before the next call.
	 */
	private static String[] unitParts = new String[2];

	public static String formatDistance(int meters) {
		String distStr = "";
		float dist = (float) meters / 1000f;

		// Below 1 km whole meters, from 100 km whole kilometers, between them one decimal: 850
		// gives " 850m", 12345 gives "12.3km", and 99999 gives "100.0km" because 99.999 rounds up
		// in that branch.
		if (dist < 1) {
			dist *= 1000;
			distStr = String.format("%4.0f", dist) + "m";
		} else if (dist >= 100) {
			distStr = String.format("%4.0f", dist) + "km";
		} else {
			distStr = String.format("%4.1f", dist) + "km";
		}

		return distStr;
	}

	public static String[] formatDistanceParts(int meters) {
		float dist = (float) meters / 1000f;

		if (dist < 1) {
			dist *= 1000;
			unitParts[0] = String.format("%4.0f", dist);
			unitParts[1] = "m";
		} else if (dist >= 100) {
			unitParts[0] = String.format("%4.0f", dist);
			unitParts[1] = "km";
		} else {
			unitParts[0] = String.format("%4.1f", dist);
			unitParts[1] = "km";
		}

		return unitParts;
	}

	public static String now() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		return sdf.format(new Date(System.currentTimeMillis()));
	}

	public static String formatDate(long date) {
		DateFormat formatter = new SimpleDateFormat("yyyy/M/d");
		TimeZone taipei = TimeZone.getTimeZone("GMT+8");

		Date datetime = new Date(date * 1000l);
		formatter.setTimeZone(taipei);
		return formatter.format(datetime);
	}

	public static String formatDateTime(long date, boolean oGmt) {

		DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		TimeZone taipei = TimeZone.getTimeZone("GMT");

		Date datetime = new Date(date * 1000l);
		// Without oGmt the device's default time zone applies.
		if (oGmt) {
			formatter.setTimeZone(taipei);
		}
		return formatter.format(datetime);
	}

	public static String formatDateGmt(long date) {
		DateFormat formatter = new SimpleDateFormat("yyyy/M/d");
		TimeZone taipei = TimeZone.getTimeZone("GMT");

		Date datetime = new Date(date * 1000l);
		formatter.setTimeZone(taipei);
		return formatter.format(datetime);
	}

	public static String formatDateTimeTaipei(long date) {
		DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		TimeZone taipei = TimeZone.getTimeZone("Asia/Taipei");

		Date datetime = new Date(date * 1000l);
		formatter.setTimeZone(taipei);
		return formatter.format(datetime);
	}

	public static String formatDateShort(long date, boolean oGmt) {

		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		TimeZone taipei = TimeZone.getTimeZone("GMT");

		// The timestamp is shifted by 28800 seconds (eight hours) before formatting, so with oGmt
		// a time of 20:00 GMT shows as the next day's date.
		Date datetime = new Date((date + (3600 * 8)) * 1000l);
		if (oGmt) {
			formatter.setTimeZone(taipei);
		}
		return formatter.format(datetime);
	}

	public static String formatCoordinates(double lon, double lat) {
		// Always six decimals: 121.5 becomes "121.500000", and values below 1 have no leading
		// zero, as ".500000".
		NumberFormat format = new DecimalFormat("###.000000");
		return "E " + format.format(lon) + ", N " + format.format(lat);
	}

	public static boolean isBlank(String source) {
		if (source == null) {
			Log.e("FormalString", "source is null!");
			return true;
		}

		String space = " ";
		String newLine = "\n";
		String carriageReturn = "\r";
		// Only spaces, newlines and carriage returns are removed, so a string holding a tab is not
		// blank.
		String trimmedSource = source.replace(space, "").replace(newLine, "").replace(carriageReturn, "");

		return trimmedSource.length() == 0;
	}
}
