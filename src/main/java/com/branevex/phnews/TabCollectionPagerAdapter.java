/*
 * Supplies a ViewPager with one NewsTabFragment page per feed of a site. The feed list is copied
 * at construction, so later changes to siteInfo.feeds do not change the page count. Pages are
 * created on demand by index, and each page's title is its feed's category.
 */
package com.branevex.phnews;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.branevex.phnews.data.FeedData;
import com.branevex.phnews.data.SiteInfo;

import java.util.ArrayList;
import java.util.List;

public class TabCollectionPagerAdapter extends FragmentStatePagerAdapter {
    public List<FeedData> feeds;
    public SiteInfo siteInfo;

    public TabCollectionPagerAdapter(FragmentManager fm, SiteInfo siteInfo, TabLayout tabLayout) {
        super(fm);
        this.siteInfo = siteInfo;

        feeds = new ArrayList<>();
        // A null site, or a null or empty feed list, leaves zero pages rather than failing.
        if(siteInfo != null && siteInfo.feeds != null && siteInfo.feeds.size() >0 ) {

            feeds.addAll(siteInfo.feeds);
        }
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = new NewsTabFragment(feeds.get(i), this.siteInfo, i);
        Bundle args = new Bundle();
        // Our object is just an integer :-P
        args.putInt("object", i + 1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return feeds.size();
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        return feeds.get(position).getCategory();
    }
}
