/*
 * Shares one SQLiteDatabase through a reference count: each open() adds one, each close() removes
 * one, and only the close() that reaches zero closes db. Subclasses supply the helper that open()
 * uses.
 */
package app.favorite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseDbAdapter {
	protected SQLiteDatabase db;
	protected Context context;
	final String whereString="_id!=0";
	private AtomicInteger openCount = new AtomicInteger();


	private boolean acquireRef() {
		final int ref = openCount.incrementAndGet();
		return ref == 1;
	}

	private boolean releaseRef() {
		final int ref = openCount.decrementAndGet();
		return ref == 0;
	}

	public synchronized void close() {
		if(releaseRef()) {
			if(db!=null)
				db.close();
		}
	}

	public synchronized void open() {
		// The first reference, or a missing or closed db, asks for a writable database and falls
		// back to a readable one. A locked readable attempt leaves db as it was.
		if(acquireRef() || db==null || !db.isOpen()) {
			try {
				db = getHelper().getWritableDatabase();
			} catch (SQLiteException ex) {
				try {
					db = getHelper().getReadableDatabase();
				} catch (SQLiteDatabaseLockedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	

	public abstract SQLiteOpenHelper getHelper();
}
