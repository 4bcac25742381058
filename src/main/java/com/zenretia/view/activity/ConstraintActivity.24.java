package com.zenretia.view.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.android.volley.misc.AsyncTask;
import com.zenretia.Model.TextStickerItem;
import com.zenretia.R;
import com.zenretia.controller.adapter.EditAdapter;
import com.zenretia.controller.adapter.FrameCategoryAdapter;
import com.zenretia.controller.adapter.NewFilterListAdapter;
import com.zenretia.controller.adapter.StickerCategoryAdapter;
import com.zenretia.controller.asynctask.LoadImageAsyncTask;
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
import com.zenretia.controller.helper.dynamic_sticker_frame.CallStickersAndFramesApi;
import com.zenretia.controller.helper.dynamic_sticker_frame.FrameStyle;
import com.zenretia.controller.helper.dynamic_sticker_frame.StickerStyle;
import com.zenretia.controller.helper.filtersmatrix.FilterMatrixList;
import com.zenretia.controller.helper.filtersmatrix.MatrixHelper;
import com.zenretia.controller.helper.paint.BrushDrawingView;
import com.zenretia.controller.helper.sticker.StickerView;
import com.zenretia.controller.helper.textsticker.TextStickerView;
import com.zenretia.controller.util.AppConstant;
import com.zenretia.controller.util.AppUtil;
import com.stepstone.apprating.listener.RatingDialogListener;
import com.zomato.photofilters.imageprocessors.Filter;

/**
 * This editing screen is the callback target for its dialogs, adapters, sticker views and API
 * helpers, so they all report back here.
 */
