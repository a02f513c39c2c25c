/*
 * Checks Manage Feeds end to end: hiding a site there removes it from the drawer and stores its
 * IsHidden flag, and showing it again undoes both. openFeeds reaches the screen through the
 * drawer's sticky footer, switchOf finds a site's row by its visible text and returns its switch,
 * and isHidden reads the flag straight from the site database.
 */
package com.branevex.phnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.branevex.phnews.data.SiteData;
import com.github.zagum.switchicon.SwitchIconView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * A 1000dp-tall screen lays out all nine rows at once, since switchOf searches only rows that have
 * views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FeedsTest {

    private static RecyclerView openFeeds(MainActivity activity) {
        AppDriver.clickFooter(activity, "Manage Feeds");
        return activity.getSupportFragmentManager().findFragmentByTag("FeedsFragment")
                .getView().findViewById(R.id.feedsList);
    }

    private static SwitchIconView switchOf(RecyclerView list, String siteName) {
        // Only attached rows are searched; a row scrolled out of view would not be found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppDriver.texts(row).contains(siteName)) {
                return row.findViewById(R.id.cbEnabled);
            }
        }
        throw new AssertionError(siteName + " not listed");
    }

    /**
     * Expected to be 1 for a hidden site and 0 for a shown one.
     */
    private static int isHidden(String siteName) {
        for (SiteData site : NewsApplication.getApplication().siteDatabase.siteDataDao().getAllSites()) {
            if (site.getName().equals(siteName)) {
                return site.getIsHidden();
            }
        }
        throw new AssertionError(siteName + " not in the database");
    }

    @Test
    public void hidingASiteInManageFeedsTakesItOutOfTheDrawerAndIsStored() {
        MainActivity activity = AppDriver.start().get();
        RecyclerView list = openFeeds(activity);
        assertEquals("Manage Feeds", AppDriver.title(activity));
        assertEquals(Arrays.asList("Philippines News", "GMA News", "Philippine Daily Inquirer", "Rappler",
                "The Philippine Star", "Global News", "BBC News", "The Guardian", "The New York Times"),
                AppDriver.texts(list));

        switchOf(list, "Rappler").performClick();
        // FeedsFragment's back handling fills the drawer again; idling lets it finish before the
        // checks.
        activity.onBackPressed();
        AppDriver.idle();

        assertEquals("Philippine Daily Inquirer", AppDriver.title(activity));
        assertFalse(AppDriver.drawerNames(activity).contains("Rappler"));
        assertEquals(1, isHidden("Rappler"));

        // Reopening builds new rows, so the switch shows the stored state, here off.
        SwitchIconView rappler = switchOf(openFeeds(activity), "Rappler");
        assertFalse(rappler.isIconEnabled());
        rappler.performClick();
        // The up button takes the same back path as the back key.
        AppDriver.clickUp(activity);

        assertTrue(AppDriver.drawerNames(activity).contains("Rappler"));
        assertEquals(0, isHidden("Rappler"));
    }
}
