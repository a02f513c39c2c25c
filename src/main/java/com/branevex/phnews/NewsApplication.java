package com.branevex.phnews;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.branevex.phnews.data.SiteData;
import com.branevex.phnews.data.SiteDatabase;
import com.branevex.phnews.data.SiteInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import okhttp3.Dispatcher;

/**
 * Opens the bundled site database at start and keeps the sites, grouped by SiteType, for the whole
 * app. dbObserver tells MainActivity when they are ready; imageObserver passes on the link of an
 * article whose photo was found on its page.
 */
public class NewsApplication extends Application {
    public static final int SITE_TYPE_PH = 1;
    public static final int SITE_TYPE_WORLD = 2;
    private static final String PREFS_NAME = "phnews";

    private static NewsApplication application;
    private static final Dispatcher httpDispatcher = new Dispatcher();

    public SiteDatabase siteDatabase;
    public final HashMap<Long, SiteInfo> mapSiteData = new HashMap<>();
    public final List<SiteInfo> phSiteData = new ArrayList<>();
    public final List<SiteInfo> worldSiteData = new ArrayList<>();
    // Replays the last value, so a MainActivity that subscribes after loading still gets it.
    public final Subject<String> dbObserver = BehaviorSubject.create();
    public final Subject<String> imageObserver = PublishSubject.<String>create().toSerialized();

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        new MainActivity.InitialiseDrawerAsyncTask(this).execute();
    }

    /**
     * Reads every site with its feeds from siteDatabase, then tells dbObserver.
     */
    public void loadSites() {
        loadSites(SITE_TYPE_PH, phSiteData);
        loadSites(SITE_TYPE_WORLD, worldSiteData);
        dbObserver.onNext("loaded");
    }

    private void loadSites(int siteType, List<SiteInfo> sites) {
        sites.clear();
        for (SiteData siteData : siteDatabase.siteDataDao().getSitesByType(siteType)) {
            SiteInfo siteInfo = new SiteInfo();
            siteInfo.siteData = siteData;
            siteInfo.feeds = siteDatabase.feedDataDao().getAllSiteFeeds(siteData.getId());
            sites.add(siteInfo);
            mapSiteData.put((long) siteData.getId(), siteInfo);
        }
    }

    public static NewsApplication getApplication() {
        return application;
    }

    public static Context getAppContext() {
        return application.getApplicationContext();
    }

    public static Dispatcher getHttpDispatcher() {
        return httpDispatcher;
    }

    private static SharedPreferences getSharedPrefs() {
        return application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static long getLongSharedPref(String key, long defaultValue) {
        return getSharedPrefs().getLong(key, defaultValue);
    }

    public static void setLongSharedPref(String key, long value) {
        getSharedPrefs().edit().putLong(key, value).apply();
    }
}
