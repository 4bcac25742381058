package com.zenretia;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): runs the app in Robolectric, its host here, from the manifest's launcher, lets the splash
 * delays pass and prints each screen reached. Not part of the test suite (surefire runs *Test classes).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity screen = AppHost.start(AppHost.launcher());
        while (screen != null) {
            System.out.println("screen: " + screen.getClass().getName());
            screen = AppHost.follow(3000);
        }
    }
}
