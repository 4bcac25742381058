package com.zenretia.view.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.zenretia.Model.ErrorMessage;
import com.zenretia.R;
import com.zenretia.bluetooth.printer.BluetoothConn;
import com.zenretia.controller.WebAPI.DeleteImageTargetApi;
import com.zenretia.controller.adapter.FrameCategoryAdapter;
import com.zenretia.controller.adapter.NewFilterListAdapter;
import com.zenretia.controller.adapter.StickerCategoryAdapter;
import com.zenretia.controller.broadcast.NetworkChangeReceiver;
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
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.helper.ar.CheckSimilarTargetImage;
import com.zenretia.controller.helper.ar.UploadTargetImage;
import com.zenretia.controller.helper.dynamic_sticker_frame.FrameStyle;
import com.zenretia.controller.helper.dynamic_sticker_frame.StickerStyle;
import com.zenretia.controller.helper.filters.ThumbnailItem;
import com.zenretia.controller.helper.paint.BrushDrawingView;
import com.zenretia.controller.helper.sticker.StickerView;
import com.zenretia.controller.helper.textsticker.TextStickerView;
import com.zenretia.controller.util.AppUtil;
import com.zenretia.controller.util.Global;
import com.otaliastudios.zoom.ZoomLayout;
import com.stepstone.apprating.listener.RatingDialogListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * This is the edit-and-print screen. It tracks printer state from Bluetooth messages and
 * broadcasts and switches between sticker, doodle, text and border editing.
 */
