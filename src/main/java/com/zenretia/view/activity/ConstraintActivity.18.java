package com.zenretia.view.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.zenretia.Model.TextStickerItem;
import com.zenretia.R;
import com.zenretia.controller.adapter.FrameCategoryAdapter;
import com.zenretia.controller.adapter.StickerCategoryAdapter;
import com.zenretia.controller.adapter.StyleStickersAdapter;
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
import com.zenretia.controller.dropbox.MediaManager;
import com.zenretia.controller.helper.NetworkSpeed;
import com.zenretia.controller.helper.ScreenshotUtil;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.helper.ar.CheckSimilarTargetImage;
import com.zenretia.controller.helper.ar.UploadTargetImage;
import com.zenretia.controller.helper.dynamic_sticker_frame.FrameStyle;
import com.zenretia.controller.helper.dynamic_sticker_frame.StickerStyle;
import com.zenretia.controller.helper.paint.BrushDrawingView;
import com.zenretia.controller.helper.sticker.StickerView;
import com.zenretia.controller.helper.textsticker.TextStickerView;
import com.zenretia.controller.manager.DeviceManager;
import com.zenretia.controller.util.Global;
import com.zenretia.view.activity.precutstickers.EditPreCutActivity;
import com.obrara.socialmedia.common.Photo;
import com.otaliastudios.zoom.ZoomLayout;
import com.stepstone.apprating.listener.RatingDialogListener;
import java.io.File;
import java.util.ArrayList;

