/*
 * Greets the signed-in user and offers two device choices. Picking one stores the selected device
 * in Global and opens OnBoardingActivity with a forwarded ONBOARDING_KEY. Skip either returns to
 * the caller or, outside quick tips, marks first run done and opens MainActivity. The website link
 * opens a web page when the network is up. The ONBOARDING_KEY extra is read once in onCreate into
 * mKey, which every later click handler relies on.
 */
package com.zenretia.view.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.copilot.analytics.predifined.OnBoardingStartedAnalyticsEvent;
import com.copilot.core.Copilot;
import com.zenretia.R;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.manager.DeviceManager;
import com.zenretia.controller.util.AppConstant;
import com.zenretia.controller.util.AppUrl;
import com.zenretia.controller.util.AppUtil;
import com.zenretia.controller.util.Constants;
import com.zenretia.controller.util.Global;
import com.zenretia.customevents.TutorialSkipEvent;

public class OnboardingWelcomeActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_welcome, tv_username, tv_connect, tv_find_my_printer,
             tv_find_my_camera, tv_dont_have_device, tv_website,skipTextView;
    private LinearLayout ll_find_my_printer, ll_find_my_camera,backLinearLayout;
    private Toolbar toolbar;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_onboarding);
        // Views must be bound before setTypeface uses them; mKey is read before any click can
        // reach the handlers that test it.
        initializeView();
        getDataFromBundle();
        registerClickEvents();
        setTypeface();
    }

    private void initializeView(){
        tv_welcome = findViewById(R.id.tv_welcome);
        tv_username = findViewById(R.id.tv_username);

        tv_connect = findViewById(R.id.tv_connect);
        tv_find_my_printer = findViewById(R.id.tv_find_my_printer);
        tv_find_my_camera = findViewById(R.id.tv_find_my_camera);

        tv_dont_have_device = findViewById(R.id.tv_dont_have_device);
        tv_website = findViewById(R.id.tv_website);

        ll_find_my_printer = findViewById(R.id.ll_find_my_printer);
        ll_find_my_camera = findViewById(R.id.ll_find_my_camera);
        backLinearLayout = findViewById(R.id.backLinearLayout);
        skipTextView = findViewById(R.id.skipTextView);

        toolbar = findViewById(R.id.toolbar);
        // INVISIBLE keeps the back area's layout space while hiding it.
        backLinearLayout.setVisibility(View.INVISIBLE);

        // FROM_TERMS is a one-shot static flag: it hides the toolbar for this launch and is
        // cleared at once, so the next welcome screen shows it again.
        if (AppConstant.FROM_TERMS){
            toolbar.setVisibility(View.INVISIBLE);
            AppConstant.FROM_TERMS = false;
        }else {
            toolbar.setVisibility(View.VISIBLE);
        }

        String loginUserName = SharePreference.getdata(OnboardingWelcomeActivity.this, "LOGIN_USER_NAME");
        // A null or empty name leaves the layout's text as is; otherwise an exclamation mark is
        // appended, e.g. abc becomes abc!.
        if (loginUserName == null) {
            return;
        }else if (!loginUserName.isEmpty()){

            loginUserName = loginUserName+"!";

            tv_username.setText(loginUserName);
        }

    }
    private void setTypeface(){
        Typeface mRegularTypeface = Typeface.createFromAsset(getAssets(),
                "fonts/Graphik-Regular.otf");

        Typeface tv_boldTypeFace = Typeface.createFromAsset(getAssets(),
                "fonts/Graphik-Bold.otf");

        Typeface tv_sf_promedium = Typeface.createFromAsset(getAssets(),
                "fonts/SF-Pro-Text-Bold.otf");

        Typeface tv_sf_pro_text_medium = Typeface.createFromAsset(getAssets(),
                "fonts/SF-Pro-Text-Medium.otf");

        Typeface tv_sf_pro_display_regular = Typeface.createFromAsset(getAssets(),
                "fonts/SF-Pro-Display-Regular.otf");

        // Five typefaces are loaded from assets on every onCreate; the bold face goes to the two
        // device labels and the user name.
        tv_find_my_camera.setTypeface(tv_boldTypeFace);
        tv_find_my_printer.setTypeface(tv_boldTypeFace);
        tv_username.setTypeface(tv_boldTypeFace);

        tv_website.setTypeface(tv_sf_promedium);


        tv_welcome.setTypeface(mRegularTypeface);
        tv_connect.setTypeface(mRegularTypeface);
        tv_dont_have_device.setTypeface(tv_sf_pro_display_regular);
    }

    private void registerClickEvents(){
        ll_find_my_printer.setOnClickListener(this);
        ll_find_my_camera.setOnClickListener(this);
        tv_website.setOnClickListener(this);
        skipTextView.setOnClickListener(this);
    }


    /**
     * Starts empty so handleOnBoarding and handleSkip can call equals without a null check when no
     * extra was given.
     */
    private String mKey="";
    private void getDataFromBundle() {
        try {
            if (getIntent().getStringExtra("ONBOARDING_KEY") != null)
                mKey = getIntent().getStringExtra("ONBOARDING_KEY");
            // Every key except quick_tips, the empty default included, re-arms the first-time
            // overlay flags and logs the onboarding-started event.
            if (mKey != null && !mKey.equals("quick_tips")) {
                SharePreference.putBoolean(OnboardingWelcomeActivity.this, "isOnBoardingStarted", true);

                SharePreference.putBoolean(OnboardingWelcomeActivity.this, "IS_SWIPE_OVERLAY", true);
                SharePreference.putBoolean(OnboardingWelcomeActivity.this, "IS_FIRST_TIME_AR_OVERLAY", true);
                SharePreference.putBoolean(OnboardingWelcomeActivity.this, "IS_SHOW_OVERLAY_FINE_TUNE", true);
                SharePreference.putBoolean(OnboardingWelcomeActivity.this, "IS_SHOW_OVERLAY_SET_PRINT", true);

                SharePreference.putBoolean(getBaseContext(), "IS_FIRST_TIME_FILTER_OVERLAY", true);
                SharePreference.putBoolean(getBaseContext(), "IS_FIRST_TIME_CAMERA_OVERLAY", true);
                SharePreference.putBoolean(getBaseContext(), "IS_FIRST_TIME_PRINT_OVERLAY", true);

                Copilot.getInstance().Report.logEvent(new OnBoardingStartedAnalyticsEvent(
                        "fromPush",
                        "onboarding_started"));
            }
        } catch (Exception e) {
            // Errors are only printed; mKey keeps its prior value.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_find_my_printer:
                // The printer tile and camera tile differ only in which device constant is stored
                // before the shared onboarding launch.
                Global.setSelectedDevice(Constants.KODAK_SMILE);
                handleOnBoarding();
                break;

            case R.id.ll_find_my_camera:
                Global.setSelectedDevice(Constants.KODAK_SMILE_PLUS);
                handleOnBoarding();
                break;

            case R.id.tv_website:
                handleDontHavePinter();
                break;

            case R.id.skipTextView:
                handleSkip();
                break;
        }
    }

    private void handleOnBoarding(){
        Intent intent = new Intent(getBaseContext(),OnBoardingActivity.class);
        // Only the three known keys are passed on as is. Anything else, including the empty
        // default, becomes quick_tips, so OnBoardingActivity skips re-arming the overlay flags and
        // logging the started event a second time.
        if (mKey.equals("signup_option_screen")) {
            intent.putExtra("ONBOARDING_KEY", "signup_option_screen");
        } else if (mKey.equals("animation_screen")) {
            intent.putExtra("ONBOARDING_KEY", "animation_screen");
        } else if (mKey.equals("splash_screen")) {
            intent.putExtra("ONBOARDING_KEY", "splash_screen");
        } else {
            intent.putExtra("ONBOARDING_KEY", "quick_tips");
        }
        // This activity is not finished here, so back from onboarding returns to the welcome
        // screen.
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
    }

    private void handleSkip(){
        // In quick-tips mode skip just closes and returns to the caller; otherwise it logs the
        // skip, marks first run done and opens MainActivity before closing.
        if (!mKey.equals("quick_tips")) {
            Copilot.getInstance().Report.logEvent(new TutorialSkipEvent("1"));
            SharePreference.putBoolean(OnboardingWelcomeActivity.this, "KEY_PREF_FIRST_TIME_ONBOARDING", true);
            SharePreference.putBoolean(OnboardingWelcomeActivity.this, "KEY_PREF_FIRST_TIME", false);
            Intent homeIntent = new Intent(OnboardingWelcomeActivity.this, MainActivity.class);
            startActivity(homeIntent);
        }
        finish();
    }

    private void handleDontHavePinter(){
        // Opens the page only with a network connection; without one an error popup is shown with
        // the shared Global.errorCode.
        if (DeviceManager.isNetworkAvailable()) {
            Intent buyPaperIntent = new Intent(this, BuyPaperActivity.class);
            buyPaperIntent.putExtra("BUY_PAPER_LINK", AppUrl.DONT_HAVE_PRINTER_URL);
            buyPaperIntent.putExtra("BUY_PAPER_TITLE", "");
            startActivity(buyPaperIntent);
            overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
        } else {
            AppUtil.showErrorMsgPopUP(this, R.drawable.no_network, this.getString(R.string.new_no_network), this.getString(R.string.new_no_network_desc),
                   Global.errorCode);
        }
    }
}
