/*
 * Shows the final onboarding step: a title and a looping GIF asking the user to load a camera or a
 * printer, chosen from the connected device if one is connected and from the selected device
 * otherwise. setUserVisibleHint runs setData again whenever the page becomes visible, so the
 * choice follows changes made in earlier steps. "Print my first picture" first checks the
 * Bluetooth and location permissions for the running API level. Only if they are already granted
 * does it look for a gallery image and then tell the host, through OnItemSelectedListener, to open
 * it. Skip and "take me home" both mark onboarding as finished and start MainActivity. They differ
 * in how much of the task they close.
 */
package com.zenretia.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.copilot.core.Copilot;
import com.zenretia.R;
import com.zenretia.controller.dialogfragments.CameraStorageDialogFragment;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.manager.DeviceManager;
import com.zenretia.controller.util.Constants;
import com.zenretia.controller.util.Global;
import com.zenretia.controller.util.RequestPermissionUtil;
import com.zenretia.customevents.TutorialSkipEvent;
import com.zenretia.view.activity.MainActivity;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class OnBoardLoadPrinterFragment extends Fragment implements View.OnClickListener, CameraStorageDialogFragment.CameraStorageClickListener {


    private ImageView loadImageView, backImageView;

    private LinearLayout backLinearLayout;

    private TextView skipTextView, photoPaperTextView, zinkTextView;
    private Button printMyFirstPicButton, takeMeToHomeButton;
    private TextView titleTextView, withTextView, subTitleTextView;
    private boolean isClickOnFirstPicture = false;
    private GifDrawable gifDrawable;
    private GifImageView gifImageViewPrinter, gifImageViewCamera;
    /**
     * Request code used by every permission request in this class.
     */
    private static final int PERMISSION_ALL = 1;
    private boolean isPermissionDone;
    /**
     * Checked by index in checkPermissionAboveAndroid13. Index 0, fine location, is also the
     * permission handed to openSettingsIfAskedBefore, so the order of the entries matters.
     */
    private final static String[] ANDROID_13_BLE_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
    };
    /**
     * Holds the same three permissions as the Android 13 list and is indexed the same way, but is
     * used only on API 31–32.
     */
    private final static String[] ANDROID_12_BLE_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
    };
    /**
     * Read again from the "permissionStatus" preferences on every permission() call, and passed to
     * openSettingsIfAskedBefore.
     */
    private SharedPreferences permissionStatus;
    private RequestPermissionUtil requestUtil;

    /**
     * The argument Bundle is empty, because this screen reads all of its state from Global.
     */
    public static OnBoardLoadPrinterFragment newInstance() {
        OnBoardLoadPrinterFragment fragment = new OnBoardLoadPrinterFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before events, fonts and data are applied, because those steps use
        // the fields that initializeView sets.
        View view = inflater.inflate(R.layout.on_board_load_printer_fragment, container, false);
        initializeView(view);
        registerEvent();
        setTypeface(view);
        setData();
        return view;
    }


    private void registerEvent() {
        backImageView.setOnClickListener(this);
        backLinearLayout.setOnClickListener(this);
        printMyFirstPicButton.setOnClickListener(this);
        takeMeToHomeButton.setOnClickListener(this);
        skipTextView.setOnClickListener(this);
    }

    private void initializeView(View view) {
        // Resets FIND_PRINT_CLICK to false each time this view is created, before any view is
        // bound.
        SharePreference.putBoolean(getContext(), "FIND_PRINT_CLICK", false);
        titleTextView = (TextView) view.findViewById(R.id.titleTextView);
        withTextView = (TextView) view.findViewById(R.id.withTextView);
        zinkTextView = (TextView) view.findViewById(R.id.zinkTextView);
        subTitleTextView = (TextView) view.findViewById(R.id.subTitleTextView);
        photoPaperTextView = (TextView) view.findViewById(R.id.photoPaperTextView);
        skipTextView = view.findViewById(R.id.skipTextView);
        printMyFirstPicButton = (Button) view.findViewById(R.id.printMyFirstPicButton);
        takeMeToHomeButton = (Button) view.findViewById(R.id.takeMeToHomeButton);
        backImageView = (ImageView) view.findViewById(R.id.backImageView);
        backLinearLayout = (LinearLayout) view.findViewById(R.id.backLinearLayout);
        gifImageViewPrinter = (GifImageView) view.findViewById(R.id.gifImageViewPrinter);
        gifImageViewCamera = (GifImageView) view.findViewById(R.id.gifImageViewCamera);

    }

    private void setData() {
        // A printerStatus of 1 means a device's type should come from the connected device. For
        // example, with status 1 and a connected KODAK_SMILE_PLUS, the camera title and GIF are
        // shown even if a printer was selected. Any other status uses the selected device.
        if (Global.printerStatus == 1) {
            if (Global.getConnectedDevice() == Constants.KODAK_SMILE_PLUS) {
                titleTextView.setText(getString(R.string.str_load_camera));
                setGifCamera();
            } else {
                titleTextView.setText(getString(R.string.str_load_printer));
                setGifPrinter();
            }
        } else {
            if (Global.getSelectedDevice() == Constants.KODAK_SMILE_PLUS) {
                titleTextView.setText(getString(R.string.str_load_camera));
                setGifCamera();
            } else {
                titleTextView.setText(getString(R.string.str_load_printer));
                setGifPrinter();
            }
        }
    }

    private void setGifPrinter() {
        gifImageViewCamera.setVisibility(View.GONE);
        gifImageViewPrinter.setVisibility(View.VISIBLE);
        gifDrawable = (GifDrawable) gifImageViewPrinter.getDrawable();
        // Makes the GIF play 100 times and then stop. The cast needs the layout to give this view
        // a GIF drawable.
        gifDrawable.setLoopCount(100);
    }

    private void setGifCamera() {
        gifImageViewCamera.setVisibility(View.VISIBLE);
        gifImageViewPrinter.setVisibility(View.GONE);
        gifDrawable = (GifDrawable) gifImageViewCamera.getDrawable();
        // Only one of the two GIF views is visible at a time, and gifDrawable always refers to the
        // one being shown.
        gifDrawable.setLoopCount(100);
    }

    private void setTypeface(View view) {
        // skipTextView is not given a font here, so it keeps the one from its layout. Both buttons
        // share the SF Pro bold face.
        Typeface typefaceRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Graphik-Regular.otf");
        Typeface typefacebold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Graphik-Bold.otf");
        Typeface typefaceBoldmont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Pro-Text-Bold.otf");
        Typeface typefaceMediummont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Medium.ttf");
        Typeface typefaceRegulermont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Regular.ttf");
        Typeface typefacemonrobo = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");

        titleTextView.setTypeface(typefaceRegular);
        withTextView.setTypeface(typefaceRegular);
        zinkTextView.setTypeface(typefacebold);
        photoPaperTextView.setTypeface(typefacebold);
        subTitleTextView.setTypeface(typefaceRegular);
        printMyFirstPicButton.setTypeface(typefaceBoldmont);
        takeMeToHomeButton.setTypeface(typefaceBoldmont);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImageView:
                onBackImageClick();
                break;
            case R.id.backLinearLayout:
                onBackImageClick();
                break;
            case R.id.printMyFirstPicButton:
                // permission() checks only what is already granted, and returns before any system
                // dialog is answered. A first tap that triggers a request therefore does nothing
                // more. The user has to tap again after granting. isPermissionDone is never set
                // back to false.
                permission();
                if (isPermissionDone){
                    handleOnPrintFirstPic();
                }
                break;
            case R.id.takeMeToHomeButton:
                handleTakeHomeScreen();
                break;
            case R.id.skipTextView:
                hadleSkip();
                break;

        }
    }

    /*******Event for skip screen*************/
    private void hadleSkip() {
        // Logs the skip event tagged as step "4" and sets the same onboarding flags as the home
        // button. It differs in that it finishes only this activity.
        Copilot.getInstance().Report.logEvent(new TutorialSkipEvent("4"));
        SharePreference.putBoolean(getActivity(), "KEY_PREF_FIRST_TIME_ONBOARDING", true);
        SharePreference.putBoolean(getActivity(), "KEY_PREF_FIRST_TIME", false);
        startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finish();
    }

    /*########### Attaching view to the parent activity ###############*/
    private OnItemSelectedListener listener;


    /**
     * Throws ClassCastException if the host does not implement the listener, so listener is
     * non-null in the click handlers.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnItemSelectedListener) {
            listener = (OnItemSelectedListener) activity;
        } else {
            throw new ClassCastException(activity.toString()
                    + " must implement MyListFragment.OnItemSelectedListener");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            setData();
        }
    }

    /*###################### Interface for perform items selected  ###########################################*/
    public interface OnItemSelectedListener {

        /**
         * Called only after the gallery query finds at least one image.
         */
        void onFirstPictureSlected();

        void onBackImageSelected();

    }

    public void onBackImageClick() {
        listener.onBackImageSelected();
    }

    private void handleOnPrintFirstPic() {
        isClickOnFirstPicture = true;
        goToImagePreview();
    }

    /*################ Opens the preview if the gallery has at least one image ###################*/
    private void goToImagePreview() {
        // Asks the external image store for IDs and file paths, newest ID first. The cursor is
        // managed by the activity. Having any row at all counts as a gallery image.
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Files.FileColumns.DATA};
        Cursor cursor = getActivity().managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media._ID + " DESC");
        // A null cursor does nothing: the host is not told, and no toast appears.
        if (cursor != null) {
            if (cursor.moveToFirst() || cursor.moveToNext()) {
                listener.onFirstPictureSlected();
            } else {
                Toast.makeText(getActivity(), getActivity().getString(R.string.no_image_in_gallery), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void handleStoragePermission() {
        CameraStorageDialogFragment connectedUserPopup = new CameraStorageDialogFragment();
        CameraStorageDialogFragment.getInstance(this, "storage", 3).
                show(getActivity().getSupportFragmentManager(), "dialog");
    }

    /*################### on click event for Take me to home screen ####################*/
    private void handleTakeHomeScreen() {
        // Sets the same two flags as skip. finishAffinity then closes every activity of this task
        // below as well, so going back from MainActivity cannot return to onboarding.
        SharePreference.putBoolean(getActivity(), "KEY_PREF_FIRST_TIME_ONBOARDING", true);
        SharePreference.putBoolean(getActivity(), "KEY_PREF_FIRST_TIME", false);
        startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finishAffinity();
    }

    /**
     * The only permission needed below API 31. It is also the list requested from the
     * storage/camera dialog callback.
     */
    private String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Callback from CameraStorageDialogFragment, whatever act it receives. It asks only for fine
     * location.
     */
    @Override
    public void camerEnableClick(int act) {
        ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, PERMISSION_ALL);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // The requests in this class go through ActivityCompat on the host activity, so their
        // results reach the activity's callback and not this fragment's. This override adds no
        // handling of its own.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    RequestPermissionUtil requestPermissionUtil;
    boolean isConnectedActive = false;

    private void permission() {
        // Loads the preferences and the util again on every tap, so nothing is cached between
        // clicks.
        permissionStatus = getActivity().getSharedPreferences("permissionStatus", Context.MODE_PRIVATE);
        requestUtil = new RequestPermissionUtil();
        // Picks the permission set by API level. API 33 and up uses the Android 13 list, API 31–32
        // uses the Android 12 list, and anything lower, for example API 30, asks only for fine
        // location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            checkPermissionAboveAndroid13();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            checkPermissionAboveAndroid12();
        } else {
            checkPermissionBelowAndroid12();
        }
    }

    private void checkPermissionAboveAndroid13() {
        // Sets isPermissionDone only when all three permissions are granted. Even one missing
        // permission leads to a request.
        if (ActivityCompat.checkSelfPermission(getContext(), ANDROID_13_BLE_PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getContext(), ANDROID_13_BLE_PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getContext(), ANDROID_13_BLE_PERMISSIONS[2]) == PackageManager.PERMISSION_GRANTED) {
            isPermissionDone = true;
        } else {
            // shouldShowRequestPermissionRationale is false both before the first request and
            // after the user chose not to be asked again. So the very first attempt also lands in
            // the else branch, where permissionStatus tells the two apart.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), ANDROID_13_BLE_PERMISSIONS[0]) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), ANDROID_13_BLE_PERMISSIONS[1]) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), ANDROID_13_BLE_PERMISSIONS[2])) {
                // At least one permission was denied before without "don't ask again", so a plain
                // system request is made.
                ActivityCompat.requestPermissions(getActivity(), ANDROID_13_BLE_PERMISSIONS, PERMISSION_ALL);
            } else {
                // Once a request was made before, calls DeviceManager.openSettings with code 101
                // and still fires the system request, so both can appear.
                DeviceManager.openSettingsIfAskedBefore(getActivity(), 101, permissionStatus, ANDROID_13_BLE_PERMISSIONS[0]);
                ActivityCompat.requestPermissions(getActivity(), ANDROID_13_BLE_PERMISSIONS, PERMISSION_ALL);
            }
        }
    }

    private void checkPermissionAboveAndroid12() {
        // Works like the API 33 check, but with the Android 12 list. It sets isPermissionDone only
        // when all three permissions are granted.
        if (ActivityCompat.checkSelfPermission(getContext(), ANDROID_12_BLE_PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getContext(), ANDROID_12_BLE_PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getContext(), ANDROID_12_BLE_PERMISSIONS[2]) == PackageManager.PERMISSION_GRANTED) {
            isPermissionDone = true;
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), ANDROID_12_BLE_PERMISSIONS[0]) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), ANDROID_12_BLE_PERMISSIONS[1]) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), ANDROID_12_BLE_PERMISSIONS[2])) {
                ActivityCompat.requestPermissions(getActivity(), ANDROID_12_BLE_PERMISSIONS, PERMISSION_ALL);
            } else {
                // Passes only the fine-location entry to openSettingsIfAskedBefore, then makes the
                // system request anyway, the same as on API 33.
                DeviceManager.openSettingsIfAskedBefore(getActivity(), 101, permissionStatus, ANDROID_12_BLE_PERMISSIONS[0]);
                ActivityCompat.requestPermissions(getActivity(), ANDROID_12_BLE_PERMISSIONS, PERMISSION_ALL);
            }
        }
    }


    private void checkPermissionBelowAndroid12() {

        // Only fine location is needed here. The flow otherwise matches the API 31 and up checks:
        // grant, rationale request, or settings plus request.
        if (ActivityCompat.checkSelfPermission(getContext(), PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED) {
            isPermissionDone = true;
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), PERMISSIONS[0])) {
                ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, PERMISSION_ALL);
            } else {
                DeviceManager.openSettingsIfAskedBefore(getActivity(), 101, permissionStatus, PERMISSIONS[0]);
                ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, PERMISSION_ALL);
            }
        }
    }


    private void checkRequestPermissionBelowAndroid12(){
        if (ActivityCompat.checkSelfPermission(getActivity(), PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED){
            hadleSkip();
        }else {
            permission();
        }
    }

    private void checkRequestPermissionAboveAndroid12(){
        if (ActivityCompat.checkSelfPermission(getActivity(), ANDROID_12_BLE_PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(), ANDROID_12_BLE_PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), ANDROID_12_BLE_PERMISSIONS[2]) == PackageManager.PERMISSION_GRANTED){
            hadleSkip();
        }else {
            permission();
        }
    }
    private void checkRequestPermissionAboveAndroid13(){
        if (ActivityCompat.checkSelfPermission(getActivity(), ANDROID_13_BLE_PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(), ANDROID_13_BLE_PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), ANDROID_13_BLE_PERMISSIONS[2]) == PackageManager.PERMISSION_GRANTED){
            hadleSkip();
        }else {
            permission();
        }
    }
}
