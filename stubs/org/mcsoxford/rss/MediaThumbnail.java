// Stand-in for the unserved org.mcsoxford.rss library: an item's media:thumbnail.
package org.mcsoxford.rss;

import android.net.Uri;

public class MediaThumbnail {
    private final Uri url;

    MediaThumbnail(Uri url) {
        this.url = url;
    }

    public Uri getUrl() {
        return url;
    }
}