public class ConstraintActivity extends BaseActivity implements RatingDialogListener, BrushDrawingView.BrushViewChangeListener, CameraStorageDialogFragment.CameraStorageClickListener,
        StickerView.IStickerClick, View.OnClickListener, NegativeSeekBar.OnSeekBarChangeListener,
        SeekBar.OnSeekBarChangeListener, TextStickerView.OnTextStickerClick, StyleTextDialogFragment.StyleTextDialogListener,
        BaseActivity.Messanger, InternetConnectionDialogFragment.ClickListener, NetworkSpeed.NetworkSpeedListener, VideoOverrideDialog.VideoOverrideListner,
        NotificationDialog.NotificationListner, UploadTargetImage.uploadTargetInterface, CheckSimilarTargetImage.checkSimilarTargetInterface,
        TargetImageAlreadyAvailableDialogFragment.TargetImageAlreadyAvailableClickListener, ArInternetConnectionDialogFragment.ClickListener, ApplicationAlertDialog.AlertDialogActionListener,
        ApplicationInternetConnectionDialog.AlertDialogActionListener, ApplicationErrorDialog.AlertDialogActionListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener,
        StickerStyle.StickerStyleListener, FrameStyle.StickerStyleListener, StickerCategoryAdapter.OnStickerCategoryClickListener, FrameCategoryAdapter.OnFrameCategoryClickListener {

    public static int height;
    public static boolean isPhotoEdited;
    public static int left;
    public static int top;
    public static int width;
    private TextView buttonDone;
    private Bitmap cameraRollBitmap;
    private Bitmap changedBitmap;
    private NewFilterListAdapter filterListAdapter;
    private RelativeLayout filterOverlayLinearlayout;
    private GestureImageView gestureImageView;
    private boolean isBreakThread;
    private boolean isFilterItemClick;
    private boolean isFilterItemOpacityCLick;
    private LinearLayout linearLayoutDelete;
    private LinearLayout opacityLinearlayout;
    private Bitmap rotateBitmap;
    private TextStickerView textStickerView;
    int limeValue = 0;
    int toneCurveValue = 0;
    private boolean isEditOrStyleApplied = false;
    private double doneBrightnessValue = 0.0;
    private double doneContrastValue = 0.0;
    private double doneWarmValue = 0.0;
    private double doneSaturationValue = 0.0;
    private double doneHighlightValue = 0.0;
    private double doneShadowValue = 0.0;
    private Bitmap originalBitmap = null;
    private Bitmap filterOriginalBitmap = null;
    private int opacityLevel = 100;
    private String selectedFilterName = "Normal";
    private AppCompatActivity activity = this;

    /**
     * Both outcomes of the text dialog end in handleTextDoneClick, so the text tool is always
     * closed.
     */
    private class EditListener implements EditAdapter.EditListener, StyleTextDialogFragment.StyleTextDialogListener {

        @Override
        public void saveClick(TextStickerItem item, int id, TextStickerItem tempItem) {
            textStickerView.setTextMapList(item, id, tempItem, ConstraintActivity.this);
            buttonDone.setClickable(true);
            buttonDone.setTextColor(getResources().getColor(R.color.color_black));
            handleTextDoneClick();
        }

        @Override
        public void cancelClick() {
            // Cancel hides the delete area and every helper outline without saving the text.
            linearLayoutDelete.setVisibility(View.INVISIBLE);
            textStickerView.hideDrawHelpTool();
            textStickerView.hideAllItemsHelpTool();
            handleTextDoneClick();
        }
    }

    private class FilterListListener implements NewFilterListAdapter.NewFilterListener {
        @Override
        public void onFilterSelected(int position, Filter filters, boolean isViewEnable) {
            // The position must be a valid index into the filter list, or these lookups throw.
            EditController.filterPosition = position;
            EditController.selectFilterModel.setColorMatrix(FilterMatrixList.getFilter(FilterMatrixList.filterList[position]));
            EditController.selectFilterModel.setFilterName(FilterMatrixList.filterList[position]);
            EditController.selectFilterModel.setFilterPosition(position);
            EditController.isScaleRotate = false;
            // Picking the first entry clears the edited flag unless an edit or style was already
            // applied; any other filter always marks the photo edited.
            isPhotoEdited = position > 0 || isEditOrStyleApplied;
            setOpacityRange();
            isFilterItemClick = true;
            // Each new filter starts at full strength, so the previous filter's opacity is not
            // carried over.
            opacityLevel = 100;
            selectedFilterName = FilterMatrixList.filterList[position];
            AppConstant.FILTER = selectedFilterName;
            // The view is reset to the unfiltered bitmap, and the filter is drawn as a color
            // filter on top rather than baked into the pixels.
            gestureImageView.setImageBitmap(originalBitmap);
            if (position == 0) {
                // The first entry is the unfiltered image: hide opacity control and overlay
                opacityLinearlayout.setVisibility(View.GONE);
                isFilterItemOpacityCLick = false;
                if (filterOverlayLinearlayout.getVisibility() == View.VISIBLE) {
                    filterOverlayLinearlayout.setVisibility(View.GONE);
                }
            } else {
                showFilterOverlay("FILTER_OVERLAY");
                opacityLinearlayout.setVisibility(View.VISIBLE);
                isBreakThread = true;
                isFilterItemOpacityCLick = true;
                // Tone curve and lime values are cleared only for a real filter; picking the first
                // entry leaves them as they were.
                toneCurveValue = 0;
                limeValue = 0;
            }
            // The color matrix merges the chosen filter with the committed edit values, so
            // changing filters keeps earlier brightness, contrast, warmth, saturation, highlight
            // and shadow edits.
            gestureImageView.setColorFilter(MatrixHelper.adjustAllEffectWithEdit(FilterMatrixList.getFilter(FilterMatrixList.filterList[position]),
                    opacityLevel, (float) doneBrightnessValue,
                    (float) doneContrastValue, (float) doneWarmValue,
                    (float) doneSaturationValue,
                    (float) doneHighlightValue, (float) doneShadowValue));
            filterListAdapter.updateFilterImageFooterView(position);
        }
    }

    private class loadImageListener implements LoadImageAsyncTask.LoadImageAsyncTaskListener {
        @Override
        public void onSuccess(Bitmap bitmap) {
            // A null result changes nothing: the earlier bitmaps stay and no thumbnails are built.
            if (bitmap != null) {
                originalBitmap = bitmap;
                filterOriginalBitmap = bitmap;
                changedBitmap = bitmap;
                cameraRollBitmap = bitmap;
                // Landscape images are rotated to portrait
                if (changedBitmap.getWidth() > changedBitmap.getHeight()) {
                    // After rotation, filterOriginalBitmap still holds the unrotated bitmap, while
                    // the other fields share the rotated one. Square images are never rotated.
                    originalBitmap = AppUtil.rotateBitmap(changedBitmap, 6);
                    changedBitmap = originalBitmap;
                    cameraRollBitmap = changedBitmap;
                }
                rotateBitmap = originalBitmap;
                gestureImageView.setImageBitmap(changedBitmap);
                gestureImageView.getController().setZoomEnable(false);
                // These statics are shared by every instance and hold the view's layout at the
                // moment the image loads.
                left = gestureImageView.getLeft();
                top = gestureImageView.getTop();
                width = gestureImageView.getWidth();
                height = gestureImageView.getHeight();
                // Thumbnails are built from the possibly rotated image, so previews match what is
                // shown.
                prepareThumbnail(originalBitmap);
            }
        }

        @Override
        public void onFailContact(Exception exception) {
            // A failed load is only logged, and the view keeps whatever it showed before.
            exception.printStackTrace();
        }
    }

    private enum styleOptions {
        STICKER,
        DOODLE,
        TEXT,
        BORDER
    }

    /**
     * The frame request runs off the main thread and is only started by StickerApiTask.
     */
    private class FrameApiTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            CallStickersAndFramesApi callStickersAndFramesApi = new CallStickersAndFramesApi();
            callStickersAndFramesApi.callFrameApi(ConstraintActivity.this, true);
            return null;
        }
    }

    private class StickerApiTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            CallStickersAndFramesApi callStickersAndFramesApi = new CallStickersAndFramesApi();
            callStickersAndFramesApi.callStickerApi(ConstraintActivity.this, true);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Frames are loaded a little after the stickers
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new FrameApiTask().execute();
                }
            }, 2000);
        }
    }
}
