/*
 * Checks that a site's tabs fill their news lists from RSS feeds and article pages served by a
 * local MockWebServer. The dispatcher logs each request path and answers from the pages map, or
 * with a 404 for any path not put there. It holds every request ending in .html until pagesHeld is
 * counted down, so a test can check the rows before any article page is read. The helpers build
 * feed XML and point the opening site's tabs at server URLs. They also read back the laid-out
 * rows, and NewsTabFragment.loadedItems tells them which feeds have finished loading.
 */
package com.branevex.phnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branevex.phnews.data.FeedData;
import com.branevex.phnews.data.RSSFeedItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A tab's news list, fed by an RSS feed and article pages served on localhost. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h3000dp") // tall enough to lay out every row
public class NewsListTest {
    /**
     * One server per test, started in startServer and shut down in stopServer.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Bodies keyed by request path, such as "/feed". The dispatcher reads this map on the server's
     * own thread, so it is a concurrent map.
     */
    private final Map<String, String> pages = new ConcurrentHashMap<>();
    /**
     * Every path the server was asked for, in arrival order, including those answered with 404.
     * Tests poll it from the test thread while the server thread appends to it.
     */
    private final List<String> requested = new CopyOnWriteArrayList<>();
    /**
     * A count of 1, so one countDown releases every held article request at once, both those
     * already waiting and any that come later.
     */
    private final CountDownLatch pagesHeld = new CountDownLatch(1);

    @Before
    public void startServer() throws IOException {
        // loadedItems is static and outlives a test. Without this clear, loaded() could report a
        // feed from an earlier test as already loaded.
        NewsTabFragment.loadedItems.clear();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                requested.add(request.getPath());
                if (request.getPath().endsWith(".html")) { // article pages answer once the test lets them
                    // The result of await is ignored. If the test never counts down, the page is
                    // still served after 20 seconds rather than never.
                    pagesHeld.await(20, TimeUnit.SECONDS);
                }
                String body = pages.get(request.getPath());
                // Tabs pointed at "/none" or "/missing" get this 404.
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() throws IOException {
        // Releases any article request still held, so shutdown does not wait up to 20 seconds on a
        // blocked dispatcher thread.
        pagesHeld.countDown();
        server.shutdown();
    }

    @Test
    public void tabShowsItemsInFeedOrderWithBannersUnlessAdsRemoved() {
        StringBuilder items = new StringBuilder();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // The day is 9 − i and the hour 10 + i. Each item therefore gets its own date, and the
            // dates fall as i rises, so the feed lists the newest item first.
            Instant date = Instant.parse("2020-06-0" + (9 - i) + "T1" + i + ":15:00Z");
            items.append(item("Story " + i, "/story" + i, "<pubDate>"
                    + DateTimeFormatter.RFC_1123_DATE_TIME.format(date.atOffset(ZoneOffset.UTC)) + "</pubDate>"
                    + "<description><![CDATA[Summary <b>" + i + "</b> &amp; more]]></description>"));
            // The expected row has the title, the date formatted with the app's own
            // RSSFeedItem.dateFormat, and the summary with tags stripped and &amp; decoded. For i
            // = 1 the summary reads "Summary 1 & more".
            rows.add("Story " + i + " | " + RSSFeedItem.dateFormat.format(Date.from(date)) + " | Summary " + i + " & more");
        }
        pages.put("/feed", feed(items.toString()));
        // Only the first tab gets the feed; the other two tabs get 404s.
        pointFeeds(url("/feed"), url("/none"), url("/none"));

        MainActivity activity = AppDriver.start().get();
        List<String> withBanner = new ArrayList<>(rows);
        // The banner is expected after the fourth story. The AdView stub draws it as the text
        // "Advertisement", so six rows in all.
        withBanner.add(4, "Advertisement");
        // Rows are laid out asynchronously, so the test polls until all six are there before
        // comparing.
        AppDriver.waitUntil(() -> rows(activity, 0).size() == 6);
        assertEquals(withBanner, rows(activity, 0));

        // bNoAds is set directly rather than through a purchase. Re-selecting the site rebuilds
        // the tabs so the lists read the new value, leaving only the five stories.
        activity.bNoAds = true;
        AppDriver.drawer(activity).setSelection(2L, true); // opens the site's tabs again
        AppDriver.waitUntil(() -> rows(activity, 0).size() == 5);
        assertEquals(rows, rows(activity, 0));
    }

