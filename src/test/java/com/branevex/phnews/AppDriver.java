/*
 * Drives the real app under Robolectric and reads its screens back as plain strings. loadedApp
 * waits for NewsApplication to fill its sites on its background task; start calls it before
 * building MainActivity, since the drawer is built from those sites. The click helpers idle the
 * main looper after clicking, so the fragment transactions and UI updates they trigger have run
 * before the caller asserts. The drawer, toolbar and tabs are read as text, so tests compare lists
 * of visible names.
 */
package com.branevex.phnews;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the app as Android would and reads what its screens show. */
final class AppDriver {

    static NewsApplication loadedApp() {
        NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();
        // mapSiteData is filled by loadSites off the main thread, so its first entry means loading
        // has got under way.
        waitUntil(() -> !app.mapSiteData.isEmpty());
        return app;
    }

    static ActivityController<MainActivity> start() {
        loadedApp();
        // setup takes the activity through create, start and resume and makes it visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    static void idle() {
        // Runs the main-thread tasks already due, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Up to 1000 checks 10 ms apart, about ten seconds, idling first each time so main-thread
     * callbacks such as onPostExecute can run; then the test fails.
     */
    static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    static Drawer drawer(MainActivity activity) {
        try {
            // Reads MainActivity's private field by the name "drawer", so a rename only shows up
            // when the test runs.
            Field field = MainActivity.class.getDeclaredField("drawer");
            field.setAccessible(true);
            return (Drawer) field.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The names of the drawer's items, in order, then those of its sticky footer. */
    static List<String> drawerNames(MainActivity activity) {
        List<String> names = new ArrayList<>();
        for (IDrawerItem item : drawer(activity).getDrawerItems()) {
            // Dividers and other items without a name are skipped.
            if (item instanceof Nameable) {
                names.add(((Nameable) item).getName().getText().toString());
            } else if (item instanceof IProfile) {
                names.add(((IProfile) item).getName().getText().toString());
            }
        }
        // Footer texts are added after the list items, in layout order.
        texts(drawer(activity).getStickyFooter(), names);
        return names;
    }

    /** Clicks the sticky footer item that shows the given name. */
    static void clickFooter(MainActivity activity, String name) {
        ViewGroup footer = (ViewGroup) drawer(activity).getStickyFooter();
        for (int i = 0; i < footer.getChildCount(); i++) {
            // A child matches if any of its visible texts equals the name.
            if (texts(footer.getChildAt(i)).contains(name)) {
                footer.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        fail("no footer item " + name);
    }

    /** Clicks the toolbar's navigation button: the up arrow or the drawer toggle. */
    static void clickUp(MainActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The first ImageButton is taken to be the navigation button.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        fail("no navigation button");
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        texts(view, out);
        return out;
    }

    static void texts(View view, List<String> out) {
        // Only visible TextViews count; groups are walked depth-first, so texts come in layout
        // order.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static String title(MainActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    static List<String> tabs(MainActivity activity) {
        // TAG_FRAGMENT tags the tabs screen; if it is not attached this throws
        // NullPointerException.
        TabLayout tabLayout = activity.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.TAG_FRAGMENT).getView().findViewById(R.id.tabcontrol);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            titles.add(tabLayout.getTabAt(i).getText().toString());
        }
        return titles;
    }
}
