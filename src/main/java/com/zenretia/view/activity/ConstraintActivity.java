package com.zenretia.view.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;
import com.alexvasilkov.gestures.State;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.zenretia.Model.TextStickerItem;
import com.zenretia.Model.dynamic_sticker_frame.FrameEventsData;
import com.zenretia.Model.dynamic_sticker_frame.StickerEventsData;
import com.zenretia.Model.dynamic_sticker_frame.StickersData;
import com.zenretia.R;
import com.zenretia.controller.adapter.DoodleColorAdapter;
import com.zenretia.controller.adapter.EditAdapter;
import com.zenretia.controller.adapter.FrameCategoryAdapter;
import com.zenretia.controller.adapter.NewFilterListAdapter;
import com.zenretia.controller.adapter.StickerCategoryAdapter;
import com.zenretia.controller.adapter.StyleAdapter;
import com.zenretia.controller.adapter.StyleBorderAdapter;
import com.zenretia.controller.adapter.StyleStickersAdapter;
import com.zenretia.controller.asynctask.LoadImageAsyncTask;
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
import com.zenretia.controller.dropbox.MediaManager;
import com.zenretia.controller.helper.NetworkSpeed;
import com.zenretia.controller.helper.ar.CheckSimilarTargetImage;
import com.zenretia.controller.helper.ar.UploadTargetImage;
import com.zenretia.controller.helper.dynamic_sticker_frame.FrameStyle;
import com.zenretia.controller.helper.dynamic_sticker_frame.StickerStyle;
import com.zenretia.controller.helper.filters.ThumbnailItem;
import com.zenretia.controller.helper.paint.BrushDrawingView;
import com.zenretia.controller.helper.paint.DrawingView;
import com.zenretia.controller.helper.sticker.StickerItem;
import com.zenretia.controller.helper.sticker.StickerView;
import com.zenretia.controller.helper.textsticker.TextStickerView;
import com.zenretia.controller.model.Borders;
import com.zenretia.controller.model.ColorsModel;
import com.zenretia.controller.model.Stickers;
import com.otaliastudios.zoom.ZoomLayout;
import com.stepstone.apprating.listener.RatingDialogListener;
import com.trafi.anchorbottomsheetbehavior.AnchorBottomSheetBehavior;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Silences the IDE hint for fields that are used inside only one method.
 */
