/*
 * Stores favorite places in one SQLite table whose name and capacity subclasses give through
 * tableName() and maxRows(), using the db handle inherited from BaseDbAdapter. Each insert method,
 * given a non-null argument, first calls removeOldestIfFull, so inserting into a full table
 * deletes the row with the lowest _id. Reads return cursors with the highest _id first, which
 * cursorToItem and cursorToPoi map by fixed column position into FavItemN3 or POIData. loadAll
 * calls open() and close() itself and records each row's _id for getIds; the other methods use db
 * as it stands. The findId methods return the first matching _id, or -1.
 */
package app.favorite;

import android.content.ContentValues;
import android.database.Cursor;

import com.tortafen.engine.struct.NDB_POI_BODY_INFO;
import com.tortafen.model.FavItemN3;
import com.tortafen.model.KwPosition;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.model.POIData;
import com.tortafen.navi.jni.EngineApiHelper;

import app.util.AppUtils;
import app.util.DebugLogFlags;

import java.util.ArrayList;
import java.util.UUID;

/**
 * 儲存 我的最愛 的 Database
 */
public abstract class FavoriteDbAdapter extends BaseDbAdapter {
	/**
	 * Debug logging for this class is switched on by DebugLogFlags.debugEnabled.
	 */
	public  static final boolean  DEBUG = DebugLogFlags.debugEnabled;
	private static final String   TAG = DebugLogFlags.favoritePrefix + "BaseDBAdapter";
	
	/**
	 * Replaced by loadAll and appended to by findByName, each time with the _id of every row read;
	 * getIds hands out this same list.
	 */
	ArrayList _idInfotable_array;

	public abstract String tableName();
	public abstract int maxRows();

	/**
	 * Delete a FavItem with the given _id.
	 * 
	 * @param _id id of note to delete
	 * @return true if deleted, false otherwise
	 */
	public boolean deleteById(long _id) {
		// _id is a long, so only digits go into the where clause; the result is true when at least
		// one row was deleted.
		return this.db.delete(tableName(), "_id=" + _id, null) > 0;
	}

	public boolean deleteFirstById(long _id) {
		boolean r = false;
		String select = "_id=" + _id;
		// The row is read first, and the delete then uses the value in its first column as the
		// _id.
		Cursor cursor = this.db.query(
				true, tableName(), null,
				select, null, null, null, null, null);
		
		try {
			if (cursor.moveToNext()) {
				r = this.db.delete(tableName(), "_id=" + cursor.getString(0), null) > 0;
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		
		return r;
	}

	void removeOldestIfFull() {
		int count = count();
		
		// count() is capped at maxRows(), so this holds once the table has at least that many
		// rows; e.g. with maxRows() 20 and rows with _id 5 to 24, minId() gives 5, that row is
		// deleted and 19 remain before the new insert.
		if (count == maxRows()) {
			// Find the oldest favItem
			int id = minId();

			// Delete it
			deleteById(id);
		}
	}

	/**
	 * Return a Cursor over the newest rows of table_name(), at most maxRows(),
	 * ordered by _id descending.
	 * 
	 * @return Cursor over all rows with the fav item
	 */
	public Cursor queryRecent() {
		// The limit is passed as a string, as SQLiteDatabase.query expects, so at most maxRows()
		// rows with the highest _id come back.
		return this.db.query(tableName(), null, null, null, null, null,
				"_id DESC", "" + maxRows());
	}

	/**
	 * Return a Cursor over the rows whose poi_name contains the given name,
	 * ordered by _id descending.
	 * 
	 * @param poiName part of the name to search for
	 * @return Cursor over the matching rows
	 */
	public Cursor queryByName(String poiName) {
		// The name goes through AppUtils.TextFormats.escapeSql and sits between % signs in the SQL
		// text, so it matches anywhere in poi_name.
		Cursor rCursor = this.db.query(true, tableName(),
				null,
				"poi_name LIKE '%" + AppUtils.TextFormats.escapeSql(poiName) + "%'",
				null, null, null, "_id DESC", null);

		return rCursor;
	}
	
	public ArrayList loadAll() {
	   	Cursor cursor = null;
    	ArrayList <FavItemN3> favItemLst = null;
    	FavItemN3 dbItem;
    	long _id;
    	int count;
		
    	// open() comes before the read and close() after it, so this method does not rely on the
    	// caller having opened db.
    	open();
    	cursor = queryRecent();     
   	 	_idInfotable_array = new ArrayList();
   	 	favItemLst = new ArrayList();
    	 try
    	 {    		
    		// The first moveToNext puts the cursor on row 0, and the inner loop reads all count
    		// rows, moving on after each; e.g. with 3 rows it reads rows 0, 1 and 2, ends past the
    		// last row, and the outer loop stops after one pass.
    		while(cursor.moveToNext()) {
				count = cursor.getCount();
				
				DebugLogFlags.logIf(DEBUG, TAG, "getAllFavItemN3(), count:" + count);
	    	   
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						_id = cursor.getLong(0);
						_idInfotable_array.add(_id);
						dbItem = cursorToItem(cursor);
						favItemLst.add(dbItem);
						cursor.moveToNext();
					}
				}
    		}
    		
    	 } catch(Exception e) {
    		 e.printStackTrace();
    	 } finally {
    		 if (cursor != null) 
    			 cursor.close();
    	 }
    	 
       	 close();

    	 return favItemLst;

	}
	
