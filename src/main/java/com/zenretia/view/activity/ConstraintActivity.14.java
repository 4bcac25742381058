package com.zenretia.view.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.zenretia.Model.SelectFilterModel;
import com.zenretia.Model.TextStickerItem;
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
import com.zenretia.controller.helper.EditController;
import com.zenretia.controller.helper.NetworkSpeed;
import com.zenretia.controller.helper.ar.CheckSimilarTargetImage;
import com.zenretia.controller.helper.ar.UploadTargetImage;
import com.zenretia.controller.helper.dynamic_sticker_frame.FrameStyle;
import com.zenretia.controller.helper.dynamic_sticker_frame.StickerStyle;
import com.zenretia.controller.helper.filtersmatrix.FilterMatrixList;
import com.zenretia.controller.helper.filtersmatrix.MatrixHelper;
import com.zenretia.controller.helper.paint.BrushDrawingView;
import com.zenretia.controller.helper.sticker.StickerView;
import com.zenretia.controller.helper.textsticker.TextStickerView;
import com.zenretia.controller.util.AppConstant;
import com.otaliastudios.zoom.ZoomLayout;
import com.stepstone.apprating.listener.RatingDialogListener;
import java.util.HashMap;

public class ConstraintActivity extends BaseActivity implements RatingDialogListener, BrushDrawingView.BrushViewChangeListener
        , CameraStorageDialogFragment.CameraStorageClickListener,
        StickerView.IStickerClick, View.OnClickListener, NegativeSeekBar.OnSeekBarChangeListener,
        SeekBar.OnSeekBarChangeListener, TextStickerView.OnTextStickerClick, StyleTextDialogFragment.StyleTextDialogListener,
        BaseActivity.Messanger, InternetConnectionDialogFragment.ClickListener, NetworkSpeed.NetworkSpeedListener, VideoOverrideDialog.VideoOverrideListner
        , NotificationDialog.NotificationListner, UploadTargetImage.uploadTargetInterface, CheckSimilarTargetImage.checkSimilarTargetInterface,
        TargetImageAlreadyAvailableDialogFragment.TargetImageAlreadyAvailableClickListener, ArInternetConnectionDialogFragment.ClickListener,
        ApplicationAlertDialog.AlertDialogActionListener, ApplicationInternetConnectionDialog.AlertDialogActionListener, ApplicationErrorDialog.AlertDialogActionListener,
        DialogInterface.OnClickListener, DialogInterface.OnDismissListener, StickerStyle.StickerStyleListener, FrameStyle.StickerStyleListener,
        StickerCategoryAdapter.OnStickerCategoryClickListener, FrameCategoryAdapter.OnFrameCategoryClickListener {
    private GestureImageView gestureImageView;
    private LinearLayout editBottomLayout, stickerCategoryLinearLayout, frameCategoryLinearLayout;
    private ZoomLayout zoomLayout;
    private ImageView eraserImageView, doodleImageView, imageViewUndo;
    private LinearLayout linearLayoutToolbar, doodleLinearLayout, cancelDoneLinearLayout, brightnessLinearLayout, saturationLinearLayout, contrastLinearLayout, rotateLinearLayout,
            scaleLinearLayout, warmLinearLayout, shadowLinearLayout, heightsLinearLayout;
    private TextView brightnessRangeTextView, contrastRangeTextView, saturationRangeTextView, highlightRangeTextView, shadowRangeTextView, warmRangeTextView;
    private NegativeSeekBar brightnessSeekBar, contrastSeekBar, saturationSeekBar, highlightSeekBar, shadowSeekBar, warmSeekBar;
    private RecyclerView recyclerViewEdit, stickerCategoryRecyclerView, frameCategoryRecyclerView;
    private ImageView imageViewBorder;
    private LinearLayout gridOverlay;
    private NegativeSeekBar rotateSeekBar;
    private TextStickerView textStickerView;
    private StickerView stickerView;
    private BrushDrawingView brushDrawingView;

    private styleOptions selectedStyle;
    private boolean isFilterScaleClick = false, isFilterRotateClick = false, isFilterBrightnessClick = false,

            isFilterContrastClick = false, isFilterWarmClick = false,
            isFilterSaturationClick = false, isFilterHighlightClick = false, isFilterShadowClick = false;
    /**
     * Tab flags start true. In handleButtonCancel, a false flag selects the adapter to rebuild.
     */
    private boolean isEditClicked = true, isStyleClick = true, isFilterClicked = true;
    private boolean isEditOptionSelected = false;
    /**
     * Positions are in seek-bar units. For rotation, rotateDone holds ±50 or ±100 for the
     * quarter-turn snaps in cancelRotateEffect.
     */
    private double brightnessPosition = 0.0, rotatePosition = 0.0, rotateDone = 0.0, afterDoneRotatePosition = 0.0, warmPosition = 0.0, contrastPosition = 0.0, hilightPosition = 0.0, saturationPosition = 0.0,
            shadowPosition = 0.0;
    /**
     * Values committed by Done. Every cancel rebuilds the colour filter from these six values
     * together.
     */
    private double doneBrightnessValue = 0.0, doneContrastValue = 0.0, doneWarmValue = 0.0, doneSaturationValue = 0.0, doneHighlightValue = 0.0, doneShadowValue = 0.0;
    private double brightnessThumbPosition = 0.0, rotateThumbPosition = 0.0, warmThumbPosition = 0.0, contrastThumbPosition = 0.0, hilightThumbPosition = 0.0, saturationThumbPosition = 0.0,
            shadowThumbPosition = 0.0;
    private double doneBrightnessThumbValue = 0.0, doneThumbContrastValue = 0.0, doneWarmThumbValue = 0.0, doneSaturationThumbValue = 0.0, doneHighlightThumbValue = 0.0, doneShadowThumbValue = 0.0;
    private RecyclerView doodleColorRecyclerView;
    private RelativeLayout recyclerViewRelativelayout, relativeLayoutPrintMain;
    private int doodleSelectedPosition = 0;
    private boolean isDoodleClick, isRotateClick, isBrightnessClick, isContrastClick, isSaturationClick, isHighlightClick, isShadowClick, isWarmClick, isScaleClick, isEraserClick, isRotateDone;
    private Bitmap drawableBitmap = null;

    private Bitmap savedBorderBitmap = null;
    private boolean isBorderDoneClick = false, isCancelDoodleClick = false;
    private int selectedBorderPosition = 0, lastSelectedPosition = 0, tempBorderPosition = 0;
    private boolean isBorderNone = false;
    private boolean styleViewClick = true;
    /**
     * Only "MULTI_PRINT" is checked. Any other value, including the empty default, shows the print
     * area.
     */
    private String keyPrint = "";
    /**
     * Passed to removeText when a text edit is cancelled.
     */
    private HashMap<Integer, TextStickerItem> tempSavedTextStickerItem = new HashMap<>();
    /**
     * Opacity passed to adjustAllEffectWithEdit with every filter rebuild.
     */
    private int opacityLevel = 100;
    /**
     * Held as a string and compared case-insensitively with "true". Any other value counts as not
     * precut.
     */
    private String isPrecut = "false";


    private TextView tvFrameCategoryHeading;

    /**
     * Cancel handler for the edit screen. It clears the global text, sticker-id, frame and filter
     * tracking, hides every tool panel, and reverts the one active tool. It then rebuilds the list
     * for the first tab whose flag is false and finally undoes any pending style change.
     */
    private void handleButtonCancel() {
        AppConstant.TEXT = "";
        AppConstant.copilotStickerNameIds.clear();
        AppConstant.FRAME_USED = "";
        AppConstant.FILTER = "";
        // Zoom and pan come back only when no edit option is selected, and are locked otherwise.
        // When isPrecut is "true" (any case), the zoom layout is left as it is either way.
        if (!isEditOptionSelected) {
            if (!isPrecut.equalsIgnoreCase("true")) {
                zoomLayout.setZoomEnabled(true);
                zoomLayout.setHorizontalPanEnabled(true);
                zoomLayout.setVerticalPanEnabled(true);
            }
        } else {
            if (!isPrecut.equalsIgnoreCase("true")) {
                zoomLayout.setZoomEnabled(false);
                zoomLayout.setHorizontalPanEnabled(false);
                zoomLayout.setVerticalPanEnabled(false);
            }
        }

        stickerCategoryRecyclerView.setVisibility(View.GONE);
        stickerCategoryLinearLayout.setVisibility(View.GONE);
        frameCategoryLinearLayout.setVisibility(View.GONE);
        frameCategoryRecyclerView.setVisibility(View.GONE);
        tvFrameCategoryHeading.setVisibility(View.GONE);
        // Sticker and text-sticker taps are re-enabled here because a tool may have turned them
        // off while it was open.
        stickerView.setStickerClick(true);
        textStickerView.setTextStickerClick(true);
        // Zero margins undo any offset given to the list container while a tool panel was open.
        ConstraintActivity.setMargins(recyclerViewRelativelayout, 0, 0, 0, 0);
        hideDeleteIcon();
        imageViewUndo.setVisibility(View.GONE);
        recyclerViewEdit.setVisibility(View.VISIBLE);
        editBottomLayout.setVisibility(View.VISIBLE);
        scaleLinearLayout.setVisibility(View.GONE);

        brightnessLinearLayout.setVisibility(View.GONE);
        cancelDoneLinearLayout.setVisibility(View.GONE);
        rotateLinearLayout.setVisibility(View.GONE);

        contrastLinearLayout.setVisibility(View.GONE);
        warmLinearLayout.setVisibility(View.GONE);
        saturationLinearLayout.setVisibility(View.GONE);
        heightsLinearLayout.setVisibility(View.GONE);
        shadowLinearLayout.setVisibility(View.GONE);
        doodleLinearLayout.setVisibility(View.GONE);
        // MULTI_PRINT uses INVISIBLE rather than GONE, so the print area keeps its layout space
        // while hidden.
        if (keyPrint.equals("MULTI_PRINT")) {
            relativeLayoutPrintMain.setVisibility(View.INVISIBLE);

        } else {
            relativeLayoutPrintMain.setVisibility(View.VISIBLE);
        }
        gridOverlay.setVisibility(View.GONE);
        linearLayoutToolbar.setVisibility(View.VISIBLE);
        gestureImageView.setVisibility(View.VISIBLE);
        // This is an else-if chain, so only the first active tool flag in this order is reverted.
        // Any later flag that is still set stays set.
        if (isBrightnessClick) {
            isBrightnessClick = false;
            isFilterBrightnessClick = false;
            cancelBrightnessEffect();
        } else if (isWarmClick) {
            isWarmClick = false;
            isFilterWarmClick = false;
            cancelWarmEffect();
        } else if (isContrastClick) {
            isContrastClick = false;
            isFilterContrastClick = false;
            cancelContrastEffect();
        } else if (isSaturationClick) {
            isSaturationClick = false;
            isFilterSaturationClick = false;
            cancelSaturationEffect();
        } else if (isScaleClick) {
            // Scale cancel turns gesture zoom off before restoring the pre-scale state. It also
            // clears the shared scale/rotate flag.
            gestureImageView.getController().setZoomEnable(false);
            isScaleClick = false;
            isFilterScaleClick = false;
            gestureImageView.setVisibility(View.VISIBLE);
            gridOverlay.setVisibility(View.GONE);
            scaleCancelState();
            EditController.isScaleRotate = false;
        } else if (isRotateClick) {

            isRotateClick = false;
            isFilterRotateClick = false;
            gestureImageView.getController().setZoomEnable(false);
            scaleCancelState();
            cancelRotateEffect();
        } else if (isHighlightClick) {
            isHighlightClick = false;
            isFilterHighlightClick = false;
            cancelHighlightEffect();
        } else if (isShadowClick) {
            isShadowClick = false;
            isFilterShadowClick = false;
            cancelShadowEffect();
        } else if (isDoodleClick) {
            doodleSelectedPosition = 0;
            isDoodleClick = false;
            isEraserClick = false;
            doodleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_doodle_style));
            eraserImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_eraser));
            doodleColorRecyclerView.setVisibility(View.VISIBLE);
            isCancelDoodleClick = true;
            gestureImageView.getController().setZoomEnable(false);
            brushDrawingView.undoNotSavedLine();
            brushDrawingView.setBrushDrawingMode(false);
        }

        // The first of these three flags that is false picks which list adapter is rebuilt. If all
        // three are true, the current list is left as it is.
        if (isEditClicked == false) {
            setEditAdapter();
        } else if (isStyleClick == false) {
            setStyleAdapter();
        } else if(isFilterClicked ==false){
            setFilterListAdapter(false);

        }

        // This runs after the tool revert and adapter rebuild, so a pending text, border or
        // sticker change is undone even when no tool was active.
        checkStyleOptionCancelling();
    }

    /**
     * Does nothing, including leaving the text help tool alone, while selectedStyle is null.
     */
    private void checkStyleOptionCancelling() {
        if (selectedStyle != null) {

            switch (selectedStyle) {
                case TEXT:
                    cancelTextStickerEffect();
                    break;
                case BORDER:
                    // A border is only reverted after a Done on it. tempBorderPosition keeps the
                    // position in effect before the revert.
                    if (isBorderDoneClick) {
                        isBorderNone = false;
                        isBorderDoneClick = false;
                        tempBorderPosition = selectedBorderPosition;
                        if (savedBorderBitmap != null) {
                            drawableBitmap = savedBorderBitmap;
                            selectedBorderPosition = lastSelectedPosition;
                            AppConstant.SELECTED_CATEGORY = AppConstant.SELECTED_CATEGORY_DONE;
                        }
                        // Without a saved border bitmap, the border resets to position 0 and is
                        // removed. With one, the saved bitmap, lastSelectedPosition and the done
                        // category come back.
                        if (savedBorderBitmap == null) {
                            selectedBorderPosition = 0;
                            cancelBorderEffect(true);
                        } else {
                            imageViewBorder.setVisibility(View.VISIBLE);
                            imageViewBorder.setImageBitmap(savedBorderBitmap);
                            gestureImageView.getController().setZoomEnable(false);
                            scaleCancelState();
                        }
                    }
                    break;
                case STICKER:
                    cancelStickerEffect();
                    break;
                default:
                    break;
            }
            hideTextStickerHelpTool();
        }
    }

    /**
     * Restores the committed brightness only when both the done value and the done thumb value are
     * non-zero. Otherwise the slider, label and positions go back to 0.
     */
    private void cancelBrightnessEffect() {
        if (doneBrightnessValue != 0 && doneBrightnessThumbValue != 0) {
            // String.valueOf on a double prints a decimal, for example 12 shows as "12.0", while
            // the reset branch prints the int 0 as "0".
            brightnessRangeTextView.setText(String.valueOf(doneBrightnessValue));
            brightnessSeekBar.setProgress(doneBrightnessValue);
            brightnessPosition = doneBrightnessValue;
            brightnessThumbPosition = doneBrightnessThumbValue;
        } else {
            brightnessRangeTextView.setText(String.valueOf(0));
            brightnessSeekBar.setProgress(0);
            brightnessPosition = 0;
            brightnessThumbPosition = 0;
        }


        // The colour filter is rebuilt from the committed values only, so the cancelled slider's
        // live value is dropped. EditController.selectFilterModel must be non-null, and its filter
        // position must index filterList.
        EditController.currentBrightness = EditController.previousBrightness;
        SelectFilterModel selectFilterModel = EditController.selectFilterModel;
        gestureImageView.setColorFilter(MatrixHelper.adjustAllEffectWithEdit(FilterMatrixList.getFilter(FilterMatrixList.filterList[selectFilterModel.getFilterPosition()]), opacityLevel, (float) doneBrightnessValue, (float) doneContrastValue, (float) doneWarmValue, (float) doneSaturationValue, (float) doneHighlightValue, (float) doneShadowValue));
    }

    /**
     * Unlike brightness, this checks only the done value. A committed contrast of 0 with a
     * non-zero thumb value still resets the thumb to 0.
     */
    private void cancelContrastEffect() {
        if (doneContrastValue != 0) {
            contrastRangeTextView.setText(String.valueOf(doneContrastValue));
            contrastSeekBar.setProgress(doneContrastValue);
            contrastPosition = doneContrastValue;
            contrastThumbPosition = doneThumbContrastValue;
        } else {
            contrastRangeTextView.setText(String.valueOf(0));
            contrastSeekBar.setProgress(0);
            contrastPosition = 0;
            contrastThumbPosition = 0;
        }

        EditController.currentContrast = EditController.previousContrast;
        SelectFilterModel selectFilterModel = EditController.selectFilterModel;
        gestureImageView.setColorFilter(MatrixHelper.adjustAllEffectWithEdit(FilterMatrixList.getFilter(FilterMatrixList.filterList[selectFilterModel.getFilterPosition()]), opacityLevel, (float) doneBrightnessValue, (float) doneContrastValue, (float) doneWarmValue, (float) doneSaturationValue, (float) doneHighlightValue, (float) doneShadowValue));
    }

    private void cancelSaturationEffect() {
        if (doneSaturationValue != 0) {
            saturationRangeTextView.setText(String.valueOf(doneSaturationValue));
            saturationSeekBar.setProgress(doneSaturationValue);
            saturationPosition = doneSaturationValue;
            saturationThumbPosition = doneSaturationThumbValue;
        } else {
            saturationRangeTextView.setText(String.valueOf(0));
            saturationSeekBar.setProgress(0);
            saturationPosition = 0;
            saturationThumbPosition = 0;
        }
        EditController.currentSaturation = EditController.previousSaturation;
        SelectFilterModel selectFilterModel = EditController.selectFilterModel;
        gestureImageView.setColorFilter(MatrixHelper.adjustAllEffectWithEdit(FilterMatrixList.getFilter(FilterMatrixList.filterList[selectFilterModel.getFilterPosition()]), opacityLevel, (float) doneBrightnessValue, (float) doneContrastValue, (float) doneWarmValue, (float) doneSaturationValue, (float) doneHighlightValue, (float) doneShadowValue));
    }

    private void cancelHighlightEffect() {
        if (doneHighlightValue != 0) {
            highlightRangeTextView.setText(String.valueOf(doneHighlightValue));
            highlightSeekBar.setProgress(doneHighlightValue);
            hilightPosition = doneHighlightValue;
            hilightThumbPosition = doneHighlightThumbValue;
        } else {
            highlightRangeTextView.setText(String.valueOf(0));
            highlightSeekBar.setProgress(0);
            hilightPosition = 0;
            hilightThumbPosition = 0;
        }

        EditController.currentHighlight = EditController.previousHighlight;
        SelectFilterModel selectFilterModel = EditController.selectFilterModel;
        gestureImageView.setColorFilter(MatrixHelper.adjustAllEffectWithEdit(FilterMatrixList.getFilter(FilterMatrixList.filterList[selectFilterModel.getFilterPosition()]), opacityLevel, (float) doneBrightnessValue, (float) doneContrastValue, (float) doneWarmValue, (float) doneSaturationValue, (float) doneHighlightValue, (float) doneShadowValue));
    }

    private void cancelShadowEffect() {
        if (doneShadowValue != 0) {
            shadowRangeTextView.setText(String.valueOf(doneShadowValue));
            shadowSeekBar.setProgress(doneShadowValue);
            shadowPosition = doneShadowValue;
            shadowThumbPosition = doneShadowThumbValue;
        } else {
            shadowRangeTextView.setText(String.valueOf(0));
            shadowSeekBar.setProgress(0);
            shadowPosition = 0;
            shadowThumbPosition = 0;
        }
        EditController.currentShadow = EditController.previousShadow;
        SelectFilterModel selectFilterModel = EditController.selectFilterModel;
        gestureImageView.setColorFilter(MatrixHelper.adjustAllEffectWithEdit(FilterMatrixList.getFilter(FilterMatrixList.filterList[selectFilterModel.getFilterPosition()]), opacityLevel, (float) doneBrightnessValue, (float) doneContrastValue, (float) doneWarmValue, (float) doneSaturationValue, (float) doneHighlightValue, (float) doneShadowValue));
    }

    private void cancelWarmEffect() {
        if (doneWarmValue != 0) {
            warmRangeTextView.setText(String.valueOf(doneWarmValue));
            warmSeekBar.setProgress(doneWarmValue);
            warmPosition = doneWarmValue;
            warmThumbPosition = doneWarmThumbValue;
        } else {
            warmSeekBar.setProgress(0);
            warmRangeTextView.setText(String.valueOf(0));
            warmPosition = 0;
            warmThumbPosition = 0;
        }

        EditController.currentWarm = EditController.previousWarm;
        SelectFilterModel selectFilterModel = EditController.selectFilterModel;
        gestureImageView.setColorFilter(MatrixHelper.adjustAllEffectWithEdit(FilterMatrixList.getFilter(FilterMatrixList.filterList[selectFilterModel.getFilterPosition()]), opacityLevel, (float) doneBrightnessValue, (float) doneContrastValue, (float) doneWarmValue, (float) doneSaturationValue, (float) doneHighlightValue, (float) doneShadowValue));
    }

    /**
     * Restores rotation on cancel. Seek units map to degrees at 1.8 per unit, so 50 gives 90
     * degrees and 100 gives 180 degrees.
     */
    private void cancelRotateEffect() {
        // After a committed rotate, the view goes back to the position saved at Done.
        if (isRotateDone) {
            gestureImageView.setRotation((float) (afterDoneRotatePosition * 1.8));
            rotatePosition = afterDoneRotatePosition;
            rotateThumbPosition = doneWarmThumbValue;
        } else {
            // Without a committed rotate, the view starts at 0 degrees and snaps only to the
            // quarter-turn positions. Any other rotateDone leaves the view at 0 while
            // rotatePosition keeps rotateDone.
            gestureImageView.setRotation(0);
            rotatePosition = rotateDone;
            if (rotateDone == 50.0) {
                gestureImageView.setRotation(90);
                rotateSeekBar.setProgress(50.0);
                rotatePosition = 50.0;

            } else if (rotateDone == 100.0) {
                gestureImageView.setRotation(180);
                rotateSeekBar.setProgress(100.0);
                rotatePosition = 100;

            } else if (rotateDone == -50.0) {
                // -50 shows as 270 degrees, the same orientation as -90.
                gestureImageView.setRotation(270);
                rotateSeekBar.setProgress(-50);
                rotatePosition = -50;

            } else if (rotateDone == -100.0) {
                // -100 shows as 180 degrees, the same orientation as -180 and as +100.
                gestureImageView.setRotation(180);
                rotateSeekBar.setProgress(-100.0);
                rotatePosition = -100;

            }
        }
        gestureImageView.setVisibility(View.VISIBLE);
        gridOverlay.setVisibility(View.GONE);
        // Clearing isScaleRotate here means the scale/rotate mode is off once the rotate cancel
        // returns.
        EditController.isScaleRotate = false;

    }

    /**
     * Zoom is turned off even when textStickerView is null. Only the text removal is skipped in
     * that case.
     */
    private void cancelTextStickerEffect() {
        gestureImageView.getController().setZoomEnable(false);
        if (textStickerView != null) {
            textStickerView.removeText(tempSavedTextStickerItem);
        }
    }

    /**
     * The view is cleared before removeLastBitImage receives tempSavedStickerItem. The
     * text-sticker taps are re-enabled so they work again after sticker editing.
     */
    private void cancelStickerEffect() {
        stickerView.clear();
        gestureImageView.getController().setZoomEnable(false);
        textStickerView.setTextStickerClick(true);
        stickerView.removeLastBitImage(tempSavedStickerItem);
        // Runs the reset and restores the print area once, then sets styleViewClick back to true
        // so a second cancel skips it.
        if (!styleViewClick) {
            onResetClick();
            if (keyPrint.equals("MULTI_PRINT")) {
                relativeLayoutPrintMain.setVisibility(View.INVISIBLE);

            } else {
                relativeLayoutPrintMain.setVisibility(View.VISIBLE);
            }
            styleViewClick = true;
        }

    }


}
