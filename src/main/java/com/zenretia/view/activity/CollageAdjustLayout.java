/*
 * Shows one collage layout filled with the photos picked on the previous screen, lets the user
 * swap the photo in a highlighted cell from a bottom-sheet grid, and saves the rendered collage as
 * an image. onCreate binds the views, reads the intent extras and pads the selection, then hosts
 * one frame fragment chosen by selectedCollageFrame. The frame fragments report cell selection
 * through the listener callbacks, which switch the Replace action on and off. A tap in the grid
 * writes the new photo into selectedImageArrayList at AppConstant.CURRENT_COLLAGE_POSITION and
 * asks the matching frame to refresh. Saving draws the card view into a bitmap on the UI thread,
 * stores it and returns to MainActivity, clearing the task.
 */
package com.zenretia.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.copilot.analytics.predifined.ScreenLoadAnalyticsEvent;
import com.copilot.core.Copilot;
import com.zenretia.R;
import com.zenretia.controller.adapter.AlbumPhotosAdapter;
import com.zenretia.controller.adapter.AlbumPhotosCollageAdapter;
import com.zenretia.controller.dropbox.MediaManager;
import com.zenretia.controller.helper.MultiClickPreventer;
import com.zenretia.controller.util.AppConstant;
import com.zenretia.controller.util.Constants;
import com.zenretia.controller.util.UiUtil;
import com.zenretia.customevents.SaveCollageEvent;
import com.zenretia.view.fragment.CollageFrameSizeFour;
import com.zenretia.view.fragment.CollageFrameSizeThree;
import com.zenretia.view.fragment.CollageFrameSizeTwoH;
import com.zenretia.view.fragment.CollageFrameSizeTwoV;
import com.obrara.socialmedia.common.Photo;
import com.obrara.socialmedia.common.UIUtil;
import com.trafi.anchorbottomsheetbehavior.AnchorBottomSheetBehavior;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements the change-color listener of each of the four frame fragments; each callback pair
 * only toggles whether the Replace text is clickable and what color it has.
 */
public class CollageAdjustLayout extends AppCompatActivity implements View.OnClickListener, CollageFrameSizeTwoV.changeColorListener, CollageFrameSizeTwoH.changeColorListener, CollageFrameSizeThree.changeColorListener, CollageFrameSizeFour.changeColorListener {


