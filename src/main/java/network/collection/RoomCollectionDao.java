/*
 * Stores and reads network-measurement records and location fixes in a Room database, using fixed
 * SQL bound through Room's adapter classes. The constructor builds reusable adapters and one
 * shared DELETE statement, all tied to the same RoomDatabase. Each public write runs one of them
 * inside its own transaction, and each read opens a cursor over a pooled query. getAll must read
 * back the same column names that the CollectionNetworkInfo insert query writes. Every public
 * method first asserts that no suspending transaction is open.
 */
package network.collection;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tortafen.sdk.networkInfoCollection.room.CollectionDao;
import com.tortafen.sdk.networkInfoCollection.table.CollectionNetworkInfo;
import com.tortafen.sdk.networkInfoCollection.table.HideCellLteSignalStrength;
import com.tortafen.sdk.networkInfoCollection.table.LocationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RoomCollectionDao implements CollectionDao {

    /**
     * Database that every adapter and statement below is bound to; it also supplies the
     * transaction calls that each write wraps around its adapter.
     */
    private final RoomDatabase database;

    /**
     * Writes one CollectionNetworkInfo row; a row that conflicts on a unique key is replaced
     * rather than rejected.
     */
    private final EntityInsertionAdapter<CollectionNetworkInfo> insertionAdapter;

    /**
     * Writes one LocationInfo row with the same replace-on-conflict rule.
     */
    private final EntityInsertionAdapter<LocationInfo> locationInsertionAdapter;

    /**
     * Rewrites the LocationInfo row whose id equals the given value's id.
     */
    private final EntityDeletionOrUpdateAdapter<LocationInfo> locationUpdateAdapter;

    /**
     * Pooled statement that empties CollectionNetworkInfo; it is acquired and released around each
     * deleteAll call.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    public RoomCollectionDao(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<CollectionNetworkInfo>(database) {
            @Override
            public String createQuery() {
                // The placeholder order is the binding contract: position n in bindNetworkInfo
                // fills the n-th listed column, so adding or moving a column means changing the
                // query and the binder together.
                return "INSERT OR REPLACE INTO `CollectionNetworkInfo` (`mmc`,`operator_name`,`network_type`,`cell_id`,`lac`,`connected_type`,`deviceId`,`id`,`upload_speed`,`download_speed`,`success_rate`,`latency`,`lat`,`lon`,`accuracy`,`current_time_millis`,`date`,`lteSignalStrength`,`lteEsrp`,`lteRsrq`,`lteRssnr`,`lteCqi`,`lteTimingAdvance`,`bearing`,`mSignalStrength`,`mRsrp`,`mRsrq`,`mRssnr`,`mCqi`,`timingAdvance`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                                  CollectionNetworkInfo value) {
                bindNetworkInfo(stmt, value);
            }

            protected void bindNetworkInfo(SupportSQLiteStatement stmt,
                                  CollectionNetworkInfo value) {
                // Nullable String and boxed getters are bound as SQL NULL when absent, while
                // primitive getters (positions 3, 6, 16 and 18–24) are always bound as numbers.
                if (value.getMmc() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getMmc());
                }
                if (value.getOperatorName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getOperatorName());
                }
                stmt.bindLong(3, value.getNetworkType());
                if (value.getConnectedCellId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getConnectedCellId());
                }
                if (value.getConnectedLac() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getConnectedLac());
                }
                stmt.bindLong(6, value.getConnectedType());
                if (value.getDeviceId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getDeviceId());
                }
                if (value.getId() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.getId());
                }
                // Speeds are bound as integers, and successRate and latency (11, 12) go in as
                // doubles, matching the Integer and Float types that getAll reads them back as.
                if (value.getUploadSpeed() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.getUploadSpeed());
                }
                if (value.getDownloadSpeed() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, value.getDownloadSpeed());
                }
                if (value.getSuccessRate() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindDouble(11, value.getSuccessRate());
                }
                if (value.getLatency() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindDouble(12, value.getLatency());
                }
                if (value.getLat() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindDouble(13, value.getLat());
                }
                if (value.getLon() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindDouble(14, value.getLon());
                }
                if (value.getAccuracy() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindDouble(15, value.getAccuracy());
                }
                stmt.bindLong(16, value.getCurrentTimeMillis());
                if (value.getDate() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getDate());
                }
                stmt.bindLong(18, value.getLteSignalStrength());
                stmt.bindLong(19, value.getLteEsrp());
                stmt.bindLong(20, value.getLteRsrq());
                stmt.bindLong(21, value.getLteRssnr());
                stmt.bindLong(22, value.getLteCqi());
                stmt.bindLong(23, value.getLteTimingAdvance());
                stmt.bindDouble(24, value.getBearing());
                // The six embedded signal fields share one nullable object: when it is absent,
                // columns 25–30 all become NULL, and getAll treats that all-NULL group as a
                // missing object.
                final HideCellLteSignalStrength hideCellLteSignalStrength = value.getHideCellLteSignalStrength();
                if (hideCellLteSignalStrength != null) {
                    stmt.bindLong(25, hideCellLteSignalStrength.getSignalStrength());
                    stmt.bindLong(26, hideCellLteSignalStrength.getRsrp());
                    stmt.bindLong(27, hideCellLteSignalStrength.getRsrq());
                    stmt.bindLong(28, hideCellLteSignalStrength.getRssnr());
                    stmt.bindLong(29, hideCellLteSignalStrength.getCqi());
                    stmt.bindLong(30, hideCellLteSignalStrength.getTimingAdvance());
                } else {
                    stmt.bindNull(25);
                    stmt.bindNull(26);
                    stmt.bindNull(27);
                    stmt.bindNull(28);
                    stmt.bindNull(29);
                    stmt.bindNull(30);
                }
            }
        };
        this.locationInsertionAdapter = new EntityInsertionAdapter<LocationInfo>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `LocationInfo` (`id`,`lat`,`lon`,`accuracy`,`speed`,`bearing`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                                  LocationInfo value) {
                bindLocationInfo(stmt, value);
            }

            protected void bindLocationInfo(SupportSQLiteStatement stmt,
                                  LocationInfo value) {
                // LocationInfo exposes plain fields that are bound with no null checks, so every
                // column, including id, is written as a concrete number.
                stmt.bindLong(1, value.id);
                stmt.bindDouble(2, value.lat);
                stmt.bindDouble(3, value.lon);
                stmt.bindDouble(4, value.accuracy);
                stmt.bindDouble(5, value.speed);
                stmt.bindDouble(6, value.bearing);
            }
        };
        this.locationUpdateAdapter = new EntityDeletionOrUpdateAdapter<LocationInfo>(database) {
            @Override
            public String createQuery() {
                // The id appears twice, once in SET and once in WHERE; binding the same value at
                // positions 1 and 7 keeps the key while the other five columns are overwritten,
                // and an id with no stored row changes nothing and inserts nothing.
                return "UPDATE OR REPLACE `LocationInfo` SET `id` = ?,`lat` = ?,`lon` = ?,`accuracy` = ?,`speed` = ?,`bearing` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                                  LocationInfo value) {
                bindLocationUpdate(stmt, value);
            }

            protected void bindLocationUpdate(SupportSQLiteStatement stmt,
                                  LocationInfo value) {
                stmt.bindLong(1, value.id);
                stmt.bindDouble(2, value.lat);
                stmt.bindDouble(3, value.lon);
                stmt.bindDouble(4, value.accuracy);
                stmt.bindDouble(5, value.speed);
                stmt.bindDouble(6, value.bearing);
                stmt.bindLong(7, value.id);
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes only CollectionNetworkInfo rows; LocationInfo is left as it is.
                final String query = "DELETE FROM CollectionNetworkInfo";
                return query;
            }
        };
    }

    /**
     * Returns the shared immutable empty list, so callers cannot add to it.
     */
    public static List<Class<?>> createEmptyList() {
        return Collections.emptyList();
    }

    @Override
    public void insert(CollectionNetworkInfo info) {
        // Writes follow a fixed order: assert, begin, run, mark successful, end. If the adapter
        // throws, setTransactionSuccessful is skipped and endTransaction in the finally block
        // rolls the insert back.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(info);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int count() {
        // Counts rows of LocationInfo, not CollectionNetworkInfo; the pooled query takes no bind
        // arguments, hence the 0.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM LocationInfo", 0);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database,statement,false,null);
        try {
            final int _result;
            // COUNT(*) returns exactly one row, so the 0 fallback only covers a cursor that yields
            // no row.
            if (cursor.moveToFirst()) {
                _result = cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // The cursor is closed before the query object goes back to Room's pool, and both
            // steps run even when reading throws.
            cursor.close();
            statement.release();
        }
    }

    @Override
    public void insertLocation(LocationInfo info) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // A conflict on a unique key replaces the stored location instead of failing the
            // transaction.
            locationInsertionAdapter.insert(info);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updateLocation(LocationInfo info) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle runs the UPDATE for this one value; the changed-row count it returns is
            // discarded here.
            locationUpdateAdapter.handle(info);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction begins and released in the finally
        // block after it ends, so the shared statement is returned even when the delete fails.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public List<CollectionNetworkInfo> getAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CollectionNetworkInfo", 0);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database,_statement,false,null);
        List<CollectionNetworkInfo> value = null;
        try {
            // Column positions are looked up by name once, before the loop; a renamed or missing
            // column makes getColumnIndexOrThrow throw before any row is read.
            final int mmcIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mmc");
            final int operatorNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "operator_name");
            final int networkTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "network_type");
            final int cellIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cell_id");
            final int lacIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lac");
            final int connectedTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "connected_type");
            final int deviceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
            final int resultIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int uploadSpeedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "upload_speed");
            final int downloadSpeedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "download_speed");
            final int successRateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "success_rate");
            final int latencyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latency");
            final int latIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lat");
            final int lonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lon");
            final int accuracyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accuracy");
            final int currentTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "current_time_millis");
            final int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            final int _cursorIndexOflteSignal = CursorUtil.getColumnIndexOrThrow(cursor, "lteSignalStrength");
            final int _cursorIndexOfEsrp = CursorUtil.getColumnIndexOrThrow(cursor, "lteEsrp");
            final int _cursorIndexOfRsrq = CursorUtil.getColumnIndexOrThrow(cursor, "lteRsrq");
            final int _cursorIndexOfRssnr = CursorUtil.getColumnIndexOrThrow(cursor, "lteRssnr");
            final int _cursorIndexOfCqi = CursorUtil.getColumnIndexOrThrow(cursor, "lteCqi");
            final int _cursorIndexOfTiming = CursorUtil.getColumnIndexOrThrow(cursor, "lteTimingAdvance");
            final int _cursorIndexOfBearing = CursorUtil.getColumnIndexOrThrow(cursor, "bearing");
            final int _cursorIndexOf1 = CursorUtil.getColumnIndexOrThrow(cursor, "mSignalStrength");
            final int _cursorIndexOfRsrp = CursorUtil.getColumnIndexOrThrow(cursor, "mRsrp");
            final int _cursorIndexOfRsrq1 = CursorUtil.getColumnIndexOrThrow(cursor, "mRsrq");
            final int _cursorIndexOfRssnr1 = CursorUtil.getColumnIndexOrThrow(cursor, "mRssnr");
            final int _cursorIndexOfCqi1 = CursorUtil.getColumnIndexOrThrow(cursor, "mCqi");
            final int _cursorIndexOfTiming1 = CursorUtil.getColumnIndexOrThrow(cursor, "timingAdvance");
            // Capacity is sized to the row count, and value is assigned before the loop, so an
            // empty table yields an empty list rather than null.
            value = new ArrayList<CollectionNetworkInfo>(cursor.getCount());
            CollectionNetworkInfo _item;
            while (cursor.moveToNext()) {
                final HideCellLteSignalStrength hideCellLteSignalStrength;
                // The embedded signal object is built when at least one of its six columns is
                // non-NULL. For example, a row with only mRsrp set still yields an object, with
                // the other five read through getInt. Only a row where all six are NULL gets a
                // null object, which mirrors how bindNetworkInfo writes an absent object.
                if (!cursor.isNull(_cursorIndexOf1) || !cursor.isNull(_cursorIndexOfRsrp) || !cursor.isNull(_cursorIndexOfRsrq1) || !cursor.isNull(_cursorIndexOfRssnr1) || !cursor.isNull(_cursorIndexOfCqi1) || !cursor.isNull(_cursorIndexOfTiming1)) {
                    final int _tmpMSignalStrength;
                    _tmpMSignalStrength = cursor.getInt(_cursorIndexOf1);
                    final int _tmpMRsrp;
                    _tmpMRsrp = cursor.getInt(_cursorIndexOfRsrp);
                    final int _tmpMRsrq;
                    _tmpMRsrq = cursor.getInt(_cursorIndexOfRsrq1);
                    final int _tmpMRssnr;
                    _tmpMRssnr = cursor.getInt(_cursorIndexOfRssnr1);
                    final int _tmpMCqi;
                    _tmpMCqi = cursor.getInt(_cursorIndexOfCqi1);
                    final int _tmpTimingAdvance;
                    _tmpTimingAdvance = cursor.getInt(_cursorIndexOfTiming1);
                    hideCellLteSignalStrength = new HideCellLteSignalStrength(_tmpMSignalStrength,_tmpMRsrp,_tmpMRsrq,_tmpMRssnr,_tmpMCqi,_tmpTimingAdvance);
                } else {
                    hideCellLteSignalStrength = null;
                }
                _item = new CollectionNetworkInfo();
                final String mmc;
                // String and boxed columns map SQL NULL back to null, so values written with
                // bindNull come back as null rather than as defaults.
                if (cursor.isNull(mmcIndex)) {
                    mmc = null;
                } else {
                    mmc = cursor.getString(mmcIndex);
                }
                _item.setMmc(mmc);
                final String operatorName;
                if (cursor.isNull(operatorNameIndex)) {
                    operatorName = null;
                } else {
                    operatorName = cursor.getString(operatorNameIndex);
                }
                _item.setOperatorName(operatorName);
                final int networkType;
                // Primitive columns such as networkType are read directly, with no NULL check.
                networkType = cursor.getInt(networkTypeIndex);
                _item.setNetworkType(networkType);
                final String connectedCellId;
                if (cursor.isNull(cellIdIndex)) {
                    connectedCellId = null;
                } else {
                    connectedCellId = cursor.getString(cellIdIndex);
                }
                _item.setConnectedCellId(connectedCellId);
                final String connectedLac;
                if (cursor.isNull(lacIndex)) {
                    connectedLac = null;
                } else {
                    connectedLac = cursor.getString(lacIndex);
                }
                _item.setConnectedLac(connectedLac);
                final int connectedType;
                connectedType = cursor.getInt(connectedTypeIndex);
                _item.setConnectedType(connectedType);
                final String deviceId;
                if (cursor.isNull(deviceIdIndex)) {
                    deviceId = null;
                } else {
                    deviceId = cursor.getString(deviceIdIndex);
                }
                _item.setDeviceId(deviceId);
                final Integer id;
                if (cursor.isNull(resultIndex)) {
                    id = null;
                } else {
                    id = cursor.getInt(resultIndex);
                }
                _item.setId(id);
                final Integer uploadSpeed;
                if (cursor.isNull(uploadSpeedIndex)) {
                    uploadSpeed = null;
                } else {
                    uploadSpeed = cursor.getInt(uploadSpeedIndex);
                }
                _item.setUploadSpeed(uploadSpeed);
                final Integer downloadSpeed;
                if (cursor.isNull(downloadSpeedIndex)) {
                    downloadSpeed = null;
                } else {
                    downloadSpeed = cursor.getInt(downloadSpeedIndex);
                }
                _item.setDownloadSpeed(downloadSpeed);
                // successRate, latency and accuracy were bound as doubles but are read with
                // getFloat, so they return at float precision; lat and lon keep double precision.
                final Float successRate;
                if (cursor.isNull(successRateIndex)) {
                    successRate = null;
                } else {
                    successRate = cursor.getFloat(successRateIndex);
                }
                _item.setSuccessRate(successRate);
                final Float latency;
                if (cursor.isNull(latencyIndex)) {
                    latency = null;
                } else {
                    latency = cursor.getFloat(latencyIndex);
                }
                _item.setLatency(latency);
                final Double lat;
                if (cursor.isNull(latIndex)) {
                    lat = null;
                } else {
                    lat = cursor.getDouble(latIndex);
                }
                _item.setLat(lat);
                final Double lon;
                if (cursor.isNull(lonIndex)) {
                    lon = null;
                } else {
                    lon = cursor.getDouble(lonIndex);
                }
                _item.setLon(lon);
                final Float accuracy;
                if (cursor.isNull(accuracyIndex)) {
                    accuracy = null;
                } else {
                    accuracy = cursor.getFloat(accuracyIndex);
                }
                _item.setAccuracy(accuracy);
                final long currentTimeMillis;
                // The timestamp is read as a long, matching the bindLong at position 16.
                currentTimeMillis = cursor.getLong(currentTimeIndex);
                _item.setCurrentTimeMillis(currentTimeMillis);
                final String date;
                if (cursor.isNull(dateIndex)) {
                    date = null;
                } else {
                    date = cursor.getString(dateIndex);
                }
                _item.setDate(date);
                final int lteSignalStrength;
                lteSignalStrength = cursor.getInt(_cursorIndexOflteSignal);
                _item.setLteSignalStrength(lteSignalStrength);
                final int lteEsrp;
                lteEsrp = cursor.getInt(_cursorIndexOfEsrp);
                _item.setLteEsrp(lteEsrp);
                final int lteRsrq;
                lteRsrq = cursor.getInt(_cursorIndexOfRsrq);
                _item.setLteRsrq(lteRsrq);
                final int lteRssnr;
                lteRssnr = cursor.getInt(_cursorIndexOfRssnr);
                _item.setLteRssnr(lteRssnr);
                final int lteCqi;
                lteCqi = cursor.getInt(_cursorIndexOfCqi);
                _item.setLteCqi(lteCqi);
                final int lteTimingAdvance;
                lteTimingAdvance = cursor.getInt(_cursorIndexOfTiming);
                _item.setLteTimingAdvance(lteTimingAdvance);
                final float bearing;
                bearing = cursor.getFloat(_cursorIndexOfBearing);
                _item.setBearing(bearing);
                // The signal object decided at the top of the loop is attached last, after all
                // flat columns are set.
                _item.setHideCellLteSignalStrength(hideCellLteSignalStrength);
                value.add(_item);
            }

        } finally {
                cursor.close();
                _statement.release();
        }
        return value;
    }

    @Override
    public List<LocationInfo> getLocation() {
            // Reads every LocationInfo row in the order SQLite returns them, with no filter.
            final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM LocationInfo", 0);
            database.assertNotSuspendingTransaction();
            final Cursor cursor = DBUtil.query(database,_statement,false,null);
            List<LocationInfo> value = null;
            try {
                final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                final int latIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lat");
                final int lonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lon");
                final int accuracyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accuracy");
                final int speedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "speed");
                final int bearingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bearing");
                value = new ArrayList<LocationInfo>(cursor.getCount());
                LocationInfo _item;
                while (cursor.moveToNext()) {
                    // Every column is read as a primitive with no NULL check, matching the
                    // unchecked binding in both location adapters.
                    _item = new LocationInfo();
                    final int idIndex1;
                    idIndex1 = cursor.getInt(idIndex);
                    _item.id = idIndex1;
                    _item.lat = cursor.getDouble(latIndex);
                    _item.lon = cursor.getDouble(lonIndex);
                    _item.accuracy = cursor.getFloat(accuracyIndex);
                    _item.speed = cursor.getFloat(speedIndex);
                    _item.bearing = cursor.getFloat(bearingIndex);
                    value.add(_item);
                }
            } finally {
                // Cleanup matches the other reads: the cursor is closed first, then the pooled
                // query is released, even if mapping throws.
                cursor.close();
                _statement.release();
            }
            return value;
    }
}
