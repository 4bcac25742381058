package com.zenretia.view.activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.zenretia.Model.dynamic_sticker_frame.FrameEventsData;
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
import com.zenretia.controller.util.NetworkUtils;
import com.stepstone.apprating.listener.RatingDialogListener;
import java.util.ArrayList;

public class ConstraintActivity extends BaseActivity implements RatingDialogListener, BrushDrawingView.BrushViewChangeListener, CameraStorageDialogFragment.CameraStorageClickListener, StickerView.IStickerClick, View.OnClickListener, NegativeSeekBar.OnSeekBarChangeListener, SeekBar.OnSeekBarChangeListener, TextStickerView.OnTextStickerClick, StyleTextDialogFragment.StyleTextDialogListener, BaseActivity.Messanger, InternetConnectionDialogFragment.ClickListener, NetworkSpeed.NetworkSpeedListener, VideoOverrideDialog.VideoOverrideListner, NotificationDialog.NotificationListner, UploadTargetImage.uploadTargetInterface, CheckSimilarTargetImage.checkSimilarTargetInterface, TargetImageAlreadyAvailableDialogFragment.TargetImageAlreadyAvailableClickListener, ArInternetConnectionDialogFragment.ClickListener, ApplicationAlertDialog.AlertDialogActionListener, ApplicationInternetConnectionDialog.AlertDialogActionListener, ApplicationErrorDialog.AlertDialogActionListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, StickerStyle.StickerStyleListener, FrameStyle.StickerStyleListener, StickerCategoryAdapter.OnStickerCategoryClickListener, FrameCategoryAdapter.OnFrameCategoryClickListener {

    private RelativeLayout relativeLayoutPrintMain;
    private LinearLayout llArlayout;

    private ImageView imageViewBackButton;
    private TextView textViewMultiprintSave, ivMenu;
    private TextView textViewClose;
    private String keyPrint="";
    private FrameCategoryAdapter frameCategoryAdapter;

    private SeekBar opacityverticalrangeseekbar;

    private RecyclerView recyclerViewEdit;
    int iSOverlayCancel = 3;
    private RelativeLayout filterOverlayLinearlayout, overlayLinearlayout;
    private RecyclerView frameCategoryRecyclerView;

    private static ArrayList<FrameEventsData> arrayFrameEventsData;
    private static ArrayList<FrameEventsData> arrayFrameEventsDataSingle;
    private static ArrayList<FrameEventsData> arrayFrameEventsDataFinal;

