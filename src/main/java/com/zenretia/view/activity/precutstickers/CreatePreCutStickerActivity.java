/*
 * Lets the user fill two preview slots with images picked from a device gallery grid, then hands
 * both paths to EditPreCutActivity. onCreate binds views, restores any paths passed in the intent
 * into the slots, builds the gallery list and schedules a grid refresh, in that order, because
 * later steps touch views and the adapter made by earlier ones. Slot state lives in
 * imagePath1/imagepath2, positionTag/positionTag2 and the ordered selectedGalleryImagesArrayList,
 * and inflatPictureReview keeps them in step. imagePosition, set by setLayout, decides which slot
 * the next placed image goes to; the Next bar shows only while both slots hold a path.
 */
package com.zenretia.view.activity.precutstickers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.zenretia.Model.collage.Images;
import com.zenretia.R;
import com.zenretia.controller.adapter.PhotoCreatePreCutGalleryAdapter;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.helper.SplitView1;
import com.zenretia.controller.model.CollageFrame;
import com.zenretia.controller.model.Gallery;
import com.zenretia.controller.util.AndroidUtilities;
import com.zenretia.controller.util.AppUtil;
import com.zenretia.controller.util.BitmapTransform;
import com.zenretia.controller.util.Constants;
import com.zenretia.controller.util.NetworkUtils;
import com.zenretia.view.activity.BaseActivity;
import com.zenretia.view.activity.MainActivity;
import com.obrara.socialmedia.common.Photo;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Also serves as the split view's resize listener and as the click handler for the slot frames,
 * Next and Back.
 */
public class CreatePreCutStickerActivity extends BaseActivity implements View.OnClickListener, SplitView1.PanelResizeListener {

    LinearLayoutCompat topLL;
    View mainView;
    RecyclerView gridViewGallary;
    ImageView imageIV1;

    private SplitView1 collageSplitView1;

    ImageView imageIV2;
    LinearLayoutCompat imageLL1, imageLL2;
    public boolean isReplacementEnable = true;
    /**
     * Slot (1 or 2) that inflatPictureReview fills next; changed only through setLayout.
     */
    public int imagePosition = 1;
    /**
     * Gallery index of the image shown in slot 1, or -1 when the slot is empty; positionTag2 does
     * the same for slot 2.
     */
    public int positionTag = -1;
    public int positionTag2 = -1;
    public ArrayList<String> positionList = new ArrayList<>();
    public ArrayList<Integer> counterList = new ArrayList<>();
    public int numPhoto = 0;
    public int counter = 0;
    public int isClicked = 0;
    public ArrayList<Images> imageList = new ArrayList<>();
    private TextView textViewTitle;
    public ArrayList<String> tagList = new ArrayList<String>(Arrays.asList("-1",
            "-1",
            "-1",
            "-1",
            "-1",
            "-1",
            "-1",
            "-1",
            "-1"));
    private LinearLayout linearLayoutReplaceBack, ivCollageSelector1;
    private LinearLayout linearLayoutBack;
    private LinearLayout linearLayoutNext;
    public Button btnNext;
    PhotoCreatePreCutGalleryAdapter gallaryAdapter;
    ArrayList<String> selectedImageList = new ArrayList<>();
    private boolean isFirstLoad = true;
    private ArrayList<String> livePhotoboothList = new ArrayList<>();
    private String TAG = "PhotoboothGallary";
    private boolean flag = true;
    private int numLIvePhotobooth = 0;
    private int MY_REQUEST_CODE = 8922;
    private File[] fileList;
    private ArrayList<CollageFrame> imageItems;
    public ArrayList<Photo> selectedGalleryImagesArrayList1;
    ArrayList<Gallery> galleryImages = new ArrayList<>();
    ArrayList<String> imgList = new ArrayList<>();
    public int selectedGalleryPosition = 0;
    /**
     * Ordered slot paths: index 0 is slot 1 and index 1 is slot 2 once both are set, so it
     * normally holds at most two entries.
     */
    public ArrayList<String> selectedGalleryImagesArrayList = new ArrayList<>();
    private ArrayList<Gallery> facebookArraylist = new ArrayList<>();
    int staggeredStatusFlag = 0;
    int selectedPos = 0;
    boolean staggeredStatus = false;
    public static String bucketName = "";
    /**
     * Album selection is kept in static fields, so the values survive between instances of this
     * screen.
     */
    private long socialMediaAlbumId = -1;
    public static String selectedSocialMediaAlbumName;
    private RecyclerView.LayoutManager mCurrentLayoutManager;
    private GridLayoutManager mGridLayoutManager, mGridLayoutManager1;
    private StaggeredGridLayoutManager mGridLayoutManager2;
    ArrayList<Gallery> loadedGoogleImages = new ArrayList<>();
    String googleAlbumId;
    int count = 0;
    private ScaleGestureDetector mScaleGestureDetector;
    private int sW, sH, sSize;
    private int width, height, size;
    public int position_selected;
    /**
     * An empty string means the slot is empty; a path containing "https" is treated as remote and
     * loaded by URL rather than as a File.
     */
    public String imagePath1 = "";
    public String imagepath2 = "";
    public static Activity clearBackStack;
    boolean isadded = false;
    private Dialog dialog_precut;
    private boolean isLivePhotobooth;
    /**
     * One Picasso instance per slot, so a new pick can shut down the previous loader for that slot
     * alone.
     */
    private Picasso previewPicasso1;
    private Picasso previewPicasso2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initializeView must run first: initializeData writes into imageIV1, imageIV2 and
        // linearLayoutNext, and getAllImages later uses the adapter made by setAdapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_pre_cut_sticker);
        initializeView();
        initializeData();
        setAdapter();
        getPhotosByBucketName();
        // The help dialog appears until its "don't show" action stores a non-empty value under
        // this key.
        if (SharePreference.getdata(this, "show_dialog_precut").equals(""))
            showDialog();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_photobooth:

