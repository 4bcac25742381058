package com.zenretia.view.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.copilot.analytics.predifined.ScreenLoadAnalyticsEvent;
import com.copilot.core.Copilot;
import com.zenretia.Model.dynamic_sticker_frame.FrameData;
import com.zenretia.Model.dynamic_sticker_frame.FrameEventsData;
import com.zenretia.Model.dynamic_sticker_frame.StickerEventsData;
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
import com.zenretia.controller.dropbox.MediaManager;
import com.zenretia.controller.helper.NetworkSpeed;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.helper.ar.CheckSimilarTargetImage;
import com.zenretia.controller.helper.ar.UploadTargetImage;
import com.zenretia.controller.helper.dynamic_sticker_frame.CallStickersAndFramesApi;
import com.zenretia.controller.helper.dynamic_sticker_frame.FrameStyle;
import com.zenretia.controller.helper.dynamic_sticker_frame.StickerStyle;
import com.zenretia.controller.helper.paint.BrushDrawingView;
import com.zenretia.controller.helper.sticker.StickerView;
import com.zenretia.controller.helper.textsticker.TextStickerView;
import com.zenretia.controller.manager.BitmapManager;
import com.zenretia.controller.util.Constants;
import com.zenretia.controller.util.Global;
import com.zenretia.controller.util.NetworkUtils;
import com.obrara.socialmedia.common.Photo;
import com.obrara.socialmedia.common.UIUtil;
import com.stepstone.apprating.listener.RatingDialogListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class ConstraintActivity extends BaseActivity implements RatingDialogListener, BrushDrawingView.BrushViewChangeListener,
        CameraStorageDialogFragment.CameraStorageClickListener, StickerView.IStickerClick, View.OnClickListener, NegativeSeekBar.OnSeekBarChangeListener,
        SeekBar.OnSeekBarChangeListener, TextStickerView.OnTextStickerClick, StyleTextDialogFragment.StyleTextDialogListener, BaseActivity.Messanger,
        InternetConnectionDialogFragment.ClickListener, NetworkSpeed.NetworkSpeedListener, VideoOverrideDialog.VideoOverrideListner, NotificationDialog.NotificationListner,
        UploadTargetImage.uploadTargetInterface, CheckSimilarTargetImage.checkSimilarTargetInterface, TargetImageAlreadyAvailableDialogFragment.TargetImageAlreadyAvailableClickListener,
        ArInternetConnectionDialogFragment.ClickListener, ApplicationAlertDialog.AlertDialogActionListener, ApplicationInternetConnectionDialog.AlertDialogActionListener,
        ApplicationErrorDialog.AlertDialogActionListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, StickerStyle.StickerStyleListener, FrameStyle.StickerStyleListener, StickerCategoryAdapter.OnStickerCategoryClickListener, FrameCategoryAdapter.OnFrameCategoryClickListener {


    private static final String TAG = "ConstraintActivity";
    static {
        // The native library loads once when the class is first used. If it is missing, class
        // initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("NativeImageProcessor");
    }

    private Dialog dialog, multiCopyDialog;
    private String imagePath = null;
    private String keyPrint = "";
    private String isPrecut = "false";
    private MediaManager manager;

    private TextView textViewStyle,tvAr;

    public static int count = 0;
    public static String selectedFrameCopilot = "";
    public static boolean isClickedOnFrame = false;

    public ArrayList<StickerEventsData> stickerEventsDataArrayList = new ArrayList<>();
    /**
     * These lists are static, so they outlive a single activity instance and are shared by every
     * instance.
     */
    private static ArrayList<FrameEventsData> arrayFrameEventsData = new ArrayList<>();
    private static ArrayList<FrameEventsData> arrayFrameEventsDataSingle = new ArrayList<>();
    private static ArrayList<FrameEventsData> arrayFrameEventsDataCombine = new ArrayList<>();
    private static ArrayList<FrameEventsData> arrayFrameEventsDataFinal = new ArrayList<>();

    private static ArrayList<StickerEventsData> arrayStickerEventsData = new ArrayList<>();
    private static ArrayList<StickerEventsData> arrayStickerEventsDataCombine = new ArrayList<>();
    private ArrayList<StickerEventsData> arrayStickerEventsDataSingle = new ArrayList<>();
    private ArrayList<StickerEventsData> arrayStickerEventsDataFinal = new ArrayList<>();

    public ArrayList<FrameData> frameIdArrayList = new ArrayList<>();

    /************* Code for Sticker and Frames variables */
    public static boolean isDoneButtonClicked = false;
    public int countSticker = 0;
    public static boolean isStickerItemClicked = false;
    public int countFrame = 0;

    int staggeredStatusFlag = 0;
    int selectedPos = 0;

    public ArrayList<String> selectedGalleryImagesArrayList = new ArrayList<>();
    public ArrayList<Photo> selectedGalleryImagesArrayList1 = new ArrayList<>();

    private RecyclerView stickerCategoryRecyclerView;
    private RelativeLayout recyclerViewRelativelayout;

    private StickerCategoryAdapter stickerCategoryAdapter;

    /*****************
     * Reloads the sticker and frame categories shortly after the connectivity changes
     ****************/
    private BroadcastReceiver simpleBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without an action throws here instead of being ignored.
            if (Objects.requireNonNull(intent.getAction()).equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE")) {
                // Each connectivity broadcast posts its own rebuild 2000 ms later, so several
                // changes within two seconds cause several rebuilds of both adapters.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setStickerCategoryAdapter();
                        setFrameCategoryAdapter();
                    }
                }, 2000);
            }
        }
    };

    /**
     * Does nothing when the view's layout params do not support margins. requestLayout is needed
     * so the new margins take effect.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        multiCopyDialog = new Dialog(this);

        // The print-clicked flag is reset on every creation of this screen.
        SharePreference.putBoolean(ConstraintActivity.this, "IS_PRINT_BUTTON_CLICKED",false);


        // requestWindowFeature must run before setContentView; Android throws if the window
        // content has already been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.new_photo_edit_activity_layout);
        Log.d("hhh", "this activity call :- ");
        Global.forgroundActivity = "ConstraintActivity";
        ScreenLoadAnalyticsEvent screenLoadAnalyticsEvent = new ScreenLoadAnalyticsEvent("edit_photo_layout");
        Copilot.getInstance().Report.logEvent(screenLoadAnalyticsEvent);


        initializeView();
        getDataFromBundle();
        initializeDefBlutooth();
        callApiForDeleteImageTarget();
        // A builder with no detections replaces any VM policy set earlier in the process, so no
        // VM-level StrictMode checks remain active after this.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());



        setTypeface();
        setViewClickListener();
        resetEditController();
        createFilterList();
        prepareThumbnail(null);

        super.setPostman(this);
        manager = new MediaManager();
        // A 10 dp top margin is converted to pixels for the current screen density.
        int margin = setMarginInPixelsFromDp(10);
        setMargins(recyclerViewRelativelayout, 0, margin, 0, 0);

        setFilterListAdapter(true);
        registerConnectionReceiver();


        // imagePath starts null and keyPrint starts empty, so the multi-print layout is used
        // unless a single image path has been set and the key is not MULTI_PRINT.
        if (imagePath == null || keyPrint.equals("MULTI_PRINT")) {

            hideShowLayout("");
            setMultiPrintImageBitmap();

        } else {

            setPaperSizeImage();
        }

        try {
            // If creating the progress dialog fails, the exception is only logged and dialog stays
            // null.
            dialog = UIUtil.showProgressDialog(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        internetConnectionBroadcastIntent();
        dialogVisibilityBroadcastIntent();
        // Precut is matched as the text "true" in any case. It only greys out the style and AR
        // labels; it does not disable their click handling here.
        if (isPrecut.equalsIgnoreCase("true")) {

            textViewStyle.setTextColor(getResources().getColor(R.color.grey));
            textViewStyle.setAlpha(0.5f);
            tvAr.setTextColor(getResources().getColor(R.color.grey));
            tvAr.setAlpha(0.5f);
        }

        // onCreate already runs on the UI thread, so this runnable runs at once. Gallery images
        // are loaded only when the shared list is null or empty.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {



                if (Constants.getOnlyGalleryImagesArrayList() == null || Constants.getOnlyGalleryImagesArrayList().size() <= 0) {


                    new LoadGalleryImages(true).loadGalleryImagesUsingExecutors();
                }



            }
        });


        // This static flag is shared by all instances and is reset whenever a new edit screen is
        // created.
        isClickedOnFrame = false;


    }



    /*********************
     * Method adds to the multiple list every category of the single list whose name it does not contain yet
     ********************/
    private static ArrayList<StickerEventsData> mergeWithoutDuplicates(ArrayList<StickerEventsData> multiple, ArrayList<StickerEventsData> single) {

        // The result is always this one static list, cleared on every call, so a list returned by
        // an earlier call changes under its holder when this runs again. The single list is only
        // checked against multiple, not against itself, so repeated names inside single are all
        // kept.
        arrayStickerEventsDataCombine.clear();
        arrayStickerEventsDataCombine.addAll(multiple);

        Boolean isCommon = false;
        for (int i = 0; i < single.size(); i++) {
            String data = single.get(i).getName();


            isCommon = false;
            for (int j = 0; j < multiple.size(); j++) {
                // Names are compared ignoring case, unlike removeDuplicates, which uses exact
                // matching. A null name in multiple throws here, while a null name in single only
                // fails to match.
                if (multiple.get(j).getName().equalsIgnoreCase(data)) {
                    isCommon = true;
                    break;
                }
            }
            if (!isCommon) {

                arrayStickerEventsDataCombine.add(single.get(i));
            }
        }

        return arrayStickerEventsDataCombine;

    }

    /**
     * Keeps the first entry for each name, in original order, with names matched exactly
     * (case-sensitive). The input list is not modified and a new list is returned. One entry with
     * a null name can be kept.
     */
    public static ArrayList<StickerEventsData> removeDuplicates(ArrayList<StickerEventsData> arrayStickerEventsData) {
        Set<String> set = new HashSet<>();
        ArrayList<StickerEventsData> arrayList = new ArrayList<>();
        for (StickerEventsData mStickerEventsData : arrayStickerEventsData) {
            String lat = mStickerEventsData.getName();

            if (set.contains(lat)) {

                //Do nothing
            } else {
                set.add(lat);
                arrayList.add(mStickerEventsData);
            }

        }

        return arrayList;
    }

    /**
     * Same rule as removeDuplicates for frame categories: the first occurrence of each exact name
     * wins and order is preserved.
     */
    public static ArrayList<FrameEventsData> removeDuplicatesFrameCategories(ArrayList<FrameEventsData> arrayFrameEventsData) {
        Set<String> set = new HashSet<>();
        ArrayList<FrameEventsData> frameArrayList = new ArrayList<>();
        for (FrameEventsData mFrameEventsData : arrayFrameEventsData) {
            String lat = mFrameEventsData.getName();

            if (set.contains(lat)) {

                //Do nothing
            } else {
                set.add(lat);
                frameArrayList.add(mFrameEventsData);
            }

        }

        return frameArrayList;
    }


    /****************
     * Method is used to get the sticker category list which have stickers inside it
     *********************/
    public ArrayList<StickerEventsData> fetchCategoryWithStickers(ArrayList<StickerEventsData> stickerEventsDataArrayList) {
        ArrayList<StickerEventsData> stickerEventsDataArrayList1 = new ArrayList<>();

        for (int i = 0; i < stickerEventsDataArrayList.size(); i++) {

            if(stickerEventsDataArrayList.get(i).getStickers()!=null && stickerEventsDataArrayList.get(i).getStickers().size()>0){

                stickerEventsDataArrayList1.add(stickerEventsDataArrayList.get(i));

            }
        }
        return stickerEventsDataArrayList1;
    }

    /****************
     *  Method is used to get the frame category list which have frames inside it
     **********************/
    public ArrayList<FrameEventsData> fetchCategoryWithFrames(ArrayList<FrameEventsData> stickerEventsDataArrayList) {
        ArrayList<FrameEventsData> stickerEventsDataArrayList1 = new ArrayList<>();
        for (int i = 0; i < stickerEventsDataArrayList.size(); i++) {

            if(stickerEventsDataArrayList.get(i).getFrames()!=null && stickerEventsDataArrayList.get(i).getFrames().size()>0){

                stickerEventsDataArrayList1.add(stickerEventsDataArrayList.get(i));

            }
        }
        return stickerEventsDataArrayList1;
    }

    private ArrayList<StickerEventsData> getDefaultStickerList() {
        // This clears and refills the list shared through CallStickersAndFramesApi and returns
        // that same list, so the adapter and every other holder see the three defaults with ids
        // "1", "2" and "3".
        CallStickersAndFramesApi.stickerEventsDataArrayList.clear();
        for (int j = 0; j < 3; j++) {
            StickerEventsData StickerEventsData = new StickerEventsData();

            if (j == 0) {

                StickerEventsData.setId("1");
                StickerEventsData.setName(getString(R.string.objects));
            } else if (j == 1) {
                StickerEventsData.setId("2");
                StickerEventsData.setName(getString(R.string.person));

            } else {
                StickerEventsData.setId("3");
                StickerEventsData.setName(getString(R.string.words));


            }

            CallStickersAndFramesApi.stickerEventsDataArrayList.add(StickerEventsData);
        }

        return CallStickersAndFramesApi.stickerEventsDataArrayList;
    }


    /**
     * Rebuilds the category list from scratch each time it is called, with a new horizontal layout
     * manager and a new adapter.
     */
    private void setStickerCategoryAdapter() {

        stickerCategoryRecyclerView.setVisibility(View.VISIBLE);

        // This may be null, which sends the method to the outer else branch.
        arrayStickerEventsData = SharePreference.getStickerEvents(this);

        /** Condition to check online and offline sticker category is available or not **/
        if (arrayStickerEventsData != null && arrayStickerEventsData.size() > 0) {

            // Offline, only categories whose images exist on disk are offered; the online branch
            // below uses the fetched list instead.
            if (!NetworkUtils.isInternetAvailable(this)) {
                if (getFinalOfflineStickerList(arrayStickerEventsData).size() > 0) {
                    arrayStickerEventsDataSingle = SharePreference.getStickerEventsSingle(this);
                    if (arrayStickerEventsDataSingle != null && arrayStickerEventsDataSingle.size() > 0) {

                        // Categories from multiple downloads come first, then single-download
                        // categories whose names are not already present.
                        arrayStickerEventsData = mergeWithoutDuplicates(getFinalOfflineStickerList(arrayStickerEventsData), arrayStickerEventsDataSingle);
                        stickerCategoryAdapter = new StickerCategoryAdapter(arrayStickerEventsData, this, this);

                    } else {

                        stickerCategoryAdapter = new StickerCategoryAdapter(getFinalOfflineStickerList(arrayStickerEventsData), this, this);

                    }
                } else if (getFinalOfflineStickerList(CallStickersAndFramesApi.stickerEventsDataArrayList).size() > 0) {
                    /***********
                     * This condition would execute when application would
                     * have the downloaded sticker but currently not have the connectivity
                     */
                    stickerCategoryAdapter = new StickerCategoryAdapter(CallStickersAndFramesApi.stickerEventsDataArrayList, this, this);
                } else {
                    // Nothing downloaded can be found offline, so the shared list is reduced to
                    // one General entry with id "0".
                    CallStickersAndFramesApi.stickerEventsDataArrayList.clear();
                    StickerEventsData StickerEventsData = new StickerEventsData();
                    StickerEventsData.setId("0");
                    StickerEventsData.setName(getString(R.string.general));
                    CallStickersAndFramesApi.stickerEventsDataArrayList.add(StickerEventsData);
                    stickerCategoryAdapter = new StickerCategoryAdapter(CallStickersAndFramesApi.stickerEventsDataArrayList, this, this);
                }
            } else {

                /** this condition only gets the sticker category list which have at least one sticker inside it **/
                ArrayList<StickerEventsData> stickerList = fetchCategoryWithStickers(CallStickersAndFramesApi.stickerEventsDataArrayList);
                stickerCategoryAdapter = new StickerCategoryAdapter(stickerList, this, this);
            }

        } else {

            // The single-download categories are used only while offline; when online this falls
            // through to the list held by CallStickersAndFramesApi.
            if (SharePreference.getStickerEventsSingle(this) != null && SharePreference.getStickerEventsSingle(this).size() > 0
                    && !NetworkUtils.isInternetAvailable(this)) {
                /** this condition is executed when user has not downloaded the sticker by multiple time  **/
                arrayStickerEventsData = SharePreference.getStickerEventsSingle(this);
                stickerCategoryAdapter = new StickerCategoryAdapter(removeDuplicates(arrayStickerEventsData), this, this);

            } else if (CallStickersAndFramesApi.stickerEventsDataArrayList != null && CallStickersAndFramesApi.stickerEventsDataArrayList.size() > 0) {

                // A list of exactly one entry, such as the "0"/General placeholder built in the
                // offline branch, is replaced by the three default categories.
                if (CallStickersAndFramesApi.stickerEventsDataArrayList.size() == 1) {
                    /************
                     * This condition would execute when application do not have any downloaded sticker and
                     * current connnectivity is not fast.
                     */
                    stickerCategoryAdapter = new StickerCategoryAdapter(getDefaultStickerList(), this, this);
                } else {
                    if (NetworkUtils.isInternetAvailable(this)) {
                    /*
                     * this condition is executed when user has not downloaded any sticker category
                     */
                        /** this condition only gets the sticker category list which have at least one sticker inside it **/
                        ArrayList<StickerEventsData> stickerList = fetchCategoryWithStickers(CallStickersAndFramesApi.stickerEventsDataArrayList);
                        stickerCategoryAdapter = new StickerCategoryAdapter(stickerList, this, this);
                    } else {

                        if (CallStickersAndFramesApi.stickerEventsDataArrayList != null && CallStickersAndFramesApi.stickerEventsDataArrayList.size() > 0) {

                            // A first entry named like the objects string marks the list as the
                            // defaults from getDefaultStickerList, so it is rebuilt rather than
                            // checked against files on disk.
                            if (CallStickersAndFramesApi.stickerEventsDataArrayList.get(0).getName().equalsIgnoreCase(getString(R.string.objects))) {

                                stickerCategoryAdapter = new StickerCategoryAdapter(getDefaultStickerList(), this, this);

                            } else {


                                if (getFinalOfflineStickerList(CallStickersAndFramesApi.stickerEventsDataArrayList).size() > 0) {

                                    stickerCategoryAdapter = new StickerCategoryAdapter(CallStickersAndFramesApi.stickerEventsDataArrayList, this, this);
                                } else {
                                    stickerCategoryAdapter = new StickerCategoryAdapter(getDefaultStickerList(), this, this);

                                }
                            }

                        } else {

                            arrayStickerEventsData = SharePreference.getStickerEvents(this);
                            stickerCategoryAdapter = new StickerCategoryAdapter(getFinalOfflineStickerList(arrayStickerEventsData), this, this);
                        }
                    }
                }

            } else {
                arrayStickerEventsData = SharePreference.getStickerEvents(this);
                if (arrayStickerEventsData != null && arrayStickerEventsData.size() > 0) {

                    stickerCategoryAdapter = new StickerCategoryAdapter(getFinalOfflineStickerList(arrayStickerEventsData), this, this);
                } else {

                    /****************
                     * this condition will execute if no sticker category is available,
                     * so the default categories are shown
                     */
                    stickerCategoryAdapter = new StickerCategoryAdapter(getDefaultStickerList(), this, this);
                }

            }
        }

        LinearLayoutManager mLayoutManager =
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        stickerCategoryRecyclerView.setLayoutManager(mLayoutManager);
        stickerCategoryRecyclerView.setAdapter(stickerCategoryAdapter);


    }

    private ArrayList<StickerEventsData> getFinalOfflineStickerList(ArrayList<StickerEventsData> stickerCategory) {

        // The static working list is cleared and refilled, but the caller receives the new list
        // built by removeDuplicates, so the returned value is not touched by later calls.
        arrayStickerEventsDataFinal.clear();
        for (int i = 0; i < stickerCategory.size(); i++) {
            // A category is kept if either its multiple-download path or its single-download path
            // decodes to a bitmap. Every call decodes these files again, and
            // setStickerCategoryAdapter may call this several times in one pass.
            if (BitmapManager.setSdPathToBitmap(stickerCategory.get(i).getCategoriesPath()) != null) {

                arrayStickerEventsDataFinal.add(stickerCategory.get(i));

            } else if (BitmapManager.setSdPathToBitmap(stickerCategory.get(i).getCategoriesPathSingle()) != null) {

                arrayStickerEventsDataFinal.add(stickerCategory.get(i));

            }
        }

        return removeDuplicates(arrayStickerEventsDataFinal);

    }

    /**
     * Same rules as mergeWithoutDuplicates: the result is the shared static
     * arrayFrameEventsDataCombine, cleared on each call, names are matched ignoring case, and
     * duplicates within single are kept.
     */
    private static ArrayList<FrameEventsData> mergeWithoutDuplicatesFrames(ArrayList<FrameEventsData> multiple, ArrayList<FrameEventsData> single) {

        arrayFrameEventsDataCombine.clear();
        arrayFrameEventsDataCombine.addAll(multiple);

        Boolean isCommon = false;
        for (int i = 0; i < single.size(); i++) {
            String data = single.get(i).getName();


            isCommon = false;
            for (int j = 0; j < multiple.size(); j++) {
                if (multiple.get(j).getName().equalsIgnoreCase(data)) {
                    isCommon = true;
                    break;
                }
            }
            if (!isCommon) {

                arrayFrameEventsDataCombine.add(single.get(i));
            }
        }

        return arrayFrameEventsDataCombine;

    }
}
