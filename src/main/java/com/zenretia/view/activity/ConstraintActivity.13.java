package com.zenretia.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.zenretia.R;
import com.zenretia.controller.adapter.DoodleColorAdapter;
import com.zenretia.controller.adapter.EditAdapter;
import com.zenretia.controller.adapter.FrameCategoryAdapter;
import com.zenretia.controller.adapter.StickerCategoryAdapter;
import com.zenretia.controller.adapter.StyleAdapter;
import com.zenretia.controller.adapter.StyleBorderAdapter;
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
import com.zenretia.controller.manager.Assetmanager;
import com.zenretia.controller.model.Borders;
import com.zenretia.controller.model.ColorsModel;
import com.zenretia.controller.model.EditModel;
import com.zenretia.controller.model.StyleModel;
import com.zenretia.controller.services.DownloadStickerService;
import com.zenretia.controller.util.AppConstant;
import com.zenretia.controller.util.AppUtil;
import com.stepstone.apprating.listener.RatingDialogListener;
import java.util.ArrayList;

public class ConstraintActivity extends BaseActivity
        implements
        RatingDialogListener,
        BrushDrawingView.BrushViewChangeListener,
        CameraStorageDialogFragment.CameraStorageClickListener,
        StickerView.IStickerClick,
        View.OnClickListener,
        NegativeSeekBar.OnSeekBarChangeListener,
        SeekBar.OnSeekBarChangeListener, TextStickerView.OnTextStickerClick,
        StyleTextDialogFragment.StyleTextDialogListener, BaseActivity.Messanger,
        InternetConnectionDialogFragment.ClickListener, NetworkSpeed.NetworkSpeedListener, VideoOverrideDialog.VideoOverrideListner,
        NotificationDialog.NotificationListner, UploadTargetImage.uploadTargetInterface,
        CheckSimilarTargetImage.checkSimilarTargetInterface, TargetImageAlreadyAvailableDialogFragment.TargetImageAlreadyAvailableClickListener,
        ArInternetConnectionDialogFragment.ClickListener,
        ApplicationAlertDialog.AlertDialogActionListener,
        ApplicationInternetConnectionDialog.AlertDialogActionListener,
        ApplicationErrorDialog.AlertDialogActionListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, StickerStyle.StickerStyleListener,
        FrameStyle.StickerStyleListener,
        StickerCategoryAdapter.OnStickerCategoryClickListener, FrameCategoryAdapter.OnFrameCategoryClickListener {
    /**
     * Only index 0 is read: every colour entry gets this same selection image.
     */
    private int[] colorsOptionsImageArray = {
            R.drawable.color_style_image_background
    };
    /**
     * Static, so these values are shared by every instance of this activity and outlive any single
     * one.
     */
    public static String selectedFrame, selectedFrameCopilot;
    public static boolean isDoneButtonClicked;
    private RecyclerView recyclerViewEdit;
    private GestureImageView gestureImageView;
    private StyleAdapter styleAdapter;
    private EditAdapter editAdapter;
    private ImageView imageViewBorder, doodleImageView, eraserImageView;
    private Bitmap drawableBitmap = null;
    private RelativeLayout relativeLayoutPrintMain;
    private LinearLayout editBottomLayout, gridOverlay, cancelDoneLinearLayout, doodleLinearLayout;
    private FrameStyle style;
    private int selectedBorderPosition = 0, tempBorderPosition = 0;
    private boolean isBorderNone = false;
    private int editSelectPosition = 0;
    private BrushDrawingView brushDrawingView;
    private RecyclerView doodleColorRecyclerView;
    private TextView buttonDone;
    private DoodleColorAdapter doodleColorAdapter;
    private ArrayList<ColorsModel> colorsModelArrayList;
    /**
     * Stays transparent until setDoodleAdapter or a colour tap sets it.
     */
    private int paintColorCode = Color.TRANSPARENT;
    /**
     * Default brush size, sent to setBrushSize on every paint update.
     */
    private int paintStrokePencil = 12;

    /**
     * Order matters: the highlight is updated first, then the colour and position are stored, and
     * the brush is updated with the new colour and the current stroke size.
     */
    private class StyleDoodleColorListener implements DoodleColorAdapter.DoodleColorListener {
        @Override
        public void onDoodleColorItemClick(int position, ColorsModel colorsModel) {
            doodleColorAdapter.updateDoodleColorStyleView(position);
            doodleColorAdapter.notifyDataSetChanged();
            paintColorCode = colorsModel.getColorCode();
            doodleSelectedPosition = position;
            updatePaintView(paintColorCode, paintStrokePencil);
        }
    }

    /**
     * Passed to EditAdapter as a string, not a boolean.
     */
    private String isPrecut = "false";

    /**
     * Builds the twelve tools in display order. editSelectPosition is an index into this list, so
     * inserting or reordering entries shifts which tool it points at.
     */
    private ArrayList<EditModel> createEditList() {
        ArrayList<EditModel> editArrayList = new ArrayList<>();
        //scale
        EditModel model1 = new EditModel();
        model1.setEditName(getString(R.string.str_scale));
        model1.setEditImage(R.drawable.scale_click_drawable);
        editArrayList.add(model1);

        //rotate
        EditModel model2 = new EditModel();
        model2.setEditName(getString(R.string.str_rotate1));
        model2.setEditImage(R.drawable.rotate_click_drawable);
        editArrayList.add(model2);

        //brightness
        EditModel model3 = new EditModel();
        model3.setEditName(getString(R.string.str_brightness));
        model3.setEditImage(R.drawable.brightness_click_drawable);
        editArrayList.add(model3);

        //contrast
        EditModel model4 = new EditModel();
        model4.setEditName(getString(R.string.str_contrast));
        model4.setEditImage(R.drawable.contrast_click_drawable);
        editArrayList.add(model4);

        //warm
        EditModel model5 = new EditModel();
        model5.setEditName(getString(R.string.str_warm));
        model5.setEditImage(R.drawable.warm_click_drawable);
        editArrayList.add(model5);

        //saturation
        EditModel model6 = new EditModel();
        model6.setEditName(getString(R.string.str_saturation));
        model6.setEditImage(R.drawable.saturation_click_drawable);
        editArrayList.add(model6);

        //heighlight
        EditModel model7 = new EditModel();
        model7.setEditName(getString(R.string.str_heighlights));
        model7.setEditImage(R.drawable.highlights_click_drawable);
        editArrayList.add(model7);

        //shadow
        EditModel model8 = new EditModel();
        model8.setEditName(getString(R.string.str_shadow));
        model8.setEditImage(R.drawable.shadows_click_drawable);
        editArrayList.add(model8);

        //stickers
        EditModel model9 = new EditModel();
        model9.setEditName(getString(R.string.str_stickers));
        model9.setEditImage(R.drawable.sticker_click_drawable);
        editArrayList.add(model9);

        //text
        EditModel model10 = new EditModel();
        model10.setEditName(getString(R.string.str_text));
        model10.setEditImage(R.drawable.text_click_drawable);
        editArrayList.add(model10);

        //doodle
        EditModel model11 = new EditModel();
        model11.setEditName(getString(R.string.str_doodle));
        model11.setEditImage(R.drawable.doodle_click_drawable);
        editArrayList.add(model11);

        //borders
        EditModel model12 = new EditModel();
        model12.setEditName(getString(R.string.str_borders));
        model12.setEditImage(R.drawable.borders_click_drawable);
        editArrayList.add(model12);

        return editArrayList;
    }

    private void setEditAdapter() {
        // The list is rebuilt on each call, and the bar is scrolled back to the last selected
        // tool.
        editAdapter = new EditAdapter(ConstraintActivity.this, createEditList(), new EditListener(), isPrecut);
        recyclerViewEdit.setLayoutManager(new LinearLayoutManager(ConstraintActivity.this, RecyclerView.HORIZONTAL, false));
        recyclerViewEdit.setItemAnimator(new DefaultItemAnimator());
        recyclerViewEdit.setAdapter(editAdapter);
        recyclerViewEdit.scrollToPosition(editSelectPosition);
    }

    private void handleScaleClick() {
        gridOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * Switches to a single-tool editing state: the tool bar, print preview and doodle controls are
     * hidden and only cancel and done are shown.
     */
    private void handleEditLayouVisibility() {
        editBottomLayout.setVisibility(View.GONE);
        recyclerViewEdit.setVisibility(View.INVISIBLE);
        cancelDoneLinearLayout.setVisibility(View.VISIBLE);
        relativeLayoutPrintMain.setVisibility(View.INVISIBLE);
        doodleLinearLayout.setVisibility(View.GONE);
    }

    private void handleRotateClickOnSeekBar() {
        gridOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * Four style entries in a four-column grid fit in one row.
     */
    private void setStyleAdapter() {
        styleAdapter = new StyleAdapter(ConstraintActivity.this, createStyleList(), new StyleListListener());
        recyclerViewEdit.setLayoutManager(new GridLayoutManager(ConstraintActivity.this, 4));
        recyclerViewEdit.setItemAnimator(new DefaultItemAnimator());
        recyclerViewEdit.setAdapter(styleAdapter);
    }

    /**
     * Holds the same four entries as the end of createEditList, in the same order.
     */
    private ArrayList<StyleModel> createStyleList() {
        ArrayList<StyleModel> styleArrayList = new ArrayList<>();

        //stickers
        StyleModel styleModel1 = new StyleModel();
        styleModel1.setStyleName(getString(R.string.str_stickers));
        styleModel1.setStyleImage(R.drawable.sticker_click_drawable);
        styleArrayList.add(styleModel1);

        //text
        StyleModel styleModel2 = new StyleModel();
        styleModel2.setStyleName(getString(R.string.str_text));
        styleModel2.setStyleImage(R.drawable.text_click_drawable);
        styleArrayList.add(styleModel2);

        //doodle
        StyleModel styleModel3 = new StyleModel();
        styleModel3.setStyleName(getString(R.string.str_doodle));
        styleModel3.setStyleImage(R.drawable.doodle_click_drawable);
        styleArrayList.add(styleModel3);

        //borders
        StyleModel styleModel4 = new StyleModel();
        styleModel4.setStyleName(getString(R.string.str_borders));
        styleModel4.setStyleImage(R.drawable.borders_click_drawable);
        styleArrayList.add(styleModel4);

        return styleArrayList;
    }

    /**
     * Makes one entry per colour returned by Assetmanager, in that order. An empty colour array
     * gives an empty list.
     */
    private ArrayList<ColorsModel> createStyleColorList() {
        ArrayList<ColorsModel> colorsModelArrayList = new ArrayList<>();

        int[] colorsArray = Assetmanager.getColors(ConstraintActivity.this);
        for (int i = 0; i < colorsArray.length; i++) {
            ColorsModel colorModel = new ColorsModel();
            colorModel.setColorCode(colorsArray[i]);
            colorModel.setColorselectedImageId(colorsOptionsImageArray[0]);
            colorsModelArrayList.add(colorModel);
        }
        return colorsModelArrayList;
    }

    /**
     * A running DownloadStickerService is stopped first. Each call replaces the previous
     * FrameStyle, and the new one reports back through frameAdapterCreated.
     */
    private void setFrameAdapter(String items, boolean isClicked) {
        if (AppUtil.isMyServiceRunning(DownloadStickerService.class)) {
            stopService(new Intent(getApplicationContext(), DownloadStickerService.class));
        }
        style = new FrameStyle(ConstraintActivity.this, ConstraintActivity.this);
        style.setAdapter(items, isClicked, isDoneButtonClicked);
    }

    /**
     * Shows the border list horizontally and highlights selectedBorderPosition before the Done
     * state is set.
     */
    @Override
    public void frameAdapterCreated(StyleBorderAdapter stickersAdapter, Boolean isEnableDoneButton, int size, boolean isDoneButtonClicked) {
        Log.d("hhh", "you partiular click frame item");

        recyclerViewEdit.setVisibility(View.VISIBLE);
        recyclerViewEdit.setLayoutManager(new LinearLayoutManager(ConstraintActivity.this, RecyclerView.HORIZONTAL, false));
        recyclerViewEdit.setItemAnimator(new DefaultItemAnimator());
        recyclerViewEdit.setDrawingCacheEnabled(true);
        recyclerViewEdit.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerViewEdit.setAdapter(stickersAdapter);
        stickersAdapter.updateBordersImageFooterView(selectedBorderPosition);
        // The isDoneButtonClicked parameter shadows the static field of the same name, so this
        // method uses the value FrameStyle passes in. Done stays disabled whenever it is true; the
        // scroll below also needs isEnableDoneButton.
        if (isEnableDoneButton && isDoneButtonClicked) {
            buttonDone.setClickable(false);
            buttonDone.setTextColor(getResources().getColor(R.color.color_text_gray));
            // Scrolls to two past the saved border so the selected item comes into view. For
            // example, selectedBorderPosition 3 scrolls to position 5.
            if (size > selectedBorderPosition + 2) {
                recyclerViewEdit.smoothScrollToPosition(selectedBorderPosition + 2);
            } else {
                recyclerViewEdit.smoothScrollToPosition(selectedBorderPosition + 2);
            }

        } else {
            if (isDoneButtonClicked) {
                buttonDone.setClickable(false);
                buttonDone.setTextColor(getResources().getColor(R.color.color_text_gray));
            } else {
                buttonDone.setClickable(true);
                buttonDone.setTextColor(getResources().getColor(R.color.color_black));
                // When Done is enabled, the list only scrolls if the category chosen last matches
                // selectedFrame, ignoring case; otherwise it keeps its current scroll.
                if (AppConstant.SELECTED_CATEGORY.equalsIgnoreCase(selectedFrame)) {

                    if (size > selectedBorderPosition + 2) {
                        recyclerViewEdit.smoothScrollToPosition(selectedBorderPosition + 2);
                    } else {
                        recyclerViewEdit.smoothScrollToPosition(selectedBorderPosition + 2);
                    }
                }
            }
        }
    }

    /**
     * Runs on a border tap. It only records the choice in tempBorderPosition;
     * selectedBorderPosition, which frameAdapterCreated highlights, is not changed here.
     */
    @Override
    public void onFrameClick(int position, Borders borders, StyleBorderAdapter stickersAdapter) {
        Log.d("hhh", "you click frame item");

        buttonDone.setClickable(true);
        buttonDone.setTextColor(getResources().getColor(R.color.color_black));
        stickersAdapter.updateBordersImageFooterView(position);
        tempBorderPosition = position;
        // Saved here so a later frameAdapterCreated call can compare it with selectedFrame.
        AppConstant.SELECTED_CATEGORY = borders.getFrameEventName();
        // Position 0 is the "none" entry: the overlay is hidden, isBorderNone is set and
        // selectedFrameCopilot is cleared to an empty string.
        if (position == 0) {
            cancelBorderEffect(false);
            isBorderNone = true;
            selectedFrameCopilot = "";
        } else {
            isBorderNone = false;
            imageViewBorder.setVisibility(View.VISIBLE);
            setBorderBitmap1(borders);
            selectedFrameCopilot = borders.getBorderName();
        }
    }

    /**
     * With false this only hides the border overlay. With true it also turns off zoom on the photo
     * and calls scaleCancelState.
     */
    private void cancelBorderEffect(boolean isZoomEnable) {
        imageViewBorder.setVisibility(View.GONE);
        if (isZoomEnable) {
            gestureImageView.getController().setZoomEnable(false);
            scaleCancelState();
        }
    }

    /**
     * drawableBitmap keeps a reference to the same bitmap shown in imageViewBorder.
     */
    private void setBorderBitmap1(Borders borders) {
        drawableBitmap = borders.getFrameBitmapImage();
        imageViewBorder.setImageBitmap(borders.getFrameBitmapImage());
    }

    private void setDoodleAdapter(int selectedPosition) {
        doodleColorAdapter = new DoodleColorAdapter(colorsModelArrayList, getBaseContext(), new StyleDoodleColorListener());
        doodleColorRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext(), RecyclerView.HORIZONTAL, false));
        doodleColorRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // LinearLayout params only take effect if the RecyclerView's parent is a LinearLayout.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        doodleColorRecyclerView.setLayoutParams(param);
        doodleColorRecyclerView.setAdapter(doodleColorAdapter);

        if (selectedPosition != 0) {
            doodleColorAdapter.updateDoodleColorStyleView(selectedPosition);
        } else {
            doodleColorAdapter.updateDoodleColorStyleView(0);
        }

        doodleColorAdapter.notifyDataSetChanged();
        doodleColorRecyclerView.setVisibility(View.VISIBLE);
        eraserImageView.setImageResource(R.drawable.ic_eraser);
        doodleImageView.setImageResource(R.drawable.ic_doodle_selected);
        // Position 0 resets the brush to white. Any other position keeps the current
        // paintColorCode, so a colour picked earlier survives reopening the doodle tools.
        if (selectedPosition == 0) {
            paintColorCode = Color.WHITE;
        }
        setInitialColorPaint(paintColorCode, paintStrokePencil);
    }

    /**
     * Makes the brush layer visible before applying the colour and size.
     */
    private void setInitialColorPaint(int paintColorCode, int paintStrokePencil) {
        brushDrawingView.setVisibility(View.VISIBLE);
        brushDrawingView.setBrushDrawingMode(true);
        updatePaintView(paintColorCode, paintStrokePencil);
    }

    /**
     * Drawing mode is switched on again on every call, so picking a colour always puts the brush
     * back into drawing. The stroke size is passed through unchanged.
     */
    private void updatePaintView(int paintColorCode, int paintStrokePencil) {

        brushDrawingView.setBrushDrawingMode(true);
        brushDrawingView.setBrushColor(paintColorCode);
        brushDrawingView.setBrushSize(paintStrokePencil);

    }
}