                // A network check is needed only when either slot holds a remote https path; two
                // local files go straight through.
                if (imagePath1.contains("https") || imagepath2.contains("https")) {
                    if (NetworkUtils.isInternetAvailable(getBaseContext())) {
                        handlePrecut();
                    } else {
                        Toast.makeText(this, "" + getString(R.string.str_no_internet), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    handlePrecut();
                }
                break;
            case R.id.imageLL1:
                setLayout(1);
                break;
            case R.id.imageLL2:
                setLayout(2);
                break;
            case R.id.linearLayoutBack:
                finish();
                break;
        }
    }

    /**
     * Writes the current slot paths into the list before sending it: slot 1 replaces index 0, and
     * slot 2 replaces index 1 or is appended when the list has one entry, so ["a"] with imagepath2
     * "b" becomes ["a", "b"]. Any exception is printed and the screen stays open.
     */
    private void handlePrecut() {
        try {
            topLL.setDrawingCacheEnabled(true);
            topLL.getDrawingCache();
            if (!imagePath1.equals("")) {
                selectedGalleryImagesArrayList.set(0, imagePath1);
            }

            if (!imagepath2.equals("")) {
                if (selectedGalleryImagesArrayList.size() == 1) {
                    selectedGalleryImagesArrayList.add(imagepath2);
                } else {
                    selectedGalleryImagesArrayList.set(1, imagepath2);
                }
            }
            Bundle bundle = new Bundle();
            // The same path list goes under two keys, alongside the Photo list received from the
            // intent.
            bundle.putStringArrayList("imgList", selectedGalleryImagesArrayList);
            bundle.putInt("position", 0);
            bundle.putStringArrayList("SELECT_IMAGE_FILE_PATH_LIST", selectedGalleryImagesArrayList);
            bundle.putSerializable("SELECT_IMAGE_FILE_PATH_LIST1", selectedGalleryImagesArrayList1);
            Intent intent = new Intent(CreatePreCutStickerActivity.this, EditPreCutActivity.class);
            intent.putExtras(bundle);
            intent.putExtra("isForReplacement", true);
            startActivityForResult(intent, 908);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Places path into the slot chosen by imagePosition when isSet is true, or clears a slot when
     * it is false, then updates the Next bar.
     */
    public void inflatPictureReview(int position, String path, boolean isSet, boolean isTagReset, int imagePositionSelected) {

        sW = (int) getResources().getDimension(R.dimen.preview_photobooth_main);
        sH = (int) getResources().getDimension(R.dimen.preview_photobooth_main);
        // sW and sH are the same dimension, so the square root returns that side: 200 x 200 gives
        // sqrt(40000) = 200, and images are resized to fit that square.
        sSize = (int) Math.ceil(Math.sqrt(sW * sH));

        width = AndroidUtilities.displaySize.x;
        height = (AndroidUtilities.displaySize.y / 2);
        // Uses half the screen height: on a 1080 x 1920 display, height is 960 and size is
        // ceil(sqrt(1036800)) = 1019.
        size = (int) Math.ceil(Math.sqrt(width * height));

        if (!isSet) {
            // With no stored paths both slots are reset to the empty border and -1 tags; otherwise
            // only the slot named by imagePositionSelected is reset and the list shrinks by one.
            if (selectedGalleryImagesArrayList.size() == 0) {
                imageIV1.setImageDrawable(getResources().getDrawable(R.drawable.drawable_photobooth_border_unselected));
                imagePath1 = "";
                positionTag = -1;

                imagepath2 = "";
                positionTag2 = -1;
                imageIV2.setImageDrawable(getResources().getDrawable(R.drawable.drawable_photobooth_border_unselected));
            } else if (selectedGalleryImagesArrayList.size() > 0) {
                if (imagePositionSelected == 1) {
                    imageIV1.setImageDrawable(getResources().getDrawable(R.drawable.drawable_photobooth_border_unselected));
                    imagePath1 = "";
                    positionTag = -1;
                    selectedGalleryImagesArrayList.remove(0);
                } else {
                    imagepath2 = "";
                    positionTag2 = -1;
                    imageIV2.setImageDrawable(getResources().getDrawable(R.drawable.drawable_photobooth_border_unselected));
                    selectedGalleryImagesArrayList.remove(0);
                }
            }
        }
        if (imagePosition == 1) {
            if (isSet) {

                positionTag = position;
                imagePath1 = path;
                // Keeps the new path at index 0 whatever the list size: two entries replace the
                // first, one entry is swapped out, and an empty list gets the path inserted.
                if (selectedGalleryImagesArrayList.size() == 2) {
                    selectedGalleryImagesArrayList.remove(0);
                    selectedGalleryImagesArrayList.add(0, path);
                } else if (selectedGalleryImagesArrayList.size() == 1) {
                    selectedGalleryImagesArrayList.remove(0);
                    selectedGalleryImagesArrayList.add(path);
                } else
                    selectedGalleryImagesArrayList.add(0, path);


                // The previous slot 1 loader is shut down before a new one is built, so each slot
                // has at most one live Picasso instance.
                if (previewPicasso1 != null) {
                    previewPicasso1.shutdown();
                }
                Picasso picasso = new Picasso.Builder(this)
                        .listener(new Picasso.Listener() {
                            @Override
                            public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                                // On failure the path is retried as a local File through the
                                // shared Picasso instance, without the square resize.
                                Log.e(TAG, "Picasso : onImageLoadFailed: " + exception.getMessage());
                                Picasso.get().load(new File(path))
                                        .transform(new BitmapTransform(width, height))
                                        .placeholder(getResources().getDrawable(R.drawable.black))
                                        .error(getResources().getDrawable(R.drawable.galleryimg_bg))
                                        .into(imageIV1);
                            }
                        })
                        .build();
                previewPicasso1 = picasso;

                if (!path.contains("https")) {
                    picasso
                            .load(new File(path))
                            .transform(new BitmapTransform(width, height))
                            .resize(sSize, sSize)
                            .centerInside()
                            .placeholder(getResources().getDrawable(R.drawable.black))
                            .error(getResources().getDrawable(R.drawable.galleryimg_bg))
                            .into(imageIV1);

                } else {
                    picasso
                            .load(path)
                            .transform(new BitmapTransform(width, height))
                            .resize(sSize, sSize)
                            .centerInside()
                            .placeholder(getResources().getDrawable(R.drawable.black))
                            .error(getResources().getDrawable(R.drawable.galleryimg_bg))
                            .into(imageIV1);
                }

            }
        } else {

            if (isSet) {
                // Slot 2 replaces index 1 when both slots are filled; otherwise it is appended, so
                // ["a"] becomes ["a", "b"], while an empty list puts it at index 0.
                if (selectedGalleryImagesArrayList.size() == 2) {
                    selectedGalleryImagesArrayList.remove(1);
                    selectedGalleryImagesArrayList.add(path);
                } else
                    selectedGalleryImagesArrayList.add(path);
                positionTag2 = position;
                imagepath2 = path;

                // Same single-loader rule as slot 1, applied to previewPicasso2.
                if (previewPicasso2 != null) {
                    previewPicasso2.shutdown();
                }
                Picasso picasso = new Picasso.Builder(this)
                        .listener(new Picasso.Listener() {
                            @Override
                            public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                                Log.e(TAG, "Picasso : onImageLoadFailed: " + exception.getMessage());
                                Picasso.get().load(new File(path))
                                        .transform(new BitmapTransform(width, height))
                                        .placeholder(getResources().getDrawable(R.drawable.black))
                                        .error(getResources().getDrawable(R.drawable.galleryimg_bg))
                                        .into(imageIV2);
                            }
                        })
                        .build();
                previewPicasso2 = picasso;

                if (!path.contains("https")) {
                    picasso
                            .load(new File(path))
                            .transform(new BitmapTransform(width, height))
                            .resize(sSize, sSize)
                            .centerInside()
                            .placeholder(getResources().getDrawable(R.drawable.black))
                            .error(getResources().getDrawable(R.drawable.galleryimg_bg))
                            .into(imageIV2);

                } else {
                    picasso
                            .load(path)
                            .transform(new BitmapTransform(width, height))
                            .resize(sSize, sSize)
                            .centerInside()
                            .placeholder(getResources().getDrawable(R.drawable.black))
                            .error(getResources().getDrawable(R.drawable.galleryimg_bg))
                            .into(imageIV2);
                }

            }
        }


        // Next is available only while both slots hold a path; clearing either one hides it again.
        if (imagePath1.equals("") || imagepath2.equals("")) {
            linearLayoutNext.setVisibility(View.GONE);

        } else
            linearLayoutNext.setVisibility(View.VISIBLE);
    }

