/*
 * Shows the articles a feed's tab already loaded as swipeable pages, opened at the tapped one.
 * onViewCreated takes the list from NewsTabFragment.loadedItems by the feed's id, so pages and
 * their order match what the tab fetched. ArticlePagerAdapter builds one page per article from
 * that same list. A click on the pager looks up the current page's item and passes its link to
 * MainActivity as a WebViewFragment. items is set in onViewCreated and read by both the adapter
 * and the click listener, so neither may run before it.
 */
package com.branevex.phnews;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.branevex.phnews.data.FeedData;
import com.branevex.phnews.data.RSSFeedItem;
import com.branevex.phnews.data.SiteInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The articles a tab already loaded, one page each, opened at the tapped one. Swiping pages
 * between them; a tap opens the current article's story in WebViewFragment.
 */
public class NewsCollectionFragment extends BaseFragment {

    /**
     * Only its id is used: it is the key into NewsTabFragment.loadedItems.
     */
    private final FeedData feedData;
    /**
     * Index into items of the page shown first, so it counts articles only, not banner rows.
     */
    private final int position;
    private List<RSSFeedItem> items;

    // The articles are the ones the feed's tab loaded, so siteInfo and tabIndex need no keeping.
    public NewsCollectionFragment(SiteInfo siteInfo, FeedData feedData, int position, int tabIndex) {
        this.feedData = feedData;
        this.position = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_collection, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Read when the view is made, so the pages are the list the tab last stored for this feed.
        items = NewsTabFragment.loadedItems.get(feedData.getId());
        // No stored list yet gives an empty list and a pager with no pages.
        if (items == null) {
            items = new ArrayList<>();
        }
        final ClickableViewPager viewPager = view.findViewById(R.id.pager);
        viewPager.setAdapter(new ArticlePagerAdapter());
        // false jumps straight to the page, without sliding there from page 0.
        viewPager.setCurrentItem(position, false);
        // The current page is read at click time, so after a swipe from Story 2 a tap opens Story
        // 3's link.
        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RSSFeedItem item = items.get(viewPager.getCurrentItem());
                ((MainActivity) getActivity()).loadInnerFragment(new WebViewFragment(item.link), "WebViewFragment");
            }
        });
    }

    /**
     * Pages are plain views; each view is also the key object the pager keeps for its page.
     */
    private class ArticlePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself, so a page matches its key only by
            // identity.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int pagePosition) {
            RSSFeedItem item = items.get(pagePosition);
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.news_view_item, container, false);
            ((TextView) page.findViewById(R.id.tvTitle)).setText(item.title);
            ((TextView) page.findViewById(R.id.tvPublishedDate)).setText(item.sPubDate);
            ((TextView) page.findViewById(R.id.tvSummary)).setText(item.getSummary("\n"));
            if (!TextUtils.isEmpty(item.sPhotoUri)) {
                // Glide.with(fragment) ties the photo load to this fragment's lifecycle; with no
                // photo URI the ImageView stays as the layout left it.
                Glide.with(NewsCollectionFragment.this).load(item.sPhotoUri).centerCrop()
                        .placeholder(R.drawable.progress_animation)
                        .into((ImageView) page.findViewById(R.id.ivNewsPhoto));
            }
            // PagerAdapter leaves adding the page to the container to the adapter; destroyItem
            // removes it again.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int pagePosition, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
