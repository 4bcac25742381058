/*
 * Shows the photos the user picked in two horizontal lists and sends them to a Bluetooth printer.
 * On a print tap it asks the printer for accessory info. When the response reports no error,
 * battery above 15 and at most ten images, it captures each list item as a bitmap, adds white
 * borders to each capture and queues one print operation per image. The screen runs on shared
 * static state: Global.printerStatus and Global.errorCode, MultiPrintAdapter.arrayListBitmaps for
 * captures, the isThumbmail working bitmap, and printImageMap, which goes to
 * BluetoothConnController. Bitmaps are loaded in onCreate from local files, or after downloading
 * remote ones. onResume swaps in the bitmap ConstraintActivity leaves after an edit. The
 * isFirstAccessoryCallback flag and the print button's enabled state together decide whether an
 * accessory response starts a print run or only refreshes the button.
 */
package com.zenretia.view.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.copilot.analytics.predifined.ErrorAnalyticsEvent;
import com.copilot.analytics.predifined.OnBoardingEndedAnalyticsEvent;
import com.copilot.analytics.predifined.ScreenLoadAnalyticsEvent;
import com.copilot.core.Copilot;
import com.google.gson.Gson;
import com.zenretia.Model.ErrorMessage;
import com.zenretia.R;
import com.zenretia.bluetooth.Utils.Bytes;
import com.zenretia.bluetooth.model.AccessoryInfo;
import com.zenretia.bluetooth.printer.BluetoothConn;
import com.zenretia.bluetooth.printer.BluetoothConnController;
import com.zenretia.controller.adapter.MultiPrintAdapter;
import com.zenretia.controller.asynctask.LoadCollageImageAsyncTask;
import com.zenretia.controller.dialogfragments.ApplicationErrorDialog;
import com.zenretia.controller.dropbox.MediaManager;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.helper.SnapHelperOneByOne;
import com.zenretia.controller.helper.filters.ThumbnailManager;
import com.zenretia.controller.manager.BitmapManager;
import com.zenretia.controller.manager.DeviceManager;
import com.zenretia.controller.model.PrintPreview;
import com.zenretia.controller.util.AppConstant;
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
import com.zenretia.customevents.PrintCountAnalyticsEvent;
import com.zenretia.customevents.PrintFailedEvent;
import com.zenretia.customevents.PrinterIsBusyAnalyticsEvent;
import com.zenretia.customevents.SystemErrorAnalyticsEvent;
import com.zenretia.customevents.TapPrintEvent;
import com.zenretia.customevents.TransferCancelAnalyticsEvent;
import com.zenretia.customevents.WrongCustomerAnalyticsEvent;
import com.obrara.socialmedia.common.Photo;
import com.obrara.socialmedia.common.UIUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Takes item taps from both adapters, clicks on the print, back and edit controls, printer
 * messages through the Messanger callbacks and the error dialog's OK callback. The print button's
 * enabled state also blocks back navigation while a print request is pending.
 */
public class MultiPrintActivity extends BaseActivity implements MultiPrintAdapter.MultiPrintListener, View.OnClickListener, BaseActivity.Messanger , ApplicationErrorDialog.AlertDialogActionListener{
    private static final String TAG = "MultiPrintActivity";
    /**
     * Static map from image id to a one-element list holding the bordered capture for that id;
     * setImageIdList fills it and handlePrint hands the whole map to BluetoothConnController. A
     * second image with the same id replaces the first entry, and nothing in this class removes
     * entries.
     */
    private static HashMap<String,ArrayList<PrintPreview>> printImageMap = new HashMap<>();
    /**
     * Bitmap of the item last tapped or opened for editing, read by other screens through
     * getSelectedBitmap.
     */
    private static Bitmap selectedBitmap;
    /**
     * Backs recyclerViewMultiPrint; its frameList is the source of every print capture and of the
     * reference sizes used by the border methods.
     */
    private static MultiPrintAdapter multiPrintAdapter;
    /**
     * Backs the snapping preview list recyclerViewMultiPrint1, built over the same list instance
     * as the first adapter.
     */
    private static MultiPrintAdapter multiPrintAdapter1;
    /**
     * Public static working bitmap that setImageIdList, put and the three border methods read and
     * overwrite in turn, so those calls must not interleave.
     */
    public static Bitmap isThumbmail;
    /**
     * Registered for two actions in onCreate and unregistered in onDestroy.
     */
    DeviceConnectionReceiver deviceConnectionReceiver = new DeviceConnectionReceiver();
    /**
     * Lets only the first accessory response after a print tap start a capture run; it is set back
     * to true each time the print button returns to idle.
     */
    boolean isFirstAccessoryCallback = true;
    private RecyclerView recyclerViewMultiPrint, recyclerViewMultiPrint1;
    private TextView textViewItemSelected;
    /**
     * One PrintPreview per loaded image, in selection order, so index i here, in
     * selectedImageArrayList and in both adapters refers to the same photo.
     */
    private ArrayList<PrintPreview> selectedImageBitmapList = new ArrayList<>();
    private int currentCode = 0;
    private MediaManager manager;
    /**
     * Index of the item to edit, set by taps and by scroll listeners to the last completely
     * visible item, or -1 when none is; onResume writes the edited bitmap back at this index.
     */
    private int selectedPosition;
    private Typeface typefaceRoboMedium, defaultfontTextStickerView, fontGraphicSemiBold, fontmontserratMedium, fontmontserratRegular, fontregular, fontGraphikRegular, fontGraphikBold;
    private TextView textViewPrint, textViewEdit;
    private Bitmap updatedBitmap, nochangeBitmap;
    private boolean isMultiPrintPhotoEdited;
    private ImageView imageViewPrinterStatus;
    public static Bitmap getSelectedBitmap() {
        return selectedBitmap;
    }
    private ArrayList<Photo> selectedImageArrayList;
    private String folderId;
    private boolean isLoadImageExecuted;
    private String imagePath,imagePath1;
    private String urlImagePath , fileName;
    private ArrayList<File> imageFile = new ArrayList<>();
    private LoadCollageImageAsyncTask loadImageAsyncTask;
    private RelativeLayout relativelayoutPrint;
    private LinearLayout linearLayoutBack, layoutPrinter;
    private ProgressBar progressBarMultiPrint;
    private LinearLayoutManager linearLayoutManager;
    private Dialog dialog;
    /**
     * With 0 the accessory handling still runs as a later main-thread message, after onReceive has
     * returned.
     */
    private int DELAY = 0;
    private View disableClickViews;
    private Disposable disposable;
    /**
     * The list last given to the adapters; the edit button takes the bitmap to edit from it.
     */
    private ArrayList<PrintPreview> finalImages = new ArrayList<>();
    private String selectedImagePath;
    /**
     * Records whether the preview list has scrolled since the last edit tap; an unscrolled list
     * with no position falls back to item 0.
     */
    private Boolean isScrolled= false;
    /**
     * Kept so each edit tap can remove the listener it added before and add a new one, instead of
     * stacking them.
     */
    private RecyclerView.OnScrollListener editScrollListener;


    /**
     * Setup order matters: the bundle is read before initializeView and the loader, which both use
     * the selection list, and the progress dialog exists before loading starts because
     * setMultiPrintAdapter dismisses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multiprint_layout);
        // Clearing this flag lets the delayed accessory request in onResume fire for this screen.
        SharePreference.putBoolean(this,"IS_PRINT_BUTTON_CLICKED" , false);
        // A fresh capture list, so captures left by an earlier screen are not read by
        // setImageIdList.
        MultiPrintAdapter.arrayListBitmaps = new ArrayList<>();
        Copilot.getInstance().Report.logEvent(new ScreenLoadAnalyticsEvent("multiprint_layout"));
        getDataFromBundle();
        // With null the posted runnable does nothing.
        prepareThumbnail(null);
        initializeView();
        dialog = UIUtil.showProgressDialog(this);
        compressMultiPintImageBitmap();
        super.setPostman(this);
        // On O and later both actions are registered as not exported, so only broadcasts sent from
        // this app reach the receiver; the same receiver instance serves both actions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(deviceConnectionReceiver,new IntentFilter("GET_ACCESSARY_INFO_RESPONSE"),Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(deviceConnectionReceiver, new IntentFilter("ERROR_MESSAGE_ACKNOWLEDGEMENT"),Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(deviceConnectionReceiver, new IntentFilter("GET_ACCESSARY_INFO_RESPONSE"));
            registerReceiver(deviceConnectionReceiver, new IntentFilter("ERROR_MESSAGE_ACKNOWLEDGEMENT"));
        }
        // Tracks the item the user has scrolled to in the preview list so Edit and onResume act on
        // it.
        recyclerViewMultiPrint1.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                linearLayoutManager = (LinearLayoutManager) recyclerViewMultiPrint1.getLayoutManager();
                selectedPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                isScrolled=true;
            }
        });
        // If the printer is already in status 2 when the screen opens, the busy message is shown
        // at once.
        if (Global.printerStatus == 2) {
            ErrorMessage errorMsg = BluetoothConn.getErrorMsg(getApplicationContext(), BluetoothConn.ErrorBusy);
            AppUtil.showErrorMsgPopUP(this, errorMsg.getImageResId(), errorMsg.getErrorTitle(), errorMsg.getErrorDesc(), BluetoothConn.ErrorBusy);
        }
    }
    /**
     * Loads the bold font from assets and applies it only to the print label.
     */
    private void setTypeface() {
        fontGraphikBold = Typeface.createFromAsset(getAssets(), "fonts/Graphik-Bold.otf");
        textViewPrint.setTypeface(fontGraphikBold);
    }

