/*
 * Adapts one mixed list into a RecyclerView of site rows under section headers. getItemViewType
 * picks the layout from each entry's class, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it in. SiteInfo entries become site rows with a toggle, and every other
 * entry is bound as a FeedHeaderData header. Each site row keeps its SiteData, so its toggle can
 * flip the hidden flag, restyle the row and write the change through the site database DAO.
 */
package com.branevex.phnews;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.zagum.switchicon.SwitchIconView;
import com.branevex.phnews.data.SiteData;
import com.branevex.phnews.data.SiteInfo;

import java.util.List;

class FeedsViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header entry placed in the list between site entries; onBindViewHolder shows its title and
     * icon.
     */
    public static class FeedHeaderData {
        public int type;
        public Drawable icon;
        public String title;
        FeedHeaderData(int type, String title, Drawable icon) {
            this.type = type;
            this.title = title;
            this.icon = icon;
        }
    }

    private static final int FEED_ITEM_VIEW_TYPE = 0;
    private static final int FEED_HEADER_VIEW_TYPE = 1;

    private final MainActivity mainActivity;
    /**
     * Held by reference, not copied. Adapter positions index straight into this list, and each
     * entry must be a SiteInfo or a FeedHeaderData.
     */
    private final List<Object> recyclerViewItems;
    private Drawable[] mTaskIcons = new Drawable[2];

    public FeedsViewAdapter(MainActivity ctx, List<Object> recyclerViewItems) {
        this.mainActivity = ctx;
        this.recyclerViewItems = recyclerViewItems;
    }

    @Override
    public int getItemCount() {
        return recyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a SiteInfo falls through to the header type, and onBindViewHolder
        // then casts it to FeedHeaderData.
        if (recyclerViewItems.get(position) instanceof SiteInfo) {
            return FEED_ITEM_VIEW_TYPE;
        }
        return FEED_HEADER_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        if (viewType == FEED_ITEM_VIEW_TYPE) {
            // Inflated with attachToRoot set to false because RecyclerView attaches the row
            // itself.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feeds_view_item,parent,false);
            viewHolder = new FeedItemViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feeds_header_view_item,parent,false);
            viewHolder = new FeedHeaderViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case FEED_ITEM_VIEW_TYPE:
                FeedItemViewHolder itemHolder = (FeedItemViewHolder) holder;
                SiteInfo siteInfo = (SiteInfo)recyclerViewItems.get(position);
                // Kept on the holder so the toggle's click handler knows which record to update.
                itemHolder.siteData = siteInfo.siteData;
                itemHolder.lblTitle.setText(siteInfo.siteData.getName());
                // Rows are recycled, so styling is reset from the record's hidden flag on every
                // bind, and a hidden site is shown dimmed.
                itemHolder.enableUI(!siteInfo.siteData.isHidden());

                break;
            case FEED_HEADER_VIEW_TYPE:
                FeedHeaderViewHolder headerHolder = (FeedHeaderViewHolder) holder;
                FeedHeaderData headerData = (FeedHeaderData)recyclerViewItems.get(position);
                headerHolder.lblTitle.setText(headerData.title);
                headerHolder.ivNewsPhoto.setImageDrawable(headerData.icon);
                break;
        }
    }

    public class FeedItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivNewsPhoto;
        private TextView lblTitle;
        private SwitchIconView cbEnabled;
        private SwitchIconView cbFavorite;
        private SiteData siteData = null;
        FeedItemViewHolder(@NonNull View itemView) {
            super(itemView);

            ivNewsPhoto = itemView.findViewById(R.id.ivNewsPhoto);
            lblTitle = itemView.findViewById(R.id.tvTitle);
            cbEnabled = itemView.findViewById(R.id.cbEnabled);
            cbEnabled.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the icon first and then reads its new state. For example, an enabled
                    // icon becomes disabled, so the flag below is set to 1 (hidden) and the
                    // updated record is written to the database.
                    enableUI(!cbEnabled.isIconEnabled());
                    // hidden flag is stored as 1 (hidden) or 0 (shown)
                    siteData.setIsHidden(cbEnabled.isIconEnabled() ? 0 : 1);
                    NewsApplication.getApplication().siteDatabase.siteDataDao().update(siteData);
                }
            });
        }

        private void enableUI(boolean enabled) {
            cbEnabled.setIconEnabled(enabled, true);
            // An alpha of 255 is fully opaque, while 50 of 255 leaves the photo about one fifth
            // visible to mark a disabled site.
            ivNewsPhoto.setImageAlpha(enabled ? 255 : 50);
            lblTitle.setTextColor(Color.parseColor(enabled ? "#4C60AF" : "#D3D3D3"));
        }
    }

    public class FeedHeaderViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivNewsPhoto;
        private TextView lblTitle;

        public FeedHeaderViewHolder(@NonNull View itemView) {
            super(itemView);

            ivNewsPhoto = itemView.findViewById(R.id.ivNewsPhoto);
            lblTitle = itemView.findViewById(R.id.tvTitle);
        }

        public void bindView(int position) {

        }
    }
}
