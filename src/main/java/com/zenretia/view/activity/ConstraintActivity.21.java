package com.zenretia.view.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.copilot.core.Copilot;
import com.zenretia.Model.ErrorMessage;
import com.zenretia.R;
import com.zenretia.bluetooth.Utils.Bytes;
import com.zenretia.bluetooth.model.AccessoryInfo;
import com.zenretia.bluetooth.printer.BluetoothConn;
import com.zenretia.controller.adapter.FrameCategoryAdapter;
import com.zenretia.controller.adapter.StickerCategoryAdapter;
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
import com.zenretia.controller.dropbox.MediaManager;
import com.zenretia.controller.helper.NetworkSpeed;
import com.zenretia.controller.helper.ar.CheckSimilarTargetImage;
import com.zenretia.controller.helper.ar.UploadTargetImage;
import com.zenretia.controller.helper.dynamic_sticker_frame.FrameStyle;
import com.zenretia.controller.helper.dynamic_sticker_frame.StickerStyle;
import com.zenretia.controller.helper.paint.BrushDrawingView;
import com.zenretia.controller.helper.paint.DrawingView;
import com.zenretia.controller.helper.sticker.StickerView;
import com.zenretia.controller.helper.textsticker.TextStickerView;
import com.zenretia.controller.manager.DeviceManager;
import com.zenretia.controller.util.AppUtil;
import com.zenretia.controller.util.Global;
import com.zenretia.customevents.BatteryFaultAnalyticsEvent;
import com.zenretia.customevents.BatteryLevelAnalyticsEvent;
import com.zenretia.customevents.BatteryLowAnalyticsEvent;
import com.zenretia.customevents.CoolingModeAnalyticsEvent;
import com.zenretia.customevents.CoverOpenAnalyticsEvent;
import com.zenretia.customevents.DataErrorAnalyticsEvent;
import com.zenretia.customevents.HighTempAnalyticsEvent;
import com.zenretia.customevents.LowTempAnalyticsEvent;
import com.zenretia.customevents.MisfeedAnalyticsEvent;
import com.zenretia.customevents.NoPaperAnalyticsEvent;
import com.zenretia.customevents.PaperJamAnalyticsEvent;
import com.zenretia.customevents.PaperMismatchAnalyticsEvent;
import com.zenretia.customevents.PrintFailedEvent;
import com.zenretia.customevents.PrinterIsBusyAnalyticsEvent;
import com.zenretia.customevents.SystemErrorAnalyticsEvent;
import com.zenretia.customevents.TransferCancelAnalyticsEvent;
import com.zenretia.customevents.WrongCustomerAnalyticsEvent;
import com.otaliastudios.zoom.ZoomLayout;
import com.stepstone.apprating.listener.RatingDialogListener;
import java.util.Objects;

