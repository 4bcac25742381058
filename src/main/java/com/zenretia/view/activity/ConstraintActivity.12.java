package com.zenretia.view.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.zenretia.Model.SelectFilterModel;
import com.zenretia.R;
import com.zenretia.controller.adapter.FrameCategoryAdapter;
import com.zenretia.controller.adapter.NewFilterListAdapter;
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
import com.zenretia.controller.helper.filters.ThumbnailItem;
import com.zenretia.controller.helper.filters.ThumbnailManager;
import com.zenretia.controller.helper.filtersmatrix.FilterMatrixList;
import com.zenretia.controller.helper.filtersmatrix.MatrixHelper;
import com.zenretia.controller.helper.paint.BrushDrawingView;
import com.zenretia.controller.helper.sticker.StickerView;
import com.zenretia.controller.helper.textsticker.TextStickerView;
import com.zenretia.controller.util.UiUtil;
import com.stepstone.apprating.listener.RatingDialogListener;
import java.util.ArrayList;
import java.util.List;

public class ConstraintActivity extends BaseActivity implements RatingDialogListener, BrushDrawingView.BrushViewChangeListener, CameraStorageDialogFragment.CameraStorageClickListener, StickerView.IStickerClick, View.OnClickListener, NegativeSeekBar.OnSeekBarChangeListener, SeekBar.OnSeekBarChangeListener, TextStickerView.OnTextStickerClick, StyleTextDialogFragment.StyleTextDialogListener, BaseActivity.Messanger, InternetConnectionDialogFragment.ClickListener, NetworkSpeed.NetworkSpeedListener, VideoOverrideDialog.VideoOverrideListner, NotificationDialog.NotificationListner, UploadTargetImage.uploadTargetInterface, CheckSimilarTargetImage.checkSimilarTargetInterface, TargetImageAlreadyAvailableDialogFragment.TargetImageAlreadyAvailableClickListener, ArInternetConnectionDialogFragment.ClickListener, ApplicationAlertDialog.AlertDialogActionListener, ApplicationInternetConnectionDialog.AlertDialogActionListener, ApplicationErrorDialog.AlertDialogActionListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, StickerStyle.StickerStyleListener, FrameStyle.StickerStyleListener, StickerCategoryAdapter.OnStickerCategoryClickListener, FrameCategoryAdapter.OnFrameCategoryClickListener {

    public static int width;
    /**
     * With min values 0 and step 1, warm and rotate positions equal the raw progress.
     */
    int step = 1, minRotation = 00, minTemperature = 00;
    boolean updateState = true;
    int seekbarInitPosition;
    private boolean isBrightnessClick, isWarmClick, isContrastClick, isSaturationClick, isHighlightClick, isShadowClick, isBreakThread, isRotateIconClick, seekBarStatus;
    private BrushDrawingView brushDrawingView;
    private double brightnessPosition = 0, rotatePosition = 0, warmPosition = 0, contrastPosition = 0, hilightPosition = 0, saturationPosition = 0, shadowPosition = 0,//pass for adjustallEffect method at seekbarchange
            doneBrightnessValue = 0, doneContrastValue = 0, doneWarmValue = 0, doneSaturationValue = 0, doneHighlightValue = 0, doneShadowValue = 0,//pass for adjustallEffect method at seekbardone
            brightnessThumbPosition = 0, warmThumbPosition = 0, contrastThumbPosition = 0, hilightThumbPosition = 0, saturationThumbPosition = 0, shadowThumbPosition = 0;//pass for textview pos
    private int rotationClick = 0, paintColorCode = 0, paintStrokePencil = 12, paintStrokeEraser = 12;
    private Dialog dialog;

    private TextView brightnessRangeTextView, warmRangeTextView, contrastRangeTextView, saturationRangeTextView, highlightRangeTextView, shadowRangeTextView;
    private TextView rangeTextView, rotateRangeTextView;

    private List<ThumbnailItem> thumbnailItemList = new ArrayList<>();
    private NewFilterListAdapter filterListAdapter;
    private SeekBar opacityverticalrangeseekbar;
    /**
     * Percentage passed to every colour-matrix call; 100 until the opacity bar moves.
     */
    private int opacityLevel = 100;
    private GestureImageView gestureImageView;
    private String selectedFilterName = "Normal";
    private AppCompatActivity activity = ConstraintActivity.this;

