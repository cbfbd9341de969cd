/*
 * Keeps one process-wide Room database at schema version 2, holding the CollectionNetworkInfo and
 * LocationInfo tables. getInstance builds it lazily under a lock and registers a migration from
 * version 1 that adds the bearing column; callers then reach the DAO through getCollectionDao.
 */
package com.tortafen.sdk.networkInfoCollection.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.tortafen.sdk.networkInfoCollection.table.CollectionNetworkInfo;
import com.tortafen.sdk.networkInfoCollection.table.LocationInfo;

@Database(entities = {CollectionNetworkInfo.class, LocationInfo.class}, version = 2)
public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase instance;
    private static final Object lock = new Object();
    public abstract CollectionDao collectionDao();

    public static AppDatabase getInstance(Context context) {

        synchronized (lock) {
            if (instance == null) {
                // The application context keeps the cached instance from holding the caller's
                // context. fallbackToDestructiveMigration lets Room drop and recreate the tables
                // when no migration path matches the stored version.
                instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "collection.db")
                        .allowMainThreadQueries()
                        .addMigrations(createMigration(context))
                        .fallbackToDestructiveMigration()
                        .build();
            }
            return instance;
        }
    }

    // Version 1 to 2: adds the bearing column to both tables
    private static Migration createMigration(Context context) {
        return new Migration(1, 2) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {

                database.execSQL("ALTER TABLE LocationInfo ADD COLUMN bearing REAL NOT NULL DEFAULT 0");

                database.execSQL("ALTER TABLE CollectionNetworkInfo ADD COLUMN bearing REAL NOT NULL DEFAULT 0");
            }
        };
    }

    // Returns the DAO of the shared static instance rather than of this object.
    public CollectionDao getCollectionDao() {
        return instance.collectionDao();
    }
}