    private void initializeView() {
        this.gridViewGallary = (RecyclerView) findViewById(R.id.grid_gallary_photobooth);
        this.imageIV1 = (ImageView) findViewById(R.id.imageIV1);
        topLL = (LinearLayoutCompat) findViewById(R.id.topLL);
        collageSplitView1 = (SplitView1) findViewById(R.id.collageSplitView1);
        imageIV2 = (ImageView) findViewById(R.id.imageIV2);
        imageLL1 = (LinearLayoutCompat) findViewById(R.id.imageLL1);
        imageLL2 = (LinearLayoutCompat) findViewById(R.id.imageLL2);
        collageSplitView1.setListener(this);
        ivCollageSelector1 = (LinearLayout) findViewById(R.id.ivCollageSelector1);

        // Reads the screen height in pixels to bound how far the split handle can move.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int halfHeight = height / 2;
        Log.e("Device Height", ">>>>" + height + "Center Y>>" + halfHeight);


        // The handle stays between 250 px above and 100 px below mid-screen: a 2400 px display
        // gives halfHeight 1200, so min 950 and max 1300.
        int minHeight = halfHeight - 250;
        int maxHeight = halfHeight + 100;


        Log.e("Device Height", "MIN>>>>" + minHeight + "MAX>>" + maxHeight);

        collageSplitView1.setHandlerOne(R.id.ivCollageSelector1,minHeight, maxHeight);


        linearLayoutBack = (LinearLayout) findViewById(R.id.linearLayoutBack);
        linearLayoutReplaceBack = (LinearLayout) findViewById(R.id.linearLayoutReplaceBack);
        linearLayoutNext = (LinearLayout) findViewById(R.id.linearLayoutNext);

        textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        textViewTitle.setText(getResources().getString(R.string.text_create_precut_stickers));
        btnNext = (Button) findViewById(R.id.btn_next_photobooth);

        //  Attach all listeners.
        btnNext.setOnClickListener(this);
        linearLayoutBack.setOnClickListener(this);
        linearLayoutReplaceBack.setOnClickListener(this);
        this.imageLL1.setOnClickListener(this);
        this.imageLL2.setOnClickListener(this);
    }

