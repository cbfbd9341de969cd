/*
 * Stores travel plans in a local SQLite table, one row per plan, and converts rows to and from
 * PlanMainData. The nested helper creates the table under the user data path and drops it on any
 * version upgrade. Every query and write goes through the inherited db handle. The write and
 * transaction methods return early when that handle is null, but the query and delete methods do
 * not. Readers get a cursor from a query method and turn each row into a plan with readPlan, so
 * the column array order is the contract between them. savePlan keeps plan_id unique by deleting
 * the stored row and saving again, and evicts the oldest of the newest 200 rows when 200 are
 * present.
 */
package app.favorite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import com.tortafen.model.PlanMainData;

import app.util.DebugLog;
import app.util.MapPathManager;

import java.util.ArrayList;

public class TripDbAdapter extends BaseDbAdapter
{
	private TripDbHelper helper;
	/**
	 * Counts the replacements savePlan has made. It only grows there, it stops further nested
	 * saves once it reaches maxSaveDepth, and only resetSaveDepth clears it.
	 */
	private int saveDepth = 0;
	private final int maxSaveDepth = 8;
	/**
	 * Projection shared by every read query. readPlan reads by position: 0 is _id (skipped), 1 is
	 * plan_id, and so on up to 14 for client_update_time. The five reservation columns at 15 to 19
	 * are fetched but never read.
	 */
	private final String[] columns = new String[]{
			Fld_Id, Fld_Plan_Id, Fld_Member_Id, Fld_Plan_Name, Fld_Update_Time, Fld_Days_Of_Plan, Fld_Image_Url, 
			Fld_Has_Coupon, Fld_Plan_Type, Fld_Plan_Detail, Fld_Update_Time_Utc, Fld_Copy_Count, Fld_Localking_Url, 
			Fld_Replace_Plan_Id, Fld_Client_Update_Time, Fld_Reservation_Item_a, Fld_Reservation_Item_b, Fld_Reservation_Item_c, 
			Fld_Reservation_Item_d, Fld_Reservation_Item_e
	};
	private final Context context2;
	
	private static final String Table_Name = "NaviKing3D_TripDat";
	private static final String DBFile_Name = "NaviKing3D_TripData.db";
	/**
	 * Schema version passed to the helper. Raising it makes onUpgrade drop and recreate the table,
	 * which erases all stored plans.
	 */
	private static final int Ver = 1;
	private static final String Fld_Id = "_id";
	private static final String Fld_Plan_Id = "plan_id";
	private static final String Fld_Member_Id = "member_id";
	private static final String Fld_Plan_Name = "plan_name";
	private static final String Fld_Update_Time = "update_time";
	private static final String Fld_Days_Of_Plan = "days_of_plan";
	private static final String Fld_Image_Url = "image_url";
	private static final String Fld_Has_Coupon = "has_coupon";
	private static final String Fld_Plan_Type = "plan_type";
	private static final String Fld_Plan_Detail = "plan_detail";
	private static final String Fld_Update_Time_Utc = "update_time_utc";
	private static final String Fld_Copy_Count = "copy_count";
	private static final String Fld_Localking_Url = "localking_url";
	private static final String Fld_Replace_Plan_Id = "replace_plan_id";
	private static final String Fld_Client_Update_Time = "client_update_time";
	private static final String Fld_Reservation_Item_a = "reservation_item_a";
	private static final String Fld_Reservation_Item_b = "reservation_item_b";
	private static final String Fld_Reservation_Item_c = "reservation_item_c";
	private static final String Fld_Reservation_Item_d = "reservation_item_d";
	private static final String Fld_Reservation_Item_e = "reservation_item_e";
	
	public TripDbAdapter(Context context) 
	{
		context2 = context;
		// The file name passed here is not used by TripDbHelper, which builds its own path from
		// the user data directory.
		helper = new TripDbHelper(context, DBFile_Name, null, Ver);
	}
	
	@Override
	public SQLiteOpenHelper getHelper()
	{
		return helper;
	}
	
