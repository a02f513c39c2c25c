// Stand-in for the unserved org.mcsoxford.rss library: one RSS item (title, link, description,
// pubDate, enclosure and media:thumbnail urls), read from ROME's parsed entry.
package org.mcsoxford.rss;

import android.net.Uri;

import com.rometools.modules.mediarss.MediaEntryModule;
import com.rometools.modules.mediarss.MediaModule;
import com.rometools.modules.mediarss.types.Thumbnail;
import com.rometools.rome.feed.synd.SyndEntry;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads ROME's parsed entry, where the library fills items from its own SAX parse.
 */
public class RSSItem {
    private final SyndEntry entry;
    private final List<MediaThumbnail> thumbnails = new ArrayList<>();

    RSSItem(SyndEntry entry) {
        this.entry = entry;
        MediaEntryModule media = (MediaEntryModule) entry.getModule(MediaModule.URI);
        if (media != null && media.getMetadata() != null) {
            for (Thumbnail thumbnail : media.getMetadata().getThumbnail()) {
                thumbnails.add(new MediaThumbnail(Uri.parse(thumbnail.getUrl().toString())));
            }
        }
    }

    public String getTitle() {
        return entry.getTitle();
    }

    public Uri getLink() {
        return entry.getLink() == null ? null : Uri.parse(entry.getLink());
    }

    public String getDescription() {
        return entry.getDescription() == null ? null : entry.getDescription().getValue();
    }

    public Date getPubDate() {
        return entry.getPublishedDate();
    }

    /**
     * Keeps only the url; the library's enclosure also gives length and MIME type.
     */
    public MediaEnclosure getEnclosure() {
        return entry.getEnclosures().isEmpty() ? null
                : new MediaEnclosure(Uri.parse(entry.getEnclosures().get(0).getUrl()));
    }

    public List<MediaThumbnail> getThumbnails() {
        return thumbnails;
    }
}
