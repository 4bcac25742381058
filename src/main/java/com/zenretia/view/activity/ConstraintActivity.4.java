package com.zenretia.view.activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.alexvasilkov.gestures.views.GestureImageView;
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
import com.zenretia.controller.helper.dynamic_sticker_frame.FrameStyle;
import com.zenretia.controller.helper.dynamic_sticker_frame.StickerStyle;
import com.zenretia.controller.helper.paint.BrushDrawingView;
import com.zenretia.controller.helper.paint.DrawingView;
import com.zenretia.controller.helper.sticker.StickerView;
import com.zenretia.controller.helper.textsticker.TextStickerView;
import com.zenretia.controller.interfaces.OnSwipeTouchListener;
import com.zenretia.controller.util.AppUtil;
import com.stepstone.apprating.listener.RatingDialogListener;

/**
 * The activity itself is the listener for every interface listed here. Callbacks for editing,
 * stickers, frames, dialogs, target image upload and network speed all arrive in this one class.
 * Passing this activity to a view or dialog as its listener depends on the matching interface
 * being implemented here.
 */
public class ConstraintActivity extends BaseActivity implements
        RatingDialogListener,
        BrushDrawingView.BrushViewChangeListener,
        CameraStorageDialogFragment.CameraStorageClickListener,
        StickerView.IStickerClick,
        View.OnClickListener,
        NegativeSeekBar.OnSeekBarChangeListener,
        SeekBar.OnSeekBarChangeListener,
        TextStickerView.OnTextStickerClick,
        StyleTextDialogFragment.StyleTextDialogListener,
        BaseActivity.Messanger,
        InternetConnectionDialogFragment.ClickListener,
        NetworkSpeed.NetworkSpeedListener,
        VideoOverrideDialog.VideoOverrideListner,
        NotificationDialog.NotificationListner,
        UploadTargetImage.uploadTargetInterface,
        CheckSimilarTargetImage.checkSimilarTargetInterface,
        TargetImageAlreadyAvailableDialogFragment.TargetImageAlreadyAvailableClickListener,
        ArInternetConnectionDialogFragment.ClickListener,
        ApplicationAlertDialog.AlertDialogActionListener,
        ApplicationInternetConnectionDialog.AlertDialogActionListener,
        ApplicationErrorDialog.AlertDialogActionListener,
        DialogInterface.OnClickListener,
        DialogInterface.OnDismissListener,
        StickerStyle.StickerStyleListener,
        FrameStyle.StickerStyleListener,
        StickerCategoryAdapter.OnStickerCategoryClickListener,
        FrameCategoryAdapter.OnFrameCategoryClickListener{

    /**
     * These are static, so every instance and any other class reading them share one value pair.
     * Each call to initializeView overwrites them with the current device size, and they hold 0
     * until it has run once.
     */
    public static int deviceWidth, deviceHeight;

    private ImageView doodleImageView, eraserImageView;
    private ImageView ivMediaAdded;
    private SeekBar opacityverticalrangeseekbar;
    private LinearLayout editBottomLayout, editBottomLayoutOverlay;
    LinearLayout bottomLayout;
    private LinearLayout cancelDoneLinearLayout;
    private LinearLayout linearLayoutToolbar;
    private LinearLayout linearLayoutStickers, linearLayoutEdit;
    private LinearLayout linearLayoutMainToolBar;
    private LinearLayout linearLayoutDelete, linearLayoutCancel;
    private LinearLayout linearLayoutStyle, linearLayoutFilter;
    private LinearLayout layoutPrinter, closeLayout;
    private LinearLayout rotateLinearLayout;
    private LinearLayout rotateLeftLinearLayout;
    private LinearLayout rotateRightLinearLayout;
    private LinearLayout brightnessLinearLayout;
    private LinearLayout contrastLinearLayout;
    private LinearLayout heightsLinearLayout;
    private LinearLayout doodleLinearLayout;
    private LinearLayout doodleseekbarLinearlayout;
    private TextView rotateTextView;
    private TextView rotateRangeTextView;
    private TextView brightnessTextView;
    private TextView brightnessRangeTextView;
    private TextView contrastTextView;
    private TextView contrastRangeTextView;
    private TextView heightsTextView;
    private TextView highlightRangeTextView;
    private TextView rangeTextView;
    private LinearLayout llArliveFilterLayout, llArlayout;
    private LinearLayout llArMediaLayout;
    private LinearLayout llArModelLayout;
    private LinearLayout llArOverlayLiveFilter, llArOverlayMedia, llArOverlay;
    private LinearLayout mLlOverlayout, mLlOverlayFine;
    private TextView buttonCancelStickers, buttonDoneStickers;
    private TextView printtextview, ninetytextView, ninetytextView1;
    private RelativeLayout filterOverlayLinearlayout;
    private Button filterOkButtonOverlay;
    private LinearLayout listLinearLayout;
    private ImageView filterImageViewOverlay;
    private DrawingView customPaintView;
    private BrushDrawingView brushDrawingView;
    private ImageView imageViewBorder;
    private NegativeSeekBar rotateSeekBar;
    private NegativeSeekBar brightnessSeekBar;
    private NegativeSeekBar contrastSeekBar;
    private NegativeSeekBar highlightSeekBar;
    private AppCompatSeekBar doodleSeekBarPencil;
    private AppCompatSeekBar doodleSeekBarEraser;
    private LinearLayout filterLinearLayoutCancel, linear_layout_viewClose;
    private LinearLayout llARAdded, llArRemove;
    private ImageView blurBackgroundImageView;
    private FrameLayout photoEditFrameLayout;

    private FrameLayout frameCategoryFrameLayout;
    private RelativeLayout rlFrameTitle;
    private RecyclerView recyclerViewEdit;
    private RecyclerView recyclerViewStickers;
    private RecyclerView doodleColorRecyclerView;
    private RecyclerView overlayRecyclerView;
    private RecyclerView frameCategoryRecyclerView;
    private LinearLayout frameCategoryLinearLayout;

    private GestureImageView gestureImageView;
    private ImageView imageViewBackButton;
    ImageView precutIV;
    private ImageView imageViewPrinterStatus;
    private ImageView imageViewClose;
    private ImageView imageViewMenu;
    private ImageView imageViewUndo;
    private ImageView imageViewOverlay;
    private ImageView imageViewDeleteSticker;

    private TextView ivMenu;
    private TextView filterOverlayTextView;
    private Button gotItButton, okButtonOverlay, arGotItButton;
    private TextView buttonCancel, buttonDone;
    private TextView printAnimationTextView;

    private LinearLayout gridOverlay;
    private LinearLayout listLinearLayoutOverlay;
    private LinearLayout opacityLinearlayout,
            opacityOverlayLinearLayout;
    private RelativeLayout relativelayoutPrintOverlay;
    private RelativeLayout recyclerViewRelativelayout;
    private RelativeLayout relativeLayoutPrintMain, relativeLayoutAddText;

    private LinearLayout filterOpacityOverlayLinearLayout;
    private RelativeLayout overlayLinearlayout;

    LinearLayout precutLL;
    FrameLayout frameLayoutBlurBackground;
    private ConstraintLayout constraintLayout;

    private ProgressBar printProgressBar;
    LinearLayout linearLayoutButtonCancel1, linearLayoutButtonDone1;
    /**
     * Every view here is found by id, so this must run after the content view is set. An id
     * missing from the layout leaves its field null, and the calls made on views in this method
     * (precutLL, whiteIV1, relativeLayoutAddText, llArOverlay, tvFrameCategoryHeading,
     * textStickerView, textViewEdit, textViewStyle, filterOpacityOverlayLinearLayout) would then
     * throw. The setup helpers near the end read these fields, so they come after all lookups.
     */
    private void initializeView() {
        constraintLayout = findViewById(R.id.constraintLayout);
        precutLL = findViewById(R.id.precutLL);
        printProgressBar = findViewById(R.id.printProgressBar);
        whiteIV1 = findViewById(R.id.whiteIV1);
        whiteIV2 = findViewById(R.id.whiteIV2);
        linearLayoutToolbar = findViewById(R.id.linearLayoutToolbar);
        linearLayoutStickers = findViewById(R.id.linearLayoutStickers);
        linearLayoutEdit = findViewById(R.id.linearLayoutEdit);
        linearLayoutStyle = findViewById(R.id.linearLayoutStyle);
        layoutPrinter = findViewById(R.id.layoutPrinter);
        editBottomLayout = findViewById(R.id.editBottomLayout);
        linearLayoutFilter = findViewById(R.id.linearLayoutFilter);
        bottomLayout = findViewById(R.id.bottomLayout);
        cancelDoneLinearLayout = findViewById(R.id.cancelDoneLinearLayout);
        gridOverlay = findViewById(R.id.gridOverlay);
        listLinearLayout = findViewById(R.id.listLinearLayout);
        scaleLinearLayout = findViewById(R.id.scaleLinearLayout);
        rotateLinearLayout = findViewById(R.id.rotateLinearLayout);
        rotateLeftLinearLayout = findViewById(R.id.rotateLeftLinearLayout);
        rotateRightLinearLayout = findViewById(R.id.rotateRightLinearLayout);
        brightnessLinearLayout = findViewById(R.id.brightnessLinearLayout);
        contrastLinearLayout = findViewById(R.id.contrastLinearLayout);
        warmLinearLayout = findViewById(R.id.warmLinearLayout);
        saturationLinearLayout = findViewById(R.id.saturationLinearLayout);
        heightsLinearLayout = findViewById(R.id.heightsLinearLayout);
        shadowLinearLayout = findViewById(R.id.shadowLinearLayout);
        doodleLinearLayout = findViewById(R.id.doodleLinearLayout);
        doodleseekbarLinearlayout = findViewById(R.id.doodleseekbarLinearlayout);
        linearLayoutMainToolBar = findViewById(R.id.linearLayoutMainToolBar);
        linearLayoutDelete = findViewById(R.id.linearLayoutDelete);
        linearLayoutCancel = findViewById(R.id.linearLayoutCancel);
        llArliveFilterLayout = findViewById(R.id.ll_ar_live_filter);
        llArMediaLayout = findViewById(R.id.ll_ar_media);
        llArModelLayout = findViewById(R.id.ll_ar_model_layout);
        stickerCategoryLinearLayout = findViewById(R.id.stickerCategoryLinearLayout);
        frameCategoryLinearLayout = findViewById(R.id.frameCategoryLinearLayout);
        llArlayout = findViewById(R.id.linearLayoutAr);
        tvAr = findViewById(R.id.textViewAr);
        textViewArOverlay = findViewById(R.id.textViewArOverlay);

        // The precut hint is shown only while the isprecutMessageDone flag is not true.
        if (!SharePreference.getBoolean(this, "isprecutMessageDone")) {
            precutLL.setVisibility(View.VISIBLE);
        } else {
            precutLL.setVisibility(View.GONE);
        }

        // The flag is written only when this timer fires after 4000 ms, so if the screen is left
        // sooner the hint shows again on the next visit. The runnable also runs when the flag was
        // already set; it then hides an already hidden view and writes true again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                precutLL.setVisibility(View.GONE);
                SharePreference.putBoolean(ConstraintActivity.this, "isprecutMessageDone", true);
            }
        }, 4000);

        // Only the brand is tested here. The margins are raw pixels, not dp, so the same numbers
        // take up different physical space on screens of different density. The params objects are
        // edited in place and take effect on the next layout pass.
        String deviceName = Build.BRAND;
        String phoneModel = Build.MODEL;
        // The test is a lower-cased prefix match, so any brand whose name begins with "g" or "G"
        // gets these margins.
        if (deviceName.toLowerCase().startsWith("g")) {
            ViewGroup.MarginLayoutParams marginParams1 = (ViewGroup.MarginLayoutParams) whiteIV1.getLayoutParams();
            marginParams1.setMargins(240, 80, 255, 50);
            ViewGroup.MarginLayoutParams marginParams2 = (ViewGroup.MarginLayoutParams) whiteIV2.getLayoutParams();
            marginParams2.setMargins(240, 80, 255, 70);
        }

        listLinearLayoutOverlay = findViewById(R.id.listLinearLayoutOverlay);
        editBottomLayoutOverlay = findViewById(R.id.editBottomLayoutOverlay);
        opacityLinearlayout = findViewById(R.id.opacityLinearlayout);
        opacityOverlayLinearLayout = findViewById(R.id.opacityOverlayLinearLayout);
        overlayLinearlayout = findViewById(R.id.overlayLinearlayout);
        filterOverlayLinearlayout = findViewById(R.id.filterOverlayLinearlayout);
        filterOpacityOverlayLinearLayout = findViewById(R.id.filterOpacityOverlayLinearLayout);
        buttonCancelStickers = findViewById(R.id.buttonCancelStickers);
        buttonDoneStickers = findViewById(R.id.buttonDoneStickers);
        filterOkButtonOverlay = findViewById(R.id.filterOkButtonOverlay);
        printtextview = findViewById(R.id.printtextview);
        ninetytextView1 = findViewById(R.id.ninetytextView1);
        ninetytextView = findViewById(R.id.ninetytextView);
        textViewMultiprintSave = findViewById(R.id.textViewMultiprintSave);
        linearLayoutButtonCancel1 = findViewById(R.id.linearLayoutButtonCancel1);
        filterLinearLayoutCancel = findViewById(R.id.filterLinearLayoutCancel);
        linear_layout_viewClose = findViewById(R.id.linear_layout_viewClose);
        linearLayoutButtonDone1 = findViewById(R.id.linearLayoutButtonDone1);
        // This is the same id as linear_layout_viewClose, so both fields refer to one view. A
        // click listener set through either field replaces one set through the other.
        closeLayout = findViewById(R.id.linear_layout_viewClose);
        llARAdded = findViewById(R.id.ll_ar_shade);
        llArRemove = findViewById(R.id.ll_remove);
        // Initialize ZoomLayout.
        zoomLayout = findViewById(R.id.zoomLayout);
        photoEditFrameLayout = findViewById(R.id.photoEditFrameLayout);
        frameLayoutBlurBackground = findViewById(R.id.frameLayoutBlurBackground);
        screenShotFrameLayout = findViewById(R.id.screenShotFrameLayout);
        stickerCategoryFrameLayout = findViewById(R.id.stickerCategoryFrameLayout);
        frameCategoryFrameLayout = findViewById(R.id.frameCategoryFrameLayout);
        recyclerViewRelativelayout = findViewById(R.id.recyclerViewRelativelayout);
        relativelayoutPrintOverlay = findViewById(R.id.relativelayoutPrintOverlay);
        relativeLayoutPrintMain = findViewById(R.id.relativeLayoutPrintMain);
        relativeLayoutAddText = findViewById(R.id.relativeLayoutAddText);
        // This starts hidden whatever visibility the layout file gives it.
        relativeLayoutAddText.setVisibility(View.GONE);
        gestureImageView = findViewById(R.id.gestureImageView);
        imageViewBackButton = findViewById(R.id.imageViewBackButton);
        imageViewBorder = findViewById(R.id.imageViewBorder);
        doodleImageView = findViewById(R.id.doodleImageView);
        eraserImageView = findViewById(R.id.eraserImageView);
        imageViewPrinterStatus = findViewById(R.id.imageViewPrinterStatus);
        imageViewClose = findViewById(R.id.imageViewClose);
        imageViewMenu = findViewById(R.id.imageViewMenu);
        imageViewUndo = findViewById(R.id.imageViewUndo);
        imageViewDeleteSticker = findViewById(R.id.imageViewDeleteSticker);
        ivMediaAdded = findViewById(R.id.imageViewMedia);
        textViewClose = findViewById(R.id.textViewClose);
        imageViewOverlay = findViewById(R.id.imageViewOverlay);
        filterImageViewOverlay = findViewById(R.id.filterImageViewOverlay);
        buttonCancel = findViewById(R.id.buttonCancel);
        buttonDone = findViewById(R.id.buttonDone);
        filterOverlayTextView = findViewById(R.id.filterOverlayTextView);
        stickerView = findViewById(R.id.stickerView);
        textStickerView = findViewById(R.id.textStickerView);
        customPaintView = findViewById(R.id.customPaintView);
        rotateSeekBar = findViewById(R.id.rotateSeekBar);
        brightnessSeekBar = findViewById(R.id.brightnessSeekBar);
        contrastSeekBar = findViewById(R.id.contrastSeekBar);
        warmSeekBar = findViewById(R.id.warmSeekBar);
        saturationSeekBar = findViewById(R.id.saturationSeekBar);
        shadowSeekBar = findViewById(R.id.shadowSeekBar);
        highlightSeekBar = findViewById(R.id.highlightSeekBar);
        doodleSeekBarPencil = findViewById(R.id.doodleSeekBarPencil);
        doodleSeekBarEraser = findViewById(R.id.doodleSeekBarEraser);
        opacityverticalrangeseekbar = findViewById(R.id.opacityVerticalRangeSeekbar);
        recyclerViewEdit = findViewById(R.id.recyclerViewEdit);
        recyclerViewStickers = findViewById(R.id.recyclerViewStickers);
        doodleColorRecyclerView = findViewById(R.id.doodleColorRecyclerView);
        overlayRecyclerView = findViewById(R.id.overlayRecyclerView);
        stickerCategoryRecyclerView = findViewById(R.id.stickerCategoryRecyclerView);
        frameCategoryRecyclerView = findViewById(R.id.frameCategoryRecyclerView);
        textViewFilter = findViewById(R.id.textViewFilter);
        scaleTextView = findViewById(R.id.scaleTextView);
        textViewEdit = findViewById(R.id.textViewEdit);
        textViewStyle = findViewById(R.id.textViewStyle);
        rotateTextView = findViewById(R.id.rotateTextView);
        rotateRangeTextView = findViewById(R.id.rotateRangeTextView);
        brightnessTextView = findViewById(R.id.brightnessTextView);
        brightnessRangeTextView = findViewById(R.id.brightnessRangeTextView);
        contrastTextView = findViewById(R.id.contrastTextView);
        contrastRangeTextView = findViewById(R.id.contrastRangeTextView);
        warmTextView = findViewById(R.id.warmTextView);
        warmRangeTextView = findViewById(R.id.warmRangeTextView);
        saturationTextView = findViewById(R.id.saturationTextView);
        saturationRangeTextView = findViewById(R.id.saturationRangeTextView);
        heightsTextView = findViewById(R.id.heightsTextView);
        highlightRangeTextView = findViewById(R.id.highlightRangeTextView);
        shadowTextView = findViewById(R.id.shadowTextView);
        shadowRangeTextView = findViewById(R.id.shadowRangeTextView);
        ivMenu = findViewById(R.id.textViewMenu);
        textViewTitle = findViewById(R.id.textViewTitle);
        textViewTimeToFineTune = findViewById(R.id.textViewTimeToFineTune);
        textViewFineTuneInfo = findViewById(R.id.textViewFineTuneInfo);
        textViewArElements = findViewById(R.id.textViewArElements);
        textViewHide = findViewById(R.id.textViewHide);
        textViewPrint = findViewById(R.id.textViewPrint);
        tvStickerCategory = findViewById(R.id.tvStickerCategory);
        tvFrameCategories = findViewById(R.id.tvFrameCategories);
        tvStickerTitle = findViewById(R.id.tvStickerTitle);
        tvFrameTitle = findViewById(R.id.tvFrameTitle);
        llArOverlay = findViewById(R.id.ll_ar_model_layouts);
        llArOverlayLiveFilter = findViewById(R.id.ll_overlay_live_filter);
        llArOverlayMedia = findViewById(R.id.ll_overlay_media);
        mLlOverlayout = findViewById(R.id.ll_overlay);
        mLlOverlayFine = findViewById(R.id.ll_overlay_fine);
        // This starts hidden whatever visibility the layout file gives it.
        llArOverlay.setVisibility(View.GONE);
        textViewFilterOverlay = findViewById(R.id.textViewFilterOverlay);
        textViewEditOverlay = findViewById(R.id.textViewEditOverlay);
        textViewStyleOverlay = findViewById(R.id.textViewStyleOverlay);
        printAnimationTextView = findViewById(R.id.printAnimationTextView);
        textViewAddText = findViewById(R.id.textViewAddText);
        tvStickerCategoryHeading = findViewById(R.id.tvStickerCategoryHeading);
        tvFrameCategoryHeading = findViewById(R.id.tvFrameCategoryHeading);
        // The heading starts hidden. Its top margin is in raw pixels: 50 when the model is exactly
        // "Pixel 5", ignoring case, and 90 on every other device.
        tvFrameCategoryHeading.setVisibility(View.GONE);
        ViewGroup.MarginLayoutParams frameCategoryLayout = (ViewGroup.MarginLayoutParams) tvFrameCategoryHeading.getLayoutParams();
        if (Build.MODEL.equalsIgnoreCase("Pixel 5")) {
            frameCategoryLayout.topMargin = 50;
        } else {
            frameCategoryLayout.topMargin = 90;
        }
        // The edited params are set back on the view so that the new top margin is laid out.
        tvFrameCategoryHeading.setLayoutParams(frameCategoryLayout);
        blurBackgroundImageView = findViewById(R.id.blurBackgroundImageView);
        rlFrameTitle = findViewById(R.id.rlFrameTitle);

        textViewSubTitle = findViewById(R.id.textViewSubTitle);
        rangeTextView = findViewById(R.id.rangeTextView);
        gotItButton = findViewById(R.id.gotItButton);
        okButtonOverlay = findViewById(R.id.okButtonOverlay);
        arGotItButton = findViewById(R.id.arGotItButton);
        brushDrawingView = findViewById(R.id.drawingView);
        precutIV = findViewById(R.id.precutIV);

        // Both sets are cloned from the layout as it stands at this point. The margin changes made
        // above for the white image views and the frame category heading are part of both
        // snapshots, and anything changed after this line is not. View tweaks that should survive
        // a return to the reset set belong above these two calls.
        applyConstraintSet.clone(constraintLayout);
        resetConstraintSet.clone(constraintLayout);

        // Taps on text stickers are reported back to this activity.
        textStickerView.setOnTextStickerClick(this);

        textViewEdit.setBackground(null);
        textViewStyle.setBackground(null);

        // These helpers run only after every view field has been assigned and the constraint
        // snapshots have been taken, so they can use any view looked up above.
        setGestureImageViewSettings();
        setSeekBarRangeTextVisibility();
        setInitialSeekBarProgressAndRangeText();
        setDegreeOnRotateTextView();
        setUndoButtonVisibility();

        // The size is read here because the opacity seek bar margin just below is chosen from the
        // height.
        deviceWidth = AppUtil.getDeviceWidth(this);
        deviceHeight = AppUtil.getDeviceHeight(this);

        Log.e("deviceWidth", ">>>>>" + deviceWidth);
        Log.e("deviceHeight", ">>>>>" + deviceHeight);

        // Top margin of the opacity seek bar depends on the screen height.
        if (deviceHeight > 2000) {
            // Each band excludes its lower bound and includes its upper one. A height of 2400 gets
            // a top margin of 300, 1920 gets 270, exactly 2000 also gets 270, 1280 gets 200, and
            // 1000 or less gets 150. Every branch keeps 10 on both sides and 0 at the bottom.
            setMargins(opacityverticalrangeseekbar, 10, 300, 10, 0);
        } else if ((deviceHeight > 1500) && (deviceHeight <= 2000)) {
            setMargins(opacityverticalrangeseekbar, 10, 270, 10, 0);
        } else if ((deviceHeight > 1000) && (deviceHeight <= 1500)) {
            setMargins(opacityverticalrangeseekbar, 10, 200, 10, 0);
        } else {
            setMargins(opacityverticalrangeseekbar, 10, 150, 10, 0);
        }

        // Only a downward swipe on the filter opacity overlay does anything. Swipes to the right,
        // to the left and upward are ignored.
        filterOpacityOverlayLinearLayout.setOnTouchListener(new OnSwipeTouchListener(this) {

            @Override
            public void onSwipeRight() {
            }

            @Override
            public void onSwipeLeft() {
            }

            @Override
            public void onSwipeBottom() {
                handleFilterOverlayVisibility();
            }

            @Override
            public void onSwipeTop() {
            }

        });

    }

}
