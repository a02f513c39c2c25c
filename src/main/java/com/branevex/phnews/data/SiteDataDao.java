/*
 * Room access interface for TblSites: inserts, updates, wipes and reads sites, with both reads
 * sorted by Name ascending.
 */
package com.branevex.phnews.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface SiteDataDao {
    // conflicting inserts are ignored
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(SiteData site);

    /**
     * A row whose update would break a constraint is left unchanged without an error.
     */
    @Update(onConflict = OnConflictStrategy.IGNORE)
    void update(SiteData site);

    @Query("DELETE FROM TblSites")
    void deleteAll();

    @Query("SELECT * from TblSites ORDER BY Name ASC")
    List<SiteData> getAllSites();

    @Query("SELECT * from TblSites WHERE SiteType= :siteType ORDER BY Name ASC")
    List<SiteData> getSitesByType(int siteType);
}
