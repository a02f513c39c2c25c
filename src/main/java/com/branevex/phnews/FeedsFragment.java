package com.branevex.phnews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Manage Feeds: every site under its header, hidden ones included, each with a switch that shows
 * or hides it in the drawer.
 */
public class FeedsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feeds, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        NewsApplication app = NewsApplication.getApplication();
        List<Object> items = new ArrayList<>();
        items.add(new FeedsViewAdapter.FeedHeaderData(NewsApplication.SITE_TYPE_PH, "Philippines News",
                ContextCompat.getDrawable(getActivity(), R.drawable.logo)));
        items.addAll(app.phSiteData);
        items.add(new FeedsViewAdapter.FeedHeaderData(NewsApplication.SITE_TYPE_WORLD, "Global News",
                ContextCompat.getDrawable(getActivity(), R.drawable.globe)));
        items.addAll(app.worldSiteData);

        RecyclerView recyclerView = view.findViewById(R.id.feedsList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new FeedsViewAdapter((MainActivity) getActivity(), items));
    }

    /**
     * Goes back one screen and fills the drawer again, so it shows the sites as now chosen.
     */
    @Override
    public void onBackPressed() {
        MainActivity activity = (MainActivity) getActivity();
        super.onBackPressed();
        activity.populateDrawer();
    }
}
