/*
 * Runs the AR scanning screen: it starts the EasyAR engine, builds a GLView with the cloud
 * recognition URL, key and secret, and adds it to the preview container once camera permission is
 * granted. GLView reports back through the HelloARListener callbacks, which show or hide the
 * loading overlay and may warn about silent sound settings; these callbacks hand their UI work to
 * the main thread. The bottom controls switch to SnapTouchCameraActivity, close the screen, or
 * toggle the flash through GLView. Lifecycle methods pass pause and resume on to the GLView, and
 * onPause, onResume, handleClose and onBackPressed skip it when it is null.
 */
package com.zenretia.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.easyar.Engine;

import com.bumptech.glide.Glide;
import com.copilot.analytics.predifined.ScreenLoadAnalyticsEvent;
import com.copilot.core.Copilot;
import com.zenretia.R;
import com.zenretia.controller.ar.GLView;
import com.zenretia.controller.util.AppConstant;
import com.zenretia.controller.util.Global;

import java.util.HashMap;

//FOR SCAN "AR" Mode
public class ARActivity extends Activity implements View.OnClickListener, GLView.HelloARListener {
    /**
     * Stays null when engine initialization fails in onCreate, and is set back to null by
     * onBackPressed, so the lifecycle methods test it before use.
     */
    private GLView glView;

    private LinearLayout linearLayoutCamera, linearLayoutClose, linearLayoutFlash;
    private RelativeLayout relativeLayoutARLoader;
    private ImageView imageViewFlash, imageViewARLoading;
    /**
     * Tracks the torch state locally; GLView is only told on or off, so this flag and the flash
     * icon must change together.
     */
    private boolean isFlashOn = false;
    /**
     * Counts camera-button launches so SnapTouchCameraActivity is started at most once, even if
     * the button is tapped again before this activity finishes.
     */
    private int count = 0;
    /**
     * Holds the "is_from" extra; it starts as an empty string, so handleClose can call equals on
     * it when the extra is absent.
     */
    private String isFrom = "";

    /**
     * Lets the permission request code hold the work to run after the user answers, since that
     * answer arrives later in onRequestPermissionsResult.
     */
    private interface PermissionCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Maps each pending request code to its callback; an entry is removed as soon as its result
     * arrives, so each callback is answered only once.
     */
    private HashMap<Integer, PermissionCallback> permissionCallbacks = new HashMap<>();
    /**
     * Next request code; because it is incremented per request, two requests that overlap get
     * different codes.
     */
    private int permissionRequestCodeSerial = 0;