	/**
	 * Starts a transaction on the open handle; pair each call with endTransaction. Any
	 * SQLException is printed and swallowed, so callers get no sign of failure. With a null handle
	 * the call does nothing.
	 */
	public void beginTransaction()
	{
		if(db != null)
		{
			try 
			{
				db.beginTransaction();
			}catch(SQLException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public void endTransaction()
	{
		if(db != null)
		{
			try 
			{
				// Success is marked unconditionally before ending, so all work since
				// beginTransaction is committed. This adapter has no rollback path.
				db.setTransactionSuccessful();
				db.endTransaction();
			}catch(SQLException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public void deletePlan(final String plan_id)
	{
		// Removes every row with this plan_id. String.valueOf turns a null id into the text "null"
		// rather than passing a null argument.
		db.delete(Table_Name, Fld_Plan_Id + "=?", new String[]{String.valueOf(plan_id)});
	}
	
	public Cursor queryRecentPlans()
	{
		// Returns rows newest first by _id, at most 200 of them. savePlan uses the row count and
		// the last row of this cursor to decide what to evict.
		return db.query(Table_Name, columns, null, null, null, 
				null, BaseColumns._ID + " DESC", String.valueOf(200));
	}
	
	//欄位索引依columns的順序
	public PlanMainData readPlan(Cursor cursor)
	{
		// Reads the row the cursor currently points at, so the caller must position the cursor
		// first. has_coupon becomes true only when the stored value is exactly 1.
		PlanMainData plan = new PlanMainData();
		plan.mPlanId = cursor.getString(1);
		plan.mMemberId = cursor.getString(2);
		plan.mPlanName = cursor.getString(3);
		plan.mUpdateTime = cursor.getString(4);
		plan.mDaysOfPlan = cursor.getInt(5);
		plan.mImageUrl = cursor.getString(6);
		plan.mIsCoupon = (cursor.getInt(7) == 1) ? true : false;
		plan.mPlanType = cursor.getInt(8);
		plan.mDetailInfo = cursor.getString(9);
		plan.mUpdateTimeUtc = cursor.getInt(10);
		plan.mCopyCount = cursor.getInt(11);
		plan.mLocalkingUrl = cursor.getString(12);
		plan.mReplacePlanid = cursor.getString(13);
		plan.mClientUpdateTime = cursor.getLong(14);
		return plan;
	}
	
	//列出member_id符合memberId或以prefix開頭的行程
	public Cursor queryPlansByMemberAndPrefix(final String memberId, final String prefix)
	{
		// DISTINCT query that matches the exact member id or any member id starting with prefix,
		// newest first. prefix is used as a LIKE pattern, so a % or _ inside it also acts as a
		// wildcard.
		return db.query(true, Table_Name, columns, Fld_Member_Id + "=? OR " 
				+ Fld_Member_Id + " LIKE ?", new String[]{String.valueOf(memberId), prefix + "%"}, null, 
				null, BaseColumns._ID + " DESC", null);
	}
	
	/**
	 * Returns the member's plans plus every row whose member_id begins with the fixed temporary
	 * prefix, newest first. The list holds PlanMainData objects.
	 */
	public ArrayList listPlansWithPrefix(final String memberId)
	{
		ArrayList plans = new ArrayList();
		Cursor c = queryPlansByMemberAndPrefix(memberId, "temp_crate_plan_id");
		if(c.moveToFirst())
		{
			// Reads exactly getCount rows, moving the cursor forward after each readPlan.
			int count = c.getCount();
			for(int i = 0; i < count; i++)
			{
				plans.add(readPlan(c));
				c.moveToNext();
			}
		}
		c.close();
		return plans;
	}
	
	public Cursor queryPlansByMember(String memberId)
	{
		return db.query(true, Table_Name, columns, Fld_Member_Id + "=?", 
				new String[]{String.valueOf(memberId)}, null, null,
				BaseColumns._ID + " DESC", null);
	}
	
	/**
	 * Same as listPlansWithPrefix without the prefix match. A null cursor yields an empty list.
	 */
	public ArrayList listPlansByMember(final String memberId)
	{
		final ArrayList plans = new ArrayList();
		final Cursor c = queryPlansByMember(memberId);
		if(c != null && c.moveToFirst())
		{
			final int count = c.getCount();
			for(int i = 0; i < count; i++)
			{
				plans.add(readPlan(c));
				c.moveToNext();
			}
		}
		if(c != null)
			c.close();
		
		return plans;
	}
	
	public Cursor queryAllPlansByMember(final String memberId)
	{
		// Has no ORDER BY, so row order is whatever SQLite returns, unlike queryPlansByMember.
		return db.query(true, Table_Name, columns, Fld_Member_Id + "=?", 
				new String[]{String.valueOf(memberId)}, null, null, null, null);
	}
	
	public ArrayList listAllPlansByMember(final String memberId)
	{
		final ArrayList plans = new ArrayList();
		final Cursor c = queryAllPlansByMember(memberId);
		if(c != null)
		{
			// The result of moveToFirst is not checked. With no rows, count is 0 and the loop
			// never calls readPlan.
			c.moveToFirst();
			final int count = c.getCount();
			for(int i = 0; i < count; i++)
			{
				plans.add(readPlan(c));
				c.moveToNext();
			}
			c.close();
		}
		
		return plans;
	}
	
	/**
	 * Returns the first row whose plan_id matches, or null when none does.
	 */
	public PlanMainData findPlanById(final String planId)
	{
		PlanMainData plan = null;
		final Cursor c = db.query(true, Table_Name, columns, 
				Fld_Plan_Id + "=?", new String[]{String.valueOf(planId)}, null, null, null, null);
		if(c != null && c.moveToFirst())
		{
			plan = readPlan(c);
		}
		c.close();
		return plan;
	}
	
	/**
	 * Finds a plan by the plan_id it had before replacePlanId renamed it. Returns null when none
	 * matches.
	 */
	public PlanMainData findPlanByReplaceId(final String replaceId)
	{
		PlanMainData plan = null;
		final Cursor c = db.query(true, Table_Name, columns, 
				Fld_Replace_Plan_Id + "=?", new String[]{String.valueOf(replaceId)}, null, null, null, null);
		if(c != null && c.moveToFirst())
		{
			plan = readPlan(c);
		}
		c.close();
		return plan;
	}
	
	//save plan to DB; a stored plan with the same plan_id is replaced
	public synchronized long savePlan(PlanMainData plan)
	{
		// Returns -1 when the plan, its id or the handle is missing. Otherwise it returns the row
		// id from insert, or -1 if an exception is caught.
		if(plan == null || plan.mPlanId == null || db == null)
			return -1;
		final String[] cols = new String[]{Fld_Id, Fld_Plan_Detail, Fld_Client_Update_Time};
		Cursor c = db.query(Table_Name, cols, Fld_Plan_Id + "=?",
				new String[]{plan.mPlanId}, null, null, null);
		long id = 0;
		try
		{
			//已存在相同planid之行程
			if(c.moveToFirst())
			{
				// The stored detail and client update time overwrite the incoming plan's values. A
				// replacement therefore keeps the saved detail and timestamp, while every other
				// field comes from the new plan.
				plan.mDetailInfo = c.getString(c.getColumnIndexOrThrow(Fld_Plan_Detail));
				plan.mClientUpdateTime = c.getLong(c.getColumnIndexOrThrow(Fld_Client_Update_Time));
				int oldId = c.getInt(c.getColumnIndexOrThrow(Fld_Id));
				// The old row must be deleted before the nested save. That save then finds no
				// match and takes the insert branch.
				deletePlanById(oldId);
				if(saveDepth < maxSaveDepth)
				{
					//刪除舊資料後再存進DB
					id = savePlan(plan);
				}
				saveDepth++;
			}
			else
			{
				final Cursor cursor = queryRecentPlans();
				// A full page means 200 rows are present. moveToLast lands on the smallest _id
				// among them, which is deleted to make room. Example: rows with _id 1 to 200 make
				// 1 the victim, leaving 199 rows before the insert.
				if(cursor.getCount() == 200)
				{
					try
					{
						if(cursor.moveToLast())
						{
							long lastId = cursor.getLong(cursor.getColumnIndexOrThrow(Fld_Id));
							deletePlanById(lastId);
						}
					}catch(Throwable e)
					{
						// Closes this cursor before rethrowing, because the close below is skipped
						// on this path. An Exception is then caught outside and turned into -1.
						cursor.close();
						throw e;
					}
				}
				cursor.close();
				ContentValues cv = new ContentValues();
				cv.put(Fld_Plan_Id, plan.mPlanId);
				cv.put(Fld_Member_Id, plan.mMemberId);
				cv.put(Fld_Plan_Name, plan.mPlanName);
				cv.put(Fld_Update_Time, plan.mUpdateTime);
				cv.put(Fld_Days_Of_Plan, plan.mDaysOfPlan);
				cv.put(Fld_Image_Url, plan.mImageUrl);
				cv.put(Fld_Has_Coupon, plan.mIsCoupon ? 1 : 0);
				cv.put(Fld_Plan_Type, plan.mPlanType);
				cv.put(Fld_Plan_Detail, plan.mDetailInfo);
				cv.put(Fld_Update_Time_Utc, plan.mUpdateTimeUtc);
				cv.put(Fld_Copy_Count, plan.mCopyCount);
				cv.put(Fld_Localking_Url, plan.mLocalkingUrl);
				cv.put(Fld_Replace_Plan_Id, plan.mReplacePlanid);
				// A zero client time means none was set. The current time in milliseconds is
				// stored in the row and also written back to the plan.
				if(plan.mClientUpdateTime == 0)
					plan.mClientUpdateTime = System.currentTimeMillis();
				cv.put(Fld_Client_Update_Time, plan.mClientUpdateTime);
				// insert returns the new row id, or -1 if SQLite rejects the row.
				id = db.insert(Table_Name, null, cv);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
			return -1;
		}finally
		{
			// The lookup cursor is closed on every path, including the return inside the catch.
			c.close();
		}
		return id;
	}
	
	public void deleteAllPlans()
	{
		db.delete(Table_Name, null, null);
		// Deleting the sqlite_sequence entry resets the AUTOINCREMENT counter, so the next
		// inserted row gets _id 1 again.
		db.execSQL("delete from sqlite_sequence where name = '" + Table_Name + "'");
	}
	
	public boolean deletePlanById(final long rowId)
	{
		// Returns true when at least one row was removed. rowId is a long, so joining it into the
		// clause yields a plain number.
		return (db.delete(Table_Name, BaseColumns._ID + "=" + rowId, null) > 0);
	}
	
	public void resetSaveDepth()
	{
		saveDepth = 0;
	}
	
	/**
	 * Renames every row with oldPlanId to newPlanId and sets the member and update_time_utc.
	 * Returns the number of rows changed: 0 when none matched or the handle is null.
	 */
	public synchronized int replacePlanId(final String oldPlanId, final String newPlanId, 
			final String memberId, int updateTimeUtc)
	{
		int affectedRow = 0;
		if(db != null)
		{
			ContentValues cv = new ContentValues();
			cv.put(Fld_Plan_Id, newPlanId);
			cv.put(Fld_Member_Id, memberId);
			cv.put(Fld_Update_Time_Utc, updateTimeUtc);
			//	更改前的planid存為replace_plan_id
			cv.put(Fld_Replace_Plan_Id, oldPlanId);
			affectedRow = db.update(Table_Name, cv, Fld_Plan_Id + "=?", new String[]{String.valueOf(oldPlanId)});
		}
		return affectedRow;
	}
	
	//update plan's detail info
	public int updatePlanDetail(final String planId, final String detail, int updateTimeUtc, boolean flag)
	{
		int affectedRow = 0;
		if(db != null)
		{
			ContentValues cv = new ContentValues();
			cv.put(Fld_Plan_Detail, detail);
			// update_time_utc and client_update_time are refreshed only when flag is set;
			// otherwise only the detail changes.
			if(flag)
			{
				cv.put(Fld_Update_Time_Utc, updateTimeUtc);
				//以local端的時間更新client_update_time
				cv.put(Fld_Client_Update_Time, System.currentTimeMillis());
			}
			affectedRow = db.update(Table_Name, cv, Fld_Plan_Id + "=?", new String[]{String.valueOf(planId)});
		}
		return affectedRow;
	}
	
	//update plan's name
	public int updatePlanName(final String planId, final String name, final boolean needUpdate)
	{
		int affectedRow = 0;
		if(db != null)
		{
			ContentValues cv = new ContentValues();
			cv.put(Fld_Plan_Name, name);
			if(needUpdate)
			{
				//update utc time too
				long updateUtc = System.currentTimeMillis()/1000;
				DebugLog.logIfEnabled("TripListDBAdapter", "utc time(s):" + updateUtc);
				cv.put(Fld_Update_Time_Utc, updateUtc);
			}
			affectedRow = db.update(Table_Name, cv, Fld_Plan_Id + "=?", new String[]{String.valueOf(planId)});
		}
		return affectedRow;
	}
	
	private static class TripDbHelper extends SQLiteOpenHelper
	{	
		public TripDbHelper(final Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version)
		{
			// The name argument is not used. The database file sits at the user data path joined
			// with DBFile_Name.
			super(context, MapPathManager.getUserDataPath(context) + DBFile_Name, factory, version);
		}

		@Override
		public void onCreate(final SQLiteDatabase db)
		{
			// Column order here matches the columns array and the positions readPlan relies on.
			db.execSQL("CREATE TABLE " + Table_Name + " ("
					+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ Fld_Plan_Id + " TEXT,"
					+ Fld_Member_Id + " TEXT,"
					+ Fld_Plan_Name + " TEXT,"
					+ Fld_Update_Time + " TEXT,"
					+ Fld_Days_Of_Plan + " INTEGER,"
					+ Fld_Image_Url + " TEXT,"
					+ Fld_Has_Coupon + " INTEGER,"
					+ Fld_Plan_Type + " INTEGER,"
					+ Fld_Plan_Detail + " TEXT,"
					+ Fld_Update_Time_Utc + " INTEGER,"
					+ Fld_Copy_Count + " INTEGER,"
					+ Fld_Localking_Url + " TEXT,"
					+ Fld_Replace_Plan_Id + " TEXT,"
					+ Fld_Client_Update_Time + " DECIMAL,"
					+ Fld_Reservation_Item_a + " TEXT,"
					+ Fld_Reservation_Item_b + " TEXT,"
					+ Fld_Reservation_Item_c + " DECIMAL,"
					+ Fld_Reservation_Item_d + " DECIMAL,"
					+ Fld_Reservation_Item_e + " REAL"
					+ ");"
			);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			Log.w("TripListDBOpenHelper", "Upgrading from version " + oldVersion
					+ " to " + newVersion + ", which will destroy all old data");
			// Every upgrade drops the table, losing all stored plans, and then recreates it empty.
			db.execSQL("DROP TABLE IF EXISTS " + Table_Name);
			onCreate(db);
		}
	}
}
