/*
 * Runs a full-screen camera screen: a live filtered camera preview, swipe gestures that change the
 * filter, a flash toggle, capture with a crop frame, and a thumbnail of the latest photo that
 * opens ConstraintActivity. onCreate builds the views and listeners, and onResume checks the
 * camera permission, resumes the camera, reloads the thumbnail and resets flash state. A capture
 * runs through onClick, handleScreenFlash, handleCameraCapture, startCropActivity and
 * getCropImageBitmap, joined by Handler delays. The flags isBackCamera, isFrontFlashEnable,
 * onBackCameraLight and onFrontCameraLight are shared by the flash toggle, camera switching and
 * capture. onPause, onDestroy and back navigation each stop and release the camera.
 */
package com.zenretia.view.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.DashPathEffect;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.commons.FinderView;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;
import com.copilot.analytics.predifined.ScreenLoadAnalyticsEvent;
import com.copilot.analytics.predifined.TapMenuAnalyticsEvent;
import com.copilot.core.Copilot;
import com.zenretia.R;
import com.zenretia.controller.cropper.CropImageView;
import com.zenretia.controller.dialogfragments.ARScanTipsDialogFragment;
import com.zenretia.controller.dialogfragments.ApplicationAlertDialog;
import com.zenretia.controller.dialogfragments.ApplicationInternetConnectionDialog;
import com.zenretia.controller.dialogfragments.CameraStorageDialogFragment;
import com.zenretia.controller.excutorsforAsyncTask.LoadGalleryImagesServiceExecutors;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.manager.DeviceManager;
import com.zenretia.controller.util.AppConstant;
import com.zenretia.controller.util.AppUtil;
import com.zenretia.controller.util.DotView;
import com.zenretia.controller.util.Global;
import com.zenretia.controller.util.OnSwipeTouchListener;
import com.zenretia.customevents.TakePhotoAnalyticsEvent;
import com.obrara.socialmedia.common.Photo;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.io.filefilter.WildcardFileFilter;
import org.wysaid.camera.CameraInstance;
import org.wysaid.myUtils.MsgUtil;
import org.wysaid.view.CameraGLSurfaceView;
import org.wysaid.view.CameraRecordGLSurfaceView;

/**
 * Acts as its own click listener and as the callback target for the camera-storage dialog, the
 * no-network dialog and the alert dialog. Those dialogs call back into camerEnableClick,
 * onOkButtonClick and onPositiveButtonClick.
 */
@SuppressWarnings("deprecation")
public class SnapTouchCameraActivity extends AppCompatActivity implements View.OnClickListener, CameraStorageDialogFragment.CameraStorageClickListener, ApplicationInternetConnectionDialog.AlertDialogActionListener, ApplicationAlertDialog.AlertDialogActionListener {

    /**
     * Tag used for the camera view's create log and for the onPause log.
     */
    public static final String LOG_TAG = "libCGE_java";
    /**
     * Passed to AppUtil.getOutputMediaFile when getCropImageBitmap allocates the file for a new
     * capture.
     */
    public final int MEDIA_TYPE_IMAGE = 1;
    public ArrayList<String> selectedGalleryImagesArrayList = new ArrayList<>();
    public ArrayList<Photo> selectedGalleryImagesArrayList1 = new ArrayList<>();
    private String TAG = "Camera";
    private boolean isLivePhotobooth = false;
    private int flashvalue = 0;
    private RelativeLayout overlayRelativelayout;
    /**
     * Reassigned on every capture in getCropImageBitmap; the cropped bitmap is written to this
     * file.
     */
    private File pictureFile = null;
    private CameraRecordGLSurfaceView mCameraView;
    private RelativeLayout relativeLayoutMain;
    private ContentResolver cResolver;
    private Window window;

    private int deviceWidth;
    private int deviceHeight;
    private int cameraId;
    private ImageView imageViewPreview;

    private FrameLayout screenShotLayout;
    private ImageView imageViewSetCapture, imageViewScreenShot;

    private FrameLayout mFrameLayout;
    private RelativeLayout mFlashLayout;
    /**
     * Window brightness saved by handleScreenFlash just before it forces full brightness; the
     * capture callback writes it back. Its default value is
     * WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE (-1), so restoring it returns control of
     * brightness to the system.
     */
    private float currentBrightness;

    private boolean isCameraFacingFront;
    private ImageView galleryImageView, cameraImageView, settingImageView, imageViewFlipCamera, imageViewFlash;
    private TextView back_button, textviewOk;
    /**
     * Filter config strings from EFFECT_CONFIGS_ARRAY. An index into this list is also a dot index
     * in dotView, so the two sizes must match; initializeView sets the dot count from this list.
     */
    private List<String> arrayList;
    private LinearLayout linearLayoutScanARView, linearLayoutCancel;

    /**
     * Filter config last chosen by a swipe, passed to takePicture so the saved photo gets the same
     * filter as the preview. It stays null until the first swipe.
     */
    private String mCurrentConfig;
    private DotView dotView;
    private GestureImageView cropping_image;
    private CropImageView capturedImage;
    private Vibrator vibrator;
    private ProgressBar progressBar;
    private ImageView imageViewARViewNavigation;