    private RecyclerView recyclerViewEdit;
    private int stickerViewHeight;

    /**
     * Builds one thumbnail per entry of FilterMatrixList.filterList, in that order, all sharing
     * the same resized bitmap. The Handler is bound to the calling thread's looper, so the work
     * runs on that thread, and the adapter is updated through runOnUiThread.
     */
    public void prepareThumbnail(final Bitmap bitmap) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                Bitmap thumbImage;
                if (bitmap == null) {
                    thumbImage = null;
                } else {
                    thumbImage = getResizedBitmap(bitmap, 500);
                }
                // A null input or resize result returns before the lists or the dialog are
                // touched, so a showing dialog stays up.
                if (thumbImage == null)
                    return;

                // Both lists are emptied first so repeated calls do not add duplicate thumbnails.
                ThumbnailManager.clearThumbs();
                thumbnailItemList.clear();

                for (String filterName : FilterMatrixList.filterList) {
                    ThumbnailItem thumbnailItem = new ThumbnailItem();

                    thumbnailItem.image = thumbImage;
                    thumbnailItem.FilterModel.setColorMatrix(FilterMatrixList.getFilter(filterName));
                    thumbnailItem.filterName = filterName;

                    ThumbnailManager.addThumb(thumbnailItem);
                }
                thumbnailItemList.addAll(ThumbnailManager.processThumbs(ConstraintActivity.this));

