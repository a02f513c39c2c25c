package com.branevex.phnews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric as Android would (NewsApplication, then MainActivity, from the
 * bundled database) and prints the first screen: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() {
        MainActivity activity = AppDriver.start().get();
        System.out.println("Title:  " + AppDriver.title(activity));
        System.out.println("Drawer: " + String.join(" | ", AppDriver.drawerNames(activity)));
        System.out.println("Tabs:   " + String.join(" | ", AppDriver.tabs(activity)));
    }
}
