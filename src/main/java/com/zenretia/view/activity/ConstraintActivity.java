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
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.copilot.analytics.predifined.ScreenLoadAnalyticsEvent;
import com.copilot.core.Copilot;
import com.zenretia.Model.dynamic_sticker_frame.FrameData;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.helper.dynamic_sticker_frame.CallStickersAndFramesApi;
import com.zenretia.controller.manager.BitmapManager;
import com.zenretia.controller.util.Constants;
import com.zenretia.controller.util.Global;
import com.zenretia.controller.util.NetworkUtils;
import com.obrara.socialmedia.common.Photo;
import com.obrara.socialmedia.common.UIUtil;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.os.Build;
import com.zenretia.controller.util.OnSwipeTouchListener;
import com.zenretia.controller.util.AppUtil;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.Toast;
import com.alexvasilkov.gestures.Settings;
import com.zenretia.controller.helper.EditController;
import com.zenretia.controller.manager.DeviceManager;
import com.zenretia.controller.model.FilterList;
import com.zenretia.controller.util.UiUtil;
import com.zenretia.view.activity.precutstickers.PreStickerFragment;
import java.io.File;
import java.util.Random;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import androidx.recyclerview.widget.DefaultItemAnimator;
import com.zenretia.Model.ErrorMessage;
import com.zenretia.bluetooth.printer.BluetoothConn;
import com.zenretia.controller.WebAPI.DeleteImageTargetApi;
import android.os.Looper;
import androidx.recyclerview.widget.GridLayoutManager;
import com.zenretia.controller.services.DownloadFrameService;
import com.zenretia.customevents.EditPhotoEvent;
import java.util.concurrent.Executors;
import com.zenretia.controller.exception.ZenreTiaException;
import com.zenretia.controller.manager.DbStickerAndFrameManager;
import com.zenretia.controller.util.AppConstant;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import androidx.fragment.app.FragmentManager;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.request.SimpleMultiPartRequest;
import com.android.volley.toolbox.Volley;
import com.zenretia.Model.MetaData;
import com.zenretia.Model.UploadImageAndVideoResponse;
import com.zenretia.Model.ar.SimilarTargetImageMetaData;
import com.zenretia.bluetooth.printer.BluetoothSocketConfig;
import com.zenretia.controller.manager.DbManager;
import com.zenretia.controller.model.ParseManager;
import com.zenretia.controller.util.AppUrl;
import java.io.IOException;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.fragment.app.DialogFragment;
import com.zenretia.view.fragment.SharePopupDialog;
import android.graphics.drawable.BitmapDrawable;
import com.zenretia.view.activity.precutstickers.CreatePreCutStickerActivity;
import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;
import com.zenretia.Model.SelectFilterModel;
import com.zenretia.controller.helper.filters.ThumbnailManager;
import com.zenretia.controller.helper.filtersmatrix.FilterMatrixList;
import com.zenretia.controller.helper.filtersmatrix.MatrixHelper;
import com.zenretia.controller.manager.Assetmanager;
import com.zenretia.controller.model.EditModel;
import com.zenretia.controller.model.StyleModel;
import com.zenretia.controller.services.DownloadStickerService;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.graphics.RectF;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import android.graphics.Paint;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.NumberPicker;
import com.copilot.analytics.predifined.OnBoardingEndedAnalyticsEvent;
import com.zenretia.Model.dynamic_sticker_frame.CopilotStickerNameId;
import com.zenretia.customevents.PrintCountAnalyticsEvent;
import com.zenretia.customevents.TapPrintEvent;
import java.lang.reflect.Field;
import android.Manifest;
import android.view.MotionEvent;
import androidx.core.content.FileProvider;
import com.stepstone.apprating.AppRatingDialog;
import java.util.Arrays;
import permission.auron.com.marshmallowpermissionhelper.PermissionResult;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import androidx.transition.TransitionManager;
import com.zenretia.controller.helper.ScreenshotUtil;
import com.zenretia.view.activity.precutstickers.EditPreCutActivity;
import android.graphics.drawable.ColorDrawable;
import com.zenretia.bluetooth.printer.BluetoothConnController;
import com.zenretia.controller.model.PhoneAlbum;
import com.zenretia.controller.model.PrintPreview;
import com.obrara.socialmedia.instagramphotopicker.InstagramPhotoPicker;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;
import com.zenretia.bluetooth.Utils.Bytes;
import com.zenretia.bluetooth.model.AccessoryInfo;
import com.zenretia.controller.asynctask.StickerTask;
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
import com.android.volley.misc.AsyncTask;
import com.zomato.photofilters.imageprocessors.Filter;

