/*
 * Favorite-place record that can be passed through a Parcel. Every constructor except the Parcel
 * one first calls init to set defaults (empty strings, zero numbers, creation time now, tags
 * "[]"). It then fills fields from a search result, a trip POI detail, a name and position, or raw
 * values. The Parcel constructor and writeToParcel share one field order that forms the serialized
 * layout. Tags live in one comma-joined string that addNewTags extends and getTags splits back
 * into a list.
 */
package com.tortafen.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.DebugLog;
import app.util.DebugLogFlags;

import com.tortafen.navi.jni.EngineApiHelper;
import com.tortafen.navi.NaviSearch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FavItemN3 implements Parcelable
{
	public static final boolean DEBUG = DebugLogFlags.debugEnabled;
	private static final String TAG = DebugLogFlags.favoritePrefix + "FavItemN3";
	
    public static final Parcelable.Creator<FavItemN3> CREATOR = new Parcelable.Creator<FavItemN3>() 
    {
		@Override
		public FavItemN3 createFromParcel(Parcel in) 
		{		
			return new FavItemN3(in);
		}
		
		@Override
		public FavItemN3[] newArray(int size) 
		{
			return new FavItemN3[size];
		}
	};
	
	
	@Override
	public int describeContents() 
	{
		return 0;
	}
	
	public FavItemN3()
	{
		init();
	}
	
	/**
	 * The second argument is stored in phoneNumber and the third in location, whatever their
	 * names. bufferstr and add_category go to bufferString and basicOption.
	 */
	public FavItemN3(String name, String addr, String id, String bufferstr, int add_category)
	{
		init();
		basicOption = add_category;
		poiName = name;
		phoneNumber = addr;
		location = id;
		this.bufferString = bufferstr;
	}

	/**
	 * region is not assigned here, so it stays null unless a constructor or setRegion sets it.
	 * createTime takes the current clock, so each object built through init records its
	 * construction moment.
	 */
	protected void init()
	{		
		poiName = "";
		poiImageId = -1;			
		poiImageName = "";
		poiPhotoPath = "";		
		categoryName = "";					
		phoneNumber = "";
		location = "";
		basicOption = 0;
		extraOption = 0;
		lat = 0;
		lon = 0;
		bufferString = "";
		bufferIndex = 0;
		createTime = System.currentTimeMillis();
		useFrequency = 0;
		poiPhotoPath = "";
		createTimeIndex = 0;
		road_id = 0;
		dist = 0.0f;
		kind_index = 0;
		brandId = 0;
		angle = 0;
		uuid = "";
		serverUpdateTimeUtc = 0;
		clientUpdateTimeUtc = 0;
		syncServerVersion = 0;
		tags = "[]";
	}
	
	public FavItemN3(NDB_RESULT_MIX Ndb_Result)
	{
		init();
		// A null result leaves only the init defaults, with basicOption 0.
		if(Ndb_Result != null)
		{
			this.poiName = Ndb_Result.name;
			this.phoneNumber = Ndb_Result.telephone;
			// NDB address
			String NaviAddr = Ndb_Result.address;
			if(NaviAddr == null)
			{
				NaviAddr = "";
			}
			this.location = NaviAddr;
			// The result's map-projection x/y are converted to WGS84 latitude and longitude
			// through the engine converter.
			KwPosition geoPoint = EngineApiHelper.Converter.INSTANCE.PROJ_MaptoWGS84(
					Ndb_Result.dbResult.x, Ndb_Result.dbResult.y);
			lat = geoPoint.getLat();
			lon = geoPoint.getLon();
			// Without body info or a ubcode, the entry becomes a search location with an empty
			// bufferString. With one, it becomes POITYPE_POI and keeps the ubcode in bufferString.
			boolean flagUBCODE = Ndb_Result.mPOIBodyInfo == null || 
				Ndb_Result.mPOIBodyInfo.ubcode == null; 
			bufferString = flagUBCODE ? "" : Ndb_Result.mPOIBodyInfo.ubcode;
			
			basicOption = flagUBCODE ? FavItemN3.POITYPE_SEARCHLOCATION : FavItemN3.POITYPE_POI;
			
			String regionName = Ndb_Result.admin_name;
			region = regionName != null ? regionName : "";
			road_id = Ndb_Result.dbResult.roadid_and_se;
		}
	}
	
	public FavItemN3(TripPoiDetail detail)
	{
		init();
		this.location = detail.mAddress;
		this.basicOption = FavItemN3.POITYPE_SEARCHLOCATION;
		// Trip coordinates are scaled down by 1e6, so for example mLat 25033000 becomes about
		// 25.033.
		this.lat      = (detail.mLat / (float) 1e6);
		this.lon      = (detail.mLon / (float) 1e6);
		this.phoneNumber       = detail.mTel;
		this.poiName = detail.mPoiname;
	}
	
	/**
	 * Source codes stored in basicOption. The constructors here assign POITYPE_POI and
	 * POITYPE_SEARCHLOCATION themselves, and other values come from callers.
	 */
	public final static byte POITYPE_GUIDEBOOK = 0;
	public final static byte POITYPE_PARKING = 1;
	public final static byte POITYPE_THEATER = 2;
	public final static byte POITYPE_AIRPORT = 3;
	public final static byte POITYPE_POI = 4; 		// from NDB_RESULT
	public final static byte POITYPE_CONTACT = 5;
	public final static byte POITYPE_GPSPHOTO = 6;
	public final static byte POITYPE_SHARE = 7;
	public final static byte POITYPE_SMS = 8;
	public final static byte POITYPE_ROAD = 9;
	public final static byte POITYPE_POLE = 10;
	public final static byte POITYPE_TRIPPOI = 11;
	public final static byte POITYPE_TRIPPOI_IOS = 14;
	public final static byte POITYPE_SEARCHLOCATION = 13;
	public final static byte POITYPE_SEARCHLOCATION_CROSS = 15;	// for CROSS
	
	public int poiImageId;
	public String poiImageName;
	public String poiPhotoPath;
	public String categoryName;
	public String region;
	public double lat;
	public double lon;

	public float dist;
	
	// Basic Information
	public String poiName;
	
	public String phoneNumber;
	public String location;	
	public int basicOption;
	// End Basic Information

	public long createTime;
	public int useFrequency;
	
	public int createTimeIndex;

	public String uuid;
    public int serverUpdateTimeUtc;
    public int clientUpdateTimeUtc;
    public int syncServerVersion;
	
	public int extraOption; 
		
	public int brandId;
	public int road_id;
	
	public String bufferString; 
	public int bufferIndex;	
	public int spareInt;
	
	public int angle;
	
	public String tags;
	/**
	 * init sets serverUpdateTimeUtc to 0, so this is true only once a positive server time has
	 * been stored.
	 */
	public boolean hasSyncEver() {
	    return serverUpdateTimeUtc > 0;
	}
	public ArrayList<String> getTags() {
	    ArrayList<String> list = convertStringToArrayList(tags);
	    
	    return list;
	}
	/**
	 * Null, empty or "[]" tags are replaced by appendTag, and otherwise the tag is appended after
	 * a comma. For example, "[]" then "home" gives "home", and a following "work" gives
	 * "home,work". No brackets are added and duplicates are not checked.
	 */
	public void addNewTags(String appendTag) {	    
	    if(tags!=null && tags.length()>0 && !tags.equals("[]")) {
	        tags = tags + "," + appendTag;
	    } else {
	        tags = appendTag;
	    }
	    
	    DebugLog.logIfEnabled(TAG, "addNewTags(), new Tags:"+tags);
	}
	/**
	 * Removes every bracket and splits on commas with no trimming. "[a,b]" gives [a, b], "a, b"
	 * gives ["a", " b"], and "[]" gives an empty list because its only piece is empty. A leading
	 * comma, as in ",a", also yields an empty list, since only the first piece is tested.
	 */
	private ArrayList<String> convertStringToArrayList(String targetString) {
	    ArrayList<String> result = new ArrayList<String>();
        if(targetString != null && targetString.length() > 0) {
            // strip the JSON array brackets
            targetString = targetString.replace("[", "");
            targetString = targetString.replace("]", "");
            String[] tagArr = targetString.split(",");
            if(tagArr.length > 0 && tagArr[0].length() >0) {
                List<String> tagList = Arrays.asList(tagArr);            
                result = new ArrayList<String>(tagList);
            }
        }
            
        return result;
	}

	/**
	 * init is not called, so every field, createTime included, comes from the parcel. A field
	 * added to only one side shifts every value read after it.
	 */
	public FavItemN3(Parcel in) 
	{
		// Note: .
		//  Need to keep same sequence as writeToParcel(). 
		
    	poiName = in.readString();
    	poiImageId = in.readInt();
    	poiImageName = in.readString();  	
    	poiPhotoPath = in.readString();   
    	categoryName = in.readString();      
		phoneNumber = in.readString();
		location = in.readString();		
		lat = in.readDouble();
		lon = in.readDouble();		
		bufferString = in.readString();
		bufferIndex = in.readInt();
		basicOption = in.readInt();
		extraOption = in.readInt();
    	region = in.readString();
		createTime = in.readLong();
		useFrequency = in.readInt();
		spareInt = in.readInt();
		createTimeIndex = in.readInt();
		road_id = in.readInt();
		dist = in.readFloat();
		kind_index = in.readInt();
		brandId = in.readInt();
        angle = in.readInt();
        
        uuid = in.readString();
        serverUpdateTimeUtc = in.readInt();
        clientUpdateTimeUtc = in.readInt();
        syncServerVersion = in.readInt();
        tags = in.readString();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) 
	{
		// Note: .
		//  Need to keep same sequence as Constructor(Parcel in). 
		
		out.writeString(poiName);
    	out.writeInt(poiImageId);
    	out.writeString(poiImageName);    	
    	out.writeString(poiPhotoPath);
    	out.writeString(categoryName);		
		out.writeString(phoneNumber);
		out.writeString(location);		
		out.writeDouble(lat);
		out.writeDouble(lon);
		out.writeString(bufferString);
		out.writeInt(bufferIndex);
		out.writeInt(basicOption);
		out.writeInt(extraOption);		
    	out.writeString(region);    	
		out.writeLong(createTime);
		out.writeInt(useFrequency);
		out.writeInt(spareInt);
		out.writeInt(createTimeIndex);
		out.writeInt(road_id);
		out.writeFloat(dist);
		out.writeInt(kind_index);
		out.writeInt(brandId);
		out.writeInt(angle);
		
		out.writeString(uuid);
		out.writeInt(serverUpdateTimeUtc);
        out.writeInt(clientUpdateTimeUtc);
        out.writeInt(syncServerVersion);
        out.writeString(tags);
	}


	public void setAddr(String addr)
	{
		location = addr;
	}
	
	public void setRegion(String admRg)
	{
		this.region = admRg;
	}
	
	public void setFavType(int type)
	{
		basicOption = type;
	}
	
	/**
	 * A null latlon throws NullPointerException, and no default is substituted.
	 */
	public void setLatLon(KwPosition latlon)
	{
		lat = latlon.getLat();
		lon = latlon.getLon();
	}
	
	public void setName(String newName)
	{
		poiName = newName;
	}
	
	public void setPhoneNumber(String number)
	{
		phoneNumber = number;
	}	
	
	public void setRoadId(int roadId)
	{
		this.road_id = roadId;
	}
	
	
	/**
	 * With a null latlon, address and region are skipped, leaving location "", region null and
	 * coordinates 0, while name and category are still set. Otherwise region is looked up from the
	 * position in the admin-region table.
	 */
	public FavItemN3(String name, KwPosition latlon, String addr, int add_category)
	{
		init();
		this.poiName = name;
		if(latlon != null)
		{
			this.location = addr;	    					
			this.region = NaviSearch.AdminRegions.INSTANCE.getAdminNameFor(latlon);
			this.lat = latlon.getLat();
			this.lon = latlon.getLon();
		}
		this.basicOption = add_category;
	}

	public int kind_index;

	/**
	 * Same value as basicOption, one of the POITYPE codes or whatever a caller set.
	 */
	public int getSourceType() {
		return basicOption;
	}

}
