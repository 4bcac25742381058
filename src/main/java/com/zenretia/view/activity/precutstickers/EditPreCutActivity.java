/*
 * Hosts a PreStickerFragment built from the "imgList" extra and saves its composed layout as
 * images. Flip, mirror and 90-degree rotation act on whichever ImageView was last registered
 * through setRotateImage or setMirrorImage. Saving runs through chained delays.
 * removeAllSelectionBorder hides borders and, 500 ms later, resets margins, which calls onSuccess.
 * onSuccess snapshots topLLs, waits 400 ms, snapshots topLLls, writes both to files and calls
 * stepCamera. stepCamera waits 1600 ms, calls onSaveClick and, on the first pass, clicks save
 * again so the whole chain runs twice. The done flag, clickCounter and the static dialog and
 * bitmaps are shared state across these steps.
 */
package com.zenretia.view.activity.precutstickers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenretia.R;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.interfaces.MarginResetListener;
import com.zenretia.controller.manager.BitmapManager;
import com.zenretia.controller.util.Global;
import com.zenretia.view.activity.PhotoboothBaseActivity;
import com.obrara.socialmedia.common.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class EditPreCutActivity extends PhotoboothBaseActivity implements View.OnClickListener {
    Context context;
    private Button button_save;
    private String bucketName;
    /**
     * The four flags are toggled by rotateImage and mirrorImage, pos 1 versus any other pos, and
     * passed to hideSelectionBorder before each save.
     */
    boolean flip1;
    boolean flip2;
    boolean mirror1;
    boolean mirror2;
    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    public static Activity clearBackStack;
    File savedImageFile;
    /**
     * Static progress dialog shown on save and dismissed by stepCamera or by the error and
     * early-exit paths.
     */
    public static Dialog dialog;
    public CheckBox repeatChkBx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_precut);
        this.context = this;
        initializeData();
        initializeView(true);
        registerEvent();
        // selecte_position is private and only ever 0 here, so this always attaches the fragment.
        setPhotobooth(this.selecte_position);
        clearBackStack = this;
        // Starts as true to match the checkbox, which initializeView sets checked.
        PreStickerFragment.isCheckBox = true;
        repeatChkBx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox)v).isChecked();
                // The checkbox state goes to the fragment's static selected method, so it applies
                // regardless of which fragment instance is showing.
                if(checked){
                    PreStickerFragment.selected(true);
                }else{
                    PreStickerFragment.selected(false);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private int orgWidth = 0;
    private int orgHeight = 0;
    private int newHeigth = 0;
    private void initializeData() {
        try {
            // Defaults to -1 when the extra is missing, and removeAllSelectionBorder refuses to
            // save unless position is 0.
            this.position = getIntent().getIntExtra("position", -1);
            // Any exception here is printed, and the fields not yet assigned keep their previous
            // values.
            this.imgList.clear();
            this.imgList = getIntent().getStringArrayListExtra("imgList");
            this.selectedimagePathList = getIntent().getStringArrayListExtra("SELECT_IMAGE_FILE_PATH_LIST");
            this.slectedImagePathList1 = ((ArrayList) getIntent().getSerializableExtra("SELECT_IMAGE_FILE_PATH_LIST1"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerEvent() {
        this.button_save.setOnClickListener(this);
        this.textViewReplaceImage.setOnClickListener(this);

        this.linearLayoutBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditPreCutActivity.this.finish();
            }
        });
    }

    private View viewPortrait;
    private View viewLandscape;
    private ImageView back_button, imageViewRotate, imageViewFlip, imageViewMirror;
    private LinearLayout linearLayoutFlip, linearLayoutMirror;
    private TextView textViewRotate, textViewFlip, textViewMirror;
    TextView textViewReplaceImage;

    LinearLayout linerLL;
    private void initializeView(boolean isActionBar) {
        repeatChkBx = findViewById(R.id.simpleCheckBox);
        this.textViewReplaceImage = findViewById(R.id.textViewReplaceImage);
        text_title =findViewById(R.id.textViewFolderName1);

        llPhotobooth = findViewById(R.id.ll_photobooth);
        linearLayoutBack = (LinearLayout) findViewById(R.id.linearLayoutBack);
        linerLL = (LinearLayout) findViewById(R.id.linerLL);
        button_save = (Button) findViewById(R.id.buttonSave);
        // Checked by default, consistent with PreStickerFragment.isCheckBox being set to true in
        // onCreate.
        repeatChkBx.setChecked(true);

    }

    private FrameLayout llPhotobooth;
    private PreStickerFragment photoboothFragment1;
    TextView text_title;
    private LinearLayout linearLayoutReplace;
    LinearLayout linearLayoutBack;

    /**
     * bitmaps holds the topLLls drawing cache itself and is written to steptouch.jpg; bitmap holds
     * a copy of the topLLs cache and is written to imageDir.
     */
    public static Bitmap bitmaps;
    public static Bitmap bitmap;
    private void setPhotobooth(int selectedPosition) {
        Bundle args = new Bundle();
        args.putStringArrayList("imgList", this.imgList);
        // Only position 0 builds a fragment; any other value leaves the container empty.
        if (selectedPosition == 0) {
            if (this.photoboothFragment1 == null) {
                this.photoboothFragment1 = new PreStickerFragment();
            }
            ReplaceFragment(this, this.photoboothFragment1, args, "PhotoboothFragment1");
        }
    }
    public void ReplaceFragment(Activity activity, Fragment fragment, Bundle bundle, final String tag) {
        // Records the fragment's simple class name globally before any transaction is attempted.
        Global.MainFragmentTag = fragment.getClass().getSimpleName();
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // The fragment is added only when the container holds none; otherwise the bundle is not
        // attached and the passed fragment is left unused.
        if (supportFragmentManager.findFragmentById(R.id.ll_photobooth) == null) {
            fragment.setArguments(bundle);
            supportFragmentManager.beginTransaction().replace(R.id.ll_photobooth, fragment, fragment.getClass().getName()).commit();
        }
    }

    private int position = 0;
    private int selecte_position = 0;
    ArrayList<String> imgList = new ArrayList();
    /**
     * Passed as-is to onSaveClick in stepCamera.
     */
    private ArrayList<Photo> facebookArraylist = new ArrayList();
    private ArrayList<Photo> slectedImagePathList1;
    private ArrayList<String> selectedimagePathList;

    private ImageView rotateImageView;
    /**
     * Sets the single target view shared by rotateImage, mirrorImage and rotateImageByNinety;
     * setMirrorImage writes the same field.
     */
    public void setRotateImage(ImageView imageView) {
        this.rotateImageView = imageView;
    }


    /**
     * pos 1 toggles flip1 and any other pos toggles flip2. Every call flips the shown bitmap
     * vertically, so the image follows the flag. The view's drawable
     * must be a BitmapDrawable for the cast to succeed.
     */
    void rotateImage(int pos) {
        if (this.rotateImageView != null) {
            Bitmap bitmap;
            BitmapDrawable bitmapDrawable;
            if (pos == 1) {
                if (!this.flip1) {
                    this.flip1 = true;
                } else {
                    this.flip1 = false;
                }
                bitmapDrawable = (BitmapDrawable) this.rotateImageView.getDrawable();
                Matrix matrix = new Matrix();
                bitmap = createFlippedBitmap(bitmapDrawable.getBitmap(), false, true);
                this.rotateImageView.setImageBitmap(bitmap);
                return;
            }
            if (!this.flip2) {
                this.flip2 = true;
            } else {
                this.flip2 = false;
            }
            bitmapDrawable = (BitmapDrawable) this.rotateImageView.getDrawable();
            bitmap = createFlippedBitmap(bitmapDrawable.getBitmap(), false, true);
            this.rotateImageView.setImageBitmap(bitmap);
            return;
        }
        Toast.makeText(this, "Please select atleast one image", Toast.LENGTH_SHORT).show();
    }

    /**
     * Scales by -1 on the chosen axis around the bitmap's centre and returns a new bitmap of the
     * same size; for 200x100 with yFlip the pivot is (100, 50), so row 0 becomes row 99.
     */
    public static Bitmap createFlippedBitmap(Bitmap bitmap, boolean xFlip, boolean yFlip) {
        Matrix matrix = new Matrix();
        float scaleY = 1.0f;
        float scaleX;
        if (xFlip) {
            scaleX = -1.0f;
        } else {
            scaleX = 1.0f;
        }
        if (yFlip) {
            scaleY = -1.0f;
        }
        matrix.postScale(scaleX, scaleY, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }


    /**
     * Counts save passes: 0 before the first pass, 1 during the second, which stepCamera triggers
     * itself.
     */
    int clickCounter = 0;

    /**
     * Each call rotates the currently shown bitmap by 90 degrees, so four calls return it to its
     * start; no flag records the turn, and the drawable must be a BitmapDrawable.
     */
    void rotateImageByNinety() {
        if (this.rotateImageView != null) {
            Bitmap bitmap = BitmapManager.rotateBitmap(((BitmapDrawable) this.rotateImageView.getDrawable()).getBitmap(), 90.0f);
            this.rotateImageView.setImageBitmap(bitmap);
        } else {
            Toast.makeText(this, "Please select atleast one image", Toast.LENGTH_SHORT).show();
        }
    }

    String googleAlbumId;
    private long socialMediaAlbumId;
    private String socialMediaAlbumName;
    public void setMirrorImage(ImageView imageView) {
        this.rotateImageView = imageView;
    }

    /**
     * Mirrors horizontally, toggling mirror1 for pos 1 and mirror2 otherwise; the flip is applied
     * to the bitmap on every call, and the drawable must be a BitmapDrawable.
     */
    void mirrorImage(int pos) {
        if (this.rotateImageView != null) {
            Bitmap bitmap;
            BitmapDrawable bitmapDrawable;
            if (pos == 1) {
                if (!this.mirror1) {
                    this.mirror1 = true;
                } else {
                    this.mirror1 = false;
                }
                bitmapDrawable = (BitmapDrawable) this.rotateImageView.getDrawable();
                Matrix matrix = new Matrix();
                bitmap = createFlippedBitmap(bitmapDrawable.getBitmap(), true, false);
                this.rotateImageView.setImageBitmap(bitmap);
                return;
            }
            if (!this.mirror2) {
                this.mirror2 = true;
            } else {
                this.mirror2 = false;
            }
            bitmapDrawable = (BitmapDrawable) this.rotateImageView.getDrawable();
            bitmap = createFlippedBitmap(bitmapDrawable.getBitmap(), true, false);
            this.rotateImageView.setImageBitmap(bitmap);
            return;
        }
        Toast.makeText(this, "Please select atleast one image", Toast.LENGTH_SHORT).show();
    }

    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.buttonSave:

                try {
                    // The flag is set before any capture happens, so it is true even if the save
                    // later fails.
                    SharePreference.putBoolean(EditPreCutActivity.this, "isImagesave", true);
                    // Kept in a static field so stepCamera can dismiss it. The dialog is not
                    // cancelable, so it stays up until stepCamera dismisses it.
                    dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.async_progress_dialog_layout);
                    dialog.setCancelable(false);
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A false return means position is not 0 or a save is already in progress; the
                // dialog is then closed and the fragment's images are swiped instead.
                if (!removeAllSelectionBorder(new MarginResetListener() {
                    public void onSuccess() {
                        String.valueOf(EditPreCutActivity.this.imgList.size());
                        String.valueOf(EditPreCutActivity.this.position);
                        EditPreCutActivity.this.photoboothFragment1.topLLs.setDrawingCacheEnabled(true);
                        // A copy is taken before the resizers are toggled, so this snapshot is
                        // independent of later cache changes.
                        EditPreCutActivity.bitmap = Bitmap.createBitmap(EditPreCutActivity.this.photoboothFragment1.topLLs.getDrawingCache());
                        EditPreCutActivity.this.photoboothFragment1.hideAllCollageResizersAgainHide(false);
                        // The 400 ms delay gives the resizer change time to draw before topLLls is
                        // captured.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    EditPreCutActivity.this.photoboothFragment1.topLLls.setDrawingCacheEnabled(true);
                                    // Not copied, so this points at the view's drawing cache
                                    // buffer.
                                    EditPreCutActivity.bitmaps = EditPreCutActivity.this.photoboothFragment1.topLLls.getDrawingCache();
                                    // Same file name every time, so each save overwrites it; the
                                    // data is written as PNG despite the .jpg name.
                                    File cacheFile = new File(EditPreCutActivity.this.getCacheDir(), "steptouch.jpg");
                                    cacheFile.createNewFile();
                                    Bitmap bitmap = EditPreCutActivity.bitmaps;
                                    FileOutputStream fos = new FileOutputStream(cacheFile);
                                    try {
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                        fos.flush();
                                    } finally {
                                        fos.close();
                                    }
                                    // The name comes from the current millisecond count, so a
                                    // count of 12345 gives 12345UniqueFileName.jpg in the private
                                    // imageDir.
                                    String formateDate = String.valueOf(System.currentTimeMillis()).replace(":", "");
                                    ContextWrapper cw = new ContextWrapper(EditPreCutActivity.this);
                                    File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
                                    EditPreCutActivity.this.savedImageFile = new File(directory, formateDate + "UniqueFileName.jpg");
                                    EditPreCutActivity.this.savedImageFile.getParent();
                                    // A file with the same name is deleted before the new stream
                                    // is opened.
                                    if (EditPreCutActivity.this.savedImageFile.exists()) {
                                        EditPreCutActivity.this.savedImageFile = new File(EditPreCutActivity.this.savedImageFile.getAbsolutePath());
                                        EditPreCutActivity.this.savedImageFile.delete();
                                    }
                                    FileOutputStream fos1 = new FileOutputStream(EditPreCutActivity.this.savedImageFile);
                                    try {
                                        // This file gets the topLLs copy taken in onSuccess, not
                                        // the topLLls snapshot written to the cache file.
                                        EditPreCutActivity.bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos1);
                                        fos1.flush();
                                    } finally {
                                        fos1.close();
                                    }
                                    // Stores the saved path under steptouchFile before stepCamera
                                    // runs.
                                    SharePreference.putdata(EditPreCutActivity.this, "steptouchFile", EditPreCutActivity.this.savedImageFile.getAbsolutePath());
                                    EditPreCutActivity.this.stepCamera();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    EditPreCutActivity.this.done = false;
                                    EditPreCutActivity.this.clickCounter = 0;
                                    dialog.dismiss();
                                }
                            }
                        }, 400);
                    }

                    public void onFail() {
                    }
                })) {
                    dialog.dismiss();
                    swipeImages();
                    return;
                }
                return;


            case R.id.textViewReplaceImage:
                swipeImages();
                break;
        }
    }

    private boolean done = false;

    /**
     * Hides borders and resizers now, then resets margins after 500 ms, and that reset calls the
     * listener; done stays true until stepCamera or a failure clears it, which blocks a second
     * concurrent save.
     */
    private boolean removeAllSelectionBorder(final MarginResetListener marginResetListener) {
        if (this.position != 0 || this.done) {
            return false;
        }
        this.photoboothFragment1.hideSelectionBorder(true, this.flip1, this.flip2, this.mirror1, this.mirror2);
        this.photoboothFragment1.hideAllCollageResizers();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                EditPreCutActivity.this.photoboothFragment1.resetAllLayoutMargins(marginResetListener);
            }
        }, 500);
        this.done = true;
        return true;
    }

    /**
     * Two nested 800 ms delays put onSaveClick 1600 ms after the files are written; it receives
     * the current clickCounter and the topLLls view.
     */
    public void stepCamera() {
        this.photoboothFragment1.hideAllCollageResizersAgainHide(true);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            SharePreference.putBoolean(EditPreCutActivity.this, "issteptouchFile", true);
                            EditPreCutActivity.this.onSaveClick(EditPreCutActivity.this.facebookArraylist, EditPreCutActivity.this.googleAlbumId, EditPreCutActivity.this.bucketName, EditPreCutActivity.this.socialMediaAlbumName, EditPreCutActivity.this.selectedimagePathList, EditPreCutActivity.this.slectedImagePathList1, EditPreCutActivity.this.socialMediaAlbumId, EditPreCutActivity.this.savedImageFile, EditPreCutActivity.this.photoboothFragment1.topLLls, EditPreCutActivity.this.clickCounter);
                            // Cleared before the re-click below; otherwise
                            // removeAllSelectionBorder would return false and the second pass
                            // would not run.
                            EditPreCutActivity.this.done = false;
                            if (EditPreCutActivity.this.clickCounter == 1) {
                                dialog.dismiss();
                                EditPreCutActivity.this.clickCounter = 0;
                            } else if (EditPreCutActivity.this.clickCounter == 0) {
                                EditPreCutActivity.this.clickCounter = 1;
                                dialog.dismiss();
                                EditPreCutActivity.this.button_save.performClick();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 800);
            }
        }, 800);
    }

    private void swipeImages() {
        // Delegates to the fragment's static swipeImage, so it works without a reference to the
        // attached instance.
        PreStickerFragment.swipeImage();

    }

    private void handleReplace() {
        Intent returnIntent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("imgList", this.imgList);
        // getReplacePosition returns 1 whenever position is not 0, including the default -1.
        bundle.putInt("SELECTED_POSITION", getReplacePosition());
        returnIntent.putExtras(bundle);
        // The launching intent is returned with imgList and the replace position added.
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private int getReplacePosition() {
        if (this.position != 0) {
            return 1;
        }
        // With position 0, the fragment's replacePosition is used, which requires the fragment to
        // have been created by setPhotobooth.
        return this.photoboothFragment1.replacePosition;
    }
}
