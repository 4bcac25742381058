/*
 * Splash screen that decides where a launch goes next. onCreate clears some flags, goes full
 * screen, fires sticker and welcome-screen requests when online, sets fonts and logs the app's
 * signing hash. After a 1.5 second wait on a background thread, callMainScreen runs on the main
 * thread. It picks the next screen from network state, the SDK's silent-login check and stored
 * preference flags. Every branch ends by starting another activity and finishing this one. Some
 * flags are shared with other screens: the terms screen writes IS_AGREE_TERM_CONDITION_NOT_CLICK,
 * which handleNavigation reads.
 */
package com.zenretia.view.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.copilot.analytics.predifined.SignupAnalyticsEvent;
import com.copilot.authentication.model.enums.SignupAnonymouslyError;
import com.copilot.core.Copilot;
import com.copilot.core.network.interfaces.RequestListener;
import com.zenretia.R;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.helper.dynamic_sticker_frame.CallStickersAndFramesApi;
import com.zenretia.controller.helper.dynamic_sticker_frame.StickerAndFrameWelcomeScreen;
import com.zenretia.controller.manager.DeviceManager;
import com.zenretia.controller.util.AppConstant;
import com.zenretia.controller.util.AppUtil;
import com.zenretia.controller.util.Global;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SplashActivity extends AppCompatActivity {

    private TextView textviewMakeItFast;
    private TextView textviewMint;
    private TextView textviewPocketPrinter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reset on every launch, so state left over from an earlier session does not carry into
        // this one.
        Global.isOutOfPaperError = false;
        SharePreference.putBoolean(this, "ISFWPOPUPSHOWN", false);
        //Remove notification bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_layout);
        if (DeviceManager.isNetworkAvailable()) {
            new CallStickersAndFramesApi().callStickerApi(this, true);
        }
        // Must run before setTypeface, which uses the three text views assigned here.
        initializaView();
        setTypeface();
        // The navigation is posted to the main thread after the delay. It therefore cannot run
        // before onCreate returns, so the welcome request and the hash logging below always run
        // first.
        callBackgroundSlashTask();
        callDynamicStickerAndFrameEventMessageAPI();
        keyHash();
    }


    private void keyHash() {
        try {
            // Uses a fixed package name. If it does not match an installed package,
            // NameNotFoundException is caught and logged.
            PackageInfo info = getPackageManager().getPackageInfo("com.zenretia", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // A fresh digest is made for each signature. In Java the name SHA gives SHA-1, and
                // Base64.DEFAULT adds a trailing newline to the logged text.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("hash key", new String(Base64.encode(md.digest(), Base64.DEFAULT)));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("name not found", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }
    }

    private void callBackgroundSlashTask() {
        final ExecutorService service;
        final Handler handler;

        // The single task only sleeps. The navigation is posted back to the main looper because it
        // starts activities and finishes this one.
        service = Executors.newSingleThreadExecutor();
        handler = new Handler(Looper.getMainLooper());
        service.execute(() -> {

            //Background work here
            try {
                // An interrupted sleep is printed and the navigation still happens.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    callMainScreen();
                    //UI Thread work here
                }
            });
        });
    }

  // This api will call background..no require to show the loader and handler success and failure response
    private void callDynamicStickerAndFrameEventMessageAPI() {
        if (DeviceManager.isNetworkAvailable()) {
            new StickerAndFrameWelcomeScreen(this).callWelcomeScreenDialogApi();
        }
    }

    private void initializaView() {
        textviewMakeItFast = (TextView) findViewById(R.id.textviewMakeItFast);
        textviewMint = (TextView) findViewById(R.id.textviewMint);
        textviewPocketPrinter = (TextView) findViewById(R.id.textviewPocketPrinter);
    }

    private void setTypeface() {
        Typeface tfDt250wtRegular = Typeface.createFromAsset(getAssets(), "fonts/Graphik-Semibold.otf");
        Typeface tfDt250wtRegular1 = Typeface.createFromAsset(getAssets(), "fonts/Graphik-Regular.otf");
        textviewMakeItFast.setTypeface(tfDt250wtRegular);
        textviewMint.setTypeface(tfDt250wtRegular);
        textviewPocketPrinter.setTypeface(tfDt250wtRegular1);
    }


    /**
     * Order of checks: when offline it always goes to handleNavigation. When online with silent
     * login available it also goes to handleNavigation. Otherwise an online launch flagged as an
     * offline guest retries anonymous signup, and any other case shows sign-up. Example: online,
     * canLoginSilently false and IS_GUEST_USER_OFFLINE true leads to handleAnonymous.
     */
    final void callMainScreen() {
        if (DeviceManager.isNetworkAvailable()) {
            if (Copilot.getInstance().Manage.CopilotConnect.getAuthTokenProvider().canLoginSilently()) {
                handleNavigation();
            } else if (SharePreference.getBoolean(getBaseContext(), "IS_GUEST_USER_OFFLINE")) {
                handleAnonymous();
            } else {
                handleSignUpScreen();
            }
        } else {
            handleNavigation();
        }
    }

    private void handleAnonymous() {
        if (DeviceManager.isNetworkAvailable()) {
            // Anonymous signup without a consent step. The result arrives in the listener below.
            Copilot.getInstance().Manage.CopilotConnect.Auth.signup().withNoGdprConsentRequired().anonymously().build().execute(
                    new RequestListener<Void, SignupAnonymouslyError>() {
                        @Override
                        public void success(Void response) {
                            // Clearing these flags means later launches no longer take the
                            // offline-guest path. The device id is then stored before moving on.
                            SharePreference.putBoolean(getBaseContext(), "USER_ELEVATE", false);
                            SharePreference.putBoolean(getBaseContext(), "IS_GUEST_USER_OFFLINE", false);
                            SharePreference.putBoolean(getBaseContext(), "IS_LOGIN_SESSION_EXPIRED", false);
                            Copilot.getInstance().Report.logEvent(new SignupAnalyticsEvent());
                            setUserUniqueId();
                            handleNavigation();
                        }

                        @Override
                        public void error(SignupAnonymouslyError error) {
                            // A failure, of connectivity or any other, falls back to offline guest
                            // mode, so the next online launch retries.
                            switch (error) {
                                case ConnectivityError:
                                default:
                                    // Posted to the UI thread because handleOfflineMode starts an
                                    // activity and finishes this one.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            handleOfflineMode();
                                        }
                                    });
                                    break;
                            }
                        }
                    });
        } else {
            handleOfflineMode();
        }
    }

    /**
     * startActivity does not block, so the flags are still written after navigation starts.
     * Setting IS_GUEST_USER_OFFLINE makes a later online launch without silent login retry the
     * anonymous signup.
     */
    private void handleOfflineMode() {
        handleNavigation();
        SharePreference.putBoolean(getBaseContext(), "IS_GUEST_USER_OFFLINE", true);
        SharePreference.putBoolean(getBaseContext(), "IS_LOGIN_SESSION_EXPIRED", false);
        setUserUniqueId();
    }

    /**
     * Any exception is swallowed, so USER_UNIQUE_ID may stay unset.
     */
    private void setUserUniqueId() {
        try {
            String android_id = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            SharePreference.putdata(getApplicationContext(), "USER_UNIQUE_ID", android_id);
        } catch (Exception e) {
        }
    }

    /**
     * A logged-in user who has not finished first-time onboarding goes to the terms screen if its
     * agree flag is still true, otherwise to onboarding. Both get ONBOARDING_KEY splash_screen. A
     * user who is onboarded goes to handleMainScreen, and one who is not logged in goes to
     * sign-up.
     */
    private void handleNavigation() {
        Intent intentMainActivity;
        if (AppUtil.isUserLogin(getBaseContext())) {
            if (!SharePreference.getBoolean(getApplicationContext(), "KEY_PREF_FIRST_TIME_ONBOARDING")) {
                Intent intent = new Intent();
                if (SharePreference.getBoolean(getApplicationContext(), "IS_AGREE_TERM_CONDITION_NOT_CLICK")) {
                    intentMainActivity = new Intent(getBaseContext(), TermsAndConditionActivity.class);
                } else {
                    intentMainActivity = new Intent(getBaseContext(), OnBoardingActivity.class);
                }
                // The terms screen shows its accept button, and forwards this value, only when the
                // extra is present and non-empty.
                intentMainActivity.putExtra("ONBOARDING_KEY", "splash_screen");
                startActivity(intentMainActivity);
                overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
                // finishAffinity also finishes the activities below this one in the task, so Back
                // cannot return to them.
                finishAffinity();
            } else {
                handleMainScreen();
            }
        } else {
            handleSignUpScreen();
        }
    }

    private void handleSignUpScreen() {
        Intent intent = new Intent(getBaseContext(), SignUpOptionsActivity.class);
        intent.putExtra(AppConstant.SIGNUP_CHECK_INTERNET, AppConstant.INTERNET_CONNECTED);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
        finish();
    }

    private void handleMainScreen() {
        // An expired session sends even a logged-in user to sign-up instead of the main screen.
        if (SharePreference.getBoolean(getBaseContext(), "IS_LOGIN_SESSION_EXPIRED")) {
            handleSignUpScreen();
        } else {
            navigateToMainActivity();
        }
    }

    private void navigateToMainActivity() {
        final Intent intentMainActivity = new Intent(getBaseContext(), MainActivity.class);
        intentMainActivity.putExtra("silentLogin", "silentLogin");
        startActivity(intentMainActivity);
        overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
        finish();
    }

    /**
     * Same 1.5 second wait in doInBackground, followed by callMainScreen in onPostExecute on the
     * UI thread.
     */
    private class BackgroundSplashTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            callMainScreen();
        }
    }

}
