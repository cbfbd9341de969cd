/*
 * Holds one point of interest with coupon data, mostly as raw strings, and exposes getters that
 * parse, clamp or format them with fallbacks. Numeric getters turn unparsable text into 0, and
 * text getters turn null into an empty string or a given default. Display getters join names,
 * categories and opening hours. A static helper sets each point's distance from the last known
 * location and sorts the list by it. Parceling writes and reads fields in one fixed order, so both
 * sides must change together.
 */
package com.tortafen.model;

import android.app.Activity;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

import util.GeoUtils;
import util.LocationProvider;

public class CouponInfoPoi implements Parcelable {

	public static final String TAG = "CouponPoi";
	/**
	 * Instances from the no-argument constructor leave these null; getAddress, getCateName,
	 * getName and getOpenTime call isEmpty on their fields and need them set.
	 */
	public String poiid, name, location, subbranch, address, photo, picurl,
			commentcount, cptype, poi_no, maincatename, subcatename, opentime,
			aroundpic, url, piccounts, uk, picurl_l, brd_no;
	public String tel;
	public int opentype;
	public double lat, lon, distance;
	public float level;

	public static final int COUPON_LK = 1;
	public static final int COUPON_SHOP = 2;
	public static final int COUPON_VIP = 3;

	public static final int ORDINARY = 0;
	public static final int CLOSED = -1;

	public String getAddress() {
		// An empty address is replaced by the coordinates in lon,lat order, so lon 121.5 and lat
		// 25.0 give "121.5,25.0".
		return (address.isEmpty()) ? lon + "," + lat : address;
	}
	
	/**
	 * A null or non-numeric brd_no yields 0; getCPType, getKindId and getIntCommentCount use the
	 * same fallback.
	 */
	public int getBrandId() {
		int brdNo;
		try {
			brdNo = Integer.valueOf(brd_no);
		} catch (Exception e) {
			e.printStackTrace();
			brdNo = 0;
		}
		return brdNo;
	}

	public int getCPType() {
		int cpType;
		try {
			cpType = Integer.valueOf(cptype);
		} catch (Exception e) {
			e.printStackTrace();
			cpType = 0;
		}
		return cpType;
	}

