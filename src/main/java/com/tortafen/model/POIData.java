/*
 * A plain record of a saved point of interest, with public fields. print writes it as
 * newline-separated text, and the String[] constructor rebuilds it from that text once split into
 * entries. print writes seventeen field lines in the same order as parser indexes 0 to 16, then an
 * end marker line. createTimeIndex, tags, spareInt, uuid, the two UTC update times and
 * syncFavVersion are neither written nor parsed.
 */
package com.tortafen.model;

public class POIData {
   	public String poiName;
   	public int poiImageId;
   	public String poiImageName;
   	public String poiPhotoPath;
    public String categoryName;
    public String phoneNumber;
    public String location;
    public double lat;
    public double lon;
    public String bufferString;
    public int bufferIndex;
    public int basicOption;
    public int extraOption;
    public String region;
    public long createTime;
    public int createTimeIndex;
    public int useFrequency;
    public String tags;
    
    public int road_id;
    
    public int spareInt;
    
    public String uuid;
    public long serverUpdateTimeUtc;
    public long clientUpdateTimeUtc;
    public int syncFavVersion;
    
    /**
     * Null strings become empty lines, and numbers use Java's default text form, so lat 25.5
     * prints as "25.5". The fields that print skips do not survive a print-and-parse round trip.
     */
    public String print() {
    	String retval = "";
    	
    	// name
    	retval += (poiName == null) ? "" : poiName;
    	retval += "\n";
    	// icon id
    	retval += poiImageId;
    	retval += "\n";
    	// icon path
    	retval += (poiImageName == null) ? "" : poiImageName;
    	retval += "\n";
    	// photo path
    	retval += (poiPhotoPath == null) ? "" : poiPhotoPath;
    	retval += "\n";
    	// category name
    	retval += (categoryName == null) ? "" : categoryName;
    	retval += "\n";
    	// phone number
    	retval += (phoneNumber == null) ? "" : phoneNumber;
    	retval += "\n";
    	// location
    	retval += (location == null) ? "" : location;
    	retval += "\n";
    	// lat
    	retval += lat;
    	retval += "\n";
    	// lon
    	retval += lon;
    	retval += "\n";
    	// buffer string
    	retval += (bufferString == null) ? "" : bufferString;
    	retval += "\n";
    	//buffer index
    	retval += bufferIndex;
    	retval += "\n";
    	// basic option
    	retval += basicOption;
    	retval += "\n";
    	// extra option
    	retval += extraOption;
    	retval += "\n";
    	// region
    	retval += (region == null) ? "" : region;
    	retval += "\n";
    	// create time
    	retval += createTime;
    	retval += "\n";
    	// use frequency
    	retval += useFrequency;
    	retval += "\n";
    	
    	// road id
    	retval += road_id;
    	retval += "\n";
    	
    	// end-of-record delimiter
    	retval += "**End**";
    	retval += "\n";
    	
		return retval;
    }
    
    /**
     * Stamps createTime with the current time in milliseconds, sets tags to "[]" and marks
     * poiImageId and road_id as -1. poiImageName is left null while poiPhotoPath starts as "".
     */
    public POIData() {
    	
    	poiName = null;
    	poiImageId = -1;
    	categoryName = null;
    	phoneNumber = null;
    	location = null;
    	lat = 0.0;
    	lon = 0.0;  
    	bufferString = null;
    	bufferIndex = 0;
    	basicOption = 0;
    	extraOption = 0;
    	region = null;
    	createTime = System.currentTimeMillis();
    	useFrequency = 0;
    	poiPhotoPath = "";
    	createTimeIndex = 0;
    	
    	road_id = -1;
    	uuid = "";
    	serverUpdateTimeUtc = 0L;
    	clientUpdateTimeUtc = 0L;
    	syncFavVersion = 0;
    	tags = "[]";
    	
    }
    
    /**
     * Accepts only 16 or 17 entries; a 16-entry array simply has no road id. Any other length
     * leaves every field at its Java default, so road_id is 0 rather than -1 and createTime is 0.
     */
    public POIData(String[] strToBeParsed){
    	
    	if (strToBeParsed.length == 16 || strToBeParsed.length == 17)
    	{
	    	poiName = strToBeParsed[0];
	    	// Integer.parseInt and the other parse calls throw NumberFormatException on empty or
	    	// non-numeric text, and that exception escapes this constructor.
	    	poiImageId = Integer.parseInt(strToBeParsed[1]);
	    	poiImageName = strToBeParsed[2];
	    	poiPhotoPath = strToBeParsed[3];
	    	categoryName = strToBeParsed[4];
	    	phoneNumber = strToBeParsed[5];
	    	location = strToBeParsed[6];
	    	lat = Double.parseDouble(strToBeParsed[7]);
	    	lon = Double.parseDouble(strToBeParsed[8]);
	    	bufferString = strToBeParsed[9];
	    	bufferIndex = Integer.parseInt(strToBeParsed[10]);  
	    	basicOption = Integer.parseInt(strToBeParsed[11]);
	    	extraOption = Integer.parseInt(strToBeParsed[12]);
	    	region = strToBeParsed[13];
	    	
	    	// An empty create-time entry stamps the current time and a frequency of zero without
	    	// reading entry 15; otherwise entry 15 must parse as an int.
	    	if (strToBeParsed[14] == null || strToBeParsed[14].length() <= 0)
	    	{
	    		createTime = System.currentTimeMillis();
	    		useFrequency = 0;
	    	}
	    	else
	    	{
	    		createTime = Long.parseLong(strToBeParsed[14]);
	    		useFrequency = Integer.parseInt(strToBeParsed[15]);
	    	}
	    	
	    	// Not part of the text record, so it is always reset here.
	    	createTimeIndex = 0;
	    	
	    	// road id is only present in 17-field records
	    	if (strToBeParsed.length > 16 && strToBeParsed[16] != null)
	    	{
	    		road_id = Integer.parseInt(strToBeParsed[16]);
	    	}
	    	else
	    	{
	    		// Set to -1 when absent, the same value the no-argument constructor uses.
	    		road_id = -1;
	    	}
    	}
    }
}
