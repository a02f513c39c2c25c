package com.branevex.phnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startOpensSiteTwoWithDrawerAndTabs() {
        MainActivity activity = AppDriver.start().get();

        assertEquals("Philippine Daily Inquirer", AppDriver.title(activity));
        assertEquals(Arrays.asList("PH News", "Philippines News", "GMA News", "Philippine Daily Inquirer",
                "Rappler", "The Philippine Star", "Global News", "BBC News", "The Guardian",
                "The New York Times", "Manage Feeds", "Settings"), AppDriver.drawerNames(activity));
        assertEquals(Arrays.asList("Headlines", "Nation", "Business"), AppDriver.tabs(activity));
    }

    @Test
    public void switchingSiteShowsItsTabsAndIsOpenedOnNextStart() {
        MainActivity activity = AppDriver.start().get();

        AppDriver.drawer(activity).setSelection(5L, true);
        AppDriver.idle();

        assertEquals("BBC News", AppDriver.title(activity));
        assertEquals(Arrays.asList("Headlines", "World", "Business"), AppDriver.tabs(activity));
        assertEquals(5L, NewsApplication.getLongSharedPref("ActiveSiteId", 2));
        MainActivity next = AppDriver.start().get();
        assertEquals("BBC News", AppDriver.title(next));
        assertTrue(AppDriver.tabs(next).contains("World"));
    }
}
