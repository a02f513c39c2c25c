/*
 * Room relation result pairing a SiteData row with every FeedData row whose fkParentSite equals
 * that site's ID.
 */
package com.branevex.phnews.data;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.List;

public class SiteInfo {
    @Embedded
    public SiteData siteData;
    @Relation(
            parentColumn = "ID",
            entityColumn = "fkParentSite"
    )
    public List<FeedData> feeds;
}
