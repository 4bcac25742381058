/*
 * Onboarding step that asks for camera and photo access before opening SnapTouchCameraActivity. A
 * take-picture tap is debounced, marks onboarding as done in preferences, then onCameraClick
 * checks the camera first and storage second. For each missing permission it either requests it at
 * once or shows a CameraStorageDialogFragment, whose callback camerEnableClick makes the request.
 * onRequestPermissionsResult and onResume re-read the actual permission state, log access or
 * denial events, and open the camera once everything is granted. Shared state drives this flow:
 * isPressedTakeToCamera gates navigation, isFirstTime limits how often the storage dialog
 * reappears, and the static mKey decides what skip does.
 */
package com.zenretia.view.fragment;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.copilot.core.Copilot;
import com.zenretia.R;
import com.zenretia.controller.dialogfragments.CameraStorageDialogFragment;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.manager.DeviceManager;
import com.zenretia.customevents.CameraPermissionAccessEvent;
import com.zenretia.customevents.CameraPermissionDeniedEvent;
import com.zenretia.customevents.PhotoPermissionAccessEvent;
import com.zenretia.customevents.PhotoPermissionDenyEvent;
import com.zenretia.customevents.TutorialSkipEvent;
import com.zenretia.view.activity.MainActivity;
import com.zenretia.view.activity.SnapTouchCameraActivity;

/**
 * Implementing CameraStorageClickListener lets the explanation dialog call back into
 * camerEnableClick.
 */
public class OnBoardTakePictureragment extends Fragment implements View.OnClickListener, CameraStorageDialogFragment.CameraStorageClickListener {

    private TextView cheeseTitleTextView, userNameTextView, subTitleTextView, skipTextView;
    private Button onTakePictureButton;
    private ImageView backImageView;
    private LinearLayout backLinearLayout;
    private OnItemSelectedListener listener;
    /**
     * After a storage denial, the first result shows the storage dialog again and clears this
     * flag; later denials without a rationale go to settings instead.
     */
    private boolean isFirstTime = true;
    /**
     * Static, so every instance sees the key from the most recent newInstance call; it is also
     * stored in the arguments bundle and restored in onCreate.
     */
    public static String mKey = "";
    /**
     * Becomes true only on a take-picture tap and is never reset; until then the result and resume
     * handlers log events but never navigate.
     */
    private boolean isPressedTakeToCamera = false;
    private boolean isPermissionApplied;
    /**
     * Every request uses this one code, so the result handler cannot tell camera from storage
     * requests and re-checks each permission instead.
     */
    private static final int PERMISSION_ALL = 1;
    /**
     * The legacy storage pair, used below API 33.
     */
    private String[] PERMISSIONS = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
    private String[] PERMISSION_CAMERA = {CAMERA};
    /**
     * Used in place of PERMISSIONS on API 33 and above.
     */
    private final String[] permissionsFor33 = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
    /**
     * Holds the elapsedRealtime of the last accepted tap; starting at 0 lets the first tap
     * through.
     */
    private long mLastClickTime = 0;