    private LinearLayout linearLayoutBack, llBottomSheetReplaceCollage, llDone;
    private TextView textViewFolderName1, textViewCancel, textViewReplaceImage;
    private Button buttonSave;
    /**
     * Public static, so it outlives this screen; after getDataFromBundle it holds four entries
     * when the intent list had one to three, and the same list object is handed to the grid
     * adapter.
     */
    public static ArrayList<Photo> selectedImageArrayList;
    /**
     * Frame index: 0 two-cell vertical, 1 two-cell horizontal, 2 three-cell, 3 four-cell;
     * setCollageFrame shows nothing for any other value.
     */
    public static int selectedCollageFrame;
    private FrameLayout collageFrameLayout;
    private ArrayList<File> imageFile = new ArrayList<>();
    private boolean isReplaceImage;
    private AnchorBottomSheetBehavior<View> behavior;
    private String imagePath;
    /**
     * Source code from the intent: "3", or "1"/"2", or anything else; it picks the gallery list
     * and whether photos are matched by full URL or by id.
     */
    public static String folderId;
    /**
     * Static reference to this screen's RecyclerView; onDestroy clears it only if it still points
     * at this activity's view.
     */
    public static RecyclerView photoGalleryList;
    private AlbumPhotosCollageAdapter albumPhotosCollageAdapter;
    /**
     * Reassigned in getDataFromBundle to a list owned by NewPhotoGalleryActivity, so selection
     * flags set from the grid are written into that shared list.
     */
    public static ArrayList<Photo> galleryPhotoArrayList = new ArrayList<Photo>();
    /**
     * Created at most once each by setCollageFrame; a null field means that frame was never shown,
     * which the save path relies on when hiding overlay views.
     */
    CollageFrameSizeTwoV collageFrameSizeTwoVFragment;
    CollageFrameSizeTwoH collageFrameSizeTwoHFragment;
    CollageFrameSizeThree collageFrameSizeThreeFragment;
    CollageFrameSizeFour collageFrameSizeFourFragment;
    private CardView cardViewAdjustLayout;
    /**
     * Replaced with a new two-thread pool on every save; onDestroy shuts down only the latest one.
     */
    private ExecutorService executorsBack;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collage_adjust_layout);
        Copilot.getInstance().Report.logEvent(new ScreenLoadAnalyticsEvent("collage_adjust_layout"));
        // Order matters: views must be bound before getDataFromBundle, because it calls
        // setPhotoGalleryList on photoGalleryList, and the selection must be padded before
        // setCollageFrame puts it into the fragment arguments.
        initializeView();
        getDataFromBundle();
        setTypeFace();
        setCollageFrame();
    }

    private void getDataFromBundle() {
        selectedImageArrayList = (ArrayList<Photo>) getIntent().getSerializableExtra("SELECTED_IMAGE_LIST");
        selectedCollageFrame = getIntent().getIntExtra("SELECTED_COLLAGE_LAYOUT", 0);
        // Builds the grid from whatever galleryPhotoArrayList holds at this moment, before the
        // branch below points it at the list for this source.
        setPhotoGalleryList(galleryPhotoArrayList, CollageAdjustLayout.this);
        // The "Social_id" extra must be present; if it is missing getStringExtra returns null and
        // the equalsIgnoreCase call below throws.
        folderId = getIntent().getStringExtra("Social_id");
        if (folderId.equalsIgnoreCase("3")) {
            // Assignment aliases the other activity's static list rather than copying it.
            galleryPhotoArrayList = NewPhotoGalleryActivity.finalPhotoList;
        } else if (folderId.equalsIgnoreCase("2") || folderId.equalsIgnoreCase("1")) {
            galleryPhotoArrayList = NewPhotoGalleryActivity.tempGooglePhotoList;
        } else {
            galleryPhotoArrayList = NewPhotoGalleryActivity.albumPhotos;
        }

        // Pad the selection to four entries by repeating the last selected photo
        if (selectedImageArrayList != null && selectedImageArrayList.size() > 0) {
            // Worked example: one pick [a] becomes [a, a, a, a], two picks [a, b] become [a, b, b,
            // b], three picks [a, b, c] become [a, b, c, c]; add mutates the list, so the fragment
            // and adapter see four entries.
            if (selectedImageArrayList.size() == 1) {
                selectedImageArrayList.add(selectedImageArrayList.get(0));
                selectedImageArrayList.add(selectedImageArrayList.get(0));
                selectedImageArrayList.add(selectedImageArrayList.get(0));
            } else if (selectedImageArrayList.size() == 2) {
                selectedImageArrayList.add(selectedImageArrayList.get(1));
                selectedImageArrayList.add(selectedImageArrayList.get(1));
            } else if (selectedImageArrayList.size() == 3) {
                selectedImageArrayList.add(selectedImageArrayList.get(2));
            } else {
                // Four or more picks are taken as they are by reading the extra again; a null or
                // empty list skips this block entirely.
                selectedImageArrayList = (ArrayList<Photo>) getIntent().getSerializableExtra("SELECTED_IMAGE_LIST");
            }
        }
    }

    private void setTypeFace() {
        // All four font files must exist in assets, since createFromAsset fails on a missing file.
        Typeface textViewFont = Typeface.createFromAsset(getAssets(), "fonts/Graphik-Medium.otf");
        Typeface buttonFont = Typeface.createFromAsset(getAssets(), "fonts/Graphik-Bold.otf");
        Typeface pottersTextFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface pottersTextFontMedium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        textViewFolderName1.setTypeface(textViewFont);
        textViewCancel.setTypeface(pottersTextFont);
        buttonSave.setTypeface(buttonFont);
        textViewReplaceImage.setTypeface(pottersTextFontMedium);
    }

    private void initializeView() {
        linearLayoutBack = findViewById(R.id.linearLayoutBack);
        llBottomSheetReplaceCollage = findViewById(R.id.llBottomSheetReplaceCollage);
        textViewFolderName1 = findViewById(R.id.textViewFolderName1);
        textViewCancel = findViewById(R.id.textViewCancel);
        textViewReplaceImage = findViewById(R.id.textViewReplaceImage);
        buttonSave = findViewById(R.id.buttonSave);
        llDone = findViewById(R.id.llDone);
        photoGalleryList = findViewById(R.id.rvReplaceCollage);
        collageFrameLayout = findViewById(R.id.collageFrameLayout);
        cardViewAdjustLayout = findViewById(R.id.card_view_adjust_layout);

        behavior = AnchorBottomSheetBehavior.from(findViewById(R.id.bottom_sheet_replace));
        // A 10-pixel peek keeps the sheet almost fully hidden when collapsed; with dragging
        // disabled below, it moves only through the Replace and Done actions.
        behavior.setPeekHeight(10);

        buttonSave.setOnClickListener(CollageAdjustLayout.this);
        textViewReplaceImage.setOnClickListener(CollageAdjustLayout.this);
        linearLayoutBack.setOnClickListener(CollageAdjustLayout.this);
        textViewCancel.setOnClickListener(CollageAdjustLayout.this);
        llDone.setOnClickListener(CollageAdjustLayout.this);

        // Replace starts disabled; a frame fragment enables it through one of the selected
        // callbacks once a cell is chosen.
        textViewReplaceImage.setClickable(false);

        if (behavior != null) {
            behavior.setAllowUserDragging(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayoutBack:
                finish();
                break;
            case R.id.textViewCancel:
                finish();
                break;
            case R.id.textViewReplaceImage:
                // Shows the sheet, expands it and rebuilds the grid each time, so the adapter
                // picks up the current cell's photo and scroll position.
                llBottomSheetReplaceCollage.setVisibility(View.VISIBLE);
                behavior.setState(AnchorBottomSheetBehavior.STATE_EXPANDED);
                setPhotoGalleryList(galleryPhotoArrayList, this);
                break;
            case R.id.buttonSave:
                // Blocks repeated taps on Save for the given interval so a second save is not
                // started while the first is running.
                MultiClickPreventer.preventMultiClick(v, 2L);
                // Logs the entry count after padding, so a collage from one to three picks reports
                // 4.
                Copilot.getInstance().Report.logEvent(new SaveCollageEvent(String.valueOf(selectedImageArrayList.size())));
                saveCollageBitmapAsynkTaskExecutors();
                break;
            case R.id.llDone:
                // setCollageFrame adds nothing here when the frame fragment field is already set,
                // so Done mainly collapses the sheet.
                behavior.setState(AnchorBottomSheetBehavior.STATE_COLLAPSED);
                setCollageFrame();
                break;
            default:
                break;
        }
    }

    public void setCollageFrame() {
        // Arguments carry the padded selection and the source code; they are attached only when
        // replaceFragment actually adds the fragment.
        Bundle b = new Bundle();
        b.putSerializable("SELECTED_IMAGE_LIST", selectedImageArrayList);
        b.putString("Social_id", folderId);
        if (selectedCollageFrame == 1) {
            // The null check keeps one instance per frame type for this activity, so later calls
            // do not rebuild the frame or reset its state.
            if (collageFrameSizeTwoHFragment == null) {
                collageFrameSizeTwoHFragment = new CollageFrameSizeTwoH();
                collageFrameSizeTwoHFragment.setListener(this);
                replaceFragment(this, collageFrameSizeTwoHFragment, b);
            }
        } else if (selectedCollageFrame == 0) {
            if (collageFrameSizeTwoVFragment == null) {
                collageFrameSizeTwoVFragment = new CollageFrameSizeTwoV();
                collageFrameSizeTwoVFragment.setListener(this);
                replaceFragment(this, collageFrameSizeTwoVFragment, b);
            }
        } else if (selectedCollageFrame == 2) {
            if (collageFrameSizeThreeFragment == null) {
                collageFrameSizeThreeFragment = new CollageFrameSizeThree();
                collageFrameSizeThreeFragment.setListener(this);
                replaceFragment(this, collageFrameSizeThreeFragment, b);
            }
        } else if (selectedCollageFrame == 3) {
            if (collageFrameSizeFourFragment == null) {
                collageFrameSizeFourFragment = new CollageFrameSizeFour();
                collageFrameSizeFourFragment.setListener(this);
                replaceFragment(this, collageFrameSizeFourFragment, b);
            }
        }
    }

    private void replaceFragment(Activity activity, Fragment fragment, Bundle b) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Commits only into an empty container, so a fragment that is already shown, including one
        // the system restored, is never replaced; the fragment class name serves as its tag.
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.collageFrameLayout);
        if (currentFragment == null) {
            fragment.setArguments(b);
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.collageFrameLayout, fragment, fragment.getClass().getName())
                    .commit();
        }
    }

    @Override
    public void onLayoutSelect() {
        // Black text plus clickable marks Replace as active while a cell is selected.
        textViewReplaceImage.setClickable(true);
        textViewReplaceImage.setTextColor(getResources().getColor(R.color.color_black));
    }

    @Override
    public void onLayoutDeSelect() {
        // The dimmed color and clickable=false are undone only by a selected callback.
        textViewReplaceImage.setClickable(false);
        textViewReplaceImage.setTextColor(getResources().getColor(R.color.mdtp_transparent_black));
    }

    @Override
    public void onCollageFrameTwoHSelected() {
        textViewReplaceImage.setClickable(true);
        textViewReplaceImage.setTextColor(getResources().getColor(R.color.color_black));
    }

    @Override
    public void onCollageFrameTwoHDeSelected() {
        textViewReplaceImage.setClickable(false);
        textViewReplaceImage.setTextColor(getResources().getColor(R.color.mdtp_transparent_black));
    }

    @Override
    public void onBackPressed() {
        // finish after super.onBackPressed also closes the screen in cases where the default back
        // handling would not.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCollageFrameThreeSelected() {
        textViewReplaceImage.setClickable(true);
        textViewReplaceImage.setTextColor(getResources().getColor(R.color.color_black));
    }

    @Override
    public void onCollageFrameThreeDeSelected() {
        textViewReplaceImage.setClickable(false);
        textViewReplaceImage.setTextColor(getResources().getColor(R.color.mdtp_transparent_black));
    }

    @Override
    public void onCollageFrameFourSelected() {
        textViewReplaceImage.setClickable(true);
        textViewReplaceImage.setTextColor(getResources().getColor(R.color.color_black));
    }

    @Override
    public void onCollageFrameFourDeSelected() {
        textViewReplaceImage.setClickable(false);
        textViewReplaceImage.setTextColor(getResources().getColor(R.color.mdtp_transparent_black));
    }

    public void saveCollageBitmapAsynkTaskExecutors() {
        // The progress dialog is created on the calling UI thread and shown later by the first
        // posted runnable.
        Dialog dialog = UIUtil.showProgressDialog(this);
        View view = cardViewAdjustLayout;
        // The pool runs a single job per save; it only coordinates posting to the UI thread and
        // allocating the bitmap.
        executorsBack = Executors.newFixedThreadPool(2);
        Handler handler = new Handler(Looper.getMainLooper());
        // The three steps below reach the main thread in posting order (hide overlays, draw,
        // save), because runOnUiThread from a worker thread posts to the same main queue as
        // handler.post; the draw therefore runs after the overlays are hidden and before the
        // bitmap is saved.
        executorsBack.execute(() -> {
            //Background work here
            handler.post(new Runnable() {
                @Override
                public void run() {
                    //UI Thread work here
                    //onPreExecute
                    dialog.show();
                    // Hides the selection and helper views of each created frame so they are not
                    // captured in the saved image.
                    if (collageFrameSizeTwoHFragment != null) {
                        collageFrameSizeTwoHFragment.setInvisibleAllView();
                    }
                    if (collageFrameSizeTwoVFragment != null) {
                        collageFrameSizeTwoVFragment.setInvisibleAllView();
                    }
                    if (collageFrameSizeThreeFragment != null) {
                        collageFrameSizeThreeFragment.setInvisibleAllView();
                    }
                    if (collageFrameSizeFourFragment != null) {
                        collageFrameSizeFourFragment.setInvisibleAllView();
                    }
                }
            });

            // Size comes from the card's current layout, so the card must already be laid out; a
            // zero width or height makes createBitmap throw. ARGB_8888 uses 4 bytes per pixel,
            // e.g. 1080 x 1080 gives about 4.7 MB.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // view.draw must run on the UI thread; the bitmap is allocated here and filled once
            // this runnable runs.
            CollageAdjustLayout.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    view.draw(canvas);
                }
            });

            handler.post(new Runnable() {

                @Override
                public void run() {
                    //onPostExecute
                    UiUtil.dismissDialog(dialog);
                    // Hands the drawn bitmap to MediaManager with the "/SMILE" folder argument;
                    // this runs on the main thread.
                    MediaManager.saveImageToFile(CollageAdjustLayout.this, bitmap, true, "/SMILE");
                    Toast.makeText(CollageAdjustLayout.this, "Collage image saved", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(CollageAdjustLayout.this, MainActivity.class);
                    startActivity(intent);
                    // Static flags read by the gallery and main screens after the return to
                    // MainActivity.
                    NewPhotoGalleryActivity.isSelectTextClick = true;
                    MainActivity.resumeStatus = true;
                    // Closes this activity and the ones below it in the task, leaving the
                    // MainActivity just started.
                    finishAffinity();
                }
            });
        });

    }

    @Override
    protected void onDestroy() {
        // shutdown stops new work but lets a save already queued finish.
        if (executorsBack != null && !executorsBack.isShutdown()) {
            executorsBack.shutdown();
        }
        // The comparison keeps a newer instance's RecyclerView from being cleared by an older
        // instance that is being destroyed.
        if (photoGalleryList == findViewById(R.id.rvReplaceCollage)) {
            photoGalleryList = null;
        }
        super.onDestroy();
    }

    /**
     * AsyncTask version of the same save sequence: hide overlays, draw the card on the UI thread,
     * then store the bitmap and return to MainActivity.
     */
    private class SaveCollageBitmapAsynkTask extends AsyncTask<Void, Void, Bitmap> {

        /**
         * Field initializers run when the task is constructed, so the dialog and card view are
         * captured then, and construction must happen on the UI thread.
         */
        Dialog dialog = UIUtil.showProgressDialog(CollageAdjustLayout.this);
        View view = cardViewAdjustLayout;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
            if (collageFrameSizeTwoHFragment != null) {
                collageFrameSizeTwoHFragment.setInvisibleAllView();
            }
            if (collageFrameSizeTwoVFragment != null) {
                collageFrameSizeTwoVFragment.setInvisibleAllView();
            }
            if (collageFrameSizeThreeFragment != null) {
                collageFrameSizeThreeFragment.setInvisibleAllView();
            }
            if (collageFrameSizeFourFragment != null) {
                collageFrameSizeFourFragment.setInvisibleAllView();
            }
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            // Same sizing rule as the executor path: the card must have non-zero width and height.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The draw is posted to the main queue before AsyncTask posts its result, so
            // onPostExecute receives a bitmap that has already been drawn.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    view.draw(canvas);
                }
            });
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap cameraRollBitmap) {
            super.onPostExecute(cameraRollBitmap);
            UiUtil.dismissDialog(dialog);
            // Same folder argument as the executor path, so both paths store the image the same
            // way.
            MediaManager.saveImageToFile(CollageAdjustLayout.this, cameraRollBitmap, true, "/SMILE");
            Toast.makeText(CollageAdjustLayout.this, "Collage image saved", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(CollageAdjustLayout.this, MainActivity.class);
            startActivity(intent);
            NewPhotoGalleryActivity.isSelectTextClick = true;
            MainActivity.resumeStatus = true;
            finishAffinity();
        }
    }

    private void setPhotoGalleryList(ArrayList<Photo> photoList, Context context) {
        photoGalleryList.setVisibility(View.VISIBLE);
        // Four-column grid; a new layout manager and adapter are built on every call.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 4);
        photoGalleryList.setLayoutManager(layoutManager);
        photoGalleryList.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives the live selection list, so replacing an entry in the click handler
        // changes what it compares against.
        albumPhotosCollageAdapter = new AlbumPhotosCollageAdapter(context, photoList, selectedImageArrayList, new AlbumPhotosAdapter.PhotoAlbumGridListener() {
            @Override
            public void onPhotoClick(int pos, String imagePath, String fileName) {
                final Handler handler = new Handler(Looper.getMainLooper());
                // Cloud sources ("3", "1", "2") are matched by full URL; any other source is
                // matched by photo id.
                if (folderId.equalsIgnoreCase("3") ||
                        folderId.equalsIgnoreCase("1") ||
                        folderId.equalsIgnoreCase("2")) {
                    // The body never reads i: if the tapped photo differs from the current cell's
                    // photo it is applied and the loop breaks on the first pass; otherwise each
                    // pass only clears the tapped photo's selection.
                    for (int i = 0; i <= photoList.size() - 1; i++) {
                        if (!photoList.get(pos).getFullURL().equalsIgnoreCase(selectedImageArrayList.get(AppConstant.CURRENT_COLLAGE_POSITION).getFullURL())) {
                            // Copies the tapped photo's fields into a new Photo so the grid entry
                            // and the collage entry are separate objects. Worked example: cell 2
                            // selected, photo 5 tapped, so selectedImageArrayList[2] becomes a
                            // copy of photo 5.
                            Photo imageData = new Photo();
                            imageData.setId(photoList.get(pos).getId());
                            imageData.setPhotoUri(photoList.get(pos).getPhotoUri());
                            imageData.setFullURL(photoList.get(pos).getFullURL());
                            imageData.setFileName(photoList.get(pos).getFileName());
                            imageData.setAlbumName(photoList.get(pos).getAlbumName());
                            // Copies the selection flag before the loop below sets it, so the new
                            // entry keeps the tapped photo's previous flag.
                            imageData.setSelected(photoList.get(pos).isSelected());
                            selectedImageArrayList.set(AppConstant.CURRENT_COLLAGE_POSITION, imageData);

                            // Leaves exactly one grid item marked, the tapped one, e.g. pos 5 true
                            // and every other index false.
                            for (int j = 0; j <= photoList.size() - 1; j++) {
                                if (j == pos) {
                                    photoList.get(j).setSelected(true);
                                } else {
                                    photoList.get(j).setSelected(false);
                                }
                            }

                            albumPhotosCollageAdapter.notifyDataSetChanged();
                            // A zero delay still defers the refresh until after the current click
                            // and the adapter update are processed.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (selectedCollageFrame == 0) {
                                        CollageFrameSizeTwoV collageFrameSizeTwoV = new CollageFrameSizeTwoV();
                                        // refreshFragment is called on a new instance of the frame
                                        // class, not on the hosted fragment field, and cloud
                                        // photos are always passed by full URL.
                                        collageFrameSizeTwoV.refreshFragment(photoList.get(pos).getFullURL());
                                    } else if (selectedCollageFrame == 1) {
                                        CollageFrameSizeTwoH collageFrameSizeTwoH = new CollageFrameSizeTwoH();
                                        collageFrameSizeTwoH.refreshFragment(photoList.get(pos).getFullURL());
                                    } else if (selectedCollageFrame == 2) {
                                        CollageFrameSizeThree collageFrameSizeThree = new CollageFrameSizeThree();
                                        collageFrameSizeThree.refreshFragment(photoList.get(pos).getFullURL());
                                    } else {
                                        CollageFrameSizeFour collageFrameSizeFour = new CollageFrameSizeFour();
                                        collageFrameSizeFour.refreshFragment(photoList.get(pos).getFullURL());
                                    }
                                }
                            }, 0);
                            break;
                        } else {
                            photoList.get(pos).setSelected(false);
                        }
                    }
                } else {
                    // Same flow as the cloud branch, but matched by id; the refresh below prefers
                    // the file name and falls back to the full URL when it is null.
                    for (int i = 0; i <= photoList.size() - 1; i++) {
                        if (!photoList.get(pos).getId().equalsIgnoreCase(selectedImageArrayList.get(AppConstant.CURRENT_COLLAGE_POSITION).getId())) {
                            Photo imageData = new Photo();
                            imageData.setId(photoList.get(pos).getId());
                            imageData.setPhotoUri(photoList.get(pos).getPhotoUri());
                            imageData.setFullURL(photoList.get(pos).getFullURL());
                            imageData.setFileName(photoList.get(pos).getFileName());
                            imageData.setAlbumName(photoList.get(pos).getAlbumName());
                            imageData.setSelected(photoList.get(pos).isSelected());
                            selectedImageArrayList.set(AppConstant.CURRENT_COLLAGE_POSITION, imageData);

                            for (int j = 0; j <= photoList.size() - 1; j++) {
                                if (j == pos) {
                                    photoList.get(j).setSelected(true);
                                } else {
                                    photoList.get(j).setSelected(false);
                                }
                            }

                            albumPhotosCollageAdapter.notifyDataSetChanged();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (selectedCollageFrame == 0) {
                                        CollageFrameSizeTwoV collageFrameSizeTwoV = new CollageFrameSizeTwoV();
                                        // A null file name means the photo has no local file name,
                                        // so the full URL is passed instead.
                                        if (photoList.get(pos).getFileName() == null) {
                                            collageFrameSizeTwoV.refreshFragment(photoList.get(pos).getFullURL());
                                        } else {
                                            collageFrameSizeTwoV.refreshFragment(photoList.get(pos).getFileName());
                                        }
                                    } else if (selectedCollageFrame == 1) {
                                        CollageFrameSizeTwoH collageFrameSizeTwoH = new CollageFrameSizeTwoH();
                                        if (photoList.get(pos).getFileName() == null) {
                                            collageFrameSizeTwoH.refreshFragment(photoList.get(pos).getFullURL());
                                        } else {
                                            collageFrameSizeTwoH.refreshFragment(photoList.get(pos).getFileName());
                                        }
                                    } else if (selectedCollageFrame == 2) {
                                        CollageFrameSizeThree collageFrameSizeThree = new CollageFrameSizeThree();
                                        if (photoList.get(pos).getFileName() == null) {
                                            collageFrameSizeThree.refreshFragment(photoList.get(pos).getFullURL());
                                        } else {
                                            collageFrameSizeThree.refreshFragment(photoList.get(pos).getFileName());
                                        }
                                    } else {
                                        CollageFrameSizeFour collageFrameSizeFour = new CollageFrameSizeFour();
                                        if (photoList.get(pos).getFileName() == null) {
                                            collageFrameSizeFour.refreshFragment(photoList.get(pos).getFullURL());
                                        } else {
                                            collageFrameSizeFour.refreshFragment(photoList.get(pos).getFileName());
                                        }
                                    }
                                }
                            }, 0);
                            break;
                        } else {
                            photoList.get(pos).setSelected(false);
                        }
                    }
                }
            }

            @Override
            public void onMultiPhotoClick(int pos, Photo phonePhoto) {

            }
        });
        // Publishes the grid's list through Constants so other code can read the same entries.
        Constants.setOnlyGalleryImagesArrayList(photoList);
        // Captures the manager's state before the adapter is attached and restores it after.
        Parcelable recyclerViewState = layoutManager.onSaveInstanceState();
        photoGalleryList.setAdapter(albumPhotosCollageAdapter);
        layoutManager.onRestoreInstanceState(recyclerViewState);

        // -1 means no collage cell is selected, so there is nothing to scroll to.
        if (AppConstant.CURRENT_COLLAGE_POSITION != -1) {
            updateCollageList();
        }
    }

    public void updateCollageList() {
        // Scans the static gallery list rather than the list passed to setPhotoGalleryList,
        // matching by URL or id with the same source rule as the click handler.
        for (int i = 0; i < galleryPhotoArrayList.size(); i++) {
            if (folderId.equalsIgnoreCase("3") ||
                    folderId.equalsIgnoreCase("1") ||
                    folderId.equalsIgnoreCase("2")) {
                if (galleryPhotoArrayList.get(i).getFullURL().equalsIgnoreCase(selectedImageArrayList.get(AppConstant.CURRENT_COLLAGE_POSITION).getFullURL())) {
                    // Every match triggers a scroll, so with duplicates the grid ends up at the
                    // last matching index.
                    photoGalleryList.scrollToPosition(i);
                }
            } else {
                if (galleryPhotoArrayList.get(i).getId().equalsIgnoreCase(selectedImageArrayList.get(AppConstant.CURRENT_COLLAGE_POSITION).getId())) {
                    photoGalleryList.scrollToPosition(i);
                }
            }

        }
    }

    /**
     * Public entry for rebuilding the grid from the static gallery list with a caller-supplied
     * context, used for the adapter.
     */
    public void callingCollageAdapter(Context context) {
        setPhotoGalleryList(galleryPhotoArrayList, context);
    }
}