public class ConstraintActivity extends BaseActivity implements RatingDialogListener, BrushDrawingView.BrushViewChangeListener,
        CameraStorageDialogFragment.CameraStorageClickListener, StickerView.IStickerClick, View.OnClickListener,
        NegativeSeekBar.OnSeekBarChangeListener, SeekBar.OnSeekBarChangeListener, TextStickerView.OnTextStickerClick, StyleTextDialogFragment.StyleTextDialogListener, BaseActivity.Messanger, InternetConnectionDialogFragment.ClickListener, NetworkSpeed.NetworkSpeedListener, VideoOverrideDialog.VideoOverrideListner, NotificationDialog.NotificationListner, UploadTargetImage.uploadTargetInterface, CheckSimilarTargetImage.checkSimilarTargetInterface, TargetImageAlreadyAvailableDialogFragment.TargetImageAlreadyAvailableClickListener, ArInternetConnectionDialogFragment.ClickListener, ApplicationAlertDialog.AlertDialogActionListener, ApplicationInternetConnectionDialog.AlertDialogActionListener, ApplicationErrorDialog.AlertDialogActionListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, StickerStyle.StickerStyleListener, FrameStyle.StickerStyleListener, StickerCategoryAdapter.OnStickerCategoryClickListener, FrameCategoryAdapter.OnFrameCategoryClickListener {
    private static final String TAG = ConstraintActivity.class.getSimpleName();
    boolean isFirstAccessoryCallback = true;
    private ImageView blurBackgroundImageView;
    private boolean isFilterVisible = false;
    private RecyclerView overlayRecyclerView, recyclerViewEdit;
    private NewFilterListAdapter filterListAdapter, filterListAdapter1;
    private LinearLayout listLinearLayout, stickerCategoryLinearLayout;
    private ImageView imageViewUndo;
    private LinearLayout cancelDoneLinearLayout, editBottomLayout, doodleLinearLayout, linearLayoutMainToolBar, linearLayoutToolbar, linearLayoutStickers;
    private TextView buttonDone, buttonDoneStickers;
    private TextStickerView textStickerView;
    private StickerView stickerView;
    private boolean isPrintingON = false, isEditOptionSelected = false;
    private ProgressBar printProgressBar;
    private TextView printAnimationTextView;
    private TextView ninetytextView;
    private ZoomLayout zoomLayout;
    private Dialog multiCopyDialog;

    private RelativeLayout relativeLayoutPrintMain;
    private RelativeLayout recyclerViewRelativelayout;

    private NegativeSeekBar rotateSeekBar, brightnessSeekBar, contrastSeekBar, saturationSeekBar, shadowSeekBar, highlightSeekBar, warmSeekBar;
    private AppCompatSeekBar doodleSeekBarPencil, doodleSeekBarEraser;

    private SeekBar opacityverticalrangeseekbar;
    private TextView brightnessRangeTextView, ninetytextView1;
    LinearLayout bottomLayout;

    private ImageView imageViewPrinterStatus;
    FrameLayout frameLayoutBlurBackground;
    private boolean isPrintClick = false;
    private List<ThumbnailItem> thumbnailItemList = new ArrayList<>();
    private Bitmap cameraRollBitmap;
    /**
     * One instance is registered for both printer-response actions.
     */
    private DeviceConnectionReceiver deviceConnectionReceiver = new DeviceConnectionReceiver();
    LinearLayout linearLayoutButtonDone1;
    ImageView precutIV;

    private int DELAY = 0;
    private FrameStyle style;
    private StickerStyle stickersStyle;

    /**
     * An empty string means no target image; checks compare against "" and not null.
     */
    private String targetImagePath = "";
    private String targetImageId = "";

    /**
     * This is kept as a string and compared case-insensitively with "true"; any other value,
     * including empty, counts as not precut.
     */
    private String isPrecut = "false";
    TextView textViewPrint;
    boolean isPrecutDone = false;

    public NetworkChangeReceiver receiver = null;

    /**
     * Different user selected options in edit screen
     */
    private enum styleOptions {
        STICKER,
        DOODLE,
        TEXT,
        BORDER
    }

    private styleOptions selectedStyle;

    /**
     * Register Brocast receivers to get Print command response
     */
    private void registerConnectionReceiver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The flags overload exists from API 26, and older releases get the two-argument form.
            // One receiver instance serves both actions.
            registerReceiver(deviceConnectionReceiver, new IntentFilter("GET_ACCESSARY_INFO_RESPONSE"), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(deviceConnectionReceiver, new IntentFilter("ERROR_MESSAGE_ACKNOWLEDGEMENT"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(deviceConnectionReceiver, new IntentFilter("GET_ACCESSARY_INFO_RESPONSE"));
            registerReceiver(deviceConnectionReceiver, new IntentFilter("ERROR_MESSAGE_ACKNOWLEDGEMENT"));
        }
    }

    /**
     * Set initial progress for all the Edit options
     */
    private void setInitialSeekBarProgressAndRangeText() {
        //set minimum values to seekbar
        brightnessSeekBar.setProgress(0);
        brightnessRangeTextView.setText("" + 0);
        warmSeekBar.setProgress(0);
        contrastSeekBar.setProgress(0);
        saturationSeekBar.setProgress(0);
        rotateSeekBar.setProgress(0);
        shadowSeekBar.setProgress(0);
        highlightSeekBar.setProgress(0);
        // The doodle pencil and eraser sizes run 0–10 and start at 1.
        doodleSeekBarPencil.setMax(10);
        doodleSeekBarPencil.setProgress(1);
        doodleSeekBarEraser.setMax(10);
        doodleSeekBarEraser.setProgress(1);
        setOpacityRange();

    }

    private void setOpacityRange() {
        // Opacity runs 0–100 and starts fully opaque.
        opacityverticalrangeseekbar.setMax(100);
        opacityverticalrangeseekbar.setProgress(100);
    }


    private void setDegreeOnRotateTextView() {
        String ninetyText = getString(R.string.str_ninety_degree);
        ninetytextView.setText(setDegreeOnRotateText(ninetyText));
        ninetytextView1.setText(setDegreeOnRotateText(ninetyText));

    }

    private SpannableStringBuilder setDegreeOnRotateText(String ninetyText) {
        SpannableStringBuilder str = new SpannableStringBuilder(ninetyText);

        SubscriptSpan span = new SubscriptSpan();
        // lastIndexOf returns -1 when the string has no "o", and setSpan then throws, so
        // str_ninety_degree must contain an "o" in every locale. Only the last "o" is raised as a
        // superscript to form the degree sign.
        str.setSpan(new SuperscriptSpan(), ninetyText.lastIndexOf("o"), ninetyText.lastIndexOf("o") + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str;
    }

    public Bitmap getResizedBitmap(Bitmap image, int bitmapWidth) {
        int imageHeight = image.getHeight();
        int imageWidth = image.getWidth();

        int height = imageHeight;
        int width = imageWidth;

        // Scale the longer side to bitmapWidth and the other side proportionately,
        // keeping the aspect ratio intact

        float imageRatio = (float) imageWidth / (float) imageHeight;
        // The longer side becomes bitmapWidth and the other keeps the ratio, truncated. For
        // 4000x3000 and 1000, the ratio is 1.333 and the result is 1000x750. For 3000x4000 it is
        // 750x1000. A square image takes the else branch and gives 1000x1000.
        if (imageRatio > 1) {
            width = bitmapWidth;
            height = (int) (width / imageRatio);
        } else {
            height = bitmapWidth;
            width = (int) (height * imageRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }


    public float calculateFileSize(File file) {
        // The division by 1024 is on a long before conversion to float, so whole kilobytes are
        // kept and the rest dropped: 1,572,864 bytes gives 1536 then 1.5, but 1,500 bytes gives 1
        // then about 0.00098. A missing file has length 0 and yields 0.
        float length = file.length() / 1024;
        float lenght = length / 1024;
        Float.toString((float) lenght);
        return lenght;
    }

    /**
     * Set FilterList Adapter
     */
    private void setFilterListAdapter(boolean isVisibleView) {
        isFilterVisible = isVisibleView;
        recyclerViewEdit.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewEdit.setItemAnimator(new DefaultItemAnimator());

        overlayRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        overlayRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The overlay adapter is rebuilt on every call, while the edit-list adapter is created
        // once and reused.
        filterListAdapter1 = new NewFilterListAdapter(thumbnailItemList, this, new ConstraintActivity.FilterListListener(), true);
        setStickerRecyclerViewHeight();

        if (filterListAdapter == null) {
            filterListAdapter = new NewFilterListAdapter(thumbnailItemList, this, new ConstraintActivity.FilterListListener(), false);
            overlayRecyclerView.setAdapter(filterListAdapter1);
            recyclerViewEdit.setAdapter(filterListAdapter);
        } else {
            overlayRecyclerView.setAdapter(filterListAdapter1);
            recyclerViewEdit.setAdapter(filterListAdapter);
        }
        // Freezing stops scrolling and layout updates on the overlay list, so it only mirrors
        // content.
        overlayRecyclerView.setLayoutFrozen(true);

        if (isFilterVisible) {
            if (filterListAdapter != null) {
                // The footer resets to position 0 only when the filter list is being shown.
                filterListAdapter.updateFilterImageFooterView(0);
                filterListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onMessageReceived(int number, byte[] buffer) {

        Log.d(TAG, "[ConnectToCameraActivity ] onMessageConnectedReceived: " + number);
        // Every message refreshes the status dot and print button first, before the
        // message-specific handling below.
        checkPrinterStatus(number);
        if (number == 2) {
            textViewPrint.setText(getString(R.string.str_printing));
            textViewPrint.setTextColor(getResources().getColor(R.color.semitransparent_white2));
            // The blur and animation appear only for a print started from this screen. Status
            // changes alone just relabel the button.
            if (isPrintClick) {
                frameLayoutBlurBackground.setVisibility(View.VISIBLE);
                createBitmap(this.cameraRollBitmap);
                blurBackgroundImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                blurBackgroundImageView.setImageBitmap(this.cameraRollBitmap);
                blurBackgroundImageView.setVisibility(View.VISIBLE);
                printAnimationTextView.setVisibility(View.VISIBLE);
                enablePrintButton(false);
                isFirstAccessoryCallback = false;
                String[] animationsArray = getApplication().getResources().getStringArray(R.array.animations_array);

                // nextInt needs a positive bound, so animations_array must not be empty. The index
                // falls in [0, length).
                int rnd = new Random().nextInt(animationsArray.length);
                String animation = animationsArray[rnd];
                Animation animationfile = AnimationUtils.loadAnimation(ConstraintActivity.this, R.anim.animationfile);
                printAnimationTextView.setText(animation);
                printAnimationTextView.startAnimation(animationfile);
            }
        } else if (number == 411) {
            SharePreference.putBoolean(ConstraintActivity.this, "isImagesave", false);
            Global.devicePrintingStatus = false;
            isFirstAccessoryCallback = true;
            enablePrintButton(true);
            blurBackgroundImageView.setVisibility(View.GONE);
            printAnimationTextView.setVisibility(View.GONE);
            textViewPrint.setText(getString(R.string.str_print));
            textViewPrint.setTextColor(getResources().getColor(R.color.color_white));
            if (isPrintClick) {
                // Zoom and pan are turned back on only when the image is not precut, so a precut
                // layout stays fixed after printing.
                if (!isPrecut.equalsIgnoreCase("true")) {
                    zoomLayout.setZoomEnabled(true);
                    zoomLayout.setHorizontalPanEnabled(true);
                    zoomLayout.setVerticalPanEnabled(true);
                }
                showPrintSuccessOverLay();
                // This is cleared after the overlay is shown, so the success overlay appears once
                // per print.
                isPrintClick = false;
            }

            SharePreference.getdata(ConstraintActivity.this, "FOLDER_NAME");
            SharePreference.getdata(ConstraintActivity.this, "Social_id");
            SharePreference.getInt(ConstraintActivity.this, "SELECTED_GALLERY_POSITIONN");


            precutIV.setVisibility(View.GONE);
            isPrecutDone = true;

            // MainActivity is opened only when "is_print_without_main" is unset or empty. The
            // onboarding flags are written before it starts.
            if (SharePreference.getdata(getBaseContext(), "is_print_without_main") == null ||
                    SharePreference.getdata(getBaseContext(), "is_print_without_main").isEmpty()) {

                SharePreference.putBoolean(ConstraintActivity.this, "KEY_PREF_FIRST_TIME_ONBOARDING", true);
                SharePreference.putBoolean(ConstraintActivity.this, "KEY_PREF_FIRST_TIME", false);
                startActivity(new Intent(ConstraintActivity.this, MainActivity.class));
            }
        } else if (number == 401) {
            // This is cleared first, so the cleanup below cannot trigger the success overlay.
            isPrintClick = false;
            Log.d(TAG, "onMessageReceived::: Global.errorCode = " + Global.errorCode);

            // Any exception is logged and dropped, and the steps after the failing one do not run
            // for this message.
            try {
                Global.devicePrintingStatus = false;
                isFirstAccessoryCallback = true;
                enablePrintButton(true);
                if (!isPrecut.equalsIgnoreCase("true")) {
                    zoomLayout.setZoomEnabled(true);
                    zoomLayout.setHorizontalPanEnabled(true);
                    zoomLayout.setVerticalPanEnabled(true);
                }
                textViewPrint.setText(getString(R.string.str_print));
                Global.alertShowingErrorCode = -1;
                Global.printerStatus = 3;
                // The server target image is deleted only when no copy was counted as printed and
                // a target id exists. The counter is reset in any case, so the next job starts
                // from zero.
                if (printDoneCount == 0) {
                    if (!targetImageId.equals("")) {
                        DeleteImageTargetApi deleteImageTargetApi = new DeleteImageTargetApi(this);
                        deleteImageTargetApi.getServerTimestampAPI(targetImageId);
                    }
                }
                printDoneCount = 0;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMessageBTDisconnected() {
        checkPrinterStatus(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The no-argument Handler uses this thread's looper, which is the main thread in onResume.
        // The check runs one second after resuming.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Accessory info is requested only when connected, not printing, the progress bar
                // is hidden, and multiCopyDialog exists but is not showing. If multiCopyDialog is
                // null, the request is never sent.
                if (BluetoothConn.isConnectedToPrinter()
                        && !textViewPrint.getText().toString().equalsIgnoreCase("Printing...")
                        && printProgressBar.getVisibility() != View.VISIBLE
                        && multiCopyDialog != null
                        && !multiCopyDialog.isShowing()) {
                    SharePreference.putBoolean(ConstraintActivity.this, "IS_PRINT_BUTTON_CLICKED", false);
                    Intent intent = new Intent("ACTION_GET_ACCESSORY_INFO");
                    sendBroadcast(intent);
                } else {

                    Log.d(TAG, "onCreate: BluetoothConn.MainSocket is not connected");
                }
                Log.d("Handler", "Running Handler");
            }
        }, 1000);

        /*
          Create intent filter object to handle inner broadcast activity
         */
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new NetworkChangeReceiver();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The network receivers are registered as exported, unlike the printer receivers
            // above.
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            registerReceiver(simpleBroadCastReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
            registerReceiver(simpleBroadCastReceiver, filter);

        }


        // Discovery failures are ignored, so status checking below still runs.
        try {
            startPrinterDiscovery();
        } catch (Exception e) {
        }

        checkPrinterStatus(0);
        boolean isPrintCmdIssued = false;
        isPrintCmdIssued = SharePreference.getBoolean(ConstraintActivity.this, "PRINT_CMD_ISSUED");
        Log.e(TAG, "onResume: isPrintCmdIssued = " + isPrintCmdIssued);
        // The stored flag is consumed once: it is cleared after setting DELAY, so a later resume
        // does not see it again.
        if (isPrintCmdIssued) {
            DELAY = 10;
            SharePreference.putBoolean(ConstraintActivity.this, "PRINT_CMD_ISSUED", false);
        }
        if (!isPrintingON && Global.printerStatus == 2) {
            ErrorMessage message = BluetoothConn.getErrorMsg(this, 1);
            AppUtil.showErrorMsgPopUP(this, message.getImageResId(), message.getErrorTitle(), message.getErrorDesc(), Global.errorCode);
        }
        if (style != null) {
            style.isServiceRunningAndProgress();
            style.notifyAdapter();
        }
        if (stickersStyle != null) {
            stickersStyle.isServiceRunningAndProgress();
            stickersStyle.notifyAdapter();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    private boolean isPaused;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Status is refreshed before the base class handles the focus change.
        checkPrinterStatus(0);
        super.onWindowFocusChanged(hasFocus);
    }

    private void checkPrinterStatus(int i) {
        // The printer counts as reachable only with Bluetooth on and a status other than 0, 12 or
        // 4. Every other case takes the disconnected branch and resets the print UI.
        if (BluetoothAdapter.getDefaultAdapter().isEnabled() && Global.printerStatus != 0
                && Global.printerStatus != 12
                && Global.printerStatus != 4) {
            Log.e(TAG, "checkPrinterStatus: connected");
            imageViewPrinterStatus.setImageDrawable(getDrawable(R.drawable.on_board_circular_green_background));
            // During printing, the print button stays disabled and shows the printing label.
            if (Global.printerStatus == 2) {
                isFirstAccessoryCallback = false;
                enablePrintButton(false);
                textViewPrint.setText(getString(R.string.str_printing));
                textViewPrint.setTextColor(getResources().getColor(R.color.semitransparent_white2));
            } else if (Global.printerStatus == 6) {
                Global.printerStatus = 1;
                Global.devicePrintingStatus = false;
                if (!isPrecut.equalsIgnoreCase("true")) {
                    zoomLayout.setZoomEnabled(true);
                    zoomLayout.setHorizontalPanEnabled(true);
                    zoomLayout.setVerticalPanEnabled(true);
                }
                textViewPrint.setText(getString(R.string.str_print));
                textViewPrint.setTextColor(getResources().getColor(R.color.color_white));
                isFirstAccessoryCallback = false;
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
                if (isPrintClick) {
                    showPrintSuccessOverLay();
                    isPrintClick = false;
                }
            } else {
                isFirstAccessoryCallback = true;
                enablePrintButton(true);
            }
        } else {
            Log.e(TAG, "checkPrinterStatus: Dis- connected");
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
            if (Global.devicePrintingStatus) {
                ErrorMessage message = BluetoothConn.getErrorMsg(this, 143678);
                AppUtil.showErrorMsgPopUP(this, message.getImageResId(), message.getErrorTitle(), message.getErrorDesc(), Global.errorCode);
                if (!targetImageId.equals("")) {
                    final File file = new File(targetImagePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    // Same rule as in the 401 branch: the server target is removed only if nothing
                    // was counted as printed. The local file is removed whenever a target id is
                    // set.
                    if (printDoneCount <= 0) {
                        if (!targetImageId.equals("")) {
                            DeleteImageTargetApi deleteImageTargetApi = new DeleteImageTargetApi(this);
                            deleteImageTargetApi.getServerTimestampAPI(targetImageId);
                        }
                    }
                    printDoneCount = 0;
                }
                // The flag is cleared so the error popup and cleanup run once per interrupted
                // print, not on every status check.
                Global.devicePrintingStatus = false;
            }
        }

    }

    private void enterFullscreen() {
        // Sticky immersive mode hides the status and navigation bars. The LAYOUT_* flags keep the
        // content size fixed when they reappear.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    public void onStickerClick() {
        linearLayoutButtonDone1.setClickable(true);
        buttonDoneStickers.setTextColor(getResources().getColor(R.color.color_black));
        // The sticker panel opens only when no other edit option is active; the first lines still
        // re-enable the sticker done button.
        if (!isEditOptionSelected) {
            stickerView.bringToFront();
            selectedStyle = styleOptions.STICKER;
            relativeLayoutPrintMain.setVisibility(View.GONE);
            doodleLinearLayout.setVisibility(View.GONE);
            stickerView.setVisibility(View.VISIBLE);
            cancelDoneLinearLayout.setVisibility(View.VISIBLE);
            editBottomLayout.setVisibility(View.GONE);

            imageViewUndo.setVisibility(View.GONE);
            linearLayoutMainToolBar.setVisibility(View.GONE);
            setMargins(recyclerViewRelativelayout, 0, 0, 0, 0);

            // While the category list is shown, the sticker done button is disabled and greyed,
            // and the main done button is enabled.
            if (linearLayoutStickers.getVisibility() != View.VISIBLE) {
                recyclerViewEdit.setVisibility(View.GONE);
                stickerCategoryLinearLayout.setVisibility(View.VISIBLE);
                setStickerCategoryAdapter();
                linearLayoutButtonDone1.setClickable(false);
                buttonDoneStickers.setTextColor(getResources().getColor(R.color.color_text_gray));
                buttonDone.setClickable(true);
                buttonDone.setTextColor(getResources().getColor(R.color.black));
            }
            // Text sticker taps are turned off while sticker editing is active.
            textStickerView.setTextStickerClick(false);
        }
    }
}
