package com.zenretia.view.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentManager;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.request.SimpleMultiPartRequest;
import com.android.volley.toolbox.Volley;
import com.zenretia.Model.MetaData;
import com.zenretia.Model.UploadImageAndVideoResponse;
import com.zenretia.Model.ar.SimilarTargetImageMetaData;
import com.zenretia.R;
import com.zenretia.bluetooth.printer.BluetoothConn;
import com.zenretia.bluetooth.printer.BluetoothSocketConfig;
import com.zenretia.controller.WebAPI.DeleteImageTargetApi;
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
import com.zenretia.controller.dropbox.MediaManager;
import com.zenretia.controller.helper.NetworkSpeed;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.helper.ar.CheckSimilarTargetImage;
import com.zenretia.controller.helper.ar.UploadTargetImage;
import com.zenretia.controller.helper.dynamic_sticker_frame.FrameStyle;
import com.zenretia.controller.helper.dynamic_sticker_frame.StickerStyle;
import com.zenretia.controller.helper.paint.BrushDrawingView;
import com.zenretia.controller.helper.paint.DrawingView;
import com.zenretia.controller.helper.sticker.StickerView;
import com.zenretia.controller.helper.textsticker.TextStickerView;
import com.zenretia.controller.manager.DbManager;
import com.zenretia.controller.manager.DeviceManager;
import com.zenretia.controller.model.ParseManager;
import com.zenretia.controller.util.AppConstant;
import com.zenretia.controller.util.AppUrl;
import com.zenretia.controller.util.AppUtil;
import com.zenretia.controller.util.Global;
import com.zenretia.controller.util.UiUtil;
import com.otaliastudios.zoom.ZoomLayout;
import com.stepstone.apprating.listener.RatingDialogListener;
import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ConstraintActivity extends BaseActivity implements RatingDialogListener,
        BrushDrawingView.BrushViewChangeListener, CameraStorageDialogFragment.CameraStorageClickListener, StickerView.IStickerClick, View.OnClickListener,
        NegativeSeekBar.OnSeekBarChangeListener, SeekBar.OnSeekBarChangeListener, TextStickerView.OnTextStickerClick,
        StyleTextDialogFragment.StyleTextDialogListener, BaseActivity.Messanger, 
        InternetConnectionDialogFragment.ClickListener, NetworkSpeed.NetworkSpeedListener, VideoOverrideDialog.VideoOverrideListner,NotificationDialog.NotificationListner,
        UploadTargetImage.uploadTargetInterface, CheckSimilarTargetImage.checkSimilarTargetInterface, TargetImageAlreadyAvailableDialogFragment.TargetImageAlreadyAvailableClickListener,
        ArInternetConnectionDialogFragment.ClickListener, ApplicationAlertDialog.AlertDialogActionListener, ApplicationInternetConnectionDialog.AlertDialogActionListener,
        ApplicationErrorDialog.AlertDialogActionListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, StickerStyle.StickerStyleListener, FrameStyle.StickerStyleListener,
        StickerCategoryAdapter.OnStickerCategoryClickListener, FrameCategoryAdapter.OnFrameCategoryClickListener {

    private static final String TAG;

    /**
     * This field is static, so it is shared by every instance of this activity and outlives any
     * one of them. The upload paths read the thumbnail from here.
     */
    public static Bitmap thumbnail;
    boolean isFirstAccessoryCallback = true;
    private LinearLayout listLinearLayout, llArRemove;

    private ZoomLayout zoomLayout;
    private TextStickerView textStickerView;
    private DrawingView customPaintView;
    private Dialog dialog;
    private String imagePath = null;
    private String deviceId = null;

    private boolean isDoodleClick;
    private float styletextClick, styleScale;

    private LinearLayout linearLayoutMainToolBar, linearLayoutToolbar, linearLayoutDelete;
    LinearLayout bottomLayout;
    private RelativeLayout relativeLayoutPrintMain, filterOverlayLinearlayout;
    private LinearLayout layoutPrinter, editBottomLayout, llARAdded;
    private ImageView imageViewUndo, ivMediaAdded;
    private TextView printAnimationTextView;
    TextView textViewPrint;
    private ImageView blurBackgroundImageView, imageViewPrinterStatus;
    private ProgressBar printProgressBar;
    FrameLayout frameLayoutBlurBackground;
    private styleOptions selectedStyle;
    private String folderId, editedImagePath = null;
    private boolean isBorderDoneClick = false;
    private LinearLayout doodleLinearLayout, cancelDoneLinearLayout;
    private Uri videoUri = null;
    private boolean isVideoUploaded = false;
    private String rotatedImagePath = "";

    boolean isTobePrint = false;
    private boolean isPrintClick = false;
    private LinearLayout linearLayoutStickers;
    private NotificationDialog notificationDialog;
    /**
     * These start as "" rather than null so the equals checks on them need no null guard.
     */
    private String targetImagePath = "",  targetImageId = "", isFrom ="";

    private enum styleOptions {
        STICKER,
        DOODLE,
        TEXT,
        BORDER
    }

    /**
     * Zoom and both pan directions are turned off while text is placed, and the other edit-mode
     * flags are cleared so only TEXT is active.
     */
    private void showTextEditorDialog() {
        isBorderDoneClick = false;
        isDoodleClick = false;
        styletextClick = styleScale = 0;
        zoomLayout.setZoomEnabled(false);
        zoomLayout.setHorizontalPanEnabled(false);
        zoomLayout.setVerticalPanEnabled(false);
        customPaintView.setDoodleDone(false);
        selectedStyle = styleOptions.TEXT;
        // The text sticker is cleared before the editor opens with empty text.
        textStickerView.setText("", 1);
        cancelDoneLinearLayout.setVisibility(View.VISIBLE);
        StyleTextDialogFragment styleFragmentDialog = StyleTextDialogFragment.getInstance(this, "", 0, 0);
        styleFragmentDialog.show(getFragmentManager(), StyleTextDialogFragment.class.getName());
        textStickerView.setVisibility(View.VISIBLE);
        doodleLinearLayout.setVisibility(View.GONE);
        editBottomLayout.setVisibility(View.GONE);
        linearLayoutMainToolBar.setVisibility(View.GONE);
        linearLayoutDelete.setVisibility(View.INVISIBLE);
        imageViewUndo.setVisibility(View.GONE);
        relativeLayoutPrintMain.setVisibility(View.INVISIBLE);
        linearLayoutStickers.setVisibility(View.GONE);

        hideTextStickerHelpTool();
    }

    private void handleVideoQualityForAR() {
        showNotificationDialog();
    }

    private void showNotificationDialog() {
        FragmentManager fm = getSupportFragmentManager();
        notificationDialog =  new NotificationDialog();
        // The dialog cannot be cancelled, so the user must answer it through its listener.
        notificationDialog.setCancelable(false);
        notificationDialog.setMessage(getResources().getString(R.string.ar_video_resolution));
        notificationDialog.show(fm, "Notification");
    }

    @Override
    public void onVideoChange() {
        // Request code 100 identifies this gallery result.
        Intent videoGallery = new Intent(ConstraintActivity.this, VideoGallaryActivity.class);
        videoGallery.putExtra("user_from", "PhotoEditActivity");
        startActivityForResult(videoGallery, 100);
    }

    @Override
    public void onFinish() {
        // The check is posted to this thread's queue and not run inline, so network availability
        // is tested when the runnable runs, not when onFinish is called.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (DeviceManager.isNetworkAvailable()) {
                    startPrint();
                } else {
                    handleInternetConnectionDialog();
                }
            }
        }, 7);
    }


    private void handleInternetConnectionDialog() {
        InternetConnectionDialogFragment internetConnectionDialogfragment = new InternetConnectionDialogFragment();
        InternetConnectionDialogFragment dialogFragment = internetConnectionDialogfragment.getInstance(this);
        dialogFragment.show(getSupportFragmentManager(),"dialog");
    }


    private void startPrint() {
        editBottomLayout.setVisibility(View.VISIBLE);
        if (filterOverlayLinearlayout.getVisibility() != View.VISIBLE) {
            try {
                if (Global.printerStatus == 2) {
                    Log.e("TEST", "onReceive: Sent ACTION_GET_ACCESSORY_INFO : PRINTER_PRINTING");
                    printProgressBar.setVisibility(View.GONE);
                } else {
                    Log.e("TEST", "onReceive: Sent ACTION_GET_ACCESSORY_INFO : PRINT_CMD_ISSUED");
                }
                // A printer counts as connected if either the connection helper reports it or at
                // least one socket is open. The PRINT_CMD_ISSUED flag is stored true only on the
                // path that sends the user to find a device.
                if ((BluetoothConn.isConnectedToPrinter() || BluetoothSocketConfig.getInstance().getConnectedSocketList().size() > 0)) {
                    printProgressBar.setVisibility(View.VISIBLE);
                    Global.isRecurrentError = false;
                    enablePrintButton(false);
                    SharePreference.putBoolean(ConstraintActivity.this, "PRINT_CMD_ISSUED", false);
                    getAccessaryInfo();
                } else {
                    printProgressBar.setVisibility(View.GONE);
                    enablePrintButton(true);
                    SharePreference.putBoolean(ConstraintActivity.this, "PRINT_CMD_ISSUED", true);
                    startActivity(new Intent(ConstraintActivity.this, FindDeviceActivity.class));
                }
            } catch (Exception e) {
                Log.e("TEST", "onClick: error crash");
                e.printStackTrace();
                printProgressBar.setVisibility(View.GONE);
                enablePrintButton(true);
            }
        }
    }

    private void enablePrintButton(boolean value) {
        layoutPrinter.setEnabled(value);
    }

    private void uploadImageVideo(final View view, String imagePath, Bitmap thumbnail) {

        // The AR upload path needs both a video and an edited image plus a network connection; in
        // every other case the photo is printed directly. The progress dialog shown here is
        // dismissed by the similarity callback.
        if ( videoUri != null && editedImagePath != null ) {
            if (DeviceManager.isNetworkAvailable()) {
                if (dialog!=null)
                    dialog.show();
                checkSimilarTargetImageOnEasyARServer();
            }else {
               put(thumbnail, imagePath);
            }
        }else {
            put(thumbnail, imagePath);
        }

    }

    private void checkSimilarTargetImageOnEasyARServer() {
        CheckSimilarTargetImage checkSimilarTargetImage = new CheckSimilarTargetImage(this, this);
        checkSimilarTargetImage.checkSimilarTargetImageAPI(editedImagePath);
    }

    @Override
    public void similarTargetImageFound(SimilarTargetImageMetaData metaData, String targetId) {
        // Only non-null metadata leads to the already-available dialog.
        if (metaData!=null) {
            if (dialog!=null && dialog.isShowing())
                UiUtil.dismissDialog(dialog);
            Boolean usersTargetImageStatus = AppUtil.checkUserTargetImageOrNot(this, metaData);
            showDialogUpdateAndChangeTargetImage(usersTargetImageStatus, metaData, targetId);
        }
    }


    /**
     * No similar target was found, so the image is uploaded as new with an empty image id.
     */
    @Override
    public void uploadTargetImageAndVideo() {
        imageAndVideoUploadAPI(editedImagePath, thumbnail, "");
    }

    private void showDialogUpdateAndChangeTargetImage(Boolean usersTargetImageStatus, SimilarTargetImageMetaData metaData, String targetId) {
        TargetImageAlreadyAvailableDialogFragment alertDialog = new TargetImageAlreadyAvailableDialogFragment();
        TargetImageAlreadyAvailableDialogFragment dialogFragment = alertDialog.getInstance(metaData, usersTargetImageStatus, this, targetId);
        dialogFragment.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void targetImageAlreadyAvailableOkClick(SimilarTargetImageMetaData metaData, boolean usersTargetImageStatus, String targetId) {
        // For the user's own target, the local record, the cached video file and the server target
        // are removed first, and then the image is uploaded again as an update of the matched
        // image id.
        if (usersTargetImageStatus) {
            if (dialog!=null)
                dialog.show();
            Log.d("targetId", targetId);
            DbManager.deleteTargetIdData(targetId);
            // For example, targetId "abc" gives the file name "video_abc" in the downloaded files
            // folder.
            String imagePath = "storage/emulated/0/SMILE/.DownloadedImageAndVideoFiles/video_" + targetId;
            File vedioFile = new File(imagePath);
            if (vedioFile.exists()) {
                vedioFile.delete();
            }
            DeleteImageTargetApi deleteImageTargetApi = new DeleteImageTargetApi(this);
            deleteImageTargetApi.getServerTimestampAPI(targetId);

            imageAndVideoUploadAPI(editedImagePath, thumbnail, metaData.getImage_id());
        } else {
            // For someone else's target, both local images are discarded and the screen closes.
            // Coming from onboarding also opens MainActivity first.
            File file = new File(targetImagePath);
            if (file.exists())
                file.delete();
            File editedImageFile = new File(editedImagePath);
            if (editedImageFile.exists())
                editedImageFile.delete();
            if (isFrom.equals("onboarding")) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }else {
                finish();
            }

        }

    }

    /**
     * The print state flags are reset so the next print click starts from the beginning. The AR
     * badge is shown again if a video is still attached.
     */
    @Override
    public void targetImageAlreadyAvailableCancelClick() {
        enablePrintButton(true);
        File file = new File(targetImagePath);
        if (file.exists())
            file.delete();
        File editedImageFile = new File(editedImagePath);
        if (editedImageFile.exists())
            editedImageFile.delete();
        isTobePrint = false;
        isPrintClick = false;
        isFirstAccessoryCallback = true;
        if (videoUri != null) {
            ivMediaAdded.setVisibility(View.VISIBLE);
            llARAdded.setVisibility(View.VISIBLE);
            Log.e(TAG, "targetImageAlreadyAvailableCancelClick: llARAdded ivMediaAdded VISIBLE");
            llARAdded.setBackground(getResources().getDrawable(R.color.transparent));
            llArRemove.setVisibility(View.VISIBLE);
        }
        textViewPrint.setText(getString(R.string.str_print));
        textViewPrint.setTextColor(getResources().getColor(R.color.semitransparent_white2));
    }



    private void imageAndVideoUploadAPI(final String imagePath, Bitmap thumnbnail, String imageId) {
        SimpleMultiPartRequest smr;
        smr = new SimpleMultiPartRequest(Request.Method.POST,  AppUrl.AR_BASE_URL + AppUrl.UPLOAD_PHOTO_URL, response -> {
            if (response != null) {
                UploadImageAndVideoResponse responseModel;
                try {
                    responseModel = (UploadImageAndVideoResponse) ParseManager.prepareWebServiceResponseObject(UploadImageAndVideoResponse.class, response);
                    handleUploadImageAndVideoResponse(responseModel, thumnbnail, imagePath);
                }catch (Exception e) {

                }
            }
        }, error -> {
            // The error path dismisses the progress dialog and deletes the target image only when
            // a path was recorded.
            if (dialog!=null && dialog.isShowing())
                dialog.dismiss();
            if (!targetImagePath.equals("")) {
                File vedioFile = new File(targetImagePath);
                if (vedioFile.exists()) {
                    vedioFile.delete();
                }
            }
            showErrorDialog(getString(R.string.str_error), getString(R.string.str_server_error), getString(R.string.str_ok), 1);

        });

        // The user folder id is chosen in this order: the stored unique user id, then deviceId,
        // then "0" when neither is set.
        if (!SharePreference.getdata(this, "USER_UNIQUE_ID").equals("")) {
            folderId = SharePreference.getdata(this, "USER_UNIQUE_ID");
        }else if (deviceId != null && !deviceId.equals("")) {
            folderId = deviceId;
        }else {
            folderId = "0";
        }

        // The player is prepared synchronously here only to read the video's size. If preparing
        // fails, the width and height read below still decide which branch runs.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(String.valueOf(videoUri));
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int width = mediaPlayer.getVideoWidth();
        int height = mediaPlayer.getVideoHeight();
        // landscape
        if(width>height){
            Matrix matrix = new Matrix();
            Bitmap rotatedImage = Bitmap.createBitmap(thumnbnail, 0, 0, thumnbnail.getWidth(),
                    thumnbnail.getHeight(), matrix, true);
            // Both paths point at the saved copy, so every later delete of targetImagePath (error
            // handler, upload callbacks) removes this copy rather than the edited image.
            rotatedImagePath = targetImagePath = MediaManager.saveImageToFile(this, rotatedImage, true,"DCIM/SMILE");
            smr.addFile(AppConstant.FORM_DATA_PHOTO,
                    rotatedImagePath);
            smr.addStringParam(AppConstant.FORM_DATA_VIDEO_IS_LANDSCAPE, "1");
        }else {
            // Here targetImagePath is the caller's own image file, so later deletes of
            // targetImagePath remove that file itself.
            targetImagePath = imagePath;
            smr.addFile(AppConstant.FORM_DATA_PHOTO, imagePath);
            smr.addStringParam(AppConstant.FORM_DATA_VIDEO_IS_LANDSCAPE, "0");
        }
        // An empty imageId means a new upload. A non-empty one, either the matched image id or the
        // override id, turns the request into an update of that image.
        if (!imageId.equals("")) {
            smr.addStringParam(AppConstant.FORM_DATA_UPDATE_PHOTO, "1");
            smr.addStringParam(AppConstant.FORM_DATA_IMAGE_ID, imageId);
        }
        smr.addStringParam(AppConstant.FORM_DATA_USER_ID, folderId);
        smr.addFile(AppConstant.FORM_DATA_VIDEO, String.valueOf(videoUri));
        // The 100000 ms (100 second) timeout with zero retries means a slow multipart upload is
        // never sent twice; with no retries the 1.0 backoff multiplier has no effect.
        smr.setRetryPolicy(new DefaultRetryPolicy(100000, 0, 1.0f));
        Volley.newRequestQueue(this).add(smr);
    }

    private void handleUploadImageAndVideoResponse(UploadImageAndVideoResponse responseModel, Bitmap thumnbnail, String imagePath) {
        if (responseModel!=null && AppUtil.parseInt(responseModel.getStatus())==200) {
            uploadTargetImageOnEasyARServerAPI(responseModel.getMeta_data());
        }
    }

    private void uploadTargetImageOnEasyARServerAPI(MetaData metaData) {
        UploadTargetImage uploadTargetImage = new UploadTargetImage(this, this);
        uploadTargetImage.uploadTargetAPI(targetImagePath, metaData);
    }

    /**
     * isVideoUploaded is set in both branches, even when the photo is not printed.
     */
    @Override
    public void uploadTargetImageSuccessfully(String msg, String id) {
        if (dialog!=null && dialog.isShowing())
            dialog.dismiss();

        targetImageId = id;
        // print only when Bluetooth is on and the printer state allows it
        if (BluetoothAdapter.getDefaultAdapter().isEnabled() && Global.printerStatus != 0
                && Global.printerStatus != 12 && Global.printerStatus != 4) {
            put(thumbnail, imagePath);
        } else {
            isFirstAccessoryCallback = true;
            isPrintClick = false;
            textViewPrint.setText(getString(R.string.str_print));
            textViewPrint.setTextColor(getResources().getColor(R.color.color_white));
            imageViewPrinterStatus.setImageDrawable(getDrawable(R.drawable.on_board_circular_red_background));
            printProgressBar.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            listLinearLayout.setVisibility(View.VISIBLE);
            linearLayoutToolbar.setVisibility(View.VISIBLE);
            frameLayoutBlurBackground.setVisibility(View.INVISIBLE);
            enablePrintButton(true);
            blurBackgroundImageView.setVisibility(View.GONE);
            printAnimationTextView.setVisibility(View.GONE);
            File file = new File(targetImagePath);
            if (file.exists())
                file.delete();
            // A server delete is only issued when the upload returned an id.
            if (!targetImageId.equals(""))
                new DeleteImageTargetApi(this).getServerTimestampAPI(targetImageId);
        }
        isVideoUploaded = true;
    }

    /**
     * After an upload error the screen stays open and the target id is cleared, so a later success
     * check sees no stale id.
     */
    @Override
    public void uploadTargetImageError(String msg) {
        File file = new File(targetImagePath);
        if (file.exists())
            file.delete();
        targetImageId = "";
    }

    /**
     * After an upload failure the temporary image is deleted and the screen closes.
     */
    @Override
    public void uploadTargetImageFail(String msg) {
        File file = new File(targetImagePath);
        if (file.exists())
            file.delete();
        if (isFrom.equals("onboarding")) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }else {
            finish();
        }
    }

    /**
     * Only the edited image is deleted here; the target image file is left in place.
     */
    @Override
    public void easyARServerError(String msg) {
        File editedImageFile = new File(editedImagePath);
        if (editedImageFile.exists())
            editedImageFile.delete();
        showErrorDialog(getString(R.string.str_error), getString(R.string.str_server_error), getString(R.string.str_ok), 1);
    }

    /**
     * statusCode falls back to 0 when the response has no "_id" or fails to parse. In that case
     * msg may be empty, and the photo is printed with a toast.
     */
    private void handleVideoUploadResponse(String response, Bitmap thumnbnail, String imagePath) {
        int statusCode;
        String id = "";
        String msg = "";
        try {
            msg = new JSONObject(response).getString("msg");
            // the status is only read when the response carries an id
            if (new JSONObject(response).has("_id")) {
                id = new JSONObject(response).getString("_id");
                statusCode = new JSONObject(response).getInt("status");
            } else {
                statusCode = 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            statusCode=0;
        }
        if (dialog!=null)
            dialog.dismiss();
        // A 409 status with an empty id dismisses the dialog and then does nothing, because
        // showDialogForVideoOverride skips empty ids.
        if (statusCode == 409)
            showDialogForVideoOverride(id);
        else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            put(thumnbnail, imagePath);
            File file = new File(rotatedImagePath);
            if (file.exists())
                file.delete();
            isVideoUploaded = true;
        }
    }

    /**
     * An empty id shows no dialog.
     */
    private void showDialogForVideoOverride(String id) {
        if(!AppUtil.isStringEmpty(id)) {
            FragmentManager fm = getSupportFragmentManager();
            VideoOverrideDialog videoOverrideDialog = new VideoOverrideDialog();
            videoOverrideDialog.setCancelable(false);
            videoOverrideDialog.setId(id);
            videoOverrideDialog.show(fm, "VideoOverride");
        }
    }

    /**
     * Accepting the override uploads again as an update of the given id. Declining deletes the
     * target image and closes the screen.
     */
    @Override
    public void onFinish(boolean startvideoOverride, String id) {
        if (startvideoOverride)
            callVideoOverrideApi(id);
        else {
            File file = new File(targetImagePath);
            if (file.exists())
                file.delete();
            if (isFrom.equals("onboarding")) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }else {
                finish();
            }
        }
    }

    /**
     * The id is passed as imageId, so the request carries the update flag.
     */
    private void callVideoOverrideApi(String id) {
        if (dialog != null)
            dialog.show();
        imageAndVideoUploadAPI(editedImagePath, thumbnail, id);

    }

}
