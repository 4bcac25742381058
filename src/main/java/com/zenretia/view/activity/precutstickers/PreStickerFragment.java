/*
 * Hosts a two-slot photo editing screen: it fills image1 and image2 from file paths or https URLs
 * passed in the arguments, lets the user pick a slot, rotate it in 90-degree steps and swap the
 * two pictures by drag-and-drop or swipeImage, then snapshots both slots into rounded crop views.
 * onViewCreated calls bindView, which reads the arguments before anything is loaded, so the
 * display-derived width and height and the imgUrlList field are set first. Selection state is
 * shared through replacePosition, the selected flags of the two image views and the static
 * isCheckBox flag, and the host activity is notified of the chosen slot. hideSelectionBorder ends
 * editing: it writes each slot to a private PNG file and reloads those files into imageCrop1 and
 * imageCrop2.
 */
package com.zenretia.view.activity.precutstickers;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.zenretia.R;
import com.zenretia.controller.customview.InteractiveImageView;
import com.zenretia.controller.customview.TouchImageView;
import com.zenretia.controller.helper.DownloadManager;
import com.zenretia.controller.helper.MultiTouchListenerWithGesture;
import com.zenretia.controller.interfaces.MarginResetListener;
import com.zenretia.controller.manager.BitmapManager;
import com.zenretia.controller.util.AndroidUtilities;
import com.zenretia.controller.util.AppUtil;
import com.zenretia.controller.util.BitmapTransform;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

/**
 * Listens for clicks on the slots, close icons and rotate buttons, acts as the drop target for
 * slot swaps, and receives single-tap callbacks from the gesture helper.
 */