public class ConstraintActivity extends BaseActivity implements
        RatingDialogListener, BrushDrawingView.BrushViewChangeListener, CameraStorageDialogFragment.CameraStorageClickListener, StickerView.IStickerClick, View.OnClickListener, NegativeSeekBar.OnSeekBarChangeListener, SeekBar.OnSeekBarChangeListener, TextStickerView.OnTextStickerClick, StyleTextDialogFragment.StyleTextDialogListener, BaseActivity.Messanger, InternetConnectionDialogFragment.ClickListener, NetworkSpeed.NetworkSpeedListener, VideoOverrideDialog.VideoOverrideListner, NotificationDialog.NotificationListner,
        UploadTargetImage.uploadTargetInterface, CheckSimilarTargetImage.checkSimilarTargetInterface, TargetImageAlreadyAvailableDialogFragment.TargetImageAlreadyAvailableClickListener, ArInternetConnectionDialogFragment.ClickListener, ApplicationAlertDialog.AlertDialogActionListener ,ApplicationInternetConnectionDialog.AlertDialogActionListener, ApplicationErrorDialog.AlertDialogActionListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, StickerStyle.StickerStyleListener, FrameStyle.StickerStyleListener, StickerCategoryAdapter.OnStickerCategoryClickListener, FrameCategoryAdapter.OnFrameCategoryClickListener {

    private AppCompatActivity activity = this;
    private static final String TAG;
    /**
     * Static, so this dialog reference outlives any single instance of this activity.
     */
    public static Dialog multicopyDialogPopup;
    private Bitmap cameraRollBitmap;
    private boolean isBitmapEdited;
    /**
     * Static, so the multi-print caller can read the edited image after this activity finishes.
     */
    public static Bitmap multiPrintUpdatedImageBitmap;
    private ImageView blurBackgroundImageView;
    LinearLayout bottomLayout;
    private DrawingView customPaintView;
    FrameLayout frameLayoutBlurBackground;
    private ImageView ivMediaAdded;
    private LinearLayout layoutPrinter;
    private LinearLayout linearLayoutMainToolBar;
    private LinearLayout linearLayoutToolbar;
    private LinearLayout listLinearLayout;
    private LinearLayout llARAdded;
    private LinearLayout llArRemove;
    private TextView printAnimationTextView;
    private ProgressBar printProgressBar;
    TextView textViewPrint;
    private ZoomLayout zoomLayout;
    /**
     * True means the next accessory info response will be parsed. It is set back to true on every
     * path that ends a print attempt.
     */
    boolean isFirstAccessoryCallback = true;
    private Uri videoUri = null;
    /**
     * Empty unless set elsewhere. It is compared against "MULTI_PRINT" when saving.
     */
    private String keyPrint = "";
    private Boolean isArElementAttach = false;
    boolean isTobePrint = false;
    private boolean isTobeShare = false;
    private boolean isPrintClick = false;
    /**
     * Delay in milliseconds before an accessory response is acted on. It stays 0 throughout the
     * shown code.
     */
    private int DELAY = 0;
    /**
     * Kept as a string and compared case-insensitively with "true".
     */
    private String isPrecut = "false";

    /**
     * Handles printer broadcasts for this screen. An accessory info response either starts the
     * print or shows the printer's error, a disconnect stops the spinner, and an error
     * acknowledgement restores the editing UI.
     */
    public class DeviceConnectionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored entirely.
            if (intent != null) {
                Log.e("printClick", "onReceive:  6924  " + intent);
                String action = intent.getAction();
                // An intent without an action throws here, before the switch.
                Objects.requireNonNull(action);
                switch (action) {
                    case "GET_ACCESSARY_INFO_RESPONSE": {
                        Log.e("printClick", "onReceive:  6935  :- GET_ACCESSARY_INFO_RESPONSE");
                        // Only the first accessory response, arriving while the print button is
                        // still disabled, goes on to parse and print. A repeat response, or one
                        // that arrives after the button was re-enabled, returns the screen to its
                        // ready state instead.
                        if (!ConstraintActivity.this.isFirstAccessoryCallback || ConstraintActivity.this.layoutPrinter.isEnabled()) {
                            ConstraintActivity.this.isFirstAccessoryCallback = true;
                            ConstraintActivity.this.enablePrintButton(true);
                            ConstraintActivity.this.printProgressBar.setVisibility(View.GONE);
                            return;
                        }
                        // The flag is cleared before parsing, so a second response arriving during
                        // the DELAY wait takes the reset branch above rather than starting a
                        // second print.
                        ConstraintActivity.this.isFirstAccessoryCallback = false;
                        try {
                            byte[] bytes = intent.getByteArrayExtra("RECIEVED_BYTEDATA");
                            Log.e("TEST", "onReceive: bytes = " + bytes);
                            final AccessoryInfo accessoryInfo = new AccessoryInfo(Bytes.getPayloadBytes(bytes));
                            Log.e("TEST", "onReceive: accessoryInfo = " + accessoryInfo.toString());
                            Log.e("TEST", "onReceive: accessoryInfo2 = " + String.valueOf(accessoryInfo.getBatteryStatus()));
                            Copilot.getInstance().Report.logEvent(new BatteryLevelAnalyticsEvent(String.valueOf(accessoryInfo.getBatteryStatus())));
                            // The error code is stored globally before the delayed task runs,
                            // because both the task's switch and the error popup read
                            // Global.errorCode rather than the local object.
                            Global.errorCode = accessoryInfo.error;
                            // DELAY is 0, so this runs on the next pass of the current thread's
                            // looper, after onReceive has returned.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // A zero error code still needs enough battery. At 15 or more
                                    // the print goes ahead; at 14 or less the battery-low message
                                    // (code 8) is shown instead.
                                    if (accessoryInfo.error == 0) {
                                        // The battery level is read from the static
                                        // AccessoryInfo.batteryStatus field, not from this
                                        // instance.
                                        if (AccessoryInfo.batteryStatus >= 15) {
                                            Log.e("printClick", "onReceive:  6967  true");
                                            ConstraintActivity.this.handlePrint();
                                            return;
                                        }
                                        ConstraintActivity.this.printProgressBar.setVisibility(View.GONE);
                                        ConstraintActivity.this.isFirstAccessoryCallback = true;
                                        ConstraintActivity.this.linearLayoutMainToolBar.setVisibility(View.VISIBLE);
                                        ConstraintActivity.this.bottomLayout.setVisibility(View.VISIBLE);
                                        ConstraintActivity.this.listLinearLayout.setVisibility(View.VISIBLE);
                                        ConstraintActivity.this.linearLayoutToolbar.setVisibility(View.VISIBLE);
                                        ConstraintActivity.this.frameLayoutBlurBackground.setVisibility(View.INVISIBLE);
                                        ConstraintActivity.this.enablePrintButton(true);
                                        ErrorMessage errorMessage = BluetoothConn.getErrorMsg(ConstraintActivity.this.getApplicationContext(), 8);
                                        AppUtil.showErrorMsgPopUP(ConstraintActivity.this, errorMessage.getImageResId(), errorMessage.getErrorTitle(), errorMessage.getErrorDesc(), Global.errorCode);
                                        return;
                                    }
                                    ConstraintActivity.this.printProgressBar.setVisibility(View.GONE);
                                    ConstraintActivity.this.isFirstAccessoryCallback = true;
                                    ConstraintActivity.this.enablePrintButton(true);
                                    Global.alertShowingErrorCode = -1;
                                    ConstraintActivity.this.bottomLayout.setVisibility(View.VISIBLE);
                                    ConstraintActivity.this.linearLayoutMainToolBar.setVisibility(View.VISIBLE);
                                    ConstraintActivity.this.listLinearLayout.setVisibility(View.VISIBLE);
                                    ConstraintActivity.this.linearLayoutToolbar.setVisibility(View.VISIBLE);
                                    ConstraintActivity.this.frameLayoutBlurBackground.setVisibility(View.INVISIBLE);
                                    ErrorMessage errorMessage = BluetoothConn.getErrorMsg(ConstraintActivity.this.getApplicationContext(), accessoryInfo.error);
                                    // Codes outside 1 to 16 log no analytics event, but the error
                                    // popup below is still shown for them.
                                    switch (Global.errorCode) {
                                        case 1:
                                            Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Printer_is_Busy", accessoryInfo.getMacAddress()));
                                            Copilot.getInstance().Report.logEvent(new PrinterIsBusyAnalyticsEvent("Printer_is_Busy"));
                                            break;
                                        case 2:
                                            Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Paper_Jam", accessoryInfo.getMacAddress()));
                                            Copilot.getInstance().Report.logEvent(new PaperJamAnalyticsEvent("Paper_Jam"));
                                            break;
                                        case 3:
                                            Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Paper_Empty", accessoryInfo.getMacAddress()));
                                            Copilot.getInstance().Report.logEvent(new NoPaperAnalyticsEvent("Paper_Empty"));
                                            break;
                                        case 4:
                                            Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Paper_Mismatch", accessoryInfo.getMacAddress()));
                                            Copilot.getInstance().Report.logEvent(new PaperMismatchAnalyticsEvent("Paper_Mismatch"));
                                            break;
                                        case 5:
                                            Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Data_Error_Please_Resend_again", accessoryInfo.getMacAddress()));
                                            Copilot.getInstance().Report.logEvent(new DataErrorAnalyticsEvent("Data_Error_Please_Resend_again"));
                                            break;
                                        case 6:
                                            Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Cover_open", accessoryInfo.getMacAddress()));
                                            Copilot.getInstance().Report.logEvent(new CoverOpenAnalyticsEvent("Cover_open"));
                                            break;
                                        case 7:
                                            Copilot.getInstance().Report.logEvent(new PrintFailedEvent("System_Error_Please_reboot", accessoryInfo.getMacAddress()));
                                            Copilot.getInstance().Report.logEvent(new SystemErrorAnalyticsEvent("System_Error_Please_reboot"));
                                            break;
                                        case 8:
                                            Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Battery_Low", accessoryInfo.getMacAddress()));
                                            Copilot.getInstance().Report.logEvent(new BatteryLowAnalyticsEvent("Battery_Low"));
                                            break;
                                        case 9:
                                            Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Battery_Fault", accessoryInfo.getMacAddress()));
                                            Copilot.getInstance().Report.logEvent(new BatteryFaultAnalyticsEvent("Battery_Fault"));
                                            break;
                                        case 10:
                                            Copilot.getInstance().Report.logEvent(new PrintFailedEvent("High_Temperature", accessoryInfo.getMacAddress()));
                                            Copilot.getInstance().Report.logEvent(new HighTempAnalyticsEvent("High_Temperature"));
                                            break;
                                        case 11:
                                            Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Low_Temperature", accessoryInfo.getMacAddress()));
                                            Copilot.getInstance().Report.logEvent(new LowTempAnalyticsEvent("Low_Temperature"));
                                            break;
                                        case 12:
                                            Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Cooling_Mode", accessoryInfo.getMacAddress()));
                                            Copilot.getInstance().Report.logEvent(new CoolingModeAnalyticsEvent("Cooling_Mode"));
                                            break;
                                        case 13:
                                            Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Transfer_Cancel", accessoryInfo.getMacAddress()));
                                            Copilot.getInstance().Report.logEvent(new TransferCancelAnalyticsEvent("Transfer_Cancel"));
                                            break;
                                        case 14:
                                            Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Wrong_Customer", accessoryInfo.getMacAddress()));
                                            Copilot.getInstance().Report.logEvent(new WrongCustomerAnalyticsEvent("Wrong_Customer"));
                                            break;
                                        case 15:
                                            Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Paper_Feeding_failure", accessoryInfo.getMacAddress()));
                                            Copilot.getInstance().Report.logEvent(new MisfeedAnalyticsEvent("Paper_Feeding_failure"));
                                            break;
                                        case 16:
                                            // Unlike the other cases, this one reports the
                                            // connected device address with its colons removed,
                                            // for example "AA:BB:CC" becomes "AABBCC".
                                            Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Printing Error Computer", BluetoothConn.MainConnectedBluetoothDeviceAddress.replace(":", "")));
                                            Copilot.getInstance().Report.logEvent(new MisfeedAnalyticsEvent("Printing_Error_Computer"));
                                            break;
                                    }
                                    AppUtil.showErrorMsgPopUP(ConstraintActivity.this, errorMessage.getImageResId(), errorMessage.getErrorTitle(), errorMessage.getErrorDesc(), Global.errorCode);

                                    // error code 3: the printer is out of paper
                                    if (Global.errorCode == 3) {
                                        Global.isOutOfPaperError = true;
                                        Log.d(TAG, "outofpapercalled2");
                                        // After out of paper, the styling tasks restart only when
                                        // the image was edited. An unedited image leaves the
                                        // screen as it is.
                                        if (isBitmapEdited){
                                            startStylingOptionsTasks();
                                        }


                                    }
                                }
                            }, ConstraintActivity.this.DELAY);
                        } catch (Exception e) {
                            // Any failure while reading the payload ends here, including a missing
                            // "RECIEVED_BYTEDATA" extra. The flag and the print button are
                            // restored so the user can tap print again.
                            ConstraintActivity.this.printProgressBar.setVisibility(View.GONE);
                            ConstraintActivity.this.isFirstAccessoryCallback = true;
                            ConstraintActivity.this.enablePrintButton(true);
                            e.printStackTrace();
                        }
                        break;
                    }
                    // A disconnect only hides the spinner. The print button and toolbars keep
                    // whatever state they had.
                    case "ALERT_DEVICE_DISCONNECTED":
                        ConstraintActivity.this.printProgressBar.setVisibility(View.GONE);
                        break;
                    // The printer acknowledged an error message, so the print flags are cleared
                    // and every panel hidden for printing is shown again.
                    case "ERROR_MESSAGE_ACKNOWLEDGEMENT":
                        ConstraintActivity.this.printProgressBar.setVisibility(View.GONE);
                        Log.e("TEST", "onReceive: errormessageack error = ");
                        ConstraintActivity.this.isPrintClick = false;
                        Global.devicePrintingStatus = false;
                        ConstraintActivity.this.isFirstAccessoryCallback = true;
                        // Zoom and pan come back only when isPrecut is not "true", compared
                        // case-insensitively, so a precut layout stays locked.
                        if (!ConstraintActivity.this.isPrecut.equalsIgnoreCase("true")) {
                            ConstraintActivity.this.zoomLayout.setZoomEnabled(true);
                            ConstraintActivity.this.zoomLayout.setHorizontalPanEnabled(true);
                            ConstraintActivity.this.zoomLayout.setVerticalPanEnabled(true);
                        }
                        ConstraintActivity.this.bottomLayout.setVisibility(View.VISIBLE);
                        ConstraintActivity.this.listLinearLayout.setVisibility(View.VISIBLE);
                        ConstraintActivity.this.linearLayoutToolbar.setVisibility(View.VISIBLE);
                        ConstraintActivity.this.frameLayoutBlurBackground.setVisibility(View.INVISIBLE);
                        ConstraintActivity.this.enablePrintButton(true);
                        ConstraintActivity.this.linearLayoutMainToolBar.setVisibility(View.VISIBLE);
                        Global.alertShowingErrorCode = -1;
                        // The error extra is read as a byte and widened to int, so it falls in
                        // -128..127. A missing extra gives -1.
                        Global.errorCode = intent.getByteExtra("error", (byte) -1);
                        ConstraintActivity.this.blurBackgroundImageView.setVisibility(View.GONE);
                        ConstraintActivity.this.printAnimationTextView.setVisibility(View.GONE);
                        ConstraintActivity.this.textViewPrint.setText(ConstraintActivity.this.getString(R.string.str_print));
                        ConstraintActivity.this.textViewPrint.setTextColor(ConstraintActivity.this.getResources().getColor(R.color.color_white));
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * Draws the free-hand paint layer onto the image using the image's display matrix. It then
     * sends the result to multi-print, print, share or save, in that order of priority.
     */
    private final class SaveCustomPaintTask extends StickerTask {
        public SaveCustomPaintTask(ConstraintActivity activity, Matrix matrix, Bitmap bitmap) {
            super(activity, matrix, bitmap);
        }

        @Override
        public void handleImage(Canvas canvas, Matrix matrix) {
            // Android's Matrix stores values row by row: index 0 is scale X, 2 is translate X, 4
            // is scale Y and 5 is translate Y. Skew and perspective entries are not applied.
            float[] values = new float[9];
            matrix.getValues(values);
            // Translation is truncated to whole pixels, so 12.7 becomes 12 and -3.9 becomes -3.
            int translateX = (int) values[2];
            int translateY = (int) values[5];
            float scaleX = values[0];
            float scaleY = values[4];
            // save/restore keeps this translate and scale from affecting anything drawn on the
            // canvas afterwards.
            canvas.save();
            canvas.translate((float) translateX, (float) translateY);
            canvas.scale(scaleX, scaleY);
            // With no paint bitmap, nothing is drawn and only the save/restore runs.
            if (ConstraintActivity.this.customPaintView.canvasBitmap != null) {
                canvas.drawBitmap(ConstraintActivity.this.customPaintView.canvasBitmap, 0.0f, 0.0f, null);
            }
            canvas.restore();
        }

        @Override
        public void onPostResult(Bitmap bitmap) {
            try {
                if (ConstraintActivity.this.keyPrint.equals("MULTI_PRINT")) {
                    // The static field receives cameraRollBitmap, not the bitmap passed in, and
                    // the activity then closes.
                    ConstraintActivity.multiPrintUpdatedImageBitmap = ConstraintActivity.this.cameraRollBitmap;
                    ConstraintActivity.this.finish();
                } else if (ConstraintActivity.this.isTobePrint) {
                    // A print with an attached video needs the network before the copies dialog
                    // opens. Without a connection the AR internet dialog is shown instead.
                    if (ConstraintActivity.this.videoUri != null) {
                        if (DeviceManager.isNetworkAvailable()) {
                            ConstraintActivity.multicopyDialogPopup = ConstraintActivity.this.showMulticopyDialog(ConstraintActivity.this);
                        } else {
                            ConstraintActivity.this.printProgressBar.setVisibility(View.GONE);
                            ConstraintActivity.this.handleARInternetConnectionDialog();
                        }
                    } else {
                        // Without a video, no network check is made.
                        ConstraintActivity.this.printProgressBar.setVisibility(View.GONE);
                        ConstraintActivity.multicopyDialogPopup = ConstraintActivity.this.showMulticopyDialog(ConstraintActivity.this);
                    }
                } else if (ConstraintActivity.this.isTobeShare) {
                    ConstraintActivity.this.startSharingImage();
                } else {
                    // Plain save path: the AR indicators are shown again when an AR element is
                    // attached, and the image is then written under "DCIM/SMILE".
                    MainActivity.resumeStatus = true;
                    if (ConstraintActivity.this.isArElementAttach) {
                        ConstraintActivity.this.ivMediaAdded.setVisibility(View.VISIBLE);
                        ConstraintActivity.this.llARAdded.setVisibility(View.VISIBLE);
                        Log.e(ConstraintActivity.TAG, "onPostResult : llARAdded ivMediaAdded VISIBLE");
                        ConstraintActivity.this.llARAdded.setBackground(ConstraintActivity.this.getResources().getDrawable(R.color.transparent));
                        ConstraintActivity.this.llArRemove.setVisibility(View.VISIBLE);
                    }
                    MediaManager.saveImageToFile(ConstraintActivity.this, ConstraintActivity.this.cameraRollBitmap, true, "DCIM/SMILE");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure the print button is re-enabled so the user is not left unable to
                // act.
                ConstraintActivity.this.enablePrintButton(true);
            }
        }
    }
}
