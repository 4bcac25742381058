package com.zenretia.view.activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.alexvasilkov.gestures.views.GestureImageView;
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
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.helper.ar.CheckSimilarTargetImage;
import com.zenretia.controller.helper.ar.UploadTargetImage;
import com.zenretia.controller.helper.dynamic_sticker_frame.FrameStyle;
import com.zenretia.controller.helper.dynamic_sticker_frame.StickerStyle;
import com.zenretia.controller.helper.paint.BrushDrawingView;
import com.zenretia.controller.helper.sticker.StickerItem;
import com.zenretia.controller.helper.sticker.StickerView;
import com.zenretia.controller.helper.textsticker.TextStickerView;
import com.zenretia.controller.util.AppConstant;
import com.otaliastudios.zoom.ZoomLayout;
import com.stepstone.apprating.listener.RatingDialogListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Photo editing screen before printing. It keeps live slider values and separate "done" values, so
 * only what was confirmed with done is committed.
 */
public class ConstraintActivity extends BaseActivity implements RatingDialogListener,
        BrushDrawingView.BrushViewChangeListener, CameraStorageDialogFragment.CameraStorageClickListener, StickerView.IStickerClick, View.OnClickListener, NegativeSeekBar.OnSeekBarChangeListener, SeekBar.OnSeekBarChangeListener,
        TextStickerView.OnTextStickerClick, StyleTextDialogFragment.StyleTextDialogListener, BaseActivity.Messanger, InternetConnectionDialogFragment.ClickListener, NetworkSpeed.NetworkSpeedListener, VideoOverrideDialog.VideoOverrideListner, NotificationDialog.NotificationListner, UploadTargetImage.uploadTargetInterface, CheckSimilarTargetImage.checkSimilarTargetInterface, TargetImageAlreadyAvailableDialogFragment.TargetImageAlreadyAvailableClickListener, ArInternetConnectionDialogFragment.ClickListener, ApplicationAlertDialog.AlertDialogActionListener, ApplicationInternetConnectionDialog.AlertDialogActionListener, ApplicationErrorDialog.AlertDialogActionListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, StickerStyle.StickerStyleListener, FrameStyle.StickerStyleListener, StickerCategoryAdapter.OnStickerCategoryClickListener, FrameCategoryAdapter.OnFrameCategoryClickListener {

    /**
     * Static fields are shared by every instance of this activity and keep their values after it
     * is closed.
     */
    public static Bitmap thumbnail;
    private GestureImageView gestureImageView;

    private styleOptions selectedStyle;
    private LinearLayout editBottomLayout;
    private RelativeLayout recyclerViewRelativelayout;
    private RecyclerView recyclerViewEdit;
    private LinearLayout stickerCategoryLinearLayout;
    private BrushDrawingView brushDrawingView;
    private LinearLayout gridOverlay;

    private ZoomLayout zoomLayout;
    private Bitmap cameraRollBitmap;
    private StickerView stickerView;
    private TextStickerView textStickerView;
    private LinearLayout linearLayoutDelete;
    private LinearLayout linearLayoutMainToolBar;
    private LinearLayout cancelDoneLinearLayout;
    private LinearLayout doodleLinearLayout;
    private ImageView imageViewUndo;
    public static String selectedFrameCopilot;

    private LinearLayout scaleLinearLayout;
    private LinearLayout rotateLinearLayout;
    private LinearLayout brightnessLinearLayout;
    private LinearLayout contrastLinearLayout;
    private LinearLayout warmLinearLayout;
    private LinearLayout saturationLinearLayout;
    private LinearLayout heightsLinearLayout;
    private LinearLayout shadowLinearLayout;
    private RelativeLayout relativeLayoutPrintMain;
    private TextView rotateRangeTextView;
    private NegativeSeekBar rotateSeekBar;

    private boolean isFilterScaleClick=false;
    private boolean isFilterRotateClick=false;
    private boolean isFilterBrightnessClick=false;
    private boolean isFilterContrastClick=false;
    private boolean isFilterWarmClick=false;
    private boolean isFilterSaturationClick=false;
    private boolean isFilterHighlightClick=false;
    private boolean isFilterShadowClick=false;
    private boolean isBrightnessClick;
    private boolean isWarmClick;
    private boolean isContrastClick;
    private boolean isSaturationClick;
    private boolean isHighlightClick;
    private boolean isShadowClick;
    private boolean isScaleClick;
    private boolean isRotateClick;
    private boolean isDoodleClick;

    /**
     * Copy count passed to each print; it starts at 1.
     */
    public static int NumberOfCopiesToPrint=1;
    private boolean isEditOrStyleApplied=false;
    private boolean isBorderApplied=false;
    private boolean isEditClicked=true;
    private boolean isStyleClick=true;
    private boolean isFilterClicked=true;
    private boolean isEditOptionSelected=false;
    private boolean isFilterItemClick;
    public static boolean isPhotoEdited=false;
    private boolean isRotateIconClick;


    private double brightnessPosition=0.0;
    private double rotatePosition=0.0;
    private double rotateDone=0.0;
    private double afterDoneRotatePosition=0.0;
    private double warmPosition=0.0;
    private double contrastPosition=0.0;
    private double hilightPosition=0.0;
    private double saturationPosition=0.0;
    private double shadowPosition=0.0;

    private double doneBrightnessValue=0.0;
    private double doneContrastValue=0.0;
    private double doneWarmValue=0.0;
    private double doneSaturationValue=0.0;
    private double doneHighlightValue=0.0;
    private double doneShadowValue=0.0;

    private double brightnessThumbPosition=0.0;
    private double warmThumbPosition=0.0;
    private double contrastThumbPosition=0.0;
    private double hilightThumbPosition=0.0;
    private double saturationThumbPosition=0.0;
    private double shadowThumbPosition=0.0;

    private double doneBrightnessThumbValue=0.0;
    private double doneThumbContrastValue=0.0;
    private double doneWarmThumbValue=0.0;
    private double doneSaturationThumbValue=0.0;
    private double doneHighlightThumbValue=0.0;
    private double doneShadowThumbValue=0.0;

    private int rotationClick=0;
    private boolean isRotateDone=false;
    private Bitmap editedBitmap;
    private Bitmap changedBitmap;
    private int previousRotationClick=0;

    private ImageView imageViewBorder;
    private Bitmap drawableBitmap=null;
    private Bitmap savedBorderBitmap=null;
    private boolean isBorderDoneClick=false;
    private boolean isCancelDoodleClick=false;
    private int selectedBorderPosition=0;
    private int lastSelectedPosition=0;
    private int tempBorderPosition=0;
    private boolean isBorderNone=false;
    private boolean isDoneDoodle=false;

    private String keyPrint="";
    private boolean isEraserClick=false;
    private TextView tvFrameCategoryHeading;

    private LinkedHashMap<Integer,StickerItem> tempSavedStickerItem=new LinkedHashMap<>();
    private HashMap<Integer, TextStickerItem> tempSavedTextStickerItem=new HashMap<>();
    /**
     * Kept as text and compared to "true" ignoring case; any other value, empty included, counts
     * as not precut.
     */
    private String isPrecut="false";
    private String image1Path="";


    private void hideTextStickerHelpTool() {
        HashMap<Integer,TextStickerItem> bankTextImages = textStickerView.getBank();
        // Unlike applyTextImage there is no null check here, so getBank() must return a map; an
        // empty bank skips the redraw.
        if (bankTextImages.size()> 0) {
            for (Integer id : bankTextImages.keySet()) {
                TextStickerItem sticker = bankTextImages.get(id);
                sticker.setDrawHelpTool(false);
            }
            textStickerView.invalidate();
        }
    }

    private void handleButtonDone(){
        tvFrameCategoryHeading.setVisibility(View.GONE);
        StyleTextDialogFragment styleTextDialogFragment=new StyleTextDialogFragment();
        AppConstant.TEXT=styleTextDialogFragment.filterText;
        AppConstant.FRAME_USED=selectedFrameCopilot;
        stickerCategoryLinearLayout.setVisibility(View.GONE);
        if(!isEditOptionSelected){
            // Zoom and pan are left unchanged for precut images; otherwise they stay on while no
            // edit option is open and are turned off while one is.
            if(!isPrecut.equalsIgnoreCase("true")) {
                zoomLayout.setZoomEnabled(true);
                zoomLayout.setHorizontalPanEnabled(true);
                zoomLayout.setVerticalPanEnabled(true);
            }
        }
        else {
            if(!isPrecut.equalsIgnoreCase("true")) {
                zoomLayout.setZoomEnabled(false);
                zoomLayout.setHorizontalPanEnabled(false);
                zoomLayout.setVerticalPanEnabled(false);
            }
        }

        stickerView.setStickerClick(true);
        textStickerView.setTextStickerClick(true);

        // MULTI_PRINT uses INVISIBLE, so the print area keeps its space in the layout but is not
        // shown.
        if(keyPrint.equals("MULTI_PRINT")){
            relativeLayoutPrintMain.setVisibility(View.INVISIBLE);
        }
        else {
            relativeLayoutPrintMain.setVisibility(View.VISIBLE);
        }
        doodleLinearLayout.setVisibility(View.GONE);
        isEditOrStyleApplied=true;
        isPhotoEdited=true;
        scaleLinearLayout.setVisibility(View.GONE);
        brightnessLinearLayout.setVisibility(View.GONE);
        rotateLinearLayout.setVisibility(View.GONE);
        contrastLinearLayout.setVisibility(View.GONE);
        warmLinearLayout.setVisibility(View.GONE);
        saturationLinearLayout.setVisibility(View.GONE);
        heightsLinearLayout.setVisibility(View.GONE);
        shadowLinearLayout.setVisibility(View.GONE);
        linearLayoutMainToolBar.setVisibility(View.VISIBLE);
        imageViewUndo.setVisibility(View.GONE);
        linearLayoutDelete.setVisibility(View.GONE);

        cancelDoneLinearLayout.setVisibility(View.GONE);
        editBottomLayout.setVisibility(View.VISIBLE);

        setMargins(recyclerViewRelativelayout,0,0,0,0);

        recyclerViewEdit.setVisibility(View.VISIBLE);

        if(isBrightnessClick) {
            isFilterBrightnessClick=true;
            // Each previous value is copied from current before doneEffect, so the committed tone
            // values and the committed bitmap stay in step.
            EditController.previousBrightness = EditController.currentBrightness;//save value of brightness when done
        }
        if(isContrastClick){
            isFilterContrastClick=true;
            EditController.previousContrast=EditController.currentContrast;
        }
        if(isWarmClick){
            isFilterWarmClick=true;
            EditController.previousWarm=EditController.currentWarm;
        }
        if(isSaturationClick){
            isFilterSaturationClick=true;
            EditController.previousSaturation=EditController.currentSaturation;
        }
        if(isHighlightClick){
            isFilterHighlightClick=true;
            EditController.previousHighlight=EditController.currentHighlight;
        }
        if(isShadowClick){
            isFilterShadowClick=true;
            EditController.previousShadow=EditController.currentShadow;
        }

        // Runs once for all tone sliders together; the click flags are cleared only after every
        // position and thumb value has been copied, because the condition above reads those flags.
        if(isBrightnessClick||isWarmClick||isContrastClick||isSaturationClick||isHighlightClick||isShadowClick){
            doneEffect();

            doneBrightnessValue=brightnessPosition;//save value of brightness when done
            doneBrightnessThumbValue=brightnessThumbPosition;

            doneContrastValue=contrastPosition;
            doneThumbContrastValue=contrastThumbPosition;

            doneWarmValue=warmPosition;
            doneWarmThumbValue=warmThumbPosition;

            doneSaturationValue=saturationPosition;
            doneSaturationThumbValue=saturationThumbPosition;

            doneHighlightValue=hilightPosition;
            doneHighlightThumbValue=hilightThumbPosition;

            doneShadowValue=shadowPosition;
            doneShadowThumbValue=shadowThumbPosition;

            isBrightnessClick=false;
            isWarmClick=false;
            isContrastClick=false;
            isSaturationClick=false;
            isHighlightClick=false;
            isShadowClick=false;
        }
        // The line count and the doodle are saved before brush mode is turned off, so the done
        // strokes are kept in the saved state.
        if(isDoodleClick){
            brushDrawingView.saveDrawlineCountOnDone();//save doodle number of lines
            brushDrawingView.saveDoodleOnDone();
            brushDrawingView.saveDrawLine();
            brushDrawingView.setBrushDrawingMode(false);
            isEraserClick=false;
            isDoneDoodle=true;
            isCancelDoodleClick=false;
        }

        if(isScaleClick||isRotateClick){
            isScaleClick=false;
            isRotateClick=false;
            isFilterScaleClick=true;
            isFilterRotateClick=true;
            // After an icon rotation the 90-degree count and slider value are stored as the
            // committed rotation, and isRotateDone stays false to mark an icon rotation.
            if(isRotateIconClick) {//rotate done on rotation icon
                previousRotationClick=rotationClick;
                rotateDone=rotatePosition;//save last value of seekbar rotate
                isRotateDone=false;
            }
            else {                  // rotate done from the seekbar
                afterDoneRotatePosition=rotatePosition;//save slider thumb value
                isRotateDone=true;
                // A seekbar thumb of 100 or -100 maps to 180, 50 to 90 and -50 to 270, so a
                // rotation done from the slider agrees with the icon steps; any other thumb value
                // leaves rotationClick as it was.
                if(((int) afterDoneRotatePosition) == 100){
                    rotationClick=180;
                }
                else if(((int) afterDoneRotatePosition) == 50){
                    rotationClick=90;
                }
                else if(((int) afterDoneRotatePosition) == -50){
                    rotationClick=270;
                }
                else if(((int) afterDoneRotatePosition) ==-100){
                    rotationClick=180;
                }
            }
            // The scale or rotate result becomes the main bitmap only when an edit has produced
            // one.
            if(this.changedBitmap!=null)
                cameraRollBitmap=this.changedBitmap;

            gridOverlay.setVisibility(View.GONE);
            scaleDoneState();
            EditController.isScaleRotate=true;
        }
        // A flag set to false marks the open tab, and only the first false one in the order edit,
        // style, filter rebuilds its list.
        if(!isEditClicked){
            setEditAdapter();
        }
        else if(!isStyleClick){
            setStyleAdapter();
        }
        else if(!isFilterClicked) {
            setFilterListAdapter(false);
        }
        checkSelectedStyleOption(0);

    }

    /**
     * flag 0 commits the border shown now (bitmap, positions, category and scale state); flag 1
     * only updates selectedBorderPosition and leaves savedBorderBitmap as it was.
     */
    private void checkSelectedStyleOption(int flag){
        if(selectedStyle!=null){
            switch (selectedStyle){
                case TEXT:
                    applyTextImage();
                    break;
                case BORDER:
                    if(imageViewBorder.getVisibility()== View.VISIBLE){
                        imageViewBorder.setVisibility(View.VISIBLE);
                        if(isBorderDoneClick){
                            // Choosing "none" and pressing done drops the saved border and resets
                            // the position to the first entry, whatever the flag.
                            if(isBorderNone){
                                savedBorderBitmap=null;
                                selectedBorderPosition=0;
                            }
                            else {
                                if(flag==0){
                                    savedBorderBitmap=drawableBitmap;//save border value on done click
                                    lastSelectedPosition=tempBorderPosition;
                                    selectedBorderPosition=tempBorderPosition;
                                    AppConstant.SELECTED_CATEGORY_DONE = AppConstant.SELECTED_CATEGORY;
                                    scaleDoneState();
                                    isBorderApplied=true;
                                }else if(flag ==1){
                                    selectedBorderPosition=tempBorderPosition;
                                }
                            }
                        }
                        else {
                            lastSelectedPosition=tempBorderPosition;
                        }
                    }
                    else {
                        savedBorderBitmap=null;
                        selectedBorderPosition=0;
                        scaleDoneState();
                    }
                    break;
                case STICKER:
                    applyStickers();
                    break;
            }
            this.hideTextStickerHelpTool();
        }
    }



    /**
     * Makes the last edited bitmap the base for later edits; when nothing has been edited yet
     * (editedBitmap is null) both bitmaps keep their old values.
     */
    private void doneEffect(){
        if(editedBitmap!=null) {
            changedBitmap = editedBitmap;
            cameraRollBitmap=editedBitmap;
        }
        isFilterItemClick=false;
    }

    public void applyTextImage() {

        if (textStickerView != null) {
            textStickerView.hideDrawHelpTool();
            textStickerView.hideAllItemsHelpTool();
            // The snapshot is cleared first, so a sticker that has left the bank leaves no entry
            // behind under its old id.
            tempSavedTextStickerItem.clear();
            HashMap<Integer, TextStickerItem> bankTextImages = textStickerView.getBank();
            if (bankTextImages != null && bankTextImages.size() > 0) {
                for (Integer id : bankTextImages.keySet()) {
                    TextStickerItem sticker = bankTextImages.get(id);
                    try {
                        // If cloning fails only that sticker is left out of the snapshot; the loop
                        // goes on with the rest.
                        savedTextStickerInTempList(id,sticker.clone());
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    private void savedTextStickerInTempList(int position,TextStickerItem item){
        TextStickerItem textStickerItem=new TextStickerItem();
        textStickerItem.init(this);

        textStickerItem.setStyleText(item.getStyleText());
        textStickerItem.setFontStringName(item.getFontStringName());
        textStickerItem.setTextTypeface(item.getTypeface());
        textStickerItem.setColorPosition(item.getColorPosition());
        textStickerItem.setColorCode(item.getColorCode());

        textStickerItem.setTextPosition(item.getTextPosition());
        // The help box and rotate rects are rebuilt as new objects, so moving the live sticker
        // afterwards does not change this snapshot.
        RectF rectFOfString= item.getmHelpBoxRect();
        textStickerItem.setmHelpBoxRect(new RectF(rectFOfString.left,rectFOfString.top,rectFOfString
        .right,rectFOfString.bottom));

        Rect rectOfString=item.getmRotateRect();
        textStickerItem.setmRotateRect(new Rect(rectOfString.left,rectOfString.top,rectOfString.right,rectOfString.bottom));
        textStickerItem.setmRotateAngle(item.getmRotateAngle());
        textStickerItem.setmScale(item.getmScale());
        textStickerItem.setDrawHelpTool(false);
        textStickerItem.setItemSaved(true);
        textStickerItem.setItemDeleted(item.isItemDeleted());
        textStickerItem.layout_x=item.layout_x;
        textStickerItem.layout_y=item.layout_y;
         tempSavedTextStickerItem.put(position,textStickerItem);
    }


    public void applyStickers() {
        if (stickerView != null) {
            stickerView.hideDrawHelpTool();
            stickerView.hideAllItemsHelpTool();
            // tempSavedStickerItem is a LinkedHashMap, so the snapshot keeps the bank's iteration
            // order under the same ids.
            tempSavedStickerItem.clear();
            LinkedHashMap<Integer,StickerItem> itemLinkedHashMap=stickerView.getBank();
            if(itemLinkedHashMap!=null&&itemLinkedHashMap.size()>0){
                for (Integer id : itemLinkedHashMap.keySet()){
                    StickerItem sticker = itemLinkedHashMap.get(id);
                    try {
                        savedInTempList(id,sticker);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    private void savedInTempList(int position,StickerItem item){
        StickerItem stickerItem = new StickerItem(this);
        stickerItem.setBitmap(item.getBitmap());

        // Only the dst, src and rotate rects and the matrix get new objects here; the bitmap,
        // paint, detect rect and help box are passed on as the getters return them.
        RectF originalRectF=item.getDstRect();
        stickerItem.setDstRect(new RectF(originalRectF.left,originalRectF.top,originalRectF.right,originalRectF.bottom));
        stickerItem.setDstPaint(item.getDstPaint());

        Rect originalRect = item.getSrcRect();
        stickerItem.setSrcRect(new Rect(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom));

        stickerItem.setMatrix(new Matrix(item.getMatrix()));
        RectF rotateRectfOriginal = item.getRotateRect();
        stickerItem.setRotateRect(new RectF(rotateRectfOriginal.left,rotateRectfOriginal.top,rotateRectfOriginal.right,rotateRectfOriginal.bottom));

        stickerItem.setDetectRotateRect(item.getDetectRotateRect());
        stickerItem.setHelpBox(item.getHelpBox());
        stickerItem.setDrawHelpTool(false);
        // Marks the copy as saved so it can be told apart from stickers added after this done.
        stickerItem.setSavedPreviously(true);
        stickerItem.setItemDeleted(item.isItemDeleted());

        tempSavedStickerItem.put(position,stickerItem);
    }



    /**********************************started rotate 90**************************************/

    private void handleRotateClick(){
        isRotateIconClick=true;
        rotateSeekBar.setProgress(0);
        rotateRangeTextView.setText(String.valueOf((int)rotatePosition));
        // Each icon tap moves rotationClick one step through 0, 90, 180, 270, 360 and back to 0,
        // and sets the seekbar to the matching thumb value: 50, 100, -50, -100 and then 0.
        if(rotationClick==0) {
            gestureImageView.setRotation(rotationClick + 90);//90*1
            rotationClick += 90;
            rotateSeekBar.setProgress(50);
            rotatePosition=50;
        }
        else if(rotationClick==90){
            gestureImageView.setRotation(rotationClick+90);//90*2
            rotationClick+=90;
            rotateSeekBar.setProgress(100);
            rotatePosition=100;
        }
        else if(rotationClick==180){
            gestureImageView.setRotation(rotationClick+90);//90*3
            rotationClick+=90;
            rotateSeekBar.setProgress(-50);
            rotatePosition=-50;
        }
        else if(rotationClick==270){
            gestureImageView.setRotation(rotationClick+90);//90*4
            rotationClick+=90;
            rotateSeekBar.setProgress(-100);
            rotatePosition=-100;
        }
        else if(rotationClick==360){
            gestureImageView.setRotation(0);//360
            rotationClick=0;
            rotateSeekBar.setProgress(0);
            rotatePosition=0;
        }
    }

    /**
     * dp to pixels, cut down to a whole number: 16 dp at density 2.0 gives 32 px, and 3 dp at
     * density 1.5 gives 4.5, kept as 4.
     */
    public int setMarginInPixelsFromDp(int dp){
        final float scale = getResources().getDisplayMetrics().density;
        int pixels = (int) (dp * scale);
        return pixels;
    }


    public void changeMainBitmap(final Bitmap newBit) {
        try {
            // A millisecond timestamp in the name gives each save its own file in the private
            // imageDir.
            String unique = String.valueOf(System.currentTimeMillis()).replace(":", "");
            ContextWrapper cw = new ContextWrapper(this);
            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
            File image = new File(directory, unique + "UniqueFileName.jpg");
            String fnamePath = image.getParent();
            if (image.exists()) {
                image.delete();
            }
            //convert the bitmap to byte array
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless and ignores the quality argument, so 0 here does not lower quality.
            newBit.compress(Bitmap.CompressFormat.PNG, 0, stream);
            byte[] byteArray = stream.toByteArray();

            FileOutputStream fos = new FileOutputStream(image);
            fos.write(byteArray);
            fos.flush();
            fos.close();
            // The path is stored in preferences only after the write and close succeed; on any
            // exception it is not stored, but the editing bar below is still hidden.
            image1Path = image.getAbsolutePath();
            SharePreference.putdata(getApplicationContext(),"image1Path", image1Path);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setSaveOrCancelEditingRelativeLayoutVisibility(false);
    }

    /**
     * thumbnail gets its borders and is then turned 180 degrees before printing; bmp is checked
     * only for null, and it is the thumbnail that is sent with NumberOfCopiesToPrint copies.
     */
    public void put(final Bitmap bmp,String frameCategory) {
        thumbnail= addBorderToThumbnail();
        Matrix matrix = new Matrix();
        matrix.postRotate(180);
        // Scaling to the bitmap's own width and height keeps the size the same, e.g. 600 by 400
        // stays 600 by 400.
        thumbnail= Bitmap.createScaledBitmap(thumbnail, thumbnail.getWidth(), thumbnail.getHeight(), true);
        thumbnail = Bitmap.createBitmap(thumbnail, 0, 0, thumbnail.getWidth(), thumbnail.getHeight(), matrix, true);
        if (bmp == null) {
            Toast.makeText(this, getString(R.string.str_no_image_selected), Toast.LENGTH_LONG).show();
        } else {
               new PrintImageAsyncTask(this, thumbnail, frameCategory, NumberOfCopiesToPrint).printImageExecutors();
        }
    }

    /**
     * Borders are added right, bottom and then left; the static thumbnail is returned, so the
     * border steps must work on that field.
     */
    private Bitmap addBorderToThumbnail(){
        addRightBorder();
        addBottomBorder();
        addLeftBorder();
        return thumbnail;
    }


}