public class PreStickerFragment extends Fragment implements View.OnDragListener,
        View.OnClickListener,
        MultiTouchListenerWithGesture.OnSingleTapListner {

    private Dialog dialog_img;
    /**
     * Half the display height, set in bindView and passed to BitmapTransform by every Picasso load
     * in this class.
     */
    private int height;
    /**
     * Full display width, set in bindView alongside height.
     */
    private int width;
    private Context context;
    private android.view.View mainView;
    private String TAG = "Photobooth1";
    private File outputFile = null;
    /**
     * Slot targeted by the next replacement: 1 for image1 and 2 for image2. It stays -1 until
     * bindView runs, and loadImg reads it to decide which placeholder layout to hide.
     */
    public int replacePosition = -1;
    private boolean isLivePhtobooth = true;
    /**
     * Flipped by showHideBorder on each call.
     */
    public boolean borderStat = true;
    /**
     * Toggle flags for handleImage1Click and handleImage2Click; at most one of them is set by a
     * click, and they decide which rotate button is shown.
     */
    private boolean isimage2Selected = false;
    private boolean isImage1Selected = false;
    boolean mirror1, mirror2, flip1, flip2;
    /**
     * Set only from the "imgList" argument. When it is non-null the fragment runs in preset mode:
     * placeholders are hidden and drag-and-drop swapping is turned on.
     */
    private ArrayList<String> imgUrlList;
    /**
     * Path of slot 2. It starts as the second source entry and is replaced by the downloaded file
     * or the saved snapshot path.
     */
    public String image1Path2;
    /**
     * Path of slot 1. It starts as the first source entry and saveBitmap overwrites it with the
     * saved snapshot file.
     */
    public String image1Path;
    private RelativeLayout layoutImageContainer1;
    private RelativeLayout layoutImageContainer2;
    /**
     * Static so that the static swipeImage can reach it; each bindView call reassigns it to the
     * newest view.
     */
    static InteractiveImageView image1;
    static InteractiveImageView image2;
    private LinearLayout linearLayoutOne;
    private LinearLayout linearLayoutTwo;
    /**
     * Rounded-up geometric mean of width and height, for example sqrt(1080 * 1200) = 1138.4, which
     * rounds up to 1139.
     */
    private int size;
    private int sSize;
    private LinearLayout topLL;
    RelativeLayout topLLs;
    /**
     * Gates the close-icon visibility in selectImageToReplace; only selected(boolean) changes it,
     * and the value is shared by all instances.
     */
    public static boolean isCheckBox = true;
    /**
     * Holds the slot that selectImageToReplace last turned on, and becomes null when that slot is
     * tapped again to deselect it.
     */
    public InteractiveImageView selectedImageView;
    private int sW;
    private int sH;

    public static ImageView ivCollageSelector1;
    public static ImageView ivCollageSelector2;


    /**
     * Close icons of the two slots; clicking one only sets replacePosition. They are static so
     * that selected(boolean) can toggle them.
     */
    public static ImageView ivClose1, ivClose2;
    /**
     * Rotate buttons; handleImage1Click and handleImage2Click make only the one for the tapped
     * slot visible.
     */
    public static ImageView imageViewRotate3;
    public static ImageView imageViewRotate4;
    public TextView tvFrameOne, tvFrameTwo;
    public float currentZoom2;
    public RectF currentZoom;
    /**
     * imageCrop1 and imageCrop2 take the place of the editable slots once hideSelectionBorder has
     * saved and reloaded the snapshots.
     */
    ImageView imageViewBorderOne, imageCrop1, imageCrop2;
    /**
     * Constraint guidelines whose vertical bias hideAllCollageResizersAgainHide resets.
     */
    View edit_guideline_v_1, edit_guideline_v_4, edit_guideline_v_3, edit_guideline_v_2;
    /**
     * Frames whose background stroke marks the selected slot.
     */
    FrameLayout layout1, layout2;
    RelativeLayout topLLls;

    /**
     * Only inflates the layout. The display metrics read here go into locals that shadow the width
     * and height fields; those fields are filled in bindView.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        String brand = Build.BRAND;
        Log.e("kodak", " device naem" + Build.MODEL);
        return inflater.inflate(R.layout.precut_adjust_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getView() returns the view just inflated, so mainView and view refer to the same root
        // here.
        mainView = getView();

        imageViewRotate3 = view.findViewById(R.id.imageViewRotate3);
        imageViewRotate4 = view.findViewById(R.id.imageViewRotate4);
        ivClose1 = view.findViewById(R.id.iv1);
        ivClose2 = view.findViewById(R.id.iv2);
        topLLls = view.findViewById(R.id.topLLls);
        edit_guideline_v_1 = view.findViewById(R.id.edit_guideline_v_1);
        edit_guideline_v_4 = view.findViewById(R.id.edit_guideline_v_4);
        edit_guideline_v_3 = view.findViewById(R.id.edit_guideline_v_3);
        edit_guideline_v_2 = view.findViewById(R.id.edit_guideline_v_2);
        tvFrameOne = view.findViewById(R.id.tvFrameOne);
        tvFrameTwo = view.findViewById(R.id.tvFrameTwo);
        layout1 = view.findViewById(R.id.layout1);
        layout2 = view.findViewById(R.id.layout2);


        topLL = view.findViewById(R.id.topLL);

        linearLayoutOne = view.findViewById(R.id.linearLayoutOne);
        linearLayoutTwo = view.findViewById(R.id.linearLayoutTwo);
        layoutImageContainer1 = view.findViewById(R.id.layoutImageContainer1);
        layoutImageContainer2 = view.findViewById(R.id.layoutImageContainer2);
        topLLs = view.findViewById(R.id.topLLs);


        // Raises the close icons above their siblings so the image views do not cover them.
        ivClose1.bringToFront();
        ivClose2.bringToFront();


        imageViewRotate3.setOnClickListener(this);
        imageViewRotate4.setOnClickListener(this);

        // Must run before the imgUrlList check, because bindView is where the arguments are read
        // into imgUrlList.
        bindView(mainView);
        // Preset mode needs at least two entries: a one-element list makes get(1) throw here.
        if (imgUrlList != null) {
            image1Path = imgUrlList.get(0);
            image1Path2 = imgUrlList.get(1);
            // bindView does not load images for the "imgList" argument, so both slots are loaded
            // here.
            setImages(mainView);
            isLivePhtobooth = false;
        } else {//for live image photobooth
            isLivePhtobooth = true;
            image1.setOnClickListener(this);
            image2.setOnClickListener(this);
        }

        // Logs the field values set by bindView, not the locals from onCreateView.
        Log.e("Kodak", "hight: " + height + " width: " + width);
    }

    private void bindView(View view) {

            sW = (int) getResources().getDimension(R.dimen.preview_photobooth_main);
            sH = (int) getResources().getDimension(R.dimen.preview_photobooth_main);
            // sW and sH come from the same dimension, so sSize is that dimension rounded up, e.g.
            // sqrt(300 * 300) = 300.
            sSize = (int) Math.ceil(Math.sqrt(sW * sH));
            width = AndroidUtilities.displaySize.x;
            // Each slot is sized against half the screen height, since two slots share the
            // display.
            height = AndroidUtilities.displaySize.y / 2;
            size = (int) Math.ceil(Math.sqrt(width * height));
            // The application context outlives the fragment, so holding it does not keep the
            // activity alive.
            context = getActivity().getApplicationContext();
            image1 = view.findViewById(R.id.image1);
            imageCrop1 = view.findViewById(R.id.imageCrop1);
            imageCrop2 = view.findViewById(R.id.imageCrop2);
            image2 = view.findViewById(R.id.image2);

        // One provider is shared by all four views; it rounds each view's bounds with the _24sdp
        // radius. Only image1 and image2 enable clipping below.
        ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(view.getLeft(), view.getTop(),view.getRight(), view.getBottom(),view.getResources().getDimension(R.dimen._24sdp));
            }

        };

        image1.setOutlineProvider(viewOutlineProvider);
        imageCrop1.setOutlineProvider(viewOutlineProvider);
        imageCrop2.setOutlineProvider(viewOutlineProvider);
        image2.setOutlineProvider(viewOutlineProvider);
        image1.setClipToOutline(true);
        image2.setClipToOutline(true);

        //image view onClickListener
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);


        try {
            // Tags start as Integer 0 and 1. onDrag and swipeImage replace them with Strings such
            // as "0", so the "" check in selectImageToReplace matches neither form.
            image1.setTag(0);
        } catch (Exception e) {
            image1.setTag(0);
        }
        try {
            image2.setTag(1);
        } catch (Exception e) {
            image2.setTag(1);
        }

        if (getArguments() != null) {
            // "imgList" takes priority over "SELECT_IMAGE_FILE_PATH_LIST"; when both are present
            // only the first is used.
            if (getArguments().containsKey("imgList")) {
                imgUrlList = getArguments().getStringArrayList("imgList");


            } else if (getArguments().containsKey("SELECT_IMAGE_FILE_PATH_LIST")) {

                try {

                    ArrayList<String> pathList = getArguments().getStringArrayList("SELECT_IMAGE_FILE_PATH_LIST");
                    if (pathList.size() == 1) {
                        // replacePosition is set before each loadImg call because loadImg uses it
                        // to hide the matching placeholder. With two paths, the first call hides
                        // linearLayoutOne and the second hides linearLayoutTwo.
                        replacePosition = 1;
                        loadImg(pathList.get(0), image1, 0);
                    } else if (pathList.size() > 1) {
                        replacePosition = 1;
                        loadImg(pathList.get(0), image1, 0);
                        replacePosition = 2;
                        loadImg(pathList.get(1), image2, 0);
                    }
                } catch (Exception e) {
                    Log.e("Exception", "default image set");
                }
            }
        }

        // Preset mode: both placeholders are hidden, and a long press on either slot starts a drag
        // that the other slot accepts as a swap.
        if (imgUrlList != null) {
            linearLayoutOne.setVisibility(View.GONE);
            linearLayoutTwo.setVisibility(View.GONE);

            image1.setOnLongClickListener(new dragTouchListener());
            image2.setOnLongClickListener(new dragTouchListener());
            image1.setOnDragListener(this);
            image2.setOnDragListener(this);
        } else {
            // Default mode opens with slot 1 selected. Passing -1 as the position has no effect
            // here, because setCollageSelectorVisibility ignores its arguments.
            replacePosition = 1;
            tvFrameOne.setTextColor(getResources().getColor(R.color.color_black));
            tvFrameTwo.setTextColor(getResources().getColor(R.color.color_white));
            linearLayoutOne.setBackground(getResources().getDrawable(R.drawable.drawable_photobooth_border_selected));
            linearLayoutTwo.setBackground(getResources().getDrawable(R.drawable.drawable_photobooth_border_unselected));

            selectImageToReplace(image1, ivClose1, -1);
            setCollageResizerFunctionality(R.id.image1, true);
        }
    }

    /**
     * Writes createdBmp as PNG bytes into the app-private "imageDir" directory under a
     * millisecond-timestamp name. pos 0 stores the path in image1Path, and any other value stores
     * it in image1Path2.
     */
    private void saveBitmap(Bitmap createdBmp, int pos) {
        if (pos == 0) {

            try {
                String timeStamp = String.valueOf(System.currentTimeMillis()).replace(":", "");
                ContextWrapper cw = new ContextWrapper(getContext());
                File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
                File mypath = new File(directory, timeStamp + "UniqueFileName.jpg");
                mypath.getParent();
                // A name clash within the same millisecond is resolved by deleting the older file
                // before writing.
                if (mypath.exists()) {
                    File fdelete = new File(mypath.getAbsolutePath());
                    fdelete.delete();
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 0 has no effect on the output.
                createdBmp.compress(Bitmap.CompressFormat.PNG, 0, bytes);
                byte[] byteArray = bytes.toByteArray();
                FileOutputStream f = new FileOutputStream(mypath);
                try {
                    f.write(byteArray);
                    f.flush();
                } finally {
                    f.close();
                }
                String filename = mypath.getAbsolutePath();
                image1Path = filename;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                String timeStamp = String.valueOf(System.currentTimeMillis()).replace(":", "");
                ContextWrapper cw = new ContextWrapper(getContext());
                File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
                File mypath = new File(directory, timeStamp + "UniqueFileName.jpg");
                mypath.getParent();
                if (mypath.exists()) {
                    File fdelete = new File(mypath.getAbsolutePath());
                    fdelete.delete();
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                createdBmp.compress(Bitmap.CompressFormat.PNG, 0, bytes);
                byte[] byteArray = bytes.toByteArray();
                FileOutputStream f = new FileOutputStream(mypath);
                try {
                    f.write(byteArray);
                    f.flush();
                } finally {
                    f.close();
                }
                String filename = mypath.getAbsolutePath();
                image1Path2 = filename;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Brings the close icons to the front and routes their clicks to onClick, where they only set
     * replacePosition.
     */
    private void setReplacement() {
        ivClose1.bringToFront();
        ivClose2.bringToFront();
        ivClose1.setOnClickListener(this);
        ivClose2.setOnClickListener(this);
    }

    /**
     * Either flag value leaves both close icons visible. The null check skips the calls before the
     * views are bound.
     */
    public void hideReplacement(boolean isChekBoxVisible) {
        if (ivClose1 != null) {
            if (isChekBoxVisible) {
                ivClose1.setVisibility(View.VISIBLE);
                ivClose2.setVisibility(View.VISIBLE);

            } else {
                ivClose1.setVisibility(View.VISIBLE);
                ivClose2.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Finishes editing. It hides the rotate buttons, captures each slot's drawing cache scaled to
     * 400x400, saves it, then swaps the editable slots for the crop views loaded from the saved
     * files. saveBitmap runs synchronously before the Picasso loads, so the loads see the new
     * paths. Both slots must be laid out with a nonzero size, or the drawing cache is null.
     */
    public void hideSelectionBorder(boolean isChekBoxVisible, boolean flip1, boolean flip2, boolean mirror1, boolean mirror2) {
        imageViewRotate3.setVisibility(View.GONE);
        imageViewRotate4.setVisibility(View.GONE);

        image1.setDrawingCacheEnabled(true);
        image1.buildDrawingCache(true);
        Bitmap b = Bitmap.createScaledBitmap(image1.getDrawingCache(true),
                400,
                400,
                true);
        // The cache is released only after createScaledBitmap has produced its scaled copy.
        image1.setDrawingCacheEnabled(false);

        saveBitmap(b, 0);

        image2.setDrawingCacheEnabled(true);
        image2.buildDrawingCache(true);
        Bitmap b2 = Bitmap.createScaledBitmap(image2.getDrawingCache(true),
                400,
                400,
                true);
        image2.setDrawingCacheEnabled(false);

        saveBitmap(b2, 1);

        image1.setVisibility(View.GONE);
        image2.setVisibility(View.GONE);

        imageCrop1.setVisibility(View.VISIBLE);
        imageCrop2.setVisibility(View.VISIBLE);

        Picasso picassoloader = Picasso.get();
        // If the slot-1 load fails, this retries both crops with the same settings. The slot-2
        // load has no callback of its own, so its failure is retried only through this path.
        Callback fallback = new Callback.EmptyCallback() {
            @Override
            public void onError(Exception e) {
                Log.e(TAG, "Picasso : onImageLoadFailed: " + (e.getMessage()));
                Picasso.get().load(new File(image1Path)).resize(808, 808).centerCrop().transform(new RoundedCornersTransformation(172, 4)).into(imageCrop1);
                Picasso.get().load(new File(image1Path2)).resize(808, 808).centerCrop().transform(new RoundedCornersTransformation(168, 0)).into(imageCrop2);
            }
        };

        // The saved 400px file is upscaled and center-cropped to 808x808, then rounded with radius
        // 172 and margin 4; slot 2 uses radius 168 and margin 0.
        picassoloader.load(new File(image1Path))
                .resize(808, 808).centerCrop()
                .transform(new RoundedCornersTransformation(172, 4))
                .into(imageCrop1, fallback);

        Picasso.get().load(new File(image1Path2))
                .resize(808, 808).centerCrop()
                .transform(new RoundedCornersTransformation(168, 0))
                .into(imageCrop2);

        if (ivClose1 != null) {
            // When the flag is false, layout1 and ivClose2 are made visible; when it is true, both
            // close icons are.
            if (!isChekBoxVisible) {
                layout1.setVisibility(View.VISIBLE);
                ivClose2.setVisibility(View.VISIBLE);

            } else {
                ivClose1.setVisibility(View.VISIBLE);
                ivClose2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Mirrors around the bitmap centre: xFlip gives scale (-1, 1), a left-right mirror, and yFlip
     * gives (1, -1), an upside-down mirror. The result has the same width and height as the
     * source.
     */
    public static Bitmap createFlippedBitmap(Bitmap bitmap, boolean xFlip, boolean yFlip) {
        Matrix matrix = new Matrix();
        matrix.postScale(xFlip ? -1 : 1, yFlip ? -1 : 1, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }


    /**
     * Needs imgUrlList to hold at least two entries. A missing entry throws, and the exception is
     * only printed, leaving any slot already loaded in place.
     */
    private void setImages(View rootView) {

        try {
            if (imgUrlList.get(0) != null) {
                loadImg(imgUrlList.get(0), image1, 0);
            }
            if (imgUrlList.get(1) != null) {
                loadImg(imgUrlList.get(1), image2, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * v is the view the item is dropped on, and the local state is the PassObject that
     * dragTouchListener created with the view being dragged. Returning true for every event,
     * including ACTION_DRAG_STARTED, keeps this listener receiving the drop. Both views must hold
     * a BitmapDrawable, or the casts throw. Dropping a slot on itself swaps it with itself and
     * changes nothing.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        // On drop, swap bitmaps and tags between the dragged view and the target view
        if (event.getAction() == DragEvent.ACTION_DROP) {

            ImageView cv_2 = ((ImageView) v);
            ImageView cv_1 = ((ImageView) (((PassObject) event.getLocalState())).view);
            Bitmap bmp_cv1 = ((BitmapDrawable) cv_1.getDrawable()).getBitmap();


            cv_1.setImageBitmap(((BitmapDrawable) cv_2.getDrawable()).getBitmap());
            cv_2.setImageBitmap(bmp_cv1);

            // String.valueOf turns the Integer tags into Strings, so after one swap image1 carries
            // "1" and image2 carries "0".
            String tag_1 = String.valueOf(cv_1.getTag());
            String tag_2 = String.valueOf(cv_2.getTag());
            cv_2.setTag(tag_1);
            cv_1.setTag(tag_2);
        }
        return true;
    }

    /**
     * On a long press, starts a drag with an empty clip and a shadow of the pressed view. The view
     * itself goes as local state, which is only readable inside this app.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder builder = new View.DragShadowBuilder(view);
            view.startDrag(data, builder, new PassObject(view), 0);
            return true;
        }
    }

    /**
     * Carries the dragged view to onDrag through the drag local state.
     */
    static class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // The order matters: the rotate-button toggle runs first, then replacePosition,
            // highlight and activity updates, and selectImageToReplace runs last so that a second
            // tap deselects the slot.
            case R.id.image1: {

                handleImage1Click();
                replacePosition = 1;
                tvFrameOne.setTextColor(getResources().getColor(R.color.color_black));
                tvFrameTwo.setTextColor(getResources().getColor(R.color.color_white));
                linearLayoutOne.setBackground(getResources().getDrawable(R.drawable.drawable_photobooth_border_selected));
                linearLayoutTwo.setBackground(getResources().getDrawable(R.drawable.drawable_photobooth_border_unselected));

                layout1.setBackground(getResources().getDrawable(R.drawable.custom_yellow_stoke2));
                layout2.setBackground(getResources().getDrawable(R.drawable.custom_transaparent_stoke));

                // The instanceof check keeps the fragment working in a host other than
                // EditPreCutActivity.
                if (getActivity() instanceof EditPreCutActivity) {
                    ((EditPreCutActivity) getActivity()).setRotateImage((ImageView) view);
                    ((EditPreCutActivity) getActivity()).setMirrorImage((ImageView) view);
                }

                boolean isSame;
                // This is false when the tap deselects a slot that was already selected.
                isSame = selectImageToReplace(image1, ivClose1, 1);
                setCollageResizerFunctionality(R.id.image1, isSame);
            }
            break;
            case R.id.image2: {

                handleImage2Click();
                replacePosition = 2;
                tvFrameOne.setTextColor(getResources().getColor(R.color.color_white));
                tvFrameTwo.setTextColor(getResources().getColor(R.color.color_black));


                linearLayoutOne.setBackground(getResources().getDrawable(R.drawable.drawable_photobooth_border_unselected));
                linearLayoutTwo.setBackground(getResources().getDrawable(R.drawable.drawable_photobooth_border_selected));

                layout1.setBackground(getResources().getDrawable(R.drawable.custom_transaparent_stoke));
                layout2.setBackground(getResources().getDrawable(R.drawable.custom_yellow_stoke2));


                if (getActivity() instanceof EditPreCutActivity) {
                    ((EditPreCutActivity) getActivity()).setRotateImage((ImageView) view);
                    ((EditPreCutActivity) getActivity()).setMirrorImage((ImageView) view);
                }

                boolean isSame;
                isSame = selectImageToReplace(image2, ivClose2, 2);
                setCollageResizerFunctionality(R.id.image2, isSame);
            }
            break;
            // The close icons only choose which slot the next replacement targets.
            case R.id.iv1: {
                replacePosition = 1;
                break;
            }
            case R.id.iv2: {
                replacePosition = 2;
                break;
            }

            // The editable view and its crop view are rotated together so they stay aligned.
            // Rotation is not wrapped, so four taps give 360 degrees.
            case R.id.imageViewRotate3: {
                image1.setRotation(image1.getRotation() + 90);
                imageCrop1.setRotation(imageCrop1.getRotation() + 90);
                break;
            }
            case R.id.imageViewRotate4: {
                image2.setRotation(image2.getRotation() + 90);
                imageCrop2.setRotation(imageCrop2.getRotation() + 90);

                break;
            }
        }
    }


    /**
     * Shows both close icons and clears the yellow stroke from both frames.
     */
    public void hideAllCollageResizers() {
        ivClose1.setVisibility(View.VISIBLE);
        ivClose2.setVisibility(View.VISIBLE);
        layout1.setBackgroundResource(R.drawable.custom_transaparent_stoke);
        layout2.setBackgroundResource(R.drawable.custom_transaparent_stoke);

    }

    /**
     * When isBack is true, it first resets the four guidelines to fixed vertical biases.
     * Reassigning the params makes the layout pass pick up the change. In either case the close
     * icons are then hidden and both highlights cleared.
     */
    public void hideAllCollageResizersAgainHide(boolean isBack) {

        if (isBack) {
            ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) edit_guideline_v_1.getLayoutParams();
            params1.verticalBias = 0.032f;
            edit_guideline_v_1.setLayoutParams(params1);

            ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) edit_guideline_v_2.getLayoutParams();
            params2.verticalBias = 0.980f;
            edit_guideline_v_2.setLayoutParams(params2);

            ConstraintLayout.LayoutParams params3 = (ConstraintLayout.LayoutParams) edit_guideline_v_3.getLayoutParams();
            params3.verticalBias = 0.270f;
            edit_guideline_v_3.setLayoutParams(params3);

            ConstraintLayout.LayoutParams params4 = (ConstraintLayout.LayoutParams) edit_guideline_v_4.getLayoutParams();
            params4.verticalBias = 0.810f;
            edit_guideline_v_4.setLayoutParams(params4);
        }

        ivClose1.setVisibility(View.GONE);
        ivClose2.setVisibility(View.GONE);
        layout1.setBackgroundResource(R.drawable.custom_transaparent_stoke);
        layout2.setBackgroundResource(R.drawable.custom_transaparent_stoke);

    }


    private void setCollageSelectorVisibility(int replacePosition, boolean isCollageSeleted) {

    }

    private void setCollageResizerFunctionality(int position, boolean isCollageSeleted) {
    }

    /**
     * Toggles the selection of selectImageView and returns whether it is now selected. The first
     * tap on an unselected slot clears both slots, selects it, records selectedImageView and
     * returns true; a second tap deselects it, clears selectedImageView and returns false. A null
     * view clears both slots and returns false.
     */
    protected boolean selectImageToReplace(InteractiveImageView selectImageView, ImageView imageContainer, int replacePostion) {
        boolean isSameImageSelected = true;
        if (selectImageView != null) {

            // This branch selects the slot without toggling and without updating
            // selectedImageView. The tag must be non-null here, and bindView always sets one.
            if (selectImageView.getTag().equals("")) {
                if (isCheckBox) {
                    ivClose1.setVisibility(View.VISIBLE);
                    ivClose2.setVisibility(View.VISIBLE);
                }
                // Both slots are cleared before one is selected, so at most one is selected at any
                // time.
                image1.setSelected(false);
                image2.setSelected(false);
                if (isCheckBox) {
                    imageContainer.setVisibility(View.VISIBLE);

                }


                setCollageSelectorVisibility(replacePostion, true);

                selectImageView.setSelected(true);
                isSameImageSelected = true;
                return isSameImageSelected;
            } else if (isCheckBox) {
                ivClose1.setVisibility(View.VISIBLE);
                ivClose2.setVisibility(View.VISIBLE);
            }
            if (!selectImageView.isSelected()) {
                image1.setSelected(false);
                image2.setSelected(false);
                if (isCheckBox) {
                    imageContainer.setVisibility(View.VISIBLE);
                    ivClose1.setVisibility(View.VISIBLE);
                    ivClose2.setVisibility(View.VISIBLE);

                }
                setCollageSelectorVisibility(replacePostion, true);

                selectImageView.setSelected(true);
                isSameImageSelected = true;
                selectedImageView = selectImageView;

            } else {
                if (isCheckBox) {
                    imageContainer.setVisibility(View.VISIBLE);
                }

                setCollageSelectorVisibility(replacePostion, false);

                selectImageView.setSelected(false);
                isSameImageSelected = false;
                selectedImageView = null;

                if (getActivity() instanceof EditPreCutActivity) {
                }
            }
        } else {
            image1.setSelected(false);
            image2.setSelected(false);
            if (isCheckBox) {
                ivClose1.setVisibility(View.VISIBLE);
                ivClose2.setVisibility(View.VISIBLE);
            }
            isSameImageSelected = false;
        }
        return isSameImageSelected;
    }


    /**
     * Shows mirrorSwipe when mirrorImage is true and removes it from the layout otherwise.
     */
    private void checkVisibility(boolean mirrorImage, ImageView mirrorSwipe) {
        if (mirrorImage) {
            mirrorSwipe.setVisibility(View.VISIBLE);
        } else {
            mirrorSwipe.setVisibility(View.GONE);
        }
    }

    /**
     * A path that does not contain "https" is loaded as a local file; anything else is loaded as a
     * URL string. The image is scaled by BitmapTransform to the bindView size, with a black
     * placeholder and a gallery background on error. On failure the callback retries the path as a
     * File.
     */
    private void loadImg(String imagePath, ImageView imageView, int zoomed) {
        Picasso picassoloader = Picasso.get();
        Callback fallback = new Callback.EmptyCallback() {
            @Override
            public void onError(Exception e) {
                Log.e(TAG, "Picasso : onImageLoadFailed: " + (e.getMessage()));
                Picasso.get().load(new File(imagePath))
                        .transform(new BitmapTransform(width, height))
                        .placeholder(getResources().getDrawable(R.drawable.black))
                        .error(getResources().getDrawable(R.drawable.galleryimg_bg))
                        .into(imageView);
            }
        };
        if (!imagePath.contains("https")) {
            picassoloader
                    .load(new File(imagePath))
                    .transform(new BitmapTransform(width, height))
                    .placeholder(getResources().getDrawable(R.drawable.black))
                    .error(getResources().getDrawable(R.drawable.galleryimg_bg))
                    .into(imageView, fallback);
        } else {
            picassoloader
                    .load(imagePath)
                    .transform(new BitmapTransform(width, height))
                    .placeholder(getResources().getDrawable(R.drawable.black))
                    .error(getResources().getDrawable(R.drawable.galleryimg_bg))
                    .into(imageView, fallback);
        }

        // This hides the placeholder for the slot in replacePosition, not for the imageView
        // argument, so callers set replacePosition before calling. A value of -1 hides nothing.
        if (replacePosition == 1) {
            linearLayoutOne.setVisibility(View.GONE);
        } else if (replacePosition == 2) {
            linearLayoutTwo.setVisibility(View.GONE);
        }

        // imgUrlList is only set for the "imgList" argument
        if (imgUrlList != null && imgUrlList.size() > 1 && imgUrlList.get(1).contains("https")) {
            // The Handler is bound to the calling thread's looper, here the main thread. Each
            // loadImg call schedules its own task, so setImages' two calls queue the slot-2
            // download twice.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    downloadGooglePhoto2(imgUrlList.get(1), image2, 0);
                }
            }, 500);
        }

    }

    /**
     * If url contains "https", it downloads the URL through DownloadManager. On success it records
     * the file as image1Path and shows it with Picasso; on failure Glide loads the URL directly.
     * Either way linearLayoutOne is hidden. Afterwards it schedules the slot-2 download, which
     * needs imgUrlList to hold two entries.
     */
    private void downloadGooglePhoto(final String url, ImageView imageView, int zoomed) {
        try {
            if (url.contains("https")) {
                DownloadManager.downloadSingleURL(url, "", "/instagram", getActivity(), new DownloadManager.DownloadingListener() {
                    @Override
                    public void onDownloadComplete(ArrayList<String> urlList) {
                        if (!AppUtil.isCollectionEmpty(urlList)) {
                            image1Path = urlList.get(0);
                            String filename = urlList.get(0);


                            Picasso.get().load(new File(urlList.get(0))).transform(new BitmapTransform(width, height))
                                    .placeholder(getResources().getDrawable(R.drawable.black))
                                    .error(getResources().getDrawable(R.drawable.galleryimg_bg))
                                    .into(imageView);
                        }
                        linearLayoutOne.setVisibility(View.GONE);
                    }

                    @Override
                    public void onDownloadFail(Exception e) {
                        if (url != null) {
                            Glide.with(getActivity()).load(url).fitCenter().error(getResources().getDrawable(R.drawable.galleryimg_bg)).into(imageView);
                        }

                        linearLayoutOne.setVisibility(View.GONE);
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                downloadGooglePhoto2(imgUrlList.get(1), image2, 0);
            }
        }, 500);
    }

    /**
     * The slot-2 counterpart of downloadGooglePhoto. It stores the downloaded file in image1Path2
     * and hides linearLayoutTwo. A url without "https" does nothing.
     */
    private void downloadGooglePhoto2(final String url, ImageView imageView, int zoomed) {
        try {
            if (url.contains("https")) {
                DownloadManager.downloadSingleURL(url, "", "/instagram", getActivity(), new DownloadManager.DownloadingListener() {
                    @Override
                    public void onDownloadComplete(ArrayList<String> urlList) {
                        // An empty result list leaves the placeholder image in place, but the
                        // layout below is still hidden.
                        if (!AppUtil.isCollectionEmpty(urlList)) {
                            image1Path2 = urlList.get(0);


                            Picasso.get().load(new File(urlList.get(0))).transform(new BitmapTransform(width, height))
                                    .placeholder(getResources().getDrawable(R.drawable.black))
                                    .error(getResources().getDrawable(R.drawable.galleryimg_bg))
                                    .into(imageView);
                        }
                        linearLayoutTwo.setVisibility(View.GONE);
                    }

                    @Override
                    public void onDownloadFail(Exception e) {
                        if (url != null) {
                            Glide.with(getActivity()).load(url).fitCenter().error(getResources().getDrawable(R.drawable.galleryimg_bg)).into(imageView);
                        }
                        linearLayoutTwo.setVisibility(View.GONE);
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads imgPath into the given view at 250x250 with corner radius 60, the same way loadImg
     * does, and tags the view with position. The placeholder hidden is the one for whichever slot
     * is selected; image1 wins if both are.
     */
    public void loadResizedImg(int position, String imgPath, TouchImageView animatedGifImageView) {

        Picasso picassoloader = Picasso.get();
        Callback fallback = new Callback.EmptyCallback() {
            @Override
            public void onError(Exception e) {
                Log.e(TAG, "Picasso : onImageLoadFailed: " + (e.getMessage()));
                Picasso.get().load(new File(imgPath))
                        .resize(250, 250)
                        .transform(new RoundedCornersTransformation(60, 0))
                        .placeholder(getResources().getDrawable(R.drawable.galleryimg_bg))
                        .error(getResources().getDrawable(R.drawable.galleryimg_bg))
                        .into(animatedGifImageView);
            }
        };
        if (!imgPath.contains("https")) {
            picassoloader
                    .load(new File(imgPath))
                    .resize(250, 250)
                    .transform(new RoundedCornersTransformation(60, 0))
                    .placeholder(getResources().getDrawable(R.drawable.galleryimg_bg))
                    .error(getResources().getDrawable(R.drawable.galleryimg_bg))
                    .into(animatedGifImageView, fallback);
        } else {
            picassoloader
                    .load(imgPath)
                    .resize(250, 250)
                    .transform(new RoundedCornersTransformation(60, 0))
                    .placeholder(getResources().getDrawable(R.drawable.galleryimg_bg))
                    .error(getResources().getDrawable(R.drawable.galleryimg_bg))
                    .into(animatedGifImageView, fallback);
        }

        animatedGifImageView.setTag(position);

        if (image1.isSelected()) {
            linearLayoutOne.setVisibility(View.GONE);
        } else if (image2.isSelected()) {
            linearLayoutTwo.setVisibility(View.GONE);
        }

    }

    /**
     * Replaces the container's layout params with a fresh MATCH_PARENT FrameLayout set with zero
     * margins, dropping any other params it had.
     */
    private void resetlayoutMargins(RelativeLayout view) {
        FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        parms.setMargins(0, 0, 0, 0);
        view.setLayoutParams(parms);
    }

    /**
     * Resets both image containers, then reports onSuccess. Any exception while resetting goes to
     * onFail instead.
     */
    public void resetAllLayoutMargins(MarginResetListener fragmentCallback) {
        try {
            resetlayoutMargins(layoutImageContainer1);
            resetlayoutMargins(layoutImageContainer2);
            fragmentCallback.onSuccess();
        } catch (Exception e) {
            Log.d("ERROR ", e.getMessage());
            fragmentCallback.onFail();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onSingleTap(boolean isSigleTap) {
        Log.d(TAG, "onSingleTap() called with: isSigleTap = [" + isSigleTap + "]");

    }

    /**
     * Flips borderStat, shows both close icons and clears both selections, so the next tap on a
     * slot selects it.
     */
    public void showHideBorder() {
        if (borderStat) {
            borderStat = false;
        } else {
            borderStat = true;
        }
        ivClose1.setVisibility(View.VISIBLE);
        ivClose2.setVisibility(View.VISIBLE);
        image1.setSelected(false);
        image2.setSelected(false);
    }


    /**
     * Both slots are cleared first, so selectImageToReplace always finds the target unselected and
     * selects it, rather than toggling it as a tap does. A tab other than 1 or 2 only clears the
     * selection.
     */
    public void setSelectedTab(int tab) {
        ivClose1.setVisibility(View.VISIBLE);
        ivClose2.setVisibility(View.VISIBLE);
        image1.setSelected(false);
        image2.setSelected(false);

        if (tab == 1) {
            replacePosition = 1;
            selectImageToReplace(image1, ivClose1, 1);

        } else if (tab == 2) {
            replacePosition = 2;
            selectImageToReplace(image2, ivClose2, 2);

        }

    }

    /**
     * Swaps bitmaps and tags between image1 and image2, the same way a drop does; the PassObject
     * wrapper just yields image1. Both slots must hold a BitmapDrawable.
     */
    public static void swipeImage() {
        ImageView cv_1 = image2;
        ImageView cv_2 = (ImageView) new PassObject(image1).view;
        Bitmap bmp_cv1 = ((BitmapDrawable) cv_2.getDrawable()).getBitmap();


        cv_2.setImageBitmap(((BitmapDrawable) cv_1.getDrawable()).getBitmap());
        cv_1.setImageBitmap(bmp_cv1);

        String tag_1 = String.valueOf(cv_2.getTag());
        String tag_2 = String.valueOf(cv_1.getTag());
        cv_1.setTag(tag_1);
        cv_2.setTag(tag_2);
    }


    /**
     * Rotates image2's bitmap by 90 degrees through BitmapManager and sets the result on
     * imageViewRotate4, not on image2.
     */
    private void handleRotateImage2() {
        Bitmap oldBitmap = ((BitmapDrawable) image2.getDrawable()).getBitmap();
        Bitmap rotatedBitmap = BitmapManager.rotateBitmap(oldBitmap, 90.f);

        imageViewRotate4.setImageBitmap(rotatedBitmap);
    }

    private void handleRotateImage1() {
        image1.setRotation(image1.getRotation() + 90);
    }

    /**
     * The first tap shows imageViewRotate3, hides imageViewRotate4 and clears the slot-2 flag. The
     * next tap clears the flag but leaves imageViewRotate3 visible.
     */
    private void handleImage1Click() {
        if (!isImage1Selected) {
            isImage1Selected = true;
            isimage2Selected = false;
            imageViewRotate3.setVisibility(View.VISIBLE);
            imageViewRotate4.setVisibility(View.GONE);

        } else {
            isImage1Selected = false;
            imageViewRotate4.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors handleImage1Click: the first tap shows imageViewRotate4. A repeated tap clears the
     * flag and hides imageViewRotate3, while imageViewRotate4 stays visible.
     */
    private void handleImage2Click() {
        if (!isimage2Selected) {
            isimage2Selected = true;
            isImage1Selected = false;
            imageViewRotate3.setVisibility(View.GONE);
            imageViewRotate4.setVisibility(View.VISIBLE);
        } else {
            isimage2Selected = false;
            imageViewRotate3.setVisibility(View.GONE);
        }
    }


    /**
     * Sets the shared isCheckBox flag and shows or hides both close icons to match. The static
     * icon fields must already be bound by onViewCreated, or this throws.
     */
    public static void selected(boolean isChekBoxVisible) {
        if (isChekBoxVisible) {
            ivClose1.setVisibility(View.VISIBLE);
            ivClose2.setVisibility(View.VISIBLE);
            isCheckBox = true;

        } else {
            ivClose1.setVisibility(View.GONE);
            ivClose2.setVisibility(View.GONE);
            isCheckBox = false;
        }
    }


}
