/*
 * Tag record holding a row id, a title and the raw ids of the favorites it groups, parsed from one
 * comma-separated string. Its subtitle shows how many ids it holds.
 */
package com.tortafen.model;

import android.content.Context;

import app.res.ResourceIds4;
import app.util.DebugLogFlags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Model data for a favorite tag.
 */
public class FavTagItem
{
    public static final boolean DEBUG = DebugLogFlags.debugEnabled;
    private static final String TAG = DebugLogFlags.favoritePrefix + "FavTagItem";
    
    public ArrayList<String> mFavRawIdList;
    public long mRawId;
    public String mTitle;
    
    public FavTagItem()
    {
        // -1 is the id used when no row id is supplied.
        mRawId = -1L;
        mTitle = "";
        mFavRawIdList = new ArrayList<String>();
    }
    
    // comma separated raw ids
    private ArrayList<String> convertStringToArrayList(String targetString) {
        // "3,7" gives ["3","7"]. Null, "" or a string whose first piece is empty (",7") gives an
        // empty list, and pieces are not trimmed.
        ArrayList<String> result = new ArrayList<String>();
        
        if(targetString != null && targetString.length() > 0) {
            String[] rawIdArray = targetString.split(",");
            if(rawIdArray.length > 0 && rawIdArray[0].length() >0) {
                List<String> rawIdList = Arrays.asList(rawIdArray);            
                result = new ArrayList<String>(rawIdList);
            }
        }
            
        return result;
    }
    
    public String getListItemSubTitle(Context context) {
    int count = 0;
    // A null or empty list counts as 0. Three ids format the fav_tag_count resource with 3.
    if(mFavRawIdList != null && mFavRawIdList.size()>0)
        count = mFavRawIdList.size();
    return context.getString(ResourceIds4.fav_tag_count, count);
}
    
    void printLog(String favRawIdsStr) {
    }
    
    public FavTagItem(long rawId, String title, String favRawIdsStr)
    {
        mRawId = rawId;
        mTitle = title;
        mFavRawIdList = convertStringToArrayList(favRawIdsStr);
        printLog(favRawIdsStr);
    }
}