	public ArrayList getIds()
	{
		// Returns the list itself, which is null until loadAll has run.
		return _idInfotable_array;
	}
	
	
	public int count() {
		int count = 0;
		
		// Because of the limit this counts at most maxRows() rows, and a row with _id 0 is not
		// counted; removeOldestIfFull relies on that cap.
		Cursor cursor = this.db.query(tableName(), null, "_id!=0",
				null, null, null, "_id DESC", "" + maxRows());

		try {
			if (cursor != null) {
				count = cursor.getCount();
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return count;
	}
	
	/**
	 * Maps the current row by column position, which assumes the table order 0 _id, 1 poi_name and
	 * so on up to 22 for tags; null comes back when the cursor is null or has no rows.
	 */
	FavItemN3 cursorToItem(Cursor cursor) {
		FavItemN3 favItemDB = null;
		
		if (cursor != null && cursor.getCount() > 0) 
		{
			favItemDB = new FavItemN3();
		
		// _id is read as text and parsed into spareInt.
		favItemDB.spareInt = Integer.valueOf(cursor.getString(0));
		favItemDB.poiName = cursor.getString(1);
		favItemDB.location = cursor.getString(7);
		
		favItemDB.phoneNumber = cursor.getString(6);
		favItemDB.poiImageId = cursor.getInt(2);
		favItemDB.useFrequency = cursor.getInt(16);
		
	    favItemDB.lat = cursor.getDouble(8);
	    favItemDB.lon = cursor.getDouble(9);
	    favItemDB.region = cursor.getString(14);
	    favItemDB.createTime = cursor.getLong(15);
	    favItemDB.basicOption = cursor.getInt(12);
	    favItemDB.bufferString = cursor.getString(10);
	    favItemDB.road_id = cursor.getInt(17);
	    
	    
	    // A null tags column reads back as "[]" and a null uuid as an empty string; sync values of
	    // zero or less become 0.
	    favItemDB.tags = (cursor.getString(22) == null) ? "[]" : cursor.getString(22);
	    
	    favItemDB.uuid = (cursor.getString(18) != null) ? cursor.getString(18) : "";
	    
	    favItemDB.syncServerVersion = cursor.getInt(21) > 0 ? cursor.getInt(21) : 0; // for Sync.
	    favItemDB.serverUpdateTimeUtc = cursor.getInt(19) > 0 ? cursor.getInt(19) : 0; // for Sync.
	    favItemDB.clientUpdateTimeUtc = cursor.getInt(20) > 0 ? cursor.getInt(20) : 0; // for Sync.
	    
	    favItemDB.kind_index = 0; /* Not stored in DB; hard-code to 0 */
	    
	    DebugLogFlags.logIf(DEBUG, TAG, "getDBItemN3ByCurosr(), id:" + favItemDB.spareInt+", name:"+favItemDB.poiName + ", dbItem.tags:" + favItemDB.tags);
	}
	
	
	return favItemDB;
}
	
	
	
/**
 * Reads rows from queryByName with the same single outer pass as loadAll. Each _id is added to
 * _idInfotable_array; if loadAll has not created that list, the add throws inside the try, the
 * exception is printed and an empty list is returned.
 */
public ArrayList findByName(String cpoiName) { 
		
		ArrayList <FavItemN3> poiLst = new ArrayList();
		FavItemN3 dbItem;
		long _id;
		Cursor cursor = queryByName(cpoiName);
		int count;
		
		try {
			while(cursor.moveToNext()){ 
				count = cursor.getCount();
				 if (count >0) {
					
					for (int i = 0; i < count; i++) {
						_id = cursor.getLong(0);
						_idInfotable_array.add(_id);
						dbItem = cursorToItem(cursor);
						poiLst.add(dbItem);
						cursor.moveToNext();
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();			
			}
		}
		
		return poiLst;
	}

	public int minId() {
		// -1 is returned when the query yields no row or reading it fails.
		int id = -1;
		String sql = "SELECT MIN(_id) FROM " + tableName();
		Cursor cursor = this.db.rawQuery(sql, new String[] {});
		
		try {
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					id = cursor.getInt(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return id;
	}

	/**
	 * Uses the same column positions as cursorToItem but fills every column from 1 to 22, leaving
	 * _id out. It does not check the cursor, so the caller must already have it on a row.
	 */
	public POIData cursorToPoi(Cursor cursor) { 
		POIData poiItem = new POIData();
		  							
		poiItem.poiName = cursor.getString(1);
	    poiItem.poiImageId = cursor.getInt(2);
	    poiItem.poiImageName = cursor.getString(3);
	    poiItem.poiPhotoPath = cursor.getString(4);
	    poiItem.categoryName  = cursor.getString(5);
	    poiItem.phoneNumber = cursor.getString(6);
	    poiItem.location  = cursor.getString(7);
	    poiItem.lat = cursor.getDouble(8);
	    poiItem.lon = cursor.getDouble(9);
	    poiItem.bufferString = cursor.getString(10);
	    poiItem.bufferIndex = cursor.getInt(11);
	    poiItem.basicOption = cursor.getInt(12);
	    poiItem.extraOption = cursor.getInt(13);
	    poiItem.region = cursor.getString(14);
	    poiItem.createTime = cursor.getLong(15);
	    poiItem.useFrequency = cursor.getInt(16);
	    poiItem.road_id = cursor.getInt(17);
	    
	    poiItem.uuid = (cursor.getString(18) != null) ? cursor.getString(18) : "";

	    // Sync values of zero or less are stored as 0, and a null tags column becomes "[]".
	    poiItem.syncFavVersion = cursor.getInt(21) > 0 ? cursor.getInt(21) : 0; // for sync
	    poiItem.serverUpdateTimeUtc = cursor.getInt(19) > 0 ? cursor.getInt(19) : 0; // for sync
	    poiItem.clientUpdateTimeUtc = cursor.getInt(20) > 0 ? cursor.getInt(20) : 0; // for sync


	    poiItem.tags = (cursor.getString(22) != null) ? cursor.getString(22) : "[]";
	
	    return poiItem;
	}

    /**
     * Insert a favorite item, removing the oldest row first when the table is full.
     * An empty uuid is replaced with a new random one.
     *
     * @param favItem the item to insert
     * 
     * @return rowId, -1 if failed, 0 if favItem is null
     */
    public long insertFavItem(FavItemN3 favItem) {

		// A null item returns 0 and leaves the table untouched.
		long rowId = 0;
		
		if (favItem != null) {
			
			this.removeOldestIfFull();

			ContentValues contentValues = new ContentValues();
			contentValues.put("poi_name", favItem.poiName);
			// Image id, image name, buffer_index and extra_option get fixed defaults, not values
			// from the item.
			contentValues.put("poi_image_id", -1);
			contentValues.put("poi_image_name", "");
			contentValues.put("poi_photo_path", favItem.poiPhotoPath);
			
			if (favItem.categoryName == null)
				contentValues.put("category_name", "");
			else
				contentValues.put("category_name", favItem.categoryName);
			contentValues.put("phone_number", favItem.phoneNumber);
			contentValues.put("location", favItem.location);
			contentValues.put("lat", favItem.lat);
			contentValues.put("lon", favItem.lon);
			
			if (favItem.bufferString == null)
				contentValues.put("buffer_string", "");
			else
			contentValues.put("buffer_string", favItem.bufferString);
			
			contentValues.put("buffer_index", -1);
			contentValues.put("basic_option", favItem.basicOption);
			contentValues.put("extra_option", 0);
			
			if (favItem.region == null)
				contentValues.put("region", "");
			else
				contentValues.put("region", favItem.region);
				
			// create_time is in milliseconds, while UpdateTime below is in seconds.
			contentValues.put("create_time",
					System.currentTimeMillis());
			contentValues.put("use_frequency", favItem.useFrequency);
			contentValues.put("CRoad",
					favItem.road_id);
			
			// favItem.uuid must not be null. An empty one gets a random UUID that is also written
			// back into favItem, so the caller sees the value that was stored.
			if (favItem.uuid.length() == 0) {
				favItem.uuid = UUID.randomUUID().toString();
			}
				contentValues.put("UUID",favItem.uuid);
		

			contentValues.put("server_update_time",     favItem.serverUpdateTimeUtc);
			contentValues.put("UpdateTime",     System.currentTimeMillis() / 1000L);

			contentValues.put("Tags",favItem.tags);
			
			// Every insert method stores version -1 for a new row.
			contentValues.put("version",      -1);
			
			// SQLiteDatabase.insert returns -1 when the row could not be added.
			rowId = this.db.insert(tableName(), null, contentValues);
		}
		
		return rowId;
	}

	
	public long insertPoiNamed(NDB_RESULT_MIX resultMix, String strName)
	{
		// Stores strName as poi_name with basic_option 4 through insertMix.
		return insertMix(resultMix, 4, strName);
	}
	
	/**
	 * Works like insertMix but takes poi_name from resultMix.name, lets the caller choose
	 * basic_option and writes no UUID column.
	 */
	public long insertPoiTyped(NDB_RESULT_MIX resultMix, int option)
	{
		long rowId = 0;
		
		if (resultMix != null) {
			
			this.removeOldestIfFull();

			ContentValues contentValues = new ContentValues();
			

			contentValues.put("poi_name" ,
					resultMix.name);
			contentValues.put("poi_image_id", -1);
			contentValues.put("poi_image_name", "");
			contentValues.put("poi_photo_path", "");
			
			
			String categoryName = "";
			
			contentValues.put("category_name", categoryName);
			
			contentValues.put("phone_number", resultMix.telephone == null ? "" : resultMix.telephone);
			
			// The engine's map coordinates are converted to WGS84 before lat and lon are stored.
			KwPosition position = EngineApiHelper.Converter.INSTANCE.PROJ_MaptoWGS84(resultMix.dbResult.x, resultMix.dbResult.y);
			
			double lat = position.getLat();
			double lon = position.getLon();
			contentValues.put("lat", lat);
			contentValues.put("lon", lon);
			
			NDB_POI_BODY_INFO mPOIBodyInfo = resultMix.mPOIBodyInfo;
			// Missing body info or a missing ubcode stores an empty buffer_string, which is what
			// findIdByBufferAndCoords searches for.
			boolean flagIsEmptyUBCode = (mPOIBodyInfo != null && mPOIBodyInfo.ubcode != null) ? false : true;
			String ubcodeStr = flagIsEmptyUBCode ? "" : mPOIBodyInfo.ubcode;
			contentValues.put("buffer_string", ubcodeStr);
			
			// For options 15 and 9 the address is stored empty.
			if(option == 15 || option == 9)
			{
				contentValues.put("location", ""); //Ignore address field;
			}
			else
			{
				contentValues.put("location", resultMix.address == null ? "" : resultMix.address);
			}
			
			contentValues.put("buffer_index", -1);
			contentValues.put("basic_option", option);
			
			int extraOption = 0;
			contentValues.put("extra_option", extraOption);
			contentValues.put("region", resultMix.admin_name == null ? "" : resultMix.admin_name);
			contentValues.put("create_time",
					System.currentTimeMillis());
			contentValues.put("use_frequency", 0);
			contentValues.put("CRoad",
					resultMix.dbResult.roadid_and_se);
			
			contentValues.put("server_update_time",     0);
			contentValues.put("UpdateTime",     System.currentTimeMillis() / 1000L);
			
			// Tags are stored empty, not "[]". Readers replace only null with "[]", so these rows
			// read back with empty tags.
			contentValues.put("Tags","");
			
			contentValues.put("version",      -1);

			rowId = this.db.insert(tableName(), null,
					contentValues);
		}
		
		return rowId;
	}
	
    /**
     * Insert a search result under the given name and option, with a new random uuid.
     * The oldest row is removed first when the table is full.
     *
     * @return rowId, -1 if failed, 0 if resultMix is null
     */
	public long insertMix(NDB_RESULT_MIX resultMix, int option, String location) {

		// The parameter location is stored as poi_name, while the location column gets
		// resultMix.address.
		long rowId = 0;
		
		if (resultMix != null) {
			this.removeOldestIfFull();

			ContentValues contentValues = new ContentValues();

			contentValues.put("poi_name" ,  location);
			contentValues.put("poi_image_id", -1);
			contentValues.put("poi_image_name", "");
			contentValues.put("poi_photo_path", "");
			
			String categoryName = "";
			
			contentValues.put("category_name", categoryName);
			contentValues.put("phone_number", resultMix.telephone == null ? "" : resultMix.telephone);
			
			KwPosition position = EngineApiHelper.Converter.INSTANCE.PROJ_MaptoWGS84(resultMix.dbResult.x, resultMix.dbResult.y);
			
			double lat = position.getLat();
			double lon = position.getLon();
			contentValues.put("lat", lat);
			contentValues.put("lon", lon);
			
			NDB_POI_BODY_INFO mPOIBodyInfo = resultMix.mPOIBodyInfo;
			boolean flagIsEmptyUBCode = (mPOIBodyInfo != null && mPOIBodyInfo.ubcode != null) ? false : true;
			String ubcodeStr = flagIsEmptyUBCode ? "" : mPOIBodyInfo.ubcode;
			contentValues.put("buffer_string", ubcodeStr);
			
			if(option == 15 || option == 9)
			{
				contentValues.put("location", ""); //Ignore address field;
			}
			else
			{
				contentValues.put("location", resultMix.address == null ? "" : resultMix.address);
			}
			
			contentValues.put("buffer_index", -1);
			contentValues.put("basic_option", option);
			
			int extraOption = 0;
			contentValues.put("extra_option", extraOption);
			contentValues.put("region", resultMix.admin_name == null ? "" : resultMix.admin_name);
			contentValues.put("create_time",
					System.currentTimeMillis());
			contentValues.put("use_frequency", 0);
			contentValues.put("CRoad",
					resultMix.dbResult.roadid_and_se);
			
			// Each call stores a new random UUID, whereas insertFavItem keeps a non-empty one from
			// the item.
			contentValues.put("UUID", UUID.randomUUID().toString() );

			contentValues.put("server_update_time",     0);
			contentValues.put("UpdateTime",     System.currentTimeMillis() / 1000L);
			contentValues.put("Tags","");
			
			contentValues.put("version",      -1);

			rowId = this.db.insert(tableName(), null,
					contentValues);
		}
		return rowId;
	}


	public long findIdByNameAndLocation(String hName, String hLocation) { 
		
		String[] columns = { "_id" };
		
		// No % is added, so LIKE works as an equality test that ignores ASCII case unless the
		// arguments hold % or _. A null argument becomes the text "null" through String.valueOf,
		// and only rows with basic_option 5 are searched.
		Cursor cursor = this.db.query(
				true,
				tableName(),
				columns,
				"location LIKE ? AND "
						+ "poi_name"
						+ " LIKE ? AND "
						+ "basic_option" + " =5", 
						new String[] { String.valueOf(hLocation), String.valueOf(hName) },
						null, null, null, null);
		
		// Check table if already having POI 
		long id = -1;
		
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					id = cursor.getLong(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		
		return id;
	}
	
	public long findIdByBuffer(String bufferStr) {
		
		String[] columns = { "_id" };
		// Returns the first row whose buffer_string matches bufferStr by LIKE, with no wildcards
		// added; a null bufferStr is searched as the text "null".
		Cursor cursor = this.db.query(
				true,
				tableName(),
				columns,
				"buffer_string LIKE ?",
						new String[] { String.valueOf(bufferStr) }, null, null, null, null);
		
		// Check table if already having POI 
		long id = -1;
		
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					id = cursor.getLong(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		
		return id;
	}
	
	public long findIdByLocation(String hName, String hLocation) { 
		
		String[] columns = { "_id" };
		// Matches on location alone, among rows whose basic_option is not 5, the rows that
		// findIdByNameAndLocation leaves out.
		Cursor cursor = this.db.query(
				true,
				tableName(),
				columns,
				"location LIKE ? AND " + "basic_option" + " !=5", 
						new String[] { String.valueOf(hLocation) }, null, null, null, null);
		
		// Check table if already having POI 
		long id = -1;
		
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					id = cursor.getLong(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		
		return id;
	}
	
	public long findIdByBufferAndCoords(String buffer, double lon, double lat) { 
		
		String[] columns = { "_id" };
		// Looks for rows with an empty buffer_string whose lon and lat, read as text, start with
		// the values from AppUtils.TextFormats.truncateDecimal, leaving out basic_option 5.
		Cursor cursor = this.db.query(
				true,
				tableName(),
				columns,
				"buffer_string" + " = ''"
				 +   " AND "  + "lon" + " LIKE '" 
						+ AppUtils.TextFormats.truncateDecimal(lon) + "%'"
						+ " AND " + "lat" + " LIKE '" + 
						AppUtils.TextFormats.truncateDecimal(lat) + "%'" + " AND " + "basic_option" + " !=5", 
						null, null, null, null, null);
		
		// Check table if already having POI 
		long id = -1;
		
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					id = cursor.getLong(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		
		return id;
	}
	
	public boolean exists(long _id) {
		boolean r = false;
		
		String select = "_id=" + _id;
		Cursor cursor = this.db.query(
				true, tableName(), null,
				select, null, null, null, null, null);
		
		try {
			// moveToNext is true when the query found at least one row with this _id.
			r = cursor.moveToNext();
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		
		return r;
	}
	
	/**
	 * Remove all rows from database, and reset the primary key sequence back to 1.
	 */
	public void clearAll() {
		
		db.delete(tableName(), null, null);
		// Deleting the table's row in SQLite's sqlite_sequence lets the next AUTOINCREMENT _id
		// start again, so ordering by _id still follows insert order.
		db.execSQL("delete from sqlite_sequence where name = '" + tableName() + "'");
	}
}
