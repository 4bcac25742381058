package com.zenretia.view.activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.zenretia.R;
import com.zenretia.controller.adapter.EditAdapter;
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
import com.zenretia.controller.helper.paint.DrawingView;
import com.zenretia.controller.helper.sticker.StickerView;
import com.zenretia.controller.helper.textsticker.TextStickerView;
import com.zenretia.controller.model.ColorsModel;
import com.zenretia.controller.model.EditModel;
import com.otaliastudios.zoom.ZoomLayout;
import com.stepstone.apprating.listener.RatingDialogListener;
import java.util.ArrayList;

/**
 * Screen that hosts the photo edit tools and acts as listener for its own dialogs, adapters, seek
 * bars and upload helpers. Panels are switched by toggling view visibility, not by swapping
 * fragments, so each tool has to hide the panels of the others.
 */
public class ConstraintActivity extends BaseActivity implements RatingDialogListener, TextStickerView.OnTextStickerClick, BrushDrawingView.BrushViewChangeListener, CameraStorageDialogFragment.CameraStorageClickListener, VideoOverrideDialog.VideoOverrideListner, NotificationDialog.NotificationListner,
        InternetConnectionDialogFragment.ClickListener, ApplicationAlertDialog.AlertDialogActionListener,
        ApplicationInternetConnectionDialog.AlertDialogActionListener, ApplicationErrorDialog.AlertDialogActionListener, DialogInterface.OnClickListener,
        DialogInterface.OnDismissListener, BaseActivity.Messanger, NetworkSpeed.NetworkSpeedListener, TargetImageAlreadyAvailableDialogFragment.TargetImageAlreadyAvailableClickListener,
        ArInternetConnectionDialogFragment.ClickListener, UploadTargetImage.uploadTargetInterface, CheckSimilarTargetImage.checkSimilarTargetInterface,
        FrameStyle.StickerStyleListener, StickerStyle.StickerStyleListener, StickerCategoryAdapter.OnStickerCategoryClickListener,
        FrameCategoryAdapter.OnFrameCategoryClickListener, StyleTextDialogFragment.StyleTextDialogListener,
        StickerView.IStickerClick, View.OnClickListener, NegativeSeekBar.OnSeekBarChangeListener, SeekBar.OnSeekBarChangeListener {

    private LinearLayout linearLayoutMainToolBar;
    private ImageView eraserImageView;
    private TextView brightnessRangeTextView;
    private BrushDrawingView brushDrawingView;
    /**
     * Last value chosen on each adjustment slider. They start at 0.0 and outlive panel switches,
     * so reopening a panel shows the earlier value. The labels show them cast to int, which
     * truncates toward zero: 12.7 shows as 12 and -3.9 as -3.
     */
    private double brightnessPosition = 0.0,rotatePosition = 0.0,
            warmPosition = 0.0,contrastPosition=0.0,hilightPosition=0.0,
            saturationPosition=0.0,shadowPosition=0.0;
    private ImageView imageViewUndo;
    private DrawingView customPaintView;
    /**
     * Set only by the sticker, text, doodle and border tools (positions 8 to 11). The slider tools
     * leave it unchanged.
     */
    private ConstraintActivity.styleOptions selectedStyle;

    /**
     * Remembered across openings of the doodle tool and passed back to setDoodleAdapter, so the
     * earlier brush choice stays selected.
     */
    private int doodleSelectedPosition = 0;
    private LinearLayout doodleLinearLayout,editBottomLayout;
    private  ArrayList<ColorsModel> colorsModelArrayList;
    /**
     * isBorderDoneClick is set true only when the border tool opens. Most other tools reset it to
     * false.
     */
    private boolean isBorderDoneClick=false,isEraseClickable = false;
    private boolean isDoodleClick;
    private boolean isRotateClick;
    private boolean isScaleClick;
    private GestureImageView gestureImageView;
    private ZoomLayout zoomLayout;
    private TextView warmRangeTextView, tvFrameCategoryHeading;
    private LinearLayout brightnessLinearLayout,frameCategoryLinearLayout;
    private LinearLayout rotateLinearLayout;
    private NegativeSeekBar rotateSeekBar;
    private TextView rotateRangeTextView;
    private RecyclerView recyclerViewEdit;
    private int editSelectPosition=0;
    private TextView buttonDone;
    /**
     * Holds the activity itself, for code that needs an AppCompatActivity reference.
     */
    private AppCompatActivity activity = this;
    /**
     * Kept as a String and compared case-insensitively, so "true", "TRUE" and "True" all lock the
     * scale, rotate and border tools. Any other value, including an empty string, leaves them
     * unlocked.
     */
    private String isPrecut="false";
    private RelativeLayout relativeLayoutPrintMain;
    private LinearLayout warmLinearLayout;
    private LinearLayout saturationLinearLayout;
    private LinearLayout contrastLinearLayout;
    private LinearLayout shadowLinearLayout;
    private TextView saturationRangeTextView;
    private TextView highlightRangeTextView;
    private TextView contrastRangeTextView;
    private TextView shadowRangeTextView;
    /**
     * Both are reset to 0 each time the text tool opens, so a new text item does not inherit the
     * click or scale of the previous one.
     */
    private float styletextClick,
                    styleScale;
    private TextStickerView textStickerView;
    private StickerView stickerView;
    private LinearLayout linearLayoutStickers,linearLayoutDelete;
    private LinearLayout heightsLinearLayout;
    private LinearLayout scaleLinearLayout;
    LinearLayout  linearLayoutButtonDone1;
    private LinearLayout  stickerCategoryLinearLayout;
    private TextView buttonDoneStickers;
    private RelativeLayout recyclerViewRelativelayout;
    private LinearLayout cancelDoneLinearLayout;

    /**
     * Which overlay tool is active. Slider tools have no entry here.
     */
    private enum styleOptions {
        STICKER, DOODLE, TEXT,BORDER

    }
    /**
     * Handles taps in the edit tool list. Each list position maps to one tool: 0 scale, 1 rotate,
     * 2 brightness, 3 contrast, 4 warmth, 5 saturation, 6 highlights, 7 shadows, 8 stickers, 9
     * text, 10 doodle, 11 border. Reordering the adapter's items without changing these branches
     * opens the wrong tool. Positions outside 0 to 11 only hide the toolbar and record the
     * position.
     */
    private class EditListener implements EditAdapter.EditListener, StyleTextDialogFragment.StyleTextDialogListener {

        @Override
        public void onItemClick(EditModel beneficiaryList, int position) {
            // Runs before any branch, so the main toolbar is hidden and the position recorded even
            // when a precut photo blocks the tool.
            linearLayoutMainToolBar.setVisibility(View.GONE);
            editSelectPosition=position;

            if(position==0){

                // The scale tool is refused for precut photos. Only the dialog is shown, and no
                // panel opens.
                if (isPrecut.equalsIgnoreCase("true")) {
                    showDialog_Precut();
                }

                else {

                    buttonDone.setClickable(true);
                    buttonDone.setTextColor(getResources().getColor(R.color.black));
                    isBorderDoneClick=false;


                    if (!isPrecut.equalsIgnoreCase("true")) {
                        zoomLayout.setZoomEnabled(true);
                        zoomLayout.setHorizontalPanEnabled(true);
                        zoomLayout.setVerticalPanEnabled(true);
                    }

                    // The scale tool keeps zoom and pan enabled, because gestures on the image are
                    // how it is resized.
                    scaleDoneState();
                    scaleLinearLayout.setVisibility(View.VISIBLE);
                    rotateLinearLayout.setVisibility(View.GONE);
                    brightnessLinearLayout.setVisibility(View.GONE);
                    contrastLinearLayout.setVisibility(View.GONE);
                    warmLinearLayout.setVisibility(View.GONE);
                    saturationLinearLayout.setVisibility(View.GONE);
                    shadowLinearLayout.setVisibility(View.GONE);
                    isScaleClick=true;
                    handleScaleClick();
                    handleEditLayouVisibility();

                }
            }


            else if(position==1){
                if (isPrecut.equalsIgnoreCase("true")) {
                    showDialog_Precut();
                } else {
                    buttonDone.setClickable(true);
                    buttonDone.setTextColor(getResources().getColor(R.color.black));
                    isBorderDoneClick=false;
                    if (!isPrecut.equalsIgnoreCase("true")) {

                        zoomLayout.setZoomEnabled(true);
                        zoomLayout.setHorizontalPanEnabled(true);
                        zoomLayout.setVerticalPanEnabled(true);
                    }

                    scaleDoneState();
                    // Switched to MATRIX before the rotate panel shows, so the view draws through
                    // its matrix instead of refitting the image under a fit scale type.
                    gestureImageView.setScaleType(ImageView.ScaleType.MATRIX);
                    rotateLinearLayout.setVisibility(View.VISIBLE);
                    rotateRangeTextView.setVisibility(View.INVISIBLE);
                    scaleLinearLayout.setVisibility(View.GONE);
                    brightnessLinearLayout.setVisibility(View.GONE);
                    contrastLinearLayout.setVisibility(View.GONE);
                    warmLinearLayout.setVisibility(View.GONE);
                    saturationLinearLayout.setVisibility(View.GONE);
                    shadowLinearLayout.setVisibility(View.GONE);
                    // Restores the seek bar to the stored angle, truncated to int. A fractional
                    // angle such as 14.6 comes back as 14.
                    rotateSeekBar.setProgress((int) rotatePosition);
                    isRotateClick = true;
                    handleEditLayouVisibility();
                    handleRotateClickOnSeekBar();
                }
            }
            else if(position==2){

                buttonDone.setClickable(true);
                buttonDone.setTextColor(getResources().getColor(R.color.black));
                isBorderDoneClick=false;
                // Zoom and pan are off while a colour slider is open, so the image cannot be moved
                // during the adjustment.
                zoomLayout.setZoomEnabled(false);
                zoomLayout.setHorizontalPanEnabled(false);
                zoomLayout.setVerticalPanEnabled(false);
                brightnessLinearLayout.setVisibility(View.VISIBLE);
                // The value label starts invisible. It is filled with the stored value in advance
                // so it is already correct when shown.
                brightnessRangeTextView.setVisibility(View.INVISIBLE);
                rotateLinearLayout.setVisibility(View.GONE);
                scaleLinearLayout.setVisibility(View.GONE);
                contrastLinearLayout.setVisibility(View.GONE);
                warmLinearLayout.setVisibility(View.GONE);
                saturationLinearLayout.setVisibility(View.GONE);
                shadowLinearLayout.setVisibility(View.GONE);
                brightnessRangeTextView.setText(String.valueOf((int) brightnessPosition));
                gestureImageView.setVisibility(View.VISIBLE);
                handleEditLayouVisibility();
            }

            else if (position == 3) {

                buttonDone.setClickable(true);
                buttonDone.setTextColor(getResources().getColor(R.color.black));
                isBorderDoneClick=false;
                zoomLayout.setZoomEnabled(false);
                zoomLayout.setHorizontalPanEnabled(false);
                zoomLayout.setVerticalPanEnabled(false);
                contrastLinearLayout.setVisibility(View.VISIBLE);
                contrastRangeTextView.setVisibility(View.INVISIBLE);
                rotateLinearLayout.setVisibility(View.GONE);
                scaleLinearLayout.setVisibility(View.GONE);
                brightnessLinearLayout.setVisibility(View.GONE);
                warmLinearLayout.setVisibility(View.GONE);
                saturationLinearLayout.setVisibility(View.GONE);
                shadowLinearLayout.setVisibility(View.GONE);
                contrastRangeTextView.setText(String.valueOf((int) contrastPosition));
                gestureImageView.setVisibility(View.VISIBLE);

                handleEditLayouVisibility();
            }

            else if (position == 4) {

                buttonDone.setClickable(true);
                buttonDone.setTextColor(getResources().getColor(R.color.black));
                isBorderDoneClick=false;
                zoomLayout.setZoomEnabled(false);
                zoomLayout.setHorizontalPanEnabled(false);
                zoomLayout.setVerticalPanEnabled(false);
                warmLinearLayout.setVisibility(View.VISIBLE);
                warmRangeTextView.setVisibility(View.INVISIBLE);
                brightnessLinearLayout.setVisibility(View.GONE);
                rotateLinearLayout.setVisibility(View.GONE);
                scaleLinearLayout.setVisibility(View.GONE);
                saturationLinearLayout.setVisibility(View.GONE);
                shadowLinearLayout.setVisibility(View.GONE);
                warmRangeTextView.setText(String.valueOf((int) warmPosition));
                gestureImageView.setVisibility(View.VISIBLE);
                handleEditLayouVisibility();
            }

            else if (position == 5) {

                buttonDone.setClickable(true);
                buttonDone.setTextColor(getResources().getColor(R.color.black));
                isBorderDoneClick=false;
                zoomLayout.setZoomEnabled(false);
                zoomLayout.setHorizontalPanEnabled(false);
                zoomLayout.setVerticalPanEnabled(false);
                saturationLinearLayout.setVisibility(View.VISIBLE);
                saturationRangeTextView.setVisibility(View.INVISIBLE);
                warmLinearLayout.setVisibility(View.GONE);
                brightnessLinearLayout.setVisibility(View.GONE);
                rotateLinearLayout.setVisibility(View.GONE);
                heightsLinearLayout.setVisibility(View.GONE);
                scaleLinearLayout.setVisibility(View.GONE);
                shadowLinearLayout.setVisibility(View.GONE);
                saturationRangeTextView.setText(String.valueOf((int) saturationPosition));
                gestureImageView.setVisibility(View.VISIBLE);
                handleEditLayouVisibility();
            }

            else if (position == 6) {

                buttonDone.setClickable(true);
                buttonDone.setTextColor(getResources().getColor(R.color.black));

                zoomLayout.setZoomEnabled(false);
                zoomLayout.setHorizontalPanEnabled(false);
                zoomLayout.setVerticalPanEnabled(false);
                heightsLinearLayout.setVisibility(View.VISIBLE);
                highlightRangeTextView.setVisibility(View.INVISIBLE);
                saturationLinearLayout.setVisibility(View.GONE);
                warmLinearLayout.setVisibility(View.GONE);
                brightnessLinearLayout.setVisibility(View.GONE);
                rotateLinearLayout.setVisibility(View.GONE);
                scaleLinearLayout.setVisibility(View.GONE);
                scaleLinearLayout.setVisibility(View.GONE);
                highlightRangeTextView.setText(String.valueOf((int) hilightPosition));
                handleEditLayouVisibility();
            }
            else if (position == 7) {
                buttonDone.setClickable(true);
                buttonDone.setTextColor(getResources().getColor(R.color.black));
                zoomLayout.setZoomEnabled(false);
                zoomLayout.setHorizontalPanEnabled(false);
                zoomLayout.setVerticalPanEnabled(false);
                shadowLinearLayout.setVisibility(View.VISIBLE);
                shadowRangeTextView.setVisibility(View.INVISIBLE);
                heightsLinearLayout.setVisibility(View.GONE);
                saturationLinearLayout.setVisibility(View.GONE);
                warmLinearLayout.setVisibility(View.GONE);
                brightnessLinearLayout.setVisibility(View.GONE);
                rotateLinearLayout.setVisibility(View.GONE);
                scaleLinearLayout.setVisibility(View.GONE);
                shadowRangeTextView.setText(String.valueOf((int) shadowPosition));
                handleEditLayouVisibility();
            }

            else if (position == 8) {

                // Stickers start with both Done controls unclickable and grey, so the tool cannot
                // be confirmed until something turns them back on.
                isBorderDoneClick=false;
                isDoodleClick = false;
                zoomLayout.setZoomEnabled(false);
                zoomLayout.setHorizontalPanEnabled(false);
                zoomLayout.setVerticalPanEnabled(false);
                // Text and doodle overlays are switched out of their active state so touches reach
                // the sticker layer only.
                textStickerView.setTextStickerClick(false);
                customPaintView.setDoodleDone(false);
                selectedStyle = ConstraintActivity.styleOptions.STICKER;

                relativeLayoutPrintMain.setVisibility(View.GONE);
                doodleLinearLayout.setVisibility(View.GONE);
                stickerView.setVisibility(View.VISIBLE);
                cancelDoneLinearLayout.setVisibility(View.VISIBLE);
                editBottomLayout.setVisibility(View.GONE);
                linearLayoutMainToolBar.setVisibility(View.GONE);
                linearLayoutDelete.setVisibility(View.INVISIBLE);
                imageViewUndo.setVisibility(View.GONE);
                // Bottom margins are cleared because the tool list is replaced by the category
                // panel in the same container.
                setMargins(recyclerViewRelativelayout, 0, 0, 0, 0);
                recyclerViewEdit.setVisibility(View.GONE);
                stickerCategoryLinearLayout.setVisibility(View.VISIBLE);
                setStickerCategoryAdapter();
                linearLayoutButtonDone1.setClickable(false);
                buttonDoneStickers.setTextColor(getResources().getColor(R.color.color_text_gray));

                buttonDone.setClickable(false);
                buttonDone.setTextColor(getResources().getColor(R.color.color_text_gray));
                hideTextStickerHelpTool();
            }

            else if (position == 9) {
                buttonDone.setClickable(true);
                buttonDone.setTextColor(getResources().getColor(R.color.black));
                isBorderDoneClick=false;
                isDoodleClick = false;
                stickerView.hideAllItemsHelpTool();
                zoomLayout.setZoomEnabled(false);
                zoomLayout.setHorizontalPanEnabled(false);
                zoomLayout.setVerticalPanEnabled(false);
                customPaintView.setDoodleDone(false);
                selectedStyle = styleOptions.TEXT;

                // Clears the text overlay before the style dialog opens, so the dialog always
                // starts from empty text.
                textStickerView.setText("", 1);
                cancelDoneLinearLayout.setVisibility(View.VISIBLE);

                // Passes this inner listener, not the activity, so the dialog's callbacks go to
                // EditListener's implementation of StyleTextDialogListener. The dialog is shown
                // with the platform fragment manager from getFragmentManager(), not the support
                // one.
                StyleTextDialogFragment.getInstance(this, "", 0, 0).show(getFragmentManager(), StyleTextDialogFragment.class.getName());
                textStickerView.setVisibility(View.VISIBLE);
                doodleLinearLayout.setVisibility(View.GONE);
                editBottomLayout.setVisibility(View.GONE);
                linearLayoutMainToolBar.setVisibility(View.GONE);
                linearLayoutDelete.setVisibility(View.INVISIBLE);
                imageViewUndo.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the print area's space in the layout while text
                // is edited.
                relativeLayoutPrintMain.setVisibility(View.INVISIBLE);
                linearLayoutStickers.setVisibility(View.GONE);
                styletextClick = 0;
                styleScale = 0;
                hideTextStickerHelpTool();
            }

            else if (position == 10) {


                buttonDone.setClickable(true);
                buttonDone.setTextColor(getResources().getColor(R.color.black));
                isBorderDoneClick=false;
                stickerView.hideAllItemsHelpTool();
                zoomLayout.setZoomEnabled(false);
                zoomLayout.setHorizontalPanEnabled(false);
                zoomLayout.setVerticalPanEnabled(false);
                selectedStyle = styleOptions.DOODLE;
                recyclerViewEdit.setVisibility(View.GONE);
                relativeLayoutPrintMain.setVisibility(View.GONE);
                doodleLinearLayout.setVisibility(View.VISIBLE);
                // The colour list is rebuilt on every opening, so earlier changes to it are not
                // carried over.
                colorsModelArrayList = createStyleColorList();
                cancelDoneLinearLayout.setVisibility(View.VISIBLE);
                editBottomLayout.setVisibility(View.GONE);
                imageViewUndo.setVisibility(View.VISIBLE);
                linearLayoutMainToolBar.setVisibility(View.GONE);
                linearLayoutDelete.setVisibility(View.GONE);
                isDoodleClick = true;
                // The eraser stays disabled until isEraseClickable is set. It is never switched on
                // from here.
                if (!isEraseClickable) {
                    eraserImageView.setClickable(false);
                }

                setMargins(recyclerViewRelativelayout, 0, 0, 0, 0);
                setDoodleAdapter(doodleSelectedPosition);
                // bringToFront raises the brush view above its siblings, so drawing touches reach
                // it instead of the sticker or text layers.
                brushDrawingView.bringToFront();
                // Shows or hides undo to match the brush view's own state instead of always
                // showing it.
                brushDrawingView.setUndoVisibility();
                linearLayoutStickers.setVisibility(View.GONE);
                hideTextStickerHelpTool();

            }
            else if (position == 11) {
                // The border tool is refused for precut photos, like scale and rotate.
                if (isPrecut.equalsIgnoreCase("true")) {
                    showDialog_Precut();
                } else {
                    // The only branch that sets this flag true. The slider and text tools clear
                    // it.
                    isBorderDoneClick=true;

                    isDoodleClick = false;
                    stickerView.hideAllItemsHelpTool();
                    if (!isPrecut.equalsIgnoreCase("true")) {
                        // Zoom and pan stay enabled with the border tool, so the photo can still
                        // be placed inside the frame.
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
                    recyclerViewEdit.setVisibility(View.GONE);
                    frameCategoryLinearLayout.setVisibility(View.VISIBLE);
                    // Both Done controls start disabled. The frame category flow is expected to
                    // enable them.
                    linearLayoutButtonDone1.setClickable(false);
                    tvFrameCategoryHeading.setVisibility(View.VISIBLE);
                    setFrameCategoryAdapter();
                    linearLayoutStickers.setVisibility(View.GONE);
                    buttonDone.setClickable(false);
                    buttonDone.setTextColor(getResources().getColor(R.color.color_text_gray));
                    // Sticker and text overlays stop taking clicks while a border is chosen, so
                    // taps go to the frame panel.
                    stickerView.setStickerClick(false);
                    textStickerView.setTextStickerClick(false);
                    hideTextStickerHelpTool();

                }
            }
        }


}
}