    private void initializeData() {
        // Resets this stored grid flag to false every time the screen opens.
        SharePreference.putBoolean(getApplicationContext(), "three_grid_view_collage", false);
        if (getIntent().getBooleanExtra("isLivePhotobooth", false)) {
            isLivePhotobooth = true;
            livePhotoboothList = getIntent().getStringArrayListExtra("imgList");
            // When opened for a live photobooth, the incoming path list and its size are kept.
            numLIvePhotobooth = livePhotoboothList.size();
        }
        selectedPos = getIntent().getIntExtra("SELECTED_GALLERY_POSITIONN", 0);
        // The gallery scroll position is stored only when positive; 0 leaves the stored value as
        // it was.
        if (selectedPos > 0) {
            SharePreference.putInt(CreatePreCutStickerActivity.this, "SELECTED_GALLERY_POSITIONN", selectedPos);
        }
        // Both lists may be absent from the intent and then stay null, which the checks below and
        // getBucketImages allow for.
        selectedGalleryImagesArrayList = (ArrayList<String>) getIntent().getSerializableExtra("SELECT_IMAGE_FILE_PATH_LIST");
        selectedGalleryImagesArrayList1 = (ArrayList<Photo>) getIntent().getSerializableExtra("SELECT_IMAGE_FILE_PATH_LIST1");
        inflatPhotoboothReview(position_selected);
        position_selected = getIntent().getIntExtra("position_selected", -1);
        if (!AppUtil.isStringEmpty(getIntent().getStringExtra("SELECTED_BUCKET_NAME"))) {
            bucketName = getIntent().getStringExtra("SELECTED_BUCKET_NAME");
        } else {
            bucketName = getResources().getString(R.string.allPhotos);
        }
        googleAlbumId = getIntent().getStringExtra("googlemediaid");

        // Exactly two incoming paths means both slots are filled, so Next can show at once.
        if (selectedGalleryImagesArrayList != null) {
            if (selectedGalleryImagesArrayList.size() > 0) {
                if (selectedGalleryImagesArrayList.size() == 2)
                    linearLayoutNext.setVisibility(View.VISIBLE);
            }
        }
        if (selectedGalleryImagesArrayList != null) {
            if (selectedGalleryImagesArrayList.size() > 0) {
                // With two paths focus starts on slot 1; with one path it moves to slot 2, the
                // empty slot.
                if (selectedGalleryImagesArrayList.size() == 2) {
                    setLayout(1);
                } else
                    setLayout(2);
            }
        }
    }