    /**
     * Refreshes the status dot first, then: code 2 shows the dimmed printing label with the
     * progress bar hidden; 411 restores the idle button and closes the screen after one second;
     * 401 restores it, sets printerStatus to 3 and shows a popup for Global.errorCode. Other codes
     * only refresh the status.
     */
    @Override
    public void onMessageReceived(int code, byte[] data) {
        checkPrintButtonStatus();
        if (code == 2) {
            currentCode = code;
            progressBarMultiPrint.setVisibility(View.GONE);
            enablePrintButton(true);
            textViewPrint.setText(getString(R.string.str_printing));
            textViewPrint.setTextColor(getResources().getColor(R.color.semitransparent_white2));
        } else if (code == 411) {
            changePrintButtonText();
            // A Handler built without a Looper binds to the calling thread's looper, so this
            // branch has to run on a looper thread such as the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        }else if(code == 401) {
            changePrintButtonText();
            Log.e(TAG, "onMessageReceived: Global.errorCode = "+ Global.errorCode);
            // A failure while building the popup is reported to analytics and swallowed, so the
            // button is already restored either way.
            try {
                Global.alertShowingErrorCode = -1;
                Global.printerStatus = 3;
                ErrorMessage errorMsg = BluetoothConn.getErrorMsg(this, code);
                AppUtil.showErrorMsgPopUP(this, errorMsg.getImageResId(), errorMsg.getErrorTitle(), errorMsg.getErrorDesc(), Global.errorCode);
            } catch (Exception e) {
                Copilot.getInstance().Report.logEvent(new ErrorAnalyticsEvent(e.getMessage(),"multiprint_layout"));
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMessageBTDisconnected() {
        checkPrintButtonStatus();
    }

    /**
     * Restores the idle print state. The label reads as print, count and the singular image string
     * when one photo is selected, and uses the plural string for more. For example, 3 selected
     * gives the print string, " 3 " and the images string. With no photos the label text is left
     * unchanged, but the button, back control, gate and overlays are still reset.
     */
    private void changePrintButtonText() {
        if (selectedImageArrayList.size() == 1) {
            textViewPrint.setText(getString(R.string.str_print) + " " + selectedImageArrayList.size()+" "+getString(R.string.str_image));
        } else if (selectedImageArrayList.size() > 1) {
            textViewPrint.setText(getString(R.string.str_print) + " " + selectedImageArrayList.size()+" "+getString(R.string.str_images));
        }
        enablePrintButton(true);
        isFirstAccessoryCallback = true;
        linearLayoutBack.setEnabled(true);
        progressBarMultiPrint.setVisibility(View.GONE);
        disableClickViews.setVisibility(View.GONE);
        textViewPrint.setTextColor(getResources().getColor(R.color.color_white));
    }

    /**
     * On the green path, status 2 shows the printing label and clears the gate, so a later
     * accessory response only restores the button. Status 6 is rewritten to 1 and the idle label
     * is shown. The red path always restores the idle button. If a print was in progress, it shows
     * the communication-hiccup popup and clears Global.devicePrintingStatus, so repeated checks
     * show it once.
     */
    private void checkPrintButtonStatus() {
        // Status turns red when Bluetooth is off or the printer status is 0, 12 or 4
        if (BluetoothAdapter.getDefaultAdapter().isEnabled() && Global.printerStatus != 0 && Global.printerStatus != 12 && Global.printerStatus != 4) {
            imageViewPrinterStatus.setImageDrawable(getDrawable(R.drawable.on_board_circular_green_background));
            if (Global.printerStatus == 2) {
                enablePrintButton(true);
                isFirstAccessoryCallback = false;
                textViewPrint.setText(getString(R.string.str_printing));
                textViewPrint.setTextColor(getResources().getColor(R.color.semitransparent_white2));
            } else if (Global.printerStatus == 6) {
                Global.printerStatus = 1;
                changePrintButtonText();
            }
        } else {
            enablePrintButton(true);
            isFirstAccessoryCallback = true;
            changePrintButtonText();
            imageViewPrinterStatus.setImageDrawable(getDrawable(R.drawable.on_board_circular_red_background));
            if (Global.devicePrintingStatus) {
                ErrorMessage errorMsg = BluetoothConn.getErrorMsg(this, BluetoothConn.ErrorCommHiccup);
                AppUtil.showErrorMsgPopUP(this, errorMsg.getImageResId(), errorMsg.getErrorTitle(), errorMsg.getErrorDesc(), Global.errorCode);
                Global.devicePrintingStatus = false;
            }
        }
    }

    /**
     * Adds up each preview's page count; for pages 1, 1 and 2 it returns 4, and an empty list
     * returns 0.
     */
    private int getTotalPrintCount(ArrayList<PrintPreview> selectedImageBitmapList) {
        int printCount = 0;
        for (PrintPreview selectedImage : selectedImageBitmapList) {
            printCount = printCount + selectedImage.getPageCount();
        }
        Log.d(TAG, "getTotalPrintCount: " + printCount);
        return printCount;
    }

    /**
     * Captures the items of the print list one after another, then starts printing
     */
    public void takeScreenshot() {
        // Each pass scrolls the capture list to item captureIndex and waits 100 ms before capturing it,
        // giving the RecyclerView a frame to lay the item out. The recursion goes through the
        // Handler, so each step runs as a new main-thread message and the stack does not grow.
        // When captureIndex reaches the list size, the list returns to the start and handlePrint runs. An
        // empty list goes straight to handlePrint.
        if (captureIndex < selectedImageBitmapList.size()){
            // Scrolling first brings item captureIndex into the list, so the adapter has a view
            // for it when gotoNextScreenShot runs 100 ms later.
            progressBarMultiPrint.setVisibility(View.VISIBLE);
            recyclerViewMultiPrint.scrollToPosition(captureIndex);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoNextScreenShot();
                }
            },100);
        }
        else {
            // Returning to item 0 leaves the list showing the first photo once the captures are
            // done.
            recyclerViewMultiPrint.scrollToPosition(0);
            progressBarMultiPrint.setVisibility(View.GONE);
            handlePrint(); // call print and move further
        }
    }

    /**
     * Position of the next item to capture; the receiver sets it to 0 before each run, and only
     * gotoNextScreenShot advances it. With three items, captures happen at 0, 1 and 2, and the
     * value 3 ends the loop and calls handlePrint.
     */
    int captureIndex = 0;

    /**
     * This method take a bitmap of image in a recycler view at a time
     * */
    void gotoNextScreenShot(){
        Log.e("takeScreenshot", "takeScreenshot: " + captureIndex);
        // Captures the view the adapter holds in frameList at captureIndex, so the capture order
        // follows the list order.
        Bitmap bitmap = BitmapManager.getBitmapFromView1(multiPrintAdapter.frameList.get(captureIndex));
        // MultiPrintAdapter.arrayListBitmaps is reset at the first capture of each run; captures
        // are appended to it.
        if (captureIndex == 0) {
            // Starting a new list at index 0 keeps captures from an earlier print run out of this
            // one.
            MultiPrintAdapter.arrayListBitmaps = new ArrayList<>();
        }
        MultiPrintAdapter.arrayListBitmaps.add(bitmap);
        captureIndex++;
        takeScreenshot(); // here call recursively until the complete the construction of image list bitmaps
    }


