package com.zenretia.view.activity;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.zenretia.Model.TextStickerItem;
import com.zenretia.R;
import com.zenretia.controller.adapter.DoodleColorAdapter;
import com.zenretia.controller.adapter.FrameCategoryAdapter;
import com.zenretia.controller.adapter.StickerCategoryAdapter;
import com.zenretia.controller.adapter.StyleAdapter;
import com.zenretia.controller.asynctask.StickerTask;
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
import com.zenretia.controller.helper.paint.DrawingView;
import com.zenretia.controller.helper.sticker.StickerItem;
import com.zenretia.controller.helper.sticker.StickerView;
import com.zenretia.controller.helper.textsticker.TextStickerView;
import com.zenretia.controller.model.ColorsModel;
import com.zenretia.controller.model.StyleModel;
import com.otaliastudios.zoom.ZoomLayout;
import com.stepstone.apprating.listener.RatingDialogListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ConstraintActivity extends BaseActivity implements
        RatingDialogListener, BrushDrawingView.BrushViewChangeListener,
        CameraStorageDialogFragment.CameraStorageClickListener,
        StickerView.IStickerClick, View.OnClickListener,
        NegativeSeekBar.OnSeekBarChangeListener,SeekBar.OnSeekBarChangeListener,
        TextStickerView.OnTextStickerClick, StyleTextDialogFragment.StyleTextDialogListener,
        BaseActivity.Messanger, InternetConnectionDialogFragment.ClickListener,
        NetworkSpeed.NetworkSpeedListener,
        VideoOverrideDialog.VideoOverrideListner,
        NotificationDialog.NotificationListner,
        UploadTargetImage.uploadTargetInterface,
        CheckSimilarTargetImage.checkSimilarTargetInterface,
        TargetImageAlreadyAvailableDialogFragment.TargetImageAlreadyAvailableClickListener,
        ArInternetConnectionDialogFragment.ClickListener,
        ApplicationAlertDialog.AlertDialogActionListener,
        ApplicationInternetConnectionDialog.AlertDialogActionListener,
        ApplicationErrorDialog.AlertDialogActionListener,
        DialogInterface.OnClickListener,
        DialogInterface.OnDismissListener,
        StickerStyle.StickerStyleListener,
        FrameStyle.StickerStyleListener,
        StickerCategoryAdapter.OnStickerCategoryClickListener,
        FrameCategoryAdapter.OnFrameCategoryClickListener {
    private RelativeLayout recyclerViewRelativelayout;
    LinearLayout linearLayoutButtonDone1;
    private LinearLayout cancelDoneLinearLayout,
            linearLayoutStickers, linearLayoutMainToolBar, linearLayoutDelete;
    private TextView buttonDoneStickers, buttonDone;
    private ImageView imageViewUndo, eraserImageView;
    private GestureImageView gestureImageView;
    private RelativeLayout relativeLayoutPrintMain;
    private ZoomLayout zoomLayout;
    private DrawingView customPaintView;
    private LinearLayout editBottomLayout, doodleLinearLayout;
    private TextStickerView textStickerView;
    private StickerView stickerView;
    private RecyclerView recyclerViewEdit;
    private BrushDrawingView brushDrawingView;
    /**
     * These are static, so their values outlive this activity instance and are shared by every
     * instance in the process.
     */
    public static boolean isDoneButtonClicked;
    public static String selectedSticker;
    public static String selectedFrame;
    private boolean isDoodleClick;
    private ProgressBar printProgressBar;
    private int doodleSelectedPosition = 0;
    private boolean isBorderDoneClick = false;
    private boolean isEraseClickable = false;
    /**
     * paintStrokePencil is the stroke width used for doodles. paintColorCode starts at 0 until a
     * colour is picked.
     */
    private int paintColorCode = 0, paintStrokePencil = 12;
    public String text;
    private float styleScale, styletextClick;
    private Bitmap cameraRollBitmap;
    private styleOptions selectedStyle;
    private SaveTextStickerTask saveTextStickerTask;
    private SaveCustomPaintTask customPaintTask;
    private DoodleColorAdapter doodleColorAdapter;
    private ArrayList<ColorsModel> colorsModelArrayList;
    private AppCompatActivity activity = ConstraintActivity.this;
    /**
     * Kept as a string and compared without case against "true". It decides whether zoom and pan
     * are turned on in border mode.
     */
    private String isPrecut = "false";


    /**
     * Draws the text stickers onto the image. It uses only the translation and scale of the view
     * matrix, so any skew or rotation in it is ignored.
     */
    private final class SaveTextStickerTask extends StickerTask {

        public SaveTextStickerTask(ConstraintActivity activity, Matrix matix, Bitmap bitmap) {
            super(activity, matix, bitmap);
        }


        @Override
        public void handleImage(Canvas canvas, Matrix m) {

            try {
                float[] f = new float[9];
                m.getValues(f);
                // Translation is cut to whole pixels: an offset of 40.7 becomes 40.
                int dx = (int) f[Matrix.MTRANS_X];
                int dy = (int) f[Matrix.MTRANS_Y];
                float scaleX = f[Matrix.MSCALE_X];
                float scaleY = f[Matrix.MSCALE_Y];

                // Translate comes before scale, so a sticker point (x, y) ends up at (dx +
                // scaleX·x, dy + scaleY·y). With scale 0.5 and offset (40, 60), the point (100,
                // 20) lands at (90, 70).
                canvas.save();
                canvas.translate(dx, dy);
                canvas.scale(scaleX, scaleY);
                // The bank is a HashMap, so text items are drawn in hash order of their keys, not
                // in the order they were added.
                HashMap<Integer, TextStickerItem> bank = textStickerView.getBank();
                for (Integer index : bank.keySet()) {
                    TextStickerItem item = bank.get(index);
                    item.drawContent(canvas, item);
                }
                canvas.restore();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        /**
         * Text is the second step of the save chain. Its result replaces the main bitmap, and then
         * the paint step is built from cameraRollBitmap.
         */
        @Override
        public void onPostResult(Bitmap bitmap) {
            changeMainBitmap(bitmap);
            setSaveOrCancelEditingRelativeLayoutVisibility(false);
            // Clears the pending text once it has been drawn into the bitmap.
            text = null;
            try {
                customPaintTask = new SaveCustomPaintTask(ConstraintActivity.this, gestureImageView.getImageMatrix(), cameraRollBitmap);
            } catch (Exception e) {
                printProgressBar.setVisibility(View.GONE);
                showAlertDialog("Alert !", getString(R.string.new_something_went_wrong), "ok", 8);
            }
        }
    }

    /**
     * First step of the save chain: draws the image stickers.
     */
    private final class SaveStickersTask extends StickerTask {
        @Override
        public void handleImage(Canvas canvas, Matrix m) {
            try {
                // LinkedHashMap keeps the order in which stickers were added, so later stickers
                // are drawn over earlier ones.
                LinkedHashMap<Integer, StickerItem> bank = stickerView.getBank();
                for (Integer index : bank.keySet()) {
                    StickerItem item = bank.get(index);
                    // Each sticker uses its own matrix. The matrix passed in as m is not used
                    // here.
                    canvas.drawBitmap(item.getBitmap(), item.getMatrix(), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        SaveStickersTask(ConstraintActivity activity, Matrix matix, Bitmap bitmap) {
            super(activity, matix, bitmap);
        }

        @Override
        public void onPostResult(Bitmap bitmap) {
            // The result becomes the main bitmap, and the text step is then built on that same
            // bitmap so text is drawn over the stickers.
            changeMainBitmap(bitmap);
            // Any earlier text task is cancelled first, so two text passes cannot both write to
            // the main bitmap.
            if (saveTextStickerTask != null) {
                saveTextStickerTask.cancelExecutors();
            }
            try {
                saveTextStickerTask = new SaveTextStickerTask(ConstraintActivity.this, gestureImageView.getImageMatrix(),
                        bitmap);
            } catch (Exception e) {
                printProgressBar.setVisibility(View.GONE);
                showAlertDialog("Alert !", getString(R.string.new_something_went_wrong)," b", 8);
            }
        }
    }

    private class StyleListListener implements StyleAdapter.StyleListener, StyleTextDialogFragment.StyleTextDialogListener {

        /**
         * Positions map to tools as follows: 0 sticker, 1 text, 2 doodle, 3 border. For any other
         * position only the text help tool is hidden.
         */
        @Override
        public void onItemClick(StyleModel linearLayoutFilterItem, int position) {
            if (position == 3) {
                isDoneButtonClicked = false;
                isBorderDoneClick = true;
                isDoodleClick = false;
                stickerView.hideAllItemsHelpTool();
                // isPrecut is a string flag. Zoom and pan are turned on for borders only when it
                // is not "true" (case ignored).
                if (!isPrecut.equalsIgnoreCase("true")) {
                    zoomLayout.setZoomEnabled(true);
                    zoomLayout.setHorizontalPanEnabled(true);
                    zoomLayout.setVerticalPanEnabled(true);
                }
                customPaintView.setDoodleDone(false);
                selectedStyle = styleOptions.BORDER;
                relativeLayoutPrintMain.setVisibility(View.INVISIBLE);
                linearLayoutMainToolBar.setVisibility(View.GONE);
                doodleLinearLayout.setVisibility(View.GONE);
                cancelDoneLinearLayout.setVisibility(View.VISIBLE);
                editBottomLayout.setVisibility(View.GONE);
                setMargins(recyclerViewRelativelayout, 0, 0, 0, 0);
                setFrameAdapter(selectedFrame, true);
                linearLayoutStickers.setVisibility(View.GONE);
                // Done stays grey and cannot be clicked until the user changes something in this
                // tool.
                buttonDone.setClickable(false);
                buttonDone.setTextColor(getResources().getColor(R.color.color_text_gray));
                stickerView.setStickerClick(false);
                // Sticker and text taps are turned off so that touches on the image go to zoom and
                // pan.
                textStickerView.setTextStickerClick(false);
            } else if (position == 0) {
                isBorderDoneClick = false;
                isDoodleClick = false;
                zoomLayout.setZoomEnabled(false);
                zoomLayout.setHorizontalPanEnabled(false);
                zoomLayout.setVerticalPanEnabled(false);
                textStickerView.setTextStickerClick(false);
                customPaintView.setDoodleDone(false);
                selectedStyle = styleOptions.STICKER;
                relativeLayoutPrintMain.setVisibility(View.GONE);
                doodleLinearLayout.setVisibility(View.GONE);
                stickerView.setVisibility(View.VISIBLE);
                cancelDoneLinearLayout.setVisibility(View.VISIBLE);
                editBottomLayout.setVisibility(View.GONE);
                linearLayoutMainToolBar.setVisibility(View.GONE);
                linearLayoutDelete.setVisibility(View.INVISIBLE);
                imageViewUndo.setVisibility(View.GONE);
                setMargins(recyclerViewRelativelayout, 0, 0, 0, 0);
                setStickersAdapter1(selectedSticker);
                // The sticker tool uses its own done button (linearLayoutButtonDone1), not
                // buttonDone.
                linearLayoutButtonDone1.setClickable(false);
                buttonDoneStickers.setTextColor(getResources().getColor(R.color.color_text_gray));
                linearLayoutStickers.setVisibility(View.VISIBLE);
            } else if (position == 2) {
                isBorderDoneClick = false;
                stickerView.hideAllItemsHelpTool();
                zoomLayout.setZoomEnabled(false);
                zoomLayout.setHorizontalPanEnabled(false);
                zoomLayout.setVerticalPanEnabled(false);
                selectedStyle = styleOptions.DOODLE;
                recyclerViewEdit.setVisibility(View.GONE);
                relativeLayoutPrintMain.setVisibility(View.GONE);
                doodleLinearLayout.setVisibility(View.VISIBLE);
                // The colour list is rebuilt every time doodle mode is entered.
                colorsModelArrayList = createStyleColorList();
                cancelDoneLinearLayout.setVisibility(View.VISIBLE);
                editBottomLayout.setVisibility(View.GONE);
                imageViewUndo.setVisibility(View.VISIBLE);
                linearLayoutMainToolBar.setVisibility(View.GONE);
                linearLayoutDelete.setVisibility(View.GONE);
                isDoodleClick = true;
                // The eraser is only enabled when there is something to erase.
                if (!isEraseClickable) {
                    eraserImageView.setClickable(false);
                }
                setMargins(recyclerViewRelativelayout, 0, 0, 0, 0);
                buttonDone.setClickable(false);
                buttonDone.setTextColor(getResources().getColor(R.color.color_text_gray));
                // Reopens the palette at the colour picked last time, so the selection survives
                // leaving and re-entering doodle mode.
                setDoodleAdapter(doodleSelectedPosition);
                // Puts the brush layer above the other layers so that strokes are drawn on top.
                brushDrawingView.bringToFront();
                brushDrawingView.setUndoVisibility();
                linearLayoutStickers.setVisibility(View.GONE);
            } else if (position == 1) {
                isBorderDoneClick = false;
                isDoodleClick = false;
                stickerView.hideAllItemsHelpTool();
                zoomLayout.setZoomEnabled(false);
                zoomLayout.setHorizontalPanEnabled(false);
                zoomLayout.setVerticalPanEnabled(false);
                customPaintView.setDoodleDone(false);
                selectedStyle = styleOptions.TEXT;
                // Starts from empty text, and the dialog is opened with empty text as well.
                textStickerView.setText("", 1);
                cancelDoneLinearLayout.setVisibility(View.VISIBLE);
                FragmentManager fragmentManager = getFragmentManager();
                StyleTextDialogFragment styleTextDialogFragment =
                        StyleTextDialogFragment.getInstance(this,
                                "", 0, 0);
                styleTextDialogFragment.show(fragmentManager, StyleTextDialogFragment.class.getName());
                textStickerView.setVisibility(View.VISIBLE);
                doodleLinearLayout.setVisibility(View.GONE);
                editBottomLayout.setVisibility(View.GONE);
                linearLayoutMainToolBar.setVisibility(View.GONE);
                linearLayoutDelete.setVisibility(View.INVISIBLE);
                imageViewUndo.setVisibility(View.GONE);
                relativeLayoutPrintMain.setVisibility(View.INVISIBLE);
                linearLayoutStickers.setVisibility(View.GONE);
                buttonDone.setClickable(false);
                buttonDone.setTextColor(getResources().getColor(R.color.color_text_gray));
                // Resets the text style state so that values from an earlier text do not carry
                // over.
                styletextClick = 0.0f;
                styleScale = 0.0f;
            }
            hideTextStickerHelpTool();
        }

        /**
         * A saved text turns done back on before the text step finishes.
         */
        @Override
        public void saveClick(TextStickerItem textStickerItem, int position, TextStickerItem previousItem) {
            textStickerView.setTextMapList(textStickerItem, position, previousItem,
                    ConstraintActivity.this);
            buttonDone.setClickable(true);
            buttonDone.setTextColor(getResources().getColor(R.color.color_black));
            handleTextDoneClick();
        }

        @Override
        public void cancelClick() {
            linearLayoutDelete.setVisibility(View.INVISIBLE);
            textStickerView.hideDrawHelpTool();
            textStickerView.hideAllItemsHelpTool();
            handleTextDoneClick();
        }
    }

    /**
     * Keeps the chosen colour and its position so the paint view and the palette stay in sync.
     */
    private class StyleDoodleColorListener implements DoodleColorAdapter.DoodleColorListener {

        @Override
        public void onDoodleColorItemClick(int position, ColorsModel colorsModel) {
            doodleColorAdapter.updateDoodleColorStyleView(position);
            // Refreshes the whole list so that the old selection is cleared as well as the new one
            // marked.
            doodleColorAdapter.notifyDataSetChanged();
            paintColorCode = colorsModel.getColorCode();
            doodleSelectedPosition = position;
            // Only the colour changes. The stroke width stays at paintStrokePencil, which is 12
            // unless it has been changed.
            updatePaintView(paintColorCode, paintStrokePencil);
        }
    }

    /**
     * selectedStyle holds the edit tool that is active at the moment.
     */
    private enum styleOptions {
        STICKER, DOODLE, TEXT, BORDER
    }

}
