/*
 * Runs the multi-page onboarding flow in a full-screen ViewPager whose pages come from
 * OnBoardingAdapter, built with the ONBOARDING_KEY extra. The hosted page fragments report actions
 * through the listener interfaces this activity implements. It answers by moving the pager to a
 * fixed or neighbouring page, opening settings, or launching the camera screen. Back presses and
 * the back image step backwards through pages instead of closing at once. After a permission
 * result it may start the Bluetooth service, then forwards the result to every attached fragment.
 */
package com.zenretia.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.copilot.analytics.predifined.OnBoardingStartedAnalyticsEvent;
import com.copilot.analytics.predifined.ScreenLoadAnalyticsEvent;
import com.copilot.core.Copilot;
import com.google.android.material.tabs.TabLayout;
import com.zenretia.R;
import com.zenretia.controller.adapter.OnBoardingAdapter;
import com.zenretia.controller.dialogfragments.CameraStorageDialogFragment;
import com.zenretia.controller.helper.MultiClickPreventer;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.manager.DeviceManager;
import com.zenretia.controller.util.Global;
import com.zenretia.view.fragment.OnBoardFindMyPrinterFragment;
import com.zenretia.view.fragment.OnBoardFindPrinterLoadFragment;
import com.zenretia.view.fragment.OnBoardLoadPrinterFragment;
import com.zenretia.view.fragment.OnBoardPrinterListFragment;
import com.zenretia.view.fragment.OnBoardSearchAgainFragment;
import com.zenretia.view.fragment.OnBoardTakePictureragment;
import com.zenretia.view.fragment.OnBoardWelcomeFragment;

import java.util.List;

