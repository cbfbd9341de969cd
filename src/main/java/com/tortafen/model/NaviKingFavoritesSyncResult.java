/*
 * Holds the server reply to a favorites sync: the sync version and time, arrays of updated and all
 * favorites, a done object with update and delete lists, old favorites info, and replace-all and
 * old-version flags. parsingData fills these fields from the first element of the result array.
 * The getters only read what it stored, so each value stays at its default until parsingData runs.
 */
package com.tortafen.model;

import com.tortafen.model.network.WebResultAbstractV2;

import app.util.DebugLog;
import app.util.DebugLogFlags;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NaviKingFavoritesSyncResult extends WebResultAbstractV2 {

	public static final boolean DEBUG = DebugLogFlags.favoriteDebug;
	private static final String TAG = DebugLogFlags.favoritePrefix + "NaviKingFavoritesSyncResult";

	private int mSyncVersion;
	private int mLastSyncUtcTime;
	private JSONArray mUpdateJSONArray, mAllFavJSONArray;
	private JSONObject mDoneJSONObj, mOrderFavoritesInfoJSONObj;

	private boolean mReplaceAll, mOldVersion;

	public NaviKingFavoritesSyncResult(String resultData) {
		super(resultData);
	}

	public JSONArray getAllFavJSONArray() {
		return mAllFavJSONArray;
	}

	/**
	 * Returns a new empty array when done is absent or empty. If done exists without a delete key,
	 * optJSONArray yields null instead.
	 */
	public JSONArray getDeleteOfDoneArray() {
		JSONArray deleteArray = new JSONArray();
		if (mDoneJSONObj != null && mDoneJSONObj.length() > 0) {
			deleteArray = mDoneJSONObj.optJSONArray("delete");
		}
		return deleteArray;
	}

	public int getLastSyncUtcTime() {
		return mLastSyncUtcTime;
	}

	public int getOldFavCount() {
		int count = 0;
		// count is read only when it is present and not JSON null; otherwise the result is 0.
		if (mOrderFavoritesInfoJSONObj != null && !mOrderFavoritesInfoJSONObj.isNull("count")) {
			count = mOrderFavoritesInfoJSONObj.optInt("count");
		}
		return count;
	}


	/**
	 * Returns 0 when no old favorites info was parsed or when it has no lastuploadtime number.
	 */
	public long getOldFavLastUploadTime() {
		if (mOrderFavoritesInfoJSONObj == null) {
			return 0;
		}

		return mOrderFavoritesInfoJSONObj.optLong("lastuploadtime");
	}

	public int getSyncVersion() {
		return mSyncVersion;
	}

	public JSONArray getUpdateArray() {
		return mUpdateJSONArray;
	}

	/**
	 * Mirrors getDeleteOfDoneArray for the update list, with the same empty-array and null cases.
	 */
	public JSONArray getUpdateOfDoneArray() {
		JSONArray updateArray = new JSONArray();
		if (mDoneJSONObj != null && mDoneJSONObj.length() > 0) {
			updateArray = mDoneJSONObj.optJSONArray("update");
		}
		return updateArray;
	}

	public boolean isNeedReplaceAll() {
		return mReplaceAll;
	}

	public boolean isOldVersion() {
		return mOldVersion;
	}

	@Override
	public void parsingData(JSONArray array) {
		try {
			// Missing keys leave defaults: optInt gives 0, and optJSONArray and optJSONObject give
			// null.
			if (array != null && array.length() > 0) {
				// getJSONObject throws when the first element is not an object, and then nothing
				// is stored.
				JSONObject infoJSONObj = array.getJSONObject(0);
				if (infoJSONObj == null) {
					return;
				}

				mSyncVersion = infoJSONObj.optInt("version");
				mLastSyncUtcTime = infoJSONObj.optInt("server_last_sync_utc");
				mUpdateJSONArray = infoJSONObj.optJSONArray("update");
				mAllFavJSONArray = infoJSONObj.optJSONArray("all_favorites");
				mDoneJSONObj = infoJSONObj.optJSONObject("done");
				mOrderFavoritesInfoJSONObj = infoJSONObj.optJSONObject("old_favorites_info");

				// Without a flag object, both flags stay false; the other fields are already set
				// before this early return.
				JSONObject flagJSONObj = infoJSONObj.optJSONObject("flag");
				if (flagJSONObj == null) {
					return;
				}
				mReplaceAll = flagJSONObj.optBoolean("replace_all");
				mOldVersion = flagJSONObj.optBoolean("old_version");

			} else {
				DebugLog.logIfEnabled(TAG, "output_data is null");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