    private FinderView finderView;
    /**
     * Fixed at SQUARE here, so applyFinderShape takes its square branch; the RECT and CIRCLE
     * branches run only if this value changes.
     */
    private FinderShape finderShape = FinderShape.SQUARE;
    /**
     * Crop-frame size in pixels, computed by applyFinderShape and used both as the gesture
     * movement area and as the size of the screenshot views.
     */
    private int finderWidth = 0, finderHeight = 0;
    /**
     * Index of the current filter; onResume reselects this dot after the screen returns.
     */
    private int filterPos = 0;
    private boolean isBackCamera = true;
    /**
     * True only when the front camera is active and its flash is toggled on. It makes capture
     * brighten the screen instead of using a torch.
     */
    private boolean isFrontFlashEnable = false;
    private String[] PERMISSIONS = {Manifest.permission.CAMERA};
    /**
     * Guards handleARViewNavigation so that only the first delayed run opens the AR screen or the
     * no-network dialog. onResume and onOkButtonClick reset it to 0.
     */
    private int count = 0;
    /**
     * Remembered flash choice for each camera, so handleCameraSwitch can restore the right icon
     * and mode when the user flips between cameras.
     */
    private boolean onBackCameraLight = false;
    private boolean onFrontCameraLight = false;
     private String captureImagePath = "";
    private String cropImagePath;