    private void setFrameCategoryAdapter() {

        frameCategoryRecyclerView.setVisibility(View.VISIBLE);

        arrayFrameEventsData = SharePreference.getFrameEvents(this);

        // The cached categories are used only when they exist and the device is offline. Otherwise
        // the other branches decide which source wins.
        if(arrayFrameEventsData!= null && arrayFrameEventsData.size() > 0 && !NetworkUtils.isInternetAvailable(this)) {

            if(getFinalOfflineFrameList(arrayFrameEventsData).size() > 0){

                arrayFrameEventsDataSingle = SharePreference.getFrameEventsSingle(this);
                if(arrayFrameEventsDataSingle != null && arrayFrameEventsDataSingle.size() > 0) {
                    // The offline-available categories and the single-event cache are merged, then
                    // de-duplicated again, because the merge alone may still leave repeated
                    // categories.
                    arrayFrameEventsData = mergeWithoutDuplicatesFrames(getFinalOfflineFrameList(arrayFrameEventsData),arrayFrameEventsDataSingle);
                    frameCategoryAdapter = new FrameCategoryAdapter(removeDuplicatesFrameCategories(arrayFrameEventsData), this, this);
                }else {
                    frameCategoryAdapter = new FrameCategoryAdapter(getFinalOfflineFrameList(arrayFrameEventsData), this, this);
                }

            }else {
                // No cached category has its image on disk, so the list collapses to one "general"
                // category with id "0". The shared API list is reset to that entry, and the local
                // list follows it.
                CallStickersAndFramesApi.frameEventsDataArrayList.clear();
                FrameEventsData frameEventsData =new FrameEventsData();
                frameEventsData.setId("0");
                frameEventsData.setName(getString(R.string.general));
                CallStickersAndFramesApi.frameEventsDataArrayList.add(frameEventsData);
                frameCategoryAdapter = new FrameCategoryAdapter(CallStickersAndFramesApi.frameEventsDataArrayList, this, this);
                arrayFrameEventsData.clear();
                arrayFrameEventsData=CallStickersAndFramesApi.frameEventsDataArrayList;
            }

        }else if(SharePreference.getFrameEventsSingle(this) != null && SharePreference.getFrameEventsSingle(this).size() >0 && !NetworkUtils.isInternetAvailable(this)) {
            arrayFrameEventsData = SharePreference.getFrameEventsSingle(this);
            frameCategoryAdapter = new FrameCategoryAdapter(removeDuplicatesFrameCategories(arrayFrameEventsData), this, this);
        }else if(CallStickersAndFramesApi.frameEventsDataArrayList != null && CallStickersAndFramesApi.frameEventsDataArrayList.size() > 0) {
            // A one-entry API list is shown as it is, without checking the network or the images
            // on disk.
            if(CallStickersAndFramesApi.frameEventsDataArrayList.size()==1){
                frameCategoryAdapter = new FrameCategoryAdapter(CallStickersAndFramesApi.frameEventsDataArrayList, this, this);
            }else {
                if(NetworkUtils.isInternetAvailable(this)){
                    // When online, the categories come from the API list through
                    // fetchCategoryWithFrames instead of the disk filter.
                    frameCategoryAdapter= new FrameCategoryAdapter(fetchCategoryWithFrames(CallStickersAndFramesApi.frameEventsDataArrayList),this, this);
                }
                else {
                    // When offline with a multi-entry API list, a non-null cache is preferred even
                    // if empty. The API list is filtered only when no cache exists.
                    arrayFrameEventsData =  SharePreference.getFrameEvents(this);
                    if (arrayFrameEventsData != null){
                        frameCategoryAdapter = new FrameCategoryAdapter(getFinalOfflineFrameList(arrayFrameEventsData), this, this);
                    }
                    else {
                        if(getFinalOfflineFrameList(CallStickersAndFramesApi.frameEventsDataArrayList).size() > 0){
                            frameCategoryAdapter = new FrameCategoryAdapter(getFinalOfflineFrameList(CallStickersAndFramesApi.frameEventsDataArrayList), this, this);
                        }else {
                            CallStickersAndFramesApi.frameEventsDataArrayList.clear();
                            FrameEventsData frameEventsData =new FrameEventsData();
                            frameEventsData.setId("0");
                            frameEventsData.setName(getString(R.string.general));
                            CallStickersAndFramesApi.frameEventsDataArrayList.add(frameEventsData);
                            frameCategoryAdapter = new FrameCategoryAdapter(CallStickersAndFramesApi.frameEventsDataArrayList, this, this);
                        }
                    }
                }
            }
        }else {
            // No usable API list: the cache is tried first. If it is null or empty, the single
            // "general" category is used.
            arrayFrameEventsData =  SharePreference.getFrameEvents(this);
            if (arrayFrameEventsData != null && arrayFrameEventsData.size() > 0)
                frameCategoryAdapter = new FrameCategoryAdapter(getFinalOfflineFrameList(arrayFrameEventsData), this, this);
            else {
                CallStickersAndFramesApi.frameEventsDataArrayList.clear();
                FrameEventsData frameEventsData =new FrameEventsData();
                frameEventsData.setId("0");
                frameEventsData.setName(getString(R.string.general));
                CallStickersAndFramesApi.frameEventsDataArrayList.add(frameEventsData);
                frameCategoryAdapter = new FrameCategoryAdapter(CallStickersAndFramesApi.frameEventsDataArrayList, this, this);
            }

        }

        // Categories scroll horizontally in their original order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        frameCategoryRecyclerView.setLayoutManager(layoutManager);
        frameCategoryRecyclerView.setAdapter(frameCategoryAdapter);
    }

    // Keeps only the categories whose image is present on local storage
    private ArrayList<FrameEventsData> getFinalOfflineFrameList(ArrayList<FrameEventsData> arrayFrameEventsData){

        // The result list is a shared static field and is cleared here, so each call overwrites
        // whatever an earlier call had collected into it.
        arrayFrameEventsDataFinal.clear();
        for (int i = 0; i< arrayFrameEventsData.size(); i++){

            // A category counts as available offline only when its stored path gives a non-null
            // bitmap, so missing or unreadable files drop it.
            if (BitmapManager.setSdPathToBitmap(arrayFrameEventsData.get(i).getCategoriesPath()) != null){

                arrayFrameEventsDataFinal.add(arrayFrameEventsData.get(i));

            }
        }

        return removeDuplicatesFrameCategories(arrayFrameEventsDataFinal);

    }

