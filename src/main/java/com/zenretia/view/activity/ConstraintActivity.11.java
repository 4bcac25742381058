package com.zenretia.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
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
import com.zenretia.controller.helper.ar.CheckSimilarTargetImage;
import com.zenretia.controller.helper.ar.UploadTargetImage;
import com.zenretia.controller.helper.dynamic_sticker_frame.FrameStyle;
import com.zenretia.controller.helper.dynamic_sticker_frame.StickerStyle;
import com.zenretia.controller.helper.paint.BrushDrawingView;
import com.zenretia.controller.helper.sticker.StickerView;
import com.zenretia.controller.helper.textsticker.TextStickerView;
import com.zenretia.view.activity.precutstickers.CreatePreCutStickerActivity;
import com.obrara.socialmedia.common.Photo;
import com.otaliastudios.zoom.ZoomLayout;
import com.stepstone.apprating.listener.RatingDialogListener;
import java.util.ArrayList;

/**
 * Screen for editing one image, with filter, edit and style tabs. Opening one tab resets the other
 * tabs' flags so their lists are rebuilt on the next visit.
 */
public class ConstraintActivity extends BaseActivity implements RatingDialogListener,
        BrushDrawingView.BrushViewChangeListener, CameraStorageDialogFragment.CameraStorageClickListener, StickerView.IStickerClick,
        View.OnClickListener, NegativeSeekBar.OnSeekBarChangeListener, SeekBar.OnSeekBarChangeListener, TextStickerView.OnTextStickerClick,
        StyleTextDialogFragment.StyleTextDialogListener, BaseActivity.Messanger, InternetConnectionDialogFragment.ClickListener,
        NetworkSpeed.NetworkSpeedListener, VideoOverrideDialog.VideoOverrideListner, NotificationDialog.NotificationListner,
        UploadTargetImage.uploadTargetInterface, CheckSimilarTargetImage.checkSimilarTargetInterface,
        TargetImageAlreadyAvailableDialogFragment.TargetImageAlreadyAvailableClickListener, ArInternetConnectionDialogFragment.ClickListener,
        ApplicationAlertDialog.AlertDialogActionListener, ApplicationInternetConnectionDialog.AlertDialogActionListener,
        ApplicationErrorDialog.AlertDialogActionListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener,
        StickerStyle.StickerStyleListener, FrameStyle.StickerStyleListener,
        StickerCategoryAdapter.OnStickerCategoryClickListener, FrameCategoryAdapter.OnFrameCategoryClickListener {

    private LinearLayout gridOverlay;
    private GestureImageView gestureImageView;
    private RelativeLayout relativeLayoutPrintMain;

    private TextView textViewFilter;
    private TextView textViewEdit;
    private TextView textViewStyle;
    private TextView tvAr;
    private LinearLayout linearLayoutToolbar;
    private RelativeLayout recyclerViewRelativelayout;
    private LinearLayout opacityLinearlayout;

    /**
     * When set, the opacity panel is shown again each time the filter tab is reopened.
     */
    private boolean isFilterItemOpacityCLick;

    /**
     * The three tab flags mean the tab's adapter must be rebuilt on the next visit. Each handler
     * clears its own flag and sets the other two, so tapping the tab that is already open does not
     * rebuild its list.
     */
    private boolean isEditClicked = true;
    private StickerView stickerView;
    private boolean isStyleClick = true;
    private boolean isFilterClicked = true;
    private boolean isFilterItemClick;
    private RecyclerView recyclerViewEdit;
    private Typeface typefaceRoboRegular;
    private String imagePath = null;
    private String imagePath1 = null;
    private String keyPrint = "";
    /**
     * Held as text and compared case-insensitively with "true". Any other value counts as not
     * pre-cut.
     */
    private String isPrecut = "false";
    private Bitmap changedBitmap, filteredBitmap, cameraRollBitmap;
    private boolean isBitmapEdited;


    private LinearLayout doodleLinearLayout;
    private LinearLayout llArModelLayout;
    private ZoomLayout zoomLayout;
    int selectedPos = 0;
    /**
     * Parallel lists: the path strings and the Photo objects describe the same images in the same
     * order.
     */
    public ArrayList<String> selectedGalleryImagesArrayList = new ArrayList<>();
    public ArrayList<Photo> selectedGalleryImagesArrayList1 = new ArrayList<>();

    /**
     * Zoom and pan are turned off so touches reach the filter controls and not the zoom layout.
     */
    private void handleFilterClick() {
        zoomLayout.setZoomEnabled(false);
        zoomLayout.setHorizontalPanEnabled(false);
        zoomLayout.setVerticalPanEnabled(false);
        // Pre-cut images cannot be styled or sent to AR, so those tabs are greyed and dimmed.
        if (isPrecut.equalsIgnoreCase("true")) {
            textViewStyle.setTextColor(getResources().getColor(R.color.grey));
            textViewStyle.setAlpha(0.5f);
            tvAr.setTextColor(getResources().getColor(R.color.grey));
            tvAr.setAlpha(0.5f);
        } else {
            textViewStyle.setTextColor(getResources().getColor(R.color.color_yellow));
            tvAr.setTextColor(getResources().getColor(R.color.color_yellow));
        }
        textViewFilter.setTextColor(getResources().getColor(R.color.color_black));
        textViewEdit.setTextColor(getResources().getColor(R.color.color_yellow));
        isEditClicked = true;
        isStyleClick = true;
        if (isFilterClicked) {
            setFilterListAdapter(false);
            isFilterClicked = false;
        }
        if (isFilterItemOpacityCLick) {
            opacityLinearlayout.setVisibility(View.VISIBLE);
        }
    }

    private void handleVisibilityOnEditClick() {
        textViewFilter.setBackground(null);
        textViewStyle.setBackground(null);
        stickerView.setClickable(false);
        stickerView.hideAllItemsHelpTool();
        // MULTI_PRINT hides the print bar with INVISIBLE rather than GONE, so it still takes up
        // its space in the layout. A null key shows the bar.
        if (keyPrint != null) {
            if (keyPrint.equals("MULTI_PRINT")) {
                relativeLayoutPrintMain.setVisibility(View.INVISIBLE);
            } else {
                relativeLayoutPrintMain.setVisibility(View.VISIBLE);
            }
        } else {
            relativeLayoutPrintMain.setVisibility(View.VISIBLE);
        }
        llArModelLayout.setVisibility(View.GONE);
        recyclerViewEdit.setVisibility(View.VISIBLE);
        linearLayoutToolbar.setVisibility(View.VISIBLE);
        doodleLinearLayout.setVisibility(View.GONE);
        textViewFilter.setTypeface(typefaceRoboRegular);
        textViewEdit.setTypeface(typefaceRoboRegular);
        textViewStyle.setTypeface(typefaceRoboRegular);
    }

    /**
     * Pre-cut images get the already-designed dialog. Other images open the sticker cutter with
     * the current selection.
     */
    private void handlePreCut() {
        if (isPrecut.equalsIgnoreCase("true")) {
            textViewStyle.setTextColor(getResources().getColor(R.color.grey));
            textViewStyle.setAlpha(0.5f);
            tvAr.setTextColor(getResources().getColor(R.color.grey));
            tvAr.setAlpha(0.5f);
        }
        if (isPrecut.equalsIgnoreCase("true")) {
            showDialog_AlreadyDesigned();
        } else {

            Intent intent = new Intent(getApplicationContext(),
                    CreatePreCutStickerActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtra("SELECTED_GALLERY_POSITIONN", selectedPos);
            // No gallery selection: build the lists from the single current image
            if (selectedGalleryImagesArrayList == null && selectedGalleryImagesArrayList1 == null) {
                imagePath1 = imagePath;
                String imagePathLocal = imagePath1.replace("file://", "");
                Photo object = new Photo();
                object.setFullURL(imagePathLocal);
                object.setFileName(imagePathLocal);
                selectedGalleryImagesArrayList = new ArrayList<>();
                selectedGalleryImagesArrayList1 = new ArrayList<>();
                selectedGalleryImagesArrayList.add(imagePath1.replace("file://", ""));
                selectedGalleryImagesArrayList1.add(object);
            }
            intent.putExtra("SELECT_IMAGE_FILE_PATH_LIST", selectedGalleryImagesArrayList);
            intent.putExtra("SELECT_IMAGE_FILE_PATH_LIST1", selectedGalleryImagesArrayList1);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void handleEditClick() {
        // Zoom and pan are allowed only for images that are not pre-cut.
        if (!isPrecut.equalsIgnoreCase("true")) {
            zoomLayout.setZoomEnabled(true);
            zoomLayout.setHorizontalPanEnabled(true);
            zoomLayout.setVerticalPanEnabled(true);
        }
        // Any pending scale is settled before the tab changes.
        scaleDoneState();
        if (isPrecut.equalsIgnoreCase("true")) {
            textViewStyle.setTextColor(getResources().getColor(R.color.grey));
            textViewStyle.setAlpha(0.5f);
            tvAr.setTextColor(getResources().getColor(R.color.grey));
            tvAr.setAlpha(0.5f);
        } else {
            textViewStyle.setTextColor(getResources().getColor(R.color.color_yellow));
            tvAr.setTextColor(getResources().getColor(R.color.color_yellow));
        }
        textViewEdit.setTextColor(getResources().getColor(R.color.color_black));
        textViewFilter.setTextColor(getResources().getColor(R.color.color_yellow));
        isFilterClicked = true;
        isStyleClick = true;
        if (isEditClicked) {
            setEditAdapter();
            // After a filter was picked, the image on screen becomes the base for edits. All three
            // bitmaps then point at that one instance. This assumes the view's drawable is a
            // BitmapDrawable; any other type makes the cast throw.
            if (isFilterItemClick) {
                filteredBitmap = ((BitmapDrawable) gestureImageView.getDrawable()).getBitmap();
                changedBitmap = filteredBitmap;
                cameraRollBitmap = filteredBitmap;
            }
            // Runs only on entry into the tab, so edits made during this visit are not reset by
            // tapping Edit again.
            isBitmapEdited = false;
            isEditClicked = false;
        }
    }

    private void handleVisibilityOnStyleClick() {
        gestureImageView.setVisibility(View.VISIBLE);
        gridOverlay.setVisibility(View.GONE);
        textViewFilter.setBackground(null);
        textViewEdit.setBackground(null);
        llArModelLayout.setVisibility(View.GONE);
        if (keyPrint.equals("MULTI_PRINT")) {
            relativeLayoutPrintMain.setVisibility(View.INVISIBLE);
        } else {
            relativeLayoutPrintMain.setVisibility(View.VISIBLE);
        }
        linearLayoutToolbar.setVisibility(View.VISIBLE);
        // Zero margins so the style list fills its container.
        setMargins(recyclerViewRelativelayout, 0, 0, 0, 0);
        recyclerViewEdit.setVisibility(View.VISIBLE);
        doodleLinearLayout.setVisibility(View.GONE);
        textViewFilter.setTypeface(typefaceRoboRegular);
        textViewEdit.setTypeface(typefaceRoboRegular);
        textViewStyle.setTypeface(typefaceRoboRegular);
    }

    /**
     * Zoom is locked while styling, as it is in the filter tab. The AR label is set to yellow here
     * whatever the pre-cut state.
     */
    private void handleStyleClick() {
        zoomLayout.setZoomEnabled(false);
        zoomLayout.setHorizontalPanEnabled(false);
        zoomLayout.setVerticalPanEnabled(false);
        scaleDoneState();
        textViewStyle.setTextColor(getResources().getColor(R.color.color_black));
        textViewFilter.setTextColor(getResources().getColor(R.color.color_yellow));
        textViewEdit.setTextColor(getResources().getColor(R.color.color_yellow));
        tvAr.setTextColor(getResources().getColor(R.color.color_yellow));
        isFilterClicked = true;
        isEditClicked = true;
        if (isStyleClick) {
            setStyleAdapter();
            isStyleClick = false;
        }
    }

}
