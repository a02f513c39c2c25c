/*
 * Follows a news row to its article pager and then to the story in a WebView, against a local
 * MockWebServer serving a six-item RSS feed. Before each test, serveFeed waits for the sites to
 * load and points every feed of site 2 at that server. openRow waits for the first tab's list to
 * fill, clicks a view in one row and returns the pager that opens. swipe and tap build
 * MotionEvents by hand; touch keeps downTime between calls, so every event of one gesture carries
 * the time of its ACTION_DOWN.
 */
package com.branevex.phnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.branevex.phnews.data.FeedData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    /**
     * url() starts the server on first use, so it is running before any feed points at it.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void serveFeed() throws IOException {
        StringBuilder rss = new StringBuilder("<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>T</title>");
        // Items 1 to 6 link to /story/i and carry an escaped HTML summary and a photo enclosure at
        // /photo/i; item index 0 is "Story 1".
        for (int i = 1; i <= 6; i++) {
            rss.append("<item><title>Story ").append(i).append("</title><link>").append(server.url("/story/" + i))
                    .append("</link><description>&lt;p&gt;Summary ").append(i).append("&lt;/p&gt;</description>")
                    .append("<enclosure url=\"").append(server.url("/photo/" + i)).append("\" type=\"image/jpeg\" length=\"1\"/></item>");
        }
        String feed = rss.append("</channel></rss>").toString();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only /feed has a body; photo and story requests get 404.
                return request.getPath().equals("/feed") ? new MockResponse().setBody(feed) : new MockResponse().setResponseCode(404);
            }
        });
        // The map is keyed by Long, so 2L is needed: a plain 2 would box to Integer and find
        // nothing. The URLs change in memory before any activity starts, so the tabs fetch from
        // the server.
        for (FeedData feedData : AppDriver.loadedApp().mapSiteData.get(2L).feeds) {
            feedData.setUrl(server.url("/feed").toString());
        }
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    @Test
    public void tappingARowOpensItsArticleAndSwipingShowsTheNext() {
        ClickableViewPager pager = null;
        // A fresh activity per view shows that the title, the summary and the photo all open the
        // same article; row 1 is Story 2, with no banner before it.
        for (int view : new int[] {R.id.tvTitle, R.id.tvSummary, R.id.ivNewsPhoto}) {
            MainActivity activity = AppDriver.start().get();
            pager = openRow(activity, 1, view);
            assertEquals("Headlines", AppDriver.title(activity));
            assertEquals("Story 2", shownTitle(pager));
        }
        // Swipes the pager left by the last loop.
        swipe(pager);
        assertEquals("Story 3", shownTitle(pager));

        // Rows 0-3, a banner, then the row of item 4: the banner does not shift the article.
        assertEquals("Story 5", shownTitle(openRow(AppDriver.start().get(), 5, R.id.tvTitle)));
    }

    @Test
    public void tappingTheArticleLoadsItsLinkInTheWebView() {
        MainActivity activity = AppDriver.start().get();
        ClickableViewPager pager = openRow(activity, 1, R.id.tvTitle);
        swipe(pager);
        // A swipe alone must not open the story.
        assertNull(fragment(activity, "WebViewFragment"));

        // After the swipe the tap opens /story/3, the current page, not the one first opened.
        tap(pager);
        WebView webView = fragment(activity, "WebViewFragment").getView().findViewById(R.id.webView);
        assertEquals(server.url("/story/3").toString(), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backAndUpGoFromStoryToArticleToTabs() {
        MainActivity activity = AppDriver.start().get();
        // The same steps run with the back key and then the toolbar's up button; each pass ends
        // back on the tabs screen, where the next begins.
        for (Runnable back : new Runnable[] {activity::onBackPressed, () -> AppDriver.clickUp(activity)}) {
            tap(openRow(activity, 1, R.id.tvTitle));
            assertTrue(fragment(activity, "WebViewFragment").isVisible());

            back.run();
            AppDriver.idle();
            assertNull(fragment(activity, "WebViewFragment"));
            assertEquals("Story 2", shownTitle(fragment(activity, "NewsCollectionFragment").getView().findViewById(R.id.pager)));
            assertEquals("Headlines", AppDriver.title(activity));

            back.run();
            AppDriver.idle();
            assertNull(fragment(activity, "NewsCollectionFragment"));
            assertTrue(fragment(activity, MainActivity.TAG_FRAGMENT).isVisible());
            assertEquals("Philippine Daily Inquirer", AppDriver.title(activity));
            // Back on the tabs screen the toolbar shows the drawer toggle again, not the up arrow.
            assertTrue(AppDriver.drawer(activity).getActionBarDrawerToggle().isDrawerIndicatorEnabled());
        }
    }

    /** Clicks a view of the first tab's row at adapterPosition and returns the article pager it opens. */
    private static ClickableViewPager openRow(MainActivity activity, int adapterPosition, int viewId) {
        ViewGroup tabs = fragment(activity, MainActivity.TAG_FRAGMENT).getView().findViewById(R.id.pager);
        // The feed loads in the background, so wait until the list has a row at adapterPosition.
        AppDriver.waitUntil(() -> ((RecyclerView) shownPage(tabs)).getAdapter().getItemCount() > adapterPosition);
        RecyclerView list = (RecyclerView) shownPage(tabs);
        // A row gets a view holder only once laid out, so scroll it on screen first.
        list.scrollToPosition(adapterPosition);
        AppDriver.idle();
        list.findViewHolderForAdapterPosition(adapterPosition).itemView.findViewById(viewId).performClick();
        AppDriver.idle();
        return fragment(activity, "NewsCollectionFragment").getView().findViewById(R.id.pager);
    }

    private static Fragment fragment(MainActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The page of a ViewPager that is on screen. */
    private static View shownPage(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page whose left edge equals the pager's scroll offset is the one filling the
            // view.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page on screen");
    }

    private static String shownTitle(ViewGroup pager) {
        return ((TextView) shownPage(pager).findViewById(R.id.tvTitle)).getText().toString();
    }

    private static void tap(View view) {
        // Down and up at the same point with no time between make a tap, not a drag.
        touch(view, MotionEvent.ACTION_DOWN, 0.5f);
        touch(view, MotionEvent.ACTION_UP, 0.5f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // past the double-tap timeout
    }

    /** Drags from right to left across most of the view, as a finger would. */
    private static void swipe(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 0.9f);
        // Moves a tenth of the width every 20 ms, slow enough to read as a drag.
        for (float x = 0.8f; x > 0.1f; x -= 0.1f) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            touch(view, MotionEvent.ACTION_MOVE, x);
        }
        touch(view, MotionEvent.ACTION_UP, 0.1f);
        for (int frame = 0; frame < 60; frame++) { // the pager settles as frames are drawn
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            view.computeScroll();
        }
    }

    /**
     * Static and shared by all tests; set anew by each ACTION_DOWN.
     */
    private static long downTime;

    private static void touch(View view, int action, float xFraction) {
        long now = SystemClock.uptimeMillis();
        // MOVE and UP reuse the time of the last DOWN, so the pager sees one gesture.
        downTime = action == MotionEvent.ACTION_DOWN ? now : downTime;
        MotionEvent event = MotionEvent.obtain(downTime, now, action, view.getWidth() * xFraction, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        // Recycled only after dispatch, since the event is not kept.
        event.recycle();
    }
}
