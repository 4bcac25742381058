package com.zenretia.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.copilot.analytics.predifined.OnBoardingEndedAnalyticsEvent;
import com.copilot.core.Copilot;
import com.zenretia.Model.dynamic_sticker_frame.CopilotStickerNameId;
import com.zenretia.R;
import com.zenretia.bluetooth.printer.BluetoothConn;
import com.zenretia.bluetooth.printer.BluetoothSocketConfig;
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
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.helper.ar.CheckSimilarTargetImage;
import com.zenretia.controller.helper.ar.UploadTargetImage;
import com.zenretia.controller.helper.dynamic_sticker_frame.FrameStyle;
import com.zenretia.controller.helper.dynamic_sticker_frame.StickerStyle;
import com.zenretia.controller.helper.paint.BrushDrawingView;
import com.zenretia.controller.helper.sticker.StickerView;
import com.zenretia.controller.helper.textsticker.TextStickerView;
import com.zenretia.controller.manager.BitmapManager;
import com.zenretia.controller.util.AppConstant;
import com.zenretia.customevents.PrintCountAnalyticsEvent;
import com.zenretia.customevents.TapPrintEvent;
import com.otaliastudios.zoom.ZoomLayout;
import com.stepstone.apprating.listener.RatingDialogListener;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class ConstraintActivity extends BaseActivity implements RatingDialogListener, BrushDrawingView.BrushViewChangeListener, CameraStorageDialogFragment.CameraStorageClickListener,
        StickerView.IStickerClick, View.OnClickListener, NegativeSeekBar.OnSeekBarChangeListener, SeekBar.OnSeekBarChangeListener, TextStickerView.OnTextStickerClick, StyleTextDialogFragment.StyleTextDialogListener, BaseActivity.Messanger, InternetConnectionDialogFragment.ClickListener, NetworkSpeed.NetworkSpeedListener, VideoOverrideDialog.VideoOverrideListner, NotificationDialog.NotificationListner, UploadTargetImage.uploadTargetInterface, CheckSimilarTargetImage.checkSimilarTargetInterface, TargetImageAlreadyAvailableDialogFragment.TargetImageAlreadyAvailableClickListener, ArInternetConnectionDialogFragment.ClickListener, ApplicationAlertDialog.AlertDialogActionListener, ApplicationInternetConnectionDialog.AlertDialogActionListener, ApplicationErrorDialog.AlertDialogActionListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, StickerStyle.StickerStyleListener, FrameStyle.StickerStyleListener, StickerCategoryAdapter.OnStickerCategoryClickListener, FrameCategoryAdapter.OnFrameCategoryClickListener {

    private static final String TAG = ConstraintActivity.class.getSimpleName();
    TextView textViewPrint;
    private Dialog multiCopyDialog;
    private LinearLayout llARAdded, llArRemove;
    private ImageView ivMediaAdded;
    /**
     * Static, so it outlives this activity and is shared with any other code that reads it. Each
     * border method below replaces it with a larger bitmap, so calling one twice adds two strips.
     */
    public static Bitmap thumbnail;
    private Bitmap mRectBitmap;
    private FrameLayout screenShotFrameLayout;
    /**
     * Static copy count that the print button reports. Every time the dialog opens it is reset
     * from the first picker entry.
     */
    public static int NumberOfCopiesToPrint = 1;

    private Bitmap cameraRollBitmap;
    private boolean isPaused;
    private ProgressBar printProgressBar;
    private ZoomLayout zoomLayout;
    boolean isFirstAccessoryCallback = true;
    private boolean isPrintingON = false;
    private Uri videoUri = null;
    boolean isTobePrint = false;
    private boolean isPrintClick = false;
    private AppCompatActivity activity = this;
    private String isFrom = "";

    /**
     * Rotates the thumbnail by -90 degrees and appends a white strip 10 px wide to its right. The
     * strip's height is the screenshot view's width plus 30. For example, a 600x400 thumbnail
     * becomes 400x600 after rotation. With a 500 px wide view the strip is 10x530, so the result
     * is 410x600.
     */
    private void addBottomBorder () {
        final int color = Color.YELLOW;
        // The view is rendered only to read its width. The strip stands upright beside the rotated
        // image, which is why the width sets its height.
        mRectBitmap = Bitmap.createBitmap(10, BitmapManager.getBitmapFromView1(screenShotFrameLayout).getWidth()+30,
                Bitmap.Config.ARGB_8888);

        Canvas paintCanvas = new Canvas(mRectBitmap);
        paintCanvas.drawColor(Color.WHITE);
        Paint paintRect = new Paint();
        paintRect.setStyle(Paint.Style.FILL);
        paintRect.setColor(color);
        paintRect.setAntiAlias(true);
        final Rect rect = new Rect(0, 0, paintCanvas.getWidth(), paintCanvas.getHeight());

        Matrix lMat = new Matrix();
        lMat.postRotate(-90);
        Bitmap orignalBitnap = Bitmap.createScaledBitmap(thumbnail,thumbnail.getWidth(),thumbnail.getHeight(),true);
        Bitmap sourceBitmap = Bitmap.createBitmap(orignalBitnap, 0, 0, orignalBitnap.getWidth(), orignalBitnap.getHeight(), lMat, true);
        int border = (sourceBitmap.getWidth()+mRectBitmap.getWidth());
        // The taller of the image and the strip sets the height, so neither is clipped. Any gap
        // below the shorter one stays transparent.
        int border2 = (sourceBitmap.getHeight()>=mRectBitmap.getHeight())?sourceBitmap.getHeight():mRectBitmap.getHeight();

        Bitmap.Config conf = sourceBitmap.getConfig();
        // getConfig() can return null for bitmaps whose format has no public Config value. Falling
        // back to ARGB_8888 keeps createBitmap from failing.
        if(conf == null) {
            conf = Bitmap.Config.ARGB_8888;
        }

        thumbnail = Bitmap.createBitmap(border, border2, conf);
        Canvas comboImageLeft = new Canvas(thumbnail);
        // Image at the origin and strip at x = image width. This order means the strip never
        // covers the image.
        comboImageLeft.drawBitmap(sourceBitmap, 0f, 0f, null);
        comboImageLeft.drawBitmap(mRectBitmap, sourceBitmap.getWidth(), 0f, null);
    }
    /**
     * No rotation here. A white strip 30 px wide, as tall as the screenshot view, goes to the
     * right of the thumbnail. For example, a 600x400 thumbnail with a 400 px tall view gives
     * 630x400.
     */
    private void addRightBorder () {
        Bitmap original = BitmapManager.getBitmapFromView1(screenShotFrameLayout);
        Log.d("orignalBitnap", String.valueOf(original.getWidth()));
        // cameraRollBitmap must already be set, otherwise this log line throws before any border
        // is drawn.
        Log.d("orignalBitnap", String.valueOf(cameraRollBitmap.getWidth()));
        final int color = Color.YELLOW;
        mRectBitmap = Bitmap.createBitmap(30, original.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas paintCanvas = new Canvas(mRectBitmap);
        paintCanvas.drawColor(Color.WHITE);
        Paint paintRect = new Paint();
        paintRect.setStyle(Paint.Style.FILL);
        paintRect.setColor(color);
        paintRect.setAntiAlias(true);
        final Rect rect = new Rect(0, 0, paintCanvas.getWidth(), paintCanvas.getHeight());
        float angle = 0;
        Matrix lMat = new Matrix();
        lMat.postRotate(angle);
        Bitmap orignalBitnap = Bitmap.createScaledBitmap(thumbnail,thumbnail.getWidth(),thumbnail.getHeight(),true);
        Bitmap sourceBitmap = Bitmap.createBitmap(orignalBitnap, 0, 0, orignalBitnap.getWidth(), orignalBitnap.getHeight(), lMat, true);
        int border1 = (sourceBitmap.getWidth()+mRectBitmap.getWidth());
        int border2 = (sourceBitmap.getHeight()>=mRectBitmap.getHeight())?sourceBitmap.getHeight():mRectBitmap.getHeight();

        Bitmap.Config conf = sourceBitmap.getConfig();
        if(conf == null) {
            conf = Bitmap.Config.ARGB_8888;
        }

        thumbnail = Bitmap.createBitmap(border1, border2, conf);
        Canvas comboImage = new Canvas(thumbnail);
        comboImage.drawBitmap(sourceBitmap, 0f, 0f, null);
        comboImage.drawBitmap(mRectBitmap, sourceBitmap.getWidth(), 0f, null);
    }
    /**
     * Rotates by -90 like the bottom border, but the strip is 30 px wide and the view's height
     * plus 30 tall. It is still drawn to the right of the rotated image. For example, a 600x400
     * thumbnail with a 400 px tall view gives 430x600.
     */
    private void addLeftBorder () {
        float angle = -90;
        Matrix lMat = new Matrix();
        lMat.postRotate(angle);
        Bitmap orignalBitnap = Bitmap.createScaledBitmap(thumbnail, thumbnail.getWidth(), thumbnail.getHeight(), true);
        Bitmap sourceBitmap = Bitmap.createBitmap(orignalBitnap, 0, 0, orignalBitnap.getWidth(), orignalBitnap.getHeight(), lMat, true);
        Bitmap original = BitmapManager.getBitmapFromView1(screenShotFrameLayout);
        Log.d("orignalBitnap", String.valueOf(original.getWidth()));
        Log.d("orignalBitnap", String.valueOf(cameraRollBitmap.getWidth()));
        final int color = Color.YELLOW;
        mRectBitmap = Bitmap.createBitmap(30, original.getHeight()+30,
                Bitmap.Config.ARGB_8888);
        Canvas paintCanvas = new Canvas(mRectBitmap);
        paintCanvas.drawColor(Color.WHITE);
        Paint paintRect = new Paint();
        paintRect.setStyle(Paint.Style.FILL);
        paintRect.setColor(color);
        paintRect.setAntiAlias(true);
        final Rect rect = new Rect(0, 0, paintCanvas.getWidth(), paintCanvas.getHeight());
        Bitmap.Config conf = sourceBitmap.getConfig();
        if (conf == null) {
            conf = Bitmap.Config.ARGB_8888;
        }
        int border1 = sourceBitmap.getWidth() + mRectBitmap.getWidth();
        int border2 = (sourceBitmap.getHeight() >= mRectBitmap.getHeight()) ? sourceBitmap.getHeight() : mRectBitmap.getHeight();
        thumbnail = Bitmap.createBitmap(border1, border2, conf);
        Canvas comboImage = new Canvas(thumbnail);
        comboImage.drawBitmap(sourceBitmap, 0f, 0f, null);
        comboImage.drawBitmap(mRectBitmap, sourceBitmap.getWidth(), 0f, null);
    }

    /**
     * multiCopyDialog must already exist. Its content view and listeners are set up again on every
     * call, so views from an earlier opening are not reused.
     */
    public Dialog showMulticopyDialog(final Context context) {
        printProgressBar.setVisibility(View.GONE);
        String[] values;
        multiCopyDialog.setContentView(R.layout.multicopy_popup);
        multiCopyDialog.setCancelable(true);
        multiCopyDialog.setCanceledOnTouchOutside(false);
        // This runs on every key event, both down and up. Returning false lets the dialog still
        // handle the key, so Back also cancels it.
        multiCopyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                closeMultiCopyDialog(multiCopyDialog);
                return false;
            }
        });

        final ImageView closeImageview = (ImageView) multiCopyDialog.findViewById(R.id.multicopyImageViewClose);
        final TextView printReady = (TextView) multiCopyDialog.findViewById(R.id.textViewPrintIsReady);
        TextView moreCopiesQuestion = (TextView) multiCopyDialog.findViewById(R.id.textViewMoreCopiesQuestion);
        final TextView continueEditing = (TextView) multiCopyDialog.findViewById(R.id.textViewMoreCopiesContinueEditing);
        Button buttonPringCopies = (Button) multiCopyDialog.findViewById(R.id.buttonPrintMultiCopies);
        Typeface Medium = Typeface.createFromAsset(context.getAssets(), "fonts/Graphik-Medium.otf");
        Typeface Bold = Typeface.createFromAsset(context.getAssets(), "fonts/Graphik-Bold.otf");
        Typeface Roboto = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        printReady.setTypeface(Bold);
        moreCopiesQuestion.setTypeface(Roboto);
        continueEditing.setTypeface(Bold);

        final NumberPicker picker = (NumberPicker) multiCopyDialog.findViewById(R.id.numberPickerMultiCopy);
        values = getApplication().getResources().getStringArray(R.array.multiprint_copy_array);

        final String[] finalValues = values;
        // Copy counts come from the digits in each array entry, so "3 copies" gives 3. An entry
        // with no digits makes parseInt throw.
        NumberOfCopiesToPrint = Integer.parseInt(finalValues[0].replaceAll("[^0-9]", ""));
        picker.setMinValue(0);
        // Picker indices 0..length-1 map directly onto the entries of the string array. The wheel
        // wraps from the last entry back to the first.
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setWrapSelectorWheel(true);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                NumberOfCopiesToPrint = Integer.parseInt(finalValues[newVal].replaceAll("[^0-9]", ""));
            }
        });
        setNumberPickerTextColor(picker, getResources().getColor(R.color.color_yellow));

        closeImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMultiCopyDialog(multiCopyDialog);
            }
        });

        continueEditing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enablePrintButton(true);
                isTobePrint = false;
                isPrintClick = false;
                isFirstAccessoryCallback = true;

                if (videoUri != null) {
                    ivMediaAdded.setVisibility(View.VISIBLE);
                    llARAdded.setVisibility(View.VISIBLE);
                    Log.e(TAG, "mLlContinueEditing onClick: llARAdded ivMediaAdded VISIBLE");
                    llARAdded.setBackground(getResources().getDrawable(R.color.transparent));
                    llArRemove.setVisibility(View.VISIBLE);
                }
                multiCopyDialog.dismiss();
            }
        });


        buttonPringCopies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Printing goes ahead if the printer reports a connection or at least one socket
                // is registered. Either one is enough.
                boolean isPrinterConnected = BluetoothConn.isConnectedToPrinter();
                if (isPrinterConnected || BluetoothSocketConfig.getInstance().getConnectedSocketList().size() > 0) {
                    // This flag is true only while this handler runs. It is cleared again at the
                    // end on both the print path and the toast path.
                    SharePreference.putBoolean(ConstraintActivity.this,"IS_PRINT_BUTTON_CLICKED",true);
                    Log.e("printClick", "buttonPrintCopies.setOnClickListener:   5073" );
                    multiCopyDialog.dismiss();
                    textViewPrint.setTextColor(getResources().getColor(R.color.semitransparent_white2));
                    textViewPrint.setText(getString(R.string.str_printing));
                    // AR controls are hidden and zoom and pan are locked, so the preview stays
                    // fixed while printing. Closing or continue editing restores the AR controls
                    // only when a video is attached.
                    llARAdded.setVisibility(View.GONE);
                    Log.e("linearLayoutAr", "linearLayoutAr:- Hide AR Layout 4");
                    Log.e(TAG, "buttonPrintCopies onClick: llARAdded VISIBLE");
                    llARAdded.setBackground(null);
                    llArRemove.setVisibility(View.GONE);
                    zoomLayout.setZoomEnabled(false);
                    zoomLayout.setHorizontalPanEnabled(false);
                    zoomLayout.setVerticalPanEnabled(false);

                    // True means portrait, since the height is strictly greater than the width. A
                    // square image counts as landscape.
                    boolean orientation = (cameraRollBitmap.getHeight() > cameraRollBitmap.getWidth());
                    Copilot.getInstance().Report.logEvent(new OnBoardingEndedAnalyticsEvent("fromPush", "onboarding_ended"));
                    SharePreference.putBoolean(ConstraintActivity.this, "isOnBoardingStarted", false);
                    Boolean isStickerApplied = false;
                    Boolean isFrameApplied = false;
                    Boolean isFilterApplied = false;
                    Boolean isTextApplied = false;


                    String stickersName= "";
                    // Each name gets a leading comma, so stickers "a" and "b" give ",a,b". The
                    // string is non-empty exactly when the list has entries.
                    for(int i=0;i<com.zenretia.controller.util.AppConstant.copilotStickerNameIds.size();i++){
                        stickersName= stickersName +","+ com.zenretia.controller.util.AppConstant.copilotStickerNameIds.get(i).stickerName;
                    }

                    if (!stickersName.equalsIgnoreCase("")){
                        isStickerApplied= true;

                    }
                    // An empty string means the feature was not used. This test also drives the
                    // applied flags that go into the tap event.
                    if (!AppConstant.FRAME_USED.equalsIgnoreCase("")){
                        isFrameApplied = true;
                    }
                    if (!AppConstant.FILTER.equalsIgnoreCase("")){
                        isFilterApplied = true;
                    }

                    if (!AppConstant.TEXT.equalsIgnoreCase("")){
                        isTextApplied = true;
                    }

                    // Both analytics events are logged before printing starts. They report the
                    // copy count chosen in the picker.
                    Copilot.getInstance().Report.logEvent(new TapPrintEvent(orientation, NumberOfCopiesToPrint, false, AppConstant.FRAME_USED, stickersName,AppConstant.FILTER,AppConstant.TEXT,isStickerApplied,isFrameApplied,isFilterApplied,isTextApplied));
                    Copilot.getInstance().Report.logEvent(new PrintCountAnalyticsEvent(String.valueOf(NumberOfCopiesToPrint)));

                    startPrintingImage();
                    // This is set after startPrintingImage returns, so that call sees the previous
                    // value.
                    isPrintingON = true;


                    if(com.zenretia.controller.util.AppConstant.copilotStickerNameIds !=null && com.zenretia.controller.util.AppConstant.copilotStickerNameIds.size()>0)
                    {
                        // The sticker list is cleared after reporting, so the next print reports
                        // only stickers added after this one.
                        com.zenretia.controller.util.AppConstant.copilotStickerNameIds.clear();
                    }
                } else {
                    Toast.makeText(context, "Check your Bluetooth connection", Toast.LENGTH_SHORT).show();
                }
                SharePreference.putBoolean(ConstraintActivity.this,"IS_PRINT_BUTTON_CLICKED",false);
            }
        });

        multiCopyDialog.show();

        Window window = multiCopyDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        return multiCopyDialog;
    }

    /**
     * Joins the elements' toString() values with commas and no trailing comma, so three items give
     * "a,b,c". A null or empty list gives "".
     */
    public static String getCommaSeparatedString(ArrayList<CopilotStickerNameId> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            builder.append(list.get(i));

            if (i < list.size() - 1) {
                builder.append(",");
            }
        }

        return builder.toString();
    }

    /**
     * Same reset as continue editing: the print button works again and the print and
     * accessory-callback flags start over. AR controls return only when a video is attached.
     */
    private void closeMultiCopyDialog(Dialog multiCopyDialog) {
        enablePrintButton(true);
        isTobePrint = false;
        isPrintClick = false;
        isFirstAccessoryCallback = true;

        if (videoUri != null) {
            ivMediaAdded.setVisibility(View.VISIBLE);
            llARAdded.setVisibility(View.VISIBLE);
            Log.e(TAG, "closeMultiCopyDialog onClick: llARAdded ivMediaAdded VISIBLE");
            llARAdded.setBackground(getResources().getDrawable(R.color.transparent));
            llArRemove.setVisibility(View.VISIBLE);
        }
        multiCopyDialog.dismiss();
    }

    // Colors the selector wheel through reflection, since NumberPicker has no public setter for it
    private void setNumberPickerTextColor(NumberPicker elementName, int color) {
        try {
            Field selectorWheelPaintField = elementName.getClass().getDeclaredField("mSelectorWheelPaint");
            selectorWheelPaintField.setAccessible(true);
            ((Paint) selectorWheelPaintField.get(elementName)).setColor(color);
        } catch (NoSuchFieldException e) {
            // A reflection failure is only logged. The EditText loop below still runs, so the
            // selected value is colored even if the wheel is not.
            Log.e("numberpicker", e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e("numberpicker", e.getMessage());
        } catch (IllegalArgumentException e) {
            Log.e("numberpicker", e.getMessage());
        }

        final int count = elementName.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = elementName.getChildAt(i);
            // The EditText child shows the current value and is not drawn by the wheel paint, so
            // it is colored separately.
            if (child instanceof EditText) {
                ((EditText) child).setTextColor(color);
            }
        }
        // Redraw so the new paint color shows without waiting for a scroll.
        elementName.invalidate();
    }



    /**
     * The first-print overlay is shown once. The flag is cleared right after, and later prints
     * take the navigation branch.
     */
    private void showPrintSuccessOverLay(){
        if(SharePreference.getBoolean(ConstraintActivity.this.getBaseContext(),"IS_FIRST_TIME_PRINT_OVERLAY")){
            if (videoUri != null) {
                printAROverlay();
            } else {
                printSuccessOverlay();
            }
            SharePreference.putBoolean(ConstraintActivity.this.getBaseContext(),"IS_FIRST_TIME_PRINT_OVERLAY",false);
        }else {
            String FOLDER_NAME = SharePreference.getdata(this, "FOLDER_NAME");
            String Social_id = SharePreference.getdata(this, "Social_id");
            // This key is read and forwarded with the same spelling. Both must match for the
            // gallery to restore its position.
            int SELECTED_GALLERY_POSITION = SharePreference.getInt(this, "SELECTED_GALLERY_POSITIONN");
            if (videoUri != null) {
                printAROverlay();
            } else {
                // Both the paused and resumed branches do the same thing here.
                if (!isPaused) {
                    // Onboarding returns to MainActivity and finishes this screen. Any other
                    // source reopens the gallery and leaves this activity on the stack.
                    if (isFrom.equals("onboarding")){
                        Intent intent = new Intent(this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }else{
                        // image1Path is cleared before the gallery opens, so a stale path is not
                        // picked up.
                        SharePreference.putdata(getApplicationContext(), "image1Path", "");
                        Intent intent = new Intent(this, NewPhotoGalleryActivity.class);
                        intent.putExtra("FOLDER_NAME", FOLDER_NAME);
                        intent.putExtra("mainscreenback", "abcd");
                        intent.putExtra("Social_id", Social_id);
                        intent.putExtra("SELECTED_GALLERY_POSITIONN", SELECTED_GALLERY_POSITION);
                        startActivity(intent);
                        NewPhotoGalleryActivity.isSelectTextClick = true;
                        MainActivity.resumeStatus = true;
                    }
                }else {
                    if (isFrom.equals("onboarding")){
                        Intent intent = new Intent(this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }else {
                        SharePreference.putdata(getApplicationContext(), "image1Path", "");
                        Intent intent = new Intent(this, NewPhotoGalleryActivity.class);
                        intent.putExtra("FOLDER_NAME", FOLDER_NAME);
                        intent.putExtra("mainscreenback", "abcd");
                        intent.putExtra("Social_id", Social_id);
                        intent.putExtra("SELECTED_GALLERY_POSITIONN", SELECTED_GALLERY_POSITION);
                        startActivity(intent);
                        NewPhotoGalleryActivity.isSelectTextClick = true;
                        MainActivity.resumeStatus = true;
                    }
                }
            }
        }

        // This runs on every path, including the AR overlay. The print JPEG in the hidden folder
        // is deleted once printing has finished.
        File dir = new File(
                Environment.getExternalStorageDirectory() + "/" + ".ZenreTiaImages");
        if (dir.exists()) {
            File file = new File(dir, "image_print.jpeg");
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
