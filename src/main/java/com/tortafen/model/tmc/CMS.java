/*
 * Parses one traffic-information response into collections grouped by category and exposes them
 * through getters. Static helpers read and write the stored update time in AppSettings. A response
 * arrives through parsingData, which hands the array to updating. updating reads only the first
 * object and turns each named JSON array into objects, mostly keyed by road ID, while CCTV entries
 * go into a list. A category whose array is absent keeps whatever collection an earlier call left,
 * except notes and accident-prone roads, which are always replaced and become empty maps. The
 * getters return the live fields directly, so callers should run updating before reading them.
 */
package com.tortafen.model.tmc;

import android.content.Context;
import android.text.format.Time;

import com.tortafen.model.network.WebResultAbstractV2;

import app.util.AppSettings;
import app.util.DebugLogFlags;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMS extends WebResultAbstractV2
{

	private static final String TAG = "CMS";

	private HashMap<Integer, DT_AccidentProne> mList_DT_AccidentProne;
	private HashMap<Integer, Note> mList_Note;
	private HashMap<Integer, NoteRoad> mList_Note_Road;
	private HashMap<String, VirtualEvent> mListDtVirtualEvent;
	private ArrayList<GetCCTVByRoadID> mMapCctvByRoadId;
	private HashMap<Integer, DT_CityEvent> mMapCityEvents;
	private HashMap<Integer, DT_CityCMS> mMapDtCityCMS;
	private HashMap<Integer, ViewRoadSpeed> mMapRoadSpeeds;
	private JSONArray mJsonResult;
	static final int CHECK_DISTANCE = 5000;

	private static final String JSON_OBJ_VIEW_ROAD_SPEED = "View_RoadSpeed";
	private static final String JSON_OBJ_DT_CITY_CMS = "DT_CityCMS";
	private static final String JSON_OBJ_GET_CCTV_BY_ROAD_ID = "GetCCTVByRoadID";
	private static final String JSON_OBJ_ACCIDENT_PRONE = "DT_AccidentProne";
	private static final String JSON_OBJ_DT_VIRTUAL_EVENT = "DT_VirtualCMS";
	private static final String JSON_OBJ_DT_CITY_EVENT = "DT_CityEvent";

	public CMS(String url)
	{
		super(url);
	}

	public static final String DEFAULT_TIME = "1999-01-01 01:01:01";

	/**
	 * Ignores the context and always returns the constant NOTE_UDT_TIME_WONT_CHECK.
	 */
	public static String getUpdateTimeByFutureTime(Context context)
	{

		return NOTE_UDT_TIME_WONT_CHECK;
	}

	/**
	 * A value of 0 means no update time was ever stored, and a fixed fallback date is returned.
	 * Otherwise the year, the month counted from 1 and the day are joined with hyphens, without
	 * zero-padding and without a time of day.
	 */
	private static String getTimeFormatByMillieTime(long mills)
	{
		if (mills != 0)
		{
			Time time = new Time();
			time.set(mills);
			// Time.month is zero-based, hence the +1. Nothing is zero-padded, so the fifth day of
			// the third month ends in -3-5 instead of -03-05.
			return time.year + "-" + (time.month + 1) + "-" + time.monthDay;
		} else
		{
			// 2/2/2013
			return "2013-02-02";
		}
	}

	public static String getUpdateTime(Context context)
	{
		// A stored value of 0 means never updated and yields the fixed fallback day.
		long tmcMills = AppSettings.TmcUpdateTime.getTmcUpdateTime(context);
		return getTimeFormatByMillieTime(tmcMills);
	}

	public static void setUpdateTime(Context context, long millis)
	{
		AppSettings.TmcUpdateTime.setTmcUpdateTime(context, millis);
	}

	/**
	 * Keyed by road ID, so when two entries share a road only the later one survives. A missing
	 * array gives an empty map rather than null. Any malformed entry throws and aborts the rest of
	 * the parse.
	 */
	HashMap<Integer, DT_AccidentProne> getAccidenPronce(JSONObject json)
			throws JSONException
	{
		HashMap<Integer, DT_AccidentProne> list = new HashMap<Integer, DT_AccidentProne>();
		JSONArray array = json.optJSONArray( JSON_OBJ_ACCIDENT_PRONE );
		if (array == null)
		{
			return list;
		}

		DT_AccidentProne event = null;
		for (int i = 0; i < array.length(); i++)
		{
			event = new DT_AccidentProne(array.getJSONObject(i));
			list.put(event.getRoadID(), event);
		}
		return list;
	}

	public HashMap<Integer, DT_AccidentProne> getAccidentProne()
	{
		return mList_DT_AccidentProne;
	}

	public ArrayList<GetCCTVByRoadID> getCCTVByRoadId()
	{
		return mMapCctvByRoadId;
	}

	public HashMap<Integer, DT_CityCMS> getCityCMS()
	{
		return mMapDtCityCMS;
	}

	public HashMap<Integer, DT_CityEvent> getCityEvent()
	{
		return this.mMapCityEvents;
	}

	public JSONArray getJsonResult()
	{
		return mJsonResult;
	}

	/**
	 * Same pattern, keyed by note ID: duplicates overwrite, and a missing Note array gives an
	 * empty map.
	 */
	HashMap<Integer, Note> getNote(JSONObject json) throws JSONException
	{
		JSONArray array = json.optJSONArray( "Note" );
		HashMap<Integer, Note> map = new HashMap<Integer, Note>();
		if (array == null)
		{
			return map;
		}
		Note note = null;
		for (int i = 0; i < array.length(); i++)
		{
			// Parsing json object.
			note = new Note(array.getJSONObject(i));
			map.put(note.getNoteId(), note);
		}
		return map;
	}

	public HashMap<Integer, Note> getNoteData()
	{
		return mList_Note;
	}

	public HashMap<Integer, NoteRoad> getNote_RoadData()
	{
		return mList_Note_Road;
	}

	/**
	 * Calls size on road speeds, CCTV, city CMS and notes, so updating must have filled all four
	 * first.
	 */
	public String getResult()
	{
		String result = "";
		result += "RoadSpeed:" + mMapRoadSpeeds.size() + "\n";
		result += "mList_GetCCTVByRoadID:" + mMapCctvByRoadId.size() + "\n";
		result += "mList_DT_CityCMS:" + mMapDtCityCMS.size() + "\n";
		result += "mList_Note:" + mList_Note.size() + "\n";
		return result;
	}

	public HashMap<Integer, ViewRoadSpeed> getRoadSpeed()
	{
		return mMapRoadSpeeds;
	}

	public HashMap<String, VirtualEvent> getVirtualEvent()
	{
		return mListDtVirtualEvent;
	}

	@Override
	public void parsingData(JSONArray data)
	{
		// A JSONException from updating is printed and swallowed. Collections replaced before the
		// failing entry keep their new values, and later ones keep their old values.
		try
		{
			this.updating(data);
		} catch (JSONException e)
		{

			e.printStackTrace();
		}
	}

	public void updating(JSONArray jsonData) throws JSONException
	{
		if (jsonData == null)
		{
			throw new JSONException("Json that catch string from service is null");
		}

		// Only the first array element is read, and an empty array throws JSONException here.
		JSONObject json = jsonData.getJSONObject(0);

		// Track road speed,
		JSONArray roadSpeedPost = json.optJSONArray(JSON_OBJ_VIEW_ROAD_SPEED);
		if (roadSpeedPost != null)
		{
			// A fresh map replaces the previous one only when the section is present. With
			// duplicate road IDs, for example two entries for road 12, the second entry wins.
			mMapRoadSpeeds = new HashMap<Integer, ViewRoadSpeed>();
			ViewRoadSpeed vrs = null;
			for (int i = 0; i < roadSpeedPost.length(); i++)
			{
				vrs = new ViewRoadSpeed(roadSpeedPost.getJSONObject(i));
				Integer roadId = vrs.getRoadId();
				mMapRoadSpeeds.put(roadId, vrs);
			}
		}

		JSONArray cctvByRoadIdPost = json.optJSONArray(JSON_OBJ_GET_CCTV_BY_ROAD_ID);
		if (cctvByRoadIdPost != null)
		{
			// A list rather than a map, so every CCTV entry is kept in response order, including
			// several for one road.
			mMapCctvByRoadId = new ArrayList<GetCCTVByRoadID>();
			GetCCTVByRoadID gcr = null;
			for (int i = 0; i < cctvByRoadIdPost.length(); i++)
			{
				gcr = new GetCCTVByRoadID(cctvByRoadIdPost.getJSONObject( i ));
				mMapCctvByRoadId.add(gcr);
			}
		}

		JSONArray dtCityCmsPost = json.optJSONArray(JSON_OBJ_DT_CITY_CMS);
		if (dtCityCmsPost != null)
		{
			mMapDtCityCMS = new HashMap<Integer, DT_CityCMS>();
			DT_CityCMS dt = null;
			for (int i = 0; i < dtCityCmsPost.length(); i++)
			{
				dt = new DT_CityCMS(dtCityCmsPost.getJSONObject(i));
				Integer roadId = dt.getRoadId();
				mMapDtCityCMS.put(roadId, dt);
			}
		}

		JSONArray dtVirtualEventPost = json.optJSONArray( JSON_OBJ_DT_VIRTUAL_EVENT );
		if (dtVirtualEventPost != null)
		{
			mListDtVirtualEvent = new HashMap<String, VirtualEvent>();
			VirtualEvent ve = null;
			for (int i = 0; i < dtVirtualEventPost.length(); i++)
			{
				// Built from the entry's JSON text and keyed by its happen-time string, so two
				// events with the same happen time collapse into one.
				ve = VirtualEvent.create(dtVirtualEventPost.getJSONObject(i).toString());
				String tmpKey = ve.getDC_HappenTime();
				mListDtVirtualEvent.put(tmpKey, ve);
			}
		}

		// Traffic notes.
		mList_Note = getNote(json);

		// Traffic notes keyed by road.
		JSONArray noteRoadPost = json.optJSONArray( "Note_Road" );
		if (noteRoadPost != null)
		{
			mList_Note_Road = new HashMap<Integer, NoteRoad>();
			NoteRoad nRoad = null;
			for (int i = 0; i < noteRoadPost.length(); i++)
			{
				nRoad = new NoteRoad(noteRoadPost.getJSONObject(i));
				Integer key = nRoad.mRoadID;
				mList_Note_Road.put(key, nRoad);
			}
		}

		JSONArray dtCityEventPost = json.optJSONArray( JSON_OBJ_DT_CITY_EVENT );
		if (dtCityEventPost != null)
		{
			mMapCityEvents = new HashMap<Integer, DT_CityEvent>();
			DT_CityEvent event = null;
			for (int i = 0; i < dtCityEventPost.length(); i++)
			{
				event = new DT_CityEvent(dtCityEventPost.getJSONObject( i ));
				// Keys use the absolute road ID, so events for -7 and 7 share key 7 and the later
				// one wins. Math.abs(Integer.MIN_VALUE) stays negative.
				Integer roadId = Math.abs(event.getRoadID());

				mMapCityEvents.put(roadId, event);
				DebugLogFlags.logIf( DebugLogFlags.tmcDebug, TAG, "Get_CityEvent:" + event.getRoadID() + "," + event.getContent());
			}
		}

		// Accident blackspot info.
		mList_DT_AccidentProne = getAccidenPronce(json);
	}

	static final String ACC_UDT_TIME_WONT_CHECK = "2099-01-11";
	public static final String NOTE_UDT_TIME_WONT_CHECK = "2099-01-11";

}
