package com.zenretia.view.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.zenretia.R;
import com.zenretia.controller.adapter.FrameCategoryAdapter;
import com.zenretia.controller.adapter.StickerCategoryAdapter;
import com.zenretia.controller.asynctask.LoadImageAsyncTask;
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
import com.zenretia.controller.helper.EditController;
import com.zenretia.controller.helper.NetworkSpeed;
import com.zenretia.controller.helper.ar.CheckSimilarTargetImage;
import com.zenretia.controller.helper.ar.UploadTargetImage;
import com.zenretia.controller.helper.dynamic_sticker_frame.FrameStyle;
import com.zenretia.controller.helper.dynamic_sticker_frame.StickerStyle;
import com.zenretia.controller.helper.paint.BrushDrawingView;
import com.zenretia.controller.helper.sticker.StickerView;
import com.zenretia.controller.helper.textsticker.TextStickerView;
import com.zenretia.controller.manager.DeviceManager;
import com.zenretia.controller.model.FilterList;
import com.zenretia.controller.util.AppUtil;
import com.zenretia.controller.util.UiUtil;
import com.zenretia.view.activity.precutstickers.PreStickerFragment;
import com.obrara.socialmedia.common.Photo;
import com.stepstone.apprating.listener.RatingDialogListener;
import com.trafi.anchorbottomsheetbehavior.AnchorBottomSheetBehavior;
import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class ConstraintActivity extends BaseActivity implements RatingDialogListener,
        BrushDrawingView.BrushViewChangeListener, CameraStorageDialogFragment.CameraStorageClickListener,
        StickerView.IStickerClick, View.OnClickListener, NegativeSeekBar.OnSeekBarChangeListener,
        SeekBar.OnSeekBarChangeListener, TextStickerView.OnTextStickerClick,
        StyleTextDialogFragment.StyleTextDialogListener, BaseActivity.Messanger,
        InternetConnectionDialogFragment.ClickListener, NetworkSpeed.NetworkSpeedListener,
        VideoOverrideDialog.VideoOverrideListner, NotificationDialog.NotificationListner,
        UploadTargetImage.uploadTargetInterface, CheckSimilarTargetImage.checkSimilarTargetInterface,
        TargetImageAlreadyAvailableDialogFragment.TargetImageAlreadyAvailableClickListener,
        ArInternetConnectionDialogFragment.ClickListener, ApplicationAlertDialog.AlertDialogActionListener,
        ApplicationInternetConnectionDialog.AlertDialogActionListener, ApplicationErrorDialog.AlertDialogActionListener,
        DialogInterface.OnClickListener, DialogInterface.OnDismissListener, StickerStyle.StickerStyleListener,
        FrameStyle.StickerStyleListener, StickerCategoryAdapter.OnStickerCategoryClickListener,
        FrameCategoryAdapter.OnFrameCategoryClickListener
{

    /**
     * Shared view bounds written by setMultiPrintImageBitmap. Being static, they outlive this
     * activity instance.
     */
    public static int height;
    public static int left;
    public static int top;
    public static int width;
    private String albumName;
    private Button arGotItButton;
    private AnchorBottomSheetBehavior<View> behavior;
    private TextView brightnessRangeTextView;
    private NegativeSeekBar brightnessSeekBar;
    private TextView brightnessTextView;
    private BrushDrawingView brushDrawingView;
    private TextView buttonCancel;
    private TextView buttonDone;
    private Bitmap cameraRollBitmap;
    private Bitmap changedBitmap;
    private LinearLayout closeLayout;
    private TextView contrastRangeTextView;
    private NegativeSeekBar contrastSeekBar;
    private TextView contrastTextView;
    private Typeface defaultfontTextStickerView;
    private Dialog dialog;
    private ImageView doodleImageView;
    private AppCompatSeekBar doodleSeekBarEraser;
    private AppCompatSeekBar doodleSeekBarPencil;
    private ImageView eraserImageView;
    private LinearLayout filterLinearLayoutCancel;
    private Button filterOkButtonOverlay;
    private String folderId;
    private Typeface fontGraphicSemiBold;
    private Typeface fontGraphikBold;
    private Typeface fontGraphikRegular;
    private Typeface fontmontserratMedium;
    private Typeface fontmontserratRegular;
    private Typeface fontregular;
    private GestureImageView gestureImageView;
    private Button gotItButton;
    private TextView heightsTextView;
    private TextView highlightRangeTextView;
    private NegativeSeekBar highlightSeekBar;
    private ImageView imageViewDeleteSticker;
    private ImageView imageViewUndo;
    private ImageView ivMediaAdded;
    private TextView ivMenu;
    private LinearLayout layoutPrinter;
    LinearLayout linearLayoutButtonCancel1;
    LinearLayout linearLayoutButtonDone1;
    private LinearLayout linearLayoutCancel;
    private LinearLayout linearLayoutEdit;
    private LinearLayout linearLayoutFilter;
    private LinearLayout linearLayoutStyle;
    private LinearLayout linear_layout_viewClose;
    private LinearLayout llARAdded;
    private LinearLayout llArMediaLayout;
    private LinearLayout llArRemove;
    private LinearLayout llArlayout;
    private LinearLayout llArliveFilterLayout;
    private LoadImageAsyncTask loadImageAsyncTask;
    private MediaManager manager;
    private Button okButtonOverlay;
    private SeekBar opacityverticalrangeseekbar;
    private Bitmap peelBitmap;
    ImageView precutIV;
    private String precutpeeelImage;
    private TextView printAnimationTextView;
    private TextView printtextview;
    private Bitmap rotateBitmap;
    private LinearLayout rotateLeftLinearLayout;
    private TextView rotateRangeTextView;
    private LinearLayout rotateRightLinearLayout;
    private NegativeSeekBar rotateSeekBar;
    private TextView rotateTextView;
    private TextView saturationRangeTextView;
    private NegativeSeekBar saturationSeekBar;
    private TextView saturationTextView;
    private TextView scaleTextView;
    private TextView shadowRangeTextView;
    private NegativeSeekBar shadowSeekBar;
    private TextView shadowTextView;
    private StickerView stickerView;
    private TextView textViewAddText;
    private TextView textViewArElements;
    private TextView textViewClose;
    private TextView textViewEdit;
    private TextView textViewEditOverlay;
    private TextView textViewFilter;
    private TextView textViewFilterOverlay;
    private TextView textViewFineTuneInfo;
    private TextView textViewHide;
    private TextView textViewMultiprintSave;
    TextView textViewPrint;
    private TextView textViewStyle;
    private TextView textViewStyleOverlay;
    private TextView textViewTimeToFineTune;
    private TextView tvFrameCategories;
    private TextView tvStickerCategory;
    private Typeface typefaceMedBold;
    private Typeface typefaceRoboBold;
    private Typeface typefaceRoboMedium;
    private Typeface typefaceRoboRegular;
    private String videoURL;
    private TextView warmRangeTextView;
    private NegativeSeekBar warmSeekBar;
    private TextView warmTextView;
    private Bitmap originalBitmap = null;
    private String imagePath = null;
    private String imagePath1 = null;
    private Bitmap multiPrintImageBitmap = null;
    private Uri videoUri = null;
    private String keyPrint = "";
    private Boolean isArElementAttach = false;
    private String isFrom = "";
    /**
     * Kept as the string "true" or "false", as passed in the intent, and compared
     * case-insensitively.
     */
    private String isPrecut = "false";
    boolean isPrecutDone = false;
    int selectedPos = 0;
    public ArrayList<String> selectedGalleryImagesArrayList = new ArrayList<>();
    public ArrayList<Photo> selectedGalleryImagesArrayList1 = new ArrayList<>();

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
                                String s = imagePath.replace("file://", "");
                                image[0] = new File(s);
                                loadImageAsyncTask =
                                        new LoadImageAsyncTask(ConstraintActivity.this,
                                                new loadImageListener(), image[0]);
                                loadImageAsyncTask.LoadImageAsyncTask();
                            }
                        }

                        @Override
                        public void onDownloadFail(Exception ex) {
                            try {
                                // The toast is posted to the UI thread because this callback may
                                // run off it. It uses the application context because finish() is
                                // called right after posting, before the toast may have run.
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
                    originalBitmap = AppUtil.rotateBitmap(changedBitmap, 6);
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
}
