package app.favorite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tortafen.model.FavItemN3;
import com.tortafen.model.NDB_RESULT_MIX;

import java.util.ArrayList;

/**
 * The search history store that HistoryHelper writes and the history screen reads: the places
 * lately searched for or opened, newest first, one entry a name, in history.db with the columns
 * of the favourites table.
 */
public class AddressListener extends FavoriteDbAdapter {

	private static class DbHelper extends SQLiteOpenHelper {
		DbHelper(Context context) {
			super(context, "history.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE historyV0 (_id INTEGER PRIMARY KEY AUTOINCREMENT,poi_name TEXT,poi_image_id INTEGER,poi_image_name TEXT,poi_photo_path TEXT,category_name TEXT,phone_number TEXT,location TEXT,lat REAL,lon REAL,buffer_string TEXT,buffer_index INTEGER,basic_option INTEGER,extra_option INTEGER,region TEXT,create_time LONG,use_frequency INTEGER,CRoad INTEGER,UUID TEXT,server_update_time INTEGER,UpdateTime INTEGER,version INTEGER,Tags TEXT);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private final DbHelper dbHelper;

	public AddressListener(Context context) {
		this.context = context;
		dbHelper = new DbHelper(context);
	}

	@Override
	public String tableName() {
		return "historyV0";
	}

	/** The oldest entry makes room for a new one beyond this count. */
	@Override
	public int maxRows() {
		return 100;
	}

	@Override
	public SQLiteOpenHelper getHelper() {
		return dbHelper;
	}

	/** Whether an entry of this name is stored. */
	public boolean exists(String poiName) {
		Cursor cursor = db.query(tableName(), new String[] { "_id" }, "poi_name=?",
				new String[] { String.valueOf(poiName) }, null, null, null);
		try {
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}

	public boolean deleteByName(String poiName) {
		return db.delete(tableName(), "poi_name=?", new String[] { String.valueOf(poiName) }) > 0;
	}

	public void deleteAll() {
		clearAll();
	}

	public long insertFavorite(FavItemN3 item) {
		return insertFavItem(item);
	}

	/** A search result, with mode as its basic option (how it was found). */
	public long insertResult(NDB_RESULT_MIX mix, int mode) {
		return insertPoiTyped(mix, mode);
	}

	/** All entries, newest first. */
	public ArrayList getAllHistory() {
		return loadAll();
	}

	/** The _id of each entry of the last getAllHistory(), in its order. */
	public ArrayList getHistoryList() {
		return getIds();
	}
}