    // Starts the Bluetooth service when the adapter is enabled
    private void initializeDefBlutooth() {
        // getDefaultAdapter returns null on devices without Bluetooth. The service starts only
        // when an adapter exists and is switched on.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            startBluetoothService();
        }
    }

    /**
     * In multi-print mode the back button and save button are shown and the menu is hidden.
     * Otherwise the close button and menu are shown.
     */
    private void hideShowLayout(String isDoodleClick) {
        try{
            if (keyPrint.equals("MULTI_PRINT")) {

                relativeLayoutPrintMain.setVisibility(View.INVISIBLE);
                llArlayout.setVisibility(View.GONE);
                imageViewBackButton.setVisibility(View.VISIBLE);
                textViewClose.setVisibility(View.GONE);
                textViewMultiprintSave.setVisibility(View.VISIBLE);
                ivMenu.setVisibility(View.GONE);

            } else {
                relativeLayoutPrintMain.setVisibility(View.VISIBLE);
                llArlayout.setVisibility(View.VISIBLE);
                imageViewBackButton.setVisibility(View.GONE);
                textViewClose.setVisibility(View.VISIBLE);
                // TextUtils.isEmpty also covers null, so a null mode falls through to the default
                // layout.
                if(!TextUtils.isEmpty(isDoodleClick) && isDoodleClick.equals("pencil")) {
                    textViewMultiprintSave.setVisibility(View.GONE);
                    ivMenu.setVisibility(View.VISIBLE);
                    // The pencil hides the print layout with GONE, giving up its space. The eraser
                    // uses INVISIBLE, which keeps the space, so the layout does not shift between
                    // the two.
                    relativeLayoutPrintMain.setVisibility(View.GONE);
                } else if(!TextUtils.isEmpty(isDoodleClick) && isDoodleClick.equals("eraser")){
                    textViewMultiprintSave.setVisibility(View.GONE);
                    ivMenu.setVisibility(View.VISIBLE);
                    relativeLayoutPrintMain.setVisibility(View.INVISIBLE);
                } else {
                    textViewMultiprintSave.setVisibility(View.GONE);
                    ivMenu.setVisibility(View.VISIBLE);
                    relativeLayoutPrintMain.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }


    }

    private void showFilterOverlay(String overlayString) {
        // overlayString must not be null, because equals is called on it.
        if (overlayString.equals("MAIN_OVERLAY")) {
            // This flag is set to false right after the first use, so the fine-tune guide shows
            // once. Later calls go straight to the seek bar and list.
            if (SharePreference.getBoolean(getBaseContext(), "IS_SHOW_OVERLAY_FINE_TUNE")){
                iSOverlayCancel = 1;
                takeScreenShortAndCreateBitmapAndSetBlurViewOnBitmap();
                opacityverticalrangeseekbar.setVisibility(View.GONE);
                recyclerViewEdit.setVisibility(View.VISIBLE);
                SharePreference.putBoolean(getBaseContext(), "IS_SHOW_OVERLAY_FINE_TUNE", false);
            } else {
                overlayLinearlayout.setVisibility(View.GONE);
                opacityverticalrangeseekbar.setVisibility(View.VISIBLE);
                recyclerViewEdit.setVisibility(View.VISIBLE);
            }
        } else {
            // This is a one-time guide as well: the flag is cleared after the overlay is shown
            // once. After that, visibility is left to handleFilterOverlayVisibility.
            if (SharePreference.getBoolean(getBaseContext(), "IS_FIRST_TIME_FILTER_OVERLAY")) {
                filterOverlayLinearlayout.setVisibility(View.VISIBLE);
                opacityverticalrangeseekbar.setVisibility(View.VISIBLE);
                SharePreference.putBoolean(getBaseContext(), "IS_FIRST_TIME_FILTER_OVERLAY", false);

            } else {
                handleFilterOverlayVisibility();
            }
        }
    }

    /**
     * Draws the drawable stretched to exactly the given size. Width and height must be positive,
     * or createBitmap throws.
     */
    public Bitmap convertToBitmap(Drawable drawable, int widthPixels, int heightPixels) {
        // ARGB_8888 takes 4 bytes per pixel. For example, 600 x 400 needs 960,000 bytes.
        Bitmap mutableBitmap = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutableBitmap);
        drawable.setBounds(0, 0, widthPixels, heightPixels);
        drawable.draw(canvas);

        return mutableBitmap;
    }

}
