package com.zenretia.view.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import com.zenretia.Model.TextStickerItem;
import com.zenretia.R;
import com.zenretia.controller.adapter.FrameCategoryAdapter;
import com.zenretia.controller.adapter.StickerCategoryAdapter;
import com.zenretia.controller.asynctask.LoadImageAsyncTask;
import com.zenretia.controller.broadcast.NetworkChangeReceiver;
import com.zenretia.controller.customview.NegativeSeekBar;
import com.zenretia.controller.dialogfragments.ApplicationAlertDialog;
import com.zenretia.controller.dialogfragments.ApplicationErrorDialog;
import com.zenretia.controller.dialogfragments.ApplicationInternetConnectionDialog;
import com.zenretia.controller.dialogfragments.ArInternetConnectionDialogFragment;
import com.zenretia.controller.dialogfragments.CameraStorageDialogFragment;
import com.zenretia.controller.dialogfragments.InternetConnectionDialogFragment;
import com.zenretia.controller.dialogfragments.NotificationDialog;
import com.zenretia.controller.dialogfragments.StyleTextDialogFragment;
import com.zenretia.controller.dialogfragments.TargetImageAlreadyAvailableDialogFragment;
import com.zenretia.controller.dialogfragments.VideoOverrideDialog;
import com.zenretia.controller.helper.NetworkSpeed;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.helper.ar.CheckSimilarTargetImage;
import com.zenretia.controller.helper.ar.UploadTargetImage;
import com.zenretia.controller.helper.dynamic_sticker_frame.FrameStyle;
import com.zenretia.controller.helper.dynamic_sticker_frame.StickerStyle;
import com.zenretia.controller.helper.paint.BrushDrawingView;
import com.zenretia.controller.helper.sticker.StickerView;
import com.zenretia.controller.helper.textsticker.TextStickerView;
import com.zenretia.controller.manager.BitmapManager;
import com.zenretia.controller.manager.DeviceManager;
import com.stepstone.apprating.AppRatingDialog;
import com.stepstone.apprating.listener.RatingDialogListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