	/**
	 * Turns a bracketed, quoted list of space-separated HHmm-HHmm ranges into display text:
	 * ["0900-1200 1330-2100"] becomes "09:00~12:00 13:30~21:00 ", with a trailing space.
	 */
	public String getOpenTime() {
		String strTime = "";
		if (!opentime.isEmpty()) {
			SimpleDateFormat formatter = new SimpleDateFormat("HHmm");
			SimpleDateFormat formatterMore = new SimpleDateFormat("HH:mm");
			String strOpenTime = opentime.replace("[", "");
			strOpenTime = strOpenTime.replace("]", "");
			strOpenTime = strOpenTime.replaceAll("\"", "");

			if (!strOpenTime.isEmpty()) {
				// A parse error or a range without a dash ends the loop and keeps the ranges
				// already formatted; an empty value returns an empty string.
				try {
					String[] arrTime = strOpenTime.split(" ");
					if (arrTime.length > 0) {
						for (int i = 0; i < arrTime.length; i++) {
							String[] time = arrTime[i].split("-");
							Date startDate = formatter.parse(time[0]);
							Date endtDate = formatter.parse(time[1]);

							String strStartTime = formatterMore
									.format(startDate);
							String strEndTime = formatterMore.format(endtDate);

							String tempTime = strStartTime + "~" + strEndTime
									+ " ";
							strTime += tempTime;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return strTime;
	}

	/**
	 * Clamps the rating to the range 0 through 5, so 7.2 returns 5 and -1 returns 0.
	 */
	public float getLevel() {
		float numStars = this.level;
		if (numStars >= 5) {
			numStars = (float) 5;
		} else if (numStars <= 0) {
			numStars = (float) 0;
		}
		return numStars;
	}

	public String getDist(Activity activity) {
		String strDist = "";
		// A positive stored distance is used as is; otherwise it is computed from the last known
		// location, and with no location the result is empty.
		if (distance > 0)
			strDist = GeoUtils.formatDistance(distance);
		else {
			Location location = LocationProvider.getInstance(activity)
					.getLastLocation(activity);
			if (location != null) {
				double myLat = location.getLatitude();
				double myLon = location.getLongitude();

				try {
					double dist = GeoUtils.distanceBetween(myLat, myLon, lat,
							lon);
					strDist = GeoUtils.formatDistance(dist);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					// Coordinates rejected by GeoUtils are shown as zero metres.
					strDist = "0.0m";
				}
			}
		}
		return strDist;
	}

	public String getStrLat() {
		try {
			return String.valueOf(lat);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public String getStrLon() {
		try {
			return String.valueOf(lon);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public String getSubcatename() {
		return getStringIfNotNull(subcatename);
	}

	/**
	 * Joins both categories with " > ", as in "Food > Noodles"; with only one present that one is
	 * returned, and with neither an empty string.
	 */
	public String getCateName() {
		boolean hasMainCate = !maincatename.isEmpty();
		boolean hasSubCate = !subcatename.isEmpty();

		String cateName;

		if (hasMainCate && hasSubCate) {
			cateName = maincatename + " > " + subcatename;
		} else {
			String tempSub = (hasSubCate) ? subcatename : "";
			cateName = (hasMainCate) ? maincatename : tempSub;
		}
		
		return cateName;
	}

	public String getUbcode() {
		return getStringIfNotNull(uk);
	}

	/**
	 * Joins the name and the branch; when one is empty the other is returned alone, and when both
	 * are empty the result is an empty string.
	 */
	public String getName() {
		boolean hasName = !name.isEmpty();
		boolean hasSubBranch = !subbranch.isEmpty();

		String tempSB = (hasSubBranch) ? subbranch : "";
		String branchName = (hasName) ? name : "";
		
		String total;
		if (hasName && hasSubBranch) {
			try{
				// Compares the branch's first character with the name's last: "Cafe" and "Taipei"
				// give "Cafe Taipei", while a non-ASCII character on either side joins the two
				// with no space.
				String first = tempSB.substring(0, 1);
				String end = branchName.substring(branchName.length() - 1,
						branchName.length());
				// separate with a space when both sides at the join are ASCII
				if (first.charAt(0) < 128 && end.charAt(0) < 128) {
					total = branchName + " " + tempSB;
				} else {
					total = branchName + tempSB;
				}
			} catch(Exception e) {
				e.printStackTrace();
				total = branchName + tempSB;
			}
		} else {
			total = branchName + tempSB;
		}

		return total;
	}

	/*
	 * tel holds a JSON array; the first entry is used when it is not empty
	 */
	public String getTel() {
		String phone = "";
		// A null tel gives an empty string; text that is not a JSON array, an empty array, or an
		// empty first entry falls back to the raw tel text.
		if (tel != null) {
			try {
				JSONArray jarr = new JSONArray(tel);
				String strTmp = jarr.get(0).toString();
				if (!strTmp.isEmpty()) {
					phone = strTmp;
				} else {
					phone = tel;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				phone = tel;
			}
		}
		return phone;
	}

	public KwPosition toWGS84Position() {
		return new KwPosition(lat, lon);
	}

	public String getUrl() {
		return getStringIfNotNull(url);
	}

	public int getKindId() {
		int kindid;
		try {
			kindid = Integer.valueOf(poi_no);
		} catch (Exception e) {
			e.printStackTrace();
			kindid = 0;
		}
		return kindid;
	}

	public String getCommentCount() {
		return getStringIfNotNull(commentcount, "0");
	}

	public int getIntCommentCount() {
		int cmc;
		try {
			cmc = Integer.valueOf(commentcount);
		} catch (Exception e) {
			e.printStackTrace();
			cmc = 0;
		}
		return cmc;
	}

	public String getPicCounts() {
		return getStringIfNotNull(piccounts, "0");
	}

	public String getPicUrl() {
		return getStringIfNotNull(picurl);
	}

	public String getPicUrlL() {
		return getStringIfNotNull(picurl_l);
	}

	public String getFBPicUrl() {
		// Prefers the large picture URL, then the normal one, then an empty string.
		return getStringIfNotNull(picurl_l, getPicUrl());
	}

	public String getStringIfNotNull(String text, String replace) {
		return text == null ? replace : text;
	}

	public String getStringIfNotNull(String text) {
		return getStringIfNotNull(text, "");
	}

	/**
	 * When a last known location exists, recomputes each point's distance and stores 0 if GeoUtils
	 * rejects the coordinates. It then sorts the same list in place by ascending distance and
	 * returns it. Without a location the stored distances are kept, and a null or empty list is
	 * returned untouched.
	 */
	public static ArrayList<CouponInfoPoi> qsortCouponInfoPoiByDist(
			Activity activity, ArrayList<CouponInfoPoi> points) {
		if (points != null && points.size() > 0) {
			for (int i = 0; i < points.size(); i++) {
				Location location = LocationProvider.getInstance(activity)
						.getLastLocation(activity);
				if (location != null) {
					double myLat = location.getLatitude();
					double myLon = location.getLongitude();

					double dist = 0;
					try {
						dist = GeoUtils.distanceBetween(myLat, myLon,
								points.get(i).lat, points.get(i).lon);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
					points.get(i).distance = dist;
				}
			}

			if (points.size() > 0) {
				Comparator<CouponInfoPoi> cmp = new Comparator<CouponInfoPoi>() {
					@Override
					public int compare(CouponInfoPoi o1, CouponInfoPoi o2) {
						return Double.compare(o1.distance, o2.distance);
					}
				};

				Collections.sort(points, cmp);
			}
		}
		return points;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Doubles, the float and the int are interleaved with the strings, so reordering any write
	 * shifts every later read in the Parcel constructor.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(poiid);
		out.writeString(name);
		out.writeString(location);
		out.writeDouble(lat);
		out.writeDouble(lon);
		out.writeString(subbranch);
		out.writeString(poi_no);
		out.writeString(maincatename);
		out.writeString(subcatename);
		out.writeString(address);
		out.writeString(piccounts);
		out.writeString(photo);
		out.writeString(picurl);
		out.writeFloat(level);
		out.writeString(commentcount);
		out.writeString(cptype);
		out.writeString(aroundpic);
		out.writeInt(opentype);
		out.writeString(opentime);
		out.writeString(tel);
		out.writeString(url);
		out.writeDouble(distance);
		out.writeString(uk);
		out.writeString(brd_no);
	}

	public static final Parcelable.Creator<CouponInfoPoi> CREATOR = new Parcelable.Creator<CouponInfoPoi>() {
		public CouponInfoPoi createFromParcel(Parcel in) {
			return new CouponInfoPoi(in);
		}

		public CouponInfoPoi[] newArray(int size) {
			return new CouponInfoPoi[size];
		}
	};

	public CouponInfoPoi(Parcel in) {
		poiid = in.readString();
		name = in.readString();
		location = in.readString();
		lat = in.readDouble();
		lon = in.readDouble();
		subbranch = in.readString();
		poi_no = in.readString();
		maincatename = in.readString();
		subcatename = in.readString();
		address = in.readString();
		piccounts = in.readString();
		photo = in.readString();
		picurl = in.readString();
		level = in.readFloat();
		commentcount = in.readString();
		cptype = in.readString();
		aroundpic = in.readString();
		opentype = in.readInt();
		opentime = in.readString();
		tel = in.readString();
		url = in.readString();
		distance = in.readDouble();
		uk = in.readString();
		brd_no = in.readString();
	}

	public CouponInfoPoi() {

	}
}
