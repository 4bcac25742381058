package com.zenretia.view.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.zenretia.R;
import com.zenretia.controller.adapter.FrameCategoryAdapter;
import com.zenretia.controller.adapter.StickerCategoryAdapter;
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
import com.zenretia.controller.util.AppUtil;
import com.zenretia.view.fragment.SharePopupDialog;
import com.otaliastudios.zoom.ZoomLayout;
import com.stepstone.apprating.listener.RatingDialogListener;

/**
 * Editing screen for one photo: filters, rotation, doodling, frames, stickers and AR media, then
 * save, share or print. The long interface list lets the activity receive callbacks from its
 * dialogs, adapters and drawing views directly.
 */
public class ConstraintActivity extends BaseActivity implements RatingDialogListener,
        BrushDrawingView.BrushViewChangeListener, CameraStorageDialogFragment.CameraStorageClickListener,
        StickerView.IStickerClick, View.OnClickListener, NegativeSeekBar.OnSeekBarChangeListener,
        SeekBar.OnSeekBarChangeListener, TextStickerView.OnTextStickerClick,
        StyleTextDialogFragment.StyleTextDialogListener, BaseActivity.Messanger,
        InternetConnectionDialogFragment.ClickListener,
        NetworkSpeed.NetworkSpeedListener, VideoOverrideDialog.VideoOverrideListner, NotificationDialog.NotificationListner, UploadTargetImage.uploadTargetInterface, CheckSimilarTargetImage.checkSimilarTargetInterface,
        TargetImageAlreadyAvailableDialogFragment.TargetImageAlreadyAvailableClickListener, ArInternetConnectionDialogFragment.ClickListener,
        ApplicationAlertDialog.AlertDialogActionListener, ApplicationInternetConnectionDialog.AlertDialogActionListener, ApplicationErrorDialog.AlertDialogActionListener,
        DialogInterface.OnClickListener, DialogInterface.OnDismissListener, StickerStyle.StickerStyleListener, FrameStyle.StickerStyleListener,
        StickerCategoryAdapter.OnStickerCategoryClickListener,
        FrameCategoryAdapter.OnFrameCategoryClickListener {

    boolean isSaveToCameraRoll = false;
    public static boolean isPhotoEdited;
    public static boolean isCheckShare;
    boolean isTobePrint = false;
    private boolean isTobeShare = false;
    private String isFrom = "";
    private String isPrecut = "false";
    private String isDoodleOptionValue;
    int iSOverlayCancel = 3;

    private BrushDrawingView brushDrawingView;
    private GestureImageView gestureImageView;
    private RelativeLayout recyclerViewRelativelayout, relativeLayoutPrintMain;
    private FrameLayout screenShotFrameLayout;
    private RecyclerView doodleColorRecyclerView;
    private Bitmap cameraRollBitmap;
    private TextView rotateRangeTextView;
    private NegativeSeekBar rotateSeekBar;


    private ImageView imageViewBorder, doodleImageView, eraserImageView, ivMediaAdded;
    ImageView precutIV;
    private LinearLayout doodleLinearLayout;
    private SaveStickersTask mSaveStickerTask;
    private Dialog dialog;
    private Typeface typefaceRoboRegular;


    private RelativeLayout overlayLinearlayout;
    private LinearLayout listLinearLayout, doodleseekbarLinearlayout, listLinearLayoutOverlay, editBottomLayoutOverlay, keepMintOverlayLiearlayout;
    private RecyclerView recyclerViewEdit;

    private AppCompatSeekBar doodleSeekBarEraser;
    private AppCompatSeekBar doodleSeekBarPencil;
    private Button okButtonOverlay;

    private ProgressBar printProgressBar;
    private TextView textViewFilter, textViewEdit, textViewStyle,
            textViewFineTuneInfo, textViewTimeToFineTune, textViewMultiprintSave;
    private RelativeLayout relativelayoutPrintOverlay;


    private Dialog printSuccessDilog;
    private boolean isRotateIconClick;

    private LinearLayout mLlOverlayout;
    private FrameStyle style;

    private boolean isBorderApplied = false;
    private boolean isEditClicked = true;
    /**
     * Seek bar progress, not degrees. Every quarter turn is 50 units, so the range is -100 to 100.
     */
    private double rotatePosition = 0.0;
    private Uri videoUri = null;
    private String keyPrint = "";
    private Boolean isArElementAttach = false;
    private LinearLayout llArModelLayout, llARAdded, llArRemove, llArOverlay;
    private Button gotItButton, arGotItButton;
    private TextView tvAr;

    private boolean isEraserClick = false;
    private boolean seekBarStatus;

    private ZoomLayout zoomLayout;

    /**
     * hideShowLayout runs after every result, even a cancelled or unknown request.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 100 returns the picked AR media. A null URI leaves any earlier
                // attachment in place and only hides the media icon.
                case 100:
                    if (data != null) {
                        try {
                            Uri selectedMediaUri = data.getData();
                            String mMediaPath = data.getStringExtra("isLandscape");
                            if (selectedMediaUri != null) {
                                videoUri = selectedMediaUri;
                                if (videoUri != null) {
                                    ivMediaAdded.setVisibility(View.VISIBLE);
                                    llARAdded.setVisibility(View.VISIBLE);
                                    llARAdded.setBackground(getResources().getDrawable(R.color.transparent));
                                    llArRemove.setVisibility(View.VISIBLE);
                                }
                                llARAdded.setBackground(getResources().getDrawable(R.color.transparent));
                                isArElementAttach = true;
                            } else {
                                ivMediaAdded.setVisibility(View.GONE);
                            }
                            handleFilterTabClick();
                        } catch (NullPointerException e) {
                            // Any null view or intent value on this path is logged and skipped,
                            // and the result is dropped.
                            Log.d("NullPointerException", "" + e);
                        }
                    }
                    break;

                // Request 102 closes the print success dialog. When the flow came from onboarding,
                // MainActivity is started before this activity finishes.
                case 102:
                    printSuccessDilog.dismiss();
                    if (isFrom.equals("onboarding")) {

                        startActivity(new Intent(ConstraintActivity.this, MainActivity.class));
                        finish();
                    } else {
                        finish();
                    }
                    break;
                default:
                    break;

            }

        }
        hideShowLayout(isDoodleOptionValue);
    }


    private void handleOverlayClick() {
        keepMintOverlayLiearlayout.setVisibility(View.GONE);
    }

    private void handleTimeToPrintOverlay() {
        recyclerViewEdit.setVisibility(View.VISIBLE);

        overlayLinearlayout.setVisibility(View.GONE);
        iSOverlayCancel = 3;
    }


    /**
     * Shown at most once: the preference is cleared at the end, so later calls do nothing until
     * something sets it again.
     */
    private void handleOverlayOk() {
        if (SharePreference.getBoolean(getBaseContext(), "IS_SHOW_OVERLAY_SET_PRINT")) {
            gotItButton.setVisibility(View.VISIBLE);
            arGotItButton.setVisibility(View.GONE);
            mLlOverlayout.setVisibility(View.GONE);
            okButtonOverlay.setVisibility(View.GONE);
            llArOverlay.setVisibility(View.GONE);
            recyclerViewEdit.setVisibility(View.VISIBLE);
            textViewTimeToFineTune.setText(getString(R.string.str_all_set_to_print));
            textViewFineTuneInfo.setText(getString(R.string.str_all_set_to_print_info));
            relativelayoutPrintOverlay.setVisibility(View.VISIBLE);
            listLinearLayoutOverlay.setVisibility(View.INVISIBLE);
            editBottomLayoutOverlay.setVisibility(View.INVISIBLE);

            // 2 marks the print overlay step. The other overlay handlers set it back to 3.
            iSOverlayCancel = 2;
            SharePreference.putBoolean(ConstraintActivity.this, "IS_SHOW_OVERLAY_SET_PRINT", false);
        }
    }

    private void handleArOverlayOk() {
        overlayLinearlayout.setVisibility(View.GONE);
        llArModelLayout.setVisibility(View.VISIBLE);
        llArOverlay.setVisibility(View.GONE);

        iSOverlayCancel = 3;
        llArModelLayout.setVisibility(View.VISIBLE);
        handleVisibilityOnArClick();
    }


    /**
     * Collapsed, the edit list is 80dp high. Expanded, it is 900 raw pixels, so its physical
     * height varies with screen density.
     */
    private void handleStyleStrickerAnimation(boolean styleViewClick) {
        if (!styleViewClick) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) AppUtil.convertDpToPixel(80, getBaseContext()));
            recyclerViewEdit.setLayoutParams(lp);
        } else {
            Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_up);
            listLinearLayout.startAnimation(animation);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 900);
            recyclerViewEdit.setLayoutParams(lp);
        }

        // Brought to the front so the list draws above the views it overlaps.
        listLinearLayout.bringToFront();
    }


    /**
     * Rotates the image a quarter turn: clockwise when status is 1, the other way for any other
     * value. rotatePosition and the seek bar use 50 progress units per quarter turn, so progress
     * 50 is 90°, 100 and -100 are both 180°, and -50 is 270°.
     */
    private void handleRotateOne(int status) {

        // Both flags are set before any setProgress call below, so they are already in place if
        // the seek bar reports these changes.
        seekBarStatus = false;
        isRotateIconClick = true;
        rotateSeekBar.setProgress(0);
        // The label shows rotatePosition as it was before this turn is applied.
        rotateRangeTextView.setText(String.valueOf((int) rotatePosition));
        if (rotatePosition == 0.0) {

            if (status == 1) {
                gestureImageView.setRotation(90f);
                rotateSeekBar.setProgress(50);
                rotatePosition = 50.0;
            } else {
                gestureImageView.setRotation(270f);
                rotateSeekBar.setProgress(-50);
                rotatePosition = -50.0;
            }

        } else if (rotatePosition == 50.0) {
            if (status == 1) {
                gestureImageView.setRotation(180f);
                rotateSeekBar.setProgress(100);
                rotatePosition = 100.0;
            } else {
                // 360° looks the same as 0°, which is why progress goes back to 0 here.
                gestureImageView.setRotation(360f);
                rotateSeekBar.setProgress(0);
                rotatePosition = 0.0;
            }

        } else if (rotatePosition == 100.0) {
            if (status == 1) {
                // From 180° a further quarter turn wraps to 270°, shown as -50 rather than 150.
                gestureImageView.setRotation(270f);
                rotateSeekBar.setProgress(-50);
                rotatePosition = -50.0;
            } else {
                gestureImageView.setRotation(90f);
                rotateSeekBar.setProgress(50);
                rotatePosition = 50.0;
            }

        } else if (rotatePosition == -50.0) {
            if (status == 1) {
                gestureImageView.setRotation(0f);
                rotateSeekBar.setProgress(0);
                rotatePosition = 0.0;
            } else {
                gestureImageView.setRotation(180f);
                rotateSeekBar.setProgress(-100);
                rotatePosition = -100.0;
            }
        } else if (rotatePosition == -100.0) {
            if (status == 1) {
                gestureImageView.setRotation(270f);
                rotateSeekBar.setProgress(-50);
                rotatePosition = -50.0;
            } else {
                gestureImageView.setRotation(90f);
                rotateSeekBar.setProgress(50);
                rotatePosition = 50.0;
            }
        } else if (AppUtil.isBetween(rotatePosition, 0.1, 0.99)) {
            if (status == 1) {
                gestureImageView.setRotation(90f);
                rotateSeekBar.setProgress(50);
                rotatePosition = 50.0;
            } else {
                gestureImageView.setRotation(270f);
                rotateSeekBar.setProgress(-50);
                rotatePosition = -50.0;
            }
        } else if (AppUtil.isBetween(rotatePosition, 1, 89)) {
            if (status == 1) {
                gestureImageView.setRotation(90f);
                rotateSeekBar.setProgress(50);
                rotatePosition = 50.0;
            } else {
                gestureImageView.setRotation(0f);
                rotateSeekBar.setProgress(0);
                rotatePosition = 0.0;
            }
        } else if (AppUtil.isBetween(rotatePosition, 91, 179)) {
            if (status == 1) {
                gestureImageView.setRotation(180f);
                rotateSeekBar.setProgress(100);
                rotatePosition = 100.0;
            } else {
                gestureImageView.setRotation(90f);
                rotateSeekBar.setProgress(50);
                rotatePosition = 50.0;
            }
        } else if (AppUtil.isBetween(rotatePosition, -91, -1)) {
            if (status == 1) {
                gestureImageView.setRotation(0f);
                rotateSeekBar.setProgress(0);
                rotatePosition = 0.0;
            } else {
                gestureImageView.setRotation(270f);
                rotateSeekBar.setProgress(-50);
                rotatePosition = -50.0;
            }
        } else if (AppUtil.isBetween(rotatePosition, -179, -91)) {
            if (status == 1) {
                gestureImageView.setRotation(270f);
                rotateSeekBar.setProgress(-50);
                rotatePosition = -50.0;
            } else {
                gestureImageView.setRotation(180f);
                rotateSeekBar.setProgress(-100);
                rotatePosition = -100.0;
            }
        } else if (AppUtil.isBetween(rotatePosition, -0.99, -0.1)) {
            if (status == 1) {
                gestureImageView.setRotation(90f);
                rotateSeekBar.setProgress(50);
                rotatePosition = 50.0;
            } else {
                gestureImageView.setRotation(270f);
                rotateSeekBar.setProgress(-50);
                rotatePosition = -50.0;
            }
        }

    }

    /**
     * Zero means no colour has been picked yet, so a picked colour whose int value is 0 is treated
     * as unset and replaced with white.
     */
    private int paintColorCode = 0;
    /**
     * Pencil and eraser widths are kept apart, so switching tools restores each one's own width.
     */
    private int paintStrokePencil = 12;
    private int paintStrokeEraser = 12;

    private void handleDoodleClick() {
        isEraserClick = false;
        eraserImageView.setImageResource(R.drawable.ic_eraser);
        doodleImageView.setImageResource(R.drawable.ic_doodle_selected);
        doodleseekbarLinearlayout.setVisibility(View.VISIBLE);
        doodleColorRecyclerView.setVisibility(View.VISIBLE);
        relativeLayoutPrintMain.setVisibility(View.GONE);
        doodleSeekBarPencil.setVisibility(View.VISIBLE);
        doodleSeekBarEraser.setVisibility(View.GONE);
        // First doodle use defaults to white. Later uses keep the last colour.
        if(paintColorCode == 0){
            paintColorCode = Color.WHITE;
        }
        setInitialColorPaint(paintColorCode,paintStrokePencil);
    }

    /**
     * The eraser width is set before the drawing view switches to erasing. The colour list is made
     * INVISIBLE, not GONE, so the layout keeps its space.
     */
    private void handleEraserClick() {
        isEraserClick = true;
        eraserImageView.setImageResource(R.drawable.ic_eraser_selected);
        doodleImageView.setImageResource(R.drawable.ic_doodle_style);
        doodleseekbarLinearlayout.setVisibility(View.VISIBLE);
        doodleColorRecyclerView.setVisibility(View.INVISIBLE);
        brushDrawingView.setBrushEraserSize(paintStrokeEraser);
        doodleSeekBarEraser.setVisibility(View.VISIBLE);
        doodleSeekBarPencil.setVisibility(View.GONE);
        brushDrawingView.brushEraser();

    }

    /**
     * Undo only acts while the drawing view is shown, so strokes can't be undone from other tabs.
     */
    private void handleUndoPaint() {
        if (brushDrawingView.getVisibility() == View.VISIBLE) {
            brushDrawingView.undo();
        }
    }

    /**
     * isCheckShare is true once share or save is chosen, and false after an error is acknowledged.
     * The dialog gets the current edit, border and AR flags, so they must be up to date before
     * this call.
     */
    private void callSharePopUpDialog() {
        SharePopupDialog sharedPopupSharePrint;
        new SharePopupDialog();
        sharedPopupSharePrint = SharePopupDialog.getInstance(new SharePopupDialog.AlertDialogActionListener() {

            @Override
            public void onErrorOkClick(int i) {
                isCheckShare = false;
            }

            @Override
            public void onShareButtonClick() {
                isCheckShare = true;
                handleSharePhotos();
            }

            @Override
            public void onSaveToCameraRoll() {

                isCheckShare = true;
                handleSaveToCameraRoll();
            }
        }, isPhotoEdited, isBorderApplied, isArElementAttach);
        sharedPopupSharePrint.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_NoTitle);
        sharedPopupSharePrint.show(getSupportFragmentManager(), "MENU");

    }

    /**
     * Clears both the URI and the attach flag, so a later share dialog sees no AR element.
     */
    private void handleRemoveArElement() {
        videoUri = null;
        isArElementAttach = false;
        ivMediaAdded.setVisibility(View.GONE);
        llArRemove.setVisibility(View.GONE);
        llARAdded.setVisibility(View.GONE);
    }

    /**
     * Share goes through the same capture path as saving. The flags pick share over print.
     */
    private void handleSharePhotos() {
        isTobePrint = false;
        isTobeShare = true;
        startStylingOptionsTasks();
    }

    private void handleSaveToCameraRoll() {
        textViewMultiprintSave.setEnabled(false);

        // Posting to a Handler on this thread puts the save work on a later pass of the message
        // loop, after this method returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(getBaseContext(), getString(R.string.str_image_saved_successully), Toast.LENGTH_LONG).show();
                    // The precut and AR markers are hidden before the styling task captures the
                    // screen, so they stay out of the saved image.
                    precutIV.setVisibility(View.GONE);
                    llARAdded.setVisibility(View.GONE);
                    llArRemove.setVisibility(View.GONE);
                    startStylingOptionsTasks();

                    // The print and share flags are cleared only after the styling task has been
                    // started.
                    isTobePrint = false;
                    isTobeShare = false;
                    MainActivity.resumeStatus = true;
                    if (isPhotoEdited) {
                        isPhotoEdited = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        textViewMultiprintSave.setEnabled(true);

    }

    /**
     * Sets isSaveToCameraRoll on every call, including share, because share also goes through
     * here.
     */
    private void startStylingOptionsTasks() {
        isSaveToCameraRoll = true;
        // The frame is applied before the screenshot, so the captured bitmap includes the border.
        if (imageViewBorder.getVisibility() == View.VISIBLE) {
            applyFrameToImage();
        }
        // Any earlier save task is cancelled before a new one starts, so only one save runs at a
        // time.
        if (mSaveStickerTask != null)
            mSaveStickerTask.cancelExecutors();
        // The saved image is what screenShotFrameLayout draws, not the original bitmap, so every
        // visible overlay in that layout ends up in it.
        cameraRollBitmap = BitmapManager.getBitmapFromView1(screenShotFrameLayout);

        try {
            mSaveStickerTask = new SaveStickersTask(ConstraintActivity.this,
                    gestureImageView.getImageMatrix(), cameraRollBitmap);

        } catch (Exception e) {
            if (dialog != null)
                dialog.dismiss();
            printProgressBar.setVisibility(View.GONE);
            showAlertDialog(getString(R.string.alert),
                    getString(R.string.new_something_went_wrong), "ok", 8);
        }

    }

    private void handleVisibilityOnFilterClick() {
        textViewEdit.setBackground(null);
        textViewStyle.setBackground(null);
        // In multi-print the print bar is INVISIBLE rather than GONE, so the surrounding layout
        // does not shift.
        if (keyPrint.equals("MULTI_PRINT")) {
            relativeLayoutPrintMain.setVisibility(View.INVISIBLE);
        } else {
            relativeLayoutPrintMain.setVisibility(View.VISIBLE);
        }

        gestureImageView.setVisibility(View.VISIBLE);
        llArModelLayout.setVisibility(View.GONE);
        // A 10dp top margin for the filter list. The AR tab sets it back to 0.
        int margin = setMarginInPixelsFromDp(10);
        setMargins(recyclerViewRelativelayout, 0, margin, 0, 0);
        recyclerViewEdit.setVisibility(View.VISIBLE);
        doodleLinearLayout.setVisibility(View.GONE);
        textViewFilter.setTypeface(typefaceRoboRegular);
        textViewEdit.setTypeface(typefaceRoboRegular);
        textViewStyle.setTypeface(typefaceRoboRegular);
    }

    private void handleVisibilityOnArClick() {

        textViewFilter.setBackground(null);
        textViewStyle.setBackground(null);
        textViewEdit.setBackground(null);
        textViewStyle.setBackground(null);

        if (keyPrint.equals("MULTI_PRINT")) {
            relativeLayoutPrintMain.setVisibility(View.INVISIBLE);
        } else {
            relativeLayoutPrintMain.setVisibility(View.VISIBLE);
        }
        doodleLinearLayout.setVisibility(View.GONE);
        recyclerViewEdit.setVisibility(View.GONE);
        llArModelLayout.setVisibility(View.VISIBLE);
        setMargins(recyclerViewRelativelayout, 0, 0, 0, 0);
        // Zoom and pan are turned off on the AR tab, and scaleDoneState runs after that.
        zoomLayout.setZoomEnabled(false);
        zoomLayout.setHorizontalPanEnabled(false);
        zoomLayout.setVerticalPanEnabled(false);
        scaleDoneState();
        textViewFilter.setTypeface(typefaceRoboRegular);
        textViewEdit.setTypeface(typefaceRoboRegular);
        textViewStyle.setTypeface(typefaceRoboRegular);
        tvAr.setTypeface(typefaceRoboRegular);
        // For precut images the Style and AR tabs are greyed out at half opacity. Only the else
        // branch resets their colours, and it does not reset the alpha.
        if (isPrecut.equalsIgnoreCase("true")) {
            textViewStyle.setTextColor(getResources().getColor(R.color.grey));
            textViewStyle.setAlpha(0.5f);
            tvAr.setTextColor(getResources().getColor(R.color.grey));
            tvAr.setAlpha(0.5f);
        } else {
            textViewStyle.setTextColor(getResources().getColor(R.color.color_yellow));
            tvAr.setTextColor(getResources().getColor(R.color.color_black));
        }
        textViewEdit.setTextColor(getResources().getColor(R.color.color_yellow));
        textViewFilter.setTextColor(getResources().getColor(R.color.color_yellow));
        // Set to true on the AR tab as well.
        isEditClicked = true;
    }
}
