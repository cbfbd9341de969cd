/*
 * Declares the reads and writes on the two tables. The location receiver calls count() to choose
 * between insertLocation and updateLocation.
 */
package com.tortafen.sdk.networkInfoCollection.room;

import androidx.room.Dao;

import com.tortafen.sdk.networkInfoCollection.table.CollectionNetworkInfo;
import com.tortafen.sdk.networkInfoCollection.table.LocationInfo;

import java.util.List;

@Dao
public interface CollectionDao {

    void insert(CollectionNetworkInfo networkInfo);

    void deleteAll();

    List<CollectionNetworkInfo> getAll();

    int count();

    void insertLocation(LocationInfo locationInfo);

    void updateLocation(LocationInfo locationInfo);

    List<LocationInfo> getLocation();
}