                runOnUiThread(new Runnable() {
                    public void run() {
                        // Dismisses only a dialog that exists and is showing.
                        if (dialog != null) {
                            if (dialog.isShowing())
                                UiUtil.dismissDialog(dialog);
                        }
                        showFilterOverlay("MAIN_OVERLAY");
                        filterListAdapter.notifyDataSetChanged();
                        // Index 0 is the first name in filterList.
                        filterListAdapter.setSelected(0);
                    }
                });
            }
        });
    }

    //slide seek bar
    @SuppressLint("SetTextI18n")
    @Override
    public void onOnSeekBarValueChange(NegativeSeekBar view, double progressPosition, int seekbarPosition, int thumbPos, String IS) {
        // One callback serves every NegativeSeekBar, branched by view id. IS is the touch phase:
        // "DOWN" and "MOVE" show the value label, "UP" hides it, and any other value leaves its
        // visibility unchanged.
        seekbarInitPosition = thumbPos;
        if (view.getId() == R.id.brightnessSeekBar) {
            isBrightnessClick = true;
            brightnessPosition = progressPosition;
            if (IS.equals("DOWN")) {
                brightnessRangeTextView.setVisibility(View.VISIBLE);
            } else if (IS.equals("MOVE")) {
                brightnessRangeTextView.setVisibility(View.VISIBLE);
            } else if (IS.equals("UP")) {
                brightnessRangeTextView.setVisibility(View.INVISIBLE);
            }
            brightnessRangeTextView.setText(String.valueOf((int) progressPosition));
            // Inside the open range the label thumb follows the bar, and updateState is re-armed
            // for the next time an end is reached.
            if (progressPosition < 100 && progressPosition > -100) {
                brightnessThumbPosition = seekbarPosition;
                updateState = true;
            }
            // Entering ±100 from inside the range shifts the label thumb position once, by +25 at
            // -100 and -25 at +100, and clearing updateState stops further events at the end from
            // shifting it again. For example, a seekbarPosition of 400 at +100 gives 375. The flag
            // is shared by every bar.
            if (updateState && (progressPosition == 100 || progressPosition == -100)) {
                if (progressPosition == -100) {
                    brightnessThumbPosition = (seekbarPosition + 25);
                }
                if (progressPosition == 100) {
                    brightnessThumbPosition = (seekbarPosition - 25);
                }
                updateState = false;
            }
            EditController.currentBrightness = progressPosition;
            SelectFilterModel model = EditController.selectFilterModel;
            // The preview combines this bar's live value with the committed "done" values of the
            // other adjustments, so only the dragged bar shows an uncommitted value. Requires
            // EditController.selectFilterModel to be set.
            gestureImageView.setColorFilter(MatrixHelper.adjustAllEffectWithEdit(FilterMatrixList.getFilter(FilterMatrixList.filterList[model.getFilterPosition()]), opacityLevel, (float) progressPosition, (float) doneContrastValue,
                    (float) doneWarmValue, (float) doneSaturationValue, (float) doneHighlightValue, (float) doneShadowValue));
        }
        if (view.getId() == R.id.warmSeekBar) {
            isWarmClick = true;
            // With minTemperature 0 and step 1 this equals progressPosition; a progress of 40
            // applies a warmth of 40.
            double position = minTemperature + step * (progressPosition);
            warmPosition = progressPosition;
            if (IS.equals("DOWN")) {
                warmRangeTextView.setVisibility(View.VISIBLE);
            } else if (IS.equals("MOVE")) {
                warmRangeTextView.setVisibility(View.VISIBLE);
            } else if (IS.equals("UP")) {
                warmRangeTextView.setVisibility(View.INVISIBLE);
            }
            warmRangeTextView.setText(String.valueOf((int) progressPosition));
            if (progressPosition < 100 && progressPosition > -100) {
                warmThumbPosition = (seekbarPosition);
                updateState = true;
            }
            // Same end-of-range shift as brightness, but +100 moves the label back by 20, not 25.
            // At +100 with seekbarPosition 400 the label sits at 380.
            if (updateState && (progressPosition == 100 || progressPosition == -100)) {
                if (progressPosition == -100) {
                    warmThumbPosition = (seekbarPosition + 25);
                }
                if (progressPosition == 100) {
                    warmThumbPosition = (seekbarPosition - 20);
                }
                updateState = false;
            }
            EditController.currentWarm = progressPosition;
            SelectFilterModel model = EditController.selectFilterModel;
            gestureImageView.setColorFilter(MatrixHelper.adjustAllEffectWithEdit(FilterMatrixList.getFilter(FilterMatrixList.filterList[model.getFilterPosition()]), opacityLevel, (float) doneBrightnessValue,
                    (float) doneContrastValue, (float) position, (float) doneSaturationValue, (float) doneHighlightValue, (float) doneShadowValue));

        }
        if (view.getId() == R.id.contrastSeekBar) {
            isContrastClick = true;
            contrastPosition = progressPosition;
            if (IS.equals("DOWN")) {
                contrastRangeTextView.setVisibility(View.VISIBLE);
            } else if (IS.equals("MOVE")) {
                contrastRangeTextView.setVisibility(View.VISIBLE);
            } else if (IS.equals("UP")) {
                contrastRangeTextView.setVisibility(View.INVISIBLE);
            }
            contrastRangeTextView.setText(String.valueOf((int) progressPosition));
            if (progressPosition < 100 && progressPosition > -100) {
                contrastThumbPosition = (seekbarPosition);
                updateState = true;
            }
            if (updateState && (progressPosition == 100 || progressPosition == -100)) {
                if (progressPosition == -100) {
                    contrastThumbPosition = (seekbarPosition + 25);
                }
                if (progressPosition == 100) {
                    contrastThumbPosition = (seekbarPosition - 20);
                }
                updateState = false;
            }

            EditController.currentContrast = progressPosition;
            SelectFilterModel model = EditController.selectFilterModel;
            gestureImageView.setColorFilter(MatrixHelper.adjustAllEffectWithEdit(FilterMatrixList.getFilter(FilterMatrixList.filterList[model.getFilterPosition()]), opacityLevel, (float) doneBrightnessValue,
                    (float) progressPosition, (float) doneWarmValue, (float) doneSaturationValue, (float) doneHighlightValue, (float) doneShadowValue));
        }
        if (view.getId() == R.id.saturationSeekBar) {
            isSaturationClick = true;
            saturationPosition = progressPosition;
            if (IS.equals("DOWN")) {
                saturationRangeTextView.setVisibility(View.VISIBLE);
            } else if (IS.equals("MOVE")) {
                saturationRangeTextView.setVisibility(View.VISIBLE);
            } else if (IS.equals("UP")) {
                saturationRangeTextView.setVisibility(View.INVISIBLE);
            }
            saturationRangeTextView.setText(String.valueOf((int) progressPosition));
            if (progressPosition < 100 && progressPosition > -100) {
                saturationThumbPosition = (seekbarPosition);
                updateState = true;
            }
            if (updateState && (progressPosition == 100 || progressPosition == -100)) {
                if (progressPosition == -100) {
                    saturationThumbPosition = (seekbarPosition + 25);
                }
                if (progressPosition == 100) {
                    saturationThumbPosition = (seekbarPosition - 20);
                }
                updateState = false;
            }
            EditController.currentSaturation = progressPosition;
            SelectFilterModel model = EditController.selectFilterModel;
            gestureImageView.setColorFilter(MatrixHelper.adjustAllEffectWithEdit(FilterMatrixList.getFilter(FilterMatrixList.filterList[model.getFilterPosition()]), opacityLevel, (float) doneBrightnessValue,
                    (float) doneContrastValue, (float) doneWarmValue, (float) progressPosition, (float) doneHighlightValue, (float) doneShadowValue));
        }
        if (view.getId() == R.id.highlightSeekBar) {
            isHighlightClick = true;
            hilightPosition = progressPosition;
            if (IS.equals("DOWN")) {
                highlightRangeTextView.setVisibility(View.VISIBLE);
            } else if (IS.equals("MOVE")) {
                highlightRangeTextView.setVisibility(View.VISIBLE);
            } else if (IS.equals("UP")) {
                highlightRangeTextView.setVisibility(View.INVISIBLE);
            }
            highlightRangeTextView.setText(String.valueOf((int) progressPosition));
            if (progressPosition < 100 && progressPosition > -100) {
                hilightThumbPosition = (seekbarPosition);
                updateState = true;
            }
            if (updateState && (progressPosition == 100 || progressPosition == -100)) {
                if (progressPosition == -100) {
                    hilightThumbPosition = (seekbarPosition + 25);
                }
                if (progressPosition == 100) {
                    hilightThumbPosition = (seekbarPosition - 20);
                }
                updateState = false;
            }
            // Stored as int, so a progress of 45.7 is saved as 45.
            EditController.currentHighlight = (int) progressPosition;
            SelectFilterModel model = EditController.selectFilterModel;
            gestureImageView.setColorFilter(MatrixHelper.adjustAllEffectWithEdit(FilterMatrixList.getFilter(FilterMatrixList.filterList[model.getFilterPosition()]), opacityLevel, (float) doneBrightnessValue,
                    (float) doneContrastValue, (float) doneWarmValue, (float) doneSaturationValue, (float) progressPosition, (float) doneShadowValue));
        }
        if (view.getId() == R.id.shadowSeekBar) {
            isShadowClick = true;
            shadowPosition = progressPosition;
            if (IS.equals("DOWN")) {
                shadowRangeTextView.setVisibility(View.VISIBLE);
            } else if (IS.equals("MOVE")) {
                shadowRangeTextView.setVisibility(View.VISIBLE);
            } else if (IS.equals("UP")) {
                shadowRangeTextView.setVisibility(View.INVISIBLE);
            }
            shadowRangeTextView.setText(String.valueOf((int) progressPosition));
            if (progressPosition < 100 && progressPosition > -100) {
                shadowThumbPosition = (seekbarPosition);
                updateState = true;
            }
            if (updateState && (progressPosition == 100 || progressPosition == -100)) {
                if (progressPosition == -100) {
                    shadowThumbPosition = (seekbarPosition + 25);
                }
                if (progressPosition == 100) {
                    shadowThumbPosition = (seekbarPosition - 20);
                }
                updateState = false;
            }
            // the shadow effect is only applied inside -99..99
            if ((int) progressPosition <= 99 && (int) progressPosition >= -99) {
                // At exactly ±100 neither the stored shadow nor the preview changes, so the last
                // in-range value stays.
                EditController.currentShadow = (int) progressPosition;
                SelectFilterModel model = EditController.selectFilterModel;
                gestureImageView.setColorFilter(MatrixHelper.adjustAllEffectWithEdit(FilterMatrixList.getFilter(FilterMatrixList.filterList[model.getFilterPosition()]), opacityLevel, (float) doneBrightnessValue,
                        (float) doneContrastValue, (float) doneWarmValue, (float) doneSaturationValue, (float) doneHighlightValue, (float) progressPosition));
            }
        }
        // Rotation updates only the view and isScaleRotate, not a current value in EditController.
        if (view.getId() == R.id.rotateSeekBar) {
            if (IS.equals("DOWN")) {
                rotateRangeTextView.setVisibility(View.VISIBLE);
            } else if (IS.equals("MOVE")) {
                rotateRangeTextView.setVisibility(View.VISIBLE);
            } else if (IS.equals("UP")) {
                rotateRangeTextView.setVisibility(View.INVISIBLE);
            }
            // Dragging the bar resets click-based rotation, so the next icon click counts from
            // zero.
            isRotateIconClick = false;
            rotationClick = 0;
            seekBarStatus = true;
            // minRotation is 0 and step is 1, so position equals progress, and multiplying by 1.80
            // maps -100..100 to -180..180 degrees. For example, progress 50 gives 90.
            double position = minRotation + step * (progressPosition);
            double value = (double) progressPosition;
            // Keeps the raw progress, not the degree value.
            rotatePosition = value;
            value = (position * 1.80);
            Log.d("RotationalAction", "onOnSeekBarValueChange: Progress" + progressPosition + "\n Rotational Position " + value);
            gestureImageView.setRotation((float) value);
            rotateRangeTextView.setText(setDegreeOnRotateText(((int) value) + "o"));
            EditController.isScaleRotate = true;
        }
    }


    /**
     * Handles the pencil, eraser and opacity bars, matched by id.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.doodleSeekBarPencil) {
            // Stroke size is progress × 7, with 0 mapped to 7 so the brush never has zero width.
            // Progress 0 and 1 both give 7, and progress 3 gives 21.
            if (progress == 0) {
                paintStrokePencil = 7;
            } else {
                paintStrokePencil = progress * 7;
            }
            // A colour of 0 is treated as "not chosen yet" and becomes white before the paint is
            // set.
            if (paintColorCode == 0) {
                paintColorCode = Color.WHITE;
            }
            setInitialColorPaint(paintColorCode, paintStrokePencil);
        }
        if (seekBar.getId() == R.id.doodleSeekBarEraser) {
            if (progress == 0) {
                paintStrokeEraser = 7;
            } else {
                paintStrokeEraser = progress * 7;
            }
            // The eraser size is set before switching into eraser mode.
            brushDrawingView.setBrushEraserSize(paintStrokeEraser);
            brushDrawingView.brushEraser();
        }

        if (seekBar.getId() == R.id.opacityVerticalRangeSeekbar) {
            rangeTextView.setVisibility(View.VISIBLE);
            String progressValues = Integer.toString(opacityverticalrangeseekbar.getProgress());
            rangeTextView.setText(progressValues);
            // Places the label over the thumb. With max 100, progress 50, offset 20, width 440 and
            // label width 40: val = round(0.5 * 400) = 200, so x = seekX + 20 + 200 - 10 - 10 + 5
            // = seekX + 205. Widths read as 0 before the first layout.
            double percent = progress / (double) seekBar.getMax();
            int offset = seekBar.getThumbOffset();
            int seekWidth = seekBar.getWidth();
            int val = (int) Math.round(percent * (seekWidth - 2 * offset));
            int labelWidth = rangeTextView.getWidth();
            rangeTextView.setX(offset + seekBar.getX() + val
                    - Math.round(percent * offset)
                    - Math.round(percent * labelWidth / 2) + 5);

            SelectFilterModel model = EditController.selectFilterModel;
            // With no selected filter, the label still moves but no opacity is applied or stored.
            if (model != null) {
                try {
                    // opacityLevel and selectedFilterName change only after the filter is applied
                    // without an exception, so a failure keeps the previous opacity and name.
                    gestureImageView.setColorFilter(MatrixHelper.adjustAllEffectWithEdit(FilterMatrixList.getFilter(FilterMatrixList.filterList[model.getFilterPosition()]), (int) progress,
                            (float) doneBrightnessValue, (float) doneContrastValue,
                            (float) doneWarmValue, (float) doneSaturationValue, (float) doneHighlightValue, (float) doneShadowValue));
                    opacityLevel = progress;
                    selectedFilterName = model.getFilterName();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

    }

    /**
     * Only the opacity bar sets isBreakThread when a drag starts.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.opacityVerticalRangeSeekbar)
            isBreakThread = true;
    }

    /**
     * The height is known only after layout, so it is read in a global layout callback. If the
     * observer is no longer alive, nothing is registered and stickerViewHeight keeps its previous
     * value, 0 until first set.
     */
    private void setStickerRecyclerViewHeight() {
        ViewTreeObserver vto = recyclerViewEdit.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first so the height is read only once. Removal
                    // goes through a fresh observer, because the one captured earlier may no
                    // longer be alive.
                    recyclerViewEdit.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    stickerViewHeight = recyclerViewEdit.getHeight();

                }
            });
        }
    }



}