    /**
     * Copies incoming paths into the slots with Glide; whether the first path contains "https"
     * decides for both slots whether to load a File or a URL.
     */
    public void inflatPhotoboothReview(int position) {
        if (selectedGalleryImagesArrayList != null) {
            if (selectedGalleryImagesArrayList.size() > 0) {
                if (selectedGalleryImagesArrayList.size() == 2) {
                    if (!selectedGalleryImagesArrayList.get(0).contains("https")) {
                        imagePath1 = selectedGalleryImagesArrayList.get(0);
                        imagepath2 = selectedGalleryImagesArrayList.get(1);
                        File imgFile = new File(AppUtil.isStringNull(selectedGalleryImagesArrayList.get(0)));
                        File imgFile1 = new File(AppUtil.isStringNull(selectedGalleryImagesArrayList.get(1)));
                        Glide.with(this).load(imgFile).error(R.drawable.galleryimg_bg).placeholder(R.drawable.galleryimg_bg).into(imageIV1);
                        Glide.with(this).load(imgFile1).error(R.drawable.galleryimg_bg).placeholder(R.drawable.galleryimg_bg).into(imageIV2);

                    } else {
                        imagePath1 = selectedGalleryImagesArrayList.get(0);
                        imagepath2 = selectedGalleryImagesArrayList.get(1);
                        Glide.with(this).load(selectedGalleryImagesArrayList.get(0)).error(R.drawable.galleryimg_bg).placeholder(R.drawable.galleryimg_bg).into(imageIV1);
                        Glide.with(this).load(selectedGalleryImagesArrayList.get(1)).error(R.drawable.galleryimg_bg).placeholder(R.drawable.galleryimg_bg).into(imageIV2);

                    }

                } else {
                    imagePath1 = selectedGalleryImagesArrayList.get(0);
                    if (!selectedGalleryImagesArrayList.get(0).contains("https")) {
                        File imgFile = new File(AppUtil.isStringNull(selectedGalleryImagesArrayList.get(0)));
                        Glide.with(this).load(imgFile).error(R.drawable.galleryimg_bg).placeholder(R.drawable.galleryimg_bg).into(imageIV1);
                    } else {
                        Glide.with(this).load(selectedGalleryImagesArrayList.get(0)).error(R.drawable.galleryimg_bg).placeholder(R.drawable.galleryimg_bg).into(imageIV1);
                    }
                }
            }
        }
    }

