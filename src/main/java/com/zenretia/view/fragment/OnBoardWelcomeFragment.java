/*
 * Shows the welcome onboarding page, which picks its device text and image from the selected
 * device, offers Back and Skip, and gets runtime permissions in two steps. While creating its view
 * it shows a storage dialog fragment when a storage permission is missing. From onStart it polls
 * static flags every 2 seconds, and once Global.campermission1 and isfirst are both true it
 * requests the permission set for the running API level. Results come back through
 * onRequestPermissionsResult, which logs analytics events and stores photo and Bluetooth access
 * flags in preferences. Back clicks go to the host activity, which must implement
 * OnItemSelectedListener.
 */
package com.zenretia.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.copilot.core.Copilot;
import com.zenretia.R;
import com.zenretia.controller.dialogfragments.CameraStorageDialogFragment;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.util.Constants;
import com.zenretia.controller.util.Global;
import com.zenretia.controller.util.GpsUtils;
import com.zenretia.controller.util.RequestPermissionUtil;
import com.zenretia.customevents.BtPermissionAccessEvent;
import com.zenretia.customevents.BtPermissionDeniedEvent;
import com.zenretia.customevents.PhotoPermissionAccessEvent;
import com.zenretia.customevents.PhotoPermissionDenyEvent;
import com.zenretia.customevents.TutorialSkipEvent;
import com.zenretia.view.activity.MainActivity;

/**
 * Acts as the click listener for its own Back and Skip views and as the permission utility's
 * listener, whose callbacks are empty here.
 */
public class OnBoardWelcomeFragment extends Fragment implements View.OnClickListener, RequestPermissionUtil.OnPermissionListener {

    private LinearLayout backLinearLayout;
    private ImageView backImageView;
    private TextView titleTextView;
    private TextView subtitleTextView;
    private TextView onBluetoothTextView;
    private TextView SettingTurnOnTextView;
    private TextView skipTextView;
    /**
     * Set in onAttach from the host activity; onBackImageClick calls it with no null check, so it
     * relies on onAttach having run.
     */
    private OnItemSelectedListener listener;
    private int page;
    private String title;
    private LinearLayout mLlswipeLeft;
    /**
     * Reopened from the private preferences file "permissionStatus" on every permission() call.
     */
    private SharedPreferences permissionStatus;
    private TextView deviceTextView;
    private ImageView iv_device;
    /**
     * Static and shared by every instance: each newInstance call overwrites it, and onCreate falls
     * back to it only when the arguments lack an "mKey" entry.
     */
    public static String mKey = "";
    /**
     * Per-instance key that hadleSkip compares with "quick_tips".
     */
    private String key;
    /**
     * Static, so once the polled request clears it, no instance in the process requests again
     * through handlercall; nothing in this class sets it back to true.
     */
    public static boolean isfirst = true;


