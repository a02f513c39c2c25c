/*
 * Declares the Room queries on TblSiteFeeds: reading all feeds, or one site's feeds, in ascending
 * ID order, inserting a feed while ignoring conflicts, and deleting every row.
 */
package com.branevex.phnews.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface FeedDataDao {
    @Query("SELECT * from TblSiteFeeds ORDER BY ID ASC")
    List<FeedData> getAllFeeds();

    @Query("SELECT * from TblSiteFeeds WHERE fkParentSite = :parentSiteId ORDER BY ID ASC")
    List<FeedData> getAllSiteFeeds(int parentSiteId);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(FeedData feed);

    @Query("DELETE FROM TblSiteFeeds")
    void deleteAll();
}
