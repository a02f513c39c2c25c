/*
 * Fills a RecyclerView from one list that mixes RSSFeedItem entries and ad views, picking the row
 * layout from each entry's runtime type. News rows get a title, date, summary and a Glide photo,
 * and tag their views with the item's position. They also subscribe to the application's
 * imageObserver, so the photo is reloaded when an image for the item's link arrives. Tapping a
 * news row has the hosting activity load a NewsCollectionFragment for that position. Ad rows take
 * the AdView object stored in the list and move it into the row's container.
 */
package com.branevex.phnews;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.branevex.phnews.data.FeedData;
import com.branevex.phnews.data.RSSFeedItem;
import com.branevex.phnews.data.SiteInfo;

import java.util.List;

import io.reactivex.disposables.Disposable;

class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int NEWS_ITEM_VIEW_TYPE = 0;
    private static final int BANNER_AD_VIEW_TYPE = 1;
    /**
     * Used for Glide loads and runOnUiThread, and handed to every news holder, which casts it to
     * MainActivity when a row is tapped, so the adapter must be built with a MainActivity.
     */
    final Activity context;
    /**
     * Holds RSSFeedItem entries and AdView entries; every element that is not an RSSFeedItem is
     * treated as an ad and cast to AdView when bound.
     */
    private final List<Object> recyclerViewItems;
    private SiteInfo siteInfo;
    private final FeedData feedData;
    private Drawable[] mTaskIcons = new Drawable[2];
    /**
     * Index of the tab this list belongs to; passed on, with the tapped position, to
     * NewsCollectionFragment.
     */
    private int tabIndex;

    public RecyclerViewAdapter(Activity context, List<Object> recyclerViewItems, SiteInfo siteInfo, FeedData feedData, int tabIndex) {
        this.context = context;
        this.recyclerViewItems = recyclerViewItems;
        this.siteInfo = siteInfo;
        this.feedData = feedData;
        this.tabIndex = tabIndex;
    }

    @Override
    public int getItemCount() {
        return recyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (recyclerViewItems.get(position) instanceof RSSFeedItem){
            return NEWS_ITEM_VIEW_TYPE;
        } else {
            return BANNER_AD_VIEW_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;

        if(viewType == BANNER_AD_VIEW_TYPE){
            // Inflated with attachToRoot false, so the parent supplies layout params only and
            // RecyclerView attaches the row itself.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ad_container,parent,false);
            viewHolder = new AdViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_view_item,parent,false);
            viewHolder = new NewsItemViewHolder(view, context, feedData);

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is read again from the position, and it matches the holder because
        // onCreateViewHolder built the holder for that same type.
        switch(getItemViewType(position)){
            case BANNER_AD_VIEW_TYPE:
                AdViewHolder bannerHolder = (AdViewHolder)holder;
                AdView adView = (AdView)recyclerViewItems.get(position);
                ViewGroup parent = ((ViewGroup)bannerHolder.itemView);

                // A recycled ad row may still hold an AdView from an earlier binding, so the
                // container is emptied first.
                if(parent.getChildCount() > 0){
                    parent.removeAllViews();
                }

                // A View can have only one parent, and addView throws if the AdView is still
                // inside another row's container, so it is detached first.
                if(adView.getParent() != null){
                    ((ViewGroup)adView.getParent()).removeView(adView);
                }

                parent.addView(adView);
                break;
            case NEWS_ITEM_VIEW_TYPE:
                NewsItemViewHolder newsItemHolder = (NewsItemViewHolder)holder;
                final RSSFeedItem item = ((RSSFeedItem) recyclerViewItems.get(position));
                newsItemHolder.lblTitle.setText(item.title);
                newsItemHolder.lblPublishedDate.setText(item.sPubDate);
                newsItemHolder.lblSummary.setText(item.getSummary("\n"));
                // The tag is the item's own position field, not the adapter position, so ads
                // placed before it do not change the value openDetailsFragment reads.
                final Integer positionNumber = new Integer(item.position);
                newsItemHolder.lblTitle.setTag(positionNumber);
                newsItemHolder.lblPublishedDate.setTag(positionNumber);
                newsItemHolder.lblSummary.setTag(positionNumber);
                newsItemHolder.ivNewsPhoto.setTag(positionNumber);
                newsItemHolder.position = item.position;
                if(!TextUtils.isEmpty(item.sPhotoUri)){
                    Glide.with(context).load(item.sPhotoUri).centerCrop().
                            placeholder(R.drawable.progress_animation).
                            into(newsItemHolder.ivNewsPhoto);
                } else {
                    // A reused row must not keep, or still receive, the photo of its earlier item
                    Glide.with(context).clear(newsItemHolder.ivNewsPhoto);
                    newsItemHolder.ivNewsPhoto.setImageDrawable(null);
                }
                // A reused row stops listening for the item it showed before
                if (newsItemHolder.imageSubscription != null) {
                    newsItemHolder.imageSubscription.dispose();
                }
                // Reload the photo once the image for this item's link becomes available
                newsItemHolder.imageSubscription = NewsApplication.getApplication().imageObserver.subscribe(imageUri -> {
                    if(item.link.contains(imageUri) && !TextUtils.isEmpty(item.sPhotoUri)){
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Glide.with(context).load(item.sPhotoUri).centerCrop().
                                        placeholder(R.drawable.progress_animation).
                                        into(newsItemHolder.ivNewsPhoto);
                            }
                        });
                    }
                });
                break;
        }

    }

    /**
     * Listeners are set once per holder, on the title, summary and photo but not the date; each
     * reads the tag set at bind time, so a recycled row opens whichever item it shows now.
     */
    public class NewsItemViewHolder extends RecyclerView.ViewHolder{
        ImageView ivNewsPhoto;
        private TextView lblTitle;
        private TextView lblPublishedDate;
        private TextView lblSummary;
        private int position = 0;
        /**
         * Subscription for the item currently bound; onBindViewHolder disposes it before replacing
         * it.
         */
        private Disposable imageSubscription;
        private final Activity activity;
        private final FeedData feedData;

        NewsItemViewHolder(View view, Activity activity, FeedData feedData) {
            super(view);
            this.activity = activity;
            this.feedData = feedData;
            ivNewsPhoto = view.findViewById(R.id.ivNewsPhoto);
            lblTitle  = view.findViewById(R.id.tvTitle);
            lblPublishedDate = view.findViewById(R.id.tvPublishedDate);
            lblSummary = view.findViewById(R.id.tvSummary);
            lblTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("test", "test");
                    openDetailsFragment(view);
                }
            });


            lblSummary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("test", "test");
                    openDetailsFragment(view);
                }
            });

            ivNewsPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("test", "test");
                    openDetailsFragment(view);
                }
            });
        }

        /**
         * The clicked view is one of the tagged views, so its tag holds the item position; the
         * activity title becomes the feed's category before the detail fragment loads with the
         * adapter's siteInfo and tabIndex.
         */
        public void openDetailsFragment(View view){
            Integer tag = (Integer) view.getTag();

            MainActivity mainActivity = (MainActivity)activity;
            mainActivity.setTitle(feedData.getCategory());
            mainActivity.setDetailedFragmentActive(true);

            mainActivity.loadInnerFragment(new NewsCollectionFragment(siteInfo, feedData, tag, tabIndex), "NewsCollectionFragment");
        }
    }

    /**
     * Carries only the container view; onBindViewHolder fills it with the ad.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder{
        AdViewHolder(View view){
            super(view);
        }
    }

}
