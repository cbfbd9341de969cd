/*
 * Stores favorite items in their own SQLite table and tags each row with one of two fixed type
 * strings in home_or_office. saveItem maps an int type to a tag, deletes a row that already has
 * that tag, then inserts the new item. getHome and getOffice read a row back through queryByType
 * and cursorToItem. getHome, getOffice, exists and deleteItem each pair open() with close() on the
 * shared reference count. insertItem and clearAll leave their open() for the caller to close.
 */
package app.favorite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.Time;
import android.util.Log;

import com.tortafen.model.FavItemN3;

import app.util.DebugLog;
import app.util.MapPathManager;

public class HomeOfficeAdapter extends BaseDbAdapter
{
	private static final String	TABLE_NAME		= "homeAndOffice";

	private static final String	DB_NAME			= "homeAndOffice.db";

	private static final int	DB_VERSION	= 1;

	private static final String	TABLE_KEY		= "_id";

	/**
	 * Built once per adapter. Its file path puts the database under MapPathManager's user data
	 * directory.
	 */
	private HomeOfficeOpenHelper	openHelper;

	public HomeOfficeAdapter(Context activity)
	{
		super();
		this.context = activity;
		openHelper = new HomeOfficeOpenHelper(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public SQLiteOpenHelper getHelper()
	{
		return openHelper;
	}

	/*
	 * helper to convert cursor to [FavItemN3] object
	 */
	FavItemN3 cursorToItem(Cursor cursor)
	{
		FavItemN3 dbItem = null;
		// Returns null for a null or empty cursor. Otherwise it reads the current row by column
		// position, so the indices must follow DATABASE_CREATE order: for example, 16 is
		// use_frequency and 17 is CRoad.
		if(cursor != null && cursor.getCount() > 0)
		{
			dbItem = new FavItemN3();
			dbItem.spareInt = Integer.valueOf(cursor.getString(0));
			dbItem.poiName = cursor.getString(1);
			dbItem.location = cursor.getString(7);
			dbItem.phoneNumber = cursor.getString(6);
			dbItem.poiImageId = cursor.getInt(2);
			dbItem.useFrequency = cursor.getInt(16);
			dbItem.lat = cursor.getFloat(8);
			dbItem.lon = cursor.getFloat(9);
			// Index 14 is region, which insertItem fills from the item's location.
			dbItem.region = cursor.getString(14);
			dbItem.lon = cursor.getFloat(9);
			dbItem.createTime = cursor.getLong(15);
			dbItem.basicOption = cursor.getInt(12);
			dbItem.bufferString = cursor.getString(10);
			dbItem.road_id = cursor.getInt(17);
			if (DebugLog.isEnabled())
				Log.d("HomeOrOfficeDBAdapter", "dbItem.name" + dbItem.poiName + ", count:" + dbItem.useFrequency);
		}
		return dbItem;
	}

	public FavItemN3 getHome() 
	{
		open();
		FavItemN3 result = null;
		// Matches the tag that saveItem writes for type 0.
		Cursor cursor = queryByType("\u6211\u7684\u5bb6");
		while (cursor.moveToNext())
		{
			// The row is kept only when exactly one row has this tag. With two matching rows,
			// result stays null.
			if(cursor.getCount() == 1)
			{
				result = cursorToItem(cursor);
			}
		}
		cursor.close();
		close();
		return result;
	}

	/**
	 * Uses db as it stands and does not call open(), so callers must already hold an open
	 * reference and must close the returned cursor.
	 */
	public Cursor queryByType(String type) {
		String whereString = "home_or_office LIKE ?";
		Cursor cursor = db.query(true, TABLE_NAME, null, whereString, new String[] { type }, null, null, null, null);
		return cursor;
	}

	public FavItemN3 getOffice() 
	{
		open();
		FavItemN3 result = null;
		// Matches the tag that saveItem writes for any non-zero type.
		Cursor cursor = queryByType("\u6211\u7684\u516c\u53f8");
		while (cursor.moveToNext())
		{
			if(cursor.getCount() == 1)
			{

				result = cursorToItem(cursor);
			}
		}
		cursor.close();
		close();
		return result;
	}

	public long insertItem(FavItemN3 item,String HomeOfficeTypeString)
	{
		long result = 0;

		if(item != null)
		{
			ContentValues initialValues = new ContentValues();
			Time mTime = new Time();
			mTime.setToNow();
			initialValues.put("poi_name", item.poiName);
			// Image id and buffer index are stored as -1, and extra_option as 0, whatever the item
			// holds.
			initialValues.put("poi_image_id", -1);
			initialValues.put("poi_image_name", "");
			initialValues.put("poi_photo_path", item.poiPhotoPath);
			// Null category, buffer string and location are stored as empty strings rather than
			// SQL NULL.
			if (item.categoryName == null)
				initialValues.put("category_name", "");
			else
				initialValues.put("category_name", item.categoryName);
			initialValues.put("phone_number", item.phoneNumber);
			initialValues.put("location", item.location);
			initialValues.put("lat", item.lat);
			initialValues.put("lon", item.lon);

			if (item.bufferString == null)
				initialValues.put("buffer_string", "");
			else
				initialValues.put("buffer_string", item.bufferString);

			initialValues.put("buffer_index", -1);
			initialValues.put("basic_option", item.basicOption);
			initialValues.put("extra_option", 0);

			// region takes the item's location, not a separate region value.
			if (item.location == null)
				initialValues.put("region", "");
			else
				initialValues.put("region", item.location);
			// toMillis(true) gives epoch milliseconds, which cursorToItem reads back as
			// createTime.
			initialValues.put("create_time", mTime.toMillis(true));
			initialValues.put("use_frequency", item.useFrequency);
			initialValues.put("CRoad", item.road_id);
			initialValues.put("home_or_office", HomeOfficeTypeString);

			//insert the item; the caller's close() releases this open()
			open();
			// db.insert returns the new row id, or -1 on failure. result stays 0 when item is
			// null.
			result = db.insert(TABLE_NAME, null, initialValues);
		}
		return result;
	}

	public long saveItem(FavItemN3 item,int type)
	{
		long result = 0;
		String HomeOrOfficeString;
		// Type 0 selects the first tag. Every other value, negatives included, selects the second.
		if (type == 0)
		{
			HomeOrOfficeString = "\u6211\u7684\u5bb6";
		}
		else
		{
			HomeOrOfficeString = "\u6211\u7684\u516c\u53f8";
		}

		// When a row already has the tag, deleteItem removes the first match before the new row is
		// inserted.
		if(exists(HomeOrOfficeString))
		{
			deleteItem(HomeOrOfficeString);
		}
		result = insertItem(item,HomeOrOfficeString);
		return result;
	}

	public boolean hasItem(int type)
	{
		boolean result = false;
		String HomeOfficeTypeString;
		if (type == 0)
		{
			HomeOfficeTypeString = "\u6211\u7684\u5bb6";
		}
		else
		{
			HomeOfficeTypeString = "\u6211\u7684\u516c\u53f8";
		}
		result = exists(HomeOfficeTypeString);
		return result;
	}

	public boolean exists(String HomeOfficeTypeString) 
	{
		open();
		String wherString = "home_or_office LIKE ?";
		Cursor cursor = db.query(true, TABLE_NAME, null, wherString, new String[] { HomeOfficeTypeString }, null, null, null, null);
		int count =  cursor.getCount();
		cursor.close();
		// Both branches call close(), so exists leaves the reference count where it found it.
		if(count > 0) 
		{
			close();
			return true;
		}
		close();
		return false;
	}

	public void clearAll() 
	{
		try 
		{
			// The caller's close() releases this open().
			open();
			db.delete(TABLE_NAME, null, null);
			// Removing this table's sqlite_sequence entry restarts AUTOINCREMENT, so the next
			// insert gets _id 1.
			String resetAutoIncrement = "delete from sqlite_sequence" +" where name = " + "'" + TABLE_NAME + "'"; 
			db.execSQL(resetAutoIncrement);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	public boolean deleteItem(String HomeOfficeTypeString) 
	{
		open();
		String wherString = "home_or_office LIKE ?";
		Cursor cursor = db.query(true, TABLE_NAME, null, wherString, new String[] { HomeOfficeTypeString }, null, null, null, null);
		while (cursor.moveToNext()) 
		{
			// Deletes by the _id in column 0 of the first matching row and returns inside the
			// loop, so one call removes at most one row. It returns false when no row matched.
			String whereString = TABLE_KEY + "=" + cursor.getString(0);
			boolean result = db.delete(TABLE_NAME, whereString, null) > 0;
			cursor.close();
			close();
			return result;
		}
		cursor.close();
		close();
		return false;
	}

	private static class HomeOfficeOpenHelper extends SQLiteOpenHelper
	{
		/**
		 * The column order here fixes the positions that cursorToItem reads: _id is 0 and
		 * home_or_office is 18.
		 */
		private static final String DATABASE_CREATE =
				"CREATE TABLE "+TABLE_NAME+" (" +
						TABLE_KEY + " INTEGER PRIMARY KEY AUTOINCREMENT," +
						"poi_name TEXT," +
						"poi_image_id INTEGER," +
						"poi_image_name TEXT," +
						"poi_photo_path TEXT," +
						"category_name TEXT," +
						"phone_number TEXT," +
						"location TEXT," +
						"lat REAL," +
						"lon REAL," +
						"buffer_string TEXT," +
						"buffer_index INTEGER," +
						"basic_option INTEGER," +
						"extra_option INTEGER," +
						"region TEXT," +
						"create_time LONG," +
						"use_frequency INTEGER," +
						"CRoad INTEGER," +
						"home_or_office TEXT"+
						");";

		public HomeOfficeOpenHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version)
		{
			// The file lives at the user data path joined with DB_NAME.
			super(context, MapPathManager.getUserDataPath(context) + DB_NAME, factory, version);
		}


		@Override
		public void onCreate(SQLiteDatabase db)
		{
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// Any version change drops the table and recreates it empty, losing all stored rows.
			Log.w("FavListDBAdapter", "Upgrading from version " + oldVersion + 
					" to " + newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);
		}
	}
}