    @SuppressLint({"WrongViewCast", "ClickableViewAccessibility"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ar);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Copilot.getInstance().Report.logEvent(new ScreenLoadAnalyticsEvent("ar_scan"));
        getDataFromBundle();
        // If the engine cannot start, the method returns here, so no GLView is built and
        // initializeView and registerEvent are never reached, leaving the buttons without click
        // listeners.
        if (!Engine.initialize(this, AppConstant.APP_KEY)) {
            Log.e("HelloAR", "Initialization Failed.");
            Toast.makeText(ARActivity.this, Engine.errorMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        // The activity passes itself as the listener, so GLView can call showAudioModeDialog,
        // loadingStart and loadingEnd.
        glView = new GLView(this, AppConstant.CLOUD_CLIENT_END_URL, AppConstant.CLOUD_KEY, AppConstant.CLOUD_SECRET, this);
        // The GLView is only attached to the preview container on success; when the user denies
        // the camera, nothing is added and the preview stays empty.
        requestCameraPermission(new PermissionCallback() {
            @Override
            public void onSuccess() {
                ((ViewGroup) findViewById(R.id.preview))
                        .addView(glView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            }
            @Override
            public void onFailure() {
            }
        });

        initializeView();
        registerEvent();

    }

    private void getDataFromBundle() {
        if (getIntent().hasExtra("is_from")) {
            isFrom = getIntent().getExtras().getString("is_from");
        }
    }

    //Initialize by id
    private void initializeView() {
        linearLayoutCamera = findViewById(R.id.linearLayoutCamera);
        linearLayoutClose = findViewById(R.id.linearLayoutClose);
        linearLayoutFlash = findViewById(R.id.linearLayoutFlash);

        relativeLayoutARLoader = findViewById(R.id.relativeLayoutARLoader);
        imageViewFlash = findViewById(R.id.imageViewFlash);

        imageViewARLoading = findViewById(R.id.imageViewARLoading);

        //Reset so the silent mode dialog can be shown again
        Global.isAudioDialogShows = false;

        // Loads the looping loader animation from the raw resource into the overlay image, which
        // loadingStart and loadingEnd show and hide.
        Glide.with(this).load(R.raw.infinity_bar).into(imageViewARLoading);


    }

    private void registerEvent() {
        linearLayoutCamera.setOnClickListener(this);
        linearLayoutClose.setOnClickListener(this);
        linearLayoutFlash.setOnClickListener(this);
    }

    //if User Click region
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.linearLayoutCamera:
                handleCamera();
                break;
            case R.id.linearLayoutClose:
                handleClose();
                break;
            case R.id.linearLayoutFlash:
                handleFlash();
                break;
        }
    }

    private void handleCamera() {
        try {
            // The first tap moves count from 0 to 1, so any later tap fails this test and does
            // nothing.
            if (count == 0) {
                startActivity(new Intent(ARActivity.this, SnapTouchCameraActivity.class));
                finish();
                count++;
            }
        } catch (AssertionError ignore) {
        }
    }

    /**
     * Called from onResume and from the OK button of the silent-mode dialog, so the immersive mode
     * is set again after the dialog has brought the system bars back.
     */
    private void enterFullscreen() {
        View decorView = getWindow().getDecorView();
        decorView.setBackgroundColor(getResources().getColor(R.color.camera_background));
        // IMMERSIVE_STICKY lets a swipe show the bars for a moment; they hide again by themselves,
        // without a listener.
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }

    private void handleClose() {
        if (glView != null) {
            glView.onPause();
            // stopPlayer runs two seconds after the pause, on the main looper, after this method
            // has already called finish.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    glView.stopPlayer();
                }
            }, 2000);
        }
        //When launched from onboarding go to home, else go back to previous activity
        if (isFrom.equals("onboarding")) {
            startActivity(new Intent(ARActivity.this, MainActivity.class));
            finish();
        } else {
            finish();
        }
    }

    /**
     * Each tap flips the state: when on, it turns the torch off and shows ic_flesh_off; when off,
     * it turns it on and shows ic_btn_flash.
     */
    private void handleFlash() {
        if (isFlashOn) {
            glView.setFlashOff();
            isFlashOn = false;
            imageViewFlash.setImageDrawable(getResources().getDrawable(R.drawable.ic_flesh_off));
        } else {
            glView.setFlashOn();
            isFlashOn = true;
            imageViewFlash.setImageDrawable(getResources().getDrawable(R.drawable.ic_btn_flash));
        }
    }
    @Override
    public void showAudioModeDialog() {
        // Global.isAudioDialogShows limits the warning to once per visit; initializeView clears it
        // each time the activity is created.
        if (!Global.isAudioDialogShows) {

            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            // The music volume is read here, before the posted task runs, and the normal-ringer
            // case writes this same level back.
            final int volume_level = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            final AlertDialog.Builder builder = new AlertDialog.Builder(ARActivity.this);
            builder.setMessage(getResources().getString(R.string.silent_mode))
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            enterFullscreen();
                        }
                    });
            // Posting to the main looper lets GLView call this method from any thread, because the
            // dialog must be created and shown on the UI thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    final AlertDialog alert = builder.create();

                    // In silent or vibrate mode music is muted and the warning shown; in normal
                    // mode the volume is left at the level read earlier.
                    switch (audioManager.getRingerMode()) {
                        case AudioManager.RINGER_MODE_NORMAL:
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume_level, 0);
                            break;
                        case AudioManager.RINGER_MODE_SILENT:
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                            alert.show();
                            break;
                        case AudioManager.RINGER_MODE_VIBRATE:
                            alert.show();
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                            break;
                    }

                    // Covers a normal ringer with music turned down: for example,
                    // RINGER_MODE_NORMAL with volume_level 0 shows no dialog in the switch, so it
                    // is shown here; the isShowing check stops a second show after the silent or
                    // vibrate cases.
                    if (volume_level == 0) {
                        if (!alert.isShowing()) {
                            alert.show();
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                        }
                    }
                }
            });
            // The flag is set when the task is posted, not when the dialog appears, so a second
            // call made before the task runs is still ignored.
            Global.isAudioDialogShows = true;
        }
    }

    /**
     * GLView can call this off the UI thread, so the overlay's visibility is changed through
     * runOnUiThread.
     */
    @Override
    public void loadingStart() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                relativeLayoutARLoader.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void loadingEnd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                relativeLayoutARLoader.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Below API 23 the camera permission is granted at install time, so the callback succeeds at
     * once; from 23 on, a runtime request is made only when the permission is not yet held.
     */
    private void requestCameraPermission(PermissionCallback permissionCallback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                int requestCode = permissionRequestCodeSerial;
                permissionRequestCodeSerial = requestCode + 1;
                permissionCallbacks.put(requestCode, permissionCallback);
                requestPermissions(new String[]{Manifest.permission.CAMERA}, requestCode);
            } else {
                permissionCallback.onSuccess();
            }
        } else {
            permissionCallback.onSuccess();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionCallbacks.containsKey(requestCode)) {
            PermissionCallback permissionCallback = permissionCallbacks.get(requestCode);
            // The entry is removed before the callback runs, so a repeated result with the same
            // code is ignored.
            permissionCallbacks.remove(requestCode);
            boolean executed = false;
            // onFailure runs once per denied entry, or once when grantResults is empty. onSuccess
            // runs only when grantResults is not empty and none was denied.
            if (grantResults.length == 0) {
                executed = true;
                permissionCallback.onFailure();
            }
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    executed = true;
                    permissionCallback.onFailure();
                }
            }
            if (!executed) {
                permissionCallback.onSuccess();
            }
        }
        // Codes not in the map, and the ones handled above, are all passed to the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (glView != null) {
            glView.onResume();
        }
        // Stores this activity as the app-wide context each time it comes to the front.
        Global.mGlobalContext = this;
        enterFullscreen();
    }

    /**
     * Pauses the GLView whenever the activity leaves the foreground; onResume resumes it.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (glView != null) {
            glView.onPause();
        }
    }

    //For system back press
    @Override
    public void onBackPressed() {
        // Unlike handleClose, the player is stopped at once here, and glView is cleared so the
        // later onPause skips it.
        if (glView != null) {
            glView.onPause();
            glView.stopPlayer();
            glView = null;
        }
        finish();
    }
}