    /**
     * Sets which slot receives the next pick and moves the yellow outline there after resetting
     * both frames to black.
     */
    private void setLayout(int position) {
        imagePosition = position;
        imageLL1.setBackgroundResource(R.drawable.custom_black_background);
        imageLL2.setBackgroundResource(R.drawable.custom_black_background);

        if (position == 1) {
            // isReplacementEnable is set only to true here, and only when the chosen slot already
            // holds a path.
            if (!imagePath1.equals(""))
                isReplacementEnable = true;
            imageLL1.setBackgroundResource(R.drawable.custom_yellow_stoke);
        } else {
            if (!imagepath2.equals(""))
                isReplacementEnable = true;
            imageLL2.setBackgroundResource(R.drawable.custom_yellow_stoke);
        }
    }

    private void setAdapter() {
        try {
            gridViewGallary.setHasFixedSize(true);
            // A staggered two-column manager is built but the four-column grid is the one
            // attached.
            mGridLayoutManager2 = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            mGridLayoutManager1 = new GridLayoutManager(this, 4);
            mCurrentLayoutManager = mGridLayoutManager1;
            gridViewGallary.setLayoutManager(mCurrentLayoutManager);

            // The adapter is given this activity along with imageList, the list getAllImages
            // fills.
            gallaryAdapter = new PhotoCreatePreCutGalleryAdapter(getApplicationContext(), imageList, CreatePreCutStickerActivity.this);
            gridViewGallary.setAdapter(gallaryAdapter);
        } catch (Exception e) {
        }

    }

    private void getPhotosByBucketName() {
        // With a social media album name set, device images load unless the bucket is Facebook,
        // Google or Instagram (ignoring case); without one only Google and Instagram are excluded,
        // so a "Facebook" bucket still loads.
        if (!AppUtil.isStringEmpty(selectedSocialMediaAlbumName)) {
            // Selected album is neither Facebook, Google nor Instagram.
            if ((!bucketName.equalsIgnoreCase("Facebook")
                    && !bucketName.equalsIgnoreCase("Google")
                    && !bucketName.equalsIgnoreCase("Instagram"))) {
                getAllImages();
            }
        } else {
            if (!bucketName.equalsIgnoreCase("Google") && !bucketName.equalsIgnoreCase("Instagram"))
                getAllImages();
        }
    }

