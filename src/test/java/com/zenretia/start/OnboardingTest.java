package com.zenretia.start;

import static com.zenretia.start.Steps.click;
import static com.zenretia.start.Steps.next;
import static com.zenretia.start.Steps.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.zenretia.AppHost;
import com.zenretia.R;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.util.Constants;
import com.zenretia.controller.util.Global;
import com.zenretia.view.activity.MainActivity;
import com.zenretia.view.activity.OnBoardingActivity;
import com.zenretia.view.activity.OnboardingWelcomeActivity;
import com.zenretia.view.activity.SnapTouchCameraActivity;
import com.zenretia.view.fragment.OnBoardLoadPrinterFragment;
import com.zenretia.view.fragment.OnBoardPrinterListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * Onboarding after the terms: pick the printer, allow the permissions, find my printer, load paper, take the
 * first picture; skip to home.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void onboardingPages() throws Exception {
        Activity welcome = AppHost.start(new Intent(app, OnboardingWelcomeActivity.class).putExtra("ONBOARDING_KEY", "animation_screen"));
        click(welcome, R.id.ll_find_my_printer);
        assertEquals(Constants.KODAK_SMILE, Global.getSelectedDevice());
        FragmentActivity onboarding = (FragmentActivity) Steps.go();
        assertEquals("animation_screen", onboarding.getIntent().getStringExtra("ONBOARDING_KEY"));

        // Page 0 explains the permissions; its OK leads to the system's request, which the user allows: Bluetooth access.
        explained(onboarding);
        allowRequested(onboarding);
        assertTrue(SharePreference.getBoolean(app, "IS_BT_ACCESS"));

        // Swipe to "find my printer", which opens the printer list.
        ViewPager pager = onboarding.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        Steps.idle();
        click(onboarding, R.id.findPrinterButton);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(page(onboarding, 2) instanceof OnBoardPrinterListFragment);
        assertTrue(SharePreference.getBoolean(app, "BUTTON_CLICK"));

        // Next comes loading the paper, then the first picture with the camera.
        pager.setCurrentItem(3);
        Steps.idle();
        assertTrue(page(onboarding, 3) instanceof OnBoardLoadPrinterFragment);
        assertEquals(app.getString(R.string.str_load_printer), ((TextView) page(onboarding, 3).getView().findViewById(R.id.titleTextView)).getText().toString());
        pager.setCurrentItem(5);
        Steps.idle();
        click(onboarding, R.id.onTakePictureButton);
        explained(onboarding);
        allowRequested(onboarding);
        assertEquals(SnapTouchCameraActivity.class.getName(), screen(next()));
        assertTrue(SharePreference.getBoolean(app, "KEY_PREF_FIRST_TIME_ONBOARDING"));

        click(welcome, R.id.skipTextView);
        assertEquals(MainActivity.class.getName(), screen(next()));
    }

    /** Printing the first picture asks for the permissions; the first time it asks, no settings screen opens beside. */
    @Test
    public void firstAskOpensNoSettings() throws Exception {
        FragmentActivity onboarding = (FragmentActivity) AppHost.start(new Intent(app, OnBoardingActivity.class).putExtra("ONBOARDING_KEY", "animation_screen"));
        ViewPager pager = onboarding.findViewById(R.id.viewPager);
        for (int i = 1; i <= 3; i++) {
            pager.setCurrentItem(i);
            Steps.idle();
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        page(onboarding, 3).getView().findViewById(R.id.printMyFirstPicButton).performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(onboarding).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(AppHost.next(1000));
    }

    /** The fragment the pager shows at a position. */
    private static Fragment page(FragmentActivity onboarding, int position) {
        ViewPager pager = onboarding.findViewById(R.id.viewPager);
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    /** The user reads the app's explanation of a permission and taps OK. */
    private static void explained(FragmentActivity screen) throws InterruptedException {
        Steps.until(() -> screen.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog().findViewById(R.id.buttonErrorOk).performClick();
        Steps.idle();
    }

    private ShadowActivity.PermissionsRequest answered;

    /** Plays the system's permission dialog: waits for the app's next request and allows it. */
    private void allowRequested(Activity screen) throws InterruptedException {
        ShadowActivity shadow = shadowOf(screen);
        Steps.until(() -> shadow.getLastRequestedPermission() != null && shadow.getLastRequestedPermission() != answered);
        answered = shadow.getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(answered.requestedPermissions);
        int[] granted = new int[answered.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        screen.onRequestPermissionsResult(answered.requestCode, answered.requestedPermissions, granted);
    }
}
