// Stand-in for the unserved org.mcsoxford.rss library: a parsed feed, its items in feed order.
package org.mcsoxford.rss;

import com.rometools.rome.feed.synd.SyndEntry;
import com.rometools.rome.feed.synd.SyndFeed;

import java.util.ArrayList;
import java.util.List;

public class RSSFeed {
    private final List<RSSItem> items = new ArrayList<>();

    RSSFeed(SyndFeed feed) {
        for (SyndEntry entry : feed.getEntries()) {
            items.add(new RSSItem(entry));
        }
    }

    public List<RSSItem> getItems() {
        return items;
    }
}
