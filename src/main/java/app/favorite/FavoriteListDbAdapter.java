/*
 * Stores favorite places in a local SQLite database with three tables: the favorites, a sync table
 * holding server and client timestamps, and tags that list favorite row ids as comma-separated
 * text. POIData objects become rows through toContentValues, and become sync JSON through
 * toJsonObject; insertFromJsonArray runs the reverse path, from JSON through insertEntry back into
 * rows. exportJsonArray chooses which rows to upload by comparing each row's server and client
 * times. The sync times live in row _id 1, which ensureSyncRow creates before either writer
 * updates it. One shared instance comes from getInstance, and its constructor sets the static
 * database directory before DbHelper needs it.
 */
package app.favorite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.tortafen.model.FavItemN3;
import com.tortafen.model.FavTagItem;
import com.tortafen.model.POIData;

import app.util.DebugLogFlags;
import app.util.MapPathManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Supplies the table name, row limit and open helper that the base adapter asks for; all queries
 * here go through the inherited db field.
 */
public class FavoriteListDbAdapter extends FavoriteDbAdapter {
	/**
	 * Read once from DebugLogFlags when the class loads; it decides whether any of the logIf calls
	 * below write anything.
	 */
	public static final boolean debug = DebugLogFlags.favoriteDebug;
	private static final String logTag = DebugLogFlags.favoritePrefix + "FavoriteDBAdapter";

	
	/***** inner class *****/
	private static class DbHelper extends SQLiteOpenHelper{
		/**
		 * The name argument is ignored; the file path is always the static directory plus
		 * "favorites.db", so the outer constructor sets dbDirectory before building this helper.
		 */
		public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, getDbDirectory()  + "favorites.db", factory, version);
		}
		/**
		 * Called only from onUpgrade when the old version is 4, and always followed by
		 * upgradeFromFiveToSix.
		 */
		void upgradeFromFourToFive(SQLiteDatabase db){
			Log.w(getLogTag(), "execute upgradeFromFourToFive()");
			
			//add SYNC TABLE
			db.execSQL("CREATE TABLE syncTimeStamp (_id INTEGER PRIMARY KEY AUTOINCREMENT,server_update_time LONG,client_update_time LONG);");
		}

		/**
		 * Adds the sync columns and the Tags column to the favorites table, then creates the tag
		 * table, so a version 5 file ends with the same three tables that onCreate builds.
		 */
		void upgradeFromFiveToSix(SQLiteDatabase db){
			Log.w(getLogTag(), "execute upgradeFromFiveToSix()");
			//add favorite table columns
			db.execSQL("ALTER TABLE favListV0 ADD COLUMN UUID INTEGER");
			db.execSQL("ALTER TABLE favListV0 ADD COLUMN server_update_time INTEGER");
			db.execSQL("ALTER TABLE favListV0 ADD COLUMN UpdateTime INTEGER");
			db.execSQL("ALTER TABLE favListV0 ADD COLUMN version INTEGER");
			db.execSQL("ALTER TABLE favListV0 ADD COLUMN Tags TEXT");
			//reset server update time of the sync table
			db.execSQL("UPDATE syncTimeStamp SET server_update_time = 0 ");
			
			//add category table
			db.execSQL("CREATE TABLE categoryTags (_id INTEGER PRIMARY KEY AUTOINCREMENT,favorite_tag_name TEXT,has_the_tag_raw_id_of_items_in_favorite_table TEXT,tag_create_time LONG,tag_update_time LONG);");
		}
		
		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.w("FavListDBAdapter", "onCreate()");
			db.execSQL("CREATE TABLE favListV0 (_id INTEGER PRIMARY KEY AUTOINCREMENT,poi_name TEXT,poi_image_id INTEGER,poi_image_name TEXT,poi_photo_path TEXT,category_name TEXT,phone_number TEXT,location TEXT,lat REAL,lon REAL,buffer_string TEXT,buffer_index INTEGER,basic_option INTEGER,extra_option INTEGER,region TEXT,create_time LONG,use_frequency INTEGER,CRoad INTEGER,UUID TEXT,server_update_time INTEGER,UpdateTime INTEGER,version INTEGER,Tags TEXT);");
			// Column order is _id, server time, client time; getLastSyncServerTime reads index 1
			// and getLastUpdateClientTime reads index 2.
			db.execSQL("CREATE TABLE syncTimeStamp (_id INTEGER PRIMARY KEY AUTOINCREMENT,server_update_time LONG,client_update_time LONG);");
			// getAllTags reads columns by position: 0 is _id, 1 the name, 2 the id list text.
			db.execSQL("CREATE TABLE categoryTags (_id INTEGER PRIMARY KEY AUTOINCREMENT,favorite_tag_name TEXT,has_the_tag_raw_id_of_items_in_favorite_table TEXT,tag_create_time LONG,tag_update_time LONG);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(getLogTag(), 
					"onUpgrade() Upgrading from version " + oldVersion + " to " + newVersion);
			// Going from 5 to 6 runs one step, and going from 4 runs both steps in order. Any
			// other pair, for example 3 to 6, drops the favorites and sync tables and rebuilds
			// them through onCreate, losing their rows.
			if ((oldVersion == 5) && (newVersion == 6)) {
				//upgrade DB from version 5 to 6
				upgradeFromFiveToSix(db);					
			}else if ((oldVersion == 4)){
				//upgrade DB from version 4 through 5 to 6
				upgradeFromFourToFive(db);
				upgradeFromFiveToSix(db);
			}else {
				// drop the tables and create them again
				db.execSQL("DROP TABLE IF EXISTS favListV0");
				db.execSQL("DROP TABLE IF EXISTS syncTimeStamp");	
				onCreate(db);	
			}
		}
	
	}

	/***** track real data *****/
	private DbHelper dbHelper;
	/**
	 * The single shared adapter, created lazily by getInstance.
	 */
	static FavoriteListDbAdapter instance = null;
	static String getLogTag(){
		return logTag;
	}
	/**
	 * Static, so the directory resolved from the first context stays in use for every later
	 * instance.
	 */
	private static String dbDirectory;
	static String getDbDirectory(){
		return dbDirectory;
	}
	
	/**
	 * Constructor - takes the context to allow the database to be opened/created
	 * 
	 * @param ctx
	 *            the Context within which to work
	 */
	public FavoriteListDbAdapter(Context ctx) {
		this.context = ctx;
		if (FavoriteListDbAdapter.dbDirectory == null) {
			FavoriteListDbAdapter.dbDirectory = MapPathManager.getUserDataPath(ctx);
		}
		// Version 6 makes the helper run onCreate on a new file, or onUpgrade when the file on
		// disk is older.
		dbHelper = new DbHelper(this.context, "favorites.db", null, 6);
	}
	
	/**
	 * The favorites as the sync request's JSON array text (exportJsonArray): only the rows not
	 * yet synced when nonSynced is true, else all.
	 */
	public String getDbFilePath(boolean nonSynced) {
		return exportJsonArray(nonSynced);
	}

	/**
	 * Only the first call's context is used; later calls return the same object whatever context
	 * they pass.
	 */
	public static FavoriteListDbAdapter getInstance(Context ctx) {
		if (instance == null) {
			instance = new FavoriteListDbAdapter(ctx);
		}
		return instance;
	}
	
	/**
	 * @return return the main table name
	 */
	@Override
	public String tableName() {
		return "favListV0";
	}

	public String getSyncTableName() {
		return "syncTimeStamp";
	}

	@Override
	public int maxRows() {
		// Also used as the LIMIT for the tag list and the sync-row count below.
		return 1000;
	}

	@Override
	public SQLiteOpenHelper getHelper() {
		return this.dbHelper;
	}
	
	// maps all favList column values of the POI data
	public ContentValues toContentValues(POIData poiData){
		ContentValues initialValues = new ContentValues();
		
		initialValues.put("poi_name",            poiData.poiName );
		initialValues.put("poi_image_id",        poiData.poiImageId );
		initialValues.put("poi_image_name",      poiData.poiImageName );
		initialValues.put("poi_photo_path",      poiData.poiPhotoPath );
		initialValues.put("category_name",       poiData.categoryName );
		initialValues.put("phone_number",        poiData.phoneNumber );
		initialValues.put("location",            poiData.location );
		initialValues.put("lat",                 poiData.lat );
		initialValues.put("lon",                 poiData.lon );
		initialValues.put("buffer_string",       poiData.bufferString );
		initialValues.put("buffer_index",        poiData.bufferIndex );
		initialValues.put("basic_option",        poiData.basicOption );
		initialValues.put("extra_option",        poiData.extraOption );
		initialValues.put("region",              poiData.region );
		initialValues.put("create_time",         poiData.createTime );
		initialValues.put("use_frequency",       poiData.useFrequency );
		initialValues.put("CRoad",               poiData.road_id );
		initialValues.put("UUID",                poiData.uuid);
		initialValues.put("server_update_time",  poiData.serverUpdateTimeUtc);
		initialValues.put("UpdateTime",          poiData.clientUpdateTimeUtc);
		initialValues.put("Tags", 	poiData.tags );
		initialValues.put("version", poiData.syncFavVersion);
		return initialValues;
	}
	
	/**
	 * Insert a favorite entry. When isByBuffer is set, an entry whose buffer
	 * string (or name and coordinates) already exists is skipped; otherwise an
	 * entry with the same UUID is updated.
	 * 
	 * @param poiData
	 *            all favList column data value
	 * @return rowId of the new entry, the update result, or -1
	 */
	public long insertEntry(POIData poiData, boolean isByBuffer){
		DebugLogFlags.logIf(debug, logTag, "insertEntry() _data:" + poiData.poiName +
				", uuid:" + poiData.uuid);
		
	    long rawId = -1;
		String uuid = poiData.uuid;
		// Buffer mode: a match found by buffer string, or by name and coordinates, is left
		// untouched. Otherwise a row is inserted.
		if (isByBuffer) {	    	
			// A null name skips everything and the method returns -1.
			if (poiData.poiName != null) {
		    	Cursor cursor = null;
				long id = -1;
				
				if (isByBuffer) {
					String bufferString = poiData.bufferString;			
					// A non-empty buffer string is matched exactly and the first row's _id is
					// taken. A null or empty one falls back to the base adapter's lookup by name,
					// lon and lat.
					if (bufferString != null && bufferString.length() > 0) {
						String where = "buffer_string=?";
						cursor = db.query(tableName(), new String[]{"_id"}, 
								where, new String[]{bufferString}, null, null, null);
												
						if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                int index = cursor.getColumnIndexOrThrow("_id");
                                id = cursor.getInt(index);
                            }						    
						}						
					} else {
						id = this.findIdByBufferAndCoords(poiData.poiName,
								poiData.lon, poiData.lat);
					}
				}
				
				// a matching row already exists, nothing is inserted
				if (id > 0) {
					DebugLogFlags.logIf(debug, logTag, "update duplicated Item RawId(): " + id);
					
				} else {										
					// Called before each insert, on both the buffer path and the UUID path.
					removeOldestIfFull(); 
					
					ContentValues cv = toContentValues(poiData);
					rawId = db.insert(tableName(), null, cv);				
					
				}
			    // A cursor is open here only when the buffer-string query ran.
			    if (cursor != null) {
			    	cursor.close();
			    }					        			
			}
		} else {
			// UUID mode: id stays 0 for a null or empty UUID, and getIdByUuid returns -1 when no
			// row matches, so both cases lead to an insert.
			long id = 0;
			if ((uuid != null) && (uuid.length() > 0)) {		
				id = getIdByUuid(poiData.uuid);
			}
			
			if (id > 0) {
				DebugLogFlags.logIf(debug, logTag, "update uuid:" + poiData.uuid);
				// Here rawId is the updated-row count from updateEntry (usually 1), not a row id.
				// The insert branch returns the new _id, or -1 if the insert fails.
				rawId = updateEntry(poiData, id);
			} else {
				DebugLogFlags.logIf(debug, logTag, "insert uuid");
				
				removeOldestIfFull();
				ContentValues cv = toContentValues(poiData);
				rawId = db.insert(tableName(), null, cv);									
			}
		}
	    
	    return rawId;
	}

	/**
	 * Return the favorite data that matches the given rowId
	 * 
	 * @param rawId
	 *            id of favorite data to retrieve
	 * @return the matching favorite data, or null if not found
	 */
	public FavItemN3 getFavDataById(long rawId) {
		DebugLogFlags.logIf(debug, logTag, "getFavDataById(), id:" + rawId);

		// _id is unique, so at most one row matches; result stays null when none does or when
		// reading it throws.
		String where = "_id=" + rawId;
		Cursor cursor = db.query(true, tableName(), null,
				where, null, null, null, "_id DESC", null);
		FavItemN3 result = null;

		try {
			while (cursor.moveToNext()) {
				result = cursorToItem(cursor);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

	/**
	 * Update entry's useFrequency
	 * 
	 * @param favItem
	 *            the item holding the raw id (spareInt), location and useFrequency
	 * @return true if the note was successfully updated, false otherwise
	 */
	public boolean updateEntryFrequency(FavItemN3 favItem) {
		boolean isSuccess = false;

		// location is bound as a LIKE pattern, so any % or _ inside it acts as a wildcard. The _id
		// condition narrows the match to the item's own row.
		String where = "location LIKE ? AND _id=" + favItem.spareInt;
		Cursor cursor = this.db.query(true, tableName(), null, where,
				new String[]{String.valueOf(favItem.location)}, null, null, null, null);

		try {
			ContentValues initialValues;
			while (cursor.moveToNext()) {
				initialValues = new ContentValues();
				// update use frequency
				initialValues.put("use_frequency", favItem.useFrequency);
				// Column 0 is _id, because the query selects all columns and _id is first in the
				// table.
				isSuccess = db.update(tableName(), initialValues, "_id="
						+ cursor.getString(0), null) > 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		DebugLogFlags.logIf(debug, logTag, "updateEntryFrequency(), isSuccess:" +
				isSuccess);
		return isSuccess;
	}

	/**
	 * Writes the item's name and use count to its row (_id = spareInt) and stamps UpdateTime.
	 * Returns that row id, or 0 when no row was changed.
	 */
	public long updateFav(FavItemN3 favItem) {
		ContentValues values = new ContentValues();
		values.put("poi_name", favItem.poiName);
		values.put("use_frequency", favItem.useFrequency);
		values.put("UpdateTime", System.currentTimeMillis() / 1000L);
		int rows = db.update(tableName(), values, "_id=?",
				new String[]{String.valueOf(favItem.spareInt)});
		// Returns the item's own id (spareInt) when at least one row changed, so 0 means that id
		// was not found.
		return rows > 0 ? favItem.spareInt : 0;
	}

	/**
	 * Pair each call with endTransaction; an SQLException is printed and otherwise ignored.
	 */
	public void beginTransaction() {
		if (db != null) {
			try {
				db.beginTransaction();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Marks the transaction successful before ending it, so it always commits.
	 */
	public void endTransaction() {
		if (db != null) {
			try {
				db.setTransactionSuccessful();
				db.endTransaction();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Looks the row up first, so a missing rowId returns false without running any update.
	 */
	public boolean updateName(String newName, int rowId) {
		DebugLogFlags.logIf(debug, logTag, "editEntryNameByRawId(), id:" + rowId +
				", newName:" + newName);

		boolean isSuccess = false;

		String where = "_id=" + rowId;
		Cursor cursor = this.db.query(true, tableName(), null, where,
				null, null, null, null, null);

		try {
			ContentValues initialValues;

			if (cursor.moveToNext()) {
				initialValues = new ContentValues();

				initialValues.put("poi_name", newName);
				// update time
				long createTime = (System.currentTimeMillis() / 1000);
				initialValues.put("UpdateTime", createTime);

				isSuccess = db.update(tableName(), initialValues,
						"_id=" + cursor.getString(0), null) > 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return isSuccess;
	}

	public long getIdByUuid(String uuid) {

		long id = -1;
		// sqlEscapeString wraps the UUID in quotes and escapes any quotes inside it. If several
		// rows share the UUID, the first one the cursor returns is used. The result is -1 when
		// none match.
		String where = "UUID=" + DatabaseUtils.sqlEscapeString(uuid);
		Cursor cursor = this.db.query(true, tableName(), new String[] { "_id" },
				where, null, null, null, null, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				id = cursor.getLong(0);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return id;
	}

	public long updateEntry(POIData poiData, long rowId) {
		long result = -1;
		String where = "_id=" + rowId;
		ContentValues initialValues = this.toContentValues(poiData);
		// Returns the number of rows changed, which is 0 when rowId does not exist.
		result = db.update("favListV0", initialValues, where, null);

		return result;
	}
	
	/**
	 * update favorite sync version data by last server update time
	 */
	public long updateSyncVersionByUuid(String uuid, long lastServerUpdateTime, 
			int syncServerVersion) {
		DebugLogFlags.logIf(debug, logTag, "UUID:" + uuid + ", lastServerUpdateTime:" + lastServerUpdateTime + 
				", syncServerVersion:" + syncServerVersion);
		long result = -1;

		String[] columns = new String[] { "_id" };

		String where = "UUID=" + DatabaseUtils.sqlEscapeString(uuid);

		Cursor cursor = this.db.query(true, tableName(), columns, where, null,
				null, null, null, null);

		try {
			ContentValues initialValues;
			if (cursor != null && cursor.moveToFirst()) {
				// update value
				initialValues = new ContentValues();
				// Server time and UpdateTime get the same value, so server < client is false and
				// exportJsonArray(true) stops uploading this row. Returns -1 when the UUID is not
				// found.
				initialValues.put("server_update_time",
						lastServerUpdateTime);
				initialValues.put("UpdateTime",
						lastServerUpdateTime);
				initialValues.put("version", syncServerVersion);

				result = db.update(tableName(), initialValues,
						"_id=" + cursor.getString(0), null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	public long getLastUpdateClientTime() {
		long clientUpdateTime = 0;
		Cursor cursor = this.querySyncTimeStamp();

		try {
			if (cursor != null && cursor.moveToFirst()) {
				// Returns 0 when the sync table has no rows.
				clientUpdateTime = cursor.getLong(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		DebugLogFlags.logIf(debug, logTag, "get Last Update ClientTime()" + clientUpdateTime);
		return clientUpdateTime;
	}

	public boolean updateLastEditClientTime() {
		long clientUpdateTime = (System.currentTimeMillis() / 1000L);
		DebugLogFlags.logIf(debug, logTag, "update Last Edit Client Time()" + clientUpdateTime);

		// always make sure there is 1 row
		ensureSyncRow();
		// Row "1" is the row that ensureSyncRow creates as the first insert into an empty
		// AUTOINCREMENT table.
		return updateClientUpdateTime(clientUpdateTime, "1");
	}

	public long getLastSyncServerTime() {
		long serverUpdateTime = 0;
		Cursor cursor = this.querySyncTimeStamp();

		try {
			if (cursor != null && cursor.moveToFirst()) {
				serverUpdateTime = cursor.getLong(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		DebugLogFlags.logIf(debug, logTag, "get Last Sync ServerTime()" + serverUpdateTime);
		return serverUpdateTime;
	}

	public boolean updateSyncServerTime(long serverUpdateTime) {
		DebugLogFlags.logIf(debug, logTag, "update Sync ServerTime()" + serverUpdateTime);
		// always make sure there is 1 row
		ensureSyncRow();
		// Both columns get the server time, so server and client times are equal right after a
		// sync.
		return updateSyncTimeStamps(serverUpdateTime, serverUpdateTime, "1");		
	}
	
	public JSONObject toJsonObject(POIData data){
		JSONObject jsonObject = new JSONObject();
		try {
			// fID, ShareType, ShareFrom, Distance and UploadTime are always sent as fixed values.
			jsonObject.put("fID", 1);
			jsonObject.put("ShareType", 0);
			jsonObject.put("ShareFrom", "");
			jsonObject.put("POIName", data.poiName);
			jsonObject.put("POIImageID", data.poiImageId);
			// Five-character image names get a leading zero, for example "12345" becomes "012345";
			// any other length is sent unchanged.
			if (data.poiImageName != null && data.poiImageName.length() == 5) {
				jsonObject.put("POIImageName", "0" + data.poiImageName);
			}else{
				jsonObject.put("POIImageName", data.poiImageName);
			}
			jsonObject.put("PhotoPath", data.poiPhotoPath);
			jsonObject.put("CategoryName", data.categoryName);
			jsonObject.put("Location", data.location);
			jsonObject.put("Lat", data.lat);
			jsonObject.put("Lon", data.lon);
			jsonObject.put("BufferIndex", data.bufferIndex);
			jsonObject.put("BasicOption", data.basicOption);
			jsonObject.put("ExtraOption", data.extraOption);
			jsonObject.put("Region", data.region);
			jsonObject.put("ClickCount", data.useFrequency);
			jsonObject.put("Distance", 0);
			jsonObject.put("CRoad", data.road_id);
			if (data.phoneNumber == null){
				jsonObject.put("PhoneNumber", "");				
			}else{
				jsonObject.put("PhoneNumber", data.phoneNumber);
			}
			jsonObject.put("BufferString", data.bufferString);
			jsonObject.put("UploadTime", "");
			jsonObject.put("UUID", data.uuid);
			jsonObject.put("UpdateTime", data.clientUpdateTimeUtc);
			
			// Empty pieces are dropped, so "a,,b" becomes ["a","b"] and a null or empty tags value
			// becomes [].
			String localTags = data.tags != null ? data.tags : "";
			String [] tags = localTags.split(",");
			
			if (tags != null) {
				JSONArray sha = new JSONArray();
				for (int j = 0; j < tags.length; j++) {
					if (tags[j].length() > 0) {
						sha.put(tags[j]);
					}					
				}
				
				jsonObject.put("Tags", sha);
			} else {
				jsonObject.put("Tags", "[]");
			}
			
			// createTime is formatted as milliseconds since the epoch in the device's default time
			// zone; insertFromJsonArray parses it back with the same pattern.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String str = sdf.format(data.createTime);
			jsonObject.put("CreatedTime", str); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject;
	}
	
	/**
	 * A value with exactly one space becomes comma-joined, for example "A B" becomes "A,B". Other
	 * values are returned as they are, and null or empty gives "".
	 */
	public String convertRegion(String region){
		String temp = "";
		if (region != null && region.length() > 0){
			String [] regionArray = region.split(" ");
			if (regionArray != null && regionArray.length == 2){
				temp = regionArray[0] + ',' + regionArray[1];
			}else{
				temp = region;
			}			
		}
		return temp;
	}
	
	public void insertFromJsonArray(JSONArray jsonArray, boolean isByBuffer){
		
		// Walks from the last element to the first, so the array's last entry is inserted first. A
		// missing or mistyped key throws JSONException, which skips only that element.
		for (int i = jsonArray.length() - 1; i >= 0; i--) {
			POIData poiData = new POIData();
			try {					
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				poiData.poiName = jsonObject.getString("POIName");
				poiData.poiImageId = jsonObject.getInt("POIImageID");
				poiData.poiImageName = jsonObject.getString("POIImageName");
				poiData.poiPhotoPath = jsonObject.getString("PhotoPath");
				poiData.categoryName = jsonObject.getString("CategoryName");
				poiData.phoneNumber = jsonObject.getString("PhoneNumber");
				poiData.location = jsonObject.getString("Location");
				poiData.lat = jsonObject.getDouble("Lat");
				poiData.lon = jsonObject.getDouble("Lon");
				poiData.bufferString = jsonObject.getString("BufferString");
				poiData.bufferIndex = jsonObject.getInt("BufferIndex");
				poiData.basicOption = jsonObject.getInt("BasicOption");
				poiData.extraOption = jsonObject.getInt("ExtraOption");
				poiData.region = convertRegion(jsonObject.getString("Region"));
				poiData.road_id = jsonObject.getInt("CRoad");
				
				JSONObject jsonObjectSub = jsonArray.getJSONObject(i);
				String createdTime = jsonObjectSub.getString("CreatedTime");
				   SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				   long createTime = 0;
				   try {
				    // If the text does not parse, createTime stays 0.
				    createTime = sdf.parse(createdTime).getTime();
				   } catch (Exception e) {
				    e.printStackTrace();
				   }
				
				poiData.createTime = createTime;
				poiData.useFrequency = jsonObject.getInt("ClickCount");
				poiData.uuid = jsonObject.getString("UUID");
				// Both times take the server's UpdateTime, so imported rows count as already
				// synced in exportJsonArray(true).
				poiData.serverUpdateTimeUtc = jsonObject.getInt("UpdateTime");
				poiData.clientUpdateTimeUtc = jsonObject.getInt("UpdateTime");
				
				//join the Tags array into a comma separated string
				String localTags = "";
				// getString returns the Tags array's JSON text, which is parsed again and joined,
				// for example ["a","b"] becomes "a,b".
				String strTags = jsonObject.getString("Tags");
				if (strTags != null) {
					JSONArray jsonTagsArray = new JSONArray(strTags);
					
					String temp = jsonTagsArray.toString();
					if (jsonTagsArray.length() > 0) {
						for (int j = 0; j < jsonTagsArray.length(); j++) {
							if (j == 0) {
								localTags += jsonTagsArray.get(j);
							}else{
								localTags += "," + jsonTagsArray.get(j);
							}
						}
					}
				}
				poiData.tags = localTags;
				DebugLogFlags.logIf(debug, logTag, "insertFavDataByJsonArray poiData.tags localTags" + localTags);
				
				// isByBuffer decides whether duplicates are matched by buffer or by UUID; see
				// insertEntry.
				insertEntry(poiData, isByBuffer);
				DebugLogFlags.logIf(debug, logTag, "i:" + i + ", " + jsonArray.getJSONObject(i).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}		
	}

	/**
	 * get all tag data from db
	 * 
	 * @return list of all tag data
	 */
	public ArrayList getAllTags() {
		DebugLogFlags.logIf(debug, logTag, "getAllTags()");
		ArrayList<FavTagItem> al = new ArrayList<FavTagItem>();
		long tagRawId;
		String tagName;
		String favRavRwIdListString;
		// Newest tags come first (by _id descending), up to maxRows. An exception returns whatever
		// was collected before it.
		Cursor cursor = db.query("categoryTags", null, null, null, null, null,
				"_id DESC", String.valueOf(maxRows()));
		try {
		    while (cursor != null && cursor.moveToNext()) {	    
				tagRawId = cursor.getLong(0);
				tagName = cursor.getString(1);
				favRavRwIdListString = cursor.getString(2);
				DebugLogFlags.logIf(debug, logTag, "tag raw id:" + tagRawId + ", name: " + tagName
						+ ", favRavRwIdListString:" + favRavRwIdListString);
				al.add(new FavTagItem(tagRawId, tagName,
						favRavRwIdListString));
		    }
		    cursor.close();
		    
		} catch (Exception e) {
			e.printStackTrace();
		}
		return al;
	}

	/**
	 * insert new tag data into db
	 * 
	 * @param tagName
	 *            the name of tag
	 * @param favRawIdListString
	 *            the string of favorite data rawid that this tag related to
	 * @return the rowId of new data
	 */
	public long insertTag(String tagName, String favRawIdListString) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("favorite_tag_name", tagName);

		// remove [] and White Space
		favRawIdListString = favRawIdListString.replace("[", "")
				.replace("]", "").replace(" ", "");
		initialValues.put("has_the_tag_raw_id_of_items_in_favorite_table", favRawIdListString);

		// set time when the tag created
		initialValues.put("tag_create_time", System.currentTimeMillis() / 1000);
		initialValues.put("tag_update_time", System.currentTimeMillis() / 1000);
		DebugLogFlags.logIf(debug, logTag, "insertNewTag(), name:" + tagName
				+ ", ravRwIdList:" + favRawIdListString);
		// Returns the new tag _id, or -1 if SQLite rejects the insert.
		return db.insert("categoryTags", null, initialValues);
	}

	/**
	 * update tag data
	 * 
	 * @param tagRawId
	 *            rawid of the tag data which want to edit
	 * @param favRawIdListString
	 *            favorite data raw id list that related to the tag data
	 * @return true if the note was successfully updated, false otherwise
	 */

	public boolean updateTagRawIdList(long tagRawId, String favRawIdListString) {
		String where = "_id=" + tagRawId;
		ContentValues initialValues = new ContentValues();

		// remove [] and White Space
		favRawIdListString = favRawIdListString.replace("[", "")
				.replace("]", "").replace(" ", "");
		initialValues.put("has_the_tag_raw_id_of_items_in_favorite_table", favRawIdListString);

		// update time when this tag has been modified
		long createTime = (System.currentTimeMillis() / 1000);
		initialValues.put("tag_update_time", createTime);

		DebugLogFlags.logIf(debug, logTag, "updateFavRawIdListOfTagDataByTagRawId(), id:" +
				tagRawId + ", favRawidListString:" + favRawIdListString);

		// False when no tag has that _id.
		return db.update("categoryTags", initialValues, where, null) > 0;
	}

	/**
	 * delete tag
	 * 
	 * @param tagRawId
	 *            the raw id of the tag which want to remove
	 * @return true if successful, false otherwise
	 */
	public boolean removeTagById(long tagRawId) {
		DebugLogFlags.logIf(debug, logTag, "removeTagById() , tag id:" + tagRawId);

		return db.delete("categoryTags", "_id=" + tagRawId, null) > 0;
	}

	/**
	 * delete all tag data with in db
	 * 
	 */
	public void removeAllTags() {
		DebugLogFlags.logIf(debug, logTag, "removeAllTagEntries()");
		db.delete("categoryTags", null, null);	
		// Removing the AUTOINCREMENT counter for the table makes the next inserted tag start again
		// at _id 1.
		db.execSQL("delete from sqlite_sequence where name = 'categoryTags'");
	}
	
	public void recoverFavTags(JSONArray tagArray){
		DebugLogFlags.logIf(debug, logTag, "recoveryFavTagDB()");

		// Goes through the favorite import with UUID matching, so each element needs the favorite
		// JSON keys and ends up in favListV0.
		insertFromJsonArray(tagArray, false);
	}
	
	// number of rows in the sync time stamp table
	public int countSyncRows() {
		int rowCount = 0;
		// The count is capped at maxRows because of the query's LIMIT.
		Cursor cursor = super.db.query(getSyncTableName(), null, null, null, null, null,
				"_id DESC", String.valueOf(maxRows()));

		try {
			if (cursor != null) {
				rowCount = cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return rowCount;
	}
	
	// create new row if not existed
	public void ensureSyncRow() {
	    int rowCount = countSyncRows();
	    if (rowCount <= 0) {
	      // insert 1 new row
	      long syncUtcTime = System.currentTimeMillis() / 1000;
	      // The new row gets server time 0 and a client time of current seconds plus 28800; for
	      // example, 1,000,000 is stored as 1,028,800.
	      insertSyncTimeStamp(0, syncUtcTime + 28800);
	    }
	}
	
	// insert sync time
	public long insertSyncTimeStamp(long serverUpdateTime,
			long clientUpdateTime) {
		ContentValues initialValues = new ContentValues();
		

		initialValues.put("server_update_time", serverUpdateTime);
		initialValues.put("client_update_time", clientUpdateTime);

		// Returns the new row's _id, or -1 on failure.
		return db.insert(getSyncTableName(), null, initialValues);
	}
	
	// query sync time
	public Cursor querySyncTimeStamp() {
		// The caller owns the returned cursor and must close it; the rows come back in no set
		// order.
		return super.db.query(true, getSyncTableName(), null,
				null, null, null, null, null, null);
	}
	
	public String exportJsonArray(boolean nonSynced){
		JSONArray jsonArray = new JSONArray();		
		// Rows come from the base adapter's queryRecent and are added in the cursor's order.
		Cursor cursor = queryRecent();
				
		try {
			if (cursor.moveToFirst()) {
				do {
					POIData poiData = cursorToPoi(cursor);
					
					JSONObject jsonObject = toJsonObject(poiData);
					
					if (!nonSynced) {
						jsonArray.put(jsonObject);
					} else {
						// A row is sent only when it was edited after its last server time, for
						// example server 100 and client 150. Equal times are skipped.
						if (poiData.serverUpdateTimeUtc < poiData.clientUpdateTimeUtc) {
							jsonArray.put(jsonObject);
						}
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		DebugLogFlags.logIf(debug, logTag, "" + jsonArray.toString());
		return jsonArray.toString();
	}
	
	public boolean updateClientUpdateTime(long syncUtcTime, String syncTimeRowId) {
		boolean isSuccess = false;

		// The row id is pasted into the SQL as text; the callers in this class pass "1". Returns
		// false when that row does not exist.
		String where = "_id=" + syncTimeRowId;

		Cursor cursor = this.db.query(true, getSyncTableName(), null, where, null, null, null,
				null, null);

		try {
			ContentValues initialValues;

			if (cursor.moveToNext()) {
				initialValues = new ContentValues();
				initialValues.put("client_update_time", syncUtcTime);

				isSuccess = db.update(getSyncTableName(), initialValues, "_id="
						+ cursor.getString(0), null) > 0;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return isSuccess;
	}
	
	public boolean updateSyncTimeStamps(long syncUtcTime, long syncClientTime,
			String syncTimeRowId) {
		long syncServerUtcTime = 0;
		boolean isSuccess = false;

		String where = "_id=" + syncTimeRowId;

		Cursor cursor = this.db.query(true, getSyncTableName(), null, where, null, null, null,
				null, null);

		try {
			ContentValues initialValues;

			if (cursor.moveToNext()) {
				initialValues = new ContentValues();
				// Writes both timestamps in a single update, and only if the target row exists.
				syncServerUtcTime = syncUtcTime;
				initialValues.put("server_update_time", syncServerUtcTime);
				initialValues.put("client_update_time", syncClientTime);

				isSuccess = db.update(getSyncTableName(), initialValues, "_id="
						+ cursor.getString(0), null) > 0;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return isSuccess;
	}
}
