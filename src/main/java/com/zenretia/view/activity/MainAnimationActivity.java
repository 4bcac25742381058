/*
 * Routes the app at start-up. onCreate first records free external storage in megabytes, then
 * reads the MAIN_ANIMATION_FIRST_TIME preference. When that preference reads false, it opens
 * AnimationSplashActivity and writes install-time default preferences; otherwise it opens
 * SplashActivity. Both routes finish this activity, so it never stays on the back stack.
 */
package com.zenretia.view.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.zenretia.R;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.util.AppConstant;

public
class MainAnimationActivity extends BaseActivity {

    @Override
    protected
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_animation_layout);
        checkDeviceStorage();

        if (!SharePreference.getBoolean(getBaseContext(),
                "MAIN_ANIMATION_FIRST_TIME")) {
            // finish() inside handleAnimationLayout only schedules teardown, so the preference
            // writes below still run in this same onCreate.
            handleAnimationLayout();
            SharePreference.putBoolean(getBaseContext(),
                    "IS_APP_INSTALL_FIRST_TIME", true);
            SharePreference.putdata(getBaseContext(),
                    AppConstant.INTERNET_DATA, "Wifi + Cellular");
            SharePreference.putdata(getBaseContext(),
                    "is_cluster_data_updated", "false");
        } else {
            handleSplashScreen();
        }
    }

    private
    void checkDeviceStorage() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long bytesAvailable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        } else {
            // Cast to long before multiplying so the int product cannot overflow: 4096-byte blocks
            // times 1,000,000 blocks is 4,096,000,000, above the int limit.
            bytesAvailable = (long) stat.getBlockSize() * stat.getAvailableBlocks();
        }
        // Integer division drops the remainder, e.g. 4,096,000,000 bytes gives 3906 MB, which is
        // then widened to a float when stored.
        long megAvailable = bytesAvailable / (1024 * 1024);
        SharePreference.putFloat(this, "device_storage", megAvailable);
        Log.d("MB",
                "Available MB : " + megAvailable);
    }

    private
    void handleAnimationLayout() {
        Intent intentAnimation = new Intent(getBaseContext(), AnimationSplashActivity.class);
        startActivity(intentAnimation);
        finish();
    }

    private
    void handleSplashScreen() {
        Intent intentAnimation = new Intent(getBaseContext(), SplashActivity.class);
        startActivity(intentAnimation);
        finish();
    }
}
