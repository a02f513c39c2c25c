/*
 * Fetches one RSS feed on a worker thread and lists its articles, with banner ads placed among
 * them. onViewCreated attaches an adapter to recyclerViewItems and starts LoadFeedAsyncTask with
 * the feed's URL. The task downloads and parses through the app-wide OkHttp dispatcher, then hands
 * the items on the main thread to showItems. showItems stores them in loadedItems for
 * NewsCollectionFragment and refills recyclerViewItems in place. Because the adapter holds that
 * same list, notifying it is enough to show the new rows.
 */
package com.branevex.phnews;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branevex.phnews.data.FeedData;
import com.branevex.phnews.data.RSSFeedItem;
import com.branevex.phnews.data.SiteInfo;
import com.google.android.gms.ads.AdView;

import org.mcsoxford.rss.RSSFeed;
import org.mcsoxford.rss.RSSReader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

/**
 * One tab: the news of one feed, loaded off the main thread, with a banner after every
 * AD_INTERVAL rows unless ads were removed.
 */
public class NewsTabFragment extends BaseFragment {

    /**
     * With 4, a banner goes before the items at positions 4, 8, 12 and so on.
     */
    private static final int AD_INTERVAL = 4;

    // The items each feed (by FeedData id) last loaded, for NewsCollectionFragment.
    static final Map<Integer, List<RSSFeedItem>> loadedItems = new ConcurrentHashMap<>();

    private final FeedData feedData;
    private final SiteInfo siteInfo;
    private final int tabIndex;
    /**
     * The adapter is given this very list, so it is only ever cleared and refilled, never
     * replaced.
     */
    private final List<Object> recyclerViewItems = new ArrayList<>();
    private RecyclerViewAdapter recyclerViewAdapter;

    public NewsTabFragment(FeedData feedData, SiteInfo siteInfo, int tabIndex) {
        this.feedData = feedData;
        this.siteInfo = siteInfo;
        this.tabIndex = tabIndex;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_tab, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.newsList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewAdapter = new RecyclerViewAdapter(getActivity(), recyclerViewItems, siteInfo, feedData, tabIndex);
        recyclerView.setAdapter(recyclerViewAdapter);
        // A fetch starts each time the view is created; the list stays empty until the task
        // finishes.
        new LoadFeedAsyncTask(this).execute(feedData.getUrl());
    }

    private void showItems(List<RSSFeedItem> items) {
        // Stored before the rows are built; a later load for the same feed id replaces the earlier
        // list.
        loadedItems.put(feedData.getId(), items);
        MainActivity activity = (MainActivity) getActivity();
        recyclerViewItems.clear();
        for (RSSFeedItem item : items) {
            // Example: for positions 0 to 5 the rows are items 0 to 3, a banner, then items 4 and
            // 5. position > 0 keeps a banner off the top, and with bNoAds no banners go in.
            if (!activity.bNoAds && item.position > 0 && item.position % AD_INTERVAL == 0) {
                recyclerViewItems.add(new AdView(activity));
            }
            recyclerViewItems.add(item);
        }
        recyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Static, holding the fragment only weakly, so a fetch still running does not keep a closed
     * fragment alive.
     */
    private static class LoadFeedAsyncTask extends AsyncTask<String, Void, List<RSSFeedItem>> {
        private final WeakReference<NewsTabFragment> weakFragment;

        LoadFeedAsyncTask(NewsTabFragment fragment) {
            weakFragment = new WeakReference<>(fragment);
        }

        @Override
        protected List<RSSFeedItem> doInBackground(String... urls) {
            List<RSSFeedItem> items = new ArrayList<>();
            try {
                // A new client per load, but all share one dispatcher and so its limits on
                // concurrent requests.
                OkHttpClient httpClient = new OkHttpClient.Builder()
                        .dispatcher(NewsApplication.getHttpDispatcher())
                        .build();
                RSSFeed feed = new RSSReader(httpClient).load(urls[0]);
                for (int i = 0; i < feed.getItems().size(); i++) {
                    // The index i becomes the item's position, which both the banner rule and the
                    // article pager count by.
                    items.add(RSSFeedItem.createFromRSSItem(feed.getItems().get(i), i));
                }
            } catch (Exception e) {
                // A feed that cannot be fetched or parsed shows an empty list.
                e.printStackTrace();
                // Drops any items added before the failure, so a half-read feed is never shown.
                items.clear();
            }
            return items;
        }

        @Override
        protected void onPostExecute(List<RSSFeedItem> items) {
            NewsTabFragment fragment = weakFragment.get();
            // The result is dropped if the fragment was collected or has no activity, since
            // showItems casts getActivity() to MainActivity.
            if (fragment != null && fragment.getActivity() != null) {
                fragment.showItems(items);
            }
        }
    }
}
