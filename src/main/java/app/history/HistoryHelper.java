/*
 * Stores history entries through an AddressListener database, keyed by name, so adding an entry
 * again replaces the older one. addToHistory dispatches on the object's class to addFavorite or
 * addNdbResult. Most methods open the database, do their work and close it again; getHistoryList
 * calls the database without opening or closing it.
 */
package app.history;

import android.content.Context;

import app.favorite.AddressListener;
import app.util.DebugLog;
import app.util.DebugLogFlags;

import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.FavItemN3;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.navi.NaviSearch;

import java.util.ArrayList;
import java.util.Iterator;

public class HistoryHelper {
	Context context;
	AddressListener database;
	static final boolean DEBUG = DebugLogFlags.debugEnabled;

	public HistoryHelper(Context context, AddressListener database) {
		this.context = context;
		this.database = database;
	}

	public void addToHistory(Object newObject, int type) {
		// A null object is only logged; neither instanceof test matches null, so nothing is
		// stored. Objects of any other class are ignored without a log.
		if (newObject == null) {
			DebugLog.logIfEnabled("AllHistoryHelper",
					"addToHistory() is fail, data is null");
		}

		if (newObject instanceof FavItemN3) {
			DebugLogFlags.logIf(DEBUG, "AllHistoryHelper",
					"addToHistory(): add favorite data");
			addFavorite((FavItemN3) newObject);
		} else if (newObject instanceof NDB_RESULT) {
			DebugLogFlags.logIf(DEBUG, "AllHistoryHelper",
					"addToHistory(): add ndb result");
			addNdbResult((NDB_RESULT) newObject, type);
		}
	}

	/**
	 * Any entry with the same poiName is deleted first, so the new item replaces it instead of
	 * adding a duplicate. Exceptions are printed and not rethrown.
	 */
	private void addFavorite(FavItemN3 item) {
		try {
			database.open();
			boolean IsExists = database.exists(item.poiName);
			if (IsExists) {
				database.deleteByName(item.poiName);
			}
			database.insertFavorite(item);
			database.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * resolveResultDetails supplies the name used as the key; a null result closes the database
	 * and adds nothing. mode is passed to insertResult unchanged.
	 */
	public void addNdbResult(NDB_RESULT item, int mode) {
		if (item == null) {
			return;
		}

		try {
			database.open();
			NDB_RESULT_MIX mix = NaviSearch
					.resolveResultDetails(item);
			if (mix == null) {
				database.close();
				return;
			}
			boolean IsExists = database.exists(mix.name);

			if (IsExists) {
				database.deleteByName(mix.name);
			}

			database.insertResult(mix, mode);
			database.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 刪除所有歷史紀錄
	 */
	public void clearHistory() {
		database.open();
		database.deleteAll();
		database.close();
	}

	public void deleteHistory(ArrayList arrDeleteId) {
		database.open();
		// Elements must be Long ids; any other element fails the cast when it is reached.
		Iterator<Long> it = arrDeleteId.iterator();
		while (it.hasNext()) {
			Long item = it.next();
			database.deleteById(item);
		}
		database.close();
	}

	public ArrayList getHistory() {
		database.open();
		ArrayList data = database.getAllHistory();
		database.close();
		return data;
	}

	public ArrayList getHistoryList() {
		// Unlike the other methods, this one does not open or close the database around the call.
		return database.getHistoryList();
	}
}