    /**
     * Set requested below API 31. The checks read indices 0 to 2 one by one, so reordering entries
     * changes which permission each check tests.
     */
    private String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION


    };


    private boolean isSettingOpened;
    private RequestPermissionUtil requestUtil;
    /**
     * Becomes true when a permission() pass finds the checked permissions already granted, in
     * which case no request is made.
     */
    private boolean isPermissionApplied;

    /**
     * Requested from API 33 (TIRAMISU). The grant and rationale checks read indices 0 through 4,
     * while the request sends all six entries, including BLUETOOTH_CONNECT at index 5.
     */
    private static final String[] ANDROID_13_BLE_PERMISSIONS = new String[]{
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT
    };

    /**
     * Requested on API 31 and 32; all five entries are tested by index, so order matters here as
     * well.
     */
    private static final String[] ANDROID_12_BLE_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT
    };

    /**
     * Request code used by every requestPermissions call in this class.
     */
    private static final int PERMISSION_ALL = 1;

    /**
     * Factory the host uses to build the page for a key; with "quick_tips", Skip only finishes the
     * activity.
     */
    public static OnBoardWelcomeFragment newInstance(String mKey) {
        OnBoardWelcomeFragment onBoardWelcomeFragment = new OnBoardWelcomeFragment();
        Bundle args = new Bundle();
        args.putString("mKey", mKey);
        onBoardWelcomeFragment.setArguments(args);
        // The key goes into the arguments bundle, which survives recreation, and also into the
        // static field. hadleSkip calls key.equals, so passing null makes Skip throw.
        OnBoardWelcomeFragment.mKey = mKey;
        return onBoardWelcomeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prefers the arguments bundle, which is restored with the fragment, over the static mKey,
        // which the latest newInstance call for any instance may have changed. Example:
        // newInstance("quick_tips") followed by newInstance("x") still leaves the first fragment
        // with key "quick_tips".
        key = getArguments() != null && getArguments().containsKey("mKey") ? getArguments().getString("mKey") : mKey;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.on_board_welcome_fragment, container, false);
        // Must run first: registerEvent, setTypeface and setData all use the view fields it
        // assigns and would throw NullPointerException otherwise.
        initializeView(view);
        registerEvent();
        setTypeface(view);
        // Shows the storage dialog while the view is still being built; the polled permission
        // request starts later, from onStart.
        callCameraPermission();
        setData();
        return view;
    }

    private void callCameraPermission() {
        // The dialog appears only when Global.campperdismiss1 is false and PERMISSIONS[0] or
        // PERMISSIONS[1] is missing; location is not considered. It is added to
        // getFragmentManager() under the tag "dialog".
        if (!Global.campperdismiss1) {
            if (ActivityCompat.checkSelfPermission(getContext(), PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getContext(), PERMISSIONS[1]) != PackageManager.PERMISSION_GRANTED) {
                CameraStorageDialogFragment.getInstance(null, "storage", 0).show(getFragmentManager(), "dialog");
            }
        }
    }


    /**
     * Binds every view field and sets up the swipe overlay; the back arrow is made visible
     * whatever the layout sets.
     */
    private void initializeView(View view) {
        titleTextView = (TextView) view.findViewById(R.id.titleTextView);
        deviceTextView = (TextView) view.findViewById(R.id.deviceTextView);
        subtitleTextView = (TextView) view.findViewById(R.id.subtitleTextView);
        onBluetoothTextView = (TextView) view.findViewById(R.id.onBluetoothTextView);
        SettingTurnOnTextView = (TextView) view.findViewById(R.id.SettingTurnOnTextView);
        skipTextView = (TextView) view.findViewById(R.id.skipTextView);
        backImageView = (ImageView) view.findViewById(R.id.backImageView);
        iv_device = (ImageView) view.findViewById(R.id.iv_device);
        backLinearLayout = (LinearLayout) view.findViewById(R.id.backLinearLayout);
        mLlswipeLeft = (LinearLayout) view.findViewById(R.id.ll_swipe_left);
        backImageView.setVisibility(View.VISIBLE);
        // Needs mLlswipeLeft bound, so it stays after the lookups.
        handleSwipeOverlay();

    }

    private void setData() {
        // Compared with == against a Constants value: a match shows camera text, image and
        // Bluetooth hint, and any other selected device gets the printer version.
        if (Global.getSelectedDevice() == Constants.KODAK_SMILE_PLUS) {
            deviceTextView.setText(getString(R.string.str_your_camera));
            iv_device.setImageResource(R.drawable.camera_image);
            SettingTurnOnTextView.setText(getString(R.string.str_turn_on_blutooth_connect_camera));
        } else {
            deviceTextView.setText(getString(R.string.str_your_printer));
            iv_device.setImageResource(R.drawable.onboard_printer_image);
            SettingTurnOnTextView.setText(getString(R.string.str_turn_on_blutooth_connect));

        }

    }

    /**
     * The overlay is shown only while the IS_SWIPE_OVERLAY preference is true. The first touch
     * hides it and stores false, so later views of this page skip it. Returning false leaves the
     * touch unconsumed by the listener, so the view's own touch handling still runs.
     */
    private void handleSwipeOverlay() {
        if (SharePreference.getBoolean(getActivity(), "IS_SWIPE_OVERLAY")) {
            mLlswipeLeft.setVisibility(View.VISIBLE);
        }
        mLlswipeLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mLlswipeLeft.setVisibility(View.GONE);
                SharePreference.putBoolean(getActivity(), "IS_SWIPE_OVERLAY", false);
                return false;
            }
        });

    }

    /**
     * this method is used to registerEvent
     * input parameter is nothing
     * return nothing
     */
    private void registerEvent() {
        // The back arrow and its container share one action; Skip has its own.
        backImageView.setOnClickListener(this);
        backLinearLayout.setOnClickListener(this);
        skipTextView.setOnClickListener(this);
    }

    /**
     * Loads three font files from assets on every call, and createFromAsset throws if a file is
     * missing. Only five text views get a font; the skip text keeps the layout's.
     */
    private void setTypeface(View view) {
        Typeface typefaceRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Graphik-Regular.otf");
        Typeface typefaceBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Graphik-Bold.otf");
        Typeface typefaceSemiBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Graphik-Semibold.otf");
        titleTextView.setTypeface(typefaceRegular);
        subtitleTextView.setTypeface(typefaceRegular);
        deviceTextView.setTypeface(typefaceBold);
        onBluetoothTextView.setTypeface(typefaceSemiBold);
        SettingTurnOnTextView.setTypeface(typefaceRegular);
    }

    /**
     * this method is used to perform click action
     * input parameter is the clicked view
     * return nothing
     */
    @Override
    public void onClick(View v) {
        // Any id not listed falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.backImageView:
            case R.id.backLinearLayout:
                onBackImageClick();
                break;
            case R.id.skipTextView:
                hadleSkip();
                break;
        }
    }

    /**
     * For any key other than "quick_tips" it logs a TutorialSkipEvent with "1", marks onboarding
     * done (KEY_PREF_FIRST_TIME_ONBOARDING true, KEY_PREF_FIRST_TIME false) and starts
     * MainActivity. In every case the host activity is finished.
     */
    private void hadleSkip() {
        if (!key.equals("quick_tips")) {
            Copilot.getInstance().Report.logEvent(new TutorialSkipEvent("1"));
            SharePreference.putBoolean(getActivity(), "KEY_PREF_FIRST_TIME_ONBOARDING", true);
            SharePreference.putBoolean(getActivity(), "KEY_PREF_FIRST_TIME", false);
            startActivity(new Intent(getActivity(), MainActivity.class));
        }
        getActivity().finish();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast when the host lacks OnItemSelectedListener, so a wrong host shows at attach
        // time instead of on the first Back click. This is the Activity overload of onAttach.
        if (!(activity instanceof OnItemSelectedListener)) {
            throw new ClassCastException(activity.toString() + " must implement MyListFragment.OnItemSelectedListener");
        }
        listener = (OnItemSelectedListener) activity;
    }

    /**
     * Callback the host activity implements to handle Back from this page.
     */
    public interface OnItemSelectedListener {
        void onBackImageSelected();
    }

    public void onBackImageClick() {
        listener.onBackImageSelected();
    }

    /**
     * Chooses the set by API level: 33 and up uses ANDROID_13_BLE_PERMISSIONS, 31 and 32 use
     * ANDROID_12_BLE_PERMISSIONS, and below 31 uses PERMISSIONS. The three ranges cover every
     * level, so exactly one branch runs; on API 32, for example, the middle one does. Each call
     * also makes a new RequestPermissionUtil.
     */
    private void permission() {
        permissionStatus = getActivity().getSharedPreferences("permissionStatus", Context.MODE_PRIVATE);
        requestUtil = new RequestPermissionUtil();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            checkPermissionAboveAndroid13();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            checkPermissionAboveAndroid12();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            checkPermissionBelowAndroid12();
        }
    }


    /**
     * this method is use to initialize custom dailog
     * input parameter is activity context, msg, title
     * return nothing
     */

    public void initializeCustomDialog(final Activity ctx, String msg, String title) {
        // A null activity shows nothing.
        if (ctx != null) {
            final Dialog customDialog = new Dialog(ctx);
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customDialog.setContentView(R.layout.print_alert_dialog);
            // Not cancelable, so only the OK view closes it.
            customDialog.setCancelable(false);
            TextView textViewOk = (TextView) customDialog.findViewById(R.id.textViewOk);
            TextView heading = (TextView) customDialog.findViewById(R.id.textViewTitle);
            TextView smallTextView = (TextView) customDialog.findViewById(R.id.textViewMsg);
            heading.setText(title);
            smallTextView.setText(msg);
            textViewOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    customDialog.dismiss();
                    // After dismissing, it asks to turn location on only when
                    // GpsUtils.checkGpsState reports it off; checkGpsSetting works from
                    // getActivity(), not ctx.
                    if (!GpsUtils.checkGpsState(ctx)) {
                        checkGpsSetting(false);
                    }

                }
            });

            customDialog.show();
        }
    }

    private void checkGpsSetting(boolean isGpsProvider) {
        // Hands the request to GpsUtils.turnGPSOn with the given flag and a listener for the
        // outcome.
        new GpsUtils(getActivity()).turnGPSOn(isGpsProvider, new GpsUtils.onGpsListener() {
            @Override
            public void gpsStatus(boolean isGPSEnable) {
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
            }
        });
    }


    /**
     * The RequestPermissionUtil callbacks here and below have empty bodies in this fragment.
     */
    @Override
    public void onPermissionEnable(boolean isPermissionEnable) {

    }

    @Override
    public void onGpsSettingCalled(boolean isGpsProvider) {
    }

    @Override
    public void onSyncDevices() {
    }

    private void checkPermissionBelowAndroid12() {
        // When read storage, write storage and fine location are all granted it only records that.
        // Otherwise all three are requested together with PERMISSION_ALL, and the answer arrives
        // in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(getContext(), PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), PERMISSIONS[2]) == PackageManager.PERMISSION_GRANTED) {
            isPermissionApplied = true;
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), PERMISSIONS[0]) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), PERMISSIONS[1]) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), PERMISSIONS[2])
        ) {
            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, PERMISSION_ALL);
        } else {
            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS,
                    PERMISSION_ALL);
        }
    }

    private void checkPermissionAboveAndroid13() {
        // The grant test reads indices 0 through 4; if all five are granted it only records that,
        // else the whole six-entry array is requested.
        if (ActivityCompat.checkSelfPermission(getContext(), ANDROID_13_BLE_PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), ANDROID_13_BLE_PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), ANDROID_13_BLE_PERMISSIONS[2]) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), ANDROID_13_BLE_PERMISSIONS[3]) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), ANDROID_13_BLE_PERMISSIONS[4]) == PackageManager.PERMISSION_GRANTED) {
            isPermissionApplied = true;
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), ANDROID_13_BLE_PERMISSIONS[0]) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), ANDROID_13_BLE_PERMISSIONS[1]) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), ANDROID_13_BLE_PERMISSIONS[2]) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), ANDROID_13_BLE_PERMISSIONS[3])
                && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), ANDROID_13_BLE_PERMISSIONS[4])
        ) {
            ActivityCompat.requestPermissions(getActivity(), ANDROID_13_BLE_PERMISSIONS, PERMISSION_ALL);
        } else {
            ActivityCompat.requestPermissions(getActivity(), ANDROID_13_BLE_PERMISSIONS,
                    PERMISSION_ALL);
        }
    }

    private void checkPermissionAboveAndroid12() {
        // Same pattern as the API 33 check, over all five entries of ANDROID_12_BLE_PERMISSIONS.
        if (ActivityCompat.checkSelfPermission(getContext(), ANDROID_12_BLE_PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), ANDROID_12_BLE_PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), ANDROID_12_BLE_PERMISSIONS[2]) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), ANDROID_12_BLE_PERMISSIONS[3]) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), ANDROID_12_BLE_PERMISSIONS[4]) == PackageManager.PERMISSION_GRANTED) {
            isPermissionApplied = true;
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), ANDROID_12_BLE_PERMISSIONS[0]) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), ANDROID_12_BLE_PERMISSIONS[1]) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), ANDROID_12_BLE_PERMISSIONS[2]) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), ANDROID_12_BLE_PERMISSIONS[3])
                && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), ANDROID_12_BLE_PERMISSIONS[4])
        ) {
            ActivityCompat.requestPermissions(getActivity(), ANDROID_12_BLE_PERMISSIONS, PERMISSION_ALL);
        } else {
            ActivityCompat.requestPermissions(getActivity(), ANDROID_12_BLE_PERMISSIONS,
                    PERMISSION_ALL);
        }
    }

    /**
     * Non-cancelable alert whose only button closes it and requests the PERMISSIONS set, whatever
     * the API level.
     */
    private void showPermissionAlertDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setCancelable(false);
        alertDialog.setTitle(getString(R.string.need_multiple_permissions));
        alertDialog.setMessage(getString(R.string.camera_and_storage_permission));
        alertDialog.setPositiveButton(getString(R.string.str_grant), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                ActivityCompat.requestPermissions(getActivity(),
                        PERMISSIONS,
                        PERMISSION_ALL);
            }
        });

        alertDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 with RESULT_OK is handled; it runs the recheck for the running API
        // level, which calls permission() again if any permission in that set is still missing.
        // Cancelled results and other codes do nothing beyond the superclass.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        checkRequestPermissionAboveAndroid12();
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        checkRequestPermissionAboveAndroid13();
                    } else {
                        checkRequestPermissionBelowAndroid12();
                    }
                    break;
            }
        }
    }

    private void checkRequestPermissionBelowAndroid12() {
        // If any of the three PERMISSIONS entries is missing, permission() runs again; with all
        // granted nothing happens.
        if (ActivityCompat.checkSelfPermission(getActivity(), PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), PERMISSIONS[1]) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), PERMISSIONS[2]) != PackageManager.PERMISSION_GRANTED) {
            permission();
        }

    }

    private void checkRequestPermissionAboveAndroid12() {
        // Any of the five entries missing sends control back through permission().
        if (ActivityCompat.checkSelfPermission(getActivity(), ANDROID_12_BLE_PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), ANDROID_12_BLE_PERMISSIONS[1]) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), ANDROID_12_BLE_PERMISSIONS[2]) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), ANDROID_12_BLE_PERMISSIONS[3]) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), ANDROID_12_BLE_PERMISSIONS[4]) != PackageManager.PERMISSION_GRANTED) {
            permission();
        }

    }

    private void checkRequestPermissionAboveAndroid13() {
        // Reads indices 0 to 4, matching the grant test in checkPermissionAboveAndroid13.
        if (ActivityCompat.checkSelfPermission(getActivity(), ANDROID_13_BLE_PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), ANDROID_13_BLE_PERMISSIONS[1]) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), ANDROID_13_BLE_PERMISSIONS[2]) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), ANDROID_13_BLE_PERMISSIONS[3]) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), ANDROID_13_BLE_PERMISSIONS[4]) != PackageManager.PERMISSION_GRANTED) {
            permission();
        }

    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * posted runnables run there.
     */
    final Handler handler = new Handler();
    /**
     * Replaced on each onStart; removeCallbacks cancels only the runnable currently stored here.
     */
    Runnable runnable;

    @Override
    public void onStart() {
        super.onStart();
        // Each onStart schedules a fresh poll. Because onPause also removes it and only onStart
        // posts again, a pause followed by a resume without a stop leaves polling off.
        handlercall();
        Log.d("life", "onstart");
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacks(runnable);
        Log.d("life", "onstop");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling stops as soon as the fragment leaves the resumed state.
        handler.removeCallbacks(runnable);
        Log.d("life", "onpause");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(runnable);
        Log.d("life", "onDestroyView");
    }

    // Polls every 2 seconds until Global.campermission1 is set, then requests permissions once.
    private void handlercall() {

        // Each tick reposts itself 2000 ms later unless both Global.campermission1 and isfirst are
        // true; then it clears isfirst, calls permission() once and posts nothing more. Example:
        // with the flag set 5 s after onStart, the ticks at 2 s and 4 s repost and the tick at 6 s
        // makes the request.
        runnable = new Runnable() {
            public void run() {
                if (Global.campermission1) {
                    if (isfirst) {
                        Log.d("fag", "run");
                        // Cleared before the request so no later tick, in this or any other
                        // instance, can request again.
                        isfirst = false;
                        permission();
                        handler.removeCallbacks(this);
                    } else {
                        handler.postDelayed(this, 2000);
                    }
                } else {
                    handler.postDelayed(this, 2000);
                }
            }
        };

        // The first tick comes 2000 ms after onStart, not at once.
        handler.postDelayed(runnable, 2000);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode is not checked. The current grant state is read fresh, so every result,
        // whatever asked for it, refreshes both flags. Below API 33, photo access counts as denied
        // if either the read or the write storage permission is denied; from API 33 it follows
        // READ_MEDIA_IMAGES.
        boolean photoDenied;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            photoDenied = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_DENIED;
        } else {
            photoDenied = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED;
        }
        // A denial logs PhotoPermissionDenyEvent and stores false every time. Access logs
        // PhotoPermissionAccessEvent only when IS_PHOTO_ACCESS was false, so repeated granted
        // results log it once until a denial resets the flag.
        if (photoDenied) {
            Copilot.getInstance().Report.logEvent(new PhotoPermissionDenyEvent("photo_permission_denied"));
            SharePreference.putBoolean(getActivity(), "IS_PHOTO_ACCESS", false);
        } else {
            if (!SharePreference.getBoolean(getActivity(), "IS_PHOTO_ACCESS")) {
                Copilot.getInstance().Report.logEvent(new PhotoPermissionAccessEvent("photo_permission_access"));
                SharePreference.putBoolean(getActivity(), "IS_PHOTO_ACCESS", true);
            }
        }
        // Bluetooth access is judged by ACCESS_FINE_LOCATION alone, even on API 31 and up where
        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are also requested. It follows the same logging
        // rule as photos, using IS_BT_ACCESS.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            Copilot.getInstance().Report.logEvent(new BtPermissionDeniedEvent("bt_permission_denied"));
            SharePreference.putBoolean(getActivity(), "IS_BT_ACCESS", false);
        } else if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (!SharePreference.getBoolean(getActivity(), "IS_BT_ACCESS")) {
                Copilot.getInstance().Report.logEvent(new BtPermissionAccessEvent("bt_permission_access"));
                SharePreference.putBoolean(getActivity(), "IS_BT_ACCESS", true);
            }
        }
    }

}