public class OnBoardingActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, OnBoardPrinterListFragment.OnItemSelectedListener, OnBoardWelcomeFragment.OnItemSelectedListener, OnBoardFindMyPrinterFragment.OnItemSelectedListener, OnBoardSearchAgainFragment.OnItemSelectedListener, OnBoardFindPrinterLoadFragment.OnItemSelectedListener, OnBoardLoadPrinterFragment.OnItemSelectedListener, OnBoardTakePictureragment.OnItemSelectedListener, CameraStorageDialogFragment.CameraStorageClickListener {
    private static final String TAG = "OnBoardingActivity";
    private ViewPager viewPager;
    private TextView skipTextView;
    private ImageView backImageView;
    private OnBoardingAdapter onBoardingAdapter;
    private TabLayout circularTablayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.on_board_layout);
        // Publishes this activity's tag in shared static state.
        Global.forgroundActivity = TAG;
        Copilot.getInstance().Report.logEvent(new ScreenLoadAnalyticsEvent("onboarding"));
        // Order matters: mKey must be read before setOnBoardFragmentAdapter passes it to the
        // adapter, and views must be bound before typefaces and click listeners are applied.
        getDataFromBundle();
        initializeView();
        setTypeface();
        registerEvent();
        setOnBoardFragmentAdapter();
        checkDeviceStorage();

    }

    /**
     * Defaults to empty, so a launch without the extra still counts as a full onboarding run
     * rather than quick tips.
     */
    private String mKey = "";

    private void getDataFromBundle() {
        try {
            if (getIntent().getStringExtra("ONBOARDING_KEY") != null) {
                mKey = getIntent().getStringExtra("ONBOARDING_KEY");
            }

            // Any key except quick_tips, including the empty default, re-arms every first-time
            // overlay flag and logs the onboarding-started event; quick_tips only shows the pages.
            if (mKey != null && !mKey.equals("quick_tips")) {
                SharePreference.putBoolean(OnBoardingActivity.this, "isOnBoardingStarted", true);
                SharePreference.putBoolean(OnBoardingActivity.this, "IS_SWIPE_OVERLAY", true);
                SharePreference.putBoolean(OnBoardingActivity.this, "IS_FIRST_TIME_AR_OVERLAY", true);
                SharePreference.putBoolean(OnBoardingActivity.this, "IS_SHOW_OVERLAY_FINE_TUNE", true);
                SharePreference.putBoolean(OnBoardingActivity.this, "IS_SHOW_OVERLAY_SET_PRINT", true);
                SharePreference.putBoolean(getBaseContext(), "IS_FIRST_TIME_FILTER_OVERLAY", true);
                SharePreference.putBoolean(getBaseContext(), "IS_FIRST_TIME_CAMERA_OVERLAY", true);
                SharePreference.putBoolean(getBaseContext(), "IS_FIRST_TIME_PRINT_OVERLAY", true);


                Copilot.getInstance().Report.logEvent(new OnBoardingStartedAnalyticsEvent("fromPush", "onboarding_started"));
            }

        } catch (Exception e) {
            // Any failure is only printed; mKey keeps whatever value it had and setup continues.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again each time the activity returns to the front, so the shared global context
        // points at this activity rather than one opened in between.
        Global.mGlobalContext = OnBoardingActivity.this;
    }

    private void initializeView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        backImageView = (ImageView) findViewById(R.id.backImageView);
        skipTextView = (TextView) findViewById(R.id.skipTextView);
        circularTablayout = (TabLayout) findViewById(R.id.circularTablayout);
        // With autoRefresh true the tab dots follow adapter changes, which matters because the
        // adapter is only set later in setOnBoardFragmentAdapter.
        circularTablayout.setupWithViewPager(viewPager, true);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reaching page index 2, by swipe or by setCurrentItem from
                // onFindMyPrinterSelected, stores BUTTON_CLICK as true.
                if (position == 2) {
                    SharePreference.putBoolean(OnBoardingActivity.this, "BUTTON_CLICK", true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void checkDeviceStorage() {
        //Check device storage in MB and store it to shared preference
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long bytesAvailable;
        // API 18+ uses the long getters; older devices cast to long before multiplying so block
        // size times block count cannot overflow an int.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        } else {
            bytesAvailable = (long) stat.getBlockSize() * stat.getAvailableBlocks();
        }
        // Integer division by 1,048,576 truncates, e.g. 5,000,000,000 bytes becomes 4768 MB,
        // stored below as a float.
        long megAvailable = bytesAvailable / (1024 * 1024);
        SharePreference.putFloat(this, "device_storage", megAvailable);
        Log.d("MB", "Available MB : " + megAvailable);
    }


    private void setTypeface() {
        Typeface mRegularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
        skipTextView.setTypeface(mRegularTypeface);
    }

    private void registerEvent() {
        backImageView.setOnClickListener(this);
        skipTextView.setOnClickListener(this);
    }

    private void setOnBoardFragmentAdapter() {
        onBoardingAdapter = new OnBoardingAdapter(getSupportFragmentManager(), mKey);
        viewPager.setAdapter(onBoardingAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backImageView:
                handleBackScreenFragment();
                break;
            case R.id.skipTextView:
                // Skip closes the flow directly without writing any completion preferences.
                finish();
                break;
        }
    }

    private void handleBackScreenFragment() {
        // Page 0 closes the activity; pages 1 to 4 step back one page, e.g. 3 goes to 2; page 5
        // and beyond ignore back, so the user cannot go backwards from there.
        if (viewPager.getCurrentItem() == 0) {
            finish();
        } else if (viewPager.getCurrentItem() < 5) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }

    @Override
    public void onBackImageSelected() {
        // Fragment back buttons follow the same page-stepping rule as the hardware back key.
        handleBackScreenFragment();
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void camerEnableClick(int act) {
        // The act argument is ignored; settings always open with request code 101.
        DeviceManager.openSettings(this, 101);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the system back key never closes the activity directly; only
        // page 0 leads to finish().
        handleBackScreenFragment();
    }

    @Override
    public void onCOnnectionSelected() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    @Override
    public void onFindMyPrinterSelected(View view) {
        // Guards the tapped view against repeated taps before jumping to page 2, which also sets
        // BUTTON_CLICK through the page listener.
        MultiClickPreventer.avoidDoubleClicks(view);
        viewPager.setCurrentItem(2);
    }

    @Override
    public void searchAgainClick() {
        // Jumps to the fixed page index 4.
        viewPager.setCurrentItem(4);
    }

    @Override
    public void onFirstPictureSlected() {
        // Marks onboarding as completed and first run as over before leaving for the camera
        // screen.
        SharePreference.putBoolean(OnBoardingActivity.this, "KEY_PREF_FIRST_TIME_ONBOARDING", true);
        SharePreference.putBoolean(OnBoardingActivity.this, "KEY_PREF_FIRST_TIME", false);
        Intent cameraIntent = new Intent(OnBoardingActivity.this, ConstraintActivity.class);
        cameraIntent.putExtra("precutimage", "false");
        cameraIntent.putExtra("is_from", "onboarding");
        cameraIntent.putExtra("IMAGE_PATH", "");
        cameraIntent.putExtra("FILE_NAME", "");
        cameraIntent.putExtra("KEY_PRINT", "SINGLE_PRINT");
        cameraIntent.putExtra("Social_id", "");

        // finish() after the launch removes onboarding from the back stack, so back from the
        // camera screen does not return here.
        startActivity(cameraIntent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Android 12 (API 31) and later need both Bluetooth scan and connect; older versions gate
        // Bluetooth scanning on fine location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Checks the current grant state, not grantResults, so the service starts after any
            // request code once the needed permissions are held.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {

                startBluetoothService();

            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                startBluetoothService();
            }
        }

        // Each attached fragment receives every result, whatever fragment made the request, so
        // each must check requestCode itself.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: Application is closed");
    }
}