    /**
     * This method will called after construction of image list
     * */
    private void handlePrint() {
        // Runs only when Global.printerStatus is neither 0 nor 12; otherwise it opens
        // FindDeviceActivity. It builds printImageMap from the captures, sets both counts on the
        // controller to the number of images and queues one operation for each image that has a
        // bitmap. It then broadcasts the queue event. Any exception is reported and the button is
        // re-enabled, so the user can try again.
        Log.e(TAG, "handlePrint: ");
        try {
            if (Global.printerStatus != 0 && Global.printerStatus != 12) {
                // This step must come after the capture loop, because setImageIdList reads one
                // capture per image by index.
                setImageIdList(selectedImageBitmapList);
                BluetoothConnController.addPrintImageArrayList(printImageMap);
                BluetoothConnController.setIndividualAndTotalPrintCount(selectedImageBitmapList.size() , selectedImageBitmapList.size());

                if (selectedImageBitmapList.size() > 0) {
                    // The loop only runs for a non-empty list, so an empty list leaves the button
                    // enabled without queuing anything.
                    for (PrintPreview selectedImage : selectedImageBitmapList) {
                        // Save the image of multi-print if photo is edited
                        if (selectedImage.getImagebitmap() != selectedImage.getPreviousImagebitmap() && selectedImage.isMultiPrintBitmapEdited()) {
                            MediaManager.saveImageToFile(MultiPrintActivity.this, selectedImage.getImagebitmap(), true, "/SMILE");
                        }
                        if (selectedImage.getImagebitmap()!=null) {
                            String imageId = selectedImage.getImageId();
                            boolean stickerUsedOnImage = selectedImage.isTimeStampStatus();
                            String selectedSticker = selectedImage.getTimeStamp();
                            // The payload joins the image count, 1, the image id, the timestamp
                            // flag and the timestamp with commas, plus a trailing comma. With 2
                            // images, id 17, flag false and timestamp T it is "2,1,17,false,T,".
                            // The first field is the same for every image in this loop.
                            BluetoothConnController.addOperation(510, 601, selectedImageBitmapList.size() + ",1," + imageId + "," + stickerUsedOnImage + "," + selectedSticker + ",");
                        }
                    }
                    startAlertDialogActivity();
                }
                else {
                    isFirstAccessoryCallback = true;
                    enablePrintButton(true);
                }
          }else {
                // Without a usable printer status the user is sent to device search and the print
                // gate is reopened.
                startActivity(new Intent(this, FindDeviceActivity.class));
                enablePrintButton(true);
                isFirstAccessoryCallback = true;
            }
        } catch (Exception e) {
            Copilot.getInstance().Report.logEvent(new ErrorAnalyticsEvent(e.getMessage(),"multiprint_layout"));
            Log.e("ERROR : ", e.getMessage());
            enablePrintButton(true);
            isFirstAccessoryCallback = true;
        }
    }

