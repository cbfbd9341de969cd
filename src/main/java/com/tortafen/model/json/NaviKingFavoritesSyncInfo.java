/*
 * Builds the JSON body for a favorites sync. The constructor stores the version, the last-sync
 * time, the delete array and the update array text, with every flag off. The set methods switch
 * flags on, and getJSONResult writes everything through addParas. Call the setters before
 * getJSONResult, because the flags are read only when the JSON is built.
 */
package com.tortafen.model.json;

import com.tortafen.model.network.WebPostImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONStringer;

public class NaviKingFavoritesSyncInfo extends WebPostImpl {

	private int mVersion;
	
	private long mLastSync;
	
	private JSONArray mDeleteArray;
	
	private String mUpdateJSONArray;
	
	private boolean mIsRequireAll;
	
	private boolean mIsRequireClearAll;
	
	private boolean mMerge;
	
	private boolean mReplyOldVersion;	
	
	public NaviKingFavoritesSyncInfo(int version, long lastSync, JSONArray deleteArray, String updateJSONArray){

		mVersion = version;
		
		mLastSync = lastSync;
		
		mDeleteArray = deleteArray;
		
		mUpdateJSONArray = updateJSONArray;		
		
		mIsRequireAll = false;
		
		mIsRequireClearAll = false;
		
		mMerge = false;
		
		mReplyOldVersion = false;
	}
		
	public void addParas(JSONStringer json){
		try{		    
			json.object();	
			
				json.key("version");
				json.value(mVersion);
				
				// The flag object is written only when merge, require-all or clear-all is set, so
				// reply_old_version alone never appears. Both setters that set it also set merge
				// or require-all.
				if(mMerge || mIsRequireAll || mIsRequireClearAll){
					json.key("flag");
					json.object();
						if(mReplyOldVersion){
							json.key("reply_old_version");
							json.value(true);
						}
						if(mMerge){
							json.key("merge");
							json.value(true);
						}
						if(mIsRequireAll){
							json.key("require_all");
							json.value(true);
						}
						if(mIsRequireClearAll){
							json.key("server_remove_all");
							json.value(true);
						}
					json.endObject();
				}
				json.key("server_last_sync_utc");
				json.value(mLastSync);				
				json.key("delete");
				json.value(mDeleteArray);				
				json.key("update");
				// The update list is array text parsed here, while the delete list is already a
				// JSONArray. For example, "[]" gives an empty update array.
				json.value(new JSONArray(mUpdateJSONArray));					
			json.endObject();						
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	
	@Override
	public String getJSONResult(){
		JSONStringer json = new JSONStringer();
		addParas(json);
		return json.toString();
	}
	
	public void setMergeData(){
		mMerge = true;
	}
	
	public void setMergeOldFavDataWhileConflict(){
		mReplyOldVersion = true;
		mMerge = true;
	}
	
	public void setRequireAllData(){
		mIsRequireAll = true;
	}
	
	public void setRequireAllOldFavDataWhileConflict(){
		mReplyOldVersion = true;
		mIsRequireAll = true;
	}
	
	public void setRequireClearAllServerData(){
		mIsRequireClearAll = true;
	}
}