    private void getAllImages() {
        // Clears the list first so a reload does not append duplicates, then adds one entry per
        // photo from the shared gallery list.
        imageList.clear();
        ArrayList<Photo> galleryLists = Constants.getOnlyGalleryImagesArrayList();
        for (int i = 0; i < galleryLists.size(); i++) {
            if (!bucketName.equalsIgnoreCase("facebook_download"))
                getBucketImages(galleryLists, i);
            else {
                getBucketImages(galleryLists, i);
            }
        }
        // Refresh the grid shortly after loading and scroll back to the selected gallery position.
        gridViewGallary.setOnScrollListener(null);
        // The Handler is created on the main thread, so the delayed refresh runs there; after 100
        // ms it redraws the grid and scrolls back to selectedPos, and any exception is ignored.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    gallaryAdapter.notifyDataSetChanged();
                    gridViewGallary.scrollToPosition(selectedPos);
                } catch (Exception e) {
                }
            }
        }, 100);

    }

    /**
     * Adds one gallery entry for galleryLists[i], marked as selected when its path equals the
     * first or second Photo passed in the intent.
     */
    private void getBucketImages(ArrayList<Photo> galleryLists, int i) {
        // staggeredStatus turns true on every third call: the counter runs 1, 2, 3, resets to 0 at
        // 3, so calls 3, 6 and 9 get true.
        staggeredStatusFlag = staggeredStatusFlag + 1;
        if (staggeredStatusFlag == 3) {
            staggeredStatus = true;
            staggeredStatusFlag = 0;
        } else
            staggeredStatus = false;
        String imagePath = galleryLists.get(i).getFullURL();
        File imgFile = new File(imagePath);

        // When the "isImagesave" flag is set, the first selected Photo is added once, ahead of the
        // matches below, provided its URL has no "http".
        if (SharePreference.getBoolean(this, "isImagesave") && !isadded) {
            if (selectedGalleryImagesArrayList1 != null && !selectedGalleryImagesArrayList1.get(0).getFullURL().contains("http")) {
                imageList.add(new Images(selectedGalleryImagesArrayList1.get(0).getFullURL(), true, true, 0, false, staggeredStatus, 1));
                isadded = true;

            }
        }
        try {
            // A match with the first selected Photo is added only if not already added and records
            // its grid index in positionTag; a match with the second records positionTag2.
            if (selectedGalleryImagesArrayList1.get(0).getFullURL().equals(imagePath)) {
                if (!isadded) {
                    imageList.add(new Images(imagePath, true, true, 0, false,
                            staggeredStatus, 1, 1, 0));
                    positionTag = imageList.size() - 1;
                    isadded = true;
                }
            } else if (selectedGalleryImagesArrayList1.get(1).getFullURL().equals(imagePath)) {
                imageList.add(new Images(imagePath, true, true, 0, false,
                        staggeredStatus, 1, 0, 2));
                positionTag2 = imageList.size() - 1;

            } else {
                imageList.add(new Images(imagePath, false, true, 0, false,
                        staggeredStatus, 0, 0, 0));
            }
        } catch (Exception e) {
            imageList.add(new Images(imagePath, false, true, 0, false,
                    staggeredStatus, 0, 0, 0));
        }
    }

    /**
     * The split view callbacks need no action; the handle's limits are set once in initializeView.
     */
    @Override
    public void onPanelResize() {

    }

    @Override
    public void onPanelReduceSize() {

    }

    @Override
    public void onPanelTouchUp() {
    }

    /**
     * Builds a non-cancelable help dialog with a transparent window background.
     */
    private void showDialog() {
        dialog_precut = new Dialog(this);
        dialog_precut.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_precut.setCancelable(false);
        dialog_precut.setContentView(R.layout.dialog_pre_cut_sticker_link);
        dialog_precut.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView errorTV = dialog_precut.findViewById(R.id.errorTV);
        ImageView closeIV = dialog_precut.findViewById(R.id.closeIV);
        Button ok = dialog_precut.findViewById(R.id.okBT);
        TextView dontShowTV = dialog_precut.findViewById(R.id.dontShowTV);

        // Lets links inside the dialog text respond to taps.
        errorTV.setMovementMethod(LinkMovementMethod.getInstance());
        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close and OK only dismiss, so the dialog appears again on the next visit.
                dialog_precut.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_precut.dismiss();
            }
        });

        dontShowTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing a non-empty value makes the check in onCreate skip the dialog from then
                // on.
                SharePreference.putdata(CreatePreCutStickerActivity.this, "show_dialog_precut", "a");
                dialog_precut.dismiss();
            }
        });
        dialog_precut.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A static flag in MainActivity asks this screen to close when it resumes; it is cleared
        // so later instances are not closed as well.
        if (MainActivity.closeCreatePreCut) {
            finish();
            MainActivity.closeCreatePreCut = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the per-slot Picasso instances built in inflatPictureReview before the activity
        // is torn down.
        if (previewPicasso1 != null) {
            previewPicasso1.shutdown();
            previewPicasso1 = null;
        }
        if (previewPicasso2 != null) {
            previewPicasso2.shutdown();
            previewPicasso2 = null;
        }
        super.onDestroy();
    }
}