public class ConstraintActivity extends BaseActivity implements RatingDialogListener,
        BrushDrawingView.BrushViewChangeListener, CameraStorageDialogFragment.CameraStorageClickListener,
        StickerView.IStickerClick, View.OnClickListener, NegativeSeekBar.OnSeekBarChangeListener,
        SeekBar.OnSeekBarChangeListener, TextStickerView.OnTextStickerClick,
        StyleTextDialogFragment.StyleTextDialogListener, BaseActivity.Messanger,
        InternetConnectionDialogFragment.ClickListener, NetworkSpeed.NetworkSpeedListener,
        VideoOverrideDialog.VideoOverrideListner, NotificationDialog.NotificationListner,
        UploadTargetImage.uploadTargetInterface, CheckSimilarTargetImage.checkSimilarTargetInterface,
        TargetImageAlreadyAvailableDialogFragment.TargetImageAlreadyAvailableClickListener,
        ArInternetConnectionDialogFragment.ClickListener, ApplicationAlertDialog.AlertDialogActionListener,
        ApplicationInternetConnectionDialog.AlertDialogActionListener, ApplicationErrorDialog.AlertDialogActionListener,
        DialogInterface.OnClickListener, DialogInterface.OnDismissListener, StickerStyle.StickerStyleListener,
        FrameStyle.StickerStyleListener, StickerCategoryAdapter.OnStickerCategoryClickListener,
        FrameCategoryAdapter.OnFrameCategoryClickListener {
    private static final String TAG;


    public static int height, width;
    public static int count = 0;


    private Dialog dialog;


    public static int deviceWidth;
    public static int deviceHeight;
    /**
     * Shared through static state, so other screens read whether the print-success overlay is up.
     */
    public static boolean isOverlayShown = false;
    private Dialog printSuccessDilog;
    private Typeface fontGraphikRegular;
    private Typeface typefaceRoboMedium;
    private LinearLayout llARAdded;
    private FrameLayout screenShotFrameLayout;
    private Bitmap cameraRollBitmap;
    private Boolean isArElementAttach = false;
    public static boolean isTextStickerClick = false;
    private LoadImageAsyncTask loadImageAsyncTask;
    private DeviceConnectionReceiver deviceConnectionReceiver = new DeviceConnectionReceiver();
    private BroadcastReceiver MyReceiver = null;
    private BroadcastReceiver dialogReceiver = null;
    private String isFrom = "";
    private LinearLayout llArRemove;
    private ImageView imageViewDeleteSticker;
    private boolean isBorderDoneClick = false;

    private Uri videoUri = null;
    private LinearLayout linearLayoutCancel;
    public NetworkChangeReceiver receiver = null;

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "dialogReceiver" action means a pending target-image upload failed. The id is
            // cleared and the local target file deleted before offering a retry with alert code 5.
            if (intent.getAction().equals("dialogReceiver")) {
                // Nothing happens unless an upload id is pending, so a repeated broadcast shows
                // the retry alert only once.
                if (targetImageId != null && !targetImageId.equals("")) {
                    targetImageId = "";
                    File file = new File(targetImagePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    showAlertDialog("Retry", getString(R.string.easy_ar_print_fail), "Ok", 5);
                }
            } else if (!DeviceManager.isNetworkAvailable() && videoUri != null
                    && dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Builds a full-screen, non-cancelable overlay sized to the stored device dimensions. Only its
     * scan-later, create-more and cancel controls can leave it.
     */
    private void printAROverlay() {
        printSuccessDilog = new Dialog(this);
        printSuccessDilog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        printSuccessDilog.setContentView(R.layout.view_print_success_overlay);
        printSuccessDilog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        printSuccessDilog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = printSuccessDilog.getWindow();
        lp.copyFrom(window.getAttributes());
        // Device dimensions are static and must be set before an overlay is built, or the window
        // gets a size of zero.
        lp.width = deviceWidth;
        lp.height = deviceHeight;
        window.setAttributes(lp);

        printSuccessDilog.setCanceledOnTouchOutside(false);
        printSuccessDilog.setCancelable(false);
        printSuccessDilog.show();
        TextView textViewPrintSuccess = (TextView) printSuccessDilog.findViewById(R.id.textViewPrintSuccess);
        TextView textViewPeelTheBack = (TextView) printSuccessDilog.findViewById(R.id.textViewPeelTheBack);
        TextView textViewCreateMorekodak = (TextView) printSuccessDilog.findViewById(R.id.textViewCreateMorekodak);
        TextView textViewScanLater = (TextView) printSuccessDilog.findViewById(R.id.text_scan_later);
        LinearLayout linearLayout = (LinearLayout) printSuccessDilog.findViewById(R.id.linearLayoutCancel);
        ImageView imageViewGoToGalleryOverlay = (ImageView) printSuccessDilog.findViewById(R.id.imageViewPrintSuccessOverlay);

        // Despite its name, this typeface is loaded from the same regular font asset.
        typefaceRoboMedium = Typeface.createFromAsset(getAssets(), "fonts/Graphik-Regular." +
                "otf");
        textViewPrintSuccess.setTypeface(fontGraphikRegular);
        textViewPeelTheBack.setTypeface(fontGraphikRegular);
        textViewScanLater.setTypeface(fontGraphikRegular);
        textViewCreateMorekodak.setTypeface(typefaceRoboMedium);
        ImageView ivSuccess = (ImageView) printSuccessDilog.findViewById(R.id.iv_success);
        ivSuccess.setImageDrawable(getResources().getDrawable(R.drawable.ar_image));
        textViewPeelTheBack.setText(getResources().getString(R.string.scan_text));
        textViewCreateMorekodak.setText(getResources().getString(R.string.scan_image_text));
        textViewScanLater.setVisibility(View.VISIBLE);
        // Runs for each touch event reaching the view, not only a completed tap. Returning false
        // leaves the event unconsumed.
        textViewScanLater.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (isFrom.equals("onboarding")) {

                    Intent i = new Intent(ConstraintActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    finish();
                }

                return false;
            }
        });
        textViewCreateMorekodak.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A chosen video sends the user on to the camera flow. Without one, this behaves
                // like scan later.
                if (videoUri != null) {
                    startCameraActivity();
                } else {
                    if (isFrom.equals("onboarding")) {

                        Intent i = new Intent(ConstraintActivity.this, MainActivity.class);
                        startActivity(i);
                        finish();
                    } else {
                        finish();
                    }
                }
                return false;
            }
        });


        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                printSuccessDilog.dismiss();
                if (isFrom.equals("onboarding")) {

                    Intent i = new Intent(ConstraintActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    finish();
                }
            }
        });
    }

    private void printSuccessOverlay() {
        // Stays true until the create-more or cancel handler resets it. The scan-later handler
        // leaves it set, but that view is hidden in this overlay.
        isOverlayShown = true;
        printSuccessDilog = new Dialog(this);
        printSuccessDilog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        printSuccessDilog.setContentView(R.layout.view_print_success_overlay);
        printSuccessDilog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        printSuccessDilog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = printSuccessDilog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = deviceWidth;
        lp.height = deviceHeight;
        window.setAttributes(lp);

        printSuccessDilog.setCanceledOnTouchOutside(false);
        printSuccessDilog.setCancelable(false);
        printSuccessDilog.show();
        TextView textViewPrintSuccess = (TextView) printSuccessDilog.findViewById(R.id.textViewPrintSuccess);
        TextView textViewPeelTheBack = (TextView) printSuccessDilog.findViewById(R.id.textViewPeelTheBack);
        TextView textViewCreateMorekodak = (TextView) printSuccessDilog.findViewById(R.id.textViewCreateMorekodak);
        TextView textViewScanLater = (TextView) printSuccessDilog.findViewById(R.id.text_scan_later);
        LinearLayout linearLayout = (LinearLayout) printSuccessDilog.findViewById(R.id.linearLayoutCancel);
        ImageView imageViewGoToGalleryOverlay = (ImageView) printSuccessDilog.findViewById(R.id.imageViewPrintSuccessOverlay);
        typefaceRoboMedium = Typeface.createFromAsset(getAssets(), "fonts/Graphik-Regular." +
                "otf");
        textViewPrintSuccess.setTypeface(fontGraphikRegular);
        textViewPeelTheBack.setTypeface(fontGraphikRegular);
        textViewScanLater.setTypeface(fontGraphikRegular);
        textViewCreateMorekodak.setTypeface(typefaceRoboMedium);
        ImageView ivSuccess = (ImageView) printSuccessDilog.findViewById(R.id.iv_success);
        ivSuccess.setImageDrawable(getResources().getDrawable(R.drawable.ic_coach_print_successful));
        textViewPeelTheBack.setText(getResources().getString(R.string.peel_back_text));
        textViewScanLater.setVisibility(View.GONE);
        textViewCreateMorekodak.setText(getResources().getString(R.string.create_more_kodak_moment));
        // Gallery extras are read once when the overlay is built and captured by all three
        // handlers, so later preference changes are not seen.
        final String folderName = SharePreference.getdata(ConstraintActivity.this, "FOLDER_NAME");
        final String folder_id = SharePreference.getdata(ConstraintActivity.this, "Social_id");
        final int selectedGalleryPosition = SharePreference.getInt(ConstraintActivity.this, "SELECTED_GALLERY_POSITIONN");
        textViewScanLater.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (isFrom.equals("onboarding")) {

                    Intent i = new Intent(ConstraintActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    // Clears the stored first-image path before returning to the gallery. This
                    // activity is not finished on this path, unlike in the AR overlay.
                    SharePreference.putdata(getApplicationContext(), "image1Path", "");
                    Intent intent = new Intent(ConstraintActivity.this, NewPhotoGalleryActivity.class);
                    intent.putExtra("FOLDER_NAME", folderName);
                    intent.putExtra("mainscreenback", "abcd");
                    intent.putExtra("Social_id", folder_id);
                    intent.putExtra("SELECTED_GALLERY_POSITIONN", selectedGalleryPosition);
                    startActivity(intent);
                    // Static flags are set after startActivity, while the new gallery screen has
                    // not resumed yet.
                    NewPhotoGalleryActivity.isSelectTextClick = true;
                    MainActivity.resumeStatus = true;
                }
                return false;
            }
        });
        textViewCreateMorekodak.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (isFrom.equals("onboarding")) {

                    Intent i = new Intent(ConstraintActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    SharePreference.putdata(getApplicationContext(), "image1Path", "");
                    Intent intent = new Intent(ConstraintActivity.this, NewPhotoGalleryActivity.class);
                    intent.putExtra("FOLDER_NAME", folderName);
                    intent.putExtra("mainscreenback", "abcd");
                    intent.putExtra("Social_id", folder_id);
                    intent.putExtra("SELECTED_GALLERY_POSITIONN", selectedGalleryPosition);
                    startActivity(intent);
                    NewPhotoGalleryActivity.isSelectTextClick = true;
                    MainActivity.resumeStatus = true;
                }
                isOverlayShown = false;
                return false;
            }
        });


        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overlay is dismissed before navigating so its window does not outlive the
                // activity when finish is called.
                printSuccessDilog.dismiss();
                if (isFrom.equals("onboarding")) {

                    Intent i = new Intent(ConstraintActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    SharePreference.putdata(getApplicationContext(), "image1Path", "");
                    Intent intent = new Intent(ConstraintActivity.this, NewPhotoGalleryActivity.class);
                    intent.putExtra("FOLDER_NAME", folderName);
                    intent.putExtra("mainscreenback", "abcd");
                    intent.putExtra("Social_id", folder_id);
                    intent.putExtra("SELECTED_GALLERY_POSITIONN", selectedGalleryPosition);
                    startActivity(intent);
                    NewPhotoGalleryActivity.isSelectTextClick = true;
                    MainActivity.resumeStatus = true;
                }
                isOverlayShown = false;
            }
        });
    }


    private void startCameraActivity() {
        // Network is checked before asking for the camera permission. Offline, the permission is
        // never requested and alert code 1 is shown.
        if (DeviceManager.isNetworkAvailable()) {
            checkCameraPermission();
        } else {
            showInternetConnectionAlertDialog(getString(R.string.new_no_network),
                    getString(R.string.new_no_network_desc), getString(R.string.str_ok), 1);
        }
    }

    private void checkCameraPermission() {
        String[] permissions = {Manifest.permission.CAMERA};
        askCompactPermissions(permissions, new PermissionResult() {
            @Override
            public void permissionGranted() {
                // The onboarding origin is passed on so the AR screen can route back the same way.
                // Any other origin is sent as an empty string.
                Intent intent = new Intent(ConstraintActivity.this, ARActivity.class);
                if (isFrom.equals("onboarding")) {
                    intent.putExtra("is_from", "onboarding");
                } else {
                    intent.putExtra("is_from", "");

                }
                startActivity(intent);
                // This screen finishes as soon as the AR screen starts, and the selected video is
                // dropped afterwards.
                finish();
                videoUri = null;
            }

            @Override
            public void permissionDenied() {

            }

            @Override
            public void permissionForeverDenied() {
                handleCameraPermission();
            }
        });
    }

    private void handleCameraPermission() {
        CameraStorageDialogFragment cameraStorageDialogFragment = new CameraStorageDialogFragment();
        // The tag "dialog" is the fragment-manager tag for this prompt. The arguments are an empty
        // message and type 0.
        CameraStorageDialogFragment.getInstance(ConstraintActivity.this, "", 0)
                .show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void camerEnableClick(int HOME) {
        // Request code 101 identifies the return from the settings screen.
        DeviceManager.openSettings(ConstraintActivity.this, 101);
    }

    private void showDialogForUserArNote() {
        showAlertDialog("Alert !", getString(R.string.ar_update_note), "ok", 9);
    }

    private void dismissSetImageDialog() {
        printSuccessDilog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each receiver is unregistered only if it was set, since unregistering one that is not
        // registered throws.
        if (deviceConnectionReceiver != null) {
            unregisterReceiver(deviceConnectionReceiver);
        }
        if (dialogReceiver != null) {
            unregisterReceiver(dialogReceiver);
        }
        if (MyReceiver != null) {
            unregisterReceiver(MyReceiver);
        }
        // A dialog still showing when the activity is destroyed would leak its window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (loadImageAsyncTask != null) {
            loadImageAsyncTask.destroyBackThread();
        }
        unregisterReceiver(receiver);


    }

    private void showAppRatingDialog() {
        try {
            // The static counter grows once per call and is stored as the print count. The cancel
            // flag is set before the dialog is built, so both persist even if showing fails.
            count++;
            SharePreference.putInt(getBaseContext(), "PRINT_COUNT", count);
            SharePreference.putBoolean(getBaseContext(), "IS_RATING_CANCEL", true);
            // The default rating of 3 matches the middle of the five note descriptions.
            new AppRatingDialog.Builder()
                    .setPositiveButtonText(getString(R.string.str_submit))
                    .setDefaultRating(3)
                    .setNegativeButtonText(getString(R.string.cancel))
                    .setTitle(getString(R.string.str_enjoying_the_app))
                    .setDescription(getString(R.string.str_leave_review))
                    .setNoteDescriptions(Arrays.asList(getString(R.string.str_very_bad), getString(R.string.str_not_good), getString(R.string.str_quick_ok), getString(R.string.str_very_good), getString(R.string.str_excellent)))
                    .setNoteDescriptionTextColor(R.color.color_text_gray)
                    .setStarColor(R.color.color_view_gray)
                    .setTitleTextColor(R.color.color_onboarding_text1)
                    .setCommentTextColor(R.color.color_onboarding_text2)
                    .setCommentBackgroundColor(R.color.color_outer_light_gray)
                    .setWindowAnimation(R.style.MyDialogFadeAnimation)
                    .setHint(getString(R.string.str_write_comments_here))
                    .setHintTextColor(R.color.color_text_gray)
                    .create(ConstraintActivity.this)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startSharingImage() {
        new Thread(new Runnable() {
            public void run() {
                try {

                    Bitmap b = null;

                    // When AR content is attached, the background and the remove control are
                    // cleared before the frame layout is captured, so neither appears in the
                    // shared bitmap. Otherwise the untouched camera-roll bitmap is shared.
                    if (isArElementAttach) {
                        Log.e(TAG, "buttonPrintCopies onClick: llARAdded VISIBLE");
                        llARAdded.setBackground(null);
                        llArRemove.setVisibility(View.GONE);
                        b = BitmapManager.getBitmapFromView1(screenShotFrameLayout);
                    } else {
                        b = cameraRollBitmap;
                    }


                    //Save bitmap
                    final File file = new File(getExternalCacheDir(), "Classic" + ".png");
                    // The file name is fixed, so each share overwrites the previous image in
                    // external cache. A null bitmap throws at compress, which the catch below
                    // swallows, and no share sheet opens.
                    FileOutputStream fOut = new FileOutputStream(file);
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    b.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                    file.setReadable(true, false);

                    // The share sheet is started on the UI thread. The file is fully written and
                    // closed before this is posted.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Uri image_uri;
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                //From API 24 sending FIle on intent ,require custom file provider
                                image_uri = Uri
                                        .parse("file://" + String.valueOf(file));
                            } else {
                                // The authority string must match the provider declared in the
                                // manifest, or getUriForFile throws.
                                image_uri = FileProvider.getUriForFile(
                                        ConstraintActivity.this,
                                        "com.zenretia.provider", new File(
                                                file.getAbsolutePath()));
                            }

                            Intent intent1 = new Intent(
                                    android.content.Intent.ACTION_SEND);
                            intent1.putExtra(Intent.EXTRA_STREAM, image_uri);
                            intent1.setType("image/*");
                            // Lets the app chosen in the share sheet read the content URI without
                            // holding storage permission.
                            intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // Show the share chooser
                            startActivity(Intent.createChooser(intent1, "Share image File"));
                        }
                    });
                } catch (Exception e) {
                    // Errors may come out of file handling
                    e.printStackTrace();
                }
            }
        }).start();
    }


    public boolean isViewOverlapping(RectF firstView, float x, float y) {
        // Every overlap check clears the border-done flag as a side effect, whatever the result.
        isBorderDoneClick = false;
        int[] firstPosition = new int[2];

        //Obtain the delete button location in the window, pointing to its top left
        imageViewDeleteSticker.getLocationInWindow(firstPosition); //Gets the locations X and Y
        // The delete button's bounds are in window coordinates, taken from its top-left corner
        // plus its current width and height.
        Rect rect1 = new Rect(firstPosition[0], firstPosition[1], firstPosition[0] + imageViewDeleteSticker.getWidth(), firstPosition[1] + imageViewDeleteSticker.getHeight());

        // Sticker bounds are truncated to ints. Width and height are added to the truncated left
        // and top rather than using right and bottom directly.
        Rect rect2 = new Rect((int) firstView.left, (int) firstView.top, (int) firstView.left + (int) firstView.width(), (int) firstView.top + (int) firstView.height());

        // The test passes when the delete button's centre X lies within 100 px either side of the
        // sticker's centre X and the sticker's own centre Y is at most 150. The button's Y is
        // never compared. For example, a button centred at X 540 matches stickers centred from X
        // 440 to 640.
        return (rect1.centerX() <= rect2.centerX() + 100 && rect1.centerX() >= rect2.centerX() - 100 && rect2.centerY() <= 150);
    }


    @Override
    public void onTextStickerClick(final TextStickerItem item, final int id) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The static flag makes one click open at most one text dialog. It is cleared only
                // after the dialog call, so a second callback before then could still pass.
                if (isTextStickerClick) {
                    callTextDialog(item, id);
                    isTextStickerClick = false;
                }
            }
        });
    }

}