/**
 * Editing screen for one photo: filters, rotation, doodling, frames, stickers and AR media, then
 * save, share or print. The long interface list lets the activity receive callbacks from its
 * dialogs, adapters and drawing views directly.
 * <p>
 * This is the edit-and-print screen. It tracks printer state from Bluetooth messages and
 * broadcasts and switches between sticker, doodle, text and border editing.
 * <p>
 * Editing screen for a single photo. The activity is itself the listener for its views, seek bars,
 * dialogs, uploads and sticker and frame loaders, so callbacks from all of them arrive here.
 * <p>
 * The activity itself is the listener for every interface listed here. Callbacks for editing,
 * stickers, frames, dialogs, target image upload and network speed all arrive in this one class.
 * Passing this activity to a view or dialog as its listener depends on the matching interface
 * being implemented here.
 * <p>
 * This editing screen is the callback target for its dialogs, adapters, sticker views and API
 * helpers, so they all report back here.
 * <p>
 * Screen that hosts the photo edit tools and acts as listener for its own dialogs, adapters, seek
 * bars and upload helpers. Panels are switched by toggling view visibility, not by swapping
 * fragments, so each tool has to hide the panels of the others.
 * <p>
 * Screen for editing one image, with filter, edit and style tabs. Opening one tab resets the other
 * tabs' flags so their lists are rebuilt on the next visit.
 * <p>
 * Photo editing screen before printing. It keeps live slider values and separate "done" values, so
 * only what was confirmed with done is committed.
 * <p>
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
    static {
        TAG = ConstraintActivity.class.getSimpleName();
    }
    /**
     * 1 selects the time-to-print overlay for the cancel button. Any other value, including this
     * default of 3, selects the AR overlay.
     */
    int iSOverlayCancel = 3;
    /**
     * Static, so the bitmap stays referenced across activity instances until it is set back to
     * null.
     * <p>
     * This field is static, so it is shared by every instance of this activity and outlives any
     * one of them. The upload paths read the thumbnail from here.
     * <p>
     * Static fields are shared by every instance of this activity and keep their values after it
     * is closed.
     * <p>
     * Static, so it outlives this activity and is shared with any other code that reads it. Each
     * border method below replaces it with a larger bitmap, so calling one twice adds two strips.
     * <p>
     * Static, so it is shared by all instances and keeps its bitmap after this activity finishes.
     */
    public static Bitmap thumbnail = null;
    /**
     * Only count has an explicit initializer, but as static ints all seven start at 0. Being
     * static, they are shared by every instance of this activity and keep their values after it is
     * destroyed, for as long as the process lives.
     * <p>width, height, left and top:
     * Shared view bounds written by setMultiPrintImageBitmap. Being static, they outlive this
     * activity instance.
     * <p>deviceWidth and deviceHeight:
     * These are static, so every instance and any other class reading them share one value pair.
     * Each call to initializeView overwrites them with the current device size, and they hold 0
     * until it has run once.
     * <p>
     * Static, so the count of locally available stickers and frames is kept across activity
     * instances.
     */
    public static int width,height,left,top ,deviceWidth,deviceHeight,count = 0;
    /**
     * These static flags are process-wide. A new instance of the activity sees whatever the last
     * one left unless they are reset.
     * <p>
     * Static, so an edit made in one instance is seen by the next until it is reset.
     * <p>
     * These static fields are shared by every instance and outlive the activity, so values from a
     * previous screen persist until they are overwritten.
     * <p>
     * Static, so these values are shared by every instance of this activity and outlive any single
     * one.
     * <p>
     * These are static, so their values outlive this activity instance and are shared by every
     * instance in the process.
     */
    public static boolean isPhotoEdited = false;
    public static String selectedSticker;
    public static String selectedFrame;
    public static String selectedFrameCopilot = "";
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

    /**
     * Shared through static state, so other screens read whether the print-success overlay is up.
     */
    public static boolean isOverlayShown;
    int counter = 50;
    /**
     * With min values 0 and step 1, warm and rotate positions equal the raw progress.
     */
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
    int mActivePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Set back to true on every path that ends a print attempt, so the next print starts as the
     * first callback again.
     * <p>
     * True means the next accessory info response will be parsed. It is set back to true on every
     * path that ends a print attempt.
     */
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
     * <p>
     * The three tab flags mean the tab's adapter must be rebuilt on the next visit. Each handler
     * clears its own flag and sets the other two, so tapping the tab that is already open does not
     * rebuild its list.
     * <p>
     * Tab flags start true. In handleButtonCancel, a false flag selects the adapter to rebuild.
     */
    private boolean isEditClicked = true;
    private boolean isStyleClick = true;
    private boolean isFilterClicked = true;
    private boolean isEditOptionSelected = false;
    private boolean isStyleButtonClicked = true;
    /**
     * Positions are in seek-bar units. For rotation, rotateDone holds ±50 or ±100 for the
     * quarter-turn snaps in cancelRotateEffect.
     * <p>
     * Last value chosen on each adjustment slider. They start at 0.0 and outlive panel switches,
     * so reopening a panel shows the earlier value. The labels show them cast to int, which
     * truncates toward zero: 12.7 shows as 12 and -3.9 as -3.
     * <p>rotatePosition:
     * Seek bar progress, not degrees. Every quarter turn is 50 units, so the range is -100 to 100.
     */
    private double brightnessPosition = 0.0, rotatePosition = 0.0, rotateDone = 0.0, afterDoneRotatePosition = 0.0, warmPosition = 0.0, contrastPosition = 0.0, hilightPosition = 0.0, saturationPosition = 0.0, shadowPosition = 0.0;
    /**
     * Values committed by Done. Every cancel rebuilds the colour filter from these six values
     * together.
     */
    private double doneBrightnessValue = 0.0, doneContrastValue = 0.0, doneWarmValue = 0.0, doneSaturationValue = 0.0, doneHighlightValue = 0.0, doneShadowValue = 0.0;
    private double brightnessThumbPosition = 0.0, rotateThumbPosition = 0.0, afterDoneRotateThumbPosition = 0.0, warmThumbPosition = 0.0, contrastThumbPosition = 0.0, hilightThumbPosition = 0.0, saturationThumbPosition = 0.0, shadowThumbPosition = 0.0;
    private double doneBrightnessThumbValue = 0.0, doneThumbContrastValue = 0.0, doneWarmThumbValue = 0.0, doneSaturationThumbValue = 0.0, doneHighlightThumbValue = 0.0, doneShadowThumbValue = 0.0;
    private int rotationClick = 0;
    /**
     * Remembered across openings of the doodle tool and passed back to setDoodleAdapter, so the
     * earlier brush choice stays selected.
     */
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
    /**
     * isBorderDoneClick is set true only when the border tool opens. Most other tools reset it to
     * false.
     */
    private boolean isBorderDoneClick = false;
    private boolean isCancelDoodleClick = false;
    private int selectedBorderPosition = 0;
    /**
     * Compared against tempBorderPosition in onFrameCategoryItemClick to decide whether Done
     * should be active again.
     */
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
    /**
     * When set, the opacity panel is shown again each time the filter tab is reopened.
     */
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
     * <p>
     * Static, so the multi-print caller can read the edited image after this activity finishes.
     * <p>
     * Static, so a multi-copy popup opened elsewhere can be dismissed here before printing starts.
     * <p>
     * Static, so this dialog reference outlives any single instance of this activity.
     */
    public static Bitmap multiPrintUpdatedImageBitmap;
    public static Dialog multicopyDialogPopup;
    private boolean isArEnable = false;
    private String editedImagePath = null;
    /**
     * Only "MULTI_PRINT" is checked. Any other value, including the empty default, shows the print
     * area.
     * <p>
     * Empty unless set elsewhere. It is compared against "MULTI_PRINT" when saving.
     */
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
    /**
     * Copy count passed to each print; it starts at 1.
     * <p>
     * Static copy count that the print button reports. Every time the dialog opens it is reset
     * from the first picker entry.
     */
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
     * <p>
     * Set only by the sticker, text, doodle and border tools (positions 8 to 11). The slider tools
     * leave it unchanged.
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
     * <p>
     * Holds the activity itself, for code that needs an AppCompatActivity reference.
     */
    private AppCompatActivity activity = this;
    private View printingView;

    private int rotatePosition1 = 0;
    /**
     * An empty string means no target image; checks compare against "" and not null.
     * <p>
     * These start as "" rather than null so the equals checks on them need no null guard.
     */
    private String targetImagePath = "";
    /**
     * An empty targetImageId means no target upload is pending; MyReceiver relies on this.
     */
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
     * <p>
     * Kept as the string "true" or "false", as passed in the intent, and compared
     * case-insensitively.
     * <p>
     * This is kept as a string and compared case-insensitively with "true"; any other value,
     * including empty, counts as not precut.
     * <p>
     * Held as text and compared case-insensitively with "true". Any other value counts as not
     * pre-cut.
     * <p>
     * Passed to EditAdapter as a string, not a boolean.
     * <p>
     * Held as a string and compared case-insensitively with "true". Any other value counts as not
     * precut.
     * <p>
     * Kept as text and compared to "true" ignoring case; any other value, empty included, counts
     * as not precut.
     * <p>
     * Kept as a string and compared case-insensitively with "true".
     * <p>
     * Kept as a string and compared without case against "true". It decides whether zoom and pan
     * are turned on in border mode.
     * <p>
     * Kept as a String and compared case-insensitively, so "true", "TRUE" and "True" all lock the
     * scale, rotate and border tools. Any other value, including an empty string, leaves them
     * unlocked.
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
     * <p>
     * Only index 0 is read: every colour entry gets this same selection image.
     */
    private int[] colorsOptionsImageArray = {R.drawable.color_style_image_background};
    private DrawingView customPaintView;
    /**
     * Zero means no colour has been picked yet, so a picked colour whose int value is 0 is treated
     * as unset and replaced with white.
     * <p>
     * Stays transparent until setDoodleAdapter or a colour tap sets it.
     * <p>
     * paintStrokePencil is the stroke width used for doodles. paintColorCode starts at 0 until a
     * colour is picked.
     */
    private int paintColorCode = 0;
    /**
     * Pencil and eraser widths start equal but are tracked separately, so changing one leaves the
     * other as it was.
     * <p>
     * Pencil and eraser widths are kept apart, so switching tools restores each one's own width.
     * <p>
     * Default brush size, sent to setBrushSize on every paint update.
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
     * <p>
     * Passed to removeText when a text edit is cancelled.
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
     * <p>
     * One instance is registered for both printer-response actions.
     */
    private DeviceConnectionReceiver deviceConnectionReceiver = new DeviceConnectionReceiver();

    /**
     * Percentage passed to every colour-matrix call; 100 until the opacity bar moves.
     * <p>
     * Opacity passed to adjustAllEffectWithEdit with every filter rebuild.
     */
    private int opacityLevel = 100;
    /**
     * Filter name held until another filter is chosen.
     */
    private String selectedFilterName = "Normal";
    int seekbarInitPosition;
    /**
     * Delay in milliseconds before an accessory response is acted on. It stays 0 throughout the
     * shown code.
     */
    private int DELAY = 0;

    public ArrayList<Borders> frameList;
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
    /**
     * Unlike the static lists above, these belong to this instance only.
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

    /**
     * styletextClick and styleScale:
     * Both are reset to 0 each time the text tool opens, so a new text item does not inherit the
     * click or scale of the previous one.
     */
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

    public ArrayList<FrameData> frameIdArrayList = new ArrayList<>();

    /************* Code for Sticker and Frames variables */
    public int countSticker = 0;
    public int countFrame = 0;

    int staggeredStatusFlag = 0;
    int selectedPos = 0;

    /**
     * Parallel lists: the path strings and the Photo objects describe the same images in the same
     * order.
     */
    public ArrayList<String> selectedGalleryImagesArrayList = new ArrayList<>();
    public ArrayList<Photo> selectedGalleryImagesArrayList1 = new ArrayList<>();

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
     * The four style modes selectedStyle can hold.
     * <p>
     * Different user selected options in edit screen
     * <p>
     * selectedStyle holds the edit tool that is active at the moment.
     * <p>
     * Which overlay tool is active. Slider tools have no entry here.
     */
    private enum styleOptions {
        STICKER, DOODLE, TEXT, BORDER
    }

    static {
        // The native library loads once when the class is first used. If it is missing, class
        // initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("NativeImageProcessor");
    }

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
            String name = mStickerEventsData.getName();

            if (set.contains(name)) {

                //Do nothing
            } else {
                set.add(name);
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
            String name = mFrameEventsData.getName();

            if (set.contains(name)) {

                //Do nothing
            } else {
                set.add(name);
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

    /**
     * Needs every view field referenced below to be bound already, or the first setTypeface call
     * on a null view throws.
     */
    private void setTypeface() {


        fontregular = Typeface.createFromAsset(getAssets(), "fonts/MuseoSans.otf");
        fontmontserratMedium = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");
        fontmontserratRegular = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
        defaultfontTextStickerView = Typeface.createFromAsset(getAssets(), "fonts/textfont/Avenir_Roman.ttf");
        typefaceRoboRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        typefaceRoboBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        typefaceMedBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");

        fontGraphikRegular = Typeface.createFromAsset(getAssets(), "fonts/Graphik-Regular.otf");
        fontGraphikBold= Typeface.createFromAsset(getAssets(), "fonts/Graphik-Bold.otf");
        fontGraphicSemiBold= Typeface.createFromAsset(getAssets(), "fonts/Graphik-Semibold.otf");

        textViewFilter.setTypeface(fontGraphikRegular);

        textViewEdit.setTypeface(typefaceRoboRegular);

        textViewStyle.setTypeface(typefaceRoboRegular);
        scaleTextView.setTypeface(typefaceRoboRegular);
        textViewClose.setTypeface(typefaceRoboRegular);
        buttonCancel.setTypeface(typefaceRoboRegular);
        buttonDone.setTypeface(typefaceRoboRegular);
        rotateTextView.setTypeface(typefaceRoboRegular);
        brightnessTextView.setTypeface(typefaceRoboRegular);
        contrastTextView.setTypeface(typefaceRoboRegular);
        warmTextView.setTypeface(typefaceRoboRegular);
        saturationTextView.setTypeface(typefaceRoboRegular);
        heightsTextView.setTypeface(typefaceRoboRegular);
        shadowTextView.setTypeface(typefaceRoboRegular);
        printtextview.setTypeface(fontGraphikBold);

        rotateRangeTextView.setTypeface(typefaceRoboRegular);
        brightnessRangeTextView.setTypeface(typefaceRoboRegular);
        contrastRangeTextView.setTypeface(typefaceRoboRegular);
        warmRangeTextView.setTypeface(typefaceRoboRegular);
        saturationRangeTextView.setTypeface(typefaceRoboRegular);
        highlightRangeTextView.setTypeface(typefaceRoboRegular);
        shadowRangeTextView.setTypeface(typefaceRoboRegular);

        textViewStyle.setTypeface(typefaceRoboRegular);

        printAnimationTextView.setTypeface(fontGraphicSemiBold);
        textViewTimeToFineTune.setTypeface(fontGraphikRegular);
        textViewFineTuneInfo.setTypeface(fontGraphikRegular);
        textViewArElements.setTypeface(fontGraphikRegular);
        textViewHide.setTypeface(fontGraphikRegular);
        textViewFilterOverlay.setTypeface(fontGraphikRegular);
        textViewEditOverlay.setTypeface(fontGraphikRegular);
        textViewStyleOverlay.setTypeface(fontGraphikRegular);
        gotItButton.setTypeface(typefaceRoboMedium);
        okButtonOverlay.setTypeface(typefaceRoboMedium);
        arGotItButton.setTypeface(typefaceRoboMedium);
      textViewPrint.setTypeface(fontGraphikBold);




    }

    private void getDataFromBundle() {

        try{

            // If the "precutimage" extra is missing, the equalsIgnoreCase call below throws. The
            // catch then skips every remaining extra. multiPrintImageBitmap is still read because
            // it sits in its own try block.
            isPrecut = getIntent().getExtras().getString("precutimage");
            isPrecutDone = getIntent().getExtras().getBoolean("is_precut_done");
            if (getIntent().getExtras().getString("precutimage").equalsIgnoreCase("true")){
                keyPrint = getIntent().getExtras().getString("KEY_PRINT");
                imagePath = "file://"+getIntent().getExtras().getString("IMAGE_PATH");
                peelBitmap = BitmapFactory.decodeFile(getIntent().getExtras().getString("IMAGE_PATH"));
                precutpeeelImage = "file://"+getIntent().getExtras().getString("precutpeeelImage");
                if (PreStickerFragment.isCheckBox){
                    precutIV.setVisibility(View.VISIBLE);
                }else {
                    precutIV.setVisibility(View.GONE);
                }



            }else {
                precutIV.setVisibility(View.GONE);

                selectedPos = getIntent().getIntExtra("SELECTED_GALLERY_POSITIONN", 0);
                selectedGalleryImagesArrayList = (ArrayList<String>) getIntent().getSerializableExtra("SELECT_IMAGE_FILE_PATH_LIST");
                selectedGalleryImagesArrayList1 = (ArrayList<Photo>) getIntent().getSerializableExtra("SELECT_IMAGE_FILE_PATH_LIST1");

                if (getIntent().getExtras().getString("IMAGE_PATH").startsWith("https")) {
                    imagePath = getIntent().getExtras().getString("IMAGE_PATH");
                } else {
                    imagePath = "file://" + getIntent().getExtras().getString("IMAGE_PATH");
                }

                albumName = getIntent().getExtras().getString("FILE_NAME");
                keyPrint = getIntent().getExtras().getString("KEY_PRINT");

                // folderId is only set when "Social_id" is present. Otherwise it keeps its
                // previous value.
                if (getIntent().getExtras().getString("Social_id") != null) {
                    folderId = String.valueOf(getIntent().getExtras().getString("Social_id"));
                }
                videoURL = AppUtil.isStringNull(getIntent().getExtras().getString("VIDEO_URL"));

                if(getIntent().hasExtra("is_from")){

                    isFrom =  getIntent().getExtras().getString("is_from");

                    if (isFrom.equals("onboarding")){

                        imagePath1  = getLastImageFromGallery();
                        String fileName = imagePath1.replace("file://","");
                        Photo photo = new Photo();
                        photo.setFullURL(imagePath1.replace("file://",""));
                        photo.setFileName(fileName);
                        selectedGalleryImagesArrayList.add(imagePath1.replace("file://",""));
                        selectedGalleryImagesArrayList1.add(photo);


                    }

                }


                // A non-empty VIDEO_URL means an AR video is attached. In that case the AR
                // controls are shown and isArElementAttach is set to true. Otherwise the controls
                // are hidden and the flag is cleared.
                if (!AppUtil.isStringEmpty(videoURL)) {
                    videoUri = Uri.parse(videoURL);
                } else {
                    videoUri = null;
                }

                if (videoUri != null) {
                    ivMediaAdded.setVisibility(View.VISIBLE);
                    llARAdded.setVisibility(View.VISIBLE);
                    llARAdded.setBackground(getResources().getDrawable(R.color.transparent));
                    llArRemove.setVisibility(View.VISIBLE);
                    isArElementAttach = true;
                } else {
                    ivMediaAdded.setVisibility(View.GONE);
                    llARAdded.setVisibility(View.GONE);
                    llArRemove.setVisibility(View.GONE);
                    isArElementAttach = false;
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // Any failure here leaves multiPrintImageBitmap null, which setMultiPrintImageBitmap
            // treats as nothing to show.
            multiPrintImageBitmap = MultiPrintActivity.getSelectedBitmap();
        } catch (Exception e) {
        }
    }

    private String getLastImageFromGallery() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
        String sortOrder = MediaStore.Images.Media._ID + " DESC";
        // managedQuery ties the cursor to this activity's lifecycle, so it is not closed here.
        Cursor cursor = managedQuery(uri, projection, null, null, sortOrder);

        cursor.moveToFirst();
        // walk from the newest image until one whose file still exists
        do {
            String imageLocation = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            File imageFile = new File(imageLocation);
            if(imageFile.exists()) {
                imagePath = "file://" + imageLocation;
                return imagePath;
            }
        } while (cursor.moveToNext());

        return sortOrder;
    }

    private void setPaperSizeImage() {

        // A one-element array lets the anonymous download callback below assign the File, because
        // a captured local must stay effectively final.
        final File[] image = {null};

        if (imagePath.contains("file://")) {
            imagePath = imagePath.replace("file://", "");
            image[0] = new File(imagePath);
            loadImageAsyncTask = new LoadImageAsyncTask(this, new loadImageListener(), image[0]);
            loadImageAsyncTask.LoadImageAsyncTask();


        } else if (imagePath.contains("https")) {

            manager.downloadSingleURL(albumName, imagePath,
                    "//DCIM/SMILE/Social", ConstraintActivity.this,
                    new MediaManager.DownloadingListener() {
                        @Override
                        public void onDownloadComplete(ArrayList<String> urlList) {
                            // Only the first downloaded path is used. An empty or null list leaves
                            // the image unloaded and the activity open.
                            if (!AppUtil.isCollectionEmpty(urlList)) {

                                imagePath = urlList.get(0);
                                image[0] = new File(imagePath.replace("file://", ""));
                                loadImageAsyncTask =
                                        new LoadImageAsyncTask(ConstraintActivity.this,
                                                new loadImageListener(), image[0]);
                                loadImageAsyncTask.LoadImageAsyncTask();
                            }
                        }

                        @Override
                        public void onDownloadFail(Exception ex) {
                            try {
                                // The toast uses the application context because finish() is
                                // called right after it.
                                ConstraintActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String error;
                                        if (!DeviceManager.isNetworkAvailable()) {
                                            error = getString(R.string.str_no_internet);
                                        } else {
                                            error = "Could not process image. Sorry,try again.";
                                        }
                                        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                });
                                finish();
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                finish();
                            }
                        }
                    });
        }
    }

    /**
     * Shows the bitmap handed over from MultiPrintActivity, if there is one. originalBitmap,
     * changedBitmap, cameraRollBitmap and rotateBitmap all start out as the same object.
     */
    private void setMultiPrintImageBitmap() {

        if (multiPrintImageBitmap != null) {
            if (multiPrintImageBitmap != null) {
                originalBitmap = multiPrintImageBitmap;
                changedBitmap = multiPrintImageBitmap;
                cameraRollBitmap = multiPrintImageBitmap;
                // changedBitmap still equals multiPrintImageBitmap at this point, so this compares
                // the source's own width and height. A landscape bitmap, for example 1800x1200, is
                // rotated, and all three references move to the rotated copy.
                if (multiPrintImageBitmap.getWidth() > changedBitmap.getHeight()) {
                    originalBitmap = AppUtil.rotateBitmap(changedBitmap, ExifInterface.ORIENTATION_ROTATE_90);
                    changedBitmap = originalBitmap;
                    cameraRollBitmap = originalBitmap;
                }
                rotateBitmap = originalBitmap;
                gestureImageView.setImageBitmap(changedBitmap);
                // Zoom is disabled so the displayed image keeps the fitted scale set up in
                // setGestureImageViewSettings.
                gestureImageView.getController().setZoomEnable(false);
                // These static fields record the view's current layout bounds and are shared by
                // every instance. Before the first layout pass all four read 0.
                left = gestureImageView.getLeft();
                top = gestureImageView.getTop();
                width = gestureImageView.getWidth();
                height = gestureImageView.getHeight();
                prepareThumbnail(originalBitmap);
            }

            // The loading dialog is dismissed only when a multi-print bitmap was present.
            if (dialog != null) {
                UiUtil.dismissDialog(dialog);
            }
        }
    }

    private void resetEditController() {

        EditController.resetAllEditController();
    }

    /**
     * Returns a list with a single entry: the gallery filter tile.
     */
    private ArrayList<FilterList> createFilterList() {
        ArrayList<FilterList> filterLists = new ArrayList<>();
        FilterList filterList = new FilterList();
        filterList.setFilterTitle(getString(R.string.str_filter_string));
        filterList.setFilterImage(R.drawable.ic_btn_gallery);
        filterLists.add(filterList);
        return filterLists;
    }

    /**
     * With Fit.INSIDE, the whole image stays visible inside the view. Gesture rotation is off, so
     * turning the image goes through the rotate controls.
     */
    private void setGestureImageViewSettings() {
        gestureImageView.getController().getSettings()
                .setFitMethod(Settings.Fit.INSIDE)
                .setFillViewport(true)

                .setRotationEnabled(false);

    }

    /**
     * Registers this activity as the click and seek-bar listener for every control.
     * brushDrawingView and stickerView use their own listener setters.
     */
    private void setViewClickListener() {
        textViewAddText.setOnClickListener(this);
        stickerView.setOnStickerClick(this);
        linearLayoutButtonCancel1.setOnClickListener(this);
        linearLayoutButtonDone1.setOnClickListener(this);
        layoutPrinter.setOnClickListener(this);
        linearLayoutCancel.setOnClickListener(this);
        linearLayoutFilter.setOnClickListener(this);
        linearLayoutEdit.setOnClickListener(this);
        linearLayoutStyle.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
        buttonDone.setOnClickListener(this);
        rotateLeftLinearLayout.setOnClickListener(this);
        rotateRightLinearLayout.setOnClickListener(this);
        textViewMultiprintSave.setOnClickListener(this);
        doodleImageView.setOnClickListener(this);
        eraserImageView.setOnClickListener(this);
        imageViewUndo.setOnClickListener(this);
        imageViewDeleteSticker.setOnClickListener(this);
        tvStickerCategory.setOnClickListener(this);
        tvFrameCategories.setOnClickListener(this);



        opacityverticalrangeseekbar.setOnSeekBarChangeListener(this);
        brightnessSeekBar.setOnSeekBarChangeListener(this);
        contrastSeekBar.setOnSeekBarChangeListener(this);
        saturationSeekBar.setOnSeekBarChangeListener(this);
        warmSeekBar.setOnSeekBarChangeListener(this);
        rotateSeekBar.setOnSeekBarChangeListener(this);
        shadowSeekBar.setOnSeekBarChangeListener(this);
        highlightSeekBar.setOnSeekBarChangeListener(this);
        doodleSeekBarPencil.setOnSeekBarChangeListener(this);
        doodleSeekBarEraser.setOnSeekBarChangeListener(this);

        llArlayout.setOnClickListener(this);
        llArMediaLayout.setOnClickListener(this);
        llArliveFilterLayout.setOnClickListener(this);

        gotItButton.setOnClickListener(this);
        okButtonOverlay.setOnClickListener(this);
        arGotItButton.setOnClickListener(this);
        ivMenu.setOnClickListener(this);
        textViewClose.setOnClickListener(this);
        linear_layout_viewClose.setOnClickListener(this);
        brushDrawingView.setBrushViewChangeListener(this);
        llArRemove.setOnClickListener(this);
        filterLinearLayoutCancel.setOnClickListener(this);
        filterOkButtonOverlay.setOnClickListener(this);


        // The random generator is captured by the click listener below.
        Random rnd = new Random();
        View background = findViewById(R.id.bottom_sheet);

        // The bottom-sheet behavior is taken from the view with id bottom_sheet, so that view must
        // exist in the current layout.
        behavior = AnchorBottomSheetBehavior.from(background);

        // this listener is created but never attached to a view
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nextInt(255) returns values from 0 to 254, so each channel never reaches 255.
                // The alpha is fixed at 255, making the color fully opaque.
                int color = Color.argb(255, rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
                background.setBackgroundColor(color);
            }
        };
    }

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

        float imageRatio = (float) imageWidth / imageHeight;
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
        Float.toString(lenght);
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
            ErrorMessage message = BluetoothConn.getErrorMsg(this, BluetoothConn.ErrorBusy);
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
                ErrorMessage message = BluetoothConn.getErrorMsg(this, BluetoothConn.ErrorCommHiccup);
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

    public void setStickersAdapter1(String selectedSticker) {
        // A running frame download is stopped before a new sticker set is built.
        if (AppUtil.isMyServiceRunning(DownloadFrameService.class)) {
            Intent intentDownload = new Intent(getApplicationContext(), DownloadFrameService.class);
            stopService(intentDownload);
        }
        if (stickersStyle != null) {
            stickersStyle.unregisterReceiver();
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_ar_media:
                if (!AppUtil.isStringEmpty(String.valueOf(videoUri))) {
                    showAlertDialog(getString(R.string.str_alert_title_replace_video), getString(R.string.str_alert_sub_title_replace_video), getString(R.string.str_alert_replace_video_btn_name), 2);
                } else {
                    Intent intent = new Intent(this, VideoGallaryActivity.class);
                    intent.putExtra("user_from", "PhotoEditActivity");
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.ll_ar_live_filter:
                Toast.makeText(this, R.string.comming_soon, Toast.LENGTH_SHORT).show();
                break;
            case R.id.linear_layout_viewClose:
            case R.id.textViewClose:
                // After a precut or print, closing depends on whether the image was saved to the
                // camera roll. Before that, a pending precut asks to save the photo first.
                if (isPrecutDone) {
                    if (isSaveToCameraRoll) {
                        if (AppConstant.ISIMAGEFROMCAMERA) {


                            // Clear the camera-source flag before leaving so a later edit is not
                            // treated as coming from the camera.
                            AppConstant.ISIMAGEFROMCAMERA = false;


                            Intent intent = new Intent(ConstraintActivity.this, MainActivity.class);

                            startActivity(intent);
                            finish();
                            // Return so the onboarding and gallery branches below do not also run.
                            return;
                        }

                        if (isFrom.equals("onboarding")) {
                            Intent intent = new Intent(this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            String folderName1 = SharePreference.getdata(ConstraintActivity.this, "FOLDER_NAME");
                            String Social_id1 = SharePreference.getdata(ConstraintActivity.this, "Social_id");
                            int selectedGalleryPosition = SharePreference.getInt(ConstraintActivity.this, "SELECTED_GALLERY_POSITIONN");
                            precutIV.setVisibility(View.GONE);
                            isPrecutDone =  true;
                            Intent intent = new Intent(ConstraintActivity.this, NewPhotoGalleryActivity.class);
                            intent.putExtra("FOLDER_NAME", folderName1);
                            intent.putExtra("Social_id", Social_id1);
                            intent.putExtra("mainscreenback", "abcd");
                            intent.putExtra("SELECT_IMAGE_FILE_PATH_LIST1", selectedGalleryImagesArrayList1);
                            intent.putExtra("SELECTED_GALLERY_POSITIONN", selectedGalleryPosition);
                            finish();
                            NewPhotoGalleryActivity.isSelectTextClick = true;
                            MainActivity.resumeStatus = true;
                        }
                    }
                    else {
                        finish();
                    }

                } else {
                    // isPrecut holds a string, compared to "true" without regard to case.
                    if (isPrecut.equalsIgnoreCase("true")) {
                        showDialog_SavePhoto();
                    } else {
                        resetEditController();
                        // Result code 1010 goes back to the caller on this discard path, and the
                        // edited AR image file is deleted before any navigation.
                        setResult(1010);
                        AppUtil.deleteARImageFile(editedImagePath);
                        if (isFrom.equals("onboarding")) {
                            Intent intent = new Intent(this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {

                            if (AppConstant.ISIMAGEFROMCAMERA) {
                                Intent intent = new Intent(ConstraintActivity.this, MainActivity.class);
                                AppConstant.ISIMAGEFROMCAMERA = false;
                                startActivity(intent);
                                finish();
                            } else {
                                // While the multiprint save button is visible, close back to the
                                // caller instead of reopening the gallery.
                                if (textViewMultiprintSave.getVisibility() == View.VISIBLE) {
                                    finish();
                                } else {
                                    String folderName1 = SharePreference.getdata(ConstraintActivity.this, "FOLDER_NAME");
                                    String Social_id1 = SharePreference.getdata(ConstraintActivity.this, "Social_id");
                                    // "SELECTED_GALLERY_POSITIONN", with its double N, is both the
                                    // preference key read here and the extra name sent to the
                                    // gallery. Both spellings must stay in step with the reader.
                                    int selectedGalleryPosition = SharePreference.getInt(ConstraintActivity.this, "SELECTED_GALLERY_POSITIONN");
                                    precutIV.setVisibility(View.GONE);
                                    isPrecutDone =  true;
                                    Intent intent = new Intent(ConstraintActivity.this, NewPhotoGalleryActivity.class);
                                    intent.putExtra("FOLDER_NAME", folderName1);
                                    intent.putExtra("Social_id", Social_id1);
                                    intent.putExtra("mainscreenback", "abcd");
                                    intent.putExtra("SELECT_IMAGE_FILE_PATH_LIST1", selectedGalleryImagesArrayList1);
                                    intent.putExtra("SELECTED_GALLERY_POSITIONN", selectedGalleryPosition);
                                    startActivity(intent);
                                    // Set these static flags so the gallery and main screens see
                                    // them when they resume.
                                    NewPhotoGalleryActivity.isSelectTextClick = true;
                                    MainActivity.resumeStatus = true;
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.textViewMultiprintSave:
              handleSaveToCameraRoll();
                break;
            case R.id.layoutPrinter:
                SharePreference.putBoolean(ConstraintActivity.this, "IS_PRINT_BUTTON_CLICKED", true);

                // The static thumbnail is set to the current camera-roll bitmap before printing
                // starts.
                thumbnail = cameraRollBitmap;
                precutIV.setVisibility(View.GONE);
                isOverlayShown = false;

                // Reset the completed-print counter on every print tap so each print run counts
                // from zero.
                printDoneCount = 0;
                // Printing needs the stored "device_storage" value to be strictly greater than 10.
                // A value of exactly 10 goes to the error dialog.
                if ((SharePreference.getFloat(ConstraintActivity.this, "device_storage") > 10)){
                    isPrecutDone =  true;
                    startPrint();
                } else {
                    showErrorDialog(getString(R.string.str_error), "Due to low storage you are not able to save and print image.", getString(R.string.str_ok), 1111);
                    printProgressBar.setVisibility(View.GONE);
                }
                break;
            case R.id.linearLayoutButtonDone1:
                // Done and cancel both mark the bitmap as edited, so either choice counts as an
                // edit.
                isBitmapEdited = true;
                handleButtonDone();
                behavior.setState(AnchorBottomSheetBehavior.STATE_COLLAPSED);
                linearLayoutStickers.setVisibility(View.GONE);
                // In AR mode the edit list stays hidden after the sticker panel closes.
                if (isArEnable) {
                    recyclerViewEdit.setVisibility(View.GONE);
                }
                break;
            case R.id.linearLayoutButtonCancel1:
                isBitmapEdited = true;
                handleButtonCancel();
                behavior.setState(AnchorBottomSheetBehavior.STATE_COLLAPSED);
                linearLayoutStickers.setVisibility(View.GONE);
                if (isArEnable) {
                    recyclerViewEdit.setVisibility(View.GONE);
                }
                break;
            case R.id.linearLayoutStyle:
                // Social-media images need a network connection for precut. Other images go
                // straight to it.
                if (NewPhotoGalleryActivity.isSocialMedia) {
                    if (DeviceManager.isNetworkAvailable()){
                        handlePreCut();
                    } else {
                        Toast.makeText(this,""+getString(R.string.str_no_internet),Toast.LENGTH_SHORT).show();
                    }
                } else {
                    handlePreCut();
                }


                break;
            case R.id.linearLayoutCancel:
                // iSOverlayCancel starts at 3. Only the value 1 routes cancel to the time-to-print
                // overlay, and any other value closes the AR overlay.
                if (iSOverlayCancel == 1) {
                    handleTimeToPrintOverlay();
                } else {
                    handleArOverlayOk();
                }
                break;
            case R.id.okButtonOverlay:
            case R.id.gotItButton:
                handleTimeToPrintOverlay();
                break;
            case R.id.arGotItButton:
                handleArOverlayOk();
                break;

            case R.id.filterOkButtonOverlay:
            case R.id.filterLinearLayoutCancel:
                handleFilterOverlayVisibility();
                break;

            case R.id.linearLayoutEdit:

                tvFrameCategoryHeading.setVisibility(View.GONE);
                // Recount only when the API totals are at least 5 above the cached count. For
                // example, 20 stickers plus 12 frames from the API is 32; with count at 27 the
                // difference is 5 and a recount runs, but with count at 30 the edit panel opens
                // straight away. If count is above the API total, the recount is also skipped.
                if (CallStickersAndFramesApi.countSticker + CallStickersAndFramesApi.countFrame != count
                        && CallStickersAndFramesApi.countSticker + CallStickersAndFramesApi.countFrame - count >= 5) {
                    // Recount the stickers and frames whose thumbnails are already on the device
                    stickerList = StickerStyle.createStickerList(this);
                    new DbStickerAndFrameManager();
                    try {
                        frameList = DbStickerAndFrameManager.getAllFrameForCount();
                    } catch (ZenreTiaException e) {
                        // A database failure while loading frames is rethrown unchecked, so it is
                        // not handled inside this click.
                        throw new RuntimeException(e);
                    }
                    // Reset before counting so repeated recounts do not add to earlier totals.
                    countSticker = 0;
                    countFrame = 0;
                    for (int stickerIndex = 0; stickerIndex < stickerList.size(); stickerIndex++) {
                        // An item counts only when its downloaded thumbnail path decodes to a
                        // bitmap. A missing or undecodable file leaves it out of the count.
                        if (BitmapManager.setSdPathToBitmap(stickerList.get(stickerIndex).getStickerDownloadedThumbnailUrl()) != null) {
                            countSticker++;
                        }
                    }
                    for (int frameIndex = 0; frameIndex < frameList.size(); frameIndex++) {
                        if (BitmapManager.setSdPathToBitmap(frameList.get(frameIndex).getFrameDownloadedThumbnailUrl()) != null) {
                            countFrame++;
                        }
                    }
                    if (stickerList != null && frameList != null) {
                        // count is static, so this total outlives the activity instance and
                        // becomes the baseline for the threshold check above on later taps.
                        count = countSticker + countFrame;
                        // The edit panel opens only when every sticker and frame the API reported
                        // has a thumbnail on the device. Any shortfall shows the loader instead.
                        if (CallStickersAndFramesApi.countSticker + CallStickersAndFramesApi.countFrame == count) {
                            linearLayoutEditClick();
                        } else {
                            showLoader();
                        }
                    } else {
                        showLoader();
                    }
                } else {
                    linearLayoutEditClick();
                }

                break;
            case R.id.linearLayoutFilter:
                handleFilterTabClick();
                break;
            case R.id.linearLayoutAr:

                // While precut is on, AR is blocked behind a dialog and none of the AR setup below
                // runs.
                if (isPrecut.equalsIgnoreCase("true")) {
                    showDialog_Ar();
                } else {
                    overlayLinearlayout.setVisibility(View.GONE);

                    if (!AppUtil.isStringEmpty(String.valueOf(videoUri))) {
                        showAlertDialog(getString(R.string.str_alert_title_replace_video), getString(R.string.str_alert_sub_title_replace_video), getString(R.string.str_alert_replace_video_btn_name), 2);
                    } else {
                        Intent intent = new Intent(this, VideoGallaryActivity.class);
                        intent.putExtra("user_from", "PhotoEditActivity");
                        startActivityForResult(intent, 100);

                        }

                    // Switching to AR clears the style-button state and turns off image-sticker
                    // taps before the AR views are shown.
                    isStyleButtonClicked = false;
                    isEditOptionSelected = true;
                    handleTextAndStickerClick(false);

                    Copilot.getInstance().Report.logEvent(new EditPhotoEvent("Ar"));
                    llArModelLayout.setVisibility(View.GONE);
                    opacityLinearlayout.setVisibility(View.GONE);
                    opacityverticalrangeseekbar.setVisibility(View.VISIBLE);
                    opacityOverlayLinearLayout.setVisibility(View.GONE);
                    filterOverlayLinearlayout.setVisibility(View.GONE);
                    // With isArEnable set, later done and cancel taps hide the edit list.
                    isArEnable = true;
                    handleVisibilityOnArClick();

                    // Start the AR tab with the first edit option selected.
                    editSelectPosition = 0;

                }
            break;

            case R.id.ll_overlay_media:

                overlayLinearlayout.setVisibility(View.GONE);
                Intent intent = new Intent(this, VideoGallaryActivity.class);
                intent.putExtra("user_from", "PhotoEditActivity");
                startActivityForResult(intent, 100);

                break;

            case R.id.textViewAddText:
                showTextEditorDialog();
                break;

            case R.id.tvStickerCategory:

                // Done stays disabled and grey until a sticker has been picked.
                if (isStickerItemClicked) {
                    buttonDone.setClickable(true);
                    buttonDone.setTextColor(getResources().getColor(R.color.black));
                }else {
                    buttonDone.setClickable(false);
                    buttonDone.setTextColor(getResources().getColor(R.color.grey));
                }

                stickerCategoryLinearLayout.setVisibility(View.VISIBLE);
                stickerCategoryRecyclerView.setVisibility(View.VISIBLE);

                linearLayoutStickers.setVisibility(View.GONE);
                break;

            case R.id.tvFrameCategories:

                frameCategoryLinearLayout.setVisibility(View.VISIBLE);
                frameCategoryRecyclerView.setVisibility(View.VISIBLE);
                tvFrameCategoryHeading.setVisibility(View.VISIBLE);
                recyclerViewEdit.setVisibility(View.GONE);

                buttonDone.setClickable(true);
                buttonDone.setTextColor(getResources().getColor(R.color.black));
                rlFrameTitle.setVisibility(View.GONE);

                checkSelectedStyleOption(1);
                break;

            case R.id.imageViewUndo:
                handleUndoPaint();
                break;
            case R.id.eraserImageView:
                isDoodleOptionValue = "eraser";
                handleEraserClick();
                break;
            case R.id.doodleImageView:
                isDoodleOptionValue = "pencil";
                handleDoodleClick();
                break;
            case R.id.textViewMenu:
                // isCheckShare is static and is set after opening, so repeated taps cannot open a
                // second share popup until it is cleared.
                if (!isCheckShare) {
                    callSharePopUpDialog();
                    isCheckShare = true;
                }
                break;
            case R.id.buttonDone:
                isDoneButtonClicked = true;
                isStickerItemClicked = true;
                // With the frame title or the text panel showing, Done closes that panel and
                // resets the doodle tools. Otherwise it leaves the frame categories and goes back
                // to the edit list with a rebound adapter.
                if (rlFrameTitle.getVisibility() == View.VISIBLE) {
                    rlFrameTitle.setVisibility(View.GONE);
                    // Stop drawing and return the doodle controls to the pencil, so the next
                    // doodle does not start in eraser mode.
                    BrushDrawingView.isDraw = false;
                    doodleSeekBarEraser.setVisibility(View.GONE);
                    doodleSeekBarPencil.setVisibility(View.VISIBLE);
                    isBitmapEdited = true;
                    isDoodleOptionValue = "";
                    handleButtonDone();
                    if (isArEnable) {
                        recyclerViewEdit.setVisibility(View.GONE);
                    }
                    relativeLayoutAddText.setVisibility(View.GONE);

                    checkStyleButtonClick();
                } else if (relativeLayoutAddText.getVisibility() == View.VISIBLE) {
                    rlFrameTitle.setVisibility(View.GONE);
                    BrushDrawingView.isDraw = false;
                    doodleSeekBarEraser.setVisibility(View.GONE);
                    doodleSeekBarPencil.setVisibility(View.VISIBLE);
                    isBitmapEdited = true;
                    isDoodleOptionValue = "";
                    handleButtonDone();
                    if (isArEnable) {
                        recyclerViewEdit.setVisibility(View.GONE);
                    }
                    relativeLayoutAddText.setVisibility(View.GONE);
                    checkStyleButtonClick();
                } else {
                    // Save the current edit before the frame panels are hidden.
                    handleButtonDone();

                    frameCategoryLinearLayout.setVisibility(View.GONE);
                    cancelDoneLinearLayout.setVisibility(View.GONE);
                    recyclerViewEdit.setVisibility(View.VISIBLE);
                    editBottomLayout.setVisibility(View.VISIBLE);
                    checkStyleButtonClick();
                    setEditAdapter();
                }
                break;
            case R.id.ll_remove:
                handleRemoveArElement();
                break;
            case R.id.buttonCancel:
                tvFrameCategoryHeading.setVisibility(View.GONE);
                rlFrameTitle.setVisibility(View.GONE);
                BrushDrawingView.isDraw = false;
                isBitmapEdited = true;
                isDoodleOptionValue = "";
                doodleSeekBarEraser.setVisibility(View.GONE);
                doodleSeekBarPencil.setVisibility(View.VISIBLE);
                // Both doodle bars go back to the range 0 to 10 with progress 1, so a new doodle
                // starts at the smallest size.
                doodleSeekBarPencil.setMax(10);
                doodleSeekBarPencil.setProgress(1);
                doodleSeekBarEraser.setMax(10);
                doodleSeekBarEraser.setProgress(1);
                handleButtonCancel();
                if (isArEnable) {
                    recyclerViewEdit.setVisibility(View.GONE);
                }
                relativeLayoutAddText.setVisibility(View.GONE);
                checkStyleButtonClick();
                break;
            case R.id.imageViewDeleteSticker:
                // Deleting clears the shared text, filter and frame tracking strings whatever kind
                // of item is selected.
                AppConstant.TEXT = "";
                AppConstant.FILTER = "";
                AppConstant.FRAME_USED = "";


                if (AppConstant.copilotStickerNameIds != null && AppConstant.copilotStickerNameIds.size() > 0) {


                    // Exactly one name is removed per delete. With a single entry the list is
                    // cleared and the next pass ends the loop. Otherwise entry 0 is removed and
                    // the loop breaks, so the first name in the list goes, not the deleted
                    // sticker's own name.
                    for (int i = 0; i <= AppConstant.copilotStickerNameIds.size(); i++) {

                        if (AppConstant.copilotStickerNameIds.size() == 1) {

                            AppConstant.copilotStickerNameIds.clear();
                        } else {
                            AppConstant.copilotStickerNameIds.remove(i);

                            break;

                        }

                    }
                }

                // Only sticker and text selections delete from a bank. Doodle and border
                // selections, or none, leave the views unchanged.
                if (selectedStyle != null) {
                    if (selectedStyle==styleOptions.STICKER) {

                        stickerView.deleteSelectedStickerFromBank();

                        // After a sticker is removed, the sticker Done button is enabled again so
                        // the change can be confirmed.
                        linearLayoutButtonDone1.setClickable(true);
                        buttonDoneStickers.setTextColor(getResources().getColor(R.color.color_black));

                    } else if (selectedStyle==styleOptions.TEXT) {

                        textStickerView.deleteSelectedTextStickerFromBank();
                        buttonDone.setClickable(true);
                        buttonDone.setTextColor(getResources().getColor(R.color.color_black));
                    }
                }
                break;

            case R.id.rotateLeftLinearLayout:
                // handleRotateOne takes 2 for a left turn and 1 for a right turn.
                handleRotateOne(2);
                break;
            case R.id.rotateRightLinearLayout:
                handleRotateOne(1);
                break;
        }
    }

    /**
     * Closing the filter overlay brings back the opacity seek bar.
     */
    private void handleFilterOverlayVisibility() {
        filterOverlayLinearlayout.setVisibility(View.GONE);
        opacityverticalrangeseekbar.setVisibility(View.VISIBLE);
    }

    /**
     * The filter tab leaves AR mode and clears any earlier filter-item selection before the filter
     * views are shown.
     */
    private void handleFilterTabClick() {
        isStyleButtonClicked = false;
        isEditOptionSelected = true;
        handleTextAndStickerClick(false);
        Copilot.getInstance().Report.logEvent(new EditPhotoEvent("Filter"));
        opacityLinearlayout.setVisibility(View.GONE);
        opacityverticalrangeseekbar.setVisibility(View.VISIBLE);
        isArEnable = false;
        isFilterItemClick = false;
        handleVisibilityOnFilterClick();
        handleFilterClick();
        editSelectPosition = 0;
    }

    /**
     * Text-sticker taps are always turned on here. The argument controls only image-sticker taps.
     */
    private void handleTextAndStickerClick(boolean stickerClick) {
        textStickerView.setTextStickerClick(true);
        stickerView.setStickerClick(stickerClick);
    }

    /**
     * Zoom and both pan directions are turned off while text is placed, and the other edit-mode
     * flags are cleared so only TEXT is active.
     */
    private void showTextEditorDialog() {
        isBorderDoneClick = false;
        isDoodleClick = false;
        styletextClick = styleScale = 0;
        zoomLayout.setZoomEnabled(false);
        zoomLayout.setHorizontalPanEnabled(false);
        zoomLayout.setVerticalPanEnabled(false);
        customPaintView.setDoodleDone(false);
        selectedStyle = styleOptions.TEXT;
        // The text sticker is cleared before the editor opens with empty text.
        textStickerView.setText("", 1);
        cancelDoneLinearLayout.setVisibility(View.VISIBLE);
        StyleTextDialogFragment styleFragmentDialog = StyleTextDialogFragment.getInstance(this, "", 0, 0);
        styleFragmentDialog.show(getFragmentManager(), StyleTextDialogFragment.class.getName());
        textStickerView.setVisibility(View.VISIBLE);
        doodleLinearLayout.setVisibility(View.GONE);
        editBottomLayout.setVisibility(View.GONE);
        linearLayoutMainToolBar.setVisibility(View.GONE);
        linearLayoutDelete.setVisibility(View.INVISIBLE);
        imageViewUndo.setVisibility(View.GONE);
        relativeLayoutPrintMain.setVisibility(View.INVISIBLE);
        linearLayoutStickers.setVisibility(View.GONE);

        hideTextStickerHelpTool();
    }

    private void handleVideoQualityForAR() {
        showNotificationDialog();
    }

    private void showNotificationDialog() {
        FragmentManager fm = getSupportFragmentManager();
        notificationDialog =  new NotificationDialog();
        // The dialog cannot be cancelled, so the user must answer it through its listener.
        notificationDialog.setCancelable(false);
        notificationDialog.setMessage(getResources().getString(R.string.ar_video_resolution));
        notificationDialog.show(fm, "Notification");
    }

    @Override
    public void onVideoChange() {
        // Request code 100 identifies this gallery result.
        Intent videoGallery = new Intent(ConstraintActivity.this, VideoGallaryActivity.class);
        videoGallery.putExtra("user_from", "PhotoEditActivity");
        startActivityForResult(videoGallery, 100);
    }

    @Override
    public void onFinish() {
        // The check is posted to this thread's queue and not run inline, so network availability
        // is tested when the runnable runs, not when onFinish is called.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (DeviceManager.isNetworkAvailable()) {
                    startPrint();
                } else {
                    handleInternetConnectionDialog();
                }
            }
        }, 7);
    }

    private void handleInternetConnectionDialog() {
        InternetConnectionDialogFragment internetConnectionDialogfragment = new InternetConnectionDialogFragment();
        InternetConnectionDialogFragment dialogFragment = internetConnectionDialogfragment.getInstance(this);
        dialogFragment.show(getSupportFragmentManager(),"dialog");
    }

    private void startPrint() {
        editBottomLayout.setVisibility(View.VISIBLE);
        if (filterOverlayLinearlayout.getVisibility() != View.VISIBLE) {
            try {
                if (Global.printerStatus == 2) {
                    Log.e("TEST", "onReceive: Sent ACTION_GET_ACCESSORY_INFO : PRINTER_PRINTING");
                    printProgressBar.setVisibility(View.GONE);
                } else {
                    Log.e("TEST", "onReceive: Sent ACTION_GET_ACCESSORY_INFO : PRINT_CMD_ISSUED");
                }
                // A printer counts as connected if either the connection helper reports it or at
                // least one socket is open. The PRINT_CMD_ISSUED flag is stored true only on the
                // path that sends the user to find a device.
                if ((BluetoothConn.isConnectedToPrinter() || BluetoothSocketConfig.getInstance().getConnectedSocketList().size() > 0)) {
                    printProgressBar.setVisibility(View.VISIBLE);
                    Global.isRecurrentError = false;
                    enablePrintButton(false);
                    SharePreference.putBoolean(ConstraintActivity.this, "PRINT_CMD_ISSUED", false);
                    getAccessaryInfo();
                } else {
                    printProgressBar.setVisibility(View.GONE);
                    enablePrintButton(true);
                    SharePreference.putBoolean(ConstraintActivity.this, "PRINT_CMD_ISSUED", true);
                    startActivity(new Intent(ConstraintActivity.this, FindDeviceActivity.class));
                }
            } catch (Exception e) {
                Log.e("TEST", "onClick: error crash");
                e.printStackTrace();
                printProgressBar.setVisibility(View.GONE);
                enablePrintButton(true);
            }
        }
    }

    private void enablePrintButton(boolean value) {
        layoutPrinter.setEnabled(value);
    }

    private void uploadImageVideo(final View view, String imagePath, Bitmap thumbnail) {

        // The AR upload path needs both a video and an edited image plus a network connection; in
        // every other case the photo is printed directly. The progress dialog shown here is
        // dismissed by the similarity callback.
        if ( videoUri != null && editedImagePath != null ) {
            if (DeviceManager.isNetworkAvailable()) {
                if (dialog!=null)
                    dialog.show();
                checkSimilarTargetImageOnEasyARServer();
            }else {
               put(thumbnail, imagePath);
            }
        }else {
            put(thumbnail, imagePath);
        }

    }

    private void checkSimilarTargetImageOnEasyARServer() {
        CheckSimilarTargetImage checkSimilarTargetImage = new CheckSimilarTargetImage(this, this);
        checkSimilarTargetImage.checkSimilarTargetImageAPI(editedImagePath);
    }

    @Override
    public void similarTargetImageFound(SimilarTargetImageMetaData metaData, String targetId) {
        // Only non-null metadata leads to the already-available dialog.
        if (metaData!=null) {
            if (dialog!=null && dialog.isShowing())
                UiUtil.dismissDialog(dialog);
            Boolean usersTargetImageStatus = AppUtil.checkUserTargetImageOrNot(this, metaData);
            showDialogUpdateAndChangeTargetImage(usersTargetImageStatus, metaData, targetId);
        }
    }

    /**
     * No similar target was found, so the image is uploaded as new with an empty image id.
     */
    @Override
    public void uploadTargetImageAndVideo() {
        imageAndVideoUploadAPI(editedImagePath, thumbnail, "");
    }

    private void showDialogUpdateAndChangeTargetImage(Boolean usersTargetImageStatus, SimilarTargetImageMetaData metaData, String targetId) {
        TargetImageAlreadyAvailableDialogFragment alertDialog = new TargetImageAlreadyAvailableDialogFragment();
        TargetImageAlreadyAvailableDialogFragment dialogFragment = alertDialog.getInstance(metaData, usersTargetImageStatus, this, targetId);
        dialogFragment.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void targetImageAlreadyAvailableOkClick(SimilarTargetImageMetaData metaData, boolean usersTargetImageStatus, String targetId) {
        // For the user's own target, the local record, the cached video file and the server target
        // are removed first, and then the image is uploaded again as an update of the matched
        // image id.
        if (usersTargetImageStatus) {
            if (dialog!=null)
                dialog.show();
            Log.d("targetId", targetId);
            DbManager.deleteTargetIdData(targetId);
            // For example, targetId "abc" gives the file name "video_abc" in the downloaded files
            // folder.
            String imagePath = "storage/emulated/0/SMILE/.DownloadedImageAndVideoFiles/video_" + targetId;
            File vedioFile = new File(imagePath);
            if (vedioFile.exists()) {
                vedioFile.delete();
            }
            DeleteImageTargetApi deleteImageTargetApi = new DeleteImageTargetApi(this);
            deleteImageTargetApi.getServerTimestampAPI(targetId);

            imageAndVideoUploadAPI(editedImagePath, thumbnail, metaData.getImage_id());
        } else {
            // For someone else's target, both local images are discarded and the screen closes.
            // Coming from onboarding also opens MainActivity first.
            File file = new File(targetImagePath);
            if (file.exists())
                file.delete();
            File editedImageFile = new File(editedImagePath);
            if (editedImageFile.exists())
                editedImageFile.delete();
            if (isFrom.equals("onboarding")) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }else {
                finish();
            }

        }

    }

    /**
     * The print state flags are reset so the next print click starts from the beginning. The AR
     * badge is shown again if a video is still attached.
     */
    @Override
    public void targetImageAlreadyAvailableCancelClick() {
        enablePrintButton(true);
        File file = new File(targetImagePath);
        if (file.exists())
            file.delete();
        File editedImageFile = new File(editedImagePath);
        if (editedImageFile.exists())
            editedImageFile.delete();
        isTobePrint = false;
        isPrintClick = false;
        isFirstAccessoryCallback = true;
        if (videoUri != null) {
            ivMediaAdded.setVisibility(View.VISIBLE);
            llARAdded.setVisibility(View.VISIBLE);
            Log.e(TAG, "targetImageAlreadyAvailableCancelClick: llARAdded ivMediaAdded VISIBLE");
            llARAdded.setBackground(getResources().getDrawable(R.color.transparent));
            llArRemove.setVisibility(View.VISIBLE);
        }
        textViewPrint.setText(getString(R.string.str_print));
        textViewPrint.setTextColor(getResources().getColor(R.color.semitransparent_white2));
    }

    private void imageAndVideoUploadAPI(final String imagePath, Bitmap thumnbnail, String imageId) {
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        SimpleMultiPartRequest smr;
        smr = new SimpleMultiPartRequest(Request.Method.POST,  AppUrl.AR_BASE_URL + AppUrl.UPLOAD_PHOTO_URL, response -> {
            requestQueue.stop();
            if (response != null) {
                UploadImageAndVideoResponse responseModel;
                try {
                    responseModel = (UploadImageAndVideoResponse) ParseManager.prepareWebServiceResponseObject(UploadImageAndVideoResponse.class, response);
                    // 409: the server has this photo already; the user is asked whether to override its video
                    if (AppUtil.parseInt(responseModel.getStatus()) == 409) {
                        handleVideoUploadResponse(response, thumnbnail, imagePath);
                    } else {
                        handleUploadImageAndVideoResponse(responseModel, thumnbnail, imagePath);
                    }
                }catch (Exception e) {

                }
            }
        }, error -> {
            requestQueue.stop();
            // The error path dismisses the progress dialog and deletes the target image only when
            // a path was recorded.
            if (dialog!=null && dialog.isShowing())
                dialog.dismiss();
            if (!targetImagePath.equals("")) {
                File vedioFile = new File(targetImagePath);
                if (vedioFile.exists()) {
                    vedioFile.delete();
                }
            }
            showErrorDialog(getString(R.string.str_error), getString(R.string.str_server_error), getString(R.string.str_ok), 1);

        });

        // The user folder id is chosen in this order: the stored unique user id, then deviceId,
        // then "0" when neither is set.
        if (!SharePreference.getdata(this, "USER_UNIQUE_ID").equals("")) {
            folderId = SharePreference.getdata(this, "USER_UNIQUE_ID");
        }else if (deviceId != null && !deviceId.equals("")) {
            folderId = deviceId;
        }else {
            folderId = "0";
        }

        // The player is prepared synchronously here only to read the video's size. If preparing
        // fails, the width and height read below still decide which branch runs.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(String.valueOf(videoUri));
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int width = mediaPlayer.getVideoWidth();
        int height = mediaPlayer.getVideoHeight();
        mediaPlayer.release();
        // landscape
        if(width>height){
            Matrix matrix = new Matrix();
            Bitmap rotatedImage = Bitmap.createBitmap(thumnbnail, 0, 0, thumnbnail.getWidth(),
                    thumnbnail.getHeight(), matrix, true);
            // Both paths point at the saved copy, so every later delete of targetImagePath (error
            // handler, upload callbacks) removes this copy rather than the edited image.
            rotatedImagePath = targetImagePath = MediaManager.saveImageToFile(this, rotatedImage, true,"DCIM/SMILE");
            smr.addFile(AppConstant.FORM_DATA_PHOTO,
                    rotatedImagePath);
            smr.addStringParam(AppConstant.FORM_DATA_VIDEO_IS_LANDSCAPE, "1");
        }else {
            // Here targetImagePath is the caller's own image file, so later deletes of
            // targetImagePath remove that file itself.
            targetImagePath = imagePath;
            smr.addFile(AppConstant.FORM_DATA_PHOTO, imagePath);
            smr.addStringParam(AppConstant.FORM_DATA_VIDEO_IS_LANDSCAPE, "0");
        }
        // An empty imageId means a new upload. A non-empty one, either the matched image id or the
        // override id, turns the request into an update of that image.
        if (!imageId.equals("")) {
            smr.addStringParam(AppConstant.FORM_DATA_UPDATE_PHOTO, "1");
            smr.addStringParam(AppConstant.FORM_DATA_IMAGE_ID, imageId);
        }
        smr.addStringParam(AppConstant.FORM_DATA_USER_ID, folderId);
        smr.addFile(AppConstant.FORM_DATA_VIDEO, String.valueOf(videoUri));
        // The 100000 ms (100 second) timeout with zero retries means a slow multipart upload is
        // never sent twice; with no retries the 1.0 backoff multiplier has no effect.
        smr.setRetryPolicy(new DefaultRetryPolicy(100000, 0, 1.0f));
        requestQueue.add(smr);
    }

    private void handleUploadImageAndVideoResponse(UploadImageAndVideoResponse responseModel, Bitmap thumnbnail, String imagePath) {
        if (responseModel!=null && AppUtil.parseInt(responseModel.getStatus())==200) {
            uploadTargetImageOnEasyARServerAPI(responseModel.getMeta_data());
        }
    }

    private void uploadTargetImageOnEasyARServerAPI(MetaData metaData) {
        UploadTargetImage uploadTargetImage = new UploadTargetImage(this, this);
        uploadTargetImage.uploadTargetAPI(targetImagePath, metaData);
    }

    /**
     * isVideoUploaded is set in both branches, even when the photo is not printed.
     */
    @Override
    public void uploadTargetImageSuccessfully(String msg, String id) {
        if (dialog!=null && dialog.isShowing())
            dialog.dismiss();

        targetImageId = id;
        // print only when Bluetooth is on and the printer state allows it
        if (BluetoothAdapter.getDefaultAdapter().isEnabled() && Global.printerStatus != 0
                && Global.printerStatus != 12 && Global.printerStatus != 4) {
            put(thumbnail, imagePath);
        } else {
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
            File file = new File(targetImagePath);
            if (file.exists())
                file.delete();
            // A server delete is only issued when the upload returned an id.
            if (!targetImageId.equals(""))
                new DeleteImageTargetApi(this).getServerTimestampAPI(targetImageId);
        }
        isVideoUploaded = true;
    }

    /**
     * After an upload error the screen stays open and the target id is cleared, so a later success
     * check sees no stale id.
     */
    @Override
    public void uploadTargetImageError(String msg) {
        File file = new File(targetImagePath);
        if (file.exists())
            file.delete();
        targetImageId = "";
    }

    /**
     * After an upload failure the temporary image is deleted and the screen closes.
     */
    @Override
    public void uploadTargetImageFail(String msg) {
        File file = new File(targetImagePath);
        if (file.exists())
            file.delete();
        if (isFrom.equals("onboarding")) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }else {
            finish();
        }
    }

    /**
     * Only the edited image is deleted here; the target image file is left in place.
     */
    @Override
    public void easyARServerError(String msg) {
        File editedImageFile = new File(editedImagePath);
        if (editedImageFile.exists())
            editedImageFile.delete();
        showErrorDialog(getString(R.string.str_error), getString(R.string.str_server_error), getString(R.string.str_ok), 1);
    }

    /**
     * statusCode falls back to 0 when the response has no "_id" or fails to parse. In that case
     * msg may be empty, and the photo is printed with a toast.
     */
    private void handleVideoUploadResponse(String response, Bitmap thumnbnail, String imagePath) {
        int statusCode;
        String id = "";
        String msg = "";
        try {
            msg = new JSONObject(response).getString("msg");
            // the status is only read when the response carries an id
            if (new JSONObject(response).has("_id")) {
                id = new JSONObject(response).getString("_id");
                statusCode = new JSONObject(response).getInt("status");
            } else {
                statusCode = 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            statusCode=0;
        }
        if (dialog!=null)
            dialog.dismiss();
        // A 409 status with an empty id dismisses the dialog and then does nothing, because
        // showDialogForVideoOverride skips empty ids.
        if (statusCode == 409)
            showDialogForVideoOverride(id);
        else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            put(thumnbnail, imagePath);
            File file = new File(rotatedImagePath);
            if (file.exists())
                file.delete();
            isVideoUploaded = true;
        }
    }

    /**
     * An empty id shows no dialog.
     */
    private void showDialogForVideoOverride(String id) {
        if(!AppUtil.isStringEmpty(id)) {
            FragmentManager fm = getSupportFragmentManager();
            VideoOverrideDialog videoOverrideDialog = new VideoOverrideDialog();
            videoOverrideDialog.setCancelable(false);
            videoOverrideDialog.setId(id);
            videoOverrideDialog.show(fm, "VideoOverride");
        }
    }

    /**
     * Accepting the override uploads again as an update of the given id. Declining deletes the
     * target image and closes the screen.
     */
    @Override
    public void onFinish(boolean startvideoOverride, String id) {
        if (startvideoOverride)
            callVideoOverrideApi(id);
        else {
            File file = new File(targetImagePath);
            if (file.exists())
                file.delete();
            if (isFrom.equals("onboarding")) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }else {
                finish();
            }
        }
    }

    /**
     * The id is passed as imageId, so the request carries the update flag.
     */
    private void callVideoOverrideApi(String id) {
        if (dialog != null)
            dialog.show();
        imageAndVideoUploadAPI(editedImagePath, thumbnail, id);

    }

    /**
     * hideShowLayout runs after every result, even a cancelled or unknown request.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 100 returns the picked AR media. A null URI leaves any earlier
                // attachment in place and only hides the media icon.
                case 100:
                    if (data != null) {
                        try {
                            Uri selectedMediaUri = data.getData();
                            String mMediaPath = data.getStringExtra("isLandscape");
                            if (selectedMediaUri != null) {
                                videoUri = selectedMediaUri;
                                if (videoUri != null) {
                                    ivMediaAdded.setVisibility(View.VISIBLE);
                                    llARAdded.setVisibility(View.VISIBLE);
                                    llARAdded.setBackground(getResources().getDrawable(R.color.transparent));
                                    llArRemove.setVisibility(View.VISIBLE);
                                }
                                llARAdded.setBackground(getResources().getDrawable(R.color.transparent));
                                isArElementAttach = true;
                            } else {
                                ivMediaAdded.setVisibility(View.GONE);
                            }
                            handleFilterTabClick();
                        } catch (NullPointerException e) {
                            // Any null view or intent value on this path is logged and skipped,
                            // and the result is dropped.
                            Log.d("NullPointerException", "" + e);
                        }
                    }
                    break;

                // Request 102 closes the print success dialog. When the flow came from onboarding,
                // MainActivity is started before this activity finishes.
                case 102:
                    printSuccessDilog.dismiss();
                    if (isFrom.equals("onboarding")) {

                        startActivity(new Intent(ConstraintActivity.this, MainActivity.class));
                        finish();
                    } else {
                        finish();
                    }
                    break;
                default:
                    break;

            }

        }
        hideShowLayout(isDoodleOptionValue);
    }

    private void handleOverlayClick() {
        keepMintOverlayLiearlayout.setVisibility(View.GONE);
    }

    private void handleTimeToPrintOverlay() {
        recyclerViewEdit.setVisibility(View.VISIBLE);

        overlayLinearlayout.setVisibility(View.GONE);
        iSOverlayCancel = 3;
    }

    /**
     * Shown at most once: the preference is cleared at the end, so later calls do nothing until
     * something sets it again.
     */
    private void handleOverlayOk() {
        if (SharePreference.getBoolean(getBaseContext(), "IS_SHOW_OVERLAY_SET_PRINT")) {
            gotItButton.setVisibility(View.VISIBLE);
            arGotItButton.setVisibility(View.GONE);
            mLlOverlayout.setVisibility(View.GONE);
            okButtonOverlay.setVisibility(View.GONE);
            llArOverlay.setVisibility(View.GONE);
            recyclerViewEdit.setVisibility(View.VISIBLE);
            textViewTimeToFineTune.setText(getString(R.string.str_all_set_to_print));
            textViewFineTuneInfo.setText(getString(R.string.str_all_set_to_print_info));
            relativelayoutPrintOverlay.setVisibility(View.VISIBLE);
            listLinearLayoutOverlay.setVisibility(View.INVISIBLE);
            editBottomLayoutOverlay.setVisibility(View.INVISIBLE);

            // 2 marks the print overlay step. The other overlay handlers set it back to 3.
            iSOverlayCancel = 2;
            SharePreference.putBoolean(ConstraintActivity.this, "IS_SHOW_OVERLAY_SET_PRINT", false);
        }
    }

    private void handleArOverlayOk() {
        overlayLinearlayout.setVisibility(View.GONE);
        llArModelLayout.setVisibility(View.VISIBLE);
        llArOverlay.setVisibility(View.GONE);

        iSOverlayCancel = 3;
        llArModelLayout.setVisibility(View.VISIBLE);
        handleVisibilityOnArClick();
    }

    /**
     * Collapsed, the edit list is 80dp high. Expanded, it is 900 raw pixels, so its physical
     * height varies with screen density.
     */
    private void handleStyleStrickerAnimation(boolean styleViewClick) {
        if (!styleViewClick) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) AppUtil.convertDpToPixel(80, getBaseContext()));
            recyclerViewEdit.setLayoutParams(lp);
        } else {
            Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_up);
            listLinearLayout.startAnimation(animation);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 900);
            recyclerViewEdit.setLayoutParams(lp);
        }

        // Brought to the front so the list draws above the views it overlaps.
        listLinearLayout.bringToFront();
    }

    /**
     * Rotates the image a quarter turn: clockwise when status is 1, the other way for any other
     * value. rotatePosition and the seek bar use 50 progress units per quarter turn, so progress
     * 50 is 90°, 100 and -100 are both 180°, and -50 is 270°.
     */
    private void handleRotateOne(int status) {

        // Both flags are set before any setProgress call below, so they are already in place if
        // the seek bar reports these changes.
        seekBarStatus = false;
        isRotateIconClick = true;
        rotateSeekBar.setProgress(0);
        // The label shows rotatePosition as it was before this turn is applied.
        rotateRangeTextView.setText(String.valueOf((int) rotatePosition));
        if (rotatePosition == 0.0) {

            if (status == 1) {
                gestureImageView.setRotation(90f);
                rotateSeekBar.setProgress(50);
                rotatePosition = 50.0;
            } else {
                gestureImageView.setRotation(270f);
                rotateSeekBar.setProgress(-50);
                rotatePosition = -50.0;
            }

        } else if (rotatePosition == 50.0) {
            if (status == 1) {
                gestureImageView.setRotation(180f);
                rotateSeekBar.setProgress(100);
                rotatePosition = 100.0;
            } else {
                // 360° looks the same as 0°, which is why progress goes back to 0 here.
                gestureImageView.setRotation(360f);
                rotateSeekBar.setProgress(0);
                rotatePosition = 0.0;
            }

        } else if (rotatePosition == 100.0) {
            if (status == 1) {
                // From 180° a further quarter turn wraps to 270°, shown as -50 rather than 150.
                gestureImageView.setRotation(270f);
                rotateSeekBar.setProgress(-50);
                rotatePosition = -50.0;
            } else {
                gestureImageView.setRotation(90f);
                rotateSeekBar.setProgress(50);
                rotatePosition = 50.0;
            }

        } else if (rotatePosition == -50.0) {
            if (status == 1) {
                gestureImageView.setRotation(0f);
                rotateSeekBar.setProgress(0);
                rotatePosition = 0.0;
            } else {
                gestureImageView.setRotation(180f);
                rotateSeekBar.setProgress(-100);
                rotatePosition = -100.0;
            }
        } else if (rotatePosition == -100.0) {
            if (status == 1) {
                gestureImageView.setRotation(270f);
                rotateSeekBar.setProgress(-50);
                rotatePosition = -50.0;
            } else {
                gestureImageView.setRotation(90f);
                rotateSeekBar.setProgress(50);
                rotatePosition = 50.0;
            }
        } else if (AppUtil.isBetween(rotatePosition, 0.1, 0.99)) {
            if (status == 1) {
                gestureImageView.setRotation(90f);
                rotateSeekBar.setProgress(50);
                rotatePosition = 50.0;
            } else {
                gestureImageView.setRotation(270f);
                rotateSeekBar.setProgress(-50);
                rotatePosition = -50.0;
            }
        } else if (AppUtil.isBetween(rotatePosition, 1, 89)) {
            if (status == 1) {
                gestureImageView.setRotation(90f);
                rotateSeekBar.setProgress(50);
                rotatePosition = 50.0;
            } else {
                gestureImageView.setRotation(0f);
                rotateSeekBar.setProgress(0);
                rotatePosition = 0.0;
            }
        } else if (AppUtil.isBetween(rotatePosition, 91, 179)) {
            if (status == 1) {
                gestureImageView.setRotation(180f);
                rotateSeekBar.setProgress(100);
                rotatePosition = 100.0;
            } else {
                gestureImageView.setRotation(90f);
                rotateSeekBar.setProgress(50);
                rotatePosition = 50.0;
            }
        } else if (AppUtil.isBetween(rotatePosition, -91, -1)) {
            if (status == 1) {
                gestureImageView.setRotation(0f);
                rotateSeekBar.setProgress(0);
                rotatePosition = 0.0;
            } else {
                gestureImageView.setRotation(270f);
                rotateSeekBar.setProgress(-50);
                rotatePosition = -50.0;
            }
        } else if (AppUtil.isBetween(rotatePosition, -179, -91)) {
            if (status == 1) {
                gestureImageView.setRotation(270f);
                rotateSeekBar.setProgress(-50);
                rotatePosition = -50.0;
            } else {
                gestureImageView.setRotation(180f);
                rotateSeekBar.setProgress(-100);
                rotatePosition = -100.0;
            }
        } else if (AppUtil.isBetween(rotatePosition, -0.99, -0.1)) {
            if (status == 1) {
                gestureImageView.setRotation(90f);
                rotateSeekBar.setProgress(50);
                rotatePosition = 50.0;
            } else {
                gestureImageView.setRotation(270f);
                rotateSeekBar.setProgress(-50);
                rotatePosition = -50.0;
            }
        }

    }

    private void handleDoodleClick() {
        isEraserClick = false;
        eraserImageView.setImageResource(R.drawable.ic_eraser);
        doodleImageView.setImageResource(R.drawable.ic_doodle_selected);
        doodleseekbarLinearlayout.setVisibility(View.VISIBLE);
        doodleColorRecyclerView.setVisibility(View.VISIBLE);
        relativeLayoutPrintMain.setVisibility(View.GONE);
        doodleSeekBarPencil.setVisibility(View.VISIBLE);
        doodleSeekBarEraser.setVisibility(View.GONE);
        // First doodle use defaults to white. Later uses keep the last colour.
        if(paintColorCode == 0){
            paintColorCode = Color.WHITE;
        }
        setInitialColorPaint(paintColorCode,paintStrokePencil);
    }

    /**
     * The eraser width is set before the drawing view switches to erasing. The colour list is made
     * INVISIBLE, not GONE, so the layout keeps its space.
     */
    private void handleEraserClick() {
        isEraserClick = true;
        eraserImageView.setImageResource(R.drawable.ic_eraser_selected);
        doodleImageView.setImageResource(R.drawable.ic_doodle_style);
        doodleseekbarLinearlayout.setVisibility(View.VISIBLE);
        doodleColorRecyclerView.setVisibility(View.INVISIBLE);
        brushDrawingView.setBrushEraserSize(paintStrokeEraser);
        doodleSeekBarEraser.setVisibility(View.VISIBLE);
        doodleSeekBarPencil.setVisibility(View.GONE);
        brushDrawingView.brushEraser();

    }

    /**
     * Undo only acts while the drawing view is shown, so strokes can't be undone from other tabs.
     */
    private void handleUndoPaint() {
        if (brushDrawingView.getVisibility() == View.VISIBLE) {
            brushDrawingView.undo();
        }
    }

    /**
     * isCheckShare is true once share or save is chosen, and false after an error is acknowledged.
     * The dialog gets the current edit, border and AR flags, so they must be up to date before
     * this call.
     */
    private void callSharePopUpDialog() {
        SharePopupDialog sharedPopupSharePrint;
        new SharePopupDialog();
        sharedPopupSharePrint = SharePopupDialog.getInstance(new SharePopupDialog.AlertDialogActionListener() {

            @Override
            public void onErrorOkClick(int i) {
                isCheckShare = false;
            }

            @Override
            public void onShareButtonClick() {
                isCheckShare = true;
                handleSharePhotos();
            }

            @Override
            public void onSaveToCameraRoll() {

                isCheckShare = true;
                handleSaveToCameraRoll();
            }
        }, isPhotoEdited, isBorderApplied, isArElementAttach);
        sharedPopupSharePrint.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_NoTitle);
        sharedPopupSharePrint.show(getSupportFragmentManager(), "MENU");

    }

    /**
     * Clears both the URI and the attach flag, so a later share dialog sees no AR element.
     */
    private void handleRemoveArElement() {
        videoUri = null;
        isArElementAttach = false;
        ivMediaAdded.setVisibility(View.GONE);
        llArRemove.setVisibility(View.GONE);
        llARAdded.setVisibility(View.GONE);
    }

    /**
     * Share goes through the same capture path as saving. The flags pick share over print.
     */
    private void handleSharePhotos() {
        isTobePrint = false;
        isTobeShare = true;
        startStylingOptionsTasks();
    }

    private void handleSaveToCameraRoll() {
        textViewMultiprintSave.setEnabled(false);

        // Posting to a Handler on this thread puts the save work on a later pass of the message
        // loop, after this method returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(getBaseContext(), getString(R.string.str_image_saved_successully), Toast.LENGTH_LONG).show();
                    // The precut and AR markers are hidden before the styling task captures the
                    // screen, so they stay out of the saved image.
                    precutIV.setVisibility(View.GONE);
                    llARAdded.setVisibility(View.GONE);
                    llArRemove.setVisibility(View.GONE);
                    startStylingOptionsTasks();

                    // The print and share flags are cleared only after the styling task has been
                    // started.
                    isTobePrint = false;
                    isTobeShare = false;
                    MainActivity.resumeStatus = true;
                    if (isPhotoEdited) {
                        isPhotoEdited = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        textViewMultiprintSave.setEnabled(true);

    }

    /**
     * Sets isSaveToCameraRoll on every call, including share, because share also goes through
     * here.
     */
    private void startStylingOptionsTasks() {
        isSaveToCameraRoll = true;
        // The frame is applied before the screenshot, so the captured bitmap includes the border.
        if (imageViewBorder.getVisibility() == View.VISIBLE) {
            applyFrameToImage();
        }
        // Any earlier save task is cancelled before a new one starts, so only one save runs at a
        // time.
        if (mSaveStickerTask != null)
            mSaveStickerTask.cancelExecutors();
        // The saved image is what screenShotFrameLayout draws, not the original bitmap, so every
        // visible overlay in that layout ends up in it.
        cameraRollBitmap = BitmapManager.getBitmapFromView1(screenShotFrameLayout);

        try {
            mSaveStickerTask = new SaveStickersTask(ConstraintActivity.this,
                    gestureImageView.getImageMatrix(), cameraRollBitmap);

        } catch (Exception e) {
            if (dialog != null)
                dialog.dismiss();
            printProgressBar.setVisibility(View.GONE);
            showAlertDialog(getString(R.string.alert),
                    getString(R.string.new_something_went_wrong), "ok", 8);
        }

    }

    private void handleVisibilityOnFilterClick() {
        textViewEdit.setBackground(null);
        textViewStyle.setBackground(null);
        // In multi-print the print bar is INVISIBLE rather than GONE, so the surrounding layout
        // does not shift.
        if (keyPrint.equals("MULTI_PRINT")) {
            relativeLayoutPrintMain.setVisibility(View.INVISIBLE);
        } else {
            relativeLayoutPrintMain.setVisibility(View.VISIBLE);
        }

        gestureImageView.setVisibility(View.VISIBLE);
        llArModelLayout.setVisibility(View.GONE);
        // A 10dp top margin for the filter list. The AR tab sets it back to 0.
        int margin = setMarginInPixelsFromDp(10);
        setMargins(recyclerViewRelativelayout, 0, margin, 0, 0);
        recyclerViewEdit.setVisibility(View.VISIBLE);
        doodleLinearLayout.setVisibility(View.GONE);
        textViewFilter.setTypeface(typefaceRoboRegular);
        textViewEdit.setTypeface(typefaceRoboRegular);
        textViewStyle.setTypeface(typefaceRoboRegular);
    }

    private void handleVisibilityOnArClick() {

        textViewFilter.setBackground(null);
        textViewStyle.setBackground(null);
        textViewEdit.setBackground(null);
        textViewStyle.setBackground(null);

        if (keyPrint.equals("MULTI_PRINT")) {
            relativeLayoutPrintMain.setVisibility(View.INVISIBLE);
        } else {
            relativeLayoutPrintMain.setVisibility(View.VISIBLE);
        }
        doodleLinearLayout.setVisibility(View.GONE);
        recyclerViewEdit.setVisibility(View.GONE);
        llArModelLayout.setVisibility(View.VISIBLE);
        setMargins(recyclerViewRelativelayout, 0, 0, 0, 0);
        // Zoom and pan are turned off on the AR tab, and scaleDoneState runs after that.
        zoomLayout.setZoomEnabled(false);
        zoomLayout.setHorizontalPanEnabled(false);
        zoomLayout.setVerticalPanEnabled(false);
        scaleDoneState();
        textViewFilter.setTypeface(typefaceRoboRegular);
        textViewEdit.setTypeface(typefaceRoboRegular);
        textViewStyle.setTypeface(typefaceRoboRegular);
        tvAr.setTypeface(typefaceRoboRegular);
        // For precut images the Style and AR tabs are greyed out at half opacity. Only the else
        // branch resets their colours, and it does not reset the alpha.
        if (isPrecut.equalsIgnoreCase("true")) {
            textViewStyle.setTextColor(getResources().getColor(R.color.grey));
            textViewStyle.setAlpha(0.5f);
            tvAr.setTextColor(getResources().getColor(R.color.grey));
            tvAr.setAlpha(0.5f);
        } else {
            textViewStyle.setTextColor(getResources().getColor(R.color.color_yellow));
            tvAr.setTextColor(getResources().getColor(R.color.color_black));
        }
        textViewEdit.setTextColor(getResources().getColor(R.color.color_yellow));
        textViewFilter.setTextColor(getResources().getColor(R.color.color_yellow));
        // Set to true on the AR tab as well.
        isEditClicked = true;
    }

    /**
     * Zoom and pan are turned off so touches reach the filter controls and not the zoom layout.
     */
    private void handleFilterClick() {
        zoomLayout.setZoomEnabled(false);
        zoomLayout.setHorizontalPanEnabled(false);
        zoomLayout.setVerticalPanEnabled(false);
        // Pre-cut images cannot be styled or sent to AR, so those tabs are greyed and dimmed.
        if (isPrecut.equalsIgnoreCase("true")) {
            textViewStyle.setTextColor(getResources().getColor(R.color.grey));
            textViewStyle.setAlpha(0.5f);
            tvAr.setTextColor(getResources().getColor(R.color.grey));
            tvAr.setAlpha(0.5f);
        } else {
            textViewStyle.setTextColor(getResources().getColor(R.color.color_yellow));
            tvAr.setTextColor(getResources().getColor(R.color.color_yellow));
        }
        textViewFilter.setTextColor(getResources().getColor(R.color.color_black));
        textViewEdit.setTextColor(getResources().getColor(R.color.color_yellow));
        isEditClicked = true;
        isStyleClick = true;
        if (isFilterClicked) {
            setFilterListAdapter(false);
            isFilterClicked = false;
        }
        if (isFilterItemOpacityCLick) {
            opacityLinearlayout.setVisibility(View.VISIBLE);
        }
    }

    private void handleVisibilityOnEditClick() {
        textViewFilter.setBackground(null);
        textViewStyle.setBackground(null);
        stickerView.setClickable(false);
        stickerView.hideAllItemsHelpTool();
        // MULTI_PRINT hides the print bar with INVISIBLE rather than GONE, so it still takes up
        // its space in the layout. A null key shows the bar.
        if (keyPrint != null) {
            if (keyPrint.equals("MULTI_PRINT")) {
                relativeLayoutPrintMain.setVisibility(View.INVISIBLE);
            } else {
                relativeLayoutPrintMain.setVisibility(View.VISIBLE);
            }
        } else {
            relativeLayoutPrintMain.setVisibility(View.VISIBLE);
        }
        llArModelLayout.setVisibility(View.GONE);
        recyclerViewEdit.setVisibility(View.VISIBLE);
        linearLayoutToolbar.setVisibility(View.VISIBLE);
        doodleLinearLayout.setVisibility(View.GONE);
        textViewFilter.setTypeface(typefaceRoboRegular);
        textViewEdit.setTypeface(typefaceRoboRegular);
        textViewStyle.setTypeface(typefaceRoboRegular);
    }

    /**
     * Pre-cut images get the already-designed dialog. Other images open the sticker cutter with
     * the current selection.
     */
    private void handlePreCut() {
        if (isPrecut.equalsIgnoreCase("true")) {
            textViewStyle.setTextColor(getResources().getColor(R.color.grey));
            textViewStyle.setAlpha(0.5f);
            tvAr.setTextColor(getResources().getColor(R.color.grey));
            tvAr.setAlpha(0.5f);
        }
        if (isPrecut.equalsIgnoreCase("true")) {
            showDialog_AlreadyDesigned();
        } else {

            Intent intent = new Intent(getApplicationContext(),
                    CreatePreCutStickerActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtra("SELECTED_GALLERY_POSITIONN", selectedPos);
            // No gallery selection: build the lists from the single current image
            if (selectedGalleryImagesArrayList == null && selectedGalleryImagesArrayList1 == null) {
                imagePath1 = imagePath;
                String imagePathLocal = imagePath1.replace("file://", "");
                Photo photo = new Photo();
                photo.setFullURL(imagePathLocal);
                photo.setFileName(imagePathLocal);
                selectedGalleryImagesArrayList = new ArrayList<>();
                selectedGalleryImagesArrayList1 = new ArrayList<>();
                selectedGalleryImagesArrayList.add(imagePath1.replace("file://", ""));
                selectedGalleryImagesArrayList1.add(photo);
            }
            intent.putExtra("SELECT_IMAGE_FILE_PATH_LIST", selectedGalleryImagesArrayList);
            intent.putExtra("SELECT_IMAGE_FILE_PATH_LIST1", selectedGalleryImagesArrayList1);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void handleEditClick() {
        // Zoom and pan are allowed only for images that are not pre-cut.
        if (!isPrecut.equalsIgnoreCase("true")) {
            zoomLayout.setZoomEnabled(true);
            zoomLayout.setHorizontalPanEnabled(true);
            zoomLayout.setVerticalPanEnabled(true);
        }
        // Any pending scale is settled before the tab changes.
        scaleDoneState();
        if (isPrecut.equalsIgnoreCase("true")) {
            textViewStyle.setTextColor(getResources().getColor(R.color.grey));
            textViewStyle.setAlpha(0.5f);
            tvAr.setTextColor(getResources().getColor(R.color.grey));
            tvAr.setAlpha(0.5f);
        } else {
            textViewStyle.setTextColor(getResources().getColor(R.color.color_yellow));
            tvAr.setTextColor(getResources().getColor(R.color.color_yellow));
        }
        textViewEdit.setTextColor(getResources().getColor(R.color.color_black));
        textViewFilter.setTextColor(getResources().getColor(R.color.color_yellow));
        isFilterClicked = true;
        isStyleClick = true;
        if (isEditClicked) {
            setEditAdapter();
            // After a filter was picked, the image on screen becomes the base for edits. All three
            // bitmaps then point at that one instance. This assumes the view's drawable is a
            // BitmapDrawable; any other type makes the cast throw.
            if (isFilterItemClick) {
                filteredBitmap = ((BitmapDrawable) gestureImageView.getDrawable()).getBitmap();
                changedBitmap = filteredBitmap;
                cameraRollBitmap = filteredBitmap;
            }
            // Runs only on entry into the tab, so edits made during this visit are not reset by
            // tapping Edit again.
            isBitmapEdited = false;
            isEditClicked = false;
        }
    }

    private void handleVisibilityOnStyleClick() {
        gestureImageView.setVisibility(View.VISIBLE);
        gridOverlay.setVisibility(View.GONE);
        textViewFilter.setBackground(null);
        textViewEdit.setBackground(null);
        llArModelLayout.setVisibility(View.GONE);
        if (keyPrint.equals("MULTI_PRINT")) {
            relativeLayoutPrintMain.setVisibility(View.INVISIBLE);
        } else {
            relativeLayoutPrintMain.setVisibility(View.VISIBLE);
        }
        linearLayoutToolbar.setVisibility(View.VISIBLE);
        // Zero margins so the style list fills its container.
        setMargins(recyclerViewRelativelayout, 0, 0, 0, 0);
        recyclerViewEdit.setVisibility(View.VISIBLE);
        doodleLinearLayout.setVisibility(View.GONE);
        textViewFilter.setTypeface(typefaceRoboRegular);
        textViewEdit.setTypeface(typefaceRoboRegular);
        textViewStyle.setTypeface(typefaceRoboRegular);
    }

    /**
     * Zoom is locked while styling, as it is in the filter tab. The AR label is set to yellow here
     * whatever the pre-cut state.
     */
    private void handleStyleClick() {
        zoomLayout.setZoomEnabled(false);
        zoomLayout.setHorizontalPanEnabled(false);
        zoomLayout.setVerticalPanEnabled(false);
        scaleDoneState();
        textViewStyle.setTextColor(getResources().getColor(R.color.color_black));
        textViewFilter.setTextColor(getResources().getColor(R.color.color_yellow));
        textViewEdit.setTextColor(getResources().getColor(R.color.color_yellow));
        tvAr.setTextColor(getResources().getColor(R.color.color_yellow));
        isFilterClicked = true;
        isEditClicked = true;
        if (isStyleClick) {
            setStyleAdapter();
            isStyleClick = false;
        }
    }

    /**
     * Builds one thumbnail per entry of FilterMatrixList.filterList, in that order, all sharing
     * the same resized bitmap. The Handler is bound to the calling thread's looper, so the work
     * runs on that thread, and the adapter is updated through runOnUiThread.
     */
    public void prepareThumbnail(final Bitmap bitmap) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                Bitmap thumbImage;
                if (bitmap == null) {
                    thumbImage = null;
                } else {
                    thumbImage = getResizedBitmap(bitmap, 500);
                }
                // A null input or resize result returns before the lists or the dialog are
                // touched, so a showing dialog stays up.
                if (thumbImage == null)
                    return;

                // Both lists are emptied first so repeated calls do not add duplicate thumbnails.
                ThumbnailManager.clearThumbs();
                thumbnailItemList.clear();

                for (String filterName : FilterMatrixList.filterList) {
                    ThumbnailItem thumbnailItem = new ThumbnailItem();

                    thumbnailItem.image = thumbImage;
                    thumbnailItem.FilterModel.setColorMatrix(FilterMatrixList.getFilter(filterName));
                    thumbnailItem.filterName = filterName;

                    ThumbnailManager.addThumb(thumbnailItem);
                }
                thumbnailItemList.addAll(ThumbnailManager.processThumbs(ConstraintActivity.this));

                runOnUiThread(new Runnable() {
                    public void run() {
                        // Dismisses only a dialog that exists and is showing.
                        if (dialog != null) {
                            if (dialog.isShowing())
                                UiUtil.dismissDialog(dialog);
                        }
                        showFilterOverlay("MAIN_OVERLAY");
                        filterListAdapter.notifyDataSetChanged();
                        // Index 0 is the first name in filterList.
                        filterListAdapter.setSelected(0);
                    }
                });
            }
        });
    }

    //slide seek bar
    @SuppressLint("SetTextI18n")
    @Override
    public void onOnSeekBarValueChange(NegativeSeekBar view, double progressPosition, int seekbarPosition, int thumbPos, String phase) {
        // One callback serves every NegativeSeekBar, branched by view id. Of the touch phases,
        // "DOWN" and "MOVE" show the value label, "UP" hides it, and any other value leaves its
        // visibility unchanged.
        seekbarInitPosition = thumbPos;
        if (view.getId() == R.id.brightnessSeekBar) {
            isBrightnessClick = true;
            brightnessPosition = progressPosition;
            if (phase.equals("DOWN")) {
                brightnessRangeTextView.setVisibility(View.VISIBLE);
            } else if (phase.equals("MOVE")) {
                brightnessRangeTextView.setVisibility(View.VISIBLE);
            } else if (phase.equals("UP")) {
                brightnessRangeTextView.setVisibility(View.INVISIBLE);
            }
            brightnessRangeTextView.setText(String.valueOf((int) progressPosition));
            // Inside the open range the label thumb follows the bar, and updateState is re-armed
            // for the next time an end is reached.
            if (progressPosition < 100 && progressPosition > -100) {
                brightnessThumbPosition = seekbarPosition;
                updateState = true;
            }
            // Entering ±100 from inside the range shifts the label thumb position once, by +25 at
            // -100 and -25 at +100, and clearing updateState stops further events at the end from
            // shifting it again. For example, a seekbarPosition of 400 at +100 gives 375. The flag
            // is shared by every bar.
            if (updateState && (progressPosition == 100 || progressPosition == -100)) {
                if (progressPosition == -100) {
                    brightnessThumbPosition = (seekbarPosition + 25);
                }
                if (progressPosition == 100) {
                    brightnessThumbPosition = (seekbarPosition - 25);
                }
                updateState = false;
            }
            EditController.currentBrightness = progressPosition;
            SelectFilterModel model = EditController.selectFilterModel;
            // The preview combines this bar's live value with the committed "done" values of the
            // other adjustments, so only the dragged bar shows an uncommitted value. Requires
            // EditController.selectFilterModel to be set.
            gestureImageView.setColorFilter(MatrixHelper.adjustAllEffectWithEdit(FilterMatrixList.getFilter(FilterMatrixList.filterList[model.getFilterPosition()]), opacityLevel, (float) progressPosition, (float) doneContrastValue,
                    (float) doneWarmValue, (float) doneSaturationValue, (float) doneHighlightValue, (float) doneShadowValue));
        }
        if (view.getId() == R.id.warmSeekBar) {
            isWarmClick = true;
            // With minTemperature 0 and step 1 this equals progressPosition; a progress of 40
            // applies a warmth of 40.
            double position = minTemperature + step * (progressPosition);
            warmPosition = progressPosition;
            if (phase.equals("DOWN")) {
                warmRangeTextView.setVisibility(View.VISIBLE);
            } else if (phase.equals("MOVE")) {
                warmRangeTextView.setVisibility(View.VISIBLE);
            } else if (phase.equals("UP")) {
                warmRangeTextView.setVisibility(View.INVISIBLE);
            }
            warmRangeTextView.setText(String.valueOf((int) progressPosition));
            if (progressPosition < 100 && progressPosition > -100) {
                warmThumbPosition = (seekbarPosition);
                updateState = true;
            }
            // Same end-of-range shift as brightness, but +100 moves the label back by 20, not 25.
            // At +100 with seekbarPosition 400 the label sits at 380.
            if (updateState && (progressPosition == 100 || progressPosition == -100)) {
                if (progressPosition == -100) {
                    warmThumbPosition = (seekbarPosition + 25);
                }
                if (progressPosition == 100) {
                    warmThumbPosition = (seekbarPosition - 20);
                }
                updateState = false;
            }
            EditController.currentWarm = progressPosition;
            SelectFilterModel model = EditController.selectFilterModel;
            gestureImageView.setColorFilter(MatrixHelper.adjustAllEffectWithEdit(FilterMatrixList.getFilter(FilterMatrixList.filterList[model.getFilterPosition()]), opacityLevel, (float) doneBrightnessValue,
                    (float) doneContrastValue, (float) position, (float) doneSaturationValue, (float) doneHighlightValue, (float) doneShadowValue));

        }
        if (view.getId() == R.id.contrastSeekBar) {
            isContrastClick = true;
            contrastPosition = progressPosition;
            if (phase.equals("DOWN")) {
                contrastRangeTextView.setVisibility(View.VISIBLE);
            } else if (phase.equals("MOVE")) {
                contrastRangeTextView.setVisibility(View.VISIBLE);
            } else if (phase.equals("UP")) {
                contrastRangeTextView.setVisibility(View.INVISIBLE);
            }
            contrastRangeTextView.setText(String.valueOf((int) progressPosition));
            if (progressPosition < 100 && progressPosition > -100) {
                contrastThumbPosition = (seekbarPosition);
                updateState = true;
            }
            if (updateState && (progressPosition == 100 || progressPosition == -100)) {
                if (progressPosition == -100) {
                    contrastThumbPosition = (seekbarPosition + 25);
                }
                if (progressPosition == 100) {
                    contrastThumbPosition = (seekbarPosition - 20);
                }
                updateState = false;
            }

            EditController.currentContrast = progressPosition;
            SelectFilterModel model = EditController.selectFilterModel;
            gestureImageView.setColorFilter(MatrixHelper.adjustAllEffectWithEdit(FilterMatrixList.getFilter(FilterMatrixList.filterList[model.getFilterPosition()]), opacityLevel, (float) doneBrightnessValue,
                    (float) progressPosition, (float) doneWarmValue, (float) doneSaturationValue, (float) doneHighlightValue, (float) doneShadowValue));
        }
        if (view.getId() == R.id.saturationSeekBar) {
            isSaturationClick = true;
            saturationPosition = progressPosition;
            if (phase.equals("DOWN")) {
                saturationRangeTextView.setVisibility(View.VISIBLE);
            } else if (phase.equals("MOVE")) {
                saturationRangeTextView.setVisibility(View.VISIBLE);
            } else if (phase.equals("UP")) {
                saturationRangeTextView.setVisibility(View.INVISIBLE);
            }
            saturationRangeTextView.setText(String.valueOf((int) progressPosition));
            if (progressPosition < 100 && progressPosition > -100) {
                saturationThumbPosition = (seekbarPosition);
                updateState = true;
            }
            if (updateState && (progressPosition == 100 || progressPosition == -100)) {
                if (progressPosition == -100) {
                    saturationThumbPosition = (seekbarPosition + 25);
                }
                if (progressPosition == 100) {
                    saturationThumbPosition = (seekbarPosition - 20);
                }
                updateState = false;
            }
            EditController.currentSaturation = progressPosition;
            SelectFilterModel model = EditController.selectFilterModel;
            gestureImageView.setColorFilter(MatrixHelper.adjustAllEffectWithEdit(FilterMatrixList.getFilter(FilterMatrixList.filterList[model.getFilterPosition()]), opacityLevel, (float) doneBrightnessValue,
                    (float) doneContrastValue, (float) doneWarmValue, (float) progressPosition, (float) doneHighlightValue, (float) doneShadowValue));
        }
        if (view.getId() == R.id.highlightSeekBar) {
            isHighlightClick = true;
            hilightPosition = progressPosition;
            if (phase.equals("DOWN")) {
                highlightRangeTextView.setVisibility(View.VISIBLE);
            } else if (phase.equals("MOVE")) {
                highlightRangeTextView.setVisibility(View.VISIBLE);
            } else if (phase.equals("UP")) {
                highlightRangeTextView.setVisibility(View.INVISIBLE);
            }
            highlightRangeTextView.setText(String.valueOf((int) progressPosition));
            if (progressPosition < 100 && progressPosition > -100) {
                hilightThumbPosition = (seekbarPosition);
                updateState = true;
            }
            if (updateState && (progressPosition == 100 || progressPosition == -100)) {
                if (progressPosition == -100) {
                    hilightThumbPosition = (seekbarPosition + 25);
                }
                if (progressPosition == 100) {
                    hilightThumbPosition = (seekbarPosition - 20);
                }
                updateState = false;
            }
            // Stored as int, so a progress of 45.7 is saved as 45.
            EditController.currentHighlight = (int) progressPosition;
            SelectFilterModel model = EditController.selectFilterModel;
            gestureImageView.setColorFilter(MatrixHelper.adjustAllEffectWithEdit(FilterMatrixList.getFilter(FilterMatrixList.filterList[model.getFilterPosition()]), opacityLevel, (float) doneBrightnessValue,
                    (float) doneContrastValue, (float) doneWarmValue, (float) doneSaturationValue, (float) progressPosition, (float) doneShadowValue));
        }
        if (view.getId() == R.id.shadowSeekBar) {
            isShadowClick = true;
            shadowPosition = progressPosition;
            if (phase.equals("DOWN")) {
                shadowRangeTextView.setVisibility(View.VISIBLE);
            } else if (phase.equals("MOVE")) {
                shadowRangeTextView.setVisibility(View.VISIBLE);
            } else if (phase.equals("UP")) {
                shadowRangeTextView.setVisibility(View.INVISIBLE);
            }
            shadowRangeTextView.setText(String.valueOf((int) progressPosition));
            if (progressPosition < 100 && progressPosition > -100) {
                shadowThumbPosition = (seekbarPosition);
                updateState = true;
            }
            if (updateState && (progressPosition == 100 || progressPosition == -100)) {
                if (progressPosition == -100) {
                    shadowThumbPosition = (seekbarPosition + 25);
                }
                if (progressPosition == 100) {
                    shadowThumbPosition = (seekbarPosition - 20);
                }
                updateState = false;
            }
            // the shadow effect is only applied inside -99..99
            if ((int) progressPosition <= 99 && (int) progressPosition >= -99) {
                // At exactly ±100 neither the stored shadow nor the preview changes, so the last
                // in-range value stays.
                EditController.currentShadow = (int) progressPosition;
                SelectFilterModel model = EditController.selectFilterModel;
                gestureImageView.setColorFilter(MatrixHelper.adjustAllEffectWithEdit(FilterMatrixList.getFilter(FilterMatrixList.filterList[model.getFilterPosition()]), opacityLevel, (float) doneBrightnessValue,
                        (float) doneContrastValue, (float) doneWarmValue, (float) doneSaturationValue, (float) doneHighlightValue, (float) progressPosition));
            }
        }
        // Rotation updates only the view and isScaleRotate, not a current value in EditController.
        if (view.getId() == R.id.rotateSeekBar) {
            if (phase.equals("DOWN")) {
                rotateRangeTextView.setVisibility(View.VISIBLE);
            } else if (phase.equals("MOVE")) {
                rotateRangeTextView.setVisibility(View.VISIBLE);
            } else if (phase.equals("UP")) {
                rotateRangeTextView.setVisibility(View.INVISIBLE);
            }
            // Dragging the bar resets click-based rotation, so the next icon click counts from
            // zero.
            isRotateIconClick = false;
            rotationClick = 0;
            seekBarStatus = true;
            // minRotation is 0 and step is 1, so position equals progress, and multiplying by 1.80
            // maps -100..100 to -180..180 degrees. For example, progress 50 gives 90.
            double position = minRotation + step * (progressPosition);
            double value = progressPosition;
            // Keeps the raw progress, not the degree value.
            rotatePosition = value;
            value = (position * 1.80);
            Log.d("RotationalAction", "onOnSeekBarValueChange: Progress" + progressPosition + "\n Rotational Position " + value);
            gestureImageView.setRotation((float) value);
            rotateRangeTextView.setText(setDegreeOnRotateText(((int) value) + "o"));
            EditController.isScaleRotate = true;
        }
    }

    /**
     * Handles the pencil, eraser and opacity bars, matched by id.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.doodleSeekBarPencil) {
            // Stroke size is progress × 7, with 0 mapped to 7 so the brush never has zero width.
            // Progress 0 and 1 both give 7, and progress 3 gives 21.
            if (progress == 0) {
                paintStrokePencil = 7;
            } else {
                paintStrokePencil = progress * 7;
            }
            // A colour of 0 is treated as "not chosen yet" and becomes white before the paint is
            // set.
            if (paintColorCode == 0) {
                paintColorCode = Color.WHITE;
            }
            setInitialColorPaint(paintColorCode, paintStrokePencil);
        }
        if (seekBar.getId() == R.id.doodleSeekBarEraser) {
            if (progress == 0) {
                paintStrokeEraser = 7;
            } else {
                paintStrokeEraser = progress * 7;
            }
            // The eraser size is set before switching into eraser mode.
            brushDrawingView.setBrushEraserSize(paintStrokeEraser);
            brushDrawingView.brushEraser();
        }

        if (seekBar.getId() == R.id.opacityVerticalRangeSeekbar) {
            rangeTextView.setVisibility(View.VISIBLE);
            String progressValues = Integer.toString(opacityverticalrangeseekbar.getProgress());
            rangeTextView.setText(progressValues);
            // Places the label over the thumb. With max 100, progress 50, offset 20, width 440 and
            // label width 40: val = round(0.5 * 400) = 200, so x = seekX + 20 + 200 - 10 - 10 + 5
            // = seekX + 205. Widths read as 0 before the first layout.
            double percent = progress / (double) seekBar.getMax();
            int offset = seekBar.getThumbOffset();
            int seekWidth = seekBar.getWidth();
            int val = (int) Math.round(percent * (seekWidth - 2 * offset));
            int labelWidth = rangeTextView.getWidth();
            rangeTextView.setX(offset + seekBar.getX() + val
                    - Math.round(percent * offset)
                    - Math.round(percent * labelWidth / 2) + 5);

            SelectFilterModel model = EditController.selectFilterModel;
            // With no selected filter, the label still moves but no opacity is applied or stored.
            if (model != null) {
                try {
                    // opacityLevel and selectedFilterName change only after the filter is applied
                    // without an exception, so a failure keeps the previous opacity and name.
                    gestureImageView.setColorFilter(MatrixHelper.adjustAllEffectWithEdit(FilterMatrixList.getFilter(FilterMatrixList.filterList[model.getFilterPosition()]), progress,
                            (float) doneBrightnessValue, (float) doneContrastValue,
                            (float) doneWarmValue, (float) doneSaturationValue, (float) doneHighlightValue, (float) doneShadowValue));
                    opacityLevel = progress;
                    selectedFilterName = model.getFilterName();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

    }

    /**
     * Only the opacity bar sets isBreakThread when a drag starts.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.opacityVerticalRangeSeekbar)
            isBreakThread = true;
    }

    /**
     * The height is known only after layout, so it is read in a global layout callback. If the
     * observer is no longer alive, nothing is registered and stickerViewHeight keeps its previous
     * value, 0 until first set.
     */
    private void setStickerRecyclerViewHeight() {
        ViewTreeObserver vto = recyclerViewEdit.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first so the height is read only once. Removal
                    // goes through a fresh observer, because the one captured earlier may no
                    // longer be alive.
                    recyclerViewEdit.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    stickerViewHeight = recyclerViewEdit.getHeight();

                }
            });
        }
    }

    /**
     * Builds the twelve tools in display order. editSelectPosition is an index into this list, so
     * inserting or reordering entries shifts which tool it points at.
     */
    private ArrayList<EditModel> createEditList() {
        ArrayList<EditModel> editArrayList = new ArrayList<>();
        //scale
        EditModel model1 = new EditModel();
        model1.setEditName(getString(R.string.str_scale));
        model1.setEditImage(R.drawable.scale_click_drawable);
        editArrayList.add(model1);

        //rotate
        EditModel model2 = new EditModel();
        model2.setEditName(getString(R.string.str_rotate1));
        model2.setEditImage(R.drawable.rotate_click_drawable);
        editArrayList.add(model2);

        //brightness
        EditModel model3 = new EditModel();
        model3.setEditName(getString(R.string.str_brightness));
        model3.setEditImage(R.drawable.brightness_click_drawable);
        editArrayList.add(model3);

        //contrast
        EditModel model4 = new EditModel();
        model4.setEditName(getString(R.string.str_contrast));
        model4.setEditImage(R.drawable.contrast_click_drawable);
        editArrayList.add(model4);

        //warm
        EditModel model5 = new EditModel();
        model5.setEditName(getString(R.string.str_warm));
        model5.setEditImage(R.drawable.warm_click_drawable);
        editArrayList.add(model5);

        //saturation
        EditModel model6 = new EditModel();
        model6.setEditName(getString(R.string.str_saturation));
        model6.setEditImage(R.drawable.saturation_click_drawable);
        editArrayList.add(model6);

        //heighlight
        EditModel model7 = new EditModel();
        model7.setEditName(getString(R.string.str_heighlights));
        model7.setEditImage(R.drawable.highlights_click_drawable);
        editArrayList.add(model7);

        //shadow
        EditModel model8 = new EditModel();
        model8.setEditName(getString(R.string.str_shadow));
        model8.setEditImage(R.drawable.shadows_click_drawable);
        editArrayList.add(model8);

        //stickers
        EditModel model9 = new EditModel();
        model9.setEditName(getString(R.string.str_stickers));
        model9.setEditImage(R.drawable.sticker_click_drawable);
        editArrayList.add(model9);

        //text
        EditModel model10 = new EditModel();
        model10.setEditName(getString(R.string.str_text));
        model10.setEditImage(R.drawable.text_click_drawable);
        editArrayList.add(model10);

        //doodle
        EditModel model11 = new EditModel();
        model11.setEditName(getString(R.string.str_doodle));
        model11.setEditImage(R.drawable.doodle_click_drawable);
        editArrayList.add(model11);

        //borders
        EditModel model12 = new EditModel();
        model12.setEditName(getString(R.string.str_borders));
        model12.setEditImage(R.drawable.borders_click_drawable);
        editArrayList.add(model12);

        return editArrayList;
    }

    private void setEditAdapter() {
        // The list is rebuilt on each call, and the bar is scrolled back to the last selected
        // tool.
        editAdapter = new EditAdapter(ConstraintActivity.this, createEditList(), new EditListener(), isPrecut);
        recyclerViewEdit.setLayoutManager(new LinearLayoutManager(ConstraintActivity.this, RecyclerView.HORIZONTAL, false));
        recyclerViewEdit.setItemAnimator(new DefaultItemAnimator());
        recyclerViewEdit.setAdapter(editAdapter);
        recyclerViewEdit.scrollToPosition(editSelectPosition);
    }

    private void handleScaleClick() {
        gridOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * Switches to a single-tool editing state: the tool bar, print preview and doodle controls are
     * hidden and only cancel and done are shown.
     */
    private void handleEditLayouVisibility() {
        editBottomLayout.setVisibility(View.GONE);
        recyclerViewEdit.setVisibility(View.INVISIBLE);
        cancelDoneLinearLayout.setVisibility(View.VISIBLE);
        relativeLayoutPrintMain.setVisibility(View.INVISIBLE);
        doodleLinearLayout.setVisibility(View.GONE);
    }

    private void handleRotateClickOnSeekBar() {
        gridOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * Four style entries in a four-column grid fit in one row.
     */
    private void setStyleAdapter() {
        styleAdapter = new StyleAdapter(ConstraintActivity.this, createStyleList(), new StyleListListener());
        recyclerViewEdit.setLayoutManager(new GridLayoutManager(ConstraintActivity.this, 4));
        recyclerViewEdit.setItemAnimator(new DefaultItemAnimator());
        recyclerViewEdit.setAdapter(styleAdapter);
    }

    /**
     * Holds the same four entries as the end of createEditList, in the same order.
     */
    private ArrayList<StyleModel> createStyleList() {
        ArrayList<StyleModel> styleArrayList = new ArrayList<>();

        //stickers
        StyleModel styleModel1 = new StyleModel();
        styleModel1.setStyleName(getString(R.string.str_stickers));
        styleModel1.setStyleImage(R.drawable.sticker_click_drawable);
        styleArrayList.add(styleModel1);

        //text
        StyleModel styleModel2 = new StyleModel();
        styleModel2.setStyleName(getString(R.string.str_text));
        styleModel2.setStyleImage(R.drawable.text_click_drawable);
        styleArrayList.add(styleModel2);

        //doodle
        StyleModel styleModel3 = new StyleModel();
        styleModel3.setStyleName(getString(R.string.str_doodle));
        styleModel3.setStyleImage(R.drawable.doodle_click_drawable);
        styleArrayList.add(styleModel3);

        //borders
        StyleModel styleModel4 = new StyleModel();
        styleModel4.setStyleName(getString(R.string.str_borders));
        styleModel4.setStyleImage(R.drawable.borders_click_drawable);
        styleArrayList.add(styleModel4);

        return styleArrayList;
    }

    /**
     * Makes one entry per colour returned by Assetmanager, in that order. An empty colour array
     * gives an empty list.
     */
    private ArrayList<ColorsModel> createStyleColorList() {
        ArrayList<ColorsModel> colorsModelArrayList = new ArrayList<>();

        int[] colorsArray = Assetmanager.getColors(ConstraintActivity.this);
        for (int i = 0; i < colorsArray.length; i++) {
            ColorsModel colorModel = new ColorsModel();
            colorModel.setColorCode(colorsArray[i]);
            colorModel.setColorselectedImageId(colorsOptionsImageArray[0]);
            colorsModelArrayList.add(colorModel);
        }
        return colorsModelArrayList;
    }

    /**
     * A running DownloadStickerService is stopped first. Each call replaces the previous
     * FrameStyle, and the new one reports back through frameAdapterCreated.
     */
    private void setFrameAdapter(String items, boolean isClicked) {
        if (AppUtil.isMyServiceRunning(DownloadStickerService.class)) {
            stopService(new Intent(getApplicationContext(), DownloadStickerService.class));
        }
        if (style != null) {
            style.unregisterReceiver();
        }
        style = new FrameStyle(ConstraintActivity.this, ConstraintActivity.this);
        style.setAdapter(items, isClicked, isDoneButtonClicked);
    }

    /**
     * Shows the border list horizontally and highlights selectedBorderPosition before the Done
     * state is set.
     */
    @Override
    public void frameAdapterCreated(StyleBorderAdapter stickersAdapter, Boolean isEnableDoneButton, int size, boolean isDoneButtonClicked) {
        Log.d("hhh", "you partiular click frame item");

        recyclerViewEdit.setVisibility(View.VISIBLE);
        recyclerViewEdit.setLayoutManager(new LinearLayoutManager(ConstraintActivity.this, RecyclerView.HORIZONTAL, false));
        recyclerViewEdit.setItemAnimator(new DefaultItemAnimator());
        recyclerViewEdit.setDrawingCacheEnabled(true);
        recyclerViewEdit.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerViewEdit.setAdapter(stickersAdapter);
        stickersAdapter.updateBordersImageFooterView(selectedBorderPosition);
        // The isDoneButtonClicked parameter shadows the static field of the same name, so this
        // method uses the value FrameStyle passes in. Done stays disabled whenever it is true; the
        // scroll below also needs isEnableDoneButton.
        if (isEnableDoneButton && isDoneButtonClicked) {
            buttonDone.setClickable(false);
            buttonDone.setTextColor(getResources().getColor(R.color.color_text_gray));
            // Scrolls to two past the saved border so the selected item comes into view. For
            // example, selectedBorderPosition 3 scrolls to position 5.
            if (size > selectedBorderPosition + 2) {
                recyclerViewEdit.smoothScrollToPosition(selectedBorderPosition + 2);
            } else {
                recyclerViewEdit.smoothScrollToPosition(selectedBorderPosition + 2);
            }

        } else {
            if (isDoneButtonClicked) {
                buttonDone.setClickable(false);
                buttonDone.setTextColor(getResources().getColor(R.color.color_text_gray));
            } else {
                buttonDone.setClickable(true);
                buttonDone.setTextColor(getResources().getColor(R.color.color_black));
                // When Done is enabled, the list only scrolls if the category chosen last matches
                // selectedFrame, ignoring case; otherwise it keeps its current scroll.
                if (AppConstant.SELECTED_CATEGORY.equalsIgnoreCase(selectedFrame)) {

                    if (size > selectedBorderPosition + 2) {
                        recyclerViewEdit.smoothScrollToPosition(selectedBorderPosition + 2);
                    } else {
                        recyclerViewEdit.smoothScrollToPosition(selectedBorderPosition + 2);
                    }
                }
            }
        }
    }

    /**
     * Runs on a border tap. It only records the choice in tempBorderPosition;
     * selectedBorderPosition, which frameAdapterCreated highlights, is not changed here.
     */
    @Override
    public void onFrameClick(int position, Borders borders, StyleBorderAdapter stickersAdapter) {
        Log.d("hhh", "you click frame item");

        buttonDone.setClickable(true);
        buttonDone.setTextColor(getResources().getColor(R.color.color_black));
        stickersAdapter.updateBordersImageFooterView(position);
        tempBorderPosition = position;
        // Saved here so a later frameAdapterCreated call can compare it with selectedFrame.
        AppConstant.SELECTED_CATEGORY = borders.getFrameEventName();
        // Position 0 is the "none" entry: the overlay is hidden, isBorderNone is set and
        // selectedFrameCopilot is cleared to an empty string.
        if (position == 0) {
            cancelBorderEffect(false);
            isBorderNone = true;
            selectedFrameCopilot = "";
        } else {
            isBorderNone = false;
            imageViewBorder.setVisibility(View.VISIBLE);
            setBorderBitmap1(borders);
            selectedFrameCopilot = borders.getBorderName();
        }
    }

    /**
     * With false this only hides the border overlay. With true it also turns off zoom on the photo
     * and calls scaleCancelState.
     */
    private void cancelBorderEffect(boolean isZoomEnable) {
        imageViewBorder.setVisibility(View.GONE);
        if (isZoomEnable) {
            gestureImageView.getController().setZoomEnable(false);
            scaleCancelState();
        }
    }

    /**
     * drawableBitmap keeps a reference to the same bitmap shown in imageViewBorder.
     */
    private void setBorderBitmap1(Borders borders) {
        drawableBitmap = borders.getFrameBitmapImage();
        imageViewBorder.setImageBitmap(borders.getFrameBitmapImage());
    }

    private void setDoodleAdapter(int selectedPosition) {
        doodleColorAdapter = new DoodleColorAdapter(colorsModelArrayList, getBaseContext(), new StyleDoodleColorListener());
        doodleColorRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext(), RecyclerView.HORIZONTAL, false));
        doodleColorRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // LinearLayout params only take effect if the RecyclerView's parent is a LinearLayout.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        doodleColorRecyclerView.setLayoutParams(param);
        doodleColorRecyclerView.setAdapter(doodleColorAdapter);

        if (selectedPosition != 0) {
            doodleColorAdapter.updateDoodleColorStyleView(selectedPosition);
        } else {
            doodleColorAdapter.updateDoodleColorStyleView(0);
        }

        doodleColorAdapter.notifyDataSetChanged();
        doodleColorRecyclerView.setVisibility(View.VISIBLE);
        eraserImageView.setImageResource(R.drawable.ic_eraser);
        doodleImageView.setImageResource(R.drawable.ic_doodle_selected);
        // Position 0 resets the brush to white. Any other position keeps the current
        // paintColorCode, so a colour picked earlier survives reopening the doodle tools.
        if (selectedPosition == 0) {
            paintColorCode = Color.WHITE;
        }
        setInitialColorPaint(paintColorCode, paintStrokePencil);
    }

    /**
     * Makes the brush layer visible before applying the colour and size.
     */
    private void setInitialColorPaint(int paintColorCode, int paintStrokePencil) {
        brushDrawingView.setVisibility(View.VISIBLE);
        brushDrawingView.setBrushDrawingMode(true);
        updatePaintView(paintColorCode, paintStrokePencil);
    }

    /**
     * Drawing mode is switched on again on every call, so picking a colour always puts the brush
     * back into drawing. The stroke size is passed through unchanged.
     */
    private void updatePaintView(int paintColorCode, int paintStrokePencil) {

        brushDrawingView.setBrushDrawingMode(true);
        brushDrawingView.setBrushColor(paintColorCode);
        brushDrawingView.setBrushSize(paintStrokePencil);

    }

    /**
     * Cancel handler for the edit screen. It clears the global text, sticker-id, frame and filter
     * tracking, hides every tool panel, and reverts the one active tool. It then rebuilds the list
     * for the first tab whose flag is false and finally undoes any pending style change.
     */
    private void handleButtonCancel() {
        AppConstant.TEXT = "";
        AppConstant.copilotStickerNameIds.clear();
        AppConstant.FRAME_USED = "";
        AppConstant.FILTER = "";
        // Zoom and pan come back only when no edit option is selected, and are locked otherwise.
        // When isPrecut is "true" (any case), the zoom layout is left as it is either way.
        if (!isEditOptionSelected) {
            if (!isPrecut.equalsIgnoreCase("true")) {
                zoomLayout.setZoomEnabled(true);
                zoomLayout.setHorizontalPanEnabled(true);
                zoomLayout.setVerticalPanEnabled(true);
            }
        } else {
            if (!isPrecut.equalsIgnoreCase("true")) {
                zoomLayout.setZoomEnabled(false);
                zoomLayout.setHorizontalPanEnabled(false);
                zoomLayout.setVerticalPanEnabled(false);
            }
        }

        stickerCategoryRecyclerView.setVisibility(View.GONE);
        stickerCategoryLinearLayout.setVisibility(View.GONE);
        frameCategoryLinearLayout.setVisibility(View.GONE);
        frameCategoryRecyclerView.setVisibility(View.GONE);
        tvFrameCategoryHeading.setVisibility(View.GONE);
        // Sticker and text-sticker taps are re-enabled here because a tool may have turned them
        // off while it was open.
        stickerView.setStickerClick(true);
        textStickerView.setTextStickerClick(true);
        // Zero margins undo any offset given to the list container while a tool panel was open.
        ConstraintActivity.setMargins(recyclerViewRelativelayout, 0, 0, 0, 0);
        hideDeleteIcon();
        imageViewUndo.setVisibility(View.GONE);
        recyclerViewEdit.setVisibility(View.VISIBLE);
        editBottomLayout.setVisibility(View.VISIBLE);
        scaleLinearLayout.setVisibility(View.GONE);

        brightnessLinearLayout.setVisibility(View.GONE);
        cancelDoneLinearLayout.setVisibility(View.GONE);
        rotateLinearLayout.setVisibility(View.GONE);

        contrastLinearLayout.setVisibility(View.GONE);
        warmLinearLayout.setVisibility(View.GONE);
        saturationLinearLayout.setVisibility(View.GONE);
        heightsLinearLayout.setVisibility(View.GONE);
        shadowLinearLayout.setVisibility(View.GONE);
        doodleLinearLayout.setVisibility(View.GONE);
        // MULTI_PRINT uses INVISIBLE rather than GONE, so the print area keeps its layout space
        // while hidden.
        if (keyPrint.equals("MULTI_PRINT")) {
            relativeLayoutPrintMain.setVisibility(View.INVISIBLE);

        } else {
            relativeLayoutPrintMain.setVisibility(View.VISIBLE);
        }
        gridOverlay.setVisibility(View.GONE);
        linearLayoutToolbar.setVisibility(View.VISIBLE);
        gestureImageView.setVisibility(View.VISIBLE);
        // This is an else-if chain, so only the first active tool flag in this order is reverted.
        // Any later flag that is still set stays set.
        if (isBrightnessClick) {
            isBrightnessClick = false;
            isFilterBrightnessClick = false;
            cancelBrightnessEffect();
        } else if (isWarmClick) {
            isWarmClick = false;
            isFilterWarmClick = false;
            cancelWarmEffect();
        } else if (isContrastClick) {
            isContrastClick = false;
            isFilterContrastClick = false;
            cancelContrastEffect();
        } else if (isSaturationClick) {
            isSaturationClick = false;
            isFilterSaturationClick = false;
            cancelSaturationEffect();
        } else if (isScaleClick) {
            // Scale cancel turns gesture zoom off before restoring the pre-scale state. It also
            // clears the shared scale/rotate flag.
            gestureImageView.getController().setZoomEnable(false);
            isScaleClick = false;
            isFilterScaleClick = false;
            gestureImageView.setVisibility(View.VISIBLE);
            gridOverlay.setVisibility(View.GONE);
            scaleCancelState();
            EditController.isScaleRotate = false;
        } else if (isRotateClick) {

            isRotateClick = false;
            isFilterRotateClick = false;
            gestureImageView.getController().setZoomEnable(false);
            scaleCancelState();
            cancelRotateEffect();
        } else if (isHighlightClick) {
            isHighlightClick = false;
            isFilterHighlightClick = false;
            cancelHighlightEffect();
        } else if (isShadowClick) {
            isShadowClick = false;
            isFilterShadowClick = false;
            cancelShadowEffect();
        } else if (isDoodleClick) {
            doodleSelectedPosition = 0;
            isDoodleClick = false;
            isEraserClick = false;
            doodleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_doodle_style));
            eraserImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_eraser));
            doodleColorRecyclerView.setVisibility(View.VISIBLE);
            isCancelDoodleClick = true;
            gestureImageView.getController().setZoomEnable(false);
            brushDrawingView.undoNotSavedLine();
            brushDrawingView.setBrushDrawingMode(false);
        }

        // The first of these three flags that is false picks which list adapter is rebuilt. If all
        // three are true, the current list is left as it is.
        if (isEditClicked == false) {
            setEditAdapter();
        } else if (isStyleClick == false) {
            setStyleAdapter();
        } else if(isFilterClicked ==false){
            setFilterListAdapter(false);

        }

        // This runs after the tool revert and adapter rebuild, so a pending text, border or
        // sticker change is undone even when no tool was active.
        checkStyleOptionCancelling();
    }

    /**
     * Does nothing, including leaving the text help tool alone, while selectedStyle is null.
     */
    private void checkStyleOptionCancelling() {
        if (selectedStyle != null) {

            switch (selectedStyle) {
                case TEXT:
                    cancelTextStickerEffect();
                    break;
                case BORDER:
                    // A border is only reverted after a Done on it. tempBorderPosition keeps the
                    // position in effect before the revert.
                    if (isBorderDoneClick) {
                        isBorderNone = false;
                        isBorderDoneClick = false;
                        tempBorderPosition = selectedBorderPosition;
                        if (savedBorderBitmap != null) {
                            drawableBitmap = savedBorderBitmap;
                            selectedBorderPosition = lastSelectedPosition;
                            AppConstant.SELECTED_CATEGORY = AppConstant.SELECTED_CATEGORY_DONE;
                        }
                        // Without a saved border bitmap, the border resets to position 0 and is
                        // removed. With one, the saved bitmap, lastSelectedPosition and the done
                        // category come back.
                        if (savedBorderBitmap == null) {
                            selectedBorderPosition = 0;
                            cancelBorderEffect(true);
                        } else {
                            imageViewBorder.setVisibility(View.VISIBLE);
                            imageViewBorder.setImageBitmap(savedBorderBitmap);
                            gestureImageView.getController().setZoomEnable(false);
                            scaleCancelState();
                        }
                    }
                    break;
                case STICKER:
                    cancelStickerEffect();
                    break;
                default:
                    break;
            }
            hideTextStickerHelpTool();
        }
    }

    /**
     * Restores the committed brightness only when both the done value and the done thumb value are
     * non-zero. Otherwise the slider, label and positions go back to 0.
     */
    private void cancelBrightnessEffect() {
        if (doneBrightnessValue != 0 && doneBrightnessThumbValue != 0) {
            // String.valueOf on a double prints a decimal, for example 12 shows as "12.0", while
            // the reset branch prints the int 0 as "0".
            brightnessRangeTextView.setText(String.valueOf(doneBrightnessValue));
            brightnessSeekBar.setProgress(doneBrightnessValue);
            brightnessPosition = doneBrightnessValue;
            brightnessThumbPosition = doneBrightnessThumbValue;
        } else {
            brightnessRangeTextView.setText(String.valueOf(0));
            brightnessSeekBar.setProgress(0);
            brightnessPosition = 0;
            brightnessThumbPosition = 0;
        }


        // The colour filter is rebuilt from the committed values only, so the cancelled slider's
        // live value is dropped. EditController.selectFilterModel must be non-null, and its filter
        // position must index filterList.
        EditController.currentBrightness = EditController.previousBrightness;
        SelectFilterModel selectFilterModel = EditController.selectFilterModel;
        gestureImageView.setColorFilter(MatrixHelper.adjustAllEffectWithEdit(FilterMatrixList.getFilter(FilterMatrixList.filterList[selectFilterModel.getFilterPosition()]), opacityLevel, (float) doneBrightnessValue, (float) doneContrastValue, (float) doneWarmValue, (float) doneSaturationValue, (float) doneHighlightValue, (float) doneShadowValue));
    }

    /**
     * Unlike brightness, this checks only the done value. A committed contrast of 0 with a
     * non-zero thumb value still resets the thumb to 0.
     */
    private void cancelContrastEffect() {
        if (doneContrastValue != 0) {
            contrastRangeTextView.setText(String.valueOf(doneContrastValue));
            contrastSeekBar.setProgress(doneContrastValue);
            contrastPosition = doneContrastValue;
            contrastThumbPosition = doneThumbContrastValue;
        } else {
            contrastRangeTextView.setText(String.valueOf(0));
            contrastSeekBar.setProgress(0);
            contrastPosition = 0;
            contrastThumbPosition = 0;
        }

        EditController.currentContrast = EditController.previousContrast;
        SelectFilterModel selectFilterModel = EditController.selectFilterModel;
        gestureImageView.setColorFilter(MatrixHelper.adjustAllEffectWithEdit(FilterMatrixList.getFilter(FilterMatrixList.filterList[selectFilterModel.getFilterPosition()]), opacityLevel, (float) doneBrightnessValue, (float) doneContrastValue, (float) doneWarmValue, (float) doneSaturationValue, (float) doneHighlightValue, (float) doneShadowValue));
    }

    private void cancelSaturationEffect() {
        if (doneSaturationValue != 0) {
            saturationRangeTextView.setText(String.valueOf(doneSaturationValue));
            saturationSeekBar.setProgress(doneSaturationValue);
            saturationPosition = doneSaturationValue;
            saturationThumbPosition = doneSaturationThumbValue;
        } else {
            saturationRangeTextView.setText(String.valueOf(0));
            saturationSeekBar.setProgress(0);
            saturationPosition = 0;
            saturationThumbPosition = 0;
        }
        EditController.currentSaturation = EditController.previousSaturation;
        SelectFilterModel selectFilterModel = EditController.selectFilterModel;
        gestureImageView.setColorFilter(MatrixHelper.adjustAllEffectWithEdit(FilterMatrixList.getFilter(FilterMatrixList.filterList[selectFilterModel.getFilterPosition()]), opacityLevel, (float) doneBrightnessValue, (float) doneContrastValue, (float) doneWarmValue, (float) doneSaturationValue, (float) doneHighlightValue, (float) doneShadowValue));
    }

    private void cancelHighlightEffect() {
        if (doneHighlightValue != 0) {
            highlightRangeTextView.setText(String.valueOf(doneHighlightValue));
            highlightSeekBar.setProgress(doneHighlightValue);
            hilightPosition = doneHighlightValue;
            hilightThumbPosition = doneHighlightThumbValue;
        } else {
            highlightRangeTextView.setText(String.valueOf(0));
            highlightSeekBar.setProgress(0);
            hilightPosition = 0;
            hilightThumbPosition = 0;
        }

        EditController.currentHighlight = EditController.previousHighlight;
        SelectFilterModel selectFilterModel = EditController.selectFilterModel;
        gestureImageView.setColorFilter(MatrixHelper.adjustAllEffectWithEdit(FilterMatrixList.getFilter(FilterMatrixList.filterList[selectFilterModel.getFilterPosition()]), opacityLevel, (float) doneBrightnessValue, (float) doneContrastValue, (float) doneWarmValue, (float) doneSaturationValue, (float) doneHighlightValue, (float) doneShadowValue));
    }

    private void cancelShadowEffect() {
        if (doneShadowValue != 0) {
            shadowRangeTextView.setText(String.valueOf(doneShadowValue));
            shadowSeekBar.setProgress(doneShadowValue);
            shadowPosition = doneShadowValue;
            shadowThumbPosition = doneShadowThumbValue;
        } else {
            shadowRangeTextView.setText(String.valueOf(0));
            shadowSeekBar.setProgress(0);
            shadowPosition = 0;
            shadowThumbPosition = 0;
        }
        EditController.currentShadow = EditController.previousShadow;
        SelectFilterModel selectFilterModel = EditController.selectFilterModel;
        gestureImageView.setColorFilter(MatrixHelper.adjustAllEffectWithEdit(FilterMatrixList.getFilter(FilterMatrixList.filterList[selectFilterModel.getFilterPosition()]), opacityLevel, (float) doneBrightnessValue, (float) doneContrastValue, (float) doneWarmValue, (float) doneSaturationValue, (float) doneHighlightValue, (float) doneShadowValue));
    }

    private void cancelWarmEffect() {
        if (doneWarmValue != 0) {
            warmRangeTextView.setText(String.valueOf(doneWarmValue));
            warmSeekBar.setProgress(doneWarmValue);
            warmPosition = doneWarmValue;
            warmThumbPosition = doneWarmThumbValue;
        } else {
            warmSeekBar.setProgress(0);
            warmRangeTextView.setText(String.valueOf(0));
            warmPosition = 0;
            warmThumbPosition = 0;
        }

        EditController.currentWarm = EditController.previousWarm;
        SelectFilterModel selectFilterModel = EditController.selectFilterModel;
        gestureImageView.setColorFilter(MatrixHelper.adjustAllEffectWithEdit(FilterMatrixList.getFilter(FilterMatrixList.filterList[selectFilterModel.getFilterPosition()]), opacityLevel, (float) doneBrightnessValue, (float) doneContrastValue, (float) doneWarmValue, (float) doneSaturationValue, (float) doneHighlightValue, (float) doneShadowValue));
    }

    /**
     * Restores rotation on cancel. Seek units map to degrees at 1.8 per unit, so 50 gives 90
     * degrees and 100 gives 180 degrees.
     */
    private void cancelRotateEffect() {
        // After a committed rotate, the view goes back to the position saved at Done.
        if (isRotateDone) {
            gestureImageView.setRotation((float) (afterDoneRotatePosition * 1.8));
            rotatePosition = afterDoneRotatePosition;
            rotateThumbPosition = doneWarmThumbValue;
        } else {
            // Without a committed rotate, the view starts at 0 degrees and snaps only to the
            // quarter-turn positions. Any other rotateDone leaves the view at 0 while
            // rotatePosition keeps rotateDone.
            gestureImageView.setRotation(0);
            rotatePosition = rotateDone;
            if (rotateDone == 50.0) {
                gestureImageView.setRotation(90);
                rotateSeekBar.setProgress(50.0);
                rotatePosition = 50.0;

            } else if (rotateDone == 100.0) {
                gestureImageView.setRotation(180);
                rotateSeekBar.setProgress(100.0);
                rotatePosition = 100;

            } else if (rotateDone == -50.0) {
                // -50 shows as 270 degrees, the same orientation as -90.
                gestureImageView.setRotation(270);
                rotateSeekBar.setProgress(-50);
                rotatePosition = -50;

            } else if (rotateDone == -100.0) {
                // -100 shows as 180 degrees, the same orientation as -180 and as +100.
                gestureImageView.setRotation(180);
                rotateSeekBar.setProgress(-100.0);
                rotatePosition = -100;

            }
        }
        gestureImageView.setVisibility(View.VISIBLE);
        gridOverlay.setVisibility(View.GONE);
        // Clearing isScaleRotate here means the scale/rotate mode is off once the rotate cancel
        // returns.
        EditController.isScaleRotate = false;

    }

    /**
     * Zoom is turned off even when textStickerView is null. Only the text removal is skipped in
     * that case.
     */
    private void cancelTextStickerEffect() {
        gestureImageView.getController().setZoomEnable(false);
        if (textStickerView != null) {
            textStickerView.removeText(tempSavedTextStickerItem);
        }
    }

    /**
     * The view is cleared before removeLastBitImage receives tempSavedStickerItem. The
     * text-sticker taps are re-enabled so they work again after sticker editing.
     */
    private void cancelStickerEffect() {
        stickerView.clear();
        gestureImageView.getController().setZoomEnable(false);
        textStickerView.setTextStickerClick(true);
        stickerView.removeLastBitImage(tempSavedStickerItem);
        // Runs the reset and restores the print area once, then sets styleViewClick back to true
        // so a second cancel skips it.
        if (!styleViewClick) {
            onResetClick();
            if (keyPrint.equals("MULTI_PRINT")) {
                relativeLayoutPrintMain.setVisibility(View.INVISIBLE);

            } else {
                relativeLayoutPrintMain.setVisibility(View.VISIBLE);
            }
            styleViewClick = true;
        }

    }

    private void hideTextStickerHelpTool() {
        HashMap<Integer,TextStickerItem> bankTextImages = textStickerView.getBank();
        // Unlike applyTextImage there is no null check here, so getBank() must return a map; an
        // empty bank skips the redraw.
        if (bankTextImages.size()> 0) {
            for (Integer id : bankTextImages.keySet()) {
                TextStickerItem sticker = bankTextImages.get(id);
                sticker.setDrawHelpTool(false);
            }
            textStickerView.invalidate();
        }
    }

    private void handleButtonDone(){
        tvFrameCategoryHeading.setVisibility(View.GONE);
        StyleTextDialogFragment styleTextDialogFragment=new StyleTextDialogFragment();
        AppConstant.TEXT=styleTextDialogFragment.filterText;
        AppConstant.FRAME_USED=selectedFrameCopilot;
        stickerCategoryLinearLayout.setVisibility(View.GONE);
        if(!isEditOptionSelected){
            // Zoom and pan are left unchanged for precut images; otherwise they stay on while no
            // edit option is open and are turned off while one is.
            if(!isPrecut.equalsIgnoreCase("true")) {
                zoomLayout.setZoomEnabled(true);
                zoomLayout.setHorizontalPanEnabled(true);
                zoomLayout.setVerticalPanEnabled(true);
            }
        }
        else {
            if(!isPrecut.equalsIgnoreCase("true")) {
                zoomLayout.setZoomEnabled(false);
                zoomLayout.setHorizontalPanEnabled(false);
                zoomLayout.setVerticalPanEnabled(false);
            }
        }

        stickerView.setStickerClick(true);
        textStickerView.setTextStickerClick(true);

        // MULTI_PRINT uses INVISIBLE, so the print area keeps its space in the layout but is not
        // shown.
        if(keyPrint.equals("MULTI_PRINT")){
            relativeLayoutPrintMain.setVisibility(View.INVISIBLE);
        }
        else {
            relativeLayoutPrintMain.setVisibility(View.VISIBLE);
        }
        doodleLinearLayout.setVisibility(View.GONE);
        isEditOrStyleApplied=true;
        isPhotoEdited=true;
        scaleLinearLayout.setVisibility(View.GONE);
        brightnessLinearLayout.setVisibility(View.GONE);
        rotateLinearLayout.setVisibility(View.GONE);
        contrastLinearLayout.setVisibility(View.GONE);
        warmLinearLayout.setVisibility(View.GONE);
        saturationLinearLayout.setVisibility(View.GONE);
        heightsLinearLayout.setVisibility(View.GONE);
        shadowLinearLayout.setVisibility(View.GONE);
        linearLayoutMainToolBar.setVisibility(View.VISIBLE);
        imageViewUndo.setVisibility(View.GONE);
        linearLayoutDelete.setVisibility(View.GONE);

        cancelDoneLinearLayout.setVisibility(View.GONE);
        editBottomLayout.setVisibility(View.VISIBLE);

        setMargins(recyclerViewRelativelayout,0,0,0,0);

        recyclerViewEdit.setVisibility(View.VISIBLE);

        if(isBrightnessClick) {
            isFilterBrightnessClick=true;
            // Each previous value is copied from current before doneEffect, so the committed tone
            // values and the committed bitmap stay in step.
            EditController.previousBrightness = EditController.currentBrightness;//save value of brightness when done
        }
        if(isContrastClick){
            isFilterContrastClick=true;
            EditController.previousContrast=EditController.currentContrast;
        }
        if(isWarmClick){
            isFilterWarmClick=true;
            EditController.previousWarm=EditController.currentWarm;
        }
        if(isSaturationClick){
            isFilterSaturationClick=true;
            EditController.previousSaturation=EditController.currentSaturation;
        }
        if(isHighlightClick){
            isFilterHighlightClick=true;
            EditController.previousHighlight=EditController.currentHighlight;
        }
        if(isShadowClick){
            isFilterShadowClick=true;
            EditController.previousShadow=EditController.currentShadow;
        }

        // Runs once for all tone sliders together; the click flags are cleared only after every
        // position and thumb value has been copied, because the condition above reads those flags.
        if(isBrightnessClick||isWarmClick||isContrastClick||isSaturationClick||isHighlightClick||isShadowClick){
            doneEffect();

            doneBrightnessValue=brightnessPosition;//save value of brightness when done
            doneBrightnessThumbValue=brightnessThumbPosition;

            doneContrastValue=contrastPosition;
            doneThumbContrastValue=contrastThumbPosition;

            doneWarmValue=warmPosition;
            doneWarmThumbValue=warmThumbPosition;

            doneSaturationValue=saturationPosition;
            doneSaturationThumbValue=saturationThumbPosition;

            doneHighlightValue=hilightPosition;
            doneHighlightThumbValue=hilightThumbPosition;

            doneShadowValue=shadowPosition;
            doneShadowThumbValue=shadowThumbPosition;

            isBrightnessClick=false;
            isWarmClick=false;
            isContrastClick=false;
            isSaturationClick=false;
            isHighlightClick=false;
            isShadowClick=false;
        }
        // The line count and the doodle are saved before brush mode is turned off, so the done
        // strokes are kept in the saved state.
        if(isDoodleClick){
            brushDrawingView.saveDrawlineCountOnDone();//save doodle number of lines
            brushDrawingView.saveDoodleOnDone();
            brushDrawingView.saveDrawLine();
            brushDrawingView.setBrushDrawingMode(false);
            isEraserClick=false;
            isDoneDoodle=true;
            isCancelDoodleClick=false;
        }

        if(isScaleClick||isRotateClick){
            isScaleClick=false;
            isRotateClick=false;
            isFilterScaleClick=true;
            isFilterRotateClick=true;
            // After an icon rotation the 90-degree count and slider value are stored as the
            // committed rotation, and isRotateDone stays false to mark an icon rotation.
            if(isRotateIconClick) {//rotate done on rotation icon
                previousRotationClick=rotationClick;
                rotateDone=rotatePosition;//save last value of seekbar rotate
                isRotateDone=false;
            }
            else {                  // rotate done from the seekbar
                afterDoneRotatePosition=rotatePosition;//save slider thumb value
                isRotateDone=true;
                // A seekbar thumb of 100 or -100 maps to 180, 50 to 90 and -50 to 270, so a
                // rotation done from the slider agrees with the icon steps; any other thumb value
                // leaves rotationClick as it was.
                if(((int) afterDoneRotatePosition) == 100){
                    rotationClick=180;
                }
                else if(((int) afterDoneRotatePosition) == 50){
                    rotationClick=90;
                }
                else if(((int) afterDoneRotatePosition) == -50){
                    rotationClick=270;
                }
                else if(((int) afterDoneRotatePosition) ==-100){
                    rotationClick=180;
                }
            }
            // The scale or rotate result becomes the main bitmap only when an edit has produced
            // one.
            if(this.changedBitmap!=null)
                cameraRollBitmap=this.changedBitmap;

            gridOverlay.setVisibility(View.GONE);
            scaleDoneState();
            EditController.isScaleRotate=true;
        }
        // A flag set to false marks the open tab, and only the first false one in the order edit,
        // style, filter rebuilds its list.
        if(!isEditClicked){
            setEditAdapter();
        }
        else if(!isStyleClick){
            setStyleAdapter();
        }
        else if(!isFilterClicked) {
            setFilterListAdapter(false);
        }
        checkSelectedStyleOption(0);

    }

    /**
     * flag 0 commits the border shown now (bitmap, positions, category and scale state); flag 1
     * only updates selectedBorderPosition and leaves savedBorderBitmap as it was.
     */
    private void checkSelectedStyleOption(int flag){
        if(selectedStyle!=null){
            switch (selectedStyle){
                case TEXT:
                    applyTextImage();
                    break;
                case BORDER:
                    if(imageViewBorder.getVisibility()== View.VISIBLE){
                        imageViewBorder.setVisibility(View.VISIBLE);
                        if(isBorderDoneClick){
                            // Choosing "none" and pressing done drops the saved border and resets
                            // the position to the first entry, whatever the flag.
                            if(isBorderNone){
                                savedBorderBitmap=null;
                                selectedBorderPosition=0;
                            }
                            else {
                                if(flag==0){
                                    savedBorderBitmap=drawableBitmap;//save border value on done click
                                    lastSelectedPosition=tempBorderPosition;
                                    selectedBorderPosition=tempBorderPosition;
                                    AppConstant.SELECTED_CATEGORY_DONE = AppConstant.SELECTED_CATEGORY;
                                    scaleDoneState();
                                    isBorderApplied=true;
                                }else if(flag ==1){
                                    selectedBorderPosition=tempBorderPosition;
                                }
                            }
                        }
                        else {
                            lastSelectedPosition=tempBorderPosition;
                        }
                    }
                    else {
                        savedBorderBitmap=null;
                        selectedBorderPosition=0;
                        scaleDoneState();
                    }
                    break;
                case STICKER:
                    applyStickers();
                    break;
            }
            this.hideTextStickerHelpTool();
        }
    }

    /**
     * Makes the last edited bitmap the base for later edits; when nothing has been edited yet
     * (editedBitmap is null) both bitmaps keep their old values.
     */
    private void doneEffect(){
        if(editedBitmap!=null) {
            changedBitmap = editedBitmap;
            cameraRollBitmap=editedBitmap;
        }
        isFilterItemClick=false;
    }

    public void applyTextImage() {

        if (textStickerView != null) {
            textStickerView.hideDrawHelpTool();
            textStickerView.hideAllItemsHelpTool();
            // The snapshot is cleared first, so a sticker that has left the bank leaves no entry
            // behind under its old id.
            tempSavedTextStickerItem.clear();
            HashMap<Integer, TextStickerItem> bankTextImages = textStickerView.getBank();
            if (bankTextImages != null && bankTextImages.size() > 0) {
                for (Integer id : bankTextImages.keySet()) {
                    TextStickerItem sticker = bankTextImages.get(id);
                    try {
                        // If cloning fails only that sticker is left out of the snapshot; the loop
                        // goes on with the rest.
                        savedTextStickerInTempList(id,sticker.clone());
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void savedTextStickerInTempList(int position,TextStickerItem item){
        TextStickerItem textStickerItem=new TextStickerItem();
        textStickerItem.init(this);

        textStickerItem.setStyleText(item.getStyleText());
        textStickerItem.setFontStringName(item.getFontStringName());
        textStickerItem.setTextTypeface(item.getTypeface());
        textStickerItem.setColorPosition(item.getColorPosition());
        textStickerItem.setColorCode(item.getColorCode());

        textStickerItem.setTextPosition(item.getTextPosition());
        // The help box and rotate rects are rebuilt as new objects, so moving the live sticker
        // afterwards does not change this snapshot.
        RectF rectFOfString= item.getmHelpBoxRect();
        textStickerItem.setmHelpBoxRect(new RectF(rectFOfString.left,rectFOfString.top,rectFOfString
        .right,rectFOfString.bottom));

        Rect rectOfString=item.getmRotateRect();
        textStickerItem.setmRotateRect(new Rect(rectOfString.left,rectOfString.top,rectOfString.right,rectOfString.bottom));
        textStickerItem.setmRotateAngle(item.getmRotateAngle());
        textStickerItem.setmScale(item.getmScale());
        textStickerItem.setDrawHelpTool(false);
        textStickerItem.setItemSaved(true);
        textStickerItem.setItemDeleted(item.isItemDeleted());
        textStickerItem.layout_x=item.layout_x;
        textStickerItem.layout_y=item.layout_y;
         tempSavedTextStickerItem.put(position,textStickerItem);
    }

    public void applyStickers() {
        if (stickerView != null) {
            stickerView.hideDrawHelpTool();
            stickerView.hideAllItemsHelpTool();
            // tempSavedStickerItem is a LinkedHashMap, so the snapshot keeps the bank's iteration
            // order under the same ids.
            tempSavedStickerItem.clear();
            LinkedHashMap<Integer,StickerItem> itemLinkedHashMap=stickerView.getBank();
            if(itemLinkedHashMap!=null&&itemLinkedHashMap.size()>0){
                for (Integer id : itemLinkedHashMap.keySet()){
                    StickerItem sticker = itemLinkedHashMap.get(id);
                    try {
                        savedInTempList(id,sticker);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    private void savedInTempList(int position,StickerItem item){
        StickerItem stickerItem = new StickerItem(this);
        stickerItem.setBitmap(item.getBitmap());

        // Only the dst, src and rotate rects and the matrix get new objects here; the bitmap,
        // paint, detect rect and help box are passed on as the getters return them.
        RectF originalRectF=item.getDstRect();
        stickerItem.setDstRect(new RectF(originalRectF.left,originalRectF.top,originalRectF.right,originalRectF.bottom));
        stickerItem.setDstPaint(item.getDstPaint());

        Rect originalRect = item.getSrcRect();
        stickerItem.setSrcRect(new Rect(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom));

        stickerItem.setMatrix(new Matrix(item.getMatrix()));
        RectF rotateRectfOriginal = item.getRotateRect();
        stickerItem.setRotateRect(new RectF(rotateRectfOriginal.left,rotateRectfOriginal.top,rotateRectfOriginal.right,rotateRectfOriginal.bottom));

        stickerItem.setDetectRotateRect(item.getDetectRotateRect());
        stickerItem.setHelpBox(item.getHelpBox());
        stickerItem.setDrawHelpTool(false);
        // Marks the copy as saved so it can be told apart from stickers added after this done.
        stickerItem.setSavedPreviously(true);
        stickerItem.setItemDeleted(item.isItemDeleted());

        tempSavedStickerItem.put(position,stickerItem);
    }

    /**********************************started rotate 90**************************************/

    private void handleRotateClick(){
        isRotateIconClick=true;
        rotateSeekBar.setProgress(0);
        rotateRangeTextView.setText(String.valueOf((int)rotatePosition));
        // Each icon tap moves rotationClick one step through 0, 90, 180, 270, 360 and back to 0,
        // and sets the seekbar to the matching thumb value: 50, 100, -50, -100 and then 0.
        if(rotationClick==0) {
            gestureImageView.setRotation(rotationClick + 90);//90*1
            rotationClick += 90;
            rotateSeekBar.setProgress(50);
            rotatePosition=50;
        }
        else if(rotationClick==90){
            gestureImageView.setRotation(rotationClick+90);//90*2
            rotationClick+=90;
            rotateSeekBar.setProgress(100);
            rotatePosition=100;
        }
        else if(rotationClick==180){
            gestureImageView.setRotation(rotationClick+90);//90*3
            rotationClick+=90;
            rotateSeekBar.setProgress(-50);
            rotatePosition=-50;
        }
        else if(rotationClick==270){
            gestureImageView.setRotation(rotationClick+90);//90*4
            rotationClick+=90;
            rotateSeekBar.setProgress(-100);
            rotatePosition=-100;
        }
        else if(rotationClick==360){
            gestureImageView.setRotation(0);//360
            rotationClick=0;
            rotateSeekBar.setProgress(0);
            rotatePosition=0;
        }
    }

    /**
     * dp to pixels, cut down to a whole number: 16 dp at density 2.0 gives 32 px, and 3 dp at
     * density 1.5 gives 4.5, kept as 4.
     */
    public int setMarginInPixelsFromDp(int dp){
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale);
    }

    public void changeMainBitmap(final Bitmap newBit) {
        try {
            // A millisecond timestamp in the name gives each save its own file in the private
            // imageDir.
            String unique = String.valueOf(System.currentTimeMillis()).replace(":", "");
            ContextWrapper cw = new ContextWrapper(this);
            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
            File image = new File(directory, unique + "UniqueFileName.jpg");
            String fnamePath = image.getParent();
            if (image.exists()) {
                image.delete();
            }
            //convert the bitmap to byte array
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless and ignores the quality argument, so 0 here does not lower quality.
            newBit.compress(Bitmap.CompressFormat.PNG, 0, stream);
            byte[] byteArray = stream.toByteArray();

            FileOutputStream fos = new FileOutputStream(image);
            fos.write(byteArray);
            fos.flush();
            fos.close();
            // The path is stored in preferences only after the write and close succeed; on any
            // exception it is not stored, but the editing bar below is still hidden.
            image1Path = image.getAbsolutePath();
            SharePreference.putdata(getApplicationContext(),"image1Path", image1Path);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setSaveOrCancelEditingRelativeLayoutVisibility(false);
    }

    /**
     * thumbnail gets its borders and is then turned 180 degrees before printing; bmp is checked
     * only for null, and it is the thumbnail that is sent with NumberOfCopiesToPrint copies.
     */
    public void put(final Bitmap bmp,String frameCategory) {
        thumbnail= addBorderToThumbnail();
        Matrix matrix = new Matrix();
        matrix.postRotate(180);
        // Scaling to the bitmap's own width and height keeps the size the same, e.g. 600 by 400
        // stays 600 by 400.
        thumbnail= Bitmap.createScaledBitmap(thumbnail, thumbnail.getWidth(), thumbnail.getHeight(), true);
        thumbnail = Bitmap.createBitmap(thumbnail, 0, 0, thumbnail.getWidth(), thumbnail.getHeight(), matrix, true);
        if (bmp == null) {
            Toast.makeText(this, getString(R.string.str_no_image_selected), Toast.LENGTH_LONG).show();
        } else {
               new PrintImageAsyncTask(this, thumbnail, frameCategory, NumberOfCopiesToPrint).printImageExecutors();
        }
    }

    /**
     * Borders are added right, bottom and then left; the static thumbnail is returned, so the
     * border steps must work on that field.
     */
    private Bitmap addBorderToThumbnail(){
        addRightBorder();
        addBottomBorder();
        addLeftBorder();
        return thumbnail;
    }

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

    /**
     * Builds a full-screen, non-cancelable overlay sized to the stored device dimensions. Only its
     * scan-later, create-more and cancel controls can leave it.
     */
    private void printAROverlay() {
        printSuccessDilog = new Dialog(this);
        printSuccessDilog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        printSuccessDilog.setContentView(R.layout.view_print_success_overlay);
        printSuccessDilog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        printSuccessDilog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = printSuccessDilog.getWindow();
        lp.copyFrom(window.getAttributes());
        // Device dimensions are static and must be set before an overlay is built, or the window
        // gets a size of zero.
        lp.width = deviceWidth;
        lp.height = deviceHeight;
        window.setAttributes(lp);

        printSuccessDilog.setCanceledOnTouchOutside(false);
        printSuccessDilog.setCancelable(false);
        printSuccessDilog.show();
        TextView textViewPrintSuccess = (TextView) printSuccessDilog.findViewById(R.id.textViewPrintSuccess);
        TextView textViewPeelTheBack = (TextView) printSuccessDilog.findViewById(R.id.textViewPeelTheBack);
        TextView textViewCreateMorekodak = (TextView) printSuccessDilog.findViewById(R.id.textViewCreateMorekodak);
        TextView textViewScanLater = (TextView) printSuccessDilog.findViewById(R.id.text_scan_later);
        LinearLayout linearLayout = (LinearLayout) printSuccessDilog.findViewById(R.id.linearLayoutCancel);
        ImageView imageViewGoToGalleryOverlay = (ImageView) printSuccessDilog.findViewById(R.id.imageViewPrintSuccessOverlay);

        // Despite its name, this typeface is loaded from the same regular font asset.
        typefaceRoboMedium = Typeface.createFromAsset(getAssets(), "fonts/Graphik-Regular." +
                "otf");
        textViewPrintSuccess.setTypeface(fontGraphikRegular);
        textViewPeelTheBack.setTypeface(fontGraphikRegular);
        textViewScanLater.setTypeface(fontGraphikRegular);
        textViewCreateMorekodak.setTypeface(typefaceRoboMedium);
        ImageView ivSuccess = (ImageView) printSuccessDilog.findViewById(R.id.iv_success);
        ivSuccess.setImageDrawable(getResources().getDrawable(R.drawable.ar_image));
        textViewPeelTheBack.setText(getResources().getString(R.string.scan_text));
        textViewCreateMorekodak.setText(getResources().getString(R.string.scan_image_text));
        textViewScanLater.setVisibility(View.VISIBLE);
        // Runs for each touch event reaching the view, not only a completed tap. Returning false
        // leaves the event unconsumed.
        textViewScanLater.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (isFrom.equals("onboarding")) {

                    Intent i = new Intent(ConstraintActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    finish();
                }

                return false;
            }
        });
        textViewCreateMorekodak.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A chosen video sends the user on to the camera flow. Without one, this behaves
                // like scan later.
                if (videoUri != null) {
                    startCameraActivity();
                } else {
                    if (isFrom.equals("onboarding")) {

                        Intent i = new Intent(ConstraintActivity.this, MainActivity.class);
                        startActivity(i);
                        finish();
                    } else {
                        finish();
                    }
                }
                return false;
            }
        });


        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                printSuccessDilog.dismiss();
                if (isFrom.equals("onboarding")) {

                    Intent i = new Intent(ConstraintActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    finish();
                }
            }
        });
    }

    private void printSuccessOverlay() {
        // Stays true until the create-more or cancel handler resets it. The scan-later handler
        // leaves it set, but that view is hidden in this overlay.
        isOverlayShown = true;
        printSuccessDilog = new Dialog(this);
        printSuccessDilog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        printSuccessDilog.setContentView(R.layout.view_print_success_overlay);
        printSuccessDilog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        printSuccessDilog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = printSuccessDilog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = deviceWidth;
        lp.height = deviceHeight;
        window.setAttributes(lp);

        printSuccessDilog.setCanceledOnTouchOutside(false);
        printSuccessDilog.setCancelable(false);
        printSuccessDilog.show();
        TextView textViewPrintSuccess = (TextView) printSuccessDilog.findViewById(R.id.textViewPrintSuccess);
        TextView textViewPeelTheBack = (TextView) printSuccessDilog.findViewById(R.id.textViewPeelTheBack);
        TextView textViewCreateMorekodak = (TextView) printSuccessDilog.findViewById(R.id.textViewCreateMorekodak);
        TextView textViewScanLater = (TextView) printSuccessDilog.findViewById(R.id.text_scan_later);
        LinearLayout linearLayout = (LinearLayout) printSuccessDilog.findViewById(R.id.linearLayoutCancel);
        ImageView imageViewGoToGalleryOverlay = (ImageView) printSuccessDilog.findViewById(R.id.imageViewPrintSuccessOverlay);
        typefaceRoboMedium = Typeface.createFromAsset(getAssets(), "fonts/Graphik-Regular." +
                "otf");
        textViewPrintSuccess.setTypeface(fontGraphikRegular);
        textViewPeelTheBack.setTypeface(fontGraphikRegular);
        textViewScanLater.setTypeface(fontGraphikRegular);
        textViewCreateMorekodak.setTypeface(typefaceRoboMedium);
        ImageView ivSuccess = (ImageView) printSuccessDilog.findViewById(R.id.iv_success);
        ivSuccess.setImageDrawable(getResources().getDrawable(R.drawable.ic_coach_print_successful));
        textViewPeelTheBack.setText(getResources().getString(R.string.peel_back_text));
        textViewScanLater.setVisibility(View.GONE);
        textViewCreateMorekodak.setText(getResources().getString(R.string.create_more_kodak_moment));
        // Gallery extras are read once when the overlay is built and captured by all three
        // handlers, so later preference changes are not seen.
        final String folderName = SharePreference.getdata(ConstraintActivity.this, "FOLDER_NAME");
        final String folder_id = SharePreference.getdata(ConstraintActivity.this, "Social_id");
        final int selectedGalleryPosition = SharePreference.getInt(ConstraintActivity.this, "SELECTED_GALLERY_POSITIONN");
        textViewScanLater.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (isFrom.equals("onboarding")) {

                    Intent i = new Intent(ConstraintActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    // Clears the stored first-image path before returning to the gallery. This
                    // activity is not finished on this path, unlike in the AR overlay.
                    SharePreference.putdata(getApplicationContext(), "image1Path", "");
                    Intent intent = new Intent(ConstraintActivity.this, NewPhotoGalleryActivity.class);
                    intent.putExtra("FOLDER_NAME", folderName);
                    intent.putExtra("mainscreenback", "abcd");
                    intent.putExtra("Social_id", folder_id);
                    intent.putExtra("SELECTED_GALLERY_POSITIONN", selectedGalleryPosition);
                    startActivity(intent);
                    // Static flags are set after startActivity, while the new gallery screen has
                    // not resumed yet.
                    NewPhotoGalleryActivity.isSelectTextClick = true;
                    MainActivity.resumeStatus = true;
                }
                return false;
            }
        });
        textViewCreateMorekodak.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (isFrom.equals("onboarding")) {

                    Intent i = new Intent(ConstraintActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    SharePreference.putdata(getApplicationContext(), "image1Path", "");
                    Intent intent = new Intent(ConstraintActivity.this, NewPhotoGalleryActivity.class);
                    intent.putExtra("FOLDER_NAME", folderName);
                    intent.putExtra("mainscreenback", "abcd");
                    intent.putExtra("Social_id", folder_id);
                    intent.putExtra("SELECTED_GALLERY_POSITIONN", selectedGalleryPosition);
                    startActivity(intent);
                    NewPhotoGalleryActivity.isSelectTextClick = true;
                    MainActivity.resumeStatus = true;
                }
                isOverlayShown = false;
                return false;
            }
        });


        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overlay is dismissed before navigating so its window does not outlive the
                // activity when finish is called.
                printSuccessDilog.dismiss();
                if (isFrom.equals("onboarding")) {

                    Intent i = new Intent(ConstraintActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    SharePreference.putdata(getApplicationContext(), "image1Path", "");
                    Intent intent = new Intent(ConstraintActivity.this, NewPhotoGalleryActivity.class);
                    intent.putExtra("FOLDER_NAME", folderName);
                    intent.putExtra("mainscreenback", "abcd");
                    intent.putExtra("Social_id", folder_id);
                    intent.putExtra("SELECTED_GALLERY_POSITIONN", selectedGalleryPosition);
                    startActivity(intent);
                    NewPhotoGalleryActivity.isSelectTextClick = true;
                    MainActivity.resumeStatus = true;
                }
                isOverlayShown = false;
            }
        });
    }

    private void startCameraActivity() {
        // Network is checked before asking for the camera permission. Offline, the permission is
        // never requested and alert code 1 is shown.
        if (DeviceManager.isNetworkAvailable()) {
            checkCameraPermission();
        } else {
            showInternetConnectionAlertDialog(getString(R.string.new_no_network),
                    getString(R.string.new_no_network_desc), getString(R.string.str_ok), 1);
        }
    }

    private void checkCameraPermission() {
        String[] permissions = {Manifest.permission.CAMERA};
        askCompactPermissions(permissions, new PermissionResult() {
            @Override
            public void permissionGranted() {
                // The onboarding origin is passed on so the AR screen can route back the same way.
                // Any other origin is sent as an empty string.
                Intent intent = new Intent(ConstraintActivity.this, ARActivity.class);
                if (isFrom.equals("onboarding")) {
                    intent.putExtra("is_from", "onboarding");
                } else {
                    intent.putExtra("is_from", "");

                }
                startActivity(intent);
                // This screen finishes as soon as the AR screen starts, and the selected video is
                // dropped afterwards.
                finish();
                videoUri = null;
            }

            @Override
            public void permissionDenied() {

            }

            @Override
            public void permissionForeverDenied() {
                handleCameraPermission();
            }
        });
    }

    private void handleCameraPermission() {
        CameraStorageDialogFragment cameraStorageDialogFragment = new CameraStorageDialogFragment();
        // The tag "dialog" is the fragment-manager tag for this prompt. The arguments are an empty
        // message and type 0.
        CameraStorageDialogFragment.getInstance(ConstraintActivity.this, "", 0)
                .show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void camerEnableClick(int HOME) {
        // Request code 101 identifies the return from the settings screen.
        DeviceManager.openSettings(ConstraintActivity.this, 101);
    }

    private void showDialogForUserArNote() {
        showAlertDialog("Alert !", getString(R.string.ar_update_note), "ok", 9);
    }

    private void dismissSetImageDialog() {
        printSuccessDilog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each receiver is unregistered only if it was set, since unregistering one that is not
        // registered throws.
        if (deviceConnectionReceiver != null) {
            unregisterReceiver(deviceConnectionReceiver);
        }
        if (dialogReceiver != null) {
            unregisterReceiver(dialogReceiver);
        }
        if (MyReceiver != null) {
            unregisterReceiver(MyReceiver);
        }
        if (style != null) {
            style.unregisterReceiver();
        }
        if (stickersStyle != null) {
            stickersStyle.unregisterReceiver();
        }
        // A dialog still showing when the activity is destroyed would leak its window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (loadImageAsyncTask != null) {
            loadImageAsyncTask.destroyBackThread();
        }
        unregisterReceiver(receiver);


    }

    private void showAppRatingDialog() {
        try {
            // The static counter grows once per call and is stored as the print count. The cancel
            // flag is set before the dialog is built, so both persist even if showing fails.
            count++;
            SharePreference.putInt(getBaseContext(), "PRINT_COUNT", count);
            SharePreference.putBoolean(getBaseContext(), "IS_RATING_CANCEL", true);
            // The default rating of 3 matches the middle of the five note descriptions.
            new AppRatingDialog.Builder()
                    .setPositiveButtonText(getString(R.string.str_submit))
                    .setDefaultRating(3)
                    .setNegativeButtonText(getString(R.string.cancel))
                    .setTitle(getString(R.string.str_enjoying_the_app))
                    .setDescription(getString(R.string.str_leave_review))
                    .setNoteDescriptions(Arrays.asList(getString(R.string.str_very_bad), getString(R.string.str_not_good), getString(R.string.str_quick_ok), getString(R.string.str_very_good), getString(R.string.str_excellent)))
                    .setNoteDescriptionTextColor(R.color.color_text_gray)
                    .setStarColor(R.color.color_view_gray)
                    .setTitleTextColor(R.color.color_onboarding_text1)
                    .setCommentTextColor(R.color.color_onboarding_text2)
                    .setCommentBackgroundColor(R.color.color_outer_light_gray)
                    .setWindowAnimation(R.style.MyDialogFadeAnimation)
                    .setHint(getString(R.string.str_write_comments_here))
                    .setHintTextColor(R.color.color_text_gray)
                    .create(ConstraintActivity.this)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startSharingImage() {
        new Thread(new Runnable() {
            public void run() {
                try {

                    Bitmap b = null;

                    // When AR content is attached, the background and the remove control are
                    // cleared before the frame layout is captured, so neither appears in the
                    // shared bitmap. Otherwise the untouched camera-roll bitmap is shared.
                    if (isArElementAttach) {
                        Log.e(TAG, "buttonPrintCopies onClick: llARAdded VISIBLE");
                        llARAdded.setBackground(null);
                        llArRemove.setVisibility(View.GONE);
                        b = BitmapManager.getBitmapFromView1(screenShotFrameLayout);
                    } else {
                        b = cameraRollBitmap;
                    }


                    //Save bitmap
                    final File file = new File(getExternalCacheDir(), "Classic" + ".png");
                    // The file name is fixed, so each share overwrites the previous image in
                    // external cache. A null bitmap throws at compress, which the catch below
                    // swallows, and no share sheet opens.
                    FileOutputStream fOut = new FileOutputStream(file);
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    b.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                    file.setReadable(true, false);

                    // The share sheet is started on the UI thread. The file is fully written and
                    // closed before this is posted.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Uri image_uri;
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                //From API 24 sending FIle on intent ,require custom file provider
                                image_uri = Uri
                                        .parse("file://" + String.valueOf(file));
                            } else {
                                // The authority string must match the provider declared in the
                                // manifest, or getUriForFile throws.
                                image_uri = FileProvider.getUriForFile(
                                        ConstraintActivity.this,
                                        "com.zenretia.provider", new File(
                                                file.getAbsolutePath()));
                            }

                            Intent intent1 = new Intent(
                                    android.content.Intent.ACTION_SEND);
                            intent1.putExtra(Intent.EXTRA_STREAM, image_uri);
                            intent1.setType("image/*");
                            // Lets the app chosen in the share sheet read the content URI without
                            // holding storage permission.
                            intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // Show the share chooser
                            startActivity(Intent.createChooser(intent1, "Share image File"));
                        }
                    });
                } catch (Exception e) {
                    // Errors may come out of file handling
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public boolean isViewOverlapping(RectF firstView, float x, float y) {
        // Every overlap check clears the border-done flag as a side effect, whatever the result.
        isBorderDoneClick = false;
        int[] firstPosition = new int[2];

        //Obtain the delete button location in the window, pointing to its top left
        imageViewDeleteSticker.getLocationInWindow(firstPosition); //Gets the locations X and Y
        // The delete button's bounds are in window coordinates, taken from its top-left corner
        // plus its current width and height.
        Rect rect1 = new Rect(firstPosition[0], firstPosition[1], firstPosition[0] + imageViewDeleteSticker.getWidth(), firstPosition[1] + imageViewDeleteSticker.getHeight());

        // Sticker bounds are truncated to ints. Width and height are added to the truncated left
        // and top rather than using right and bottom directly.
        Rect rect2 = new Rect((int) firstView.left, (int) firstView.top, (int) firstView.left + (int) firstView.width(), (int) firstView.top + (int) firstView.height());

        // The test passes when the delete button's centre X lies within 100 px either side of the
        // sticker's centre X and the sticker's own centre Y is at most 150. The button's Y is
        // never compared. For example, a button centred at X 540 matches stickers centred from X
        // 440 to 640.
        return (rect1.centerX() <= rect2.centerX() + 100 && rect1.centerX() >= rect2.centerX() - 100 && rect2.centerY() <= 150);
    }

    @Override
    public void onTextStickerClick(final TextStickerItem item, final int id) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The static flag makes one click open at most one text dialog. It is cleared only
                // after the dialog call, so a second callback before then could still pass.
                if (isTextStickerClick) {
                    callTextDialog(item, id);
                    isTextStickerClick = false;
                }
            }
        });
    }

    /**
     * Caches the sticker's rotation and scale before the dialog opens. saveClick writes
     * styletextClick back as the rotation, so the edited text keeps the angle it had when editing
     * started.
     */
    private void callTextDialog(TextStickerItem Item, int textPosition) {
        isBorderDoneClick = false;

        // Raises the text layer above the other layers so the sticker being edited stays on top.
        textStickerView.bringToFront();

        String stringItem = Item.getStyleText();
        int backgroundPosition = Item.getTextPosition();
        int textColorPosition = Item.getColorPosition();
        String fontStringName = Item.getFontStringName();
        styletextClick = Item.getmRotateAngle();
        styleScale = Item.getmScale();

        StyleTextDialogFragment styleTextDialogFragment =
                StyleTextDialogFragment.getInstance(this, stringItem,
                        backgroundPosition, textColorPosition);

        textStickerView.setVisibility(View.VISIBLE);
        linearLayoutDelete.setVisibility(View.VISIBLE);
        linearLayoutStickers.setVisibility(View.GONE);
        setMargins(recyclerViewRelativelayout, 0, 0, 0, 0);
        styleTextDialogFragment.setSelectedTextId(textPosition);
        styleTextDialogFragment.setSelectedTextSticker(Item);
        styleTextDialogFragment.setFontStringName(fontStringName);

        // The dialog is shown through the platform fragment manager, not the support manager used
        // by the other dialogs in this class.
        styleTextDialogFragment.show(getFragmentManager(), StyleTextDialogFragment.class.getName());
    }

    /**
     * Dragging a text sticker switches the screen into text editing. Done is enabled, the main
     * toolbar and undo are hidden, and taps on image stickers are turned off so they cannot take
     * over the gesture.
     */
    @Override
    public void onTextStickerDrag() {
        buttonDone.setClickable(true);
        buttonDone.setTextColor(getResources().getColor(R.color.color_black));
        cancelDoneLinearLayout.setVisibility(View.VISIBLE);
        editBottomLayout.setVisibility(View.GONE);
        linearLayoutMainToolBar.setVisibility(View.GONE);
        imageViewUndo.setVisibility(View.GONE);
        linearLayoutDelete.setVisibility(View.VISIBLE);
        linearLayoutStickers.setVisibility(View.GONE);
        setMargins(recyclerViewRelativelayout, 0, 0, 0, 0);
        selectedStyle = styleOptions.TEXT;
        stickerView.setStickerClick(false);
        relativeLayoutAddText.setVisibility(View.VISIBLE);
        recyclerViewEdit.setVisibility(View.GONE);
        relativeLayoutPrintMain.setVisibility(View.GONE);
        linearLayoutMainToolBar.setVisibility(View.GONE);
    }

    @Override
    public void onTextOutSideClick(boolean isSelect) {
        if (isSelect) {
            linearLayoutDelete.setVisibility(View.VISIBLE);
        } else {
            linearLayoutDelete.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onTextStickerDownEvent() {
        if (stickerView != null) {
            stickerView.hideAllItemsHelpTool();
        }
    }

    /**
     * The text map is updated before the rotation is restored. Reversing the order would let
     * setTextMapList act on the sticker's current angle.
     */
    @Override
    public void saveClick(TextStickerItem Item, int position, TextStickerItem mTextSticker) {
        textStickerView.setTextMapList(Item, position, mTextSticker, this);
        mTextSticker.setmRotateAngle(styletextClick);
        buttonDone.setClickable(true);
        buttonDone.setTextColor(getResources().getColor(R.color.color_black));
        handleTextDone();
    }

    /**
     * Shared exit from text editing, whether the text was saved or cancelled. It hides the
     * selection tools, keeps the text layer visible over the image, shows the add-text panel again
     * and turns off taps on image stickers.
     */
    private void handleTextDone() {

        linearLayoutDelete.setVisibility(View.INVISIBLE);
        textStickerView.hideDrawHelpTool();
        textStickerView.hideAllItemsHelpTool();
        textStickerView.setVisibility(View.VISIBLE);
        gestureImageView.setVisibility(View.VISIBLE);
        textStickerView.setImageViewTouchBase(gestureImageView);
        relativeLayoutAddText.setVisibility(View.VISIBLE);
        linearLayoutMainToolBar.setVisibility(View.GONE);
        recyclerViewEdit.setVisibility(View.GONE);
        relativeLayoutPrintMain.setVisibility(View.GONE);
        textStickerView.setPreviousEditingOptionPosition(0, this);
        stickerView.setStickerClick(false);
    }

    @Override
    public void cancelClick() {
        linearLayoutDelete.setVisibility(View.INVISIBLE);
        textStickerView.hideDrawHelpTool();
        textStickerView.hideAllItemsHelpTool();
        handleTextDone();
    }

    /**
     * clear() removes every constraint on listLinearLayout before it is pinned to the four parent
     * edges. Without it, old constraints would mix with the new ones. The margins are 400 at the
     * top and 150 at the bottom, in pixels. beginDelayedTransition must come before applyTo, or
     * the change will not animate.
     */
    public void onApplyClick() {
        try {
            TransitionManager.beginDelayedTransition(constraintLayout);
            applyConstraintSet.setVisibility(R.id.relativelayoutPrint, View.GONE);
            applyConstraintSet.clear(R.id.listLinearLayout);
            applyConstraintSet.connect(R.id.listLinearLayout, ConstraintSet.LEFT, R.id.constraintLayout, ConstraintSet.LEFT, 0);
            applyConstraintSet.connect(R.id.listLinearLayout, ConstraintSet.RIGHT, R.id.constraintLayout, ConstraintSet.RIGHT, 0);
            applyConstraintSet.connect(R.id.listLinearLayout, ConstraintSet.TOP, R.id.constraintLayout, ConstraintSet.TOP, 400);
            applyConstraintSet.connect(R.id.listLinearLayout, ConstraintSet.BOTTOM, R.id.constraintLayout, ConstraintSet.BOTTOM, 150);
            applyConstraintSet.applyTo(constraintLayout);
            stickersAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the print layout's visibility is changed on this set before it is applied.
     */
    public void onResetClick() {
        try {
            TransitionManager.beginDelayedTransition(constraintLayout);
            resetConstraintSet.setVisibility(R.id.relativelayoutPrint, View.GONE);
            resetConstraintSet.applyTo(constraintLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartDrawing() {
        buttonDone.setClickable(true);
        buttonDone.setTextColor(getResources().getColor(R.color.color_black));
    }

    /**
     * The eraser becomes clickable only after a stroke is finished, so there is always something
     * to erase.
     */
    @Override
    public void onStopDrawing() {
        isEraseClickable = true;
        eraserImageView.setClickable(true);
    }

    /**
     * Undo is shown only when the caller asks for it and BrushDrawingView reports a drawing. In
     * every other case it is hidden.
     */
    @Override
    public void onVisibleUndo(boolean onVisibleUndo) {
        if (onVisibleUndo) {
            linearLayoutMainToolBar.setVisibility(View.GONE);
            if (BrushDrawingView.getDrawingCondition()) {
                imageViewUndo.setVisibility(View.VISIBLE);
                imageViewUndo.setVisibility(View.VISIBLE);
            } else {
                imageViewUndo.setVisibility(View.GONE);
            }
        } else {
            imageViewUndo.setVisibility(View.GONE);
        }
    }

    /**
     * Saves the current zoom and pan so scaleCancelState can return to them. Until this has run,
     * all three values are 0.
     */
    private void scaleDoneState() {
        zoomValue = zoomLayout.getZoom();
        zoomedX = zoomLayout.getPanX();
        zoomedY = zoomLayout.getPanY();
    }

    /**
     * The last argument animates the return to the saved zoom and pan.
     */
    private void scaleCancelState() {
        zoomLayout.moveTo(zoomValue, zoomedX, zoomedY, true);
    }

    /**
     * isPrintClick blocks a second print while one is in progress. It is cleared here only when
     * the user is sent to pick a device or an exception is thrown. On the normal path it stays
     * true until arInternetConnectionDialogOkCancel or onErrorOkButtonClick clears it.
     */
    private void handlePrint() {
        linearLayoutToolbar.setVisibility(View.VISIBLE);
        if (!isPrintClick) {
            isPrintClick = true;
            try {
                isTobePrint = true;
                isTobeShare = false;

                // Printer states 0 and 12 mean no usable connection, so the user is sent to pick a device
                if (Global.printerStatus == 0 || Global.printerStatus == 12) {
                    isPrintClick = false;
                    Intent intent = new Intent(ConstraintActivity.this, FindDeviceActivity.class);
                    startActivity(intent);
                    printProgressBar.setVisibility(View.GONE);
                } else {
                    Global.isRfComActive = true;
                    llARAdded.setBackground(null);
                    llArRemove.setVisibility(View.GONE);
                    startStylingOptionsTasks();
                    // RESULT_OK is set before the styling tasks run to completion, so the caller
                    // sees success even if printing fails later.
                    setResult(RESULT_OK);
                }
            } catch (Exception e) {
                e.printStackTrace();
                isPrintClick = false;
            }
        }
    }

    /**
     * super.onBackPressed() runs first, so the default back handling has already happened before
     * any branch below. The branches are checked in order: an onboarding origin wins over the
     * saved-image flag, and that flag wins over the precut state.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isFrom.equals("onboarding")){
            startActivity(new Intent(ConstraintActivity.this,MainActivity.class));
            finish();
        }else if (SharePreference.getBoolean(ConstraintActivity.this, "isImagesave")){
            if (EditPreCutActivity.clearBackStack!=null){
                EditPreCutActivity.clearBackStack.finish();
            }
            finish();
        }else if (isPrecutDone){
            if (isSaveToCameraRoll){
                String foldername =    SharePreference.getdata(ConstraintActivity.this,"FOLDER_NAME");
                String socialId =    SharePreference.getdata(ConstraintActivity.this,"Social_id");
                int position =  SharePreference.getInt(ConstraintActivity.this, "SELECTED_GALLERY_POSITIONN");

                precutIV.setVisibility(View.GONE);
                isPrecutDone = true;
                Intent intent = new Intent(ConstraintActivity.this, NewPhotoGalleryActivity.class);
                intent.putExtra("FOLDER_NAME",foldername);
                intent.putExtra("Social_id",socialId);
                intent.putExtra("mainscreenback","abcd");
                intent.putExtra("SELECT_IMAGE_FILE_PATH_LIST1",selectedGalleryImagesArrayList1);
                intent.putExtra("SELECTED_GALLERY_POSITIONN",position);
                NewPhotoGalleryActivity.isSelectTextClick = true;
                MainActivity.resumeStatus = true;
                finish();
            }
        }else{
            finish();
        }
    }

    /**
     * Picks one of three outputs. An attached video means the edited image is saved as an AR image
     * and uploaded, which needs the network. Otherwise an edited photo is saved under /SMILE.
     * Otherwise a precut image is saved, or the original imagePath is reused unchanged.
     */
    private void startPrintingImage() {
        if (multicopyDialogPopup != null && multicopyDialogPopup.isShowing())
            multicopyDialogPopup.dismiss();
        if (videoUri != null) {
            ivMediaAdded.setVisibility(View.VISIBLE);
        } else {
            ivMediaAdded.setVisibility(View.GONE);
        }
        // thumbnail is static, so this bitmap outlives the activity and can be read by other
        // classes.
        thumbnail = cameraRollBitmap;
        opacityLinearlayout.setVisibility(View.GONE);
        linearLayoutToolbar.setVisibility(View.VISIBLE);
        if (videoUri != null) {
            if (DeviceManager.isNetworkAvailable()) {
                MainActivity.resumeStatus = true;
                editedImagePath = MediaManager.saveARImageToFile(ConstraintActivity.this, cameraRollBitmap, true);

                if (videoUri != null) {
                    //upload image and video file to server
                    uploadImageVideo(printingView, editedImagePath, thumbnail);
                }
            } else {
                handleInternetConnectionDialog();
            }
        } else if (isPhotoEdited){
            MainActivity.resumeStatus = true;
            if (videoUri == null) {
                String finalImagePath = MediaManager.saveImageToFile(ConstraintActivity.this, cameraRollBitmap, true,"/SMILE");
                    put(thumbnail,finalImagePath);
            }
        }else{
            // isPrecut is a string flag, compared to "true" without regard to case. Any other
            // value counts as not precut.
            if (isPrecut.equalsIgnoreCase("true")){
                String finalImagePath = MediaManager.saveImageToFile(ConstraintActivity.this, cameraRollBitmap, true,"/SMILE");
                put(thumbnail,finalImagePath);
            }else{
                put(thumbnail,imagePath);
            }
        }
    }

    /**
     * The capture runs 300 ms after this call, not right away, so it shows the layout as it is
     * then. The runnable goes to the looper of the thread that called this method, which must
     * therefore have one.
     */
    private void takeScreenShortAndCreateBitmapAndSetBlurViewOnBitmap() {

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap blurBitmapForBackground =
                        ScreenshotUtil.getInstance().takeScreenshotForView(constraintLayout);
                createBitmap(blurBitmapForBackground);

                imageViewOverlay.setImageBitmap(blurBitmapForBackground);
                overlayLinearlayout.setVisibility(View.VISIBLE);
            }
        }, 300);
    }

    /**
     * Blurs the bitmap in place: the blurred pixels overwrite the caller's bitmap, so no unblurred
     * copy remains afterwards. The RenderScript allocation is created from this bitmap, so it has
     * to use a 4-byte-per-pixel format that matches the U8_4 element. 25 is the largest radius
     * ScriptIntrinsicBlur accepts.
     */
    private void createBitmap(Bitmap bitmap) {
        RenderScript renderScript = RenderScript.create(getApplicationContext());

        Allocation input = Allocation.createFromBitmap(
                renderScript,
                bitmap,
                Allocation.MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_SCRIPT
        );

        Allocation output = Allocation.createTyped(renderScript, input.getType());

        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        scriptIntrinsicBlur.setRadius(25f);
        scriptIntrinsicBlur.setInput(input);
        scriptIntrinsicBlur.forEach(output);
        // Copy the blurred result back into the source bitmap
        output.copyTo(bitmap);
    }

    /**
     * blurBitmapPrintSuccess is only assigned once the delayed runnable runs. Reading it within
     * the first 300 ms gives the earlier value, or null on the first call.
     */
    private void takeScreenShortForPrintSuccess() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap blurBitmapForBackground =
                        ScreenshotUtil.getInstance().takeScreenshotForView(constraintLayout);
                createBitmap(blurBitmapForBackground);
                blurBitmapPrintSuccess =blurBitmapForBackground;
            }
        }, 300);
    }

    private void arBlurImageScreenShot() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap arBlurBitmapForBackground =
                        ScreenshotUtil.getInstance().takeScreenshotForView(constraintLayout);
                createBitmap(arBlurBitmapForBackground);
                imageViewOverlay.setImageBitmap(arBlurBitmapForBackground);
            }
        }, 300);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(this, "ok", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Toast.makeText(this, "cancle", Toast.LENGTH_SHORT).show();
    }

    /**
     * getInstance is called on a new instance, and its return value replaces that instance before
     * it is shown.
     */
    private void handleARInternetConnectionDialog() {
        ArInternetConnectionDialogFragment arInternetConnectionDialogFragment = new ArInternetConnectionDialogFragment();
        arInternetConnectionDialogFragment = arInternetConnectionDialogFragment.getInstance(ConstraintActivity.this);
        arInternetConnectionDialogFragment.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Undoes the print attempt so printing can be started again. If a video is attached, the AR
     * indicator and remove button are shown again.
     */
    @Override
    public void arInternetConnectionDialogOkCancel() {
        enablePrintButton(true);
        isTobePrint = false;
        isPrintClick = false;
        isFirstAccessoryCallback = true;
        if (videoUri != null) {
            ivMediaAdded.setVisibility(View.VISIBLE);
            llARAdded.setVisibility(View.VISIBLE);
            Log.e(TAG, "arInternetConnectionDialogOkCancel: llARAdded ivMediaAdded VISIBLE");
            llARAdded.setBackground(getResources().getDrawable(R.color.transparent));
            llArRemove.setVisibility(View.VISIBLE);
        }
    }

    void showAlertDialog(String title, String message, String btnText, int tag) {
        ApplicationAlertDialog applicationAlertDialog = new ApplicationAlertDialog();
        applicationAlertDialog = applicationAlertDialog.getInstance(this, title, message, btnText, tag);
        applicationAlertDialog.show(getSupportFragmentManager(), "dialog");
    }

    void showInternetConnectionAlertDialog(String title, String message, String btnText, int tag) {
        ApplicationInternetConnectionDialog applicationAlertDialog = new ApplicationInternetConnectionDialog();
        applicationAlertDialog = applicationAlertDialog.getInstance(this, title, message, btnText, tag);
        applicationAlertDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * The tag tells which dialog was answered. 8 leaves the editor, going to MainActivity first
     * when opened from onboarding. 9 asks for camera permission only when online, otherwise it
     * opens the no-network dialog with tag 1. 5 restores the AR indicators and deletes the target
     * image file. 2 opens the video picker with request code 100.
     */
    @Override
    public void onPositiveButtonClick(int tag) {

        switch (tag) {
            case 8:
                if (isFrom.equals("onboarding")) {
                    startActivity(new Intent(ConstraintActivity.this, MainActivity.class));
                    finish();
                } else {
                    finish();
                }
                break;
            case 9:
                if (DeviceManager.isNetworkAvailable()) {
                    checkCameraPermission();
                } else {
                    showInternetConnectionAlertDialog(getString(R.string.new_no_network), getString(R.string.new_no_network_desc), getString(R.string.str_ok), 1);
                }
                break;
            case 5:
                if (videoUri != null) {
                    ivMediaAdded.setVisibility(View.VISIBLE);
                    llARAdded.setVisibility(View.VISIBLE);
                    Log.e(TAG, "onPositiveButtonClick : llARAdded ivMediaAdded VISIBLE");
                    llARAdded.setBackground(getResources().getDrawable(R.color.transparent));
                    llArRemove.setVisibility(View.VISIBLE);
                }
                if (!targetImagePath.equals("")) {
                    File file = new File(targetImagePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                break;
            case 2:
                Intent intent = new Intent(ConstraintActivity.this, VideoGallaryActivity.class);
                intent.putExtra("user_from", "PhotoEditActivity");
                startActivityForResult(intent, 100);
                break;

            default:
        }
    }

    /**
     * Tag 5 deletes the target image file, saves an edited photo to the camera roll, and then
     * always leaves the editor.
     */
    @Override
    public void onNegativeButtonClick(int tag) {
        switch (tag) {
            case 5:
                File file = new File(targetImagePath);
                if (file.exists()) {
                    file.delete();
                }
                if (isPhotoEdited) {
                    ivMediaAdded.setVisibility(View.GONE);
                    handleSaveToCameraRoll();
                }
                if (isFrom.equals("onboarding")) {
                    startActivity(new Intent(ConstraintActivity.this, MainActivity.class));
                    finish();
                } else {
                    finish();
                }
                break;
            default:
        }
    }

    void showErrorDialog(String title, String message, String btnText, int tag) {
        ApplicationErrorDialog applicationErrorDialog = new ApplicationErrorDialog();
        applicationErrorDialog = applicationErrorDialog.getInstance(this, title, message, btnText, tag);
        applicationErrorDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Tags 1111 and 111 are ignored. Any other tag ends the print attempt: the dialog is
     * dismissed, the target image file is deleted, the print flags are reset, the AR indicators
     * are restored when a video is attached, and the print label is restored.
     */
    @Override
    public void onErrorOkButtonClick(int from) {
            if (from != 1111 && from != 111) {
                    enablePrintButton(true);
                    if (dialog != null && dialog.isShowing()){
                        dialog.dismiss();
                    }

                    // targetImagePath is checked for null as well, because it can be reassigned
                    // after being set to an empty string.
                    if (targetImagePath != null && !targetImagePath.equals("")) {
                        File file = new File(targetImagePath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    isTobePrint = false;
                    isPrintClick = false;
                    isFirstAccessoryCallback = true;
                    if (videoUri != null) {
                        ivMediaAdded.setVisibility(View.VISIBLE);
                        llARAdded.setVisibility(View.VISIBLE);
                        Log.e(TAG, "onErrorOkButtonClick : llARAdded ivMediaAdded VISIBLE");
                        llARAdded.setBackground(getResources().getDrawable(R.color.transparent));
                        llArRemove.setVisibility(View.VISIBLE);
                    }

                    textViewPrint.setText(getString(R.string.str_print));
                    textViewPrint.setTextColor(getResources().getColor(R.color.semitransparent_white2));
            }

    }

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
        behavior.setState(AnchorBottomSheetBehavior.STATE_EXPANDED);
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

    public ArrayList<PhoneAlbum> getPhoneAlbums(Context context) {
        ArrayList<PhoneAlbum> phoneAlbums = new ArrayList<PhoneAlbum>();
        Vector<String> albumsNames = new Vector<String>();

        // which image properties are we querying
        String[] projection = new String[]{
                MediaStore.Images.Media.DATA
        };
        // content:// style URI for the "primary" external storage volume
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        // Make the query.
        Cursor cur = context.getContentResolver().query(images,
                projection, // Which columns to return
                null,       // Which rows to return (all rows)
                null,       // Selection arguments (none)
                "_id DESC"        // Ordering
        );

        // Rows arrive in "_id DESC" order. The first photo added to each album, which becomes its
        // cover, is therefore the one with the highest _id.
        if (cur != null) {
            while (cur.moveToNext()) {
                // This pass puts every row into a single album named by R.string.allPhotos.
                // albumsNames makes sure that album is created only once.
                String albumName = this.getString(R.string.allPhotos);
                String uri = "file://" + cur.getString(0);

                Photo photoPost = new Photo();
                photoPost.setAlbumName(this.getString(R.string.allPhotos));

                // images from the app's own frame and sticker folders are skipped
                boolean value = uri.contains("DCIM/SMILE/Frames") || uri.contains("DCIM/SMILE/Stickers");
                if (value) {
                    Log.d(TAG, "getPhoneAlbums: " + uri);
                } else {
                    photoPost.setPhotoUri(uri);
                    photoPost.setId("0");
                }

                // The album name is looked up in albumsNames before the list is scanned. Both
                // collections are always added to together, so a hit here always finds the album.
                if (albumsNames.contains(albumName)) {
                    for (PhoneAlbum existingAlbum : phoneAlbums) {
                        if (existingAlbum.getName().equals(albumName)) {
                            existingAlbum.getAlbumPhotos().add(photoPost);
                            break;
                        }
                    }
                } else {
                    PhoneAlbum phoneAlbum = new PhoneAlbum();
                    phoneAlbum.setId(photoPost.getId());
                    phoneAlbum.setName(albumName);
                    if (value) {
                        Log.d(TAG, "getPhoneAlbums: " + uri);
                    } else {
                        phoneAlbum.setCoverUri("file://" + photoPost.getPhotoUri());
                        phoneAlbum.getAlbumPhotos().add(photoPost);
                        phoneAlbum.setCount(phoneAlbum.getAlbumPhotos().size());
                        phoneAlbums.add(phoneAlbum);
                        albumsNames.add(albumName);
                    }
                }
            }

            cur.close();
        }

        // which image properties are we querying
        projection = new String[]{
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATE_TAKEN
        };

        // content:// style URI for the "primary" external storage volume
        images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        // Make the query.
        cur = context.getContentResolver().query(images,
                projection, // Which columns to return
                null,       // Which rows to return (all rows)
                null,       // Selection arguments (none)
                "_id DESC"        // Ordering
        );

        if (cur != null) {
            if (cur.getCount() > 0) {
                // Both passes start from moveToFirst, so the first pass does not use up the cursor
                // for the second. Running the SMILE pass first puts that album before every other
                // bucket album.
                this.createSmileAlbum(phoneAlbums, albumsNames, cur);
                this.createOtherAlbums(phoneAlbums, albumsNames, cur);
                cur.close();
                return this.addCardsPosters(phoneAlbums);
            } else {
                return this.addCardsPosters(phoneAlbums);
            }
        } else {
            return this.addCardsPosters(phoneAlbums);
        }
    }

    /**
     * Adds only rows whose bucket is exactly "SMILE", compared case-sensitively, and skips rows
     * whose path contains ".gif" anywhere.
     */
    private void createSmileAlbum(ArrayList<PhoneAlbum> phoneAlbums, Vector<String> albumsNames, Cursor cur) {
        if (cur.moveToFirst()) {
            int bucketColumn = cur.getColumnIndex("bucket_display_name");
            int dataColumn = cur.getColumnIndex("_data");
            int imageIdColumn = cur.getColumnIndex("_id");
            int dateColumn = cur.getColumnIndex("datetaken");

            do {
                // This gif check exists only in the SMILE pass; createOtherAlbums adds gif rows
                // too.
                if (!cur.getString(dataColumn).contains(".gif")) {
                    String bucketName = cur.getString(bucketColumn);
                    if (bucketName != null && !bucketName.equals("")) {
                        String data = "file://" + cur.getString(dataColumn);
                        if (bucketName.equals("SMILE")) {
                            this.createAlbum(phoneAlbums, albumsNames, cur, bucketName, data, imageIdColumn, dateColumn);
                        }
                    }
                }
            } while (cur.moveToNext());
        }

    }

    /**
     * The first photo of a new bucket creates the album and sets its id, cover, date and a count
     * of 1. Later photos of that bucket are only appended.
     */
    private void createAlbum(ArrayList<PhoneAlbum> phoneAlbums, Vector<String> albumsNames, Cursor cur, String bucketName, String data, int imageIdColumn, int imageDate) {
        String imageId = cur.getString(imageIdColumn);
        String date = cur.getString(imageDate);
        date = this.convertDateFormat(date);
        Photo photo = new Photo();
        photo.setAlbumName(bucketName);
        photo.setPhotoUri(data);
        photo.setId(imageId);
        photo.setDate(date);
        Iterator<PhoneAlbum> iterator;
        if (albumsNames.contains(bucketName)) {
            iterator = phoneAlbums.iterator();

            while (iterator.hasNext()) {
                PhoneAlbum existingAlbum = iterator.next();
                if (existingAlbum.getName().equals(bucketName)) {
                    // The album count is not updated here, so it stays at the value set when the
                    // album was created.
                    existingAlbum.getAlbumPhotos().add(photo);
                    return;
                }
            }
        } else {
            PhoneAlbum newAlbum = new PhoneAlbum();
            newAlbum.setId(photo.getId());
            newAlbum.setName(bucketName);
            newAlbum.setCoverUri("file://" + photo.getPhotoUri());
            newAlbum.getAlbumPhotos().add(photo);
            newAlbum.setCount(newAlbum.getAlbumPhotos().size());
            newAlbum.setAlbumDate(photo.getDate());
            phoneAlbums.add(newAlbum);
            albumsNames.add(bucketName);
        }

    }

    /**
     * Turns a datetaken value in epoch milliseconds into day, month and day-of-month text in the
     * default locale and time zone, for example "Mon, Mar 04". A null or empty value gives "".
     * Non-numeric text throws NumberFormatException.
     */
    private String convertDateFormat(String imageDateValue) {
        String formattedDate = "";
        if (!AppUtil.isStringEmpty(imageDateValue)) {
            Date date = new Date(Long.parseLong(imageDateValue));
            SimpleDateFormat dateFormat = new SimpleDateFormat("EE, MMM dd");
            formattedDate = dateFormat.format(date);
        }

        return formattedDate;
    }

    /**
     * Groups the remaining rows by bucket name. Buckets that are null or empty are skipped.
     * "SMILE" is excluded case-sensitively, "Frames" and "Stickers" case-insensitively.
     */
    private void createOtherAlbums(ArrayList<PhoneAlbum> phoneAlbums, Vector<String> albumsNames, Cursor cur) {
        if (cur.moveToFirst()) {
            int bucketColumn = cur.getColumnIndex("bucket_display_name");
            int dataColumn = cur.getColumnIndex("_data");
            int imageIdColumn = cur.getColumnIndex("_id");
            int dateColumn = cur.getColumnIndex("datetaken");

            do {
                String bucketName = cur.getString(bucketColumn);
                if (!TextUtils.isEmpty(bucketName)) {
                    String data = "file://" + cur.getString(dataColumn);
                    if (!bucketName.equals("SMILE") && !bucketName.equalsIgnoreCase("Frames") && !bucketName.equalsIgnoreCase("Stickers")) {
                        this.createAlbum(phoneAlbums, albumsNames, cur, bucketName, data, imageIdColumn, dateColumn);
                    }
                }
            } while (cur.moveToNext());
        }

    }

    /**
     * Builds the final album list: the local albums in their original order, then Facebook,
     * Instagram and Google entries. The three remote entries are always added, so the result holds
     * at least three albums even when the device has no images.
     */
    private ArrayList<PhoneAlbum> addCardsPosters(ArrayList<PhoneAlbum> phoneAlbums) {
        new ArrayList();
        ArrayList albums = new ArrayList();
        if (!AppUtil.isCollectionEmpty(phoneAlbums)) {
            // Taking element 0 and then adding elements 1 to the end keeps the original order. The
            // SMILE bucket, if present, therefore stays ahead of the other buckets.
            List remainingAlbums = phoneAlbums.subList(1, phoneAlbums.size());
            albums.add(0, phoneAlbums.get(0));
            new PhoneAlbum().setId("0");
            if (!AppUtil.isCollectionEmpty(remainingAlbums)) {
                albums.addAll(1, remainingAlbums);
            }
        }


        PhoneAlbum facebookAlbum = new PhoneAlbum();
        // Ids "1", "2" and "3" are set whether or not a token exists. Cover and count are read
        // from preferences only when the token is non-null.
        if (InstagramPhotoPicker.getFbAccessToken(getBaseContext()) != null) {
            facebookAlbum.setId("1");
            String fbAlbumCoverUri = SharePreference.getdata(getBaseContext(), "FBURI");
            int fbAlbumCount = SharePreference.getInt(getBaseContext(), "FACEBOOK_PHOTOS_COUNT");
            facebookAlbum.setId("1");
            facebookAlbum.setCoverUri(fbAlbumCoverUri);
            facebookAlbum.setName(getString(R.string.str_facebook));
            facebookAlbum.setCount(fbAlbumCount);
        } else {
            facebookAlbum.setId("1");
            facebookAlbum.setName(getString(R.string.str_facebook));
        }

        PhoneAlbum instagramAlbum = new PhoneAlbum();
        if (InstagramPhotoPicker.getAccessToken(getBaseContext()) != null) {
            instagramAlbum.setId("2");
            String instaAlbumCoverUri = SharePreference.getdata(getBaseContext(), "INSTA_URI");
            int instaAlbumCount = SharePreference.getInt(getBaseContext(), "INSTA_IMAGE_COUNT");
            instagramAlbum.setCoverUri(instaAlbumCoverUri);
            instagramAlbum.setName(getString(R.string.str_instagram));
            instagramAlbum.setCount(instaAlbumCount);
        } else {
            instagramAlbum.setId("2");
            instagramAlbum.setName(getString(R.string.str_instagram));
        }

        PhoneAlbum googleAlbum = new PhoneAlbum();
        if (InstagramPhotoPicker.getGoogleTokenID(getBaseContext()) != null) {
            googleAlbum.setId("3");
            String googleAlbumCoverUri = SharePreference.getdata(getBaseContext(), "DROPBOXURI");
            int googleAlbumCount = SharePreference.getInt(getBaseContext(), "GOOGLE_IMAGE_COUNT");
            googleAlbum.setCoverUri(googleAlbumCoverUri);
            googleAlbum.setName(getString(R.string.str_Google));
            googleAlbum.setCount(googleAlbumCount);
        } else {
            googleAlbum.setId("3");
            googleAlbum.setName(getString(R.string.str_Google));
        }

        // Each index is the position the album is about to take. With two local albums,
        // facebookIndex is 2, instagramIndex 3 and googleDriveIndex 4. With no local albums they
        // are 0, 1 and 2.
        facebookIndex = albums.size();
        albums.add(facebookAlbum);
        instagramIndex = albums.size();
        albums.add(instagramAlbum);
        googleDriveIndex = albums.size();
        albums.add(googleAlbum);

        return albums;
    }

    private void setSeekBarRangeTextVisibility() {
    }

    public void setTextOption() {
    }

    private void checkStyleButtonClick() {
    }

    private void callApiForDeleteImageTarget() {
    }

    public void setSaveOrCancelEditingRelativeLayoutVisibility(boolean visibility) {
    }

    public void visibleDeleteStickerLayout() {
    }

    public void goneDeleteStickerLayout() {
    }

    private void handleScanNowText() {
    }

    private void setUndoButtonVisibility() {
    }

    private void applyFrameToImage() {
    }

    private void againFill() {
    }

    @Override
    public void onViewAdd(BrushDrawingView brushDrawingView) {
    }

    @Override
    public void onViewRemoved(BrushDrawingView brushDrawingView) {
    }

    @Override
    public void onStickerRemove(int id) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onTextStickerRemove(int id) {
    }

    @Override
    public void onOkButtonClick(int type) {
    }

    // Handles the "dialogReceiver" broadcast and connectivity changes
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action other than "dialogReceiver" falls to the else branch and is handled as a
            // connectivity change. getAction() is dereferenced directly, so every registered
            // filter must carry an action.
            // The "dialogReceiver" action means a pending target-image upload failed. The id is
            // cleared and the local target file deleted before offering a retry with alert code 5.
            // On "dialogReceiver", acts only while a target upload is pending. The id is cleared
            // first, so a repeated broadcast shows the alert only once.
            if (intent.getAction().equals("dialogReceiver")) {
                // A non-empty targetImageId marks a pending print target. It is cleared before the
                // file is deleted and the alert shown, so a repeated broadcast finds it empty and
                // does nothing.
                // Nothing happens unless an upload id is pending, so a repeated broadcast shows
                // the retry alert only once.
                if (targetImageId != null && !targetImageId.equals("")) {
                    targetImageId = "";
                    // The local target image file is deleted before the retry alert is shown.
                    File file = new File(targetImagePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    showAlertDialog("Retry", getString(R.string.easy_ar_print_fail), "Ok", 5);
                }
            } else {
                // For any other action, an open dialog is dismissed only when the network is down
                // and a video has been chosen.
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
     * Loads the device albums off the main thread, then delivers the result on the main thread
     * through onPostExecute.
     */
    public class LoadGalleryImages {
        boolean showDialog;
        ArrayList<Photo> photos = new ArrayList<>();

        private LoadGalleryImages(boolean showDialog) {
            this.showDialog = showDialog;
        }

        /**
         * A new three-thread pool is created on every call, and only one task is submitted to it.
         * The field is overwritten here and in printImageExecutors, so it holds only the most
         * recently created executor.
         */
        private void loadGalleryImagesUsingExecutors() {
            executorsBack = Executors.newFixedThreadPool(3);
            Handler handler = new Handler(Looper.getMainLooper());
            executorsBack.execute(() -> {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPreExecute();
                    }
                });
                // Runs on the worker thread. onPreExecute is only posted, so it may run after this
                // has already started.
                ArrayList<PhoneAlbum> list = doInBackground();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(list);
                    }
                });
            });
        }

        protected void onPreExecute() {
        }

        protected ArrayList<PhoneAlbum> doInBackground() {
            return getPhoneAlbums(getBaseContext());
        }

        /**
         * Runs on the main thread. It keeps only the photos of the all-photos album, stores them
         * in Constants, and selects the first one.
         */
        protected void onPostExecute(ArrayList<PhoneAlbum> phoneAlbumArrayList) {
            Photo obj = new Photo();
            ArrayList<Photo> galleryImagesArrayList = new ArrayList<Photo>();

            // getPhoneAlbums always appends the three remote albums, so the list from
            // doInBackground is never empty and the static list is always replaced here.
            if (!AppUtil.isCollectionEmpty(phoneAlbumArrayList)) {
                for (PhoneAlbum phoneAlbum : phoneAlbumArrayList) {
                    // Only albums whose name equals one of these two literals, ignoring case, feed
                    // the gallery list; every other album is ignored.
                    if (phoneAlbum.getName().equalsIgnoreCase("All Photos") || phoneAlbum.getName().equalsIgnoreCase("Alle Fotos")) {
                        for (Photo photoPost : phoneAlbum.getAlbumPhotos()) {
                            Photo photoPost1 = new Photo();
                            if (photoPost != null) {
                                try {

                                    photoPost1.setPhotoUri(photoPost.getPhotoUri().replace("file://", ""));
                                    photoPost1.setAlbumName(photoPost.getAlbumName());
                                    photoPost1.setId(photoPost.getId());
                                    photoPost1.setFullURL(photoPost.getPhotoUri().replace("file://", ""));
                                    photoPost1.setFileName(photoPost.getPhotoUri().replace("file://", ""));
                                    galleryImagesArrayList.add(photoPost1);
                                } catch (NullPointerException exception) {
                                }
                            }
                        }
                    }
                }
                Constants.setOnlyGalleryImagesArrayList(galleryImagesArrayList);
            }

            // Selects the first stored image, which is the highest _id because of the query order.
            // Nothing is selected if the list is empty or its first URI is null or empty.
            if (Constants.getOnlyGalleryImagesArrayList() != null && !Constants.getOnlyGalleryImagesArrayList().isEmpty() && Constants.getOnlyGalleryImagesArrayList().get(0).getPhotoUri() != null && !Constants.getOnlyGalleryImagesArrayList().get(0).getPhotoUri().isEmpty()) {
                Photo photoPost = new Photo();
                photoPost.setPhotoUri(Constants.getOnlyGalleryImagesArrayList().get(0).getPhotoUri().replace("file://", ""));
                photoPost.setAlbumName(Constants.getOnlyGalleryImagesArrayList().get(0).getAlbumName());
                photoPost.setId(Constants.getOnlyGalleryImagesArrayList().get(0).getId());
                photoPost.setFullURL(Constants.getOnlyGalleryImagesArrayList().get(0).getPhotoUri().replace("file://", ""));
                photoPost.setFileName(Constants.getOnlyGalleryImagesArrayList().get(0).getPhotoUri().replace("file://", ""));
                // Both lists are replaced with new instances, not cleared, so references taken
                // earlier keep the old contents. The two always hold the same single image: one as
                // a Photo, one as a path.
                selectedGalleryImagesArrayList1 = new ArrayList<>();
                selectedGalleryImagesArrayList = new ArrayList<>();
                selectedGalleryImagesArrayList1.add(photoPost);
                selectedGalleryImagesArrayList.add(Constants.getOnlyGalleryImagesArrayList().get(0).getPhotoUri().replace("file://", ""));
            }
        }
    }

    /**
     * Registers one image for printing with BluetoothConnController on a single background thread.
     */
    class PrintImageAsyncTask {
        private Exception exception = null;
        private Dialog dialog;
        private Context context;
        private Bitmap mBitmap = null;
        private String imageFile;
        private int numberOfCopies;
        private File compressedFile = null;
        private HashMap<String, ArrayList<PrintPreview>> printImageMap = new HashMap<>();
        private PrintPreview data;
        private ArrayList<PrintPreview> previews = new ArrayList<>();
        /** Read by PrintStartRunnable and ResetPrintRunnable, posted around the print job. */
        final ConstraintActivity constraintActivity = ConstraintActivity.this;

        public PrintImageAsyncTask(ConstraintActivity context, Bitmap bmp, String imagePath, int numberOfCopies) {
            this.context = context;
            mBitmap = bmp;
            imageFile = imagePath;
            this.numberOfCopies = numberOfCopies;
        }

        /**
         * Stores the image as a one-entry list under a fresh unique id, with position 1 and an
         * empty, inactive timestamp.
         */
        private void setImageIdList(Bitmap bitmap) {
            data = new PrintPreview();
            data.setImageUrl(imageFile);
            data.setImageId(AppUtil.getUniqueId());
            data.setPageCount(numberOfCopies);
            data.setPosition(1);
            data.setTimeStamp("");
            data.setTimeStampStatus(false);
            data.setImagebitmap(bitmap);

            ArrayList<PrintPreview> list = new ArrayList<>();
            list.add(data);
            printImageMap.put(data.getImageId(), list);
        }

        public void printImageExecutors() {
            executorsBack = Executors.newSingleThreadExecutor();
            Handler handler = new Handler(Looper.getMainLooper());
            executorsBack.execute(() -> {
                handler.post(new PrintStartRunnable(this));

                try {
                    // The image is put into the map before the operation is queued, so the image
                    // id carried by the operation is already registered.
                    setImageIdList(mBitmap);

                    BluetoothConnController.addPrintImageArrayList(printImageMap);

                    // Increase total print count and individual print count
                    BluetoothConnController.setIndividualAndTotalPrintCount(numberOfCopies, 1);

                    // Queue the print operation in the bluetooth controller
                    if (mBitmap != null) {
                        int newNumberOfCopies = this.numberOfCopies;
                        String imageId = data.getImageId();
                        Log.d(TAG, "Operation Added");
                        // The payload is six comma-separated fields: 1, the copy count, the image
                        // id, false and two empty strings. For 2 copies and id "abc" it reads
                        // "1,2,abc,false,,".
                        BluetoothConnController.addOperation(510,
                                601,
                                1 + "," +
                                        newNumberOfCopies + "," +
                                        imageId + "," +
                                        false + "," +
                                        "" + "," +
                                        "");
                    }

                    // The broadcast is sent even when mBitmap is null and no operation was queued.
                    // It is skipped only if an earlier step throws.
                    Intent intent = new Intent("ITEM_ADDED_IN_QUEUE");
                    context.sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.post(new ResetPrintRunnable(this));
            });
            executorsBack.shutdown();
        }
    }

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
                                    if (accessoryInfo.error == BluetoothConn.ErrorNone) {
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
                                        ErrorMessage errorMessage = BluetoothConn.getErrorMsg(ConstraintActivity.this.getApplicationContext(), BluetoothConn.ErrorBatteryLow);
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
                                        case BluetoothConn.ErrorBusy:
                                            Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Printer_is_Busy", accessoryInfo.getMacAddress()));
                                            Copilot.getInstance().Report.logEvent(new PrinterIsBusyAnalyticsEvent("Printer_is_Busy"));
                                            break;
                                        case BluetoothConn.ErrorPaperJam:
                                            Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Paper_Jam", accessoryInfo.getMacAddress()));
                                            Copilot.getInstance().Report.logEvent(new PaperJamAnalyticsEvent("Paper_Jam"));
                                            break;
                                        case BluetoothConn.ErrorPaperEmpty:
                                            Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Paper_Empty", accessoryInfo.getMacAddress()));
                                            Copilot.getInstance().Report.logEvent(new NoPaperAnalyticsEvent("Paper_Empty"));
                                            break;
                                        case BluetoothConn.ErrorPaperMismatch:
                                            Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Paper_Mismatch", accessoryInfo.getMacAddress()));
                                            Copilot.getInstance().Report.logEvent(new PaperMismatchAnalyticsEvent("Paper_Mismatch"));
                                            break;
                                        case BluetoothConn.ErrorDataError:
                                            Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Data_Error_Please_Resend_again", accessoryInfo.getMacAddress()));
                                            Copilot.getInstance().Report.logEvent(new DataErrorAnalyticsEvent("Data_Error_Please_Resend_again"));
                                            break;
                                        case BluetoothConn.ErrorCoverOpen:
                                            Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Cover_open", accessoryInfo.getMacAddress()));
                                            Copilot.getInstance().Report.logEvent(new CoverOpenAnalyticsEvent("Cover_open"));
                                            break;
                                        case BluetoothConn.ErrorSystemError:
                                            Copilot.getInstance().Report.logEvent(new PrintFailedEvent("System_Error_Please_reboot", accessoryInfo.getMacAddress()));
                                            Copilot.getInstance().Report.logEvent(new SystemErrorAnalyticsEvent("System_Error_Please_reboot"));
                                            break;
                                        case BluetoothConn.ErrorBatteryLow:
                                            Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Battery_Low", accessoryInfo.getMacAddress()));
                                            Copilot.getInstance().Report.logEvent(new BatteryLowAnalyticsEvent("Battery_Low"));
                                            break;
                                        case BluetoothConn.ErrorBatteryFault:
                                            Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Battery_Fault", accessoryInfo.getMacAddress()));
                                            Copilot.getInstance().Report.logEvent(new BatteryFaultAnalyticsEvent("Battery_Fault"));
                                            break;
                                        case BluetoothConn.ErrorHighTemperature:
                                            Copilot.getInstance().Report.logEvent(new PrintFailedEvent("High_Temperature", accessoryInfo.getMacAddress()));
                                            Copilot.getInstance().Report.logEvent(new HighTempAnalyticsEvent("High_Temperature"));
                                            break;
                                        case BluetoothConn.ErrorLowTemperature:
                                            Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Low_Temperature", accessoryInfo.getMacAddress()));
                                            Copilot.getInstance().Report.logEvent(new LowTempAnalyticsEvent("Low_Temperature"));
                                            break;
                                        case BluetoothConn.ErrorCooling:
                                            Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Cooling_Mode", accessoryInfo.getMacAddress()));
                                            Copilot.getInstance().Report.logEvent(new CoolingModeAnalyticsEvent("Cooling_Mode"));
                                            break;
                                        case BluetoothConn.ErrorCancel:
                                            Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Transfer_Cancel", accessoryInfo.getMacAddress()));
                                            Copilot.getInstance().Report.logEvent(new TransferCancelAnalyticsEvent("Transfer_Cancel"));
                                            break;
                                        case BluetoothConn.ErrorWrongCustomer:
                                            Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Wrong_Customer", accessoryInfo.getMacAddress()));
                                            Copilot.getInstance().Report.logEvent(new WrongCustomerAnalyticsEvent("Wrong_Customer"));
                                            break;
                                        case BluetoothConn.ErrorPaperMisfeeding:
                                            Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Paper_Feeding_failure", accessoryInfo.getMacAddress()));
                                            Copilot.getInstance().Report.logEvent(new MisfeedAnalyticsEvent("Paper_Feeding_failure"));
                                            break;
                                        case BluetoothConn.ErrorComputerPrinting:
                                            // Unlike the other cases, this one reports the
                                            // connected device address with its colons removed,
                                            // for example "AA:BB:CC" becomes "AABBCC".
                                            Copilot.getInstance().Report.logEvent(new PrintFailedEvent("Printing Error Computer", BluetoothConn.MainConnectedBluetoothDeviceAddress.replace(":", "")));
                                            Copilot.getInstance().Report.logEvent(new MisfeedAnalyticsEvent("Printing_Error_Computer"));
                                            break;
                                    }
                                    AppUtil.showErrorMsgPopUP(ConstraintActivity.this, errorMessage.getImageResId(), errorMessage.getErrorTitle(), errorMessage.getErrorDesc(), Global.errorCode);

                                    // error code 3: the printer is out of paper
                                    if (Global.errorCode == BluetoothConn.ErrorPaperEmpty) {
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
            // Skew and perspective entries are not applied.
            float[] values = new float[9];
            matrix.getValues(values);
            // Translation is truncated to whole pixels, so 12.7 becomes 12 and -3.9 becomes -3.
            int translateX = (int) values[Matrix.MTRANS_X];
            int translateY = (int) values[Matrix.MTRANS_Y];
            float scaleX = values[Matrix.MSCALE_X];
            float scaleY = values[Matrix.MSCALE_Y];
            // save/restore keeps this translate and scale from affecting anything drawn on the
            // canvas afterwards.
            canvas.save();
            canvas.translate(translateX, translateY);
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
                    MediaManager.saveImageToFile(ConstraintActivity.this, ConstraintActivity.this.cameraRollBitmap, true, "/SMILE");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure the print button is re-enabled so the user is not left unable to
                // act.
                ConstraintActivity.this.enablePrintButton(true);
            }
        }
    }

    /**
     * Draws the text stickers onto the image. It uses only the translation and scale of the view
     * matrix, so any skew or rotation in it is ignored.
     */
    private final class SaveTextStickerTask extends StickerTask {

        public SaveTextStickerTask(ConstraintActivity activity, Matrix matix, Bitmap bitmap) {
            super(activity, matix, bitmap);
        }


        @Override
        public void handleImage(Canvas canvas, Matrix m) {

            try {
                float[] f = new float[9];
                m.getValues(f);
                // Translation is cut to whole pixels: an offset of 40.7 becomes 40.
                int dx = (int) f[Matrix.MTRANS_X];
                int dy = (int) f[Matrix.MTRANS_Y];
                float scaleX = f[Matrix.MSCALE_X];
                float scaleY = f[Matrix.MSCALE_Y];

                // Translate comes before scale, so a sticker point (x, y) ends up at (dx +
                // scaleX·x, dy + scaleY·y). With scale 0.5 and offset (40, 60), the point (100,
                // 20) lands at (90, 70).
                canvas.save();
                canvas.translate(dx, dy);
                canvas.scale(scaleX, scaleY);
                // The bank is a HashMap, so text items are drawn in hash order of their keys, not
                // in the order they were added.
                HashMap<Integer, TextStickerItem> bank = textStickerView.getBank();
                for (Integer index : bank.keySet()) {
                    TextStickerItem item = bank.get(index);
                    item.drawContent(canvas, item);
                }
                canvas.restore();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        /**
         * Text is the second step of the save chain. Its result replaces the main bitmap, and then
         * the paint step is built from cameraRollBitmap.
         */
        @Override
        public void onPostResult(Bitmap bitmap) {
            changeMainBitmap(bitmap);
            setSaveOrCancelEditingRelativeLayoutVisibility(false);
            // Clears the pending text once it has been drawn into the bitmap.
            text = null;
            try {
                customPaintTask = new SaveCustomPaintTask(ConstraintActivity.this, gestureImageView.getImageMatrix(), cameraRollBitmap);
            } catch (Exception e) {
                printProgressBar.setVisibility(View.GONE);
                showAlertDialog("Alert !", getString(R.string.new_something_went_wrong), "ok", 8);
            }
        }
    }

    /**
     * First step of the save chain: draws the image stickers.
     */
    private final class SaveStickersTask extends StickerTask {
        @Override
        public void handleImage(Canvas canvas, Matrix m) {
            try {
                // LinkedHashMap keeps the order in which stickers were added, so later stickers
                // are drawn over earlier ones.
                LinkedHashMap<Integer, StickerItem> bank = stickerView.getBank();
                for (Integer index : bank.keySet()) {
                    StickerItem item = bank.get(index);
                    // Each sticker uses its own matrix. The matrix passed in as m is not used
                    // here.
                    canvas.drawBitmap(item.getBitmap(), item.getMatrix(), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        SaveStickersTask(ConstraintActivity activity, Matrix matix, Bitmap bitmap) {
            super(activity, matix, bitmap);
        }

        @Override
        public void onPostResult(Bitmap bitmap) {
            // The result becomes the main bitmap, and the text step is then built on that same
            // bitmap so text is drawn over the stickers.
            changeMainBitmap(bitmap);
            // Any earlier text task is cancelled first, so two text passes cannot both write to
            // the main bitmap.
            if (saveTextStickerTask != null) {
                saveTextStickerTask.cancelExecutors();
            }
            try {
                saveTextStickerTask = new SaveTextStickerTask(ConstraintActivity.this, gestureImageView.getImageMatrix(),
                        bitmap);
            } catch (Exception e) {
                printProgressBar.setVisibility(View.GONE);
                showAlertDialog("Alert !", getString(R.string.new_something_went_wrong)," b", 8);
            }
        }
    }

    private class StyleListListener implements StyleAdapter.StyleListener, StyleTextDialogFragment.StyleTextDialogListener {

        /**
         * Positions map to tools as follows: 0 sticker, 1 text, 2 doodle, 3 border. For any other
         * position only the text help tool is hidden.
         */
        @Override
        public void onItemClick(StyleModel styleModel, int position) {
            if (position == 3) {
                isDoneButtonClicked = false;
                isBorderDoneClick = true;
                isDoodleClick = false;
                stickerView.hideAllItemsHelpTool();
                // isPrecut is a string flag. Zoom and pan are turned on for borders only when it
                // is not "true" (case ignored).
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
                setFrameAdapter(selectedFrame, true);
                linearLayoutStickers.setVisibility(View.GONE);
                // Done stays grey and cannot be clicked until the user changes something in this
                // tool.
                buttonDone.setClickable(false);
                buttonDone.setTextColor(getResources().getColor(R.color.color_text_gray));
                stickerView.setStickerClick(false);
                // Sticker and text taps are turned off so that touches on the image go to zoom and
                // pan.
                textStickerView.setTextStickerClick(false);
            } else if (position == 0) {
                isBorderDoneClick = false;
                isDoodleClick = false;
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
                setStickersAdapter1(selectedSticker);
                // The sticker tool uses its own done button (linearLayoutButtonDone1), not
                // buttonDone.
                linearLayoutButtonDone1.setClickable(false);
                buttonDoneStickers.setTextColor(getResources().getColor(R.color.color_text_gray));
                linearLayoutStickers.setVisibility(View.VISIBLE);
            } else if (position == 2) {
                isBorderDoneClick = false;
                stickerView.hideAllItemsHelpTool();
                zoomLayout.setZoomEnabled(false);
                zoomLayout.setHorizontalPanEnabled(false);
                zoomLayout.setVerticalPanEnabled(false);
                selectedStyle = styleOptions.DOODLE;
                recyclerViewEdit.setVisibility(View.GONE);
                relativeLayoutPrintMain.setVisibility(View.GONE);
                doodleLinearLayout.setVisibility(View.VISIBLE);
                // The colour list is rebuilt every time doodle mode is entered.
                colorsModelArrayList = createStyleColorList();
                cancelDoneLinearLayout.setVisibility(View.VISIBLE);
                editBottomLayout.setVisibility(View.GONE);
                imageViewUndo.setVisibility(View.VISIBLE);
                linearLayoutMainToolBar.setVisibility(View.GONE);
                linearLayoutDelete.setVisibility(View.GONE);
                isDoodleClick = true;
                // The eraser is only enabled when there is something to erase.
                if (!isEraseClickable) {
                    eraserImageView.setClickable(false);
                }
                setMargins(recyclerViewRelativelayout, 0, 0, 0, 0);
                buttonDone.setClickable(false);
                buttonDone.setTextColor(getResources().getColor(R.color.color_text_gray));
                // Reopens the palette at the colour picked last time, so the selection survives
                // leaving and re-entering doodle mode.
                setDoodleAdapter(doodleSelectedPosition);
                // Puts the brush layer above the other layers so that strokes are drawn on top.
                brushDrawingView.bringToFront();
                brushDrawingView.setUndoVisibility();
                linearLayoutStickers.setVisibility(View.GONE);
            } else if (position == 1) {
                isBorderDoneClick = false;
                isDoodleClick = false;
                stickerView.hideAllItemsHelpTool();
                zoomLayout.setZoomEnabled(false);
                zoomLayout.setHorizontalPanEnabled(false);
                zoomLayout.setVerticalPanEnabled(false);
                customPaintView.setDoodleDone(false);
                selectedStyle = styleOptions.TEXT;
                // Starts from empty text, and the dialog is opened with empty text as well.
                textStickerView.setText("", 1);
                cancelDoneLinearLayout.setVisibility(View.VISIBLE);
                android.app.FragmentManager fragmentManager = getFragmentManager();
                StyleTextDialogFragment styleTextDialogFragment =
                        StyleTextDialogFragment.getInstance(this,
                                "", 0, 0);
                styleTextDialogFragment.show(fragmentManager, StyleTextDialogFragment.class.getName());
                textStickerView.setVisibility(View.VISIBLE);
                doodleLinearLayout.setVisibility(View.GONE);
                editBottomLayout.setVisibility(View.GONE);
                linearLayoutMainToolBar.setVisibility(View.GONE);
                linearLayoutDelete.setVisibility(View.INVISIBLE);
                imageViewUndo.setVisibility(View.GONE);
                relativeLayoutPrintMain.setVisibility(View.INVISIBLE);
                linearLayoutStickers.setVisibility(View.GONE);
                buttonDone.setClickable(false);
                buttonDone.setTextColor(getResources().getColor(R.color.color_text_gray));
                // Resets the text style state so that values from an earlier text do not carry
                // over.
                styletextClick = 0.0f;
                styleScale = 0.0f;
            }
            hideTextStickerHelpTool();
        }

        /**
         * A saved text turns done back on before the text step finishes.
         */
        @Override
        public void saveClick(TextStickerItem textStickerItem, int position, TextStickerItem previousItem) {
            textStickerView.setTextMapList(textStickerItem, position, previousItem,
                    ConstraintActivity.this);
            buttonDone.setClickable(true);
            buttonDone.setTextColor(getResources().getColor(R.color.color_black));
            handleTextDoneClick();
        }

        @Override
        public void cancelClick() {
            linearLayoutDelete.setVisibility(View.INVISIBLE);
            textStickerView.hideDrawHelpTool();
            textStickerView.hideAllItemsHelpTool();
            handleTextDoneClick();
        }
    }

    /**
     * Keeps the chosen colour and its position so the paint view and the palette stay in sync.
     * <p>
     * Order matters: the highlight is updated first, then the colour and position are stored, and
     * the brush is updated with the new colour and the current stroke size.
     */
    private class StyleDoodleColorListener implements DoodleColorAdapter.DoodleColorListener {

        @Override
        public void onDoodleColorItemClick(int position, ColorsModel colorsModel) {
            doodleColorAdapter.updateDoodleColorStyleView(position);
            // Refreshes the whole list so that the old selection is cleared as well as the new one
            // marked.
            doodleColorAdapter.notifyDataSetChanged();
            paintColorCode = colorsModel.getColorCode();
            doodleSelectedPosition = position;
            // Only the colour changes. The stroke width stays at paintStrokePencil, which is 12
            // unless it has been changed.
            updatePaintView(paintColorCode, paintStrokePencil);
        }
    }

    /**
     * Handles taps in the edit tool list. Each list position maps to one tool: 0 scale, 1 rotate,
     * 2 brightness, 3 contrast, 4 warmth, 5 saturation, 6 highlights, 7 shadows, 8 stickers, 9
     * text, 10 doodle, 11 border. Reordering the adapter's items without changing these branches
     * opens the wrong tool. Positions outside 0 to 11 only hide the toolbar and record the
     * position.
     * <p>
     * Both outcomes of the text dialog end in handleTextDoneClick, so the text tool is always
     * closed.
     */
    private class EditListener implements EditAdapter.EditListener, StyleTextDialogFragment.StyleTextDialogListener {

        @Override
        public void onItemClick(EditModel editModel, int position) {
            // Runs before any branch, so the main toolbar is hidden and the position recorded even
            // when a precut photo blocks the tool.
            linearLayoutMainToolBar.setVisibility(View.GONE);
            editSelectPosition=position;

            if(position==0){

                // The scale tool is refused for precut photos. Only the dialog is shown, and no
                // panel opens.
                if (isPrecut.equalsIgnoreCase("true")) {
                    showDialog_Precut();
                }

                else {

                    buttonDone.setClickable(true);
                    buttonDone.setTextColor(getResources().getColor(R.color.black));
                    isBorderDoneClick=false;


                    if (!isPrecut.equalsIgnoreCase("true")) {
                        zoomLayout.setZoomEnabled(true);
                        zoomLayout.setHorizontalPanEnabled(true);
                        zoomLayout.setVerticalPanEnabled(true);
                    }

                    // The scale tool keeps zoom and pan enabled, because gestures on the image are
                    // how it is resized.
                    scaleDoneState();
                    scaleLinearLayout.setVisibility(View.VISIBLE);
                    rotateLinearLayout.setVisibility(View.GONE);
                    brightnessLinearLayout.setVisibility(View.GONE);
                    contrastLinearLayout.setVisibility(View.GONE);
                    warmLinearLayout.setVisibility(View.GONE);
                    saturationLinearLayout.setVisibility(View.GONE);
                    shadowLinearLayout.setVisibility(View.GONE);
                    isScaleClick=true;
                    handleScaleClick();
                    handleEditLayouVisibility();

                }
            }


            else if(position==1){
                if (isPrecut.equalsIgnoreCase("true")) {
                    showDialog_Precut();
                } else {
                    buttonDone.setClickable(true);
                    buttonDone.setTextColor(getResources().getColor(R.color.black));
                    isBorderDoneClick=false;
                    if (!isPrecut.equalsIgnoreCase("true")) {

                        zoomLayout.setZoomEnabled(true);
                        zoomLayout.setHorizontalPanEnabled(true);
                        zoomLayout.setVerticalPanEnabled(true);
                    }

                    scaleDoneState();
                    // Switched to MATRIX before the rotate panel shows, so the view draws through
                    // its matrix instead of refitting the image under a fit scale type.
                    gestureImageView.setScaleType(ImageView.ScaleType.MATRIX);
                    rotateLinearLayout.setVisibility(View.VISIBLE);
                    rotateRangeTextView.setVisibility(View.INVISIBLE);
                    scaleLinearLayout.setVisibility(View.GONE);
                    brightnessLinearLayout.setVisibility(View.GONE);
                    contrastLinearLayout.setVisibility(View.GONE);
                    warmLinearLayout.setVisibility(View.GONE);
                    saturationLinearLayout.setVisibility(View.GONE);
                    shadowLinearLayout.setVisibility(View.GONE);
                    // Restores the seek bar to the stored angle, truncated to int. A fractional
                    // angle such as 14.6 comes back as 14.
                    rotateSeekBar.setProgress((int) rotatePosition);
                    isRotateClick = true;
                    handleEditLayouVisibility();
                    handleRotateClickOnSeekBar();
                }
            }
            else if(position==2){

                buttonDone.setClickable(true);
                buttonDone.setTextColor(getResources().getColor(R.color.black));
                isBorderDoneClick=false;
                // Zoom and pan are off while a colour slider is open, so the image cannot be moved
                // during the adjustment.
                zoomLayout.setZoomEnabled(false);
                zoomLayout.setHorizontalPanEnabled(false);
                zoomLayout.setVerticalPanEnabled(false);
                brightnessLinearLayout.setVisibility(View.VISIBLE);
                // The value label starts invisible. It is filled with the stored value in advance
                // so it is already correct when shown.
                brightnessRangeTextView.setVisibility(View.INVISIBLE);
                rotateLinearLayout.setVisibility(View.GONE);
                scaleLinearLayout.setVisibility(View.GONE);
                contrastLinearLayout.setVisibility(View.GONE);
                warmLinearLayout.setVisibility(View.GONE);
                saturationLinearLayout.setVisibility(View.GONE);
                shadowLinearLayout.setVisibility(View.GONE);
                brightnessRangeTextView.setText(String.valueOf((int) brightnessPosition));
                gestureImageView.setVisibility(View.VISIBLE);
                handleEditLayouVisibility();
            }

            else if (position == 3) {

                buttonDone.setClickable(true);
                buttonDone.setTextColor(getResources().getColor(R.color.black));
                isBorderDoneClick=false;
                zoomLayout.setZoomEnabled(false);
                zoomLayout.setHorizontalPanEnabled(false);
                zoomLayout.setVerticalPanEnabled(false);
                contrastLinearLayout.setVisibility(View.VISIBLE);
                contrastRangeTextView.setVisibility(View.INVISIBLE);
                rotateLinearLayout.setVisibility(View.GONE);
                scaleLinearLayout.setVisibility(View.GONE);
                brightnessLinearLayout.setVisibility(View.GONE);
                warmLinearLayout.setVisibility(View.GONE);
                saturationLinearLayout.setVisibility(View.GONE);
                shadowLinearLayout.setVisibility(View.GONE);
                contrastRangeTextView.setText(String.valueOf((int) contrastPosition));
                gestureImageView.setVisibility(View.VISIBLE);

                handleEditLayouVisibility();
            }

            else if (position == 4) {

                buttonDone.setClickable(true);
                buttonDone.setTextColor(getResources().getColor(R.color.black));
                isBorderDoneClick=false;
                zoomLayout.setZoomEnabled(false);
                zoomLayout.setHorizontalPanEnabled(false);
                zoomLayout.setVerticalPanEnabled(false);
                warmLinearLayout.setVisibility(View.VISIBLE);
                warmRangeTextView.setVisibility(View.INVISIBLE);
                brightnessLinearLayout.setVisibility(View.GONE);
                rotateLinearLayout.setVisibility(View.GONE);
                scaleLinearLayout.setVisibility(View.GONE);
                saturationLinearLayout.setVisibility(View.GONE);
                shadowLinearLayout.setVisibility(View.GONE);
                warmRangeTextView.setText(String.valueOf((int) warmPosition));
                gestureImageView.setVisibility(View.VISIBLE);
                handleEditLayouVisibility();
            }

            else if (position == 5) {

                buttonDone.setClickable(true);
                buttonDone.setTextColor(getResources().getColor(R.color.black));
                isBorderDoneClick=false;
                zoomLayout.setZoomEnabled(false);
                zoomLayout.setHorizontalPanEnabled(false);
                zoomLayout.setVerticalPanEnabled(false);
                saturationLinearLayout.setVisibility(View.VISIBLE);
                saturationRangeTextView.setVisibility(View.INVISIBLE);
                warmLinearLayout.setVisibility(View.GONE);
                brightnessLinearLayout.setVisibility(View.GONE);
                rotateLinearLayout.setVisibility(View.GONE);
                heightsLinearLayout.setVisibility(View.GONE);
                scaleLinearLayout.setVisibility(View.GONE);
                shadowLinearLayout.setVisibility(View.GONE);
                saturationRangeTextView.setText(String.valueOf((int) saturationPosition));
                gestureImageView.setVisibility(View.VISIBLE);
                handleEditLayouVisibility();
            }

            else if (position == 6) {

                buttonDone.setClickable(true);
                buttonDone.setTextColor(getResources().getColor(R.color.black));

                zoomLayout.setZoomEnabled(false);
                zoomLayout.setHorizontalPanEnabled(false);
                zoomLayout.setVerticalPanEnabled(false);
                heightsLinearLayout.setVisibility(View.VISIBLE);
                highlightRangeTextView.setVisibility(View.INVISIBLE);
                saturationLinearLayout.setVisibility(View.GONE);
                warmLinearLayout.setVisibility(View.GONE);
                brightnessLinearLayout.setVisibility(View.GONE);
                rotateLinearLayout.setVisibility(View.GONE);
                scaleLinearLayout.setVisibility(View.GONE);
                scaleLinearLayout.setVisibility(View.GONE);
                highlightRangeTextView.setText(String.valueOf((int) hilightPosition));
                handleEditLayouVisibility();
            }
            else if (position == 7) {
                buttonDone.setClickable(true);
                buttonDone.setTextColor(getResources().getColor(R.color.black));
                zoomLayout.setZoomEnabled(false);
                zoomLayout.setHorizontalPanEnabled(false);
                zoomLayout.setVerticalPanEnabled(false);
                shadowLinearLayout.setVisibility(View.VISIBLE);
                shadowRangeTextView.setVisibility(View.INVISIBLE);
                heightsLinearLayout.setVisibility(View.GONE);
                saturationLinearLayout.setVisibility(View.GONE);
                warmLinearLayout.setVisibility(View.GONE);
                brightnessLinearLayout.setVisibility(View.GONE);
                rotateLinearLayout.setVisibility(View.GONE);
                scaleLinearLayout.setVisibility(View.GONE);
                shadowRangeTextView.setText(String.valueOf((int) shadowPosition));
                handleEditLayouVisibility();
            }

            else if (position == 8) {

                // Stickers start with both Done controls unclickable and grey, so the tool cannot
                // be confirmed until something turns them back on.
                isBorderDoneClick=false;
                isDoodleClick = false;
                zoomLayout.setZoomEnabled(false);
                zoomLayout.setHorizontalPanEnabled(false);
                zoomLayout.setVerticalPanEnabled(false);
                // Text and doodle overlays are switched out of their active state so touches reach
                // the sticker layer only.
                textStickerView.setTextStickerClick(false);
                customPaintView.setDoodleDone(false);
                selectedStyle = ConstraintActivity.styleOptions.STICKER;

                relativeLayoutPrintMain.setVisibility(View.GONE);
                doodleLinearLayout.setVisibility(View.GONE);
                stickerView.setVisibility(View.VISIBLE);
                cancelDoneLinearLayout.setVisibility(View.VISIBLE);
                editBottomLayout.setVisibility(View.GONE);
                linearLayoutMainToolBar.setVisibility(View.GONE);
                linearLayoutDelete.setVisibility(View.INVISIBLE);
                imageViewUndo.setVisibility(View.GONE);
                // Bottom margins are cleared because the tool list is replaced by the category
                // panel in the same container.
                setMargins(recyclerViewRelativelayout, 0, 0, 0, 0);
                recyclerViewEdit.setVisibility(View.GONE);
                stickerCategoryLinearLayout.setVisibility(View.VISIBLE);
                setStickerCategoryAdapter();
                linearLayoutButtonDone1.setClickable(false);
                buttonDoneStickers.setTextColor(getResources().getColor(R.color.color_text_gray));

                buttonDone.setClickable(false);
                buttonDone.setTextColor(getResources().getColor(R.color.color_text_gray));
                hideTextStickerHelpTool();
            }

            else if (position == 9) {
                buttonDone.setClickable(true);
                buttonDone.setTextColor(getResources().getColor(R.color.black));
                isBorderDoneClick=false;
                isDoodleClick = false;
                stickerView.hideAllItemsHelpTool();
                zoomLayout.setZoomEnabled(false);
                zoomLayout.setHorizontalPanEnabled(false);
                zoomLayout.setVerticalPanEnabled(false);
                customPaintView.setDoodleDone(false);
                selectedStyle = styleOptions.TEXT;

                // Clears the text overlay before the style dialog opens, so the dialog always
                // starts from empty text.
                textStickerView.setText("", 1);
                cancelDoneLinearLayout.setVisibility(View.VISIBLE);

                // Passes this inner listener, not the activity, so the dialog's callbacks go to
                // EditListener's implementation of StyleTextDialogListener. The dialog is shown
                // with the platform fragment manager from getFragmentManager(), not the support
                // one.
                StyleTextDialogFragment.getInstance(this, "", 0, 0).show(getFragmentManager(), StyleTextDialogFragment.class.getName());
                textStickerView.setVisibility(View.VISIBLE);
                doodleLinearLayout.setVisibility(View.GONE);
                editBottomLayout.setVisibility(View.GONE);
                linearLayoutMainToolBar.setVisibility(View.GONE);
                linearLayoutDelete.setVisibility(View.INVISIBLE);
                imageViewUndo.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the print area's space in the layout while text
                // is edited.
                relativeLayoutPrintMain.setVisibility(View.INVISIBLE);
                linearLayoutStickers.setVisibility(View.GONE);
                styletextClick = 0;
                styleScale = 0;
                hideTextStickerHelpTool();
            }

            else if (position == 10) {


                buttonDone.setClickable(true);
                buttonDone.setTextColor(getResources().getColor(R.color.black));
                isBorderDoneClick=false;
                stickerView.hideAllItemsHelpTool();
                zoomLayout.setZoomEnabled(false);
                zoomLayout.setHorizontalPanEnabled(false);
                zoomLayout.setVerticalPanEnabled(false);
                selectedStyle = styleOptions.DOODLE;
                recyclerViewEdit.setVisibility(View.GONE);
                relativeLayoutPrintMain.setVisibility(View.GONE);
                doodleLinearLayout.setVisibility(View.VISIBLE);
                // The colour list is rebuilt on every opening, so earlier changes to it are not
                // carried over.
                colorsModelArrayList = createStyleColorList();
                cancelDoneLinearLayout.setVisibility(View.VISIBLE);
                editBottomLayout.setVisibility(View.GONE);
                imageViewUndo.setVisibility(View.VISIBLE);
                linearLayoutMainToolBar.setVisibility(View.GONE);
                linearLayoutDelete.setVisibility(View.GONE);
                isDoodleClick = true;
                // The eraser stays disabled until isEraseClickable is set. It is never switched on
                // from here.
                if (!isEraseClickable) {
                    eraserImageView.setClickable(false);
                }

                setMargins(recyclerViewRelativelayout, 0, 0, 0, 0);
                setDoodleAdapter(doodleSelectedPosition);
                // bringToFront raises the brush view above its siblings, so drawing touches reach
                // it instead of the sticker or text layers.
                brushDrawingView.bringToFront();
                // Shows or hides undo to match the brush view's own state instead of always
                // showing it.
                brushDrawingView.setUndoVisibility();
                linearLayoutStickers.setVisibility(View.GONE);
                hideTextStickerHelpTool();

            }
            else if (position == 11) {
                // The border tool is refused for precut photos, like scale and rotate.
                if (isPrecut.equalsIgnoreCase("true")) {
                    showDialog_Precut();
                } else {
                    // The only branch that sets this flag true. The slider and text tools clear
                    // it.
                    isBorderDoneClick=true;

                    isDoodleClick = false;
                    stickerView.hideAllItemsHelpTool();
                    if (!isPrecut.equalsIgnoreCase("true")) {
                        // Zoom and pan stay enabled with the border tool, so the photo can still
                        // be placed inside the frame.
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
                    recyclerViewEdit.setVisibility(View.GONE);
                    frameCategoryLinearLayout.setVisibility(View.VISIBLE);
                    // Both Done controls start disabled. The frame category flow is expected to
                    // enable them.
                    linearLayoutButtonDone1.setClickable(false);
                    tvFrameCategoryHeading.setVisibility(View.VISIBLE);
                    setFrameCategoryAdapter();
                    linearLayoutStickers.setVisibility(View.GONE);
                    buttonDone.setClickable(false);
                    buttonDone.setTextColor(getResources().getColor(R.color.color_text_gray));
                    // Sticker and text overlays stop taking clicks while a border is chosen, so
                    // taps go to the frame panel.
                    stickerView.setStickerClick(false);
                    textStickerView.setTextStickerClick(false);
                    hideTextStickerHelpTool();

                }
            }
        }

        @Override
        public void saveClick(TextStickerItem item, int id, TextStickerItem tempItem) {
            textStickerView.setTextMapList(item, id, tempItem, ConstraintActivity.this);
            buttonDone.setClickable(true);
            buttonDone.setTextColor(getResources().getColor(R.color.color_black));
            handleTextDoneClick();
        }

        @Override
        public void cancelClick() {
            // Cancel hides the delete area and every helper outline without saving the text.
            linearLayoutDelete.setVisibility(View.INVISIBLE);
            textStickerView.hideDrawHelpTool();
            textStickerView.hideAllItemsHelpTool();
            handleTextDoneClick();
        }
    }

    private class FilterListListener implements NewFilterListAdapter.NewFilterListener {
        @Override
        public void onFilterSelected(int position, Filter filters, boolean isViewEnable) {
            // The position must be a valid index into the filter list, or these lookups throw.
            EditController.filterPosition = position;
            EditController.selectFilterModel.setColorMatrix(FilterMatrixList.getFilter(FilterMatrixList.filterList[position]));
            EditController.selectFilterModel.setFilterName(FilterMatrixList.filterList[position]);
            EditController.selectFilterModel.setFilterPosition(position);
            EditController.isScaleRotate = false;
            // Picking the first entry clears the edited flag unless an edit or style was already
            // applied; any other filter always marks the photo edited.
            isPhotoEdited = position > 0 || isEditOrStyleApplied;
            setOpacityRange();
            isFilterItemClick = true;
            // Each new filter starts at full strength, so the previous filter's opacity is not
            // carried over.
            opacityLevel = 100;
            selectedFilterName = FilterMatrixList.filterList[position];
            AppConstant.FILTER = selectedFilterName;
            // The view is reset to the unfiltered bitmap, and the filter is drawn as a color
            // filter on top rather than baked into the pixels.
            gestureImageView.setImageBitmap(originalBitmap);
            if (position == 0) {
                // The first entry is the unfiltered image: hide opacity control and overlay
                opacityLinearlayout.setVisibility(View.GONE);
                isFilterItemOpacityCLick = false;
                if (filterOverlayLinearlayout.getVisibility() == View.VISIBLE) {
                    filterOverlayLinearlayout.setVisibility(View.GONE);
                }
            } else {
                showFilterOverlay("FILTER_OVERLAY");
                opacityLinearlayout.setVisibility(View.VISIBLE);
                isBreakThread = true;
                isFilterItemOpacityCLick = true;
                // Tone curve and lime values are cleared only for a real filter; picking the first
                // entry leaves them as they were.
                toneCurveValue = 0;
                limeValue = 0;
            }
            // The color matrix merges the chosen filter with the committed edit values, so
            // changing filters keeps earlier brightness, contrast, warmth, saturation, highlight
            // and shadow edits.
            gestureImageView.setColorFilter(MatrixHelper.adjustAllEffectWithEdit(FilterMatrixList.getFilter(FilterMatrixList.filterList[position]),
                    opacityLevel, (float) doneBrightnessValue,
                    (float) doneContrastValue, (float) doneWarmValue,
                    (float) doneSaturationValue,
                    (float) doneHighlightValue, (float) doneShadowValue));
            filterListAdapter.updateFilterImageFooterView(position);
        }
    }

    private class loadImageListener implements LoadImageAsyncTask.LoadImageAsyncTaskListener {
        @Override
        public void onSuccess(Bitmap bitmap) {
            // A null result changes nothing: the earlier bitmaps stay and no thumbnails are built.
            if (bitmap != null) {
                originalBitmap = bitmap;
                filterOriginalBitmap = bitmap;
                changedBitmap = bitmap;
                cameraRollBitmap = bitmap;
                // Landscape images are rotated to portrait
                if (changedBitmap.getWidth() > changedBitmap.getHeight()) {
                    // After rotation, filterOriginalBitmap still holds the unrotated bitmap, while
                    // the other fields share the rotated one. Square images are never rotated.
                    originalBitmap = AppUtil.rotateBitmap(changedBitmap, ExifInterface.ORIENTATION_ROTATE_90);
                    changedBitmap = originalBitmap;
                    cameraRollBitmap = changedBitmap;
                }
                rotateBitmap = originalBitmap;
                gestureImageView.setImageBitmap(changedBitmap);
                gestureImageView.getController().setZoomEnable(false);
                // These statics are shared by every instance and hold the view's layout at the
                // moment the image loads.
                left = gestureImageView.getLeft();
                top = gestureImageView.getTop();
                width = gestureImageView.getWidth();
                height = gestureImageView.getHeight();
                // Thumbnails are built from the possibly rotated image, so previews match what is
                // shown.
                prepareThumbnail(originalBitmap);
            }
        }

        @Override
        public void onFailContact(Exception exception) {
            // A failed load is only logged, and the view keeps whatever it showed before.
            exception.printStackTrace();
        }
    }

    /**
     * The frame request runs off the main thread and is only started by StickerApiTask.
     */
    private class FrameApiTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            CallStickersAndFramesApi callStickersAndFramesApi = new CallStickersAndFramesApi();
            callStickersAndFramesApi.callFrameApi(ConstraintActivity.this, true);
            return null;
        }
    }

    private class StickerApiTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            CallStickersAndFramesApi callStickersAndFramesApi = new CallStickersAndFramesApi();
            callStickersAndFramesApi.callStickerApi(ConstraintActivity.this, true);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Frames are loaded a little after the stickers
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new FrameApiTask().execute();
                }
            }, 2000);
        }
    }
}