    public SnapTouchCameraActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, and initializeView must run after
        // it, because it looks up views from the inflated layout. Listeners are attached only once
        // those views exist.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Copilot.getInstance().
                Report.
                logEvent(new ScreenLoadAnalyticsEvent("camera"));
        setContentView(R.layout.snaptouch_camera_activity_layout);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        initializeView();
        setOnClickListener();
        cameraId = 0;
        setCameraPreview();
    }

    private void setCameraPreview() {
        if (getTheNewestFile() != null) {
            if (getTheNewestFile().exists())
                captureImagePath = getTheNewestFile().getAbsolutePath();
        }
        if (!AppUtil.isStringEmpty(captureImagePath)) {
            cropImagePath = captureImagePath;
            imageViewPreview.setImageURI(Uri.parse(cropImagePath));
            // The thumbnail is loaded in either case, but it is visible only when the media-read
            // permission is granted.
            if (checkStoragePermission()) {
                 imageViewPreview.setVisibility(View.VISIBLE);
            } else {
                 imageViewPreview.setVisibility(View.INVISIBLE);
            }

        } else {
            // With no capture and no placeholder, the thumbnail is hidden. cropImagePath still
            // takes the placeholder value, which may be empty.
            if (!AppUtil.isStringEmpty(Global.placeHolderImage)) {
                imageViewPreview.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(Global.placeHolderImage).placeholder(R.drawable.ic_placeholder).fitCenter().into(imageViewPreview);
             } else {
                imageViewPreview.setVisibility(View.INVISIBLE);
            }
            cropImagePath = Global.placeHolderImage;
        }
    }

    /**
     * Finds the most recently modified file matching "*.jpeg" in DCIM/SMILE on external storage.
     * It returns null when the folder is missing or unreadable, because listFiles then returns
     * null, and also when no file matches.
     */
    public File getTheNewestFile() {
        File lastModifiedFile =null;
        try {
            File dir = new File( Environment.getExternalStorageDirectory(), "DCIM/SMILE");
            File[] filteredFiles = dir.listFiles((FileFilter) new WildcardFileFilter("*.jpeg"));
            if (filteredFiles != null && filteredFiles.length > 0)
            {
                // LASTMODIFIED_REVERSE puts the newest file first. Example: files modified at
                // times 10, 30 and 20 sort as 30, 20, 10, so index 0 is the file from time 30.
                Arrays.sort(filteredFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                lastModifiedFile = filteredFiles[0];

            }
            return lastModifiedFile;
        }catch (NullPointerException exception){
            Log.d("exceptio",""+exception);
            return null;
        }

    }

    /**
     * Swiping over the main layout cycles through the filters with wrap-around. A right swipe
     * moves back and a left swipe moves forward. Example with 5 filters: a right swipe at index 0
     * gives -1, which wraps to 4; a left swipe at index 4 gives 5, which wraps to 0.
     */
    private void setSwipeView() {
        relativeLayoutMain.setOnTouchListener(new OnSwipeTouchListener(SnapTouchCameraActivity.this) {
            // Scratch index shared by both swipe callbacks; each swipe recomputes it from
            // dotView's current index.
            int pos;

            public void onSwipeRight() {
                pos = dotView.getCurrentIndex() - 1;
                if (pos == -1) {
                    pos = dotView.getTotal() - 1;
                }
                dotView.setSelected(pos);
                // One swipe updates the live preview filter, the config used for capture, and the
                // index restored on resume, in that order.
                mCameraView.setFilterWithConfig(arrayList.get(pos));
                mCurrentConfig = arrayList.get(pos);
                filterPos = pos;

            }

            public void onSwipeLeft() {
                pos = dotView.getCurrentIndex() + 1;
                if (pos >= dotView.getTotal()) {
                    pos = 0;
                }
                dotView.setSelected(pos);
                mCameraView.setFilterWithConfig(arrayList.get(pos));
                mCurrentConfig = arrayList.get(pos);
                filterPos = pos;
            }
        });

    }

    /**
     * Logs the status bar height, taken as the top of the visible display frame, and the title bar
     * height, taken as the content view's top minus that value. It only logs and returns nothing.
     */
    private void getStatusBarHeight() {
        Rect rectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int statusBarHeight = rectangle.top;
        int contentViewTop = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
        int titleBarHeight = contentViewTop - statusBarHeight;
        Log.i("*** Value :: ", "StatusBar Height= " + statusBarHeight + " , TitleBar Height = " + titleBarHeight);
    }

    /**
     * The crop area is set up only after finderView, cropping_image, imageViewScreenShot and
     * screenShotLayout are assigned, because applyFinderShape sizes those views. The camera view
     * is configured by setCameraClick before switchCamera is called on it.
     */
    private void initializeView() {
        progressBar = findViewById(R.id.progressBar);
        relativeLayoutMain = findViewById(R.id.relativeLayoutMain);
        overlayRelativelayout = findViewById(R.id.overlayRelativelayout);
        mFlashLayout = findViewById(R.id.flash_layout);
        dotView = (DotView) findViewById(R.id.dot_view);
        arrayList = Arrays.asList(getResources().getStringArray(R.array.EFFECT_CONFIGS_ARRAY));
        // Sets the dot count equal to the number of filter configs, which keeps swipe indices
        // inside arrayList.
        dotView.setNum(arrayList.size());

        screenShotLayout = findViewById(R.id.screenShotLayout);
        mFrameLayout = findViewById(R.id.fl_camera_preview_frame);
        imageViewScreenShot = findViewById(R.id.imageViewScreenShot);
        imageViewSetCapture = findViewById(R.id.imageViewSetCapture);

        back_button = findViewById(R.id.back_button);
        imageViewFlipCamera = findViewById(R.id.imageViewFlipCamera);

        imageViewFlash = findViewById(R.id.imageViewFlash);

        galleryImageView = findViewById(R.id.galleryImageView);
        cameraImageView = findViewById(R.id.cameraImageView);
        settingImageView = findViewById(R.id.settingImageView);
        imageViewARViewNavigation = findViewById(R.id.imageViewARViewNavigation);

        imageViewPreview = findViewById(R.id.imageViewPreview);
        linearLayoutScanARView = findViewById(R.id.linearLayoutScanARView);

        mCameraView = findViewById(R.id.myGLSurfaceView);
        cropping_image = findViewById(R.id.cropping_image);
        finderView = findViewById(R.id.finderView);
        capturedImage = findViewById(R.id.capturedImage);
        textviewOk = findViewById(R.id.textviewOk);
        linearLayoutCancel = findViewById(R.id.linearLayoutCancel);
        initializeCropArea();
        showOverlay();
        setCameraClick();
        mCameraView.switchCamera();
        setSwipeView();
        setCameraFlash();
    }

    /**
     * Shows the help overlay when the stored flag reads true, then writes false so later launches
     * hide it. A left swipe on the overlay dismisses it, and the other swipe directions do
     * nothing.
     */
    private void showOverlay() {

        if (SharePreference.getBoolean(getBaseContext(), "IS_FIRST_TIME_CAMERA_OVERLAY")) {
            overlayRelativelayout.setVisibility(View.VISIBLE);
            SharePreference.putBoolean(getBaseContext(), "IS_FIRST_TIME_CAMERA_OVERLAY", false);
        } else {
            overlayRelativelayout.setVisibility(View.GONE);
        }

        overlayRelativelayout.setOnTouchListener(new OnSwipeTouchListener(SnapTouchCameraActivity.this) {

            public void onSwipeTop() {
            }

            public void onSwipeRight() {
            }

            public void onSwipeLeft() {
                overlayRelativelayout.setVisibility(View.GONE);
            }

            public void onSwipeBottom() {

            }

        });
    }

    /**
     * Reads the platform status_bar_height dimen. When that resource is missing, it estimates 24
     * dp on Android M and later, or 25 dp before, converted to pixels. Example: at density 3.0 on
     * M or later, ceil(24 × 3.0) gives 72 px.
     */
    private int getStatusBarHeight1() {
        Resources resources = getResources();
        int status_bar_height = 0;
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            status_bar_height = resources.getDimensionPixelSize(resourceId);
        } else {
            int guess = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? 24 : 25;
            status_bar_height = (int) Math.ceil(guess * resources.getDisplayMetrics().density);
        }
        return status_bar_height;
    }

    /**
     * Configures the GL camera view: recording size 720×1280 and a picture size equal to the
     * device size. The status-bar height is computed but its result is discarded.
     */
    private void setCameraClick() {

        mCameraView.presetCameraForward(false);
        mCameraView.presetRecordingSize(720, 1280);

        getStatusBarHeight1();
        deviceWidth = AppUtil.getDeviceWidth(SnapTouchCameraActivity.this);
        deviceHeight = AppUtil.getDeviceHeight(SnapTouchCameraActivity.this);
        mCameraView.setPictureSize(deviceWidth, deviceHeight, true);


        // The camera surface is not placed on top of the window, and media-overlay ordering keeps
        // it behind the window's own views. As a result the buttons and overlays in the layout
        // draw over the preview.
        mCameraView.setZOrderOnTop(false);
        mCameraView.setZOrderMediaOverlay(true);
        mCameraView.setOnCreateCallback(new CameraGLSurfaceView.OnCreateCallback() {

            @Override
            public void createOver() {
                Log.i(LOG_TAG, "view onCreate");
            }
        });
        mCameraView.setFitFullView(true);


    }

    /**
     * Installs a flash toggle that alternates "on" and "off", starting with "on" because
     * flashIndex begins at 0. onResume installs a fresh listener, so the toggle restarts at "on"
     * while the icon is reset to off.
     */
    private void setCameraFlash() {
        imageViewFlash.setOnClickListener(new View.OnClickListener() {
            int flashIndex = 0;
            String[] flashModes = {"on", "off"};

            @Override
            public void onClick(View view) {
                mCameraView.setFlashLightMode(flashModes[flashIndex]);
                if (flashModes[flashIndex].equals("on")) {
                    imageViewFlash.setImageResource(R.drawable.ic_btn_flash);
                    if (isBackCamera) {
                        onBackCameraLight = true;
                    } else {
                        onFrontCameraLight = true;
                    }
                    // Turning the flash on with the front camera selected enables the screen
                    // flash, because there is no torch to use.
                    setFrontFlashMode();
                } else if (flashModes[flashIndex].equals("off")) {
                    imageViewFlash.setImageResource(R.drawable.ic_flesh_off);
                    isFrontFlashEnable = false;
                    if (isBackCamera) {
                        onBackCameraLight = false;
                    } else {
                        onFrontCameraLight = false;
                    }
                } else {
                    imageViewFlash.setImageResource(R.drawable.ic_flesh_off);
                    isFrontFlashEnable = false;
                    if (isBackCamera) {
                        onBackCameraLight = false;
                    } else {
                        onFrontCameraLight = false;
                    }
                }
                // The pre-increment stores the next index and then wraps it. Example: at index 1,
                // ++ gives 2, and 2 % 2 stores 0, so the next tap sends "on" again.
                flashIndex = ++flashIndex % flashModes.length;
            }
        });
    }

    /**
     * The screen flash is enabled only when the front camera is active; with the back camera the
     * hardware flash mode is used instead.
     */
    private void setFrontFlashMode() {
        if (isBackCamera) {
            isFrontFlashEnable = false;
        } else {
            isFrontFlashEnable = true;
        }
    }

    private void initializeCropArea() {
        // finderView shares the gesture image's Settings object, so the drawn frame follows the
        // same movement area that applyFinderShape sets.
        finderView.setSettings(cropping_image.getController().getSettings());
        finderView.setPaintStrokePathEffect(new DashPathEffect(new float[]{0, 0, 0}, 0));
        if (finderShape.name().equalsIgnoreCase(FinderShape.SQUARE.name())) {
            cropping_image.getController().getSettings().setGravity(Gravity.CENTER_VERTICAL).setFitMethod(Settings.Fit.OUTSIDE).setFillViewport(true).setRotationEnabled(false);
        } else {
            cropping_image.getController().getSettings().setGravity(Gravity.CENTER_VERTICAL).setFitMethod(Settings.Fit.OUTSIDE).setFillViewport(true).setRotationEnabled(false);
        }

        applyFinderShape(false);
    }

    /**
     * Sizes the crop frame. RECT uses fixed sizes of 1372×896, reduced to 1274×832 when the screen
     * is too small. SQUARE uses 75% of the screen width for the width and 1.53125 times that for
     * the height. Example: at a width of 1080 px, the width is 810 and the height is 1240.3125,
     * truncated to 1240.
     */
    private void applyFinderShape(final boolean animate) {
        finderView.setRounded(finderShape == FinderShape.CIRCLE);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = getResources().getDimensionPixelSize(resourceId);
        }
        if (finderShape == FinderShape.RECT) {
            finderHeight = 896;
            // Height is checked against the screen height minus the status bar. Example: 1920 − 63
            // = 1857, so 896 fits and is kept.
            if (896 > displayMetrics.heightPixels - height) {
                finderHeight = 832;
            }
            finderWidth = 1372;
            if (1372 > displayMetrics.widthPixels) {
                finderWidth = 1274;
            }
        }
        if (finderShape == FinderShape.SQUARE) {
            float height1 = (float) (1.53125f * (displayMetrics.widthPixels * 0.75));
            float width = (float) (displayMetrics.widthPixels * 0.75);
            finderHeight = (int) height1;
            finderWidth = (int) width;
        }

        GestureController controller = cropping_image.getController();
        finderView.setClipToOutline(true);
        // The image can be panned only inside the frame, and both screenshot views are centered at
        // the same frame size.
        controller.getSettings().setMovementArea(finderWidth, finderHeight);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                finderWidth, finderHeight);
        params.gravity = Gravity.CENTER;
        imageViewScreenShot.setLayoutParams(params);
        screenShotLayout.setLayoutParams(params);

    }

    /**
     * Routes these views to the shared onClick switch. The flash button and the main layout have
     * their own listeners.
     */
    private void setOnClickListener() {
        back_button.setOnClickListener(this);
        imageViewFlipCamera.setOnClickListener(this);
        galleryImageView.setOnClickListener(this);
        cameraImageView.setOnClickListener(this);
        settingImageView.setOnClickListener(this);
        linearLayoutScanARView.setOnClickListener(this);
        imageViewPreview.setOnClickListener(this);
        linearLayoutCancel.setOnClickListener(this);
        textviewOk.setOnClickListener(this);
    }

    /**
     * Resets the AR guard on every resume. Without the camera permission, the camera is left
     * paused and permission() asks for it. With the permission, the camera resumes, the system
     * bars hide, the thumbnail reloads and the filter dot is restored.
     */
    @Override
    public void onResume() {
        super.onResume();
        count = 0;
        int cameraPermissionCheck = SnapTouchCameraActivity.this.checkCallingOrSelfPermission(Manifest.permission.CAMERA);
        if (cameraPermissionCheck != PackageManager.PERMISSION_GRANTED) {
            permission();
        } else {
            mCameraView.onResume();
            enterFullscreen();
            setCameraPreview();
            Log.d("onResume", String.valueOf(cameraPermissionCheck));
            if (dotView != null) {
                dotView.setSelected(filterPos);
                // The flash icon and the stored flash state are reset to off on every resume.
                imageViewFlash.setImageResource(R.drawable.ic_flesh_off);
                isFrontFlashEnable = false;
                onBackCameraLight = false;
                onFrontCameraLight = false;
                // Replaces the flash listener so its internal index restarts to match the off icon
                // set just above.
                setCameraFlash();

            }
        }

    }

    /**
     * If Android says a rationale should be shown, the system permission dialog is requested
     * directly with request code 1. Otherwise CameraStorageDialogFragment is shown, and its button
     * leads to camerEnableClick and the app settings screen.
     */
    private void permission() {
        int permissionCheck = ActivityCompat.checkSelfPermission(SnapTouchCameraActivity.this, PERMISSIONS[0]);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(SnapTouchCameraActivity.this, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(SnapTouchCameraActivity.this, new String[]{PERMISSIONS[0]}, 1);
            } else {
                CameraStorageDialogFragment cameraStorageDialogFragment = new CameraStorageDialogFragment();
                CameraStorageDialogFragment.getInstance(SnapTouchCameraActivity.this, "", 0).show(getSupportFragmentManager(), "dialog");
            }
        }
    }

    /**
     * Opens the app settings with request code 101; onActivityResult checks the camera permission
     * again when the user comes back.
     */
    @Override
    public void camerEnableClick(int i) {
        DeviceManager.openSettings(SnapTouchCameraActivity.this, 101);
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy: ");
        CameraInstance.getInstance().stopCamera();
        mCameraView.release(null);
        mCameraView.onPause();
        LoadGalleryImagesServiceExecutors.getInstance().destroyExecutors();
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        CameraInstance.getInstance().stopCamera();

        Log.i(LOG_TAG, "activity onPause...");
        mCameraView.release(null);
        mCameraView.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean result = true;
        for (int i : grantResults) {
            result = result && i == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Reports whether the device declares a camera feature. handleCameraSwitch uses it to decide
     * whether to reset the back-camera flash to off.
     */
    private boolean checkCameraHardware(Context context) {
        // this device has a camera
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Dispatches clicks by view id. Cancel and OK both dismiss the help overlay, and the gallery
     * and back buttons both lead to MainActivity. A capture disables the shutter button until the
     * capture path enables it again.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linearLayoutCancel:
            case R.id.textviewOk: {
                handleOverlayCancel();
            }
            break;

            case R.id.back_button: {
                handleBackNavigation();
            }
            break;
            case R.id.imageViewFlipCamera: {
                // The camera switch is queued through runOnUiThread; because onClick is already on
                // the UI thread, it runs right away.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleCameraSwitch();
                    }
                });
            }
            break;

            case R.id.galleryImageView: {
                handleGalleryView();

            }
            break;
            case R.id.cameraImageView: {
                Copilot.getInstance().
                        Report.
                        logEvent(new TakePhotoAnalyticsEvent());
                cameraImageView.setEnabled(false);
                // The screen flash is applied first, and the picture is taken 500 ms later, so the
                // flash layout and full brightness are on screen during capture. The thumbnail is
                // then blocked and a spinner is shown for 5 s while the crop and save run.
                handleScreenFlash();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleCameraCapture();
                        imageViewPreview.setClickable(false);
                        progressBar.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                imageViewPreview.setClickable(true);
                                progressBar.setVisibility(View.GONE);
                            }
                        }, 5000L);
                    }
                }, 500L);
            }
            break;
            case R.id.settingImageView: {
                handleSettingImageView();
            }
            break;
            case R.id.linearLayoutScanARView: {
                Copilot.getInstance().
                        Report.
                        logEvent(new TapMenuAnalyticsEvent("camera(ar_scan)"));
                // The AR tips dialog is shown while the stored tips flag reads false; otherwise AR
                // navigation starts, and any AssertionError from it is ignored.
                if (!SharePreference.getBoolean(SnapTouchCameraActivity.this, "IS_AR_SCAN_TIPS")) {
                    OpenPOpUpArTips();
                } else {
                    try {
                        handleARViewNavigation();
                    } catch (AssertionError e) {

                    }
                }
            }
            break;

            case R.id.imageViewPreview: {

                 // The editor opens from the thumbnail only with the media-read permission. The
                 // image-source flags are stored first.
                 if (checkStoragePermission()){
                     SharePreference.putBoolean(this, "isImagesave", true);
                     AppConstant.ISIMAGEFROMCAMERA=true;
                     handleCameraCapturePreview();
                 }

            }
            break;

            default:
            {
            }
        }
    }



    private void OpenPOpUpArTips() {

        new ARScanTipsDialogFragment().show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Checks READ_MEDIA_IMAGES on Android 13 and later, and READ_EXTERNAL_STORAGE on earlier
     * versions, against this app's own package.
     */
    private boolean checkStoragePermission() {
    int permissionCheck = PackageManager.PERMISSION_DENIED;
    PackageManager pm = getPackageManager();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        permissionCheck = pm.checkPermission("android.permission.READ_MEDIA_IMAGES", getPackageName());
    }else {
        permissionCheck = pm.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getPackageName());
    }

    return (permissionCheck == PackageManager.PERMISSION_GRANTED);
}

    /**
     * Used only for the front-camera flash. It hides the preview frame, shows the flash layout,
     * saves the current window brightness, then forces it to 1.0. The capture callback reverses
     * all of this.
     */
    private void handleScreenFlash() {
        if (isFrontFlashEnable) {
            mFrameLayout.setVisibility(View.GONE);
            mFlashLayout.setVisibility(View.VISIBLE);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            currentBrightness = layoutParams.screenBrightness;
            layoutParams.screenBrightness = 1.0f;
            getWindow().setAttributes(layoutParams);
        }
    }

    private void handleOverlayCancel() {
        overlayRelativelayout.setVisibility(View.GONE);
    }

    private void handleCameraCapturePreview() {
        ArrayList<String> imagePathList = new ArrayList<>();
        ArrayList<Photo> photoList = new ArrayList<>();
        Photo photo = new Photo();
        photo.setFullURL(captureImagePath.replace("file://", ""));
        photo.setFileName(captureImagePath.replace("file://", ""));
        photo.setPhotoUri(captureImagePath.replace("file://", ""));

        imagePathList.add(captureImagePath.replace("file://", ""));
        photoList.add(photo);

        Intent startCropActivity = new Intent(SnapTouchCameraActivity.this, ConstraintActivity.class);
        startCropActivity.putExtra("precutimage", "false");
        startCropActivity.putExtra("SELECT_IMAGE_FILE_PATH_LIST", imagePathList);
        startCropActivity.putExtra("SELECT_IMAGE_FILE_PATH_LIST1", photoList);

        startCropActivity.putExtra("IMAGE_PATH", "file://" + captureImagePath.replace("file://", ""));
        startCropActivity.putExtra("KEY_PRINT", "SINGLE_PRINT");
        startCropActivity.putExtra("Social_id", 0);
        startActivityForResult(startCropActivity,1010);

    }

    /**
     * Waits 1 s, then on the UI thread opens ARActivity, or shows the no-network dialog with type
     * 1. Every tap posts its own runnable, but only the one that finds count at 0 acts. The catch
     * branch repeats the same steps, so an exception thrown before count is incremented gets a
     * second attempt.
     */
    private void handleARViewNavigation() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (count == 0) {
                                if (DeviceManager.isNetworkAvailable() == true) {
                                    Intent intent = new Intent(SnapTouchCameraActivity.this, ARActivity.class);
                                    startActivity(intent);
                                } else {
                                    showInternetConnectionAlertDialog(getString(R.string.new_no_network), getString(R.string.new_no_network_desc), getString(R.string.str_ok), 1);
                                }
                            }
                            count++;
                        } catch (Exception e) {
                            if (count == 0) {
                                if (DeviceManager.isNetworkAvailable() == true) {
                                    Intent intent = new Intent(SnapTouchCameraActivity.this, ARActivity.class);
                                    startActivity(intent);
                                } else {
                                    showInternetConnectionAlertDialog(getString(R.string.new_no_network), getString(R.string.new_no_network_desc), getString(R.string.str_ok), 1);
                                }
                            }
                            count++;
                        }
                    }
                });
            }
        }, 1000L);
    }

    /**
     * Shows an alert of type 9 with the AR update note; its positive button leads to
     * onPositiveButtonClick.
     */
    private void showDialogForUserArNote() {
        showAlertDialog(getString(R.string.alert), getResources().getString(R.string.ar_update_note),"ok", 9);
    }
    void showAlertDialog(String alertTitle, String alertMessage, String positiveButtonTitle,int type) {
        ApplicationAlertDialog alertDialog = new ApplicationAlertDialog();
        ApplicationAlertDialog.getInstance(SnapTouchCameraActivity.this,alertTitle,alertMessage,positiveButtonTitle,type).show(getSupportFragmentManager(),"dialog");
    }
    @Override
    public void onPositiveButtonClick(int from) {
        if (DeviceManager.isNetworkAvailable() == true) {
            Intent intent = new Intent(SnapTouchCameraActivity.this, ARActivity.class);
            startActivity(intent);
        } else {
            showInternetConnectionAlertDialog(getString(R.string.new_no_network), getString(R.string.new_no_network_desc), getString(R.string.str_ok), 1);
        }
    }

    /**
     * Stops and releases the camera before opening MainActivity and finishing. onPause and
     * onDestroy then repeat the stop and release calls. The back key uses this same path.
     */
    private void handleBackNavigation() {
        CameraInstance.getInstance().stopCamera();
        mCameraView.release(null);
        mCameraView.onPause();
        startActivity(new Intent(SnapTouchCameraActivity.this, MainActivity.class));
        finish();
    }

    /**
     * Finishes after starting MainActivity, so this screen is not left on the back stack; the
     * camera is released by onPause and onDestroy.
     */
    private void handleGalleryView() {
        startActivity(new Intent(SnapTouchCameraActivity.this, MainActivity.class));
        finish();
    }

    private void handleSettingImageView() {
        startActivity(new Intent(SnapTouchCameraActivity.this, SettingsActivity.class));
        finish();
    }

    /**
     * Flips the camera and then restores that side's remembered flash. On the back camera, a
     * remembered "on" reapplies the torch; otherwise the torch is set off when the device declares
     * a camera. On the front camera, no torch mode is sent; isFrontFlashEnable follows the
     * remembered front choice so capture uses the screen flash. On an AssertionError, the whole
     * switch is attempted again by calling itself.
     */
    private void handleCameraSwitch() {

        try {
            if (mCameraView != null) {

                mCameraView.switchCamera();
                if (mCameraView.isCameraBackForward()) {
                    if (onBackCameraLight) {
                        imageViewFlash.setImageResource(R.drawable.ic_btn_flash);
                        mCameraView.setFlashLightMode("on");

                        mCameraView.setFlashLightMode("on");

                    } else {
                        if (checkCameraHardware(this)) {
                            imageViewFlash.setImageResource(R.drawable.ic_flesh_off);
                            mCameraView.setFlashLightMode("off");

                        }
                    }
                    isBackCamera = true;
                    isFrontFlashEnable = false;
                    imageViewFlash.setEnabled(true);
                } else {
                    if (onFrontCameraLight) {
                        imageViewFlash.setImageResource(R.drawable.ic_btn_flash);
                        isFrontFlashEnable = true;
                    } else {
                        imageViewFlash.setImageResource(R.drawable.ic_flesh_off);
                        isFrontFlashEnable = false;
                    }
                    isBackCamera = false;
                    imageViewFlash.setEnabled(true);
                }
            }
        } catch (AssertionError e) {
            handleCameraSwitch();
       }

    }

    private void handleCameraCapture() {
        // Captures with the current filter config. A null bitmap shows a failure toast and
        // re-enables the shutter. The screen-flash restore and the preview's visibility run
        // whether or not the capture succeeded.
        mCameraView.takePicture(new CameraGLSurfaceView.TakePictureCallback() {
            @Override
            public void takePictureOK(final Bitmap bmp) {
                if (bmp != null) {
                    startCropActivity(bmp);
                } else {
                    showText(getString(R.string.str_take_pic_failed));
                    cameraImageView.setEnabled(true);
                }
                if (isFrontFlashEnable) {
                    mFrameLayout.setVisibility(View.VISIBLE);
                    mFlashLayout.setVisibility(View.GONE);
                    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                    layoutParams.screenBrightness = currentBrightness;
                    getWindow().setAttributes(layoutParams);
                }
                mCameraView.setVisibility(View.VISIBLE);
            }
        }, null, mCurrentConfig, 1.0f, true);
    }

    /**
     * Posts the toast through the camera view, so it always runs on the UI thread whatever thread
     * calls this method.
     */
    private void showText(final String text) {
        mCameraView.post(new Runnable() {
            @Override
            public void run() {
                MsgUtil.toastMsg(SnapTouchCameraActivity.this, text);
            }
        });
    }

    /**
     * Opens SettingsActivity and finishes, the same as the settings button handler.
     */
    private void handleSettingsScreen() {
        startActivity(new Intent(SnapTouchCameraActivity.this, SettingsActivity.class));
        finish();
    }

    /**
     * Despite its name, this starts no activity. It shows the captured bitmap in the crop view,
     * then crops it. At 100 ms the gesture view and frame are hidden and the bitmap is loaded into
     * the hidden capturedImage; the frame returns 50 ms later. At 500 ms getCropImageBitmap crops
     * it, which is after the bitmap has been set.
     */
    private void startCropActivity(final Bitmap bitmap) {
        if (bitmap == null) {

        } else {
            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cropping_image.setVisibility(View.GONE);
                        finderView.setVisibility(View.GONE);
                        capturedImage.setVisibility(View.INVISIBLE);
                        capturedImage.setImageBitmap(bitmap);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finderView.setVisibility(View.VISIBLE);
                            }
                        }, 50);
                    }
                }, 100);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getCropImageBitmap();
                    }
                }, 500);
            } catch (Exception ex) {
                enableCamera();
            }

        }
    }

    /**
     * Allocates the output file, crops the bitmap currently held by capturedImage, records the
     * path in both fields and in preferences, shows the cropped bitmap as the thumbnail right
     * away, and hands saving to the gallery executor. Every exit path restores the camera UI and
     * re-enables the shutter.
     */
    private void getCropImageBitmap() {
        try {
            pictureFile = AppUtil.getOutputMediaFile(MEDIA_TYPE_IMAGE);
            if (pictureFile == null) {
                Log.d(TAG, "Error creating media file, check storage permissions: ");
                enableCamera();
                cameraImageView.setEnabled(true);
                return;
            }
            Bitmap croppedImage = capturedImage.getCroppedImage();
            cropImagePath  = "file://" + pictureFile;
            captureImagePath = "file://" + pictureFile;
            SharePreference.putdata(getApplicationContext(),"KEY_PREF_CAPTURE_PREVIEW",cropImagePath);
            imageViewPreview.setVisibility(View.VISIBLE);
            imageViewPreview.setImageBitmap(croppedImage);
            LoadGalleryImagesServiceExecutors.getInstance().ImageSave(croppedImage, pictureFile.toString());
            enableCamera();
            cameraImageView.setEnabled(true);
        } catch (Exception ex) {
            Log.e(TAG, "Saving the captured image failed", ex);
            showText(getString(R.string.str_take_pic_failed));
            enableCamera();
            cameraImageView.setEnabled(true);
        }

    }

    /**
     * Returns to live-preview mode by showing the camera, gesture view and frame and hiding the
     * captured image. It only makes the shutter clickable, so callers also call setEnabled(true)
     * on it.
     */
    private void enableCamera() {
        cameraImageView.setClickable(true);
        mCameraView.setVisibility(View.VISIBLE);
        cropping_image.setVisibility(View.VISIBLE);
        finderView.setVisibility(View.VISIBLE);
        capturedImage.setVisibility(View.GONE);
    }

    private void enterFullscreen() {
        View decorView = getWindow().getDecorView();
        // Set the content to appear under the system bars so that the
        // content doesn't resize when the system bars hide and show.
        decorView.setBackgroundColor(getResources().getColor(R.color.camera_background));
        // IMMERSIVE_STICKY lets a swipe reveal the bars for a moment before they hide again.
        // onResume, onActivityResult and onOkButtonClick call this method again after other
        // screens or dialogs.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

    }

    @Override
    public void onBackPressed() {
        handleBackNavigation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1010) {
            isFrontFlashEnable = false;
        }else if (requestCode == 101) {
            int permissionCheck = ActivityCompat.checkSelfPermission(SnapTouchCameraActivity.this, PERMISSIONS[0]);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                mCameraView.onResume();
                enterFullscreen();
                Log.d("onResume", "start");
                if (dotView != null) {
                    dotView.setSelected(0);
                    imageViewFlash.setImageResource(R.drawable.ic_flesh_off);
                }
            } else {
                permission();
            }
        }
    }
    /**
     * Shows the no-network dialog. Its OK button calls onOkButtonClick with the given type.
     */
    void showInternetConnectionAlertDialog(String alertTitle, String alertMessage, String positiveButtonTitle,int type) {
        ApplicationInternetConnectionDialog internetConnectionDialog = new ApplicationInternetConnectionDialog();
        ApplicationInternetConnectionDialog.getInstance(SnapTouchCameraActivity.this,alertTitle,alertMessage,positiveButtonTitle,type).show(getSupportFragmentManager(),"dialog");
    }
    @Override
    public void onOkButtonClick(int type) {
        enterFullscreen();
        count=0;
    }
    @Override
    public void onNegativeButtonClick(int from) {

    }
    /**
     * Shapes the crop frame can take: CIRCLE makes the frame rounded, RECT uses fixed pixel sizes,
     * and SQUARE sizes the frame from the screen width.
     */
    private enum FinderShape {
        RECT, CIRCLE, SQUARE
    }

}