    @Override
    public void camerEnableClick(int act) {
        if (act == 1) {
            // The request goes through the activity, so the system delivers the result to the
            // activity's onRequestPermissionsResult.
            ActivityCompat.requestPermissions(getActivity(), PERMISSION_CAMERA, PERMISSION_ALL);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ActivityCompat.requestPermissions(getActivity(), permissionsFor33, PERMISSION_ALL);
            } else {
                ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, PERMISSION_ALL);
            }
        }
    }

    /**
     * Static new Instance.
     */
    public static OnBoardTakePictureragment newInstance(String key) {
        OnBoardTakePictureragment fragment = new OnBoardTakePictureragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        fragment.setArguments(bundle);
        // Set statically and kept in the bundle, so the value is restored from the fragment
        // arguments when the fragment is recreated.
        mKey = key;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the arguments lack "key", mKey keeps whatever static value it already holds.
        if (getArguments() != null && getArguments().containsKey("key")) {
            mKey = getArguments().getString("key");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.on_board_take_picture_fragment, container, false);
        initializeView(view);
        registerEvent();
        setTypeface();
        return view;

    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);

    }

    private void initializeView(View view) {
        cheeseTitleTextView = (TextView) view.findViewById(R.id.cheeseTitleTextView);
        userNameTextView = (TextView) view.findViewById(R.id.userNameTextView);
        subTitleTextView = (TextView) view.findViewById(R.id.subTitleTextView);
        skipTextView = (TextView) view.findViewById(R.id.skipTextView);
        onTakePictureButton = (Button) view.findViewById(R.id.onTakePictureButton);
        backImageView = (ImageView) view.findViewById(R.id.backImageView);
        backLinearLayout = (LinearLayout) view.findViewById(R.id.backLinearLayout);
    }


    private void registerEvent() {
        backImageView.setOnClickListener(this);
        // The back image and its surrounding layout both lead to the same back action.
        backLinearLayout.setOnClickListener(this);
        onTakePictureButton.setOnClickListener(this);
        skipTextView.setOnClickListener(this);
    }

    private void setTypeface() {
        Typeface fontRoboto = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Graphik-Regular.otf");
        Typeface fontRobotoBold = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Graphik-Bold.otf");

        Typeface fontRobotoSfPro = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/SF-Pro-Text-Bold.otf");
        cheeseTitleTextView.setTypeface(fontRoboto);
        userNameTextView.setTypeface(fontRobotoBold);
        subTitleTextView.setTypeface(fontRoboto);
        onTakePictureButton.setTypeface(fontRobotoSfPro);
    }

    public interface OnItemSelectedListener {
        void onBackImageSelected();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.backImageView:
            case R.id.backLinearLayout:
                onBackImageClick();
                break;
            case R.id.onTakePictureButton:
                // Set before the debounce check, so even an ignored repeat tap leaves it true.
                isPressedTakeToCamera = true;
                handleCameraActivity();
                break;
            case R.id.skipTextView:
                hadleSkip();

                break;


        }
    }

    private void hadleSkip() {
        // With mKey "quick_tips", skip only finishes the activity; otherwise it logs the skip,
        // marks onboarding as done and opens MainActivity first.
        if (!mKey.equals("quick_tips")) {
            Copilot.getInstance().Report.logEvent(new TutorialSkipEvent("5"));
            // These are the same two preference writes handleCameraActivity makes, so skipping and
            // taking a picture leave onboarding in the same state.
            SharePreference.putBoolean(getActivity(), "KEY_PREF_FIRST_TIME_ONBOARDING", true);
            SharePreference.putBoolean(getActivity(), "KEY_PREF_FIRST_TIME", false);
            startActivity(new Intent(getActivity(), MainActivity.class));
        }
        getActivity().finish();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnItemSelectedListener) {
            listener = (OnItemSelectedListener) activity;
        } else {
            throw new ClassCastException(activity.toString() + " must implement MyListFragment.OnItemSelectedListener");
        }
    }

    public void onBackImageClick() {
        listener.onBackImageSelected();
    }

    private void handleCameraActivity() {
        // Ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        // The window is measured from the last accepted tap: taps at 5000 and 5600 ms keep only
        // the first, and a tap at 6100 ms passes (6100 - 5000 = 1100).
        mLastClickTime = SystemClock.elapsedRealtime();

        // Written before any permission check, so onboarding counts as done even if the user then
        // denies access.
        SharePreference.putBoolean(getActivity(), "KEY_PREF_FIRST_TIME_ONBOARDING", true);
        SharePreference.putBoolean(getActivity(), "KEY_PREF_FIRST_TIME", false);
        onCameraClick();
    }

    public void onCameraClick() {

        // When a rationale is due, the system prompt is
        // shown directly. Otherwise, on the first ask or after "don't ask again", the explanation
        // dialog appears and its callback makes the request.
        if (ActivityCompat.checkSelfPermission(getContext(), PERMISSION_CAMERA[0]) == PackageManager.PERMISSION_DENIED) {
            // Storage is only looked at once the camera is granted; a camera denial returns from
            // this method after a single request or dialog.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), PERMISSION_CAMERA[0])) {
                ActivityCompat.requestPermissions(getActivity(), PERMISSION_CAMERA, PERMISSION_ALL);
            } else {
                handleCameraPermission();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 on, only READ_MEDIA_IMAGES is checked for photo access.
            if (ActivityCompat.checkSelfPermission(getContext(), permissionsFor33[0]) == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissionsFor33[0])) {
                    ActivityCompat.requestPermissions(getActivity(), permissionsFor33, PERMISSION_ALL);
                } else {
                    handleStoragePermission();
                }
            } else {
                navigateToCamera();
            }
        } else {
            // Either legacy permission being denied triggers the request, but the rationale is
            // checked for READ_EXTERNAL_STORAGE alone.
            if (ActivityCompat.checkSelfPermission(getContext(), PERMISSIONS[0]) == PackageManager.PERMISSION_DENIED || ActivityCompat.checkSelfPermission(getContext(), PERMISSIONS[1]) == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), PERMISSIONS[0])) {
                    ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, PERMISSION_ALL);
                } else {
                    handleStoragePermission();
                }
            } else {

                navigateToCamera();
            }
        }
    }

    private void navigateToCamera() {
        startActivity(new Intent(getActivity(), SnapTouchCameraActivity.class));
        // The host is finished, so returning from the camera does not land on this step.
        getActivity().finish();
    }

    private void handleCameraPermission() {
        CameraStorageDialogFragment fragment = new CameraStorageDialogFragment();
        // The dialog is told "camera" and 1, and 1 is the act value camerEnableClick treats as a
        // camera request.
        fragment.getInstance(OnBoardTakePictureragment.this, "camera", 1).show(getActivity().getSupportFragmentManager(), "dialog");
    }

    private void handleStoragePermission() {
        CameraStorageDialogFragment fragment = new CameraStorageDialogFragment();
        // Passes 3, which camerEnableClick maps to the storage request for the running API level.
        fragment.getInstance(OnBoardTakePictureragment.this, "storage", 3).show(getActivity().getSupportFragmentManager(), "dialog");
    }

    private void permission() {
        if (ActivityCompat.checkSelfPermission(getContext(), PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), PERMISSIONS[0])) {
                ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, PERMISSION_ALL);
            } else {
                ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, PERMISSION_ALL);
            }
        } else {
            isPermissionApplied = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Access events are logged on every result, whether or not the take-picture button was
        // pressed.
        cameraAndPhotoAccessEvent();
        if (isPressedTakeToCamera)
            if (requestCode == PERMISSION_ALL) {
                // Camera denied: the denial is logged and IS_CAMERA_ACCESS is cleared, so a later
                // grant is logged again. Without a rationale, app settings are opened.
                if (ContextCompat.checkSelfPermission(getContext(), CAMERA) == PackageManager.PERMISSION_DENIED) {
                    Copilot.getInstance().Report.logEvent(new CameraPermissionDeniedEvent("camera_permission_denied"));
                    SharePreference.putBoolean(getActivity(), "IS_CAMERA_ACCESS", false);
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), PERMISSION_CAMERA[0])) {
                        DeviceManager.openSettings(getActivity(), 101);
                    }
                } else {
                    // Camera granted, so the photo permission for this API level now decides
                    // whether to navigate.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (ActivityCompat.checkSelfPermission(getContext(), permissionsFor33[0]) == PackageManager.PERMISSION_DENIED) {
                            Copilot.getInstance().Report.logEvent(new PhotoPermissionDenyEvent("photo_permission_denied"));
                            SharePreference.putBoolean(getActivity(), "IS_PHOTO_ACCESS", false);
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissionsFor33[0])) {
                                // With no rationale, the first denial brings back the explanation
                                // dialog; each later one opens settings.
                                if (isFirstTime) {
                                    handleStoragePermission();
                                    isFirstTime = false;
                                } else {
                                    DeviceManager.openSettings(getActivity(), 101);
                                }
                            } else {
                                // When a rationale is due, the dialog is shown only once; later
                                // denials do nothing further.
                                if (isFirstTime) {
                                    handleStoragePermission();
                                    isFirstTime = false;
                                }
                            }
                        } else {
                            navigateToCamera();
                        }
                    } else {
                        // Mirrors the API 33 branch for the legacy pair, again taking the
                        // rationale from READ_EXTERNAL_STORAGE.
                        if (ActivityCompat.checkSelfPermission(getContext(), PERMISSIONS[0]) == PackageManager.PERMISSION_DENIED || ActivityCompat.checkSelfPermission(getContext(), PERMISSIONS[1]) == PackageManager.PERMISSION_DENIED) {
                            Copilot.getInstance().Report.logEvent(new PhotoPermissionDenyEvent("photo_permission_denied"));
                            SharePreference.putBoolean(getActivity(), "IS_PHOTO_ACCESS", false);
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), PERMISSIONS[0])) {
                                if (isFirstTime) {
                                    handleStoragePermission();
                                    isFirstTime = false;
                                } else {
                                    DeviceManager.openSettings(getActivity(), 101);
                                }
                            } else {
                                if (isFirstTime) {
                                    handleStoragePermission();
                                    isFirstTime = false;
                                }
                            }
                        } else {
                            navigateToCamera();
                        }
                    }
                }

            }
    }

    /**
     * Each access event is logged once: the preference flag records that it was reported, and a
     * denial resets the flag to false so a later grant is reported again. Storage counts as
     * granted if either legacy permission is, or READ_MEDIA_IMAGES on API 33+.
     */
    private void cameraAndPhotoAccessEvent() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            if (!SharePreference.getBoolean(getActivity(), "IS_CAMERA_ACCESS")) {
                Copilot.getInstance().Report.logEvent(new CameraPermissionAccessEvent("camera_permission_access"));
                SharePreference.putBoolean(getActivity(), "IS_CAMERA_ACCESS", true);
            }
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(getContext(), permissionsFor33[0]) == PackageManager.PERMISSION_GRANTED)) {
            if (!SharePreference.getBoolean(getActivity(), "IS_PHOTO_ACCESS")) {
                Copilot.getInstance().Report.logEvent(new PhotoPermissionAccessEvent("photo_permission_access"));
                SharePreference.putBoolean(getActivity(), "IS_PHOTO_ACCESS", true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the return from system settings. If everything is now granted and the button was
        // pressed, it continues to the camera. It requires the camera plus READ_MEDIA_IMAGES on
        // API 33+, or both legacy storage permissions below that.
        cameraAndPhotoAccessEvent();

        // Permissions are re-checked on every resume, but navigation happens only after a
        // take-picture tap. Example: on API 34, returning from settings with the camera and
        // READ_MEDIA_IMAGES granted opens the camera.
        if (ActivityCompat.checkSelfPermission(getContext(), PERMISSION_CAMERA[0]) != PackageManager.PERMISSION_DENIED
                && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? ActivityCompat.checkSelfPermission(getContext(), permissionsFor33[0]) != PackageManager.PERMISSION_DENIED
                : ActivityCompat.checkSelfPermission(getContext(), PERMISSIONS[0]) != PackageManager.PERMISSION_DENIED && ActivityCompat.checkSelfPermission(getContext(), PERMISSIONS[1]) != PackageManager.PERMISSION_DENIED)
                && isPressedTakeToCamera) {
            navigateToCamera();
        }
    }
}