public class ConstraintActivity extends BaseActivity implements RatingDialogListener,
        BrushDrawingView.BrushViewChangeListener,
        CameraStorageDialogFragment.CameraStorageClickListener,
        StickerView.IStickerClick, View.OnClickListener,
        NegativeSeekBar.OnSeekBarChangeListener,
        SeekBar.OnSeekBarChangeListener,
        TextStickerView.OnTextStickerClick,
        StyleTextDialogFragment.StyleTextDialogListener,
        BaseActivity.Messanger, InternetConnectionDialogFragment.ClickListener, NetworkSpeed.NetworkSpeedListener,
        VideoOverrideDialog.VideoOverrideListner, NotificationDialog.NotificationListner, UploadTargetImage.uploadTargetInterface,
        CheckSimilarTargetImage.checkSimilarTargetInterface, TargetImageAlreadyAvailableDialogFragment.TargetImageAlreadyAvailableClickListener, ArInternetConnectionDialogFragment.ClickListener,
        ApplicationAlertDialog.AlertDialogActionListener, ApplicationInternetConnectionDialog.AlertDialogActionListener, ApplicationErrorDialog.AlertDialogActionListener,
        DialogInterface.OnClickListener, DialogInterface.OnDismissListener,
        StickerStyle.StickerStyleListener, FrameStyle.StickerStyleListener,
        StickerCategoryAdapter.OnStickerCategoryClickListener,
        FrameCategoryAdapter.OnFrameCategoryClickListener {

    private static final String TAG;
    ImageView precutIV;
    private ImageView ivMediaAdded, eraserImageView, imageViewUndo, imageViewOverlay;
    /**
     * Static, so it is shared by all instances and keeps its bitmap after this activity finishes.
     */
    public static Bitmap thumbnail;
    private GestureImageView gestureImageView;
    private boolean isBorderDoneClick = false;
    private LinearLayout linearLayoutToolbar, linearLayoutStickers, editBottomLayout,
            cancelDoneLinearLayout, llARAdded, llArRemove, opacityLinearlayout;
    private LinearLayout linearLayoutDelete;
    private LinearLayout linearLayoutMainToolBar;
    private View printingView;

    private float zoomValue, zoomedX, zoomedY;
    private boolean isEraseClickable = false;
    private ZoomLayout zoomLayout;
    private TextView buttonDone;
    TextView textViewPrint;
   private TextStickerView textStickerView;
    private float styletextClick;
    private float styleScale;
    private ConstraintLayout constraintLayout;
    private RelativeLayout relativeLayoutAddText, recyclerViewRelativelayout, relativeLayoutPrintMain, overlayLinearlayout;
    private RecyclerView recyclerViewEdit;
    private StyleStickersAdapter stickersAdapter;
    private StickerView stickerView ;
    /**
     * Static, so an edit made in one instance is seen by the next until it is reset.
     */
    public static boolean isPhotoEdited;
    private ConstraintSet applyConstraintSet = new ConstraintSet();
    private ConstraintSet resetConstraintSet = new ConstraintSet();
    private ProgressBar printProgressBar;
    private Dialog dialog;
        private styleOptions selectedStyle;

    private enum styleOptions {
        STICKER, DOODLE, TEXT, BORDER;
    }


    /**
     * Caches the sticker's rotation and scale before the dialog opens. saveClick writes
     * styletextClick back as the rotation, so the edited text keeps the angle it had when editing
     * started.
     */
    private void callTextDialog(TextStickerItem Item, int textPosition) {
        isBorderDoneClick = false;

        // Raises the text layer above the other layers so the sticker being edited stays on top.
        textStickerView.bringToFront();

        String stringItem = Item.getStyleText();
        int backgroundPosition = Item.getTextPosition();
        int textColorPosition = Item.getColorPosition();
        String fontStringName = Item.getFontStringName();
        styletextClick = Item.getmRotateAngle();
        styleScale = Item.getmScale();

        StyleTextDialogFragment styleTextDialogFragment =
                StyleTextDialogFragment.getInstance(this, stringItem,
                        backgroundPosition, textColorPosition);

        textStickerView.setVisibility(View.VISIBLE);
        linearLayoutDelete.setVisibility(View.VISIBLE);
        linearLayoutStickers.setVisibility(View.GONE);
        setMargins(recyclerViewRelativelayout, 0, 0, 0, 0);
        styleTextDialogFragment.setSelectedTextId(textPosition);
        styleTextDialogFragment.setSelectedTextSticker(Item);
        styleTextDialogFragment.setFontStringName(fontStringName);

        // The dialog is shown through the platform fragment manager, not the support manager used
        // by the other dialogs in this class.
        styleTextDialogFragment.show(getFragmentManager(), StyleTextDialogFragment.class.getName());
    }

    /**
     * Dragging a text sticker switches the screen into text editing. Done is enabled, the main
     * toolbar and undo are hidden, and taps on image stickers are turned off so they cannot take
     * over the gesture.
     */
    @Override
    public void onTextStickerDrag() {
        buttonDone.setClickable(true);
        buttonDone.setTextColor(getResources().getColor(R.color.color_black));
        cancelDoneLinearLayout.setVisibility(View.VISIBLE);
        editBottomLayout.setVisibility(View.GONE);
        linearLayoutMainToolBar.setVisibility(View.GONE);
        imageViewUndo.setVisibility(View.GONE);
        linearLayoutDelete.setVisibility(View.VISIBLE);
        linearLayoutStickers.setVisibility(View.GONE);
        setMargins(recyclerViewRelativelayout, 0, 0, 0, 0);
        selectedStyle = styleOptions.TEXT;
        stickerView.setStickerClick(false);
        relativeLayoutAddText.setVisibility(View.VISIBLE);
        recyclerViewEdit.setVisibility(View.GONE);
        relativeLayoutPrintMain.setVisibility(View.GONE);
        linearLayoutMainToolBar.setVisibility(View.GONE);
    }

    @Override
    public void onTextOutSideClick(boolean isSelect) {
        if (isSelect) {
            linearLayoutDelete.setVisibility(View.VISIBLE);
        } else {
            linearLayoutDelete.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onTextStickerDownEvent() {
        if (stickerView != null) {
            stickerView.hideAllItemsHelpTool();
        }
    }

    /**
     * The text map is updated before the rotation is restored. Reversing the order would let
     * setTextMapList act on the sticker's current angle.
     */
    @Override
    public void saveClick(TextStickerItem Item, int position, TextStickerItem mTextSticker) {
        textStickerView.setTextMapList(Item, position, mTextSticker, this);
        mTextSticker.setmRotateAngle(styletextClick);
        buttonDone.setClickable(true);
        buttonDone.setTextColor(getResources().getColor(R.color.color_black));
        handleTextDone();
    }

    /**
     * Shared exit from text editing, whether the text was saved or cancelled. It hides the
     * selection tools, keeps the text layer visible over the image, shows the add-text panel again
     * and turns off taps on image stickers.
     */
    private void handleTextDone() {

        linearLayoutDelete.setVisibility(View.INVISIBLE);
        textStickerView.hideDrawHelpTool();
        textStickerView.hideAllItemsHelpTool();
        textStickerView.setVisibility(View.VISIBLE);
        gestureImageView.setVisibility(View.VISIBLE);
        textStickerView.setImageViewTouchBase(gestureImageView);
        relativeLayoutAddText.setVisibility(View.VISIBLE);
        linearLayoutMainToolBar.setVisibility(View.GONE);
        recyclerViewEdit.setVisibility(View.GONE);
        relativeLayoutPrintMain.setVisibility(View.GONE);
        textStickerView.setPreviousEditingOptionPosition(0, this);
        stickerView.setStickerClick(false);
    }

    @Override
    public void cancelClick() {
        linearLayoutDelete.setVisibility(View.INVISIBLE);
        textStickerView.hideDrawHelpTool();
        textStickerView.hideAllItemsHelpTool();
        handleTextDone();
    }

    /**
     * clear() removes every constraint on listLinearLayout before it is pinned to the four parent
     * edges. Without it, old constraints would mix with the new ones. The margins are 400 at the
     * top and 150 at the bottom, in pixels. beginDelayedTransition must come before applyTo, or
     * the change will not animate.
     */
    public void onApplyClick() {
        try {
            TransitionManager.beginDelayedTransition(constraintLayout);
            applyConstraintSet.setVisibility(R.id.relativelayoutPrint, View.GONE);
            applyConstraintSet.clear(R.id.listLinearLayout);
            applyConstraintSet.connect(R.id.listLinearLayout, ConstraintSet.LEFT, R.id.constraintLayout, ConstraintSet.LEFT, 0);
            applyConstraintSet.connect(R.id.listLinearLayout, ConstraintSet.RIGHT, R.id.constraintLayout, ConstraintSet.RIGHT, 0);
            applyConstraintSet.connect(R.id.listLinearLayout, ConstraintSet.TOP, R.id.constraintLayout, ConstraintSet.TOP, 400);
            applyConstraintSet.connect(R.id.listLinearLayout, ConstraintSet.BOTTOM, R.id.constraintLayout, ConstraintSet.BOTTOM, 150);
            applyConstraintSet.applyTo(constraintLayout);
            stickersAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the print layout's visibility is changed on this set before it is applied.
     */
    public void onResetClick() {
        try {
            TransitionManager.beginDelayedTransition(constraintLayout);
            resetConstraintSet.setVisibility(R.id.relativelayoutPrint, View.GONE);
            resetConstraintSet.applyTo(constraintLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartDrawing() {
        buttonDone.setClickable(true);
        buttonDone.setTextColor(getResources().getColor(R.color.color_black));
    }

    /**
     * The eraser becomes clickable only after a stroke is finished, so there is always something
     * to erase.
     */
    @Override
    public void onStopDrawing() {
        isEraseClickable = true;
        eraserImageView.setClickable(true);
    }

    /**
     * Undo is shown only when the caller asks for it and BrushDrawingView reports a drawing. In
     * every other case it is hidden.
     */
    @Override
    public void onVisibleUndo(boolean onVisibleUndo) {
        if (onVisibleUndo) {
            linearLayoutMainToolBar.setVisibility(View.GONE);
            if (BrushDrawingView.getDrawingCondition()) {
                imageViewUndo.setVisibility(View.VISIBLE);
                imageViewUndo.setVisibility(View.VISIBLE);
            } else {
                imageViewUndo.setVisibility(View.GONE);
            }
        } else {
            imageViewUndo.setVisibility(View.GONE);
        }
    }

    /**
     * Saves the current zoom and pan so scaleCancelState can return to them. Until this has run,
     * all three values are 0.
     */
    private void scaleDoneState() {
        zoomValue = zoomLayout.getZoom();
        zoomedX = zoomLayout.getPanX();
        zoomedY = zoomLayout.getPanY();
    }

    /**
     * The last argument animates the return to the saved zoom and pan.
     */
    private void scaleCancelState() {
        zoomLayout.moveTo(zoomValue, zoomedX, zoomedY, true);
    }

    /**
     * Set back to true on every path that ends a print attempt, so the next print starts as the
     * first callback again.
     */
    boolean isFirstAccessoryCallback = true;
    boolean isTobePrint = false;
    private boolean isPrintClick = false;


    /**
     * isPrintClick blocks a second print while one is in progress. It is cleared here only when
     * the user is sent to pick a device or an exception is thrown. On the normal path it stays
     * true until arInternetConnectionDialogOkCancel or onErrorOkButtonClick clears it.
     */
    private void handlePrint() {
        linearLayoutToolbar.setVisibility(View.VISIBLE);
        if (!isPrintClick) {
            isPrintClick = true;
            try {
                isTobePrint = true;
                isTobeShare = false;

                // Printer states 0 and 12 mean no usable connection, so the user is sent to pick a device
                if (Global.printerStatus == 0 || Global.printerStatus == 12) {
                    isPrintClick = false;
                    Intent intent = new Intent(ConstraintActivity.this, FindDeviceActivity.class);
                    startActivity(intent);
                    printProgressBar.setVisibility(View.GONE);
                } else {
                    Global.isRfComActive = true;
                    llARAdded.setBackground(null);
                    llArRemove.setVisibility(View.GONE);
                    startStylingOptionsTasks();
                    // RESULT_OK is set before the styling tasks run to completion, so the caller
                    // sees success even if printing fails later.
                    setResult(RESULT_OK);
                }
            } catch (Exception e) {
                e.printStackTrace();
                isPrintClick = false;
            }
        }
    }

    /**
     * super.onBackPressed() runs first, so the default back handling has already happened before
     * any branch below. The branches are checked in order: an onboarding origin wins over the
     * saved-image flag, and that flag wins over the precut state.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isFrom.equals("onboarding")){
            startActivity(new Intent(ConstraintActivity.this,MainActivity.class));
            finish();
        }else if (SharePreference.getBoolean(ConstraintActivity.this, "isImagesave")){
            if (EditPreCutActivity.clearBackStack!=null){
                EditPreCutActivity.clearBackStack.finish();
            }
            finish();
        }else if (isPrecutDone){
            if (isSaveToCameraRoll){
                String foldername =    SharePreference.getdata(ConstraintActivity.this,"FOLDER_NAME");
                String socialId =    SharePreference.getdata(ConstraintActivity.this,"Social_id");
                int position =  SharePreference.getInt(ConstraintActivity.this, "SELECTED_GALLERY_POSITIONN");

                precutIV.setVisibility(View.GONE);
                isPrecutDone = true;
                Intent intent = new Intent(ConstraintActivity.this, NewPhotoGalleryActivity.class);
                intent.putExtra("FOLDER_NAME",foldername);
                intent.putExtra("Social_id",socialId);
                intent.putExtra("mainscreenback","abcd");
                intent.putExtra("SELECT_IMAGE_FILE_PATH_LIST1",selectedGalleryImagesArrayList1);
                intent.putExtra("SELECTED_GALLERY_POSITIONN",position);
                NewPhotoGalleryActivity.isSelectTextClick = true;
                MainActivity.resumeStatus = true;
                finish();
            }
        }else{
            finish();
        }
    }
    public ArrayList<Photo> selectedGalleryImagesArrayList1 = new ArrayList<Photo>();
    private String imagePath = null;
    private boolean isTobeShare = false;
    /**
     * Static, so a multi-copy popup opened elsewhere can be dismissed here before printing starts.
     */
    public static Dialog multicopyDialogPopup;
    private Bitmap cameraRollBitmap;
    private Uri videoUri = null;
    private String editedImagePath = null;
    /**
     * Picks one of three outputs. An attached video means the edited image is saved as an AR image
     * and uploaded, which needs the network. Otherwise an edited photo is saved under /SMILE.
     * Otherwise a precut image is saved, or the original imagePath is reused unchanged.
     */
    private void startPrintingImage() {
        if (multicopyDialogPopup != null && multicopyDialogPopup.isShowing())
            multicopyDialogPopup.dismiss();
        if (videoUri != null) {
            ivMediaAdded.setVisibility(View.VISIBLE);
        } else {
            ivMediaAdded.setVisibility(View.GONE);
        }
        // thumbnail is static, so this bitmap outlives the activity and can be read by other
        // classes.
        thumbnail = cameraRollBitmap;
        opacityLinearlayout.setVisibility(View.GONE);
        linearLayoutToolbar.setVisibility(View.VISIBLE);
        if (videoUri != null) {
            if (DeviceManager.isNetworkAvailable()) {
                MainActivity.resumeStatus = true;
                editedImagePath = MediaManager.saveARImageToFile(ConstraintActivity.this, cameraRollBitmap, true);

                if (videoUri != null) {
                    //upload image and video file to server
                    uploadImageVideo(printingView, editedImagePath, thumbnail);
                }
            } else {
                handleInternetConnectionDialog();
            }
        } else if (isPhotoEdited){
            MainActivity.resumeStatus = true;
            if (videoUri == null) {
                String finalImagePath = MediaManager.saveImageToFile(ConstraintActivity.this, cameraRollBitmap, true,"/SMILE");
                    put(thumbnail,finalImagePath);
            }
        }else{
            // isPrecut is a string flag, compared to "true" without regard to case. Any other
            // value counts as not precut.
            if (isPrecut.equalsIgnoreCase("true")){
                String finalImagePath = MediaManager.saveImageToFile(ConstraintActivity.this, cameraRollBitmap, true,"/SMILE");
                put(thumbnail,finalImagePath);
            }else{
                put(thumbnail,imagePath);
            }
        }
    }


    private String targetImagePath = "";
    private String isFrom = "";
    private String isPrecut = "false";
    boolean isPrecutDone =false;
    boolean isSaveToCameraRoll = false;
    /**
     * The capture runs 300 ms after this call, not right away, so it shows the layout as it is
     * then. The runnable goes to the looper of the thread that called this method, which must
     * therefore have one.
     */
    private void takeScreenShortAndCreateBitmapAndSetBlurViewOnBitmap() {

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap blurBitmapForBackground =
                        ScreenshotUtil.getInstance().takeScreenshotForView(constraintLayout);
                createBitmap(blurBitmapForBackground);

                imageViewOverlay.setImageBitmap(blurBitmapForBackground);
                overlayLinearlayout.setVisibility(View.VISIBLE);
            }
        }, 300);
    }

    private Bitmap blurBitmapPrintSuccess;


    /**
     * Blurs the bitmap in place: the blurred pixels overwrite the caller's bitmap, so no unblurred
     * copy remains afterwards. The RenderScript allocation is created from this bitmap, so it has
     * to use a 4-byte-per-pixel format that matches the U8_4 element. 25 is the largest radius
     * ScriptIntrinsicBlur accepts.
     */
    private void createBitmap(Bitmap bitmap) {
        RenderScript renderScript = RenderScript.create(getApplicationContext());

        Allocation input = Allocation.createFromBitmap(
                renderScript,
                bitmap,
                Allocation.MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_SCRIPT
        );

        Allocation output = Allocation.createTyped(renderScript, input.getType());

        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        scriptIntrinsicBlur.setRadius(25f);
        scriptIntrinsicBlur.setInput(input);
        scriptIntrinsicBlur.forEach(output);
        // Copy the blurred result back into the source bitmap
        output.copyTo(bitmap);
    }

    /**
     * blurBitmapPrintSuccess is only assigned once the delayed runnable runs. Reading it within
     * the first 300 ms gives the earlier value, or null on the first call.
     */
    private void takeScreenShortForPrintSuccess() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap blurBitmapForBackground =
                        ScreenshotUtil.getInstance().takeScreenshotForView(constraintLayout);
                createBitmap(blurBitmapForBackground);
                blurBitmapPrintSuccess =blurBitmapForBackground;
            }
        }, 300);
    }

    private void arBlurImageScreenShot() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap arBlurBitmapForBackground =
                        ScreenshotUtil.getInstance().takeScreenshotForView(constraintLayout);
                createBitmap(arBlurBitmapForBackground);
                imageViewOverlay.setImageBitmap(arBlurBitmapForBackground);
            }
        }, 300);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(this, "ok", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Toast.makeText(this, "cancle", Toast.LENGTH_SHORT).show();
    }

    /**
     * getInstance is called on a new instance, and its return value replaces that instance before
     * it is shown.
     */
    private void handleARInternetConnectionDialog() {
        ArInternetConnectionDialogFragment arInternetConnectionDialogFragment = new ArInternetConnectionDialogFragment();
        arInternetConnectionDialogFragment = arInternetConnectionDialogFragment.getInstance(ConstraintActivity.this);
        arInternetConnectionDialogFragment.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Undoes the print attempt so printing can be started again. If a video is attached, the AR
     * indicator and remove button are shown again.
     */
    @Override
    public void arInternetConnectionDialogOkCancel() {
        enablePrintButton(true);
        isTobePrint = false;
        isPrintClick = false;
        isFirstAccessoryCallback = true;
        if (videoUri != null) {
            ivMediaAdded.setVisibility(View.VISIBLE);
            llARAdded.setVisibility(View.VISIBLE);
            Log.e(TAG, "arInternetConnectionDialogOkCancel: llARAdded ivMediaAdded VISIBLE");
            llARAdded.setBackground(getResources().getDrawable(R.color.transparent));
            llArRemove.setVisibility(View.VISIBLE);
        }
    }

    void showAlertDialog(String title, String message, String btnText, int tag) {
        ApplicationAlertDialog applicationAlertDialog = new ApplicationAlertDialog();
        applicationAlertDialog = applicationAlertDialog.getInstance(this, title, message, btnText, tag);
        applicationAlertDialog.show(getSupportFragmentManager(), "dialog");
    }

    void showInternetConnectionAlertDialog(String title, String message, String btnText, int tag) {
        ApplicationInternetConnectionDialog applicationAlertDialog = new ApplicationInternetConnectionDialog();
        applicationAlertDialog = applicationAlertDialog.getInstance(this, title, message, btnText, tag);
        applicationAlertDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * The tag tells which dialog was answered. 8 leaves the editor, going to MainActivity first
     * when opened from onboarding. 9 asks for camera permission only when online, otherwise it
     * opens the no-network dialog with tag 1. 5 restores the AR indicators and deletes the target
     * image file. 2 opens the video picker with request code 100.
     */
    @Override
    public void onPositiveButtonClick(int tag) {

        switch (tag) {
            case 8:
                if (isFrom.equals("onboarding")) {
                    startActivity(new Intent(ConstraintActivity.this, MainActivity.class));
                    finish();
                } else {
                    finish();
                }
                break;
            case 9:
                if (DeviceManager.isNetworkAvailable()) {
                    checkCameraPermission();
                } else {
                    showInternetConnectionAlertDialog(getString(R.string.new_no_network), getString(R.string.new_no_network_desc), getString(R.string.str_ok), 1);
                }
                break;
            case 5:
                if (videoUri != null) {
                    ivMediaAdded.setVisibility(View.VISIBLE);
                    llARAdded.setVisibility(View.VISIBLE);
                    Log.e(TAG, "onPositiveButtonClick : llARAdded ivMediaAdded VISIBLE");
                    llARAdded.setBackground(getResources().getDrawable(R.color.transparent));
                    llArRemove.setVisibility(View.VISIBLE);
                }
                if (!targetImagePath.equals("")) {
                    File file = new File(targetImagePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                break;
            case 2:
                Intent intent = new Intent(ConstraintActivity.this, VideoGallaryActivity.class);
                intent.putExtra("user_from", "PhotoEditActivity");
                startActivityForResult(intent, 100);
                break;

            default:
        }
    }

    /**
     * Tag 5 deletes the target image file, saves an edited photo to the camera roll, and then
     * always leaves the editor.
     */
    @Override
    public void onNegativeButtonClick(int tag) {
        switch (tag) {
            case 5:
                File file = new File(targetImagePath);
                if (file.exists()) {
                    file.delete();
                }
                if (isPhotoEdited) {
                    ivMediaAdded.setVisibility(View.GONE);
                    handleSaveToCameraRoll();
                }
                if (isFrom.equals("onboarding")) {
                    startActivity(new Intent(ConstraintActivity.this, MainActivity.class));
                    finish();
                } else {
                    finish();
                }
                break;
            default:
        }
    }

    void showErrorDialog(String title, String message, String btnText, int tag) {
        ApplicationErrorDialog applicationErrorDialog = new ApplicationErrorDialog();
        applicationErrorDialog = applicationErrorDialog.getInstance(this, title, message, btnText, tag);
        applicationErrorDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Tags 1111 and 111 are ignored. Any other tag ends the print attempt: the dialog is
     * dismissed, the target image file is deleted, the print flags are reset, the AR indicators
     * are restored when a video is attached, and the print label is restored.
     */
    @Override
    public void onErrorOkButtonClick(int from) {
            if (from != 1111 && from != 111) {
                    enablePrintButton(true);
                    if (dialog != null && dialog.isShowing()){
                        dialog.dismiss();
                    }

                    // targetImagePath is checked for null as well, because it can be reassigned
                    // after being set to an empty string.
                    if (targetImagePath != null && !targetImagePath.equals("")) {
                        File file = new File(targetImagePath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    isTobePrint = false;
                    isPrintClick = false;
                    isFirstAccessoryCallback = true;
                    if (videoUri != null) {
                        ivMediaAdded.setVisibility(View.VISIBLE);
                        llARAdded.setVisibility(View.VISIBLE);
                        Log.e(TAG, "onErrorOkButtonClick : llARAdded ivMediaAdded VISIBLE");
                        llARAdded.setBackground(getResources().getDrawable(R.color.transparent));
                        llArRemove.setVisibility(View.VISIBLE);
                    }

                    textViewPrint.setText(getString(R.string.str_print));
                    textViewPrint.setTextColor(getResources().getColor(R.color.semitransparent_white2));
            }

    }

}
