/*
 * A menu screen: onCreate routes nine views to one click handler, and each click either starts the
 * matching screen or begins log-out. Log-out takes two steps, in order: the Google sign-out screen
 * runs first, and its answer under REQUEST_GOOGLE then calls logout. That method ends the Copilot
 * session, clears the stored login state and restarts at the sign-up options with every screen of
 * the task closed. setPostman(this) hands this screen to BaseActivity as its Messanger; both
 * message callbacks are empty, so printer messages change nothing here.
 */
package com.zenretia.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.copilot.analytics.predifined.ScreenLoadAnalyticsEvent;
import com.copilot.authentication.model.enums.LogoutError;
import com.copilot.core.Copilot;
import com.copilot.core.network.interfaces.RequestListener;
import com.zenretia.R;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.manager.DeviceManager;
import com.zenretia.controller.util.AppConstant;
import com.zenretia.firmware.FirmwareNewUpdateActivity;
import com.obrara.socialmedia.common.Photo;
import com.obrara.socialmedia.googlephotopicker.model.NewGoogleLoginActivity;

import java.util.ArrayList;

/**
 * App settings menu: firmware update, printer settings, quick tips, data usage, about, privacy
 * policy, terms of use and log out.
 */
public class SettingsActivity extends BaseActivity implements BaseActivity.Messanger, View.OnClickListener {

    /**
     * Request code NewGoogleLoginActivity answers under.
     */
    private static final int REQUEST_GOOGLE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // This runs on every creation, so a recreated screen, for example after rotation, logs the
        // "settings" load again.
        Copilot.getInstance().Report.logEvent(new ScreenLoadAnalyticsEvent("settings"));
        setPostman(this);
        // Each id must exist in activity_settings, or findViewById returns null and
        // setOnClickListener throws; each id also needs a case in onClick, or its click does
        // nothing.
        int[] ids = {R.id.linearLayoutBack, R.id.textViewFirmwareUpdate, R.id.textViewDeviceSettings, R.id.textViewQuickTips,
                R.id.textViewInternetSetting, R.id.textViewAbout, R.id.textViewLegal, R.id.textViewTerms, R.id.textViewLogout};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linearLayoutBack:
                onBackPressed();
                break;
            case R.id.textViewFirmwareUpdate:
                Intent intent = new Intent(this, FirmwareNewUpdateActivity.class);
                // Boolean.TRUE.equals gives false for anything but a stored true, so the extra is
                // always a plain true or false.
                intent.putExtra("FIRMWARE_UPDATE_AVAIALBLE", Boolean.TRUE.equals(SharePreference.getBoolean(this, "ISFWAVAILABlE")));
                intent.putExtra("REDIRECT_FIRMWAREUPDATE_KEY", "Settings");
                startActivity(intent);
                break;
            case R.id.textViewDeviceSettings:
                startActivity(new Intent(this, DeviceSettingsActivity.class));
                break;
            case R.id.textViewQuickTips:
                startActivity(new Intent(this, QuickTipsActivity.class));
                break;
            case R.id.textViewInternetSetting:
                startActivity(new Intent(this, InternetSetting.class));
                break;
            case R.id.textViewAbout:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.textViewLegal:
                startActivity(new Intent(this, LegalActivity.class));
                break;
            case R.id.textViewTerms:
                // Without ONBOARDING_KEY the terms screen is read-only.
                startActivity(new Intent(this, TermsAndConditionActivity.class));
                break;
            case R.id.textViewLogout:
                // Google signs out first; the answer under REQUEST_GOOGLE finishes the log out.
                NewGoogleLoginActivity.startGoogleActivity("googleLogout", this, new NewGoogleLoginActivity.GoogleAlbumFetchingListener() {
                    // All four listener callbacks are empty; for "googleLogout" only the activity
                    // result moves log-out forward.
                    @Override
                    public void onAlbumFetchSuccessFromLocal(String albumName, ArrayList<Photo> photos) {
                    }

                    @Override
                    public void onAlbumFetchSuccessFromServer(String albumName, ArrayList<Photo> photos) {
                    }

                    @Override
                    public void onAlbumFetchError(Exception e) {
                    }

                    @Override
                    public void onLoginSuccess(String accountID, String accountEmail, String accountName) {
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code under this request, cancel included, goes on to logout.
        if (requestCode == REQUEST_GOOGLE) {
            logout();
        }
    }

    /**
     * Logs out of Copilot, clears the login state the sign-in screens wrote and goes back to the
     * sign-up options, as the splash screen does for a user who is not logged in.
     */
    private void logout() {
        // The request is not waited on and both callbacks are empty, so the local state below is
        // cleared whatever the server answers.
        Copilot.getInstance().Manage.CopilotConnect.Session.logout().build().execute(new RequestListener<Void, LogoutError>() {
            @Override
            public void success(Void response) {
            }

            @Override
            public void error(LogoutError error) {
            }
        });
        SharePreference.putBoolean(this, "KEY_PREF_USER_LOGIN_STATUS", false);
        // Both stores are cleared: the boolean login flag and the IS_LOGIN string, which is set to
        // empty.
        SharePreference.putdata(this, AppConstant.IS_LOGIN, "");
        Intent intent = new Intent(this, SignUpOptionsActivity.class);
        // The extra is added only when online; offline, SignUpOptionsActivity gets no
        // SIGNUP_CHECK_INTERNET at all.
        if (DeviceManager.isNetworkAvailable()) {
            intent.putExtra(AppConstant.SIGNUP_CHECK_INTERNET, AppConstant.INTERNET_CONNECTED);
        }
        startActivity(intent);
        // finishAffinity closes this screen and the ones below it in the task, so back cannot lead
        // to a logged-in screen.
        finishAffinity();
    }

    /**
     * Opened from the camera, which closes itself; then back leads to the home screen.
     */
    @Override
    public void onBackPressed() {
        // isTaskRoot is true when no screen sits below this one. MainActivity is started before
        // super.onBackPressed finishes this screen, so the user lands on home rather than leaving
        // the app.
        if (isTaskRoot()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }

    @Override
    public void onMessageBTDisconnected() {
    }

    @Override
    public void onMessageReceived(int code, byte[] data) {
    }
}
