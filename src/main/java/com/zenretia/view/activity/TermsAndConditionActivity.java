/*
 * Shows the bundled terms page in a WebView under a collapsing app bar. When opened with a
 * non-empty ONBOARDING_KEY, it shows an accept button and sets IS_AGREE_TERM_CONDITION_NOT_CLICK,
 * so the splash screen sends the user back here until that flag is cleared. Tapping accept sends a
 * terms approval for version 1.0 when online. Success, each of the four handled errors and the
 * offline case all end in NavigatetoOnBoardingWelcome. That method forwards the key, clears the
 * flag and finishes the task.
 */
package com.zenretia.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.copilot.analytics.predifined.AcceptTermsAnalyticsEvent;
import com.copilot.analytics.predifined.ScreenLoadAnalyticsEvent;
import com.copilot.authentication.model.enums.ApproveTermsOfUseError;
import com.copilot.core.Copilot;
import com.copilot.core.network.interfaces.RequestListener;
import com.google.android.material.appbar.AppBarLayout;
import com.zenretia.R;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.manager.DeviceManager;
import com.zenretia.controller.util.AppConstant;

public class TermsAndConditionActivity extends ParentBaseActivity {


    private TextView textViewMainTitle, tvTermsCondition;
    private AppBarLayout appBar;
    private Button mBtnTermsCondition;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_condition);
        Copilot.getInstance().Report.logEvent(new ScreenLoadAnalyticsEvent("terms_conditions"));
        // Must run first, because every later step uses the views assigned there.
        initializeView();
        handleViewForTermsOfUse();
        collapseToolbarAction();
        setTypeface();
    }

    private void handleViewForTermsOfUse() {
        // setTextSize with a bare float uses scaled pixels, so 22 means 22sp.
        textViewMainTitle.setTextSize(22);
        handleTermConditionFromIllDoLater();
    }

    private void handleTermConditionFromIllDoLater() {
        // The extra is checked through both getStringExtra and getExtras. A null or empty value
        // leaves the button as the layout defines it and sets no flag.
        if ((getIntent().getStringExtra("ONBOARDING_KEY") != null) && getIntent().getExtras().getString("ONBOARDING_KEY") != null
                && !getIntent().getExtras().getString("ONBOARDING_KEY").equals("")) {
            mBtnTermsCondition.setVisibility(View.VISIBLE);
            // Set as soon as the screen opens, before any tap. Leaving without accepting keeps it
            // true, which routes the next splash launch here again.
            SharePreference.putBoolean(getBaseContext(), "IS_AGREE_TERM_CONDITION_NOT_CLICK", true);
            mBtnTermsCondition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callApproveTermsOfUseApi();
                }
            });
        }
    }

    private void callApproveTermsOfUseApi() {
        if (DeviceManager.isNetworkAvailable()) {
            // Each outcome below hides the bar again.
            mProgressBar.setVisibility(View.VISIBLE);
            // The approved version 1.0 matches the version logged in the analytics event on
            // success.
            Copilot.getInstance().Manage.CopilotConnect.User.updateMe().approveTermsOfUse("1.0").build().execute(
                    new RequestListener<Void, ApproveTermsOfUseError>() {
                        @Override
                        public void success(Void response) {
                            // The listener may be called off the UI thread, so the view and
                            // navigation work is posted with runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Copilot.getInstance().Report.logEvent(new AcceptTermsAnalyticsEvent("1.0"));
                                    NavigatetoOnBoardingWelcome();
                                    mProgressBar.setVisibility(View.GONE);
                                }
                            });
                        }

                        @Override
                        public void error(ApproveTermsOfUseError error) {
                            // All four listed errors hide the bar and navigate just as success
                            // does, but without the analytics event. Any other enum value leaves
                            // the bar showing.
                            switch (error) {
                                case InvalidParameters:
                                    hideProgressBar();
                                    break;
                                case RequiresRelogin:
                                    hideProgressBar();
                                    break;
                                case ConnectivityError:
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mProgressBar.setVisibility(View.GONE);
                                            NavigatetoOnBoardingWelcome();
                                        }
                                    });
                                    break;
                                case GeneralError:
                                    hideProgressBar();
                                    break;
                            }
                        }
                    });
        } else {
            // When offline the API call and the progress bar are skipped and the screen moves on
            // directly.
            NavigatetoOnBoardingWelcome();
        }
    }

    private void hideProgressBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
                NavigatetoOnBoardingWelcome();
            }
        });
    }

    private void NavigatetoOnBoardingWelcome() {
        // Sets a shared static flag before leaving this screen.
        AppConstant.FROM_TERMS = true;
        Intent intent = new Intent(getBaseContext(), OnboardingWelcomeActivity.class);
        // getExtras is non-null here, because this method runs only from the accept button, which
        // is shown only with a non-empty key. Only the three known keys are forwarded; any other
        // value starts the welcome screen without the extra.
        if (getIntent().getExtras().getString("ONBOARDING_KEY").equals("signup_option_screen")) {
            intent.putExtra("ONBOARDING_KEY", "signup_option_screen");
        } else if (getIntent().getExtras().getString("ONBOARDING_KEY").equals("animation_screen")) {
            intent.putExtra("ONBOARDING_KEY", "animation_screen");
        } else if (getIntent().getExtras().getString("ONBOARDING_KEY").equals("splash_screen")) {
            intent.putExtra("ONBOARDING_KEY", "splash_screen");
        }
        startActivity(intent);
        // Cleared only after the next screen is started, so the splash screen stops routing back
        // here.
        SharePreference.putBoolean(getBaseContext(), "IS_AGREE_TERM_CONDITION_NOT_CLICK", false);
        overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
        // Finishes this activity and those below it in the task, so Back cannot return to the
        // terms screen.
        finishAffinity();
    }

    /**
     * Same key mapping and flag clearing as NavigatetoOnBoardingWelcome, but it targets the
     * onboarding screen and does not set the shared static flag.
     */
    private void navigateToOnBoarding() {
        Intent intent = new Intent(getBaseContext(), OnBoardingActivity.class);
        if (getIntent().getExtras().getString("ONBOARDING_KEY").equals("signup_option_screen")) {
            intent.putExtra("ONBOARDING_KEY", "signup_option_screen");
        } else if (getIntent().getExtras().getString("ONBOARDING_KEY").equals("animation_screen")) {
            intent.putExtra("ONBOARDING_KEY", "animation_screen");
        } else if (getIntent().getExtras().getString("ONBOARDING_KEY").equals("splash_screen")) {
            intent.putExtra("ONBOARDING_KEY", "splash_screen");
        }
        startActivity(intent);
        SharePreference.putBoolean(getBaseContext(), "IS_AGREE_TERM_CONDITION_NOT_CLICK", false);
        overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
        finishAffinity();
    }

    private void collapseToolbarAction() {
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The total scroll range is known only after layout, so it is read on the first
                // callback and then cached.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded to minus the scroll range when
                // collapsed. Example: with a range of 300, an offset of -300 gives 0, so the large
                // title hides and the toolbar title shows. The first move back to -100 then swaps
                // them again and clears isShow.
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                    textViewMainTitle.setVisibility(View.INVISIBLE);
                    tvTermsCondition.setVisibility(View.VISIBLE);
                } else if (isShow) {
                    isShow = false;
                    textViewMainTitle.setVisibility(View.VISIBLE);
                    tvTermsCondition.setVisibility(View.INVISIBLE);
                } else {
                    textViewMainTitle.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initializeView() {
        textViewMainTitle = (TextView) findViewById(R.id.textViewMainTitle);
        tvTermsCondition = (TextView) findViewById(R.id.tv_terms_condition);
        appBar = (AppBarLayout) findViewById(R.id.appBar);
        mBtnTermsCondition = findViewById(R.id.termsConditonButton);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        WebView webView = findViewById(R.id.webview);
        // getDimension returns pixels; dividing by scaledDensity gives back the unscaled size, since
        // the web view applies density itself, and the value is truncated to an int.
        webView.getSettings().setDefaultFontSize((int) (getResources().getDimension(R.dimen.txtSize)
                / getResources().getDisplayMetrics().scaledDensity));
        // Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.loadUrl("file:///android_asset/legal_terms_conditions.html");
        // A transparent background lets the layout's own background show behind the page.
        webView.setBackgroundColor(Color.TRANSPARENT);

    }

    private void setTypeface() {
        Typeface tfDt250wtRegular = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");

        textViewMainTitle.setTypeface(tfDt250wtRegular);
    }
}
