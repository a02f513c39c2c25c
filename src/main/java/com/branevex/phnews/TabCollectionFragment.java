/*
 * Hosts a ViewPager of feed tabs for one site. onViewCreated builds a TabCollectionPagerAdapter
 * from the SiteInfo given at construction, binds it to the pager and links the TabLayout, so tab
 * titles come from the adapter's page titles. populateTabControl can later rebuild the tabs from
 * another SiteInfo's feeds. onPrepareOptionsMenu hides the remove-ads item if the menu has one.
 */
package com.branevex.phnews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.branevex.phnews.data.FeedData;
import com.branevex.phnews.data.SiteInfo;

public class TabCollectionFragment extends BaseFragment {

    public static final String TAG_FRAGMENT = "MainActivity";
    private static final String LOG_TAG = "phnews";
    public static final String MERCHANT_ID = "YOUR_MERCHANT_ID";
    public static final String LICENSE_KEY = null;
    public static final String PRODUCT_ID = "com.branevex.phnews.p1.noads";
    public static final String SUBSCRIPTION_ID = "com.branevex.phnews.subs1";

    private TabLayout tabControl;
    private SiteInfo siteInfo;
    TabCollectionPagerAdapter tabCollectionPagerAdapter;
    private ViewPager viewPager;


    public TabCollectionFragment(SiteInfo siteInfo) {
        this.siteInfo = siteInfo;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState ) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tabs, container, false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        tabCollectionPagerAdapter = new TabCollectionPagerAdapter(getChildFragmentManager(), siteInfo, tabControl);
        viewPager = view.findViewById(R.id.pager);
        viewPager.setAdapter(tabCollectionPagerAdapter);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        tabControl=view.findViewById(R.id.tabcontrol);
        // Fills the tab strip with one tab per adapter page, titled by getPageTitle, and keeps tab
        // and page selection in step.
        tabControl.setupWithViewPager(viewPager);
    }

    /**
     * Relies on onViewCreated having set tabControl; a null result leaves the tabs as they are.
     */
    public void populateTabControl(SiteInfo siteInfoResult){
        if (siteInfoResult != null) {
            tabControl.removeAllTabs();

            for(FeedData feedData : siteInfoResult.feeds){
                tabControl.addTab(tabControl.newTab().setText(feedData.getCategory()));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(false);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // findItem returns null when the menu has no item with this id.
        MenuItem item = menu.findItem(R.id.action_removeads);
        if(item != null) {
            item.setVisible(false);
        }
    }
}
