/*
 * Implements AppDatabase on Room's runtime. It creates, validates, clears and drops the
 * CollectionNetworkInfo and LocationInfo tables, and lazily hands out one RoomCollectionDao.
 * createOpenHelper wraps a RoomOpenHelper delegate for schema version 2, whose callbacks Room
 * invokes when the file is created, opened or migrated. onValidateSchema compares the live tables
 * column by column with the expected layout. The table names in createInvalidationTracker,
 * clearAllTables, dropAllTables and the CREATE statements must all match, and the expected columns
 * must agree with what the migration in AppDatabase produces.
 */
package com.tortafen.sdk.networkInfoCollection.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import network.collection.RoomCollectionDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    // Volatile, so that the unlocked read in collectionDao() sees a DAO that another thread
    // published under the lock.
    private volatile CollectionDao collectionDao;

    @Override
    public void clearAllTables() {
        // Room skips this check when main-thread queries are allowed, which AppDatabase's builder
        // enables; otherwise a call from the main thread throws.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both DELETEs run in one transaction, so either both tables are emptied or, on
            // failure, neither is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `CollectionNetworkInfo`");
            _db.execSQL("DELETE FROM `LocationInfo`");
            super.setTransactionSuccessful();
        } finally {
            // Once the transaction ends, the WAL checkpoint copies the write-ahead log into the
            // main file and VACUUM reclaims the freed pages. VACUUM is skipped while an outer
            // transaction is still open, because SQLite cannot vacuum inside one.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Neither table has shadow tables or views, so both maps are empty. Only the two table
        // names are tracked for change notifications.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CollectionNetworkInfo","LocationInfo");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's version 2 must equal the @Database version. RoomOpenHelper compares the
        // identity hash stored in the file with the two strings passed after the delegate.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every column is NOT NULL except id and upload_speed through accuracy.
                // onValidateSchema expects exactly these types and this nullability.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `CollectionNetworkInfo` (`mmc` TEXT NOT NULL, `operator_name` TEXT NOT NULL, `network_type` INTEGER NOT NULL, `cell_id` TEXT NOT NULL, `lac` TEXT NOT NULL, `connected_type` INTEGER NOT NULL, `deviceId` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `upload_speed` INTEGER, `download_speed` INTEGER, `success_rate` REAL, `latency` REAL, `lat` REAL, `lon` REAL, `accuracy` REAL, `current_time_millis` INTEGER NOT NULL, `date` TEXT NOT NULL, `lteSignalStrength` INTEGER NOT NULL, `lteEsrp` INTEGER NOT NULL, `lteRsrq` INTEGER NOT NULL, `lteRssnr` INTEGER NOT NULL, `lteCqi` INTEGER NOT NULL, `lteTimingAdvance` INTEGER NOT NULL, `bearing` REAL NOT NULL, `mSignalStrength` INTEGER NOT NULL, `mRsrp` INTEGER NOT NULL, `mRsrq` INTEGER NOT NULL, `mRssnr` INTEGER NOT NULL, `mCqi` INTEGER NOT NULL, `timingAdvance` INTEGER NOT NULL)");
                // id is a NOT NULL primary key without AUTOINCREMENT, so each row's key is
                // whatever id is bound when the row is written.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `LocationInfo` (`id` INTEGER NOT NULL, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `accuracy` REAL NOT NULL, `speed` REAL NOT NULL, `bearing` REAL NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row at id 42 that holds the schema identity
                // hash; later opens compare against it.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '78a1828c4185e7418b8d598f655d0dd5')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Reached when a destructive fallback applies. Both tables are dropped before the
                // callbacks run, so onDestructiveMigration observers see the emptied database.
                _db.execSQL("DROP TABLE IF EXISTS `CollectionNetworkInfo`");
                _db.execSQL("DROP TABLE IF EXISTS `LocationInfo`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // Runs after the tables and identity row exist in a new file, letting registered
                // callbacks seed or inspect it.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase must be set before the invalidation tracker is initialised and before
                // the user callbacks run, since both may work through this database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Called before migrations run, to drop any FTS sync triggers from the file.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Builds the expected column map for each table and compares it with
                // TableInfo.read from the file. The first mismatch returns false with an
                // Expected/Found message, which makes Room reject the open.
                final HashMap<String, TableInfo.Column> _columnsCollectionNetworkInfo = new HashMap<String, TableInfo.Column>(30);
                _columnsCollectionNetworkInfo.put("mmc", new TableInfo.Column("mmc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCollectionNetworkInfo.put("operator_name", new TableInfo.Column("operator_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCollectionNetworkInfo.put("network_type", new TableInfo.Column("network_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCollectionNetworkInfo.put("cell_id", new TableInfo.Column("cell_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCollectionNetworkInfo.put("lac", new TableInfo.Column("lac", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCollectionNetworkInfo.put("connected_type", new TableInfo.Column("connected_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCollectionNetworkInfo.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The boolean is notNull and the int is the primary-key position. Here id is
                // nullable and key column 1, which matches INTEGER PRIMARY KEY AUTOINCREMENT.
                _columnsCollectionNetworkInfo.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCollectionNetworkInfo.put("upload_speed", new TableInfo.Column("upload_speed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCollectionNetworkInfo.put("download_speed", new TableInfo.Column("download_speed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCollectionNetworkInfo.put("success_rate", new TableInfo.Column("success_rate", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCollectionNetworkInfo.put("latency", new TableInfo.Column("latency", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCollectionNetworkInfo.put("lat", new TableInfo.Column("lat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCollectionNetworkInfo.put("lon", new TableInfo.Column("lon", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCollectionNetworkInfo.put("accuracy", new TableInfo.Column("accuracy", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCollectionNetworkInfo.put("current_time_millis", new TableInfo.Column("current_time_millis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCollectionNetworkInfo.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCollectionNetworkInfo.put("lteSignalStrength", new TableInfo.Column("lteSignalStrength", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCollectionNetworkInfo.put("lteEsrp", new TableInfo.Column("lteEsrp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCollectionNetworkInfo.put("lteRsrq", new TableInfo.Column("lteRsrq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCollectionNetworkInfo.put("lteRssnr", new TableInfo.Column("lteRssnr", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCollectionNetworkInfo.put("lteCqi", new TableInfo.Column("lteCqi", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCollectionNetworkInfo.put("lteTimingAdvance", new TableInfo.Column("lteTimingAdvance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // bearing is NOT NULL here, so a version 1 file passes validation only after the
                // migration in AppDatabase adds the column.
                _columnsCollectionNetworkInfo.put("bearing", new TableInfo.Column("bearing", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCollectionNetworkInfo.put("mSignalStrength", new TableInfo.Column("mSignalStrength", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCollectionNetworkInfo.put("mRsrp", new TableInfo.Column("mRsrp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCollectionNetworkInfo.put("mRsrq", new TableInfo.Column("mRsrq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCollectionNetworkInfo.put("mRssnr", new TableInfo.Column("mRssnr", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCollectionNetworkInfo.put("mCqi", new TableInfo.Column("mCqi", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCollectionNetworkInfo.put("timingAdvance", new TableInfo.Column("timingAdvance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCollectionNetworkInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCollectionNetworkInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCollectionNetworkInfo = new TableInfo("CollectionNetworkInfo", _columnsCollectionNetworkInfo, _foreignKeysCollectionNetworkInfo, _indicesCollectionNetworkInfo);
                final TableInfo _existingCollectionNetworkInfo = TableInfo.read(_db, "CollectionNetworkInfo");
                if (!_infoCollectionNetworkInfo.equals(_existingCollectionNetworkInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "CollectionNetworkInfo(com.tortafen.sdk.networkInfoCollection.table.CollectionNetworkInfo).\n"
                            + " Expected:\n" + _infoCollectionNetworkInfo + "\n"
                            + " Found:\n" + _existingCollectionNetworkInfo);
                }
                final HashMap<String, TableInfo.Column> _columnsLocationInfo = new HashMap<String, TableInfo.Column>(6);
                // Unlike the id of the other table, LocationInfo.id is NOT NULL; it is at
                // primary-key position 1.
                _columnsLocationInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocationInfo.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocationInfo.put("lon", new TableInfo.Column("lon", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocationInfo.put("accuracy", new TableInfo.Column("accuracy", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocationInfo.put("speed", new TableInfo.Column("speed", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocationInfo.put("bearing", new TableInfo.Column("bearing", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLocationInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLocationInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLocationInfo = new TableInfo("LocationInfo", _columnsLocationInfo, _foreignKeysLocationInfo, _indicesLocationInfo);
                final TableInfo _existingLocationInfo = TableInfo.read(_db, "LocationInfo");
                if (!_infoLocationInfo.equals(_existingLocationInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "LocationInfo(com.tortafen.sdk.networkInfoCollection.table.LocationInfo).\n"
                            + " Expected:\n" + _infoLocationInfo + "\n"
                            + " Found:\n" + _existingLocationInfo);
                }
                // Both tables matched, so the open proceeds.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }
        }, "78a1828c4185e7418b8d598f655d0dd5", "afd468fd4060aac811bc396a783e3da6");
        // Combines the database file name from the builder with the RoomOpenHelper callback. The
        // configured factory then builds the helper that opens the SQLite file.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public CollectionDao collectionDao() {
        // Double-checked locking. The unlocked read avoids the monitor once the DAO exists, and
        // the second check under the lock stops two racing callers from building two
        // RoomCollectionDao objects.
        if (collectionDao != null) {
            return collectionDao;
        } else {
            synchronized(this) {
                if(collectionDao == null) {
                    collectionDao = new RoomCollectionDao(this);
                }
                return collectionDao;
            }
        }
    }

    @Override
    public List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {

        // No auto-migrations are declared, so Room relies only on the migrations and the
        // destructive fallback set in the builder.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty because no auto-migration needs a spec.
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // Registers CollectionDao against the list returned by RoomCollectionDao.createEmptyList.
        // Room uses this map to check that the required type converters were supplied.
        _typeConvertersMap.put(CollectionDao.class, RoomCollectionDao.createEmptyList());
        return _typeConvertersMap;
    }
}