    @Test
    public void photoIsEnclosureElseThumbnailElsePageImageWhichRowThenLoads() {
        // The first item has both an enclosure and a thumbnail, and the enclosure is expected to
        // win. The second has only a thumbnail. The last two have no media of their own, so their
        // photos must come from their article pages.
        pages.put("/feed", feed(item("Enclosure", "/a.html", "<enclosure url=\"" + url("/enc.jpg")
                        + "\" type=\"image/jpeg\" length=\"1\"/><media:thumbnail url=\"" + url("/no1.jpg") + "\"/>")
                + item("Thumbnail", "/b.html", "<media:thumbnail url=\"" + url("/thumb.jpg") + "\"/>")
                + item("Open Graph", "/og.html", "") + item("Twitter", "/tw.html", "")));
        // This page names both an og:image and a twitter image; the og:image is expected.
        pages.put("/og.html", "<html><head><meta property=\"og:image\" content=\"" + url("/og.jpg") + "\">"
                + "<meta name=\"twitter:image:src\" content=\"" + url("/no2.jpg") + "\"></head></html>");
        pages.put("/tw.html", "<html><head><meta name=\"twitter:image:src\" content=\"" + url("/tw.jpg") + "\">");
        // loadedItems is keyed by this feed id.
        int feedId = pointFeeds(url("/feed"), url("/none"), url("/none")).get(0).getId();

        MainActivity activity = AppDriver.start().get();
        AppDriver.waitUntil(() -> rows(activity, 0).size() == 4);
        pagesHeld.countDown(); // the rows are shown; now the article pages are read
        List<String> photos = new ArrayList<>();
        // Polls until every loaded item has a photo URI. The two page-derived photos arrive only
        // after the held pages are served.
        AppDriver.waitUntil(() -> {
            photos.clear();
            NewsTabFragment.loadedItems.get(feedId).forEach(item -> photos.add(item.sPhotoUri));
            return !photos.contains(null);
        });
        // The photos must come out in feed order: enclosure, thumbnail, og:image, twitter image.
        assertEquals(Arrays.asList(url("/enc.jpg"), url("/thumb.jpg"), url("/og.jpg"), url("/tw.jpg")), photos);
        // Each row loads its photo; a shown row loads its page's image once imageObserver reports it.
        AppDriver.waitUntil(() -> requested.containsAll(Arrays.asList("/enc.jpg", "/thumb.jpg", "/og.jpg", "/tw.jpg")));
    }

    @Test
    public void reusedRowShowsNoPhotoOfAnItemItShowedBefore() {
        pages.put("/feed", feed(item("Enclosure", "/a.html", "<enclosure url=\"" + url("/enc.jpg")
                + "\" type=\"image/jpeg\" length=\"1\"/>") + item("Open Graph", "/og.html", "")
                + item("Plain", "/c.html", "")));
        pages.put("/og.html", "<html><head><meta property=\"og:image\" content=\"" + url("/og.jpg") + "\">");
        pointFeeds(url("/feed"), url("/none"), url("/none"));

        MainActivity activity = AppDriver.start().get();
        AppDriver.waitUntil(() -> rows(activity, 0).size() == 3);
        // The rows stay laid out because the screen is tall, so findViewHolderForAdapterPosition
        // finds the holder for position 1.
        RecyclerView list = tabList(activity, 0);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1); // Open Graph, page not read yet
        ImageView photo = row.itemView.findViewById(R.id.ivNewsPhoto);
        list.getAdapter().bindViewHolder(row, 0); // the row is reused for the item with a photo
        list.getAdapter().bindViewHolder(row, 2); // then for one with none
        // After rebinding to the plain item, the photo left by the enclosure item must be cleared.
        assertNull(photo.getDrawable());

