/*
 * Room entity for one row of TblSites, describing a news site with a name, type number, URL and
 * two int flags where 1 means true.
 */
package com.branevex.phnews.data;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "TblSites")
public class SiteData {
    /**
     * An id of 0 lets the insert assign a new auto-incremented ID.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "ID")
    private int id;
    @ColumnInfo(name = "Name")
    @NonNull
    private String name;
    /**
     * Plain integer compared by getSitesByType; no mapping to names exists here.
     */
    @ColumnInfo(name = "SiteType")
    @NonNull
    private int siteType;

    @ColumnInfo(name = "Url")
    @NonNull
    private String url;

    /**
     * Stored as an int; isAmpEnabled() treats only 1 as true, so 2 or -1 read as false.
     */
    @ColumnInfo(name = "IsAmpEnabled")
    @NonNull
    private int isAmpEnabled;

    /**
     * Read through isHidden(), which likewise accepts only 1 as true.
     */
    @ColumnInfo(name = "IsHidden")
    @NonNull
    private int isHidden;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSiteType(int siteType) {
        this.siteType = siteType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIsAmpEnabled(int isAmpEnabled) {
        this.isAmpEnabled = isAmpEnabled;
    }

    public void setIsHidden(int isHidden) {
        this.isHidden = isHidden;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getSiteType() {
        return siteType;
    }

    public int getIsAmpEnabled() {
        return isAmpEnabled;
    }

    public int getIsHidden() {
        return isHidden;
    }

    public boolean isFavorite(){
        return false;
    }

    public boolean isAmpEnabled() {
        return isAmpEnabled == 1;
    }

    public boolean isHidden() {
        return isHidden == 1;
    }
}
