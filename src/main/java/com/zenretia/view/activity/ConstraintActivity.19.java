package com.zenretia.view.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.alexvasilkov.gestures.views.GestureImageView;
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
import com.zenretia.controller.helper.paint.DrawingView;
import com.zenretia.controller.helper.sticker.StickerView;
import com.zenretia.controller.helper.textsticker.TextStickerView;
import com.zenretia.controller.manager.DeviceManager;
import com.zenretia.controller.util.AppConstant;
import com.zenretia.controller.util.NetworkUtils;
import com.zenretia.controller.util.UiUtil;
import com.zenretia.view.activity.precutstickers.CreatePreCutStickerActivity;
import com.obrara.socialmedia.common.Photo;
import com.otaliastudios.zoom.ZoomLayout;
import com.stepstone.apprating.listener.RatingDialogListener;
import com.trafi.anchorbottomsheetbehavior.AnchorBottomSheetBehavior;
import java.io.File;
import java.util.ArrayList;

public class ConstraintActivity extends BaseActivity implements RatingDialogListener, BrushDrawingView.BrushViewChangeListener, CameraStorageDialogFragment.CameraStorageClickListener,
        StickerView.IStickerClick,
        View.OnClickListener, NegativeSeekBar.OnSeekBarChangeListener,
        SeekBar.OnSeekBarChangeListener, TextStickerView.OnTextStickerClick, StyleTextDialogFragment.StyleTextDialogListener, BaseActivity.Messanger, InternetConnectionDialogFragment.ClickListener,
        NetworkSpeed.NetworkSpeedListener, VideoOverrideDialog.VideoOverrideListner,
        NotificationDialog.NotificationListner, UploadTargetImage.uploadTargetInterface, CheckSimilarTargetImage.checkSimilarTargetInterface,
        TargetImageAlreadyAvailableDialogFragment.TargetImageAlreadyAvailableClickListener, ArInternetConnectionDialogFragment.ClickListener, ApplicationAlertDialog.AlertDialogActionListener,
        ApplicationInternetConnectionDialog.AlertDialogActionListener,
        ApplicationErrorDialog.AlertDialogActionListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, StickerStyle.StickerStyleListener, FrameStyle.StickerStyleListener,
        StickerCategoryAdapter.OnStickerCategoryClickListener, FrameCategoryAdapter.OnFrameCategoryClickListener {

    /**
     * These static fields are shared by every instance and outlive the activity, so values from a
     * previous screen persist until they are overwritten.
     */
    public static String selectedFrame,selectedSticker;
    private static ArrayList<FrameEventsData> arrayFrameEventsData;
    private boolean isDoodleClick;
    public static boolean isClickedOnFrame;
    public static boolean isDoneButtonClicked,isStickerItemClicked;
    private styleOptions selectedStyle;
    private TextStickerView textStickerView;
    private ZoomLayout zoomLayout;

    private StickerView stickerView;
    private LinearLayout linearLayoutDelete, linearLayoutStickers, doodleLinearLayout, linearLayoutMainToolBar;
    private RecyclerView recyclerViewEdit, stickerCategoryRecyclerView, frameCategoryRecyclerView;
    private RelativeLayout recyclerViewRelativelayout, relativeLayoutAddText, relativeLayoutPrintMain,
            rlFrameTitle;
    private DrawingView customPaintView;
    private ImageView imageViewUndo;
    private LinearLayout cancelDoneLinearLayout, editBottomLayout,
            stickerCategoryLinearLayout, frameCategoryLinearLayout;
    private TextView buttonDone, buttonDoneStickers, tvStickerTitle, tvFrameTitle, tvFrameCategoryHeading;
    private AnchorBottomSheetBehavior<View> behavior;
    private GestureImageView gestureImageView;

    private enum styleOptions {

        STICKER, DOODLE, TEXT, BORDER
    }

    private boolean isBorderDoneClick = false;

    /**
     * Compared against tempBorderPosition in onFrameCategoryItemClick to decide whether Done
     * should be active again.
     */
    private int lastSelectedPosition = 0;
    private int tempBorderPosition = 0;


    private BroadcastReceiver MyReceiver = null;

    private BroadcastReceiver dialogReceiver = null;

    // Registers a receiver for connectivity changes
    private void internetConnectionBroadcastIntent() {
        MyReceiver = new MyReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // CONNECTIVITY_ACTION is sent by the system, so the receiver is registered as
            // exported. The flags overload of registerReceiver exists only from API 26, hence the
            // version check.
            registerReceiver(MyReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(MyReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    private void dialogVisibilityBroadcastIntent() {
        dialogReceiver = new MyReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // "dialogReceiver" is an app-internal action, so this receiver is not exported. It
            // reuses MyReceiver, which routes on the action string.
            registerReceiver(dialogReceiver, new IntentFilter("dialogReceiver"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(dialogReceiver, new IntentFilter("dialogReceiver"));
        }
    }

    // Handles the "dialogReceiver" broadcast and connectivity changes
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action other than "dialogReceiver" falls to the else branch and is handled as a
            // connectivity change. getAction() is dereferenced directly, so every registered
            // filter must carry an action.
            if (intent.getAction().equals("dialogReceiver")) {
                // A non-empty targetImageId marks a pending print target. It is cleared before the
                // file is deleted and the alert shown, so a repeated broadcast finds it empty and
                // does nothing.
                if (targetImageId != null && !targetImageId.equals("")) {
                    targetImageId = "";
                    File file = new File(targetImagePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    showAlertDialog("Retry", getString(R.string.easy_ar_print_fail), "Ok", 5);
                }
            } else {
                if (!DeviceManager.isNetworkAvailable()) {
                    // Only dismisses while a video is set and the dialog is actually on screen, so
                    // a network drop in other states leaves the dialog alone.
                    if (videoUri != null && (dialog != null) && (dialog.isShowing())) {
                        dialog.dismiss();
                    }
                }
            }
        }
    }


    /**
     * Switches the screen into text-editing mode. The text layer is tied to gestureImageView so
     * that text follows the image transform, and sticker taps are turned off so they do not
     * compete with text taps.
     */
    private void handleTextDoneClick() {
        linearLayoutDelete.setVisibility(View.INVISIBLE);
        textStickerView.hideDrawHelpTool();
        textStickerView.hideAllItemsHelpTool();
        textStickerView.setVisibility(View.VISIBLE);
        gestureImageView.setVisibility(View.VISIBLE);
        textStickerView.setImageViewTouchBase(gestureImageView);
        textStickerView.setPreviousEditingOptionPosition(0, this);
        relativeLayoutAddText.setVisibility(View.VISIBLE);
        linearLayoutMainToolBar.setVisibility(View.GONE);
        recyclerViewEdit.setVisibility(View.GONE);
        relativeLayoutPrintMain.setVisibility(View.GONE);
        stickerView.setStickerClick(false);
    }


    @Override
    public void onStickerCategoryItemClick(int position, boolean isSelected, String stickerName) {
        isStickerItemClicked = true;
        // Expands the bottom sheet so the sticker list opens fully.
        behavior.setState(3);
        isBorderDoneClick = false;
        isDoodleClick = false;
        // Zoom and pan are locked while placing stickers, so drags move stickers instead of the
        // photo.
        zoomLayout.setZoomEnabled(false);
        zoomLayout.setHorizontalPanEnabled(false);
        zoomLayout.setVerticalPanEnabled(false);
        textStickerView.setTextStickerClick(false);
        customPaintView.setDoodleDone(false);
        selectedStyle = styleOptions.STICKER;
        relativeLayoutPrintMain.setVisibility(View.GONE);
        doodleLinearLayout.setVisibility(View.GONE);
        stickerView.setVisibility(View.VISIBLE);
        cancelDoneLinearLayout.setVisibility(View.VISIBLE);
        editBottomLayout.setVisibility(View.GONE);
        linearLayoutMainToolBar.setVisibility(View.GONE);
        linearLayoutDelete.setVisibility(View.INVISIBLE);
        imageViewUndo.setVisibility(View.GONE);
        setMargins(recyclerViewRelativelayout, 0, 0, 0, 0);
        selectedSticker = stickerName;
        // The "general" category is labelled with the default title. The comparison ignores case.
        if (selectedSticker.equalsIgnoreCase(getString(R.string.general))) {
            tvStickerTitle.setText(getString(R.string.default_));
        } else {
            tvStickerTitle.setText(selectedSticker);
        }
        setStickersAdapter1(selectedSticker);

        // Done stays disabled and grey until a sticker is actually chosen.
        linearLayoutButtonDone1.setClickable(false);
        buttonDoneStickers.setTextColor(getResources().getColor(R.color.color_text_gray));
        linearLayoutStickers.setVisibility(View.VISIBLE);
        hideTextStickerHelpTool();
        stickerCategoryLinearLayout.setVisibility(View.GONE);
        stickerCategoryRecyclerView.setVisibility(View.GONE);
        hideTextStickerHelpTool();

    }

    @Override
    public void onFrameCategoryItemClick(int position, boolean isSelected) {
        isClickedOnFrame = false;
        // The frame list that position indexes depends on connectivity. The adapter must have been
        // built from that same list, or the name will not match the tapped row and an out-of-range
        // position throws.
        if (arrayFrameEventsData != null && arrayFrameEventsData.size() > 0 && !NetworkUtils.isInternetAvailable(this)) {
            // Offline with cached events, position counts rows of the de-duplicated list, not the
            // raw cache.
            selectedFrame = removeDuplicatesFrameCategories(arrayFrameEventsData).get(position).getName();
        }else if ((CallStickersAndFramesApi.frameEventsDataArrayList != null && CallStickersAndFramesApi.frameEventsDataArrayList.size() > 0)) {
            if(CallStickersAndFramesApi.frameEventsDataArrayList.size() == 1){
                // With a single entry, the only valid position is 0.
                selectedFrame = CallStickersAndFramesApi.frameEventsDataArrayList.get(position).getName();
            }else {
                if (NetworkUtils.isInternetAvailable(this)){
                    // Online with several entries, position indexes the grouped list from
                    // fetchCategoryWithFrames.
                    selectedFrame = fetchCategoryWithFrames(CallStickersAndFramesApi.frameEventsDataArrayList).get(position).getName();

                }else{ // without internet
                    selectedFrame = arrayFrameEventsData.get(position).getName();

                }
            }
        } else {
            // Reached only when the API list is null or empty, so arrayFrameEventsData must
            // already hold at least position + 1 entries.
            selectedFrame = arrayFrameEventsData.get(position).getName();
        }

        if (selectedFrame.equalsIgnoreCase(getString(R.string.general))) {
            tvFrameTitle.setText(getString(R.string.default_));
        } else {
            tvFrameTitle.setText(selectedFrame);
        }

        frameCategoryLinearLayout.setVisibility(View.GONE);
        frameCategoryRecyclerView.setVisibility(View.GONE);
        tvFrameCategoryHeading.setVisibility(View.GONE);
        isBorderDoneClick = true;
        isDoodleClick = false;
        stickerView.hideAllItemsHelpTool();
        // Precut images keep zoom and pan off while frames are edited. isPrecut is a string and
        // matches only "true", ignoring case.
        if (!isPrecut.equalsIgnoreCase("true")) {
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

        // Only the "general" category passes true to setFrameAdapter.
        if (selectedFrame.equalsIgnoreCase(getString(R.string.general))) {

            setFrameAdapter(selectedFrame, true);
        }else
            setFrameAdapter(selectedFrame, false);


        // Done is enabled in two cases: the chosen category matches AppConstant.SELECTED_CATEGORY
        // and Done was not yet pressed, or it matches and tempBorderPosition differs from
        // lastSelectedPosition. Otherwise Done is greyed out and not clickable.
        if(AppConstant.SELECTED_CATEGORY.equalsIgnoreCase(selectedFrame) && !isDoneButtonClicked) {
            buttonDone.setClickable(true);
            buttonDone.setTextColor(getResources().getColor(R.color.black));
        }
        else if(tempBorderPosition != lastSelectedPosition && AppConstant.SELECTED_CATEGORY.equalsIgnoreCase(selectedFrame)){
            buttonDone.setClickable(true);
            buttonDone.setTextColor(getResources().getColor(R.color.black));
        }
        else{
            buttonDone.setClickable(false);
            buttonDone.setTextColor(getResources().getColor(R.color.color_text_gray));
        }

        linearLayoutStickers.setVisibility(View.GONE);
        stickerView.setStickerClick(false);
        textStickerView.setTextStickerClick(false);
        rlFrameTitle.setVisibility(View.VISIBLE);

    }

    LinearLayout linearLayoutButtonDone1;

    ImageView precutIV;

    /**
     * Non-cancelable dialog: back and outside taps do nothing. OK dismisses it, while the close
     * icon cancels it, which also fires any cancel listener before dismissal.
     */
    private void showDialog_AlreadyDesigned() {
        Dialog dialog = new Dialog(ConstraintActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_already_designed);


        // Each dialog is sized to 80% of the screen in both directions. For example, 1080×2340 px
        // gives 864×1872 px; the cast truncates fractions.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.80);
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.80);

        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final Button btnOk = dialog.findViewById(R.id.okBT);


        btnOk.setOnClickListener(view -> {
            dialog.dismiss();
        });
        ImageView closeIV = dialog.findViewById(R.id.closeIV);

        closeIV.setOnClickListener(view -> {
            dialog.cancel();

        });

        // The main toolbar is made visible before the dialog is shown, so it is present again once
        // the dialog closes.
        linearLayoutMainToolBar.setVisibility(View.VISIBLE);
        dialog.show();

    }

    public ArrayList<Photo> selectedGalleryImagesArrayList1 = new ArrayList<>();


    private void showDialog_Ar() {
        Dialog dialog = new Dialog(ConstraintActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_ar_not_available);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.80);
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.80);

        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final Button btnOk = dialog.findViewById(R.id.okBT);
        btnOk.setOnClickListener(view -> {
            dialog.dismiss();
        });

        ImageView closeIV = dialog.findViewById(R.id.closeIV);

        closeIV.setOnClickListener(view -> {
            dialog.cancel();
        });

        linearLayoutMainToolBar.setVisibility(View.VISIBLE);
        dialog.show();

    }

    private String isPrecut = "false";
    boolean isPrecutDone = false;

    /**
     * The preference values are read once, before the dialog is built, and the click handlers use
     * these snapshots rather than rereading them.
     */
    private void showDialog_SavePhoto() {

        String folderName = SharePreference.getdata(ConstraintActivity.this, "FOLDER_NAME");
        String folderId = SharePreference.getdata(ConstraintActivity.this, "Social_id");
        int selectedPosition = SharePreference.getInt(ConstraintActivity.this, "SELECTED_GALLERY_POSITIONN");
        Dialog dialog = new Dialog(ConstraintActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_save_photo);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.80);
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.80);

        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final Button btnOk = dialog.findViewById(R.id.okBT);
        final Button btnDontSave = dialog.findViewById(R.id.dont_Save);

        btnOk.setOnClickListener(view -> {
            // A non-empty "is_print_without_main" selects the gallery path. Null or empty sets the
            // onboarding flags and starts MainActivity without finishing this screen.
            if (SharePreference.getdata(getBaseContext(), "is_print_without_main") != null && !SharePreference.getdata(getBaseContext(), "is_print_without_main").isEmpty()) {
                // Only the OK path hides the precut preview, sets isPrecutDone and reruns the
                // styling tasks. Don't Save skips all three.
                precutIV.setVisibility(View.GONE);
                isPrecutDone = true;
                startStylingOptionsTasks();
                UiUtil.dismissDialog(dialog);

                Toast.makeText(this, "image saved", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, NewPhotoGalleryActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("FOLDER_NAME", folderName);
                intent.putExtra("Social_id", folderId);
                intent.putExtra("mainscreenback", "abcd");
                // Passing the list as an extra requires every Photo element to be serializable.
                intent.putExtra("SELECT_IMAGE_FILE_PATH_LIST1", selectedGalleryImagesArrayList1);
                intent.putExtra("SELECTED_GALLERY_POSITIONN", selectedPosition);
                new CreatePreCutStickerActivity().finishAffinity();
                // These static flags are set before finish() so that the gallery and main screens
                // can read them on resume.
                NewPhotoGalleryActivity.isSelectTextClick = true;
                MainActivity.closeCreatePreCut = true;
                finish();
            } else {

                SharePreference.putBoolean(getBaseContext(), "KEY_PREF_FIRST_TIME_ONBOARDING", true);
                SharePreference.putBoolean(getBaseContext(), "KEY_PREF_FIRST_TIME", false);
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                startActivity(intent);

            }
        });

        btnDontSave.setOnClickListener(view -> {
            if (SharePreference.getdata(getBaseContext(), "is_print_without_main") != null && !SharePreference.getdata(getBaseContext(), "is_print_without_main").isEmpty()) {
                Intent intent = new Intent(this, NewPhotoGalleryActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("FOLDER_NAME", folderName);
                intent.putExtra("Social_id", folderId);
                intent.putExtra("mainscreenback", "abcd");
                intent.putExtra("SELECT_IMAGE_FILE_PATH_LIST1", selectedGalleryImagesArrayList1);
                intent.putExtra("SELECTED_GALLERY_POSITIONN", selectedPosition);
                new CreatePreCutStickerActivity().finishAffinity();
                NewPhotoGalleryActivity.isSelectTextClick = true;
                MainActivity.closeCreatePreCut = true;
                finish();
            } else {

                SharePreference.putBoolean(getBaseContext(), "KEY_PREF_FIRST_TIME_ONBOARDING", true);
                SharePreference.putBoolean(getBaseContext(), "KEY_PREF_FIRST_TIME", false);
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                startActivity(intent);

            }
        });

        ImageView closeIV = dialog.findViewById(R.id.closeIV);

        closeIV.setOnClickListener(view -> {
            dialog.cancel();
        });

        linearLayoutMainToolBar.setVisibility(View.VISIBLE);
        dialog.show();

    }


    private void showDialog_Precut() {
        Dialog dialog = new Dialog(ConstraintActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_not_available_precut);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.80);
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.80);

        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final Button btnOk = dialog.findViewById(R.id.okBT);
        btnOk.setOnClickListener(view -> {
            dialog.dismiss();
        });

        ImageView closeIV = dialog.findViewById(R.id.closeIV);

        closeIV.setOnClickListener(view -> {
            dialog.cancel();
        });

        linearLayoutMainToolBar.setVisibility(View.VISIBLE);
        dialog.show();

    }


}