        List<String> reported = new CopyOnWriteArrayList<>();
        // The observer reports the page URL of each item whose image it found, here "/og.html".
        NewsApplication.getApplication().imageObserver.subscribe(reported::add);
        pagesHeld.countDown(); // the Open Graph page now names an image, which is no longer this row's
        AppDriver.waitUntil(() -> reported.contains(url("/og.html")));
        // Lets the main looper run whatever the report queued before the row is checked again.
        AppDriver.idle();
        // The late og:image belongs to the Open Graph item, not to the plain item the row now
        // shows, so the row must stay empty.
        assertNull(photo.getDrawable());
    }

    @Test
    public void feedThatCannotBeReadLeavesTabEmptyAndAppRunning() throws IOException {
        // Three failures, one per tab: a page that is not a feed, a port nothing listens on, and a
        // 404.
        pages.put("/page", "<html><body>Not a feed</body></html>");
        // A server is started only to get a free port, then shut down, so connecting to closedUrl
        // fails.
        MockWebServer closed = new MockWebServer();
        closed.start();
        String closedUrl = closed.url("/feed").toString();
        closed.shutdown();
        List<FeedData> feeds = pointFeeds(url("/page"), closedUrl, url("/missing"));

        MainActivity activity = AppDriver.start().get();
        // The first two tabs load at start.
        AppDriver.waitUntil(() -> loaded(feeds.get(0)) && loaded(feeds.get(1)));
        assertEquals(0, tabList(activity, 0).getAdapter().getItemCount());
        assertEquals(0, tabList(activity, 1).getAdapter().getItemCount());
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        AppDriver.waitUntil(() -> loaded(feeds.get(2)));
        assertEquals(0, tabList(activity, 2).getAdapter().getItemCount());

        // The app must survive all three failures with its tab names intact.
        assertFalse(activity.isFinishing());
        assertEquals(Arrays.asList("Headlines", "Nation", "Business"), AppDriver.tabs(activity));
    }

    private String url(String path) {
        // Gives absolute URLs on the running server, so feeds and pages can link back to it.
        return server.url(path).toString();
    }

    private String item(String title, String path, String more) {
        // Builds an item with a title, an absolute link, and any further raw XML in more, such as
        // a pubDate, description, enclosure or media:thumbnail.
        return "<item><title>" + title + "</title><link>" + url(path) + "</link>" + more + "</item>";
    }

    private static String feed(String items) {
        // Declares the media namespace, so that the media:thumbnail elements in items can be
        // parsed.
        return "<?xml version=\"1.0\"?><rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\">"
                + "<channel><title>News</title><link>http://localhost/</link><description>d</description>"
                + items + "</channel></rss>";
    }

    /** Points the feeds of the opening site (id 2), tab by tab, at the given URLs. */
    private static List<FeedData> pointFeeds(String... urls) {
        // Changes the in-memory FeedData of site 2 before the activity starts. The tabs then read
        // these URLs, not the database ones. Passing more URLs than the site has feeds throws
        // IndexOutOfBoundsException.
        List<FeedData> feeds = AppDriver.loadedApp().mapSiteData.get(2L).feeds;
        for (int i = 0; i < urls.length; i++) {
            feeds.get(i).setUrl(urls[i]);
        }
        return feeds;
    }

    private static boolean loaded(FeedData feed) {
        // A feed counts as loaded once NewsTabFragment has stored a list for its id, even an empty
        // one after a failure.
        return NewsTabFragment.loadedItems.containsKey(feed.getId());
    }

    /** The list of a tab the pager holds. */
    private static RecyclerView tabList(MainActivity activity, int tab) {
        // The fragment holding the pager is found by the tag MainActivity uses when adding it.
        TabCollectionFragment tabs = (TabCollectionFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.TAG_FRAGMENT);
        ViewPager pager = tabs.getView().findViewById(R.id.pager);
        // Asks the pager's adapter for the page at this position, to reach that tab's fragment and
        // its list.
        Fragment page = (Fragment) tabs.tabCollectionPagerAdapter.instantiateItem(pager, tab);
        return page.getView().findViewById(R.id.newsList);
    }

    /** The texts of each laid-out row of a tab, joined by " | ". */
    private static List<String> rows(MainActivity activity, int tab) {
        RecyclerView list = tabList(activity, tab);
        List<String> rows = new ArrayList<>();
        // Counts only children that are laid out, not all adapter items. This is why the test
        // config asks for a 3000dp-tall screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.join(" | ", AppDriver.texts(list.getChildAt(i))));
        }
        return rows;
    }
}
