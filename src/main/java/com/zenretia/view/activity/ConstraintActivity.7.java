package com.zenretia.view.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.copilot.core.Copilot;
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
import com.zenretia.controller.helper.NetworkSpeed;
import com.zenretia.controller.helper.ar.CheckSimilarTargetImage;
import com.zenretia.controller.helper.ar.UploadTargetImage;
import com.zenretia.controller.helper.dynamic_sticker_frame.CallStickersAndFramesApi;
import com.zenretia.controller.helper.dynamic_sticker_frame.FrameStyle;
import com.zenretia.controller.helper.dynamic_sticker_frame.StickerStyle;
import com.zenretia.controller.helper.paint.BrushDrawingView;
import com.zenretia.controller.helper.sticker.StickerView;
import com.zenretia.controller.helper.textsticker.TextStickerView;
import com.zenretia.controller.manager.DeviceManager;
import com.zenretia.controller.services.DownloadFrameService;
import com.zenretia.controller.util.AppUtil;
import com.zenretia.controller.util.NetworkUtils;
import com.zenretia.customevents.EditPhotoEvent;
import com.obrara.socialmedia.common.UIUtil;
import com.stepstone.apprating.listener.RatingDialogListener;
import com.trafi.anchorbottomsheetbehavior.AnchorBottomSheetBehavior;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConstraintActivity extends BaseActivity implements RatingDialogListener, BrushDrawingView.BrushViewChangeListener, CameraStorageDialogFragment.CameraStorageClickListener, StickerView.IStickerClick
        , View.OnClickListener, NegativeSeekBar.OnSeekBarChangeListener, SeekBar.OnSeekBarChangeListener
        , TextStickerView.OnTextStickerClick, StyleTextDialogFragment.StyleTextDialogListener
        , BaseActivity.Messanger, InternetConnectionDialogFragment.ClickListener, NetworkSpeed.NetworkSpeedListener,
        VideoOverrideDialog.VideoOverrideListner, NotificationDialog.NotificationListner
        , UploadTargetImage.uploadTargetInterface, CheckSimilarTargetImage.checkSimilarTargetInterface
        , TargetImageAlreadyAvailableDialogFragment.TargetImageAlreadyAvailableClickListener, ArInternetConnectionDialogFragment.ClickListener
        , ApplicationAlertDialog.AlertDialogActionListener, ApplicationInternetConnectionDialog.AlertDialogActionListener,
        ApplicationErrorDialog.AlertDialogActionListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener,
        StickerStyle.StickerStyleListener, FrameStyle.StickerStyleListener,
        StickerCategoryAdapter.OnStickerCategoryClickListener, FrameCategoryAdapter.OnFrameCategoryClickListener{
    private boolean isEditOptionSelected = false, isStyleButtonClicked = true;
    private StickerStyle stickersStyle;
    private boolean isArEnable = false;

    private TextView buttonDoneStickers;
    private TextView buttonDone;

    private TextStickerView textStickerView;

    private StickerView stickerView;
    private GestureImageView gestureImageView;

    private Dialog dialog;
    private LinearLayout linearLayoutMainToolBar, linearLayoutDelete;
    private LinearLayout gridOverlay;
    private LinearLayout opacityLinearlayout;
    private SeekBar opacityverticalrangeseekbar;
    private RelativeLayout filterOverlayLinearlayout;

    private RecyclerView recyclerViewStickers;

    public void setStickersAdapter1(String selectedSticker) {
        // A running frame download is stopped before a new sticker set is built.
        if (AppUtil.isMyServiceRunning(DownloadFrameService.class)) {
            Intent intentDownload = new Intent(getApplicationContext(), DownloadFrameService.class);
            stopService(intentDownload);
        }
        // The adapter is not returned here; StickerStyle delivers it later through adapterCreated.
        stickersStyle = new StickerStyle(this, this);
        stickersStyle.setAdapter(selectedSticker);
    }

    /*
     * Sticker Style listener*/
    @Override
    public void adapterCreated(StyleStickersAdapter adapter) {
        // Every call installs a new 4-column grid layout manager in place of the previous one.
        recyclerViewStickers.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerViewStickers.setItemAnimator(new DefaultItemAnimator());
        recyclerViewStickers.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStickerClick(int position, boolean isFrame, Bitmap bitmap) {
        linearLayoutButtonDone1.setClickable(true);
        buttonDoneStickers.setTextColor(getResources().getColor(R.color.color_black));
        gridOverlay.setVisibility(View.GONE);
        gestureImageView.setVisibility(View.VISIBLE);
        stickerView.setVisibility(View.VISIBLE);
        stickerView.setPreviousEditingOptionPositionOnStickerView(0, this);
        stickerView.setImageViewTouchBase(gestureImageView);
        // A null bitmap adds nothing, but the view still switches to sticker mode below.
        if (bitmap != null) {
            stickerView.addBitImage(bitmap);
        }
        stickerView.hideDrawHelpTool();
        stickerView.hideAllItemsHelpTool();
        linearLayoutDelete.setVisibility(View.INVISIBLE);
        // The bottom sheet collapses so the newly placed sticker is not covered.
        behavior.setState((AnchorBottomSheetBehavior.STATE_COLLAPSED));
        // Sticker mode is turned on and text-sticker mode off, so only one of the two is marked as
        // clicked.
        stickerView.setStickerClick(true);
        textStickerView.setTextStickerClick(false);
    }

    /*
     * Shows or hides the delete icon depending on whether an item on the image is selected
     * */
    @Override
    public void onStickerOutsideClick(boolean isShow) {
        if (isShow) {
            linearLayoutDelete.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the delete area's space, so the toolbar layout does
            // not shift.
            linearLayoutDelete.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStickerDownEvent() {
        // Pressing a sticker clears the text layer's helper handles, so only one layer shows
        // selection handles. The null check covers a text sticker view that has not been set up
        // yet.
        if (textStickerView != null) {
            textStickerView.hideAllItemsHelpTool();
        }
    }

    /**
     * The main toolbar is always left visible; only the delete area toggles.
     */
    private void hideDeleteIcon() {
        linearLayoutMainToolBar.setVisibility(View.VISIBLE);
        linearLayoutDelete.setVisibility(View.INVISIBLE);
    }

    private void showDeleteIcon() {
        linearLayoutMainToolBar.setVisibility(View.VISIBLE);
        linearLayoutDelete.setVisibility(View.VISIBLE);
    }


    private AnchorBottomSheetBehavior<View> behavior;
    LinearLayout linearLayoutButtonDone1;

    void checkNetworkSpeed() {

        // This instance is discarded; only the one returned by getInstance is used.
        new NetworkSpeed();
        // Both callbacks of this listener are empty, so the speed result causes no action through
        // it.
        NetworkSpeed networkSpeed = NetworkSpeed.getInstance(new NetworkSpeed.NetworkSpeedListener() {
            @Override
            public void onOkNetworkSpeedIsBadClick() {

            }


            @Override
            public void onOkNetworkSpeedIsGoodClick() {

            }
        });
        networkSpeed.handleSpeed();
    }


    @Override
    public void onOkNetworkSpeedIsBadClick() {
        // A slow connection shows the internet dialog instead of printing.
        handleInternetConnectionDialog();
    }

    @Override
    public void onOkNetworkSpeedIsGoodClick() {
        startPrint();
    }

    private void linearLayoutEditClick() {
        // The style flag is cleared before handleTextAndStickerClick runs. The AR and edit-option
        // flags are reset on every entry to edit mode.
        isStyleButtonClicked = false;
        handleTextAndStickerClick(true);
        Copilot.getInstance().Report.logEvent(new EditPhotoEvent("EDIT"));
        opacityLinearlayout.setVisibility(View.GONE);
        opacityverticalrangeseekbar.setVisibility(View.VISIBLE);
        filterOverlayLinearlayout.setVisibility(View.GONE);
        isEditOptionSelected = false;
        isArEnable = false;
        handleVisibilityOnEditClick();
        buttonDone.setClickable(true);
        buttonDone.setTextColor(getResources().getColor(R.color.color_black));
        handleEditClick();
    }

    /*
     * When online, requests stickers and frames and shows a progress dialog before
     * opening the edit options; otherwise opens them directly
     * */
    private void showLoader() {
        // Both connectivity checks must pass before stickers and frames are requested.
        if (NetworkUtils.isInternetAvailable(this)) {
            if (DeviceManager.isNetworkAvailable()) {
                new CallStickersAndFramesApi().callStickerApi(this, true);

                // Frame data is requested 2000 ms after stickers, so the two calls are spaced
                // apart rather than sent together.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new CallStickersAndFramesApi().callFrameApi(ConstraintActivity.this, true);
                    }
                }, 2000);
            }


            // This local dialog shadows the field of the same name, and the field is left
            // untouched. The progress dialog shows whenever the first connectivity check passes,
            // even if the device check skipped both API calls.
            Dialog dialog = UIUtil.showProgressDialog(this);
            dialog.show();
            // After a fixed 5000 ms the loader closes and the edit panel opens whether or not the
            // API calls have returned. The steps below repeat linearLayoutEditClick and must be
            // kept in step with it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog.isShowing()) {
                        // hide() only makes the dialog invisible; it stays attached to the
                        // activity.
                        dialog.hide();
                    }
                    isStyleButtonClicked = false;
                    handleTextAndStickerClick(true);
                    Copilot.getInstance().Report.logEvent(new EditPhotoEvent("EDIT"));
                    opacityLinearlayout.setVisibility(View.GONE);
                    opacityverticalrangeseekbar.setVisibility(View.VISIBLE);
                    filterOverlayLinearlayout.setVisibility(View.GONE);
                    isEditOptionSelected = false;
                    isArEnable = false;
                    handleVisibilityOnEditClick();
                    buttonDone.setClickable(true);
                    buttonDone.setTextColor(getResources().getColor(R.color.color_black));
                    handleEditClick();
                }

            }, 5000);
        } else {
            // Offline, the edit panel opens at once with no loader and no API calls.
            linearLayoutEditClick();
        }


    }

    public void callApis() {
        if (DeviceManager.isNetworkAvailable()) {
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    new CallStickersAndFramesApi().callStickerApi(ConstraintActivity.this, true);
                    // The worker thread has no Looper, so the delay is scheduled on the main
                    // looper; a bare new Handler() here would throw. After 2000 ms the frame call
                    // goes back to the same single-thread executor, so it never runs alongside the
                    // sticker call.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            executorService.execute(new Runnable() {
                                @Override
                                public void run() {
                                    new CallStickersAndFramesApi().callFrameApi(ConstraintActivity.this, true);
                                }
                            });
                        }
                    }, 2000);
                }
            });
        }
    }

}
