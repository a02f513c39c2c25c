/*
 * Maps one row of TblSiteFeeds for Room: each field holds the column named in its annotation, and
 * Room fills and reads it through the setters and getters. NewsApplication loads a site's feeds by
 * the site's id, and NewsTabFragment fetches getUrl and keys its loaded items by getId.
 */
package com.branevex.phnews.data;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity for TblSiteFeeds: one RSS feed (a category) of the site whose ID is fkParentSite.
 */
@Entity(tableName = "TblSiteFeeds")
public class FeedData {
    /**
     * With autoGenerate, Room treats an id of 0 as unset on insert and lets SQLite assign one.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "ID")
    private int id;
    @ColumnInfo(name = "Site")
    @NonNull
    private String siteName;
    @ColumnInfo(name = "SiteType")
    @NonNull
    private int siteType;
    /**
     * The ID of the owning site's row; a site's feeds are looked up by it.
     */
    @ColumnInfo(name = "fkParentSite")
    @NonNull
    private int fkParentSite;
    @ColumnInfo(name = "Category")
    @NonNull
    private String category;
    @ColumnInfo(name = "Url")
    @NonNull
    private String url;
    /**
     * Kept as an int column rather than a boolean; the shown code only sets and reads it.
     */
    @ColumnInfo(name = "Enabled")
    @NonNull
    private int enabled;

    public void setId(int id) {
        this.id = id;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setSiteType(int siteType) {
        this.siteType = siteType;
    }

    public void setFkParentSite(int fkParentSite) {
        this.fkParentSite = fkParentSite;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public int getId() {
        return id;
    }

    public String getSiteName() {
        return siteName;
    }

    public int getSiteType() {
        return siteType;
    }

    public int getFkParentSite() {
        return fkParentSite;
    }

    public String getCategory() {
        return category;
    }

    public String getUrl() {
        return url;
    }

    public int getEnabled() {
        return enabled;
    }
}
