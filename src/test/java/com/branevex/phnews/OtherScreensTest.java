/*
 * Drives the screens around the news lists in a running MainActivity: the About cards, Settings,
 * the rate dialog and the remove-ads menu item. It checks what opens and what Back returns to. The
 * About rows are found by their text among the screen's touchable views, and each click's effect
 * is read from Robolectric's record of started activities or from its latest dialog. The billing
 * stub never completes a purchase, so remove-ads can only be hidden by setting bNoAds directly.
 */
package com.branevex.phnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.codemybrainsout.ratingdialog.RatingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** About, Settings, the rate prompt and the remove-ads item. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    private static View aboutRow(View about, String text) {
        // Returns the first touchable view whose texts include the given text, or fails the test.
        for (View row : about.getTouchables()) {
            if (AppDriver.texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no clickable " + text);
    }

    private static MenuItem removeAdsItem(MainActivity activity) {
        // Looks the item up on the toolbar's current menu each time. After invalidateOptionsMenu,
        // an item fetched earlier may belong to the old menu.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_removeads);
    }

    @Test
    public void aboutShowsTheCardsAndRunsTheirActions() {
        MainActivity activity = AppDriver.start().get();
        // The About fragment looked up by tag just below exists only after this drawer selection.
        AppDriver.drawer(activity).setSelection(2147483645L, true);
        AppDriver.idle();

        View about = activity.getSupportFragmentManager().findFragmentByTag("AboutFragment").getView();
        // The texts come out in card order, title card first.
        assertEquals(Arrays.asList("PHNews", "Version 2.0.018", "Like Us on Facebook", "Rate Our App",
                "Visit our website"), AppDriver.texts(about));

        aboutRow(about, "Visit our website").performClick();
        // getNextStartedActivity also removes the intent it returns. Each click's intent is
        // therefore checked alone, not the website intent again.
        Intent website = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals("https://apps.example", website.getDataString());
        aboutRow(about, "Like Us on Facebook").performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
        aboutRow(about, "Rate Our App").performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ShadowDialog.getLatestDialog().dismiss();
        // Back from About must return to the site that was open before it.
        activity.onBackPressed();
        AppDriver.idle();
        assertEquals("Philippine Daily Inquirer", AppDriver.title(activity));
    }

    @Test
    public void settingsOpensFromTheDrawerAndBackReturnsToTheSite() {
        MainActivity activity = AppDriver.start().get();
        AppDriver.clickFooter(activity, "Settings");

        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SettingsFragment").isVisible());
        assertEquals("Settings", AppDriver.title(activity));
        activity.onBackPressed();
        AppDriver.idle();
        assertEquals("Philippine Daily Inquirer", AppDriver.title(activity));
    }

    @Test
    public void rateDialogShowsOnTheFifthStartOnly() {
        for (int start = 1; start <= 6; start++) {
            // Clears the latest dialog, so a rating dialog from an earlier start does not count
            // for this one.
            ShadowDialog.reset();
            AppDriver.start();
            // Each AppDriver.start counts as one more start of the app within the test. The dialog
            // must appear on start 5 only, not on 1 to 4 or on 6.
            assertEquals("start " + start, start == 5, ShadowDialog.getLatestDialog() instanceof RatingDialog);
        }
    }

    @Test
    public void removeAdsBuysNothingAndHidesOnceAdsAreRemoved() {
        MainActivity activity = AppDriver.start().get();
        MenuItem removeAds = removeAdsItem(activity);
        assertEquals("Remove Ads", removeAds.getTitle().toString());
        assertTrue(removeAds.isVisible());

        // The selection is handled, yet with the billing stub no purchase completes, so ads stay
        // on and the item stays visible.
        assertTrue(activity.onOptionsItemSelected(removeAds));
        assertFalse(activity.bNoAds);
        assertTrue(removeAds.isVisible());

        activity.bNoAds = true;
        // The menu is rebuilt only on request, so the item hides only after this call and an idle
        // main looper.
        activity.invalidateOptionsMenu();
        AppDriver.idle();
        assertFalse(removeAdsItem(activity).isVisible());
    }
}
