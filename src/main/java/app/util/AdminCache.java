/*
 * Caches the administrative regions returned by NaviSearch in two static fields: a list of
 * top-level regions, loaded lazily by getAdmins() or eagerly by preload(), and a map from a
 * region's list index to its district array, which only preload() fills. Lookups by index return
 * null or an empty array when the cache lacks the entry, and clear() drops both so the next call
 * reloads.
 */
package app.util;

import com.tortafen.engine.struct.NDB_ADMIN_INFO;
import com.tortafen.navi.NaviSearch;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class AdminCache {
	static ArrayList admins;
	static HashMap adminsByRegion;
	
	// populate and retrieve administrative area
	public static ArrayList getAdmins() {
		// The list is fetched once; later calls return the same list object, so callers hold the
		// cached instance itself.
		if (admins == null) {
			admins = NaviSearch.AdminRegions.getAllCounties();
		}
		return admins;
	}

	public static String[] getAdmin1Names() {
		// getAdmins() runs first so that admins is loaded before the loop reads the field
		// directly.
		String[] newAdmin1s = new String[getAdmins().size()];

		for (int i = 0; i < admins.size(); i++) {
			newAdmin1s[i] = ((NDB_ADMIN_INFO) admins.get(i)).admin1_name;
		}

		return newAdmin1s;
	}

	public static String getFirstAdmin1Name() {
		return ((NDB_ADMIN_INFO) getAdmins().get(0)).admin1_name;
	}

	public static NDB_ADMIN_INFO getAdmin(int regionIndex) {
		if (admins != null && regionIndex < admins.size()) {
			return (NDB_ADMIN_INFO) admins.get(regionIndex);
		}

		return null;
	}

	public static HashMap getAdmin2Map() {
		if (adminsByRegion == null) {
			adminsByRegion = new HashMap();
		}
		return adminsByRegion;
	}

	public static NDB_ADMIN_INFO getAdmin2(int regionIndex, int adminIndex) {
		// Keys are boxed Integers, equal to the autoboxed keys preload() stores; a region with no
		// entry yields null.
		NDB_ADMIN_INFO[] newAdmin2s = (NDB_ADMIN_INFO[]) getAdmin2Map().get(new Integer(regionIndex));

		if (newAdmin2s != null && adminIndex < newAdmin2s.length) {
			return newAdmin2s[adminIndex];
		}
		return null;
	}

	/* Return the district names under the administrative region. */
	public static String[] getAdmin2Names(int regionIndex) {
		String[] retArray = null;

		NDB_ADMIN_INFO[] newAdmin2s = (NDB_ADMIN_INFO[]) getAdmin2Map().get(new Integer(regionIndex));

		if (newAdmin2s != null) {
			retArray = new String[newAdmin2s.length];

			for (int i = 0; i < newAdmin2s.length; i++) {
				retArray[i] = newAdmin2s[i].admin2_name;
			}
		} else {
			retArray = new String[0];
		}
		return retArray;
	}

	public static void preload() {
		if (admins == null) {
			admins = NaviSearch.AdminRegions.getAllCounties();
		}

		// An empty map, as getAdmin2Map() leaves it when it runs first, is filled here too.
		if (adminsByRegion == null || adminsByRegion.isEmpty()) {
			adminsByRegion = new HashMap();

			// Starts at index 1, so region 0 gets no district entry and getAdmin2Names(0) returns
			// an empty array.
			for (int i = 1; i < admins.size(); i++) {
				ArrayList districts = NaviSearch.AdminRegions.getDistricts(((NDB_ADMIN_INFO) admins.get(i)).admin_idx);
				NDB_ADMIN_INFO[] newAdmin2s = new NDB_ADMIN_INFO[districts.size()];
				districts.toArray(newAdmin2s);

				adminsByRegion.put(i, newAdmin2s);
			}
		}
	}

	public static void clear() {
		if (admins != null) {
			// The list is emptied before the reference is dropped, which also empties any list a
			// caller got from getAdmins().
			admins.clear();
			admins = null;
		}

		if (adminsByRegion != null) {
			adminsByRegion.clear();
			adminsByRegion = null;
		}
	}
}