@SuppressWarnings("FieldCanBeLocal")
public class ConstraintActivity extends BaseActivity implements RatingDialogListener,
        BrushDrawingView.BrushViewChangeListener,
        CameraStorageDialogFragment.CameraStorageClickListener,
        StickerView.IStickerClick, View.OnClickListener,
        NegativeSeekBar.OnSeekBarChangeListener, SeekBar.OnSeekBarChangeListener, TextStickerView.OnTextStickerClick,
        StyleTextDialogFragment.StyleTextDialogListener, BaseActivity.Messanger,
        InternetConnectionDialogFragment.ClickListener, NetworkSpeed.NetworkSpeedListener,
        VideoOverrideDialog.VideoOverrideListner, NotificationDialog.NotificationListner,
        UploadTargetImage.uploadTargetInterface, CheckSimilarTargetImage.checkSimilarTargetInterface,
        TargetImageAlreadyAvailableDialogFragment.TargetImageAlreadyAvailableClickListener,
        ArInternetConnectionDialogFragment.ClickListener, ApplicationAlertDialog.AlertDialogActionListener,
        ApplicationInternetConnectionDialog.AlertDialogActionListener,
        ApplicationErrorDialog.AlertDialogActionListener, DialogInterface.OnClickListener,
        DialogInterface.OnDismissListener, StickerStyle.StickerStyleListener, FrameStyle.StickerStyleListener,
        StickerCategoryAdapter.OnStickerCategoryClickListener,
        FrameCategoryAdapter.OnFrameCategoryClickListener {

    /**
     * Blank static final: the language requires it to be assigned exactly once in a static
     * initializer before the class finishes initializing.
     */
    private static final String TAG;
    int iSOverlayCancel = 3;
    /**
     * Static, so the bitmap stays referenced across activity instances until it is set back to
     * null.
     */
    public static Bitmap thumbnail = null;
    /**
     * Only count has an explicit initializer, but as static ints all seven start at 0. Being
     * static, they are shared by every instance of this activity and keep their values after it is
     * destroyed, for as long as the process lives.
     */
    public static int width,height,left,top ,deviceWidth,deviceHeight,count = 0;
    /**
     * These static flags are process-wide. A new instance of the activity sees whatever the last
     * one left unless they are reset.
     */
    public static boolean isPhotoEdited = false;
    public static String selectedSticker;
    public static String selectedFrame;
    public static String selectedFrameCopilot;
    public static boolean isClickedOnFrame = false;
    public static boolean isTextStickerClick = false;
    public static boolean isDoneButtonClicked = false;
    public static boolean isStickerItemClicked = false;
    /**
     * A compile-time constant, so its value is inlined into other classes that read it, and
     * changing it needs those recompiled. As an AppCompatActivity, any request code passed to
     * startActivityForResult or requestPermissions must fit in the low 16 bits (0 to 65535). 3548
     * does.
     */
    public static final int REQ_CONN = 3548;

    public static boolean isCheckShare;
    private String videoMode;

    public static boolean isOverlayShown;
    int counter = 50;
    int step = 1;

    int minBrightness = 0;
    int minSaturation = 0;
    int minRotation = 0;
    int limeValue = 0;
    int toneCurveValue = 0;

    int prevProgress = 100;
    int minTemperature = 0;

    int widthBitmap = 0;
    int heightBitmap = 0;
    boolean updateState = true;
    boolean mScaleDetector;
    float mLastTouchX = 0;
    float mLastTouchY = 0;
    float mPosX = 0;
    float mPosY = 0;
    /**
     * -1 equals MotionEvent.INVALID_POINTER_ID, meaning no pointer is being tracked yet.
     */
    int mActivePointerId = -1;
    boolean isFirstAccessoryCallback = true;
    private boolean isFilterScaleClick = false;
    private boolean isFilterRotateClick = false;
    private boolean isFilterBrightnessClick = false;
    private boolean isFilterContrastClick = false;
    private boolean isFilterWarmClick = false;
    private boolean isFilterSaturationClick = false;
    private boolean isFilterHighlightClick = false;
    private boolean isFilterShadowClick = false;
    private List<String> filterNameList = new ArrayList<>();
    private ExecutorService executorsBack;
    private boolean isFilterVisible = false;
    private boolean isPrintingON = false;
    private boolean isEditOrStyleApplied = false;
    private boolean isBorderApplied = false;
    /**
     * These flags start true, unlike the other click flags in this class, which start false.
     */
    private boolean isEditClicked = true;
    private boolean isStyleClick = true;
    private boolean isFilterClicked = true;
    private boolean isEditOptionSelected = false;
    private boolean isStyleButtonClicked = true;
    private double brightnessPosition = 0.0, rotatePosition = 0.0, rotateDone = 0.0, afterDoneRotatePosition = 0.0, warmPosition = 0.0, contrastPosition = 0.0, hilightPosition = 0.0, saturationPosition = 0.0, shadowPosition = 0.0;
    private double doneBrightnessValue = 0.0, doneContrastValue = 0.0, doneWarmValue = 0.0, doneSaturationValue = 0.0, doneHighlightValue = 0.0, doneShadowValue = 0.0;
    private double brightnessThumbPosition = 0.0, rotateThumbPosition = 0.0, afterDoneRotateThumbPosition = 0.0, warmThumbPosition = 0.0, contrastThumbPosition = 0.0, hilightThumbPosition = 0.0, saturationThumbPosition = 0.0, shadowThumbPosition = 0.0;
    private double doneBrightnessThumbValue = 0.0, doneThumbContrastValue = 0.0, doneWarmThumbValue = 0.0, doneSaturationThumbValue = 0.0, doneHighlightThumbValue = 0.0, doneShadowThumbValue = 0.0;
    private int rotationClick = 0;
    private int doodleSelectedPosition = 0;
    private boolean isRotateDone = false;
    private int previousRotationClick = 0;
    // new filters changes
    private Bitmap originalBitmap = null;
    private Bitmap drawableBitmap = null;
    private RelativeLayout filterOverlayLinearlayout;
    private LinearLayout opacityLinearlayout;
    private Button okButtonOverlay;
    private TextView textViewFilterOverlay;
    private ImageView filterImageViewOverlay;
    private LinearLayout opacityOverlayLinearLayout;
    private TextView textViewFilter;
    private NewFilterListAdapter filterListAdapter;
    private NewFilterListAdapter filterListAdapter1;
    private Bitmap savedBorderBitmap = null;
    private String imagePath = null, imagePath1 = null;
    private boolean isBorderDoneClick = false;
    private boolean isCancelDoodleClick = false;
    private int selectedBorderPosition = 0;
    private int lastSelectedPosition = 0;
    private int tempBorderPosition = 0;
    private boolean isBorderNone = false;
    private boolean isDoneDoodle = false;
    private boolean isHighlightClick;
    private boolean isSaturationClick;
    private boolean isShadowClick;
    private boolean isBrightnessClick;
    private boolean isContrastClick;
    private boolean isWarmClick;
    private boolean isScaleClick;
    private boolean isRotateClick;
    private boolean isRotateIconClick;
    private boolean isEraseClickable = false;
    private Bitmap filterOriginalBitmap = null;
    private Bitmap multiPrintImageBitmap = null;
    private boolean isFilterItemClick;

    private boolean isDecrease = false;
    private float nt = 0;
    private boolean isFilterItemOpacityCLick;
    private boolean isApplyResetClick = false;

    private Uri videoUri = null;
    /**
     * This is not final, so it is not a constant and can be reassigned. 101 also fits the 16-bit
     * request code range.
     */
    private int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 101;
    private String deviceId = null;

    /**
     * Static like the fields above, so these references outlive any single instance of the
     * activity until cleared.
     */
    public static Bitmap multiPrintUpdatedImageBitmap;
    public static Dialog multicopyDialogPopup;
    private boolean isArEnable = false;
    private String editedImagePath = null;
    private String keyPrint = "";
    private int editSelectPosition = 0;
    /**
     * These are boxed Booleans. isWhiteLineCheckbox has no initializer and stays null until
     * assigned, so unboxing it in a condition before then throws NullPointerException.
     * isArElementAttach starts at false.
     */
    private Boolean isArElementAttach = false, isWhiteLineCheckbox;

    private boolean isVideoUploaded = false;
    private String rotatedImagePath = "";
    private MediaManager manager;
    private TextView buttonDoneStickers;

    // multiple copies
    public static int NumberOfCopiesToPrint = 1;

    public ArrayList<Stickers> stickerList;
    private RecyclerView recyclerViewStickers;
    private TextView textViewInfo;

    private TextView tvAr;
    private RecyclerView recyclerViewEdit, overlayRecyclerView, stickerCategoryRecyclerView, frameCategoryRecyclerView;
    private RecyclerView doodleColorRecyclerView;

    private TextView textViewStyleOverlay, textViewEditOverlay,
            rotateRangeTextView, rotateTextView, printtextview, ninetytextView, ninetytextView1, textViewHide,
            highlightRangeTextView, shadowTextView, shadowRangeTextView, warmRangeTextView,
            warmTextView, saturationTextView, saturationRangeTextView, brightnessTextView,
            brightnessRangeTextView, rangeTextView, heightsTextView;
    private TextView contrastTextView, contrastRangeTextView, scaleTextView;
    LinearLayout bottomLayout;
    private LinearLayout linear_layout_viewClose, filterLinearLayoutCancel, linearLayoutEdit,
            rotateRightLinearLayout, keepMintOverlayLiearlayout, timeToPrintOverlayLiearlayout,
            scribbleOverlayLiearlayout, rotateLeftLinearLayout, rotateLinearLayout, scaleLinearLayout,
            contrastLinearLayout, listLinearLayoutOverlay,
            brightnessLinearLayout, shadowLinearLayout, heightsLinearLayout, cancelDoneLinearLayout,
            filterOpacityOverlayLinearLayout, warmLinearLayout, saturationLinearLayout,
            doodleseekbarLinearlayout,
            listLinearLayout;
    private RelativeLayout relativeLayoutAddText,
            recyclerViewRelativelayout;
    private LinearLayout mLlOverlayFine, editBottomLayout, mLlOverlayout, linearLayoutMainToolBar, doodleLinearLayout, linearLayoutCancel;
    private LinearLayout editBottomLayoutOverlay, closeLayout;
    private NegativeSeekBar rotateSeekBar, contrastSeekBar, shadowSeekBar,
            warmSeekBar, saturationSeekBar, highlightSeekBar, brightnessSeekBar;
    private SeekBar opacityverticalrangeseekbar;
    private AppCompatSeekBar doodleSeekBarPencil, doodleSeekBarEraser;
    ImageView whiteIV1, whiteIV2;
    /**
     * Null until a style is chosen, and a switch on it before then throws NullPointerException.
     */
    private styleOptions selectedStyle;
    private ImageView eraserImageView, doodleImageView, overlayImageview;
    private GestureImageView gestureImageView;
    private ProgressBar printProgressBar;
    private ImageView imageViewClose, imageViewBackButton, imageViewMenu, ivMediaAdded, closeImageview,
            imageViewUndo, imageViewBorder, imageViewOverlay, imageViewDeleteSticker, imageViewPrinterStatus;
    private TextView buttonDone, buttonCancel, buttonCancelStickers;
    private TextView tvStickerTitle, tvFrameTitle, textViewAddText,
            textViewClose, textViewTitle, textViewSubTitle, textViewInstruction,
            textViewFineTuneInfo, textViewTimetoPrint, printAnimationTextView, textViewStyle,
            textViewEdit, filterOverlayTextView, textViewArOverlay,
            textViewArElements, textViewMultiprintSave, textViewTimeToFineTune;
    TextView textViewPrint;
    private FrameLayout photoEditFrameLayout, frameCategoryFrameLayout, stickerCategoryFrameLayout;
    private ImageView blurBackgroundImageView;
    private LinearLayout linearLayoutToolbar;
    LinearLayout linearLayoutButtonDone1, linearLayoutButtonCancel1;
    private ZoomLayout zoomLayout;
    private LinearLayout llArliveFilterLayout, llArlayout, llArModelLayout, llArOverlay,
            llArOverlayLiveFilter, llArOverlayMedia, llArRemove,
            llArMediaLayout;
    private TextStickerView textStickerView;
    private StickerView stickerView;
    private int stickerViewHeight;
    private Typeface defaultfontTextStickerView;
    private Typeface fontGraphicSemiBold, fontGraphikBold, fontGraphikRegular,
            fontmontserratMedium, fontmontserratRegular, fontregular;
    private Typeface typefaceMedBold, typefaceRoboBold, typefaceRoboMedium, typefaceRoboRegular;
    private NotificationDialog notificationDialog;
    private RelativeLayout relativeLayoutPrintMain, relativelayoutPrintOverlay,
            arOverlayLinearlayout, overlayLinearlayout;
    private TextView tvFrameCategories, tvFrameCategoryHeading, tvStickerCategoryHeading,
            tvStickerCategory;
    private LinearLayout gridOverlay;
    private LinearLayout linearLayoutFilter, linearLayoutStickers, linearLayoutDelete, linearLayoutStyle;
    private Button gotItButton;
    private FrameStyle style;
    private StickerStyle stickersStyle;
    private Button arGotItButton, keepmintButton;
    private Button filterOkButtonOverlay;
    private BrushDrawingView brushDrawingView;
    private Dialog printSuccessDilog;
    FrameLayout frameLayoutBlurBackground;
    private FrameLayout screenShotFrameLayout;

    private Bitmap mRectBitmap;
    private String videoURL;

    private Dialog dialog;

    private float zoomValue;
    private float zoomedX, zoomedY;
    private String precutpeeelImage;
    /**
     * Holds this same instance, typed as AppCompatActivity, and has no separate lifetime.
     */
    private AppCompatActivity activity = this;
    private View printingView;

    private int rotatePosition1 = 0;
    private String targetImagePath = "";
    private String targetImageId = "";
    /**
     * Both are null until a receiver is created. Unregistering needs the exact instance that was
     * registered.
     */
    private BroadcastReceiver MyReceiver = null;
    private BroadcastReceiver dialogReceiver = null;
    private LinearLayout llARAdded;
    private String isFrom = "";
    /**
     * A flag held as a String, so it must be compared with equals. Using == on a string built at
     * run time can be false even when the text is "false".
     */
    private String isPrecut = "false";
    private String albumName, folderId;
    private String image1Path = "";
    boolean isPrecutDone = false, isSaveToCameraRoll = false;
    private float zoom;
    public String text;
    private TextView ivMenu;
    LinearLayout precutLL;
    ImageView precutIV;

    private String isDoodleOptionValue;
    private LinearLayout layoutPrinter;

    // Paint
    private ArrayList<ColorsModel> colorsModelArrayList;
    /**
     * Holds a single drawable, so the only valid index is 0.
     */
    private int[] colorsOptionsImageArray = {R.drawable.color_style_image_background};
    private DrawingView customPaintView;
    private int paintColorCode = 0;
    /**
     * Pencil and eraser widths start equal but are tracked separately, so changing one leaves the
     * other as it was.
     */
    private int paintStrokePencil = 12, paintStrokeEraser = 12;
    private boolean isEraserClick = false;
    /**
     * LinkedHashMap keeps insertion order, so iterating returns sticker items in the order they
     * were put.
     */
    private LinkedHashMap<Integer, StickerItem> tempSavedStickerItem = new LinkedHashMap<>();
    /**
     * A HashMap gives no iteration order, so text sticker items come back in no defined sequence,
     * unlike the sticker items above.
     */
    private HashMap<Integer, TextStickerItem> tempSavedTextStickerItem = new HashMap<>();
    boolean isTobePrint = false;
    private boolean isTobeShare = false;
    private boolean styleViewClick = true;
    private boolean isPrintClick = false;

    private Bitmap peelBitmap, cameraRollBitmap, anImage, changedBitmap;
    private Bitmap filteredBitmap;

    private Bitmap editedBitmap, blurBitmapPrintSuccess;
    private boolean isBitmapEdited;

    /**
     * Two separate ConstraintSet objects. Edits to one do not reach the other, so applying and
     * resetting the layout can use different constraints.
     */
    private ConstraintSet applyConstraintSet = new ConstraintSet();
    private ConstraintSet resetConstraintSet = new ConstraintSet();
    private DoodleColorAdapter doodleColorAdapter;
    private EditAdapter editAdapter;

    private List<ThumbnailItem> thumbnailItemList = new ArrayList<>();
    public NetworkChangeReceiver receiver = null;

    /**
     * Created with each activity instance but not registered by construction. Registering and
     * unregistering must use this same object.
     */
    private DeviceConnectionReceiver deviceConnectionReceiver = new DeviceConnectionReceiver();

    private int opacityLevel = 100;
    /**
     * Filter name held until another filter is chosen.
     */
    private String selectedFilterName = "Normal";
    int seekbarInitPosition;
    private int DELAY = 0;

    public ArrayList<Borders> frameList;
    /**
     * These static lists have no initializer, so they are null until assigned and are shared by
     * every instance of this activity. Code reading them must allow for null, unlike the instance
     * lists below, which start empty.
     */
    private static ArrayList<FrameEventsData> arrayFrameEventsData, arrayFrameEventsDataSingle, arrayFrameEventsDataCombine, arrayFrameEventsDataFinal;
    private static ArrayList<StickerEventsData> arrayStickerEventsData, arrayStickerEventsDataCombine;
    /**
     * Unlike the static lists above, these start empty and belong to this instance only.
     */
    private ArrayList<StickerEventsData> arrayStickerEventsDataSingle = new ArrayList<>(), arrayStickerEventsDataFinal = new ArrayList<>();
    private LoadImageAsyncTask loadImageAsyncTask;
    private SaveTextStickerTask saveTextStickerTask;
    private SaveCustomPaintTask customPaintTask;
    private SaveStickersTask mSaveStickerTask;
    private boolean isBreakThread;

    private FrameCategoryAdapter frameCategoryAdapter;

    private RelativeLayout rlFrameTitle;
    private float styleScale;

    private StickerCategoryAdapter stickerCategoryAdapter;
    private StyleStickersAdapter stickersAdapter;
    private StyleAdapter styleAdapter;
    private StyleBorderAdapter styleBorderAdapter;

    public ArrayList<StickerEventsData> stickerEventsDataArrayList = new ArrayList<>();
    private boolean isDoodleClick;
    private LinearLayout stickerCategoryLinearLayout, frameCategoryLinearLayout;

    private Dialog multiCopyDialog;

    private float styletextClick;

    private boolean seekBarStatus;

    public ArrayList<StickersData> stickerIdArrayList = new ArrayList<>();

    private ConstraintLayout constraintLayout;
    private ConstraintLayout constraintLayoutOverlay;

    private boolean isPaused = false;

    private Bitmap scaleBitmap;
    private  Bitmap rotateBitmap;

    private AnchorBottomSheetBehavior<View> behavior;
    /**
     * Gesture state type from GestureImageView's library, null until one is stored.
     */
    private State doneState;
    private int facebookIndex, googleDriveIndex, instagramIndex;


    /**
     * The four style modes selectedStyle can hold.
     */
    private enum styleOptions {
        STICKER, DOODLE, TEXT, BORDER
    }


}