    /**
     * Does the same per-image save-and-queue work as handlePrint, but on the io scheduler. The
     * first payload field is each image's own page count instead of the total, and the save folder
     * has no leading slash. Each image emits true. onComplete runs on the main thread and sends
     * the queue broadcast. onError only prints the stack trace, so after a failure no broadcast is
     * sent.
     */
    private void sendDataOperationQueue(ArrayList<PrintPreview> selectedImageBitmapList) {
        Observable.fromIterable(selectedImageBitmapList)
                .flatMap(new Function<PrintPreview, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(PrintPreview selectedImage) throws Throwable {
                        //Edit and Save image of multi-print if photo is edited.
                        if (selectedImage.getImagebitmap() != selectedImage.getPreviousImagebitmap() && selectedImage.isMultiPrintBitmapEdited()) {
                            MediaManager.saveImageToFile(MultiPrintActivity.this, selectedImage.getImagebitmap(), true, "SMILE");
                        }
                        // queue a print operation for the image
                        if (selectedImage.getImagebitmap()!=null) {
                            String imageId = selectedImage.getImageId();
                            boolean stickerUsedOnImage = selectedImage.isTimeStampStatus();
                            String selectedSticker = selectedImage.getTimeStamp();
                            int printOperationCount = selectedImage.getPageCount();
                            Log.d(TAG, "apply: 1 imgId : "+imageId+" printOperationCount :"+printOperationCount);
                            BluetoothConnController.addOperation(510, 601, printOperationCount + ",1," + imageId + "," + stickerUsedOnImage + "," + selectedSticker + ",");
                        }
                        return Observable.just(true);
                    }

                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        Log.d(TAG, "onNext: aBoolen" + aBoolean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "onComplete: ");
                        startAlertDialogActivity();
                    }
                });
    }

    /**
     * Shows the progress bar, tells the rest of the app through the ITEM_ADDED_IN_QUEUE broadcast
     * that operations were queued, and clears PRINT_CMD_ISSUED.
     */
    void startAlertDialogActivity(){
        progressBarMultiPrint.setVisibility(View.VISIBLE);
        sendBroadcast(new Intent("ITEM_ADDED_IN_QUEUE"));
        SharePreference.putBoolean(this,"PRINT_CMD_ISSUED" , false);
    }

    /**
     * This method is used to set id in print image arraylist
     * */
    private void setImageIdList(ArrayList<PrintPreview> selectedImageBitmapList) {
            // Pairs capture i with preview i, so MultiPrintAdapter.arrayListBitmaps must hold at
            // least as many captures as there are previews. If there are fewer, get throws, and
            // handlePrint's catch reports the failure. Each entry gets page count 1, an empty URL,
            // the preview's id and position, and the bordered capture from put.
            for(int i = 0; i < selectedImageBitmapList.size(); i++) {
                isThumbmail = MultiPrintAdapter.arrayListBitmaps.get(i);
                isThumbmail = put(isThumbmail);
                PrintPreview multiPrintModule = new PrintPreview();
                multiPrintModule.setImageUrl("");
                multiPrintModule.setImageId(selectedImageBitmapList.get(i).getImageId());
                multiPrintModule.setPageCount(1);
                multiPrintModule.setPosition(selectedImageBitmapList.get(i).getPosition());
                multiPrintModule.setImagebitmap(isThumbmail);
                ArrayList<PrintPreview> printModulesList = new ArrayList<>();
                printModulesList.add(multiPrintModule);
                printImageMap.put(selectedImageBitmapList.get(i).getImageId(),printModulesList);
        }
    }

    /**
     * folderId, read from the Social_id extra, decides how each Photo becomes a file: ids 1, 2 and
     * 3 use the full URL and the others use the photo URI.
     */
    private void getDataFromBundle() {
        selectedImageArrayList = (ArrayList<Photo>) getIntent().getSerializableExtra("SELECTED_IMAGE_LIST");
        Log.d(TAG, "getDataFromBundle: "+new Gson().toJson(selectedImageArrayList));
        folderId = getIntent().getExtras().getString("Social_id");
    }

    /**
     * Binds the views and listeners; the selection label uses the singular gallery string only for
     * exactly one photo.
     */
    private void initializeView() {
        manager = new MediaManager();
        recyclerViewMultiPrint1 = (RecyclerView) findViewById(R.id.recyclerViewMultiPrint1);
        recyclerViewMultiPrint = (RecyclerView) findViewById(R.id.recyclerViewMultiPrint);
        relativelayoutPrint = (RelativeLayout) findViewById(R.id.relativelayoutPrint);
        textViewItemSelected = (TextView) findViewById(R.id.textViewItemSelected);
        textViewPrint = (TextView) findViewById(R.id.textViewPrint);
        textViewEdit = (TextView) findViewById(R.id.textViewEdit);
        textViewEdit.setEnabled(true);
        textViewEdit.setVisibility(View.VISIBLE);
        imageViewPrinterStatus = (ImageView) findViewById(R.id.imageViewPrinterStatus);
        linearLayoutBack = (LinearLayout) findViewById(R.id.linearLayoutBack);
        layoutPrinter = (LinearLayout) findViewById(R.id.layoutPrinter);
        progressBarMultiPrint = (ProgressBar) findViewById(R.id.progressBarMultiPrint);
        disableClickViews = findViewById(R.id.disableClickViews);

        layoutPrinter.setOnClickListener(this);
        textViewEdit.setOnClickListener(this);
        linearLayoutBack.setOnClickListener(this);
        if (selectedImageArrayList.size() == 1) {
            textViewItemSelected.setText(selectedImageArrayList.size() + " " + getString(R.string.str_gallery_item_selected));// set textViewSelectedItem text as no of selected items
        } else {
            textViewItemSelected.setText(selectedImageArrayList.size() + " " + getString(R.string.str_item_selected));
        }
    }

    /**
     * One-element arrays let the anonymous download listener change the file, flag and counter
     * values that the enclosing method declares. For folder ids 1 to 3, only https URLs are
     * downloaded, each into its own slot in downloaded. The last completion rebuilds imageFile in
     * selection order and starts the load. Other folders add the local file for each photo and
     * start a load task on imageFile inside the loop.
     */
    private void compressMultiPintImageBitmap() {
        File[] image = {null};
        boolean[] isLoadImageExecuted = {true};
        File[] downloaded = new File[selectedImageArrayList != null ? selectedImageArrayList.size() : 0];
        int[] pending = {0};
        // The pending count is complete before any download starts, so an early completion cannot
        // bring it to zero while others are still queued. For example, three https photos give
        // pending 3, and completions in order 2, 0, 1 load file0, file1 and file2.
        if (selectedImageArrayList != null && (folderId.equals("1") || folderId.equals("2") || folderId.equals("3"))) {
            for (Photo photo : selectedImageArrayList) {
                if (photo.getFullURL().contains("https")) {
                    pending[0]++;
                }
            }
        }
        if (selectedImageArrayList != null) {
            if (selectedImageArrayList.size() > 0) {
                for (int i = 0; i < selectedImageArrayList.size(); i++) {
                    // folder ids 1, 2 and 3 hold remote images that are downloaded first
                    if (folderId.equals("1") || folderId.equals("2") || folderId.equals("3")) {
                        urlImagePath = imagePath = selectedImageArrayList.get(i).getFullURL();
                        if(folderId.equals("3")){
                            fileName = selectedImageArrayList.get(i).getFileName();
                        } else {
                            fileName = selectedImageArrayList.get(i).getFileName();
                        }
                        Log.d(TAG, "imagePath : "+ new Gson().toJson(imagePath));
                        if (imagePath.contains("https")) {
                            int indx =i;
                            // Each photo is downloaded into the Social folder under DCIM; indx
                            // keeps this photo's selection index for the callback.
                            manager.downloadSingleURL(fileName, imagePath, "//DCIM/SMILE/" + "Social", this, new MediaManager.DownloadingListener() {
                                @Override
                                public void onDownloadComplete(ArrayList<String> listOfUrl) {
                                    // An empty result list leaves pending unchanged, so the load
                                    // keeps waiting for that photo.
                                    if (!AppUtil.isCollectionEmpty(listOfUrl)) {
                                        Log.d(TAG, "urlList : " + new Gson().toJson(listOfUrl));
                                        imagePath = listOfUrl.get(0);
                                        String localPath = imagePath.replace("file://","");
                                        image[0] = new File(localPath);
                                        imageFile.add(image[0]);
                                        Log.d(TAG, "onDownloadComplete : "+ new Gson().toJson(imageFile));
                                        // Downloads finish in any order, so each file is also
                                        // kept in its selection slot. The load starts when the
                                        // last pending download finishes, with imageFile rebuilt
                                        // in selection order.
                                        downloaded[indx] = image[0];
                                        pending[0]--;
                                        if(pending[0] == 0){
                                            imageFile.clear();
                                            for (File file : downloaded) {
                                                if (file != null) {
                                                    imageFile.add(file);
                                                }
                                            }
                                            // The dialog is closed before decoding starts;
                                            // setMultiPrintAdapter dismisses it again when the
                                            // adapters are set.
                                            UIUtil.dismissDialog(dialog);
                                            loadImageAsyncTask = new LoadCollageImageAsyncTask(MultiPrintActivity.this, new loadImageListener(),imageFile);
                                            loadImageAsyncTask.execute();
                                        }
                                        if (urlImagePath.contains("https") && selectedImageArrayList.size() == 1) {
                                            if (isLoadImageExecuted[0]) {
                                                isLoadImageExecuted[0] = false;
                                            }
                                        }
                                    }
                                }
                                @Override
                                public void onDownloadFail(Exception exception) {
                                    try {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                String msg;
                                                if (!DeviceManager.isNetworkAvailable()) {
                                                    msg = getString(R.string.str_no_internet);
                                                } else {
                                                    msg = "Could not process image. Sorry,try again.";
                                                }
                                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        finish();
                                    } catch (Exception e) {
                                        Copilot.getInstance().Report.logEvent(new ErrorAnalyticsEvent(e.getMessage(),"multiprint_layout"));
                                        e.printStackTrace();
                                        finish();
                                    }
                                }
                            });
                        }
                    }
                    else {
                        // get image path from sdcard folder from photo gallery
                        imagePath = selectedImageArrayList.get(i).getPhotoUri();
                        imagePath = imagePath.replace("file://", "");
                        image[0] = new File(imagePath);
                        imageFile.add(image[0]);
                        loadImageAsyncTask = new LoadCollageImageAsyncTask(MultiPrintActivity.this, new loadImageListener(),imageFile);
                        loadImageAsyncTask.execute();
                    }
                }
            }
        }
    }

    /**
     * Both adapters wrap the same list instance, and finalImages points to it too, so the two
     * lists and the edit button see the same previews. The progress dialog is dismissed even when
     * the list is null.
     */
    private void setMultiPrintAdapter(ArrayList<PrintPreview>changeBitmapList) {
        if (changeBitmapList != null) {
            multiPrintAdapter = new MultiPrintAdapter(this, changeBitmapList, this);
            recyclerViewMultiPrint.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            recyclerViewMultiPrint.setItemAnimator(new DefaultItemAnimator());
            recyclerViewMultiPrint.setAdapter(multiPrintAdapter);
            finalImages = changeBitmapList;
            multiPrintAdapter1 = new MultiPrintAdapter(this, changeBitmapList, this);
            recyclerViewMultiPrint1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            SnapHelperOneByOne snapHelperOneByOne = new SnapHelperOneByOne();
            // SnapHelper.attachToRecyclerView throws if the RecyclerView already has an
            // OnFlingListener, so snapping is attached only the first time this method runs.
            if (recyclerViewMultiPrint1.getOnFlingListener() == null) {
                snapHelperOneByOne.attachToRecyclerView(recyclerViewMultiPrint1);
            }
            recyclerViewMultiPrint1.setItemAnimator(new DefaultItemAnimator());
            recyclerViewMultiPrint1.setAdapter(multiPrintAdapter1);
        }
        dialog.dismiss();
    }

    /**
     * selectedPos indexes selectedImageArrayList directly, which holds because previews are built
     * in selection order. selectedBitmap changes only when the tapped preview reports itself
     * selected.
     */
    @Override
    public void onImageClick(int selectedPos, PrintPreview multiPrintModule) {
        // Get the Selected Position of Click and Update list Accordingly
        selectedPosition = selectedPos;
        multiPrintAdapter.updateMultiPrintView(selectedPos);
        // show the edit button
        textViewEdit.setVisibility(View.VISIBLE);
        if (multiPrintModule.isSelected()) {
            selectedBitmap = multiPrintModule.getImagebitmap();
        }
        if (folderId.equals("1") || folderId.equals("2")|| folderId.equals("3")) {
            selectedImagePath = selectedImageArrayList.get(selectedPosition).getFullURL();
        } else {
            selectedImagePath = selectedImageArrayList.get(selectedPosition).getPhotoUri();
            selectedImagePath = selectedImagePath.replace("file://", "");
        }
    }

    /**
     * Four seconds after resuming, if the printer is connected and no print tap is pending, this
     * requests accessory info. Its response reaches the receiver while the print button is
     * enabled, so it only refreshes the label. It then merges an edited bitmap left in
     * ConstraintActivity.multiPrintUpdatedImageBitmap into the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (BluetoothConn.isConnectedToPrinter() && !SharePreference.getBoolean(getBaseContext(),"IS_PRINT_BUTTON_CLICKED")){
                    // The flag is already false on this branch; it is written back unchanged.
                    SharePreference.putBoolean(MultiPrintActivity.this,"IS_PRINT_BUTTON_CLICKED" , false);
                    Intent intent = new Intent("ACTION_GET_ACCESSORY_INFO");
                    sendBroadcast(intent);
                } else {
                    Log.d(TAG, "onCreate: BluetoothConn.MainSocket is not connected");
                }
                Log.d("Handler", "Running Handler");
            }
        }, 4000);
        checkPrintButtonStatus();
        try {
            // The list is rebuilt with new entries: the one at selectedPosition takes the edited
            // bitmap and edit flag, and the others copy bitmap, id and flag. Every entry keeps its
            // original previous bitmap, so the reference check in handlePrint sees the change.
            // Page count, URL and position are not copied. For example, with 3 items and
            // selectedPosition 1, only entry 1 gets the new bitmap.
            if (ConstraintActivity.multiPrintUpdatedImageBitmap != null) {
                updatedBitmap = ConstraintActivity.multiPrintUpdatedImageBitmap;
                isMultiPrintPhotoEdited = ConstraintActivity.isPhotoEdited;
                ArrayList<PrintPreview> changedBitmapList = new ArrayList<>();
                for (int i = 0; i < selectedImageBitmapList.size(); i++) {
                    PrintPreview multiPrintModule = new PrintPreview();
                    if (i == selectedPosition) {
                        multiPrintModule.setImagebitmap(updatedBitmap);
                        multiPrintModule.setSelected(true);
                        multiPrintModule.setImageId(selectedImageBitmapList.get(i).getImageId());
                        multiPrintModule.setMultiPrintBitmapEdited(isMultiPrintPhotoEdited);
                    } else {
                        multiPrintModule.setImagebitmap(selectedImageBitmapList.get(i).getImagebitmap());
                        multiPrintModule.setSelected(false);
                        multiPrintModule.setImageId(selectedImageBitmapList.get(i).getImageId());
                        multiPrintModule.setMultiPrintBitmapEdited(selectedImageBitmapList.get(i).isMultiPrintBitmapEdited());
                    }
                    multiPrintModule.setPreviousImagebitmap(selectedImageBitmapList.get(i).getPreviousImagebitmap());
                    changedBitmapList.add(multiPrintModule);
                }
                setMultiPrintAdapter(changedBitmapList);
                // The field is swapped after the adapters are set, so later captures and printing
                // use the edited list.
                this.selectedImageBitmapList = changedBitmapList;
                recyclerViewMultiPrint1.scrollToPosition(selectedPosition);
                multiPrintAdapter1.notifyDataSetChanged();
                // Clearing the static makes each edit merge only once, even if the screen resumes
                // again.
                ConstraintActivity.multiPrintUpdatedImageBitmap = null;
            }
        } catch (Exception e) {
            Copilot.getInstance().Report.logEvent(new ErrorAnalyticsEvent(e.getMessage(),"multiprint_layout"));
            e.printStackTrace();
        }
    }

    /**
     * Print tap: it goes ahead only when the stored device_storage value is above 10.0, and does
     * nothing but log while the printer is in status 2. With Bluetooth on, a printer connection
     * and a status other than 0, 12 or 4, it disables the button, reports analytics and requests
     * accessory info. Otherwise it sets PRINT_CMD_ISSUED and opens device search. Edit tap: it
     * picks the current item and opens ConstraintActivity on its image path.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layoutPrinter) {
            if (SharePreference.getFloat(this,"device_storage")>10.0f) {
                try{
                    if (Global.printerStatus == 2) {
                        Log.e("TEST", "onReceive: Sent ACTION_GET_ACCESSORY_INFO : PRINTER_PRINTING");
                    }
                    else {
                        Log.e("TEST", "onReceive: Sent ACTION_GET_ACCESSORY_INFO : PRINT_CMD_ISSUED");
                        if (BluetoothAdapter.getDefaultAdapter().isEnabled() && BluetoothConn.isConnectedToPrinter() &&
                                Global.printerStatus != 0 && Global.printerStatus != 12 && Global.printerStatus != 4) {
                            SharePreference.putBoolean(this, "PRINT_CMD_ISSUED", false);
                            Global.isRecurrentError = false;
                            disableClickViews.setVisibility(View.GONE);
                            progressBarMultiPrint.setVisibility(View.GONE);
                            textViewEdit.setEnabled(false);
                            textViewEdit.setVisibility(View.GONE);
                            textViewPrint.setText(getString(R.string.str_printing));
                            if(SharePreference.getBoolean(this,"isOnBoardingStarted")){
                                Copilot.getInstance().Report
                                        .logEvent(new OnBoardingEndedAnalyticsEvent("fromPush","onboarding_ended"));
                                SharePreference.putBoolean(this,"isOnBoardingStarted",false);
                            }

                            String activeSticker = "";
                            // The sticker names are joined with a leading comma, so stickers A and
                            // B give ",A,B", which substring(1) turns into "A,B"; with no stickers
                            // the string stays empty.
                            for (int i = 0; i < AppConstant.copilotStickerNameIds.size(); i++) {
                                activeSticker = activeSticker +","+ AppConstant.copilotStickerNameIds.get(i).stickerName;
                            }

                            Boolean activatedSticker =false;
                            Boolean activatedSticker1 =false;
                            Boolean activatedSticker2 =false;
                            Boolean activatedSticker3 =false;
                            // Each flag is true when the matching string is non-empty.
                            Boolean hasStickerActive = (activeSticker.equalsIgnoreCase("")) ? false: true;
                            Boolean hasFrameActive = (AppConstant.FRAME_USED.equalsIgnoreCase("")) ? false: true;
                            Boolean hasFilterActive = (AppConstant.FILTER.equalsIgnoreCase("")) ? false: true;
                            Boolean hasDateActive = (AppConstant.TEXT.equalsIgnoreCase("")) ? false: true;

                            if(!activeSticker.equalsIgnoreCase("")){
                                Copilot.getInstance().Report
                                        .logEvent(new TapPrintEvent(true,selectedImageArrayList.size(),false,AppConstant.FRAME_USED,activeSticker.substring(1),AppConstant.FILTER,AppConstant.TEXT,
                                                hasStickerActive,hasFrameActive,hasFilterActive,hasDateActive));
                            }else{
                                Copilot.getInstance().Report
                                        .logEvent(new TapPrintEvent(true,selectedImageArrayList.size(),false,AppConstant.FRAME_USED,"",AppConstant.FILTER,AppConstant.TEXT,
                                                hasStickerActive,hasFrameActive,hasFilterActive,hasDateActive));
                            }
                            // Setting this flag stops onResume's delayed accessory request while
                            // this print is in progress.
                            SharePreference.putBoolean(this,"IS_PRINT_BUTTON_CLICKED" , true);
                            Copilot.getInstance().Report.logEvent(new PrintCountAnalyticsEvent(String.valueOf(selectedImageArrayList.size())));
                            // Disabling the button with the gate still true is what makes the next
                            // accessory response start capture instead of only refreshing the
                            // label.
                            enablePrintButton(false);
                            textViewPrint.setTextColor(getResources().getColor(R.color.semitransparent_white2));
                            // Request accessory info; printing continues in DeviceConnectionReceiver
                            getAccessaryInfo();
                            // The sticker list is cleared after reporting, so the next print
                            // reports only stickers added after it.
                            if(AppConstant.copilotStickerNameIds != null && AppConstant.copilotStickerNameIds.size()> 0){
                                AppConstant.copilotStickerNameIds.clear();
                            }
                        } else {
                            isFirstAccessoryCallback = true;
                            enablePrintButton(true);
                            SharePreference.putBoolean(this, "PRINT_CMD_ISSUED", true);
                            startActivity(new Intent(this, FindDeviceActivity.class));
                        }
                    }
                } catch (Exception e) {
                    Copilot.getInstance().Report.logEvent(new ErrorAnalyticsEvent(e.getMessage(),"multiprint_layout"));
                    Log.e("TEST", "onClick: error crash");
                    e.printStackTrace();
                    // Any failure while starting the print reopens the gate and the button.
                    isFirstAccessoryCallback = true;
                    enablePrintButton(true);
                }
            }else {
                // The dialog type 1111 comes back to onErrorOkButtonClick, which takes no action.
                showErrorDialog(getString(R.string.str_error),"Due to low storage you are not able to save and print image.",getString(R.string.str_ok),1111);
            }
        } else if (id == R.id.linearLayoutBack) {
            handleBackClick();
        } else if (id == R.id.textViewEdit) { // Edit button: open the editor for the current image
            try{
                // Only one edit listener is attached at a time; the listener added in onCreate
                // stays as well.
                if (editScrollListener != null) {
                    recyclerViewMultiPrint1.removeOnScrollListener(editScrollListener);
                }
                editScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        linearLayoutManager = (LinearLayoutManager) recyclerViewMultiPrint1.getLayoutManager();
                        selectedPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                        isScrolled = true;
                    }
                };
                recyclerViewMultiPrint1.addOnScrollListener(editScrollListener);
                // With no fully visible item, the middle of the visible range is used: first 2 and
                // last 4 give 2 + (4 - 2) / 2 = 3, and equal ends give that item. An empty range
                // gives -1. An unscrolled list uses 0.
                if(selectedPosition == -1) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerViewMultiPrint1.getLayoutManager();
                    int firstVisibleItemPosition = linearLayoutManager. findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = linearLayoutManager. findLastVisibleItemPosition();
                    if (firstVisibleItemPosition != RecyclerView. NO_POSITION && lastVisibleItemPosition != RecyclerView. NO_POSITION) {
                        if (firstVisibleItemPosition == lastVisibleItemPosition) {
                            selectedPosition = firstVisibleItemPosition;
                        } else {
                            int centerPosition = firstVisibleItemPosition + (lastVisibleItemPosition - firstVisibleItemPosition) / 2;
                            selectedPosition = centerPosition;
                        }
                    } else {
                        selectedPosition = RecyclerView.NO_POSITION;
                    }
                    if(!isScrolled) {
                        selectedPosition = 0;
                    }
                }
                // The edited result comes back through
                // ConstraintActivity.multiPrintUpdatedImageBitmap, which onResume reads at this
                // same selectedPosition.
                selectedBitmap = finalImages.get(selectedPosition).getImagebitmap();
                if (folderId.equals("1") || folderId.equals("2")|| folderId.equals("3")) {
                    selectedImagePath = selectedImageArrayList.get(selectedPosition).getFullURL();
                } else {
                    selectedImagePath = selectedImageArrayList.get(selectedPosition).getPhotoUri();
                    selectedImagePath = selectedImagePath.replace("file://", "");
                }
            Intent i = new Intent(MultiPrintActivity.this,ConstraintActivity.class);
            i.putExtra("IMAGE_PATH",selectedImagePath);
            i.putExtra("precutimage","false");
            i.putExtra("KEY_PRINT","MULTI_PRINT");
            startActivity(i);
            } catch (Exception e) {
                Copilot.getInstance().Report.logEvent(new ErrorAnalyticsEvent(e.getMessage(),"multiprint_layout"));
                e.printStackTrace();
            }
            // Reset after each edit tap, so the next tap falls back to item 0 unless the list
            // scrolls again.
            isScrolled=false;

        }
    }
    /**
     * Builds the error dialog through its getInstance call and shows it under the tag "dialog".
     */
    void showErrorDialog(String title,String subTitle,String okButtonTitle,int type){
        ApplicationErrorDialog dalog = new ApplicationErrorDialog();
        dalog.getInstance(this, title,subTitle,okButtonTitle,type).show(getSupportFragmentManager(), "dialog");
    }
    /**
     * The OK button of the error dialog leads to no action on this screen.
     */
    @Override
    public void onErrorOkButtonClick(int type) {
    }

    @Override
    public void onImageDeselect() {

    }

    /**
     * The enabled state of layoutPrinter is read in three places: handleBackClick, the accessory
     * receiver's branch test, and the print request guard.
     */
    private void enablePrintButton(boolean isEnable) {
        layoutPrinter.setEnabled(isEnable);
    }

    /**
     * deviceConnectionReceiver is assigned at construction, so the receiver registered in onCreate
     * is always unregistered here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (deviceConnectionReceiver != null)
            unregisterReceiver(deviceConnectionReceiver);
    }

    /**
     * System back goes through the same check as the on-screen back control.
     */
    @Override
    public void onBackPressed() {
        handleBackClick();
    }

    /**
     * While a print request has the button disabled, back is ignored and the user stays on the
     * screen until it is restored.
     */
    private void handleBackClick() {
        if (layoutPrinter.isEnabled()) {
            finish();
        }
    }

    /**
     * Receives the decoded bitmaps from LoadCollageImageAsyncTask and turns them into previews.
     */
    private class loadImageListener implements LoadCollageImageAsyncTask.LoadCollageImageAsyncTaskListener {
        /**
         * The old previews are cleared and the adapters rebound before the new ones are added. The
         * bitmap at index i is paired with selectedImageArrayList at index i, so the task must
         * return them in selection order and no more than the selection size. Each preview starts
         * with its bitmap as both current and previous, with page count 1, and not selected.
         */
        @Override
        public void onSuccess(ArrayList<Bitmap> fullUrlBitmapList) {
            if (selectedImageBitmapList != null && selectedImageBitmapList.size() > 0) {
                selectedImageBitmapList.clear();
                setMultiPrintAdapter(selectedImageBitmapList);
            }
            if (fullUrlBitmapList != null) {
                for (int i = 0; i < fullUrlBitmapList.size(); i++) {
                    Bitmap bitmap = null;
                    // A landscape bitmap, wider than tall such as 4000 by 3000, is passed to
                    // rotateBitmap with ORIENTATION_ROTATE_90; square and portrait bitmaps are
                    // kept as they are.
                    if(fullUrlBitmapList.get(i).getWidth()>fullUrlBitmapList.get(i).getHeight()){
                        bitmap= AppUtil.rotateBitmap(fullUrlBitmapList.get(i),ExifInterface.ORIENTATION_ROTATE_90);
                    }else {
                        bitmap= fullUrlBitmapList.get(i);
                    }
                    PrintPreview multiPrintModule = new PrintPreview();
                    multiPrintModule.setImagebitmap(bitmap);
                    multiPrintModule.setPreviousImagebitmap(bitmap);
                    multiPrintModule.setSelected(false);
                    multiPrintModule.setPageCount(1);
                    // An empty Photo id is replaced by AppUtil.getUniqueId, so every preview has a
                    // key for printImageMap.
                    if (!TextUtils.isEmpty(selectedImageArrayList.get(i).getId())) {
                        multiPrintModule.setImageId(String.valueOf(selectedImageArrayList.get(i).getId()));
                    } else {
                        multiPrintModule.setImageId(String.valueOf(AppUtil.getUniqueId()));
                    }
                    Log.d(TAG, "onSuccess: PrintModule.setImageId" + multiPrintModule.getImageId());
                    multiPrintModule.setImageUrl(String.valueOf(selectedImageArrayList.get(i).getPhotoUri()));
                    selectedImageBitmapList.add(multiPrintModule);
                }
                Log.d(TAG, "android: " + new Gson().toJson(selectedImageBitmapList));
            }
            setMultiPrintAdapter(selectedImageBitmapList);
        }
        @Override
        public void onFailContact(Exception error) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String msg;
                        if (!DeviceManager.isNetworkAvailable()) {
                            msg = getString(R.string.str_no_internet);
                        } else {
                            msg = "Could not process image. Sorry,try again.";
                        }
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
                finish();
            } catch (Exception e) {
                Copilot.getInstance().Report.logEvent(new ErrorAnalyticsEvent(e.getMessage(),"multiprint_layout"));
                e.printStackTrace();
                finish();
            }
        }
    }



    /**
     * Handles the printer's accessory response and the acknowledgement of error messages for this
     * screen.
     */
    public class DeviceConnectionReceiver extends BroadcastReceiver {
        /**
         * For an accessory response, it refreshes the label unless this is the first response
         * after a print tap. In that case it parses the payload, reports the battery level, stores
         * the error code and posts the decision: print, low battery, or an error popup with
         * analytics.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("TEST", "onReceive: intent = " + intent);
            if (intent != null) {
                switch (intent.getAction()){
                    case "GET_ACCESSARY_INFO_RESPONSE":
                        // Responses that arrive after the first one, or while the button is
                        // enabled, only restore the idle button; only the response to a print tap
                        // passes both checks.
                        if(!isFirstAccessoryCallback || layoutPrinter.isEnabled()){
                            changePrintButtonText();
                            enablePrintButton(true);
                        }else{
                            // Clearing the gate before parsing makes any duplicate response take
                            // the refresh branch.
                            isFirstAccessoryCallback= false;
                            try {
                                byte[] byteArray = intent.getByteArrayExtra("RECIEVED_BYTEDATA");
                                Log.e("TEST", "onReceive: bytes = " + byteArray);
                                AccessoryInfo accessoryInfo = new AccessoryInfo(Bytes.getPayloadBytes(byteArray));
                                Log.e("TEST", "onReceive: accessoryInfo = " + accessoryInfo.toString());
                                Copilot.getInstance().Report
                                        .logEvent(new BatteryLevelAnalyticsEvent(String.valueOf(accessoryInfo.getBatteryStatus())));
                                // Global.errorCode is stored before the posted decision reads it
                                // in its switch.
                                Global.errorCode = accessoryInfo.error;
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (accessoryInfo.error == BluetoothConn.ErrorNone) {
                                            // The battery level is read from the static
                                            // AccessoryInfo.batteryStatus and must be above 15.
                                            // The capture and print path runs only for ten images
                                            // or fewer; with more, only the gate is reset.
                                            if (AccessoryInfo.batteryStatus > 15) {
                                                if(selectedImageBitmapList.size()<= 10) {
                                                    captureIndex = 0; // restart capturing from the first item
                                                    takeScreenshot(); // captures every item, then prints
                                                }
                                                else {
                                                    isFirstAccessoryCallback = true;
                                                }
                                            } else {
                                                changePrintButtonText();
                                                enablePrintButton(true);
                                                ErrorMessage errorMsg = BluetoothConn.getErrorMsg(getApplicationContext(), BluetoothConn.ErrorBatteryLow);
                                                AppUtil.showErrorMsgPopUP(MultiPrintActivity.this, errorMsg.getImageResId(), errorMsg.getErrorTitle(), errorMsg.getErrorDesc(), Global.errorCode);
                                            }
                                        } else {
                                            // Any error restores the button first and then reports
                                            // two analytics events for the matching code.
                                            changePrintButtonText();
                                            enablePrintButton(true);
                                            Global.alertShowingErrorCode = -1;
                                            switch (Global.errorCode) {
                                                case BluetoothConn.ErrorBusy:
                                                    Copilot.getInstance().Report
                                                            .logEvent(new PrintFailedEvent("Printer_is_Busy",accessoryInfo.getMacAddress()));
                                                    Copilot.getInstance().Report
                                                            .logEvent(new PrinterIsBusyAnalyticsEvent("Printer_is_Busy"));
                                                    break;
                                                case BluetoothConn.ErrorPaperJam:

                                                    Copilot.getInstance().Report
                                                            .logEvent(new PrintFailedEvent("Paper_Jam",accessoryInfo.getMacAddress()));
                                                    Copilot.getInstance().Report
                                                            .logEvent(new PaperJamAnalyticsEvent("Paper_Jam"));
                                                    break;
                                                case BluetoothConn.ErrorPaperEmpty:
                                                    Copilot.getInstance().Report
                                                            .logEvent(new PrintFailedEvent("Paper_Empty",accessoryInfo.getMacAddress()));
                                                    Copilot.getInstance().Report
                                                            .logEvent(new NoPaperAnalyticsEvent("Paper_Empty"));
                                                    break;
                                                case BluetoothConn.ErrorPaperMismatch:

                                                    Copilot.getInstance().Report
                                                            .logEvent(new PrintFailedEvent("Paper_Mismatch",accessoryInfo.getMacAddress()));
                                                    Copilot.getInstance().Report
                                                            .logEvent(new PaperMismatchAnalyticsEvent("Paper_Mismatch"));
                                                    break;
                                                case BluetoothConn.ErrorDataError:
                                                    Copilot.getInstance().Report
                                                            .logEvent(new PrintFailedEvent("Data_Error_Please_Resend_again",accessoryInfo.getMacAddress()));
                                                    Copilot.getInstance().Report
                                                            .logEvent(new DataErrorAnalyticsEvent("Data_Error_Please_Resend_again"));
                                                    break;
                                                case BluetoothConn.ErrorCoverOpen:
                                                    Copilot.getInstance().Report
                                                            .logEvent(new PrintFailedEvent("Cover_open",accessoryInfo.getMacAddress()));
                                                    Copilot.getInstance().Report
                                                            .logEvent(new CoverOpenAnalyticsEvent("Cover_open"));
                                                    break;
                                                case BluetoothConn.ErrorSystemError:
                                                    Copilot.getInstance().Report
                                                            .logEvent(new PrintFailedEvent("System_Error_Please_reboot",accessoryInfo.getMacAddress()));
                                                    Copilot.getInstance().Report
                                                            .logEvent(new SystemErrorAnalyticsEvent("System_Error_Please_reboot"));
                                                    break;
                                                case BluetoothConn.ErrorBatteryLow:
                                                    Copilot.getInstance().Report
                                                            .logEvent(new PrintFailedEvent("Battery_Low",accessoryInfo.getMacAddress()));
                                                    Copilot.getInstance().Report
                                                            .logEvent(new BatteryLowAnalyticsEvent("Battery_Low"));
                                                    break;
                                                case BluetoothConn.ErrorBatteryFault:
                                                    Copilot.getInstance().Report
                                                            .logEvent(new PrintFailedEvent("Battery_Fault",accessoryInfo.getMacAddress()));
                                                    Copilot.getInstance().Report
                                                            .logEvent(new BatteryFaultAnalyticsEvent("Battery_Fault"));
                                                    break;
                                                case BluetoothConn.ErrorHighTemperature:
                                                    Copilot.getInstance().Report
                                                            .logEvent(new PrintFailedEvent("High_Temperature",accessoryInfo.getMacAddress()));
                                                    Copilot.getInstance().Report
                                                            .logEvent(new HighTempAnalyticsEvent("High_Temperature"));
                                                    break;
                                                case BluetoothConn.ErrorLowTemperature:
                                                    Copilot.getInstance().Report
                                                            .logEvent(new PrintFailedEvent("Low_Temperature",accessoryInfo.getMacAddress()));
                                                    Copilot.getInstance().Report
                                                            .logEvent(new LowTempAnalyticsEvent("Low_Temperature"));
                                                    break;
                                                case BluetoothConn.ErrorCooling:
                                                    Copilot.getInstance().Report
                                                            .logEvent(new PrintFailedEvent("Cooling_Mode",accessoryInfo.getMacAddress()));
                                                    Copilot.getInstance().Report
                                                            .logEvent(new CoolingModeAnalyticsEvent("Cooling_Mode"));
                                                    break;
                                                case BluetoothConn.ErrorCancel:
                                                    Copilot.getInstance().Report
                                                            .logEvent(new PrintFailedEvent("Transfer_Cancel",accessoryInfo.getMacAddress()));
                                                    Copilot.getInstance().Report
                                                            .logEvent(new TransferCancelAnalyticsEvent("Transfer_Cancel"));
                                                    break;
                                                case BluetoothConn.ErrorWrongCustomer:
                                                    Copilot.getInstance().Report
                                                            .logEvent(new PrintFailedEvent("Wrong_Customer",accessoryInfo.getMacAddress()));
                                                    Copilot.getInstance().Report
                                                            .logEvent(new WrongCustomerAnalyticsEvent("Wrong_Customer"));
                                                    break;
                                                case BluetoothConn.ErrorPaperMisfeeding:
                                                    Copilot.getInstance().Report
                                                            .logEvent(new PrintFailedEvent("Paper_Feeding_failure",accessoryInfo.getMacAddress()));
                                                    Copilot.getInstance().Report
                                                            .logEvent(new MisfeedAnalyticsEvent("Paper_Feeding_failure"));
                                                    break;
                                                case BluetoothConn.ErrorComputerPrinting:
                                                    // This case reports the connected device address
                                                    // with its colons removed instead of the accessory
                                                    // MAC.
                                                    Copilot.getInstance().Report
                                                            .logEvent(new PrintFailedEvent("Printing Error Computer",BluetoothConn.MainConnectedBluetoothDeviceAddress.replace(":","")));
                                                    Copilot.getInstance().Report
                                                            .logEvent(new MisfeedAnalyticsEvent("Printing_Error_Computer"));
                                                    break;
                                            }
                                            ErrorMessage errorMsg = BluetoothConn.getErrorMsg(getApplicationContext(), accessoryInfo.error);
                                            AppUtil.showErrorMsgPopUP(MultiPrintActivity.this, errorMsg.getImageResId(), errorMsg.getErrorTitle(), errorMsg.getErrorDesc(), Global.errorCode);
                                            // Paper empty keeps the screen and saves edited
                                            // images, and computer printing also keeps it; every
                                            // other error closes the screen after the popup.
                                            if (Global.errorCode == BluetoothConn.ErrorPaperEmpty) {
                                                Global.isOutOfPaperError = true;
                                                saveImagesForPaperEmpty();
                                            } else if (Global.errorCode == BluetoothConn.ErrorComputerPrinting) {
                                                // stay on this screen
                                            } else {
                                                finish();
                                            }
                                        }
                                    }
                                }, DELAY);
                        } catch (Exception e) {
                            Copilot.getInstance().Report
                                    .logEvent(new ErrorAnalyticsEvent(e.getMessage(),"multiprint_layout"));
                            changePrintButtonText();
                            enablePrintButton(true);
                            e.printStackTrace();
                        }
                    }
                    break;
                    // The error code from the error extra, or -1 if the extra is missing, is
                    // stored after the button is restored.
                    case "ERROR_MESSAGE_ACKNOWLEDGEMENT":
                        Log.e("TEST", "onReceive: errormessageack error = ");
                        enablePrintButton(true);
                        changePrintButtonText();
                        Global.alertShowingErrorCode = -1;
                        Global.errorCode = intent.getByteExtra("error", (byte) -1);
                        break;
                    case "ALERT_DEVICE_DISCONNECTED":
                        break;
                    // Any other action reopens the gate and the button.
                    default:
                        isFirstAccessoryCallback = true;
                        enablePrintButton(true);
                        break;
                }
            }
        }
    }

    /**
     * Saves each preview whose current bitmap is a different object from the one first loaded, and
     * sets MainActivity.resumeStatus. Unlike handlePrint, it does not check the edited flag.
     */
    private void saveImagesForPaperEmpty() {
        if (selectedImageBitmapList.size() > 0) {
            for (PrintPreview multiPrintModule : selectedImageBitmapList) {
                if (multiPrintModule.getImagebitmap() != multiPrintModule.getPreviousImagebitmap()) {
                    MainActivity.resumeStatus = true;
                    MediaManager.saveImageToFile(MultiPrintActivity.this, multiPrintModule.getImagebitmap(), true, "/SMILE");
                }

            }
        }
    }


    /**
     * Scratch strip bitmap that each border step replaces.
     */
    private Bitmap mRectBitmap;
    /**
     * Adds the print borders to the bitmap and rotates it by 180 degrees
     * @param bmp Bitmap of image in a recyclerview
     * */
    public Bitmap put(Bitmap bmp) {
        // Adds the right border, turns -90 and adds the bottom border, turns -90 again and adds
        // the left border, then rotates 180. The two -90 turns and the 180 cancel out, so the
        // result has the capture's own orientation. For a 600 by 900 capture the widths go 630,
        // then 910 by 630, then 660 by 930.
        isThumbmail = bmp;
        isThumbmail =  addBorderToThumbnail();
        Matrix matrix = new Matrix();
        matrix.postRotate(180);
        // Scaling to the bitmap's own width and height yields a copy of the same size, which is
        // then rotated 180 degrees.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(isThumbmail, isThumbmail.getWidth(), isThumbmail.getHeight(), true);
        isThumbmail = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        return isThumbmail;
    }

    /**
     * The order matters: each step appends its strip to the right edge of the image as rotated by
     * the steps before it, which puts the strips on the right, bottom and left of the photo.
     */
    private Bitmap addBorderToThumbnail() {
        addRightBorder();
        addBottomBorder();
        addLeftBorder();
        return isThumbmail;
    }

    /**
     * Draw border at bottom side of thumbnail in printing format
     * */
    private void addBottomBorder() {
        // The strip is 10 wide and as tall as the first frame's width plus 30, so after the -90
        // turn it matches the image that already has its 30-pixel right border.
        mRectBitmap = Bitmap.createBitmap(10,BitmapManager.getBitmapFromView1(multiPrintAdapter.frameList.get(0)).getWidth()+30, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mRectBitmap);
        canvas.drawColor(Color.WHITE);
        Paint sPaint = new Paint();
        sPaint.setStyle(Paint.Style.FILL);
        sPaint.setColor(0xFFFFFF00);
        sPaint.setAntiAlias(true);
        new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
        Matrix matrix = new Matrix();
        matrix.postRotate(-90);
        // Turning -90 moves the photo's bottom edge to the right side, so the strip drawn at the
        // right edge ends up under the photo.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(MultiPrintActivity.isThumbmail, MultiPrintActivity.isThumbmail.getWidth(), MultiPrintActivity.isThumbmail.getHeight(), true);
        Bitmap rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        // The result is as wide as the image plus the strip and as tall as the taller of the two;
        // the config falls back to ARGB_8888 when the rotated bitmap reports none.
        Bitmap result = Bitmap.createBitmap(rotatedBitmap.getWidth() + mRectBitmap.getWidth(), rotatedBitmap.getHeight() >= mRectBitmap.getHeight() ? rotatedBitmap.getHeight() : mRectBitmap.getHeight(), rotatedBitmap.getConfig() != null ? rotatedBitmap.getConfig() : Bitmap.Config.ARGB_8888);

        Canvas finalCanvas = new Canvas(result);
        finalCanvas.drawBitmap(rotatedBitmap, 0, 0, null);
        finalCanvas.drawBitmap(mRectBitmap, rotatedBitmap.getWidth(), 0, null);
        MultiPrintActivity.isThumbmail = result;
    }

    /**
     * Draw border at right section of thumbnail in printing format
     * */
    private void addRightBorder() {
        // A 30-pixel white strip as tall as the first frame's capture, drawn to the right of the
        // unrotated image; for a 600 by 900 capture the result is 630 by 900.
        mRectBitmap = Bitmap.createBitmap(30,BitmapManager.getBitmapFromView1(multiPrintAdapter.frameList.get(0)).getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mRectBitmap);
        canvas.drawColor(Color.WHITE);
        Paint sPaint = new Paint();
        sPaint.setStyle(Paint.Style.FILL);
        sPaint.setColor(0xFFFFFF00);
        sPaint.setAntiAlias(true);
        new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
        Matrix matrix = new Matrix();
        // A 0-degree turn gives an upright copy, so the strip lands on the photo's real right
        // side.
        matrix.postRotate(0);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(MultiPrintActivity.isThumbmail, MultiPrintActivity.isThumbmail.getWidth(), MultiPrintActivity.isThumbmail.getHeight(), true);
        Bitmap rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        Bitmap result = Bitmap.createBitmap(rotatedBitmap.getWidth() + mRectBitmap.getWidth(), rotatedBitmap.getHeight() >= mRectBitmap.getHeight() ? rotatedBitmap.getHeight() : mRectBitmap.getHeight(), rotatedBitmap.getConfig() != null ? rotatedBitmap.getConfig() : Bitmap.Config.ARGB_8888);
        Canvas finalCanvas = new Canvas(result);
        finalCanvas.drawBitmap(rotatedBitmap, 0, 0, null);
        finalCanvas.drawBitmap(mRectBitmap, rotatedBitmap.getWidth(), 0, null);
        MultiPrintActivity.isThumbmail = result;
    }

    /**
     * Draw border at left section of thumbnail in printing format
     * */
    private void addLeftBorder() {
        Matrix matrix = new Matrix();
        // The second -90 turn leaves the image rotated 180 overall, so the photo's left edge now
        // sits on the right and the strip goes there.
        matrix.postRotate(-90);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(MultiPrintActivity.isThumbmail, MultiPrintActivity.isThumbmail.getWidth(), MultiPrintActivity.isThumbmail.getHeight(), true);
        Bitmap rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        // Adding 30 to the height covers the right border strip that now runs along this edge; for
        // 600 by 900 the result is 660 by 930.
        mRectBitmap = Bitmap.createBitmap(30,BitmapManager.getBitmapFromView1(multiPrintAdapter.frameList.get(0)).getHeight()+30, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mRectBitmap);
        canvas.drawColor(Color.WHITE);
        Paint sPaint = new Paint();
        sPaint.setStyle(Paint.Style.FILL);
        sPaint.setColor(0xFFFFFF00);
        sPaint.setAntiAlias(true);
        new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
        Bitmap result = Bitmap.createBitmap(rotatedBitmap.getWidth() + mRectBitmap.getWidth(), rotatedBitmap.getHeight() >= mRectBitmap.getHeight() ? rotatedBitmap.getHeight() : mRectBitmap.getHeight(), rotatedBitmap.getConfig() != null ? rotatedBitmap.getConfig() : Bitmap.Config.ARGB_8888);
        Canvas finalCanvas = new Canvas(result);
        finalCanvas.drawBitmap(rotatedBitmap, 0, 0, null);
        finalCanvas.drawBitmap(mRectBitmap, rotatedBitmap.getWidth(), 0, null);
        MultiPrintActivity.isThumbmail = result;
    }

    /**
     * With a bitmap, it posts a resize to 500 through ThumbnailManager.getResizedBitmap on the
     * current looper; with null, as onCreate passes, the posted runnable does nothing.
     */
    public void prepareThumbnail(final Bitmap thumbNailBitmap) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (thumbNailBitmap != null) {
                    ThumbnailManager.getResizedBitmap(thumbNailBitmap, 500);
                }
            }
        });
    }
}
