/*
 * Checks what the app opens on start: site 2 by default, its drawer entries and its three tabs. It
 * also checks that the site picked in the drawer is saved under "ActiveSiteId" and reopened by the
 * next AppDriver.start. A further test runs DatabaseCopier's constructor again by reflection, as a
 * later start would. It shows that a value written to the database file survives that run.
 */
package com.branevex.phnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.branevex.phnews.data.DatabaseCopier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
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
        // The default of 2 here would only apply if nothing had been saved. A result of 5 shows
        // the choice was written.
        assertEquals(5L, NewsApplication.getLongSharedPref("ActiveSiteId", 2));
        MainActivity next = AppDriver.start().get();
        // A second start in the same test reads the saved site, not the default.
        assertEquals("BBC News", AppDriver.title(next));
        assertTrue(AppDriver.tabs(next).contains("World"));
    }

    /** Runs DatabaseCopier's start-up once more, as a later start of the app does. */
    private static void startCopier(NewsApplication app) throws Exception {
        // getInstance ensures the copier has done its first run. The private constructor is then
        // called again, standing for the next start of the app.
        DatabaseCopier.getInstance(app);
        Constructor<DatabaseCopier> constructor = DatabaseCopier.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        constructor.newInstance();
    }

    @Test
    public void laterStartKeepsTheDatabaseFile() throws Exception {
        NewsApplication app = AppDriver.loadedApp();
        // The same file that other tests in this run open through the app.
        String path = app.getDatabasePath("phnewsdb.db").getPath();
        startCopier(app);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        // A column the app shows nowhere, so other tests sharing this file are not affected.
        db.execSQL("UPDATE TblSites SET IsAmpEnabled = ? WHERE ID = ?", new Object[] {1, 3});
        db.close();

        // A copier that replaced the file on every start would lose the value written above.
        startCopier(app);

        db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("SELECT IsAmpEnabled FROM TblSites WHERE ID = ?", new String[] {"3"});
        assertTrue(cursor.moveToFirst());
        // Still 1, so the second run kept the existing file.
        assertEquals(1, cursor.getInt(0));
        cursor.close();
        db.close();
    }
}
