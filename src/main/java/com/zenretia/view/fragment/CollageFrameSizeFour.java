/*
 * Shows up to four photos as a four-tile collage that the user can select, rotate, swap and
 * replace. When the view is created, the fragment reads a photo list and a folder id from its
 * arguments. It turns each photo into a local file, downloading remote ones for folder ids "1" to
 * "3", and has LoadCollageImageAsyncTask decode the files into bitmaps that
 * setSelectedImageOnFrame spreads over the tiles. A tap toggles a tile's border, rotate icon and
 * resize handles, records its slot in AppConstant.CURRENT_COLLAGE_POSITION and notifies the
 * changeColorListener; refreshFragment later puts a new image into the slot recorded there. A long
 * press starts a drag, and a drop on another tile swaps the two tiles' bitmaps and tags.
 */
package com.zenretia.view.fragment;

import android.content.ClipData;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.misc.AsyncTask;
import com.google.gson.Gson;
import com.zenretia.R;
import com.zenretia.controller.asynctask.LoadCollageImageAsyncTask;
import com.zenretia.controller.customview.TouchImageView;
import com.zenretia.controller.dropbox.MediaManager;
import com.zenretia.controller.helper.SplitView;
import com.zenretia.controller.manager.BitmapManager;
import com.zenretia.controller.manager.DeviceManager;
import com.zenretia.controller.util.AppConstant;
import com.zenretia.controller.util.AppUtil;
import com.zenretia.view.activity.CollageAdjustLayout;
import com.obrara.socialmedia.common.Photo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Tiles are numbered by slot, not by name: image1 is 0, image3 is 1, image2 is 2 and image4 is 3.
 * onClick, setSelectedImageOnFrame, refreshFragment and DownloadImageTask all use this numbering,
 * so changing it in one place moves images into the wrong tile.
 */
public class CollageFrameSizeFour extends Fragment implements View.OnClickListener, View.OnDragListener {
    public CollageAdjustLayout collageAdjustLayout;
    /**
     * Static, so one value is shared by every instance of this fragment and the last onViewCreated
     * to read arguments wins. It holds the "Social_id" argument, and the values "1", "2" and "3"
     * send images through the download path.
     */
    public static String folderId;
    View mainView;
    /**
     * Static and rebound by initializeView each time a view is created, so background tasks and
     * callbacks write into whichever tiles were bound last.
     */
    public static TouchImageView image1, image2, image3, image4;
    /**
     * Called without a null check by every tile tap, so setListener must run before the first tap.
     */
    private changeColorListener mListener;
    /**
     * Stays null when the arguments lack "SELECTED_IMAGE_LIST"; nothing is then loaded.
     */
    private ArrayList<Photo> selectedImageList;
    /**
     * Keeps only the most recently started task; earlier tasks keep running and still deliver to
     * their own listeners.
     */
    private LoadCollageImageAsyncTask loadImageAsyncTask;
    /**
     * Scratch values overwritten on each loop pass in compressCollageImageBitmap and again inside
     * the download callback.
     */
    private String imagePath, fileName;
    private MediaManager manager;
    private SplitView collageSplitView1, collageSplitView2;
    private ImageView imageViewRotate1, imageViewRotate2, imageViewRotate3, imageViewRotate4;
    private LinearLayout layoutBorder1, layoutBorder2, layoutBorder3, layoutBorder4, ivCollageSelector1, ivCollageSelector2, ivCollageSelector3, ivCollageSelector4, ivCollageSelector5, ivCollageSelector6, ivCollageSelector7, ivCollageSelector8;
    /**
     * Each select branch sets its own flag and clears the other three, so at most one tile counts
     * as selected at a time.
     */
    private boolean isImage1select, isImage2Select, isImage3Select, isImage4Select;
    /**
     * Only appended to: local files are added by the loop and downloaded files by download
     * callbacks, and the whole list goes to each new load task.
     */
    private ArrayList<File> imageFile = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.adjust_layout_frame_four_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mainView is non-null only if this instance already went through onViewCreated; that
        // older view is invalidated before the reference is replaced.
        if (mainView != null) {
            mainView.invalidate();
        }
        // getView() returns the view just produced by onCreateView, the same object as the view
        // parameter.
        mainView = getView();
        // Order matters: the bundle supplies folderId and the photo list, and initializeView
        // creates the MediaManager, both of which compressCollageImageBitmap needs.
        getDataFromBundle();
        initializeView(mainView);
        compressCollageImageBitmap();
        collageAdjustLayout = new CollageAdjustLayout();
    }

    private void compressCollageImageBitmap() {
        // A one-element array so the anonymous download listener can assign to it; a plain local
        // variable captured by the listener could not be reassigned.
        File[] image = {null};
        if (selectedImageList != null && selectedImageList.size() > 0) {
            for (int i = 0; i < selectedImageList.size(); i++) {
                // Folder ids "1", "2" and "3" treat getFullURL() as a possibly remote address; any
                // other id reads a local path from getPhotoUri().
                if (folderId.equals("1") || folderId.equals("2") || folderId.equals("3")) {
                    imagePath = selectedImageList.get(i).getFullURL();
                    fileName = selectedImageList.get(i).getFileName();
                    Log.d("TAG", "compressCollageImageBitmap: " + imagePath);
                    // Only URLs containing "https" are downloaded; in these folders any other path
                    // adds no file at all.
                    if (imagePath.contains("https")) {
                        // Each photo starts its own download, and each completion is handled
                        // independently of the others.
                        manager.downloadSingleURL(fileName, imagePath, "//DCIM/SMILE/Social", getActivity(), new MediaManager.DownloadingListener() {
                            @Override
                            public void onDownloadComplete(ArrayList<String> path) {
                                Log.d("TAG", "onDownloadComplete: " + new Gson().toJson(path));
                                // A null or empty result is ignored; from a non-empty one only the
                                // first path is used.
                                if (!AppUtil.isCollectionEmpty(path)) {
                                    imagePath = path.get(0);
                                    String localPath = imagePath.replace("file://", "");
                                    image[0] = new File(localPath);
                                    imageFile.add(image[0]);
                                    // Every completed download starts a new task with the whole
                                    // list gathered so far. With three downloads, tasks run with
                                    // 1, then 2, then 3 files, each refilling the tiles, and the
                                    // files sit in arrival order rather than selection order.
                                    loadImageAsyncTask = new LoadCollageImageAsyncTask(getActivity(), new CollageFrameSizeFour.loadImageListener(), imageFile);
                                    loadImageAsyncTask.execute();
                                }
                            }

                            @Override
                            public void onDownloadFail(Exception e) {
                                try {
                                    // The toast is posted through runOnUiThread, so it shows no
                                    // matter which thread reports the failure.
                                    getActivity().runOnUiThread(new Runnable() {
                                        public void run() {
                                            // Shows the no-internet string when DeviceManager
                                            // reports no network, and a generic retry message
                                            // otherwise.
                                            String message = DeviceManager.isNetworkAvailable() ? "Could not process image. Sorry,try again." : getString(R.string.str_no_internet);
                                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    // Any failed download closes the hosting activity.
                                    getActivity().finish();
                                } catch (Exception ee) {
                                    ee.printStackTrace();
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                            }
                        });
                    }
                } else {
                    // Local photos skip downloading: the file URI scheme is stripped and the path
                    // is used directly.
                    imagePath = selectedImageList.get(i).getPhotoUri().replace("file://", "");
                    image[0] = new File(imagePath);
                    imageFile.add(image[0]);
                }
            }
            // Runs once after the loop, with whatever files the list holds at that moment; files
            // added later by downloads arrive through the tasks started in onDownloadComplete.
            loadImageAsyncTask = new LoadCollageImageAsyncTask(getActivity(), new CollageFrameSizeFour.loadImageListener(), imageFile);
            loadImageAsyncTask.execute();
        }
    }

    private void getDataFromBundle() {
        // Without arguments both fields keep their previous values, which are null on a first
        // creation.
        if (getArguments() != null) {
            if (getArguments().containsKey("SELECTED_IMAGE_LIST")) {
                // Unchecked cast: the argument must be an ArrayList of Photo, or a
                // ClassCastException follows.
                selectedImageList = (ArrayList<Photo>) getArguments().getSerializable("SELECTED_IMAGE_LIST");
            }
            // Read whether or not the list was present; it is null when the key is absent.
            folderId = getArguments().getString("Social_id");
        }
    }

    private void initializeView(View view) {
        // Created here so it exists before compressCollageImageBitmap starts downloads.
        manager = new MediaManager();
        collageSplitView1 = (SplitView) view.findViewById(R.id.collageSplitView1);
        collageSplitView2 = (SplitView) view.findViewById(R.id.collageSplitView2);
        image1 = (TouchImageView) view.findViewById(R.id.image1);
        image2 = (TouchImageView) view.findViewById(R.id.image2);
        image3 = (TouchImageView) view.findViewById(R.id.image3);
        image4 = (TouchImageView) view.findViewById(R.id.image4);
        ivCollageSelector1 = (LinearLayout) view.findViewById(R.id.ivCollageSelector1);
        ivCollageSelector2 = (LinearLayout) view.findViewById(R.id.ivCollageSelector2);
        ivCollageSelector3 = (LinearLayout) view.findViewById(R.id.ivCollageSelector3);
        ivCollageSelector4 = (LinearLayout) view.findViewById(R.id.ivCollageSelector4);
        ivCollageSelector5 = (LinearLayout) view.findViewById(R.id.ivCollageSelector5);
        ivCollageSelector6 = (LinearLayout) view.findViewById(R.id.ivCollageSelector6);
        ivCollageSelector7 = (LinearLayout) view.findViewById(R.id.ivCollageSelector7);
        ivCollageSelector8 = (LinearLayout) view.findViewById(R.id.ivCollageSelector8);
        imageViewRotate1 = (ImageView) view.findViewById(R.id.imageViewRotate1);
        imageViewRotate2 = (ImageView) view.findViewById(R.id.imageViewRotate2);
        imageViewRotate3 = (ImageView) view.findViewById(R.id.imageViewRotate3);
        imageViewRotate4 = (ImageView) view.findViewById(R.id.imageViewRotate4);
        layoutBorder1 = (LinearLayout) view.findViewById(R.id.layoutBorder1);
        layoutBorder2 = (LinearLayout) view.findViewById(R.id.layoutBorder2);
        layoutBorder3 = (LinearLayout) view.findViewById(R.id.layoutBorder3);
        layoutBorder4 = (LinearLayout) view.findViewById(R.id.layoutBorder4);
        // Tiles and rotate icons share onClick, which tells them apart by view id.
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        image4.setOnClickListener(this);
        imageViewRotate1.setOnClickListener(this);
        imageViewRotate2.setOnClickListener(this);
        imageViewRotate3.setOnClickListener(this);
        imageViewRotate4.setOnClickListener(this);
        // Each tile is both a drag source, through a long press, and a drop target, through
        // onDrag.
        image1.setOnLongClickListener(new dragTouchListener());
        image2.setOnLongClickListener(new dragTouchListener());
        image3.setOnLongClickListener(new dragTouchListener());
        image4.setOnLongClickListener(new dragTouchListener());
        image1.setOnDragListener(this);
        image2.setOnDragListener(this);
        image3.setOnDragListener(this);
        image4.setOnDragListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image1:
                handleImage1Click();
                // The slot is recorded after the toggle, so it changes even when the tap deselects
                // the tile. Note the numbering: image2 is 2 and image3 is 1.
                AppConstant.CURRENT_COLLAGE_POSITION = 0;
                // Runs on every tile tap, whether the tap selected or deselected the tile.
                collageAdjustLayout.callingCollageAdapter(getContext());
                break;
            case R.id.image2:
                handleImage2Click();
                AppConstant.CURRENT_COLLAGE_POSITION = 2;
                collageAdjustLayout.callingCollageAdapter(getContext());
                break;
            case R.id.image3:
                handleImage3Click();
                AppConstant.CURRENT_COLLAGE_POSITION = 1;
                collageAdjustLayout.callingCollageAdapter(getContext());
                break;
            case R.id.image4:
                handleImage4Click();
                AppConstant.CURRENT_COLLAGE_POSITION = 3;
                collageAdjustLayout.callingCollageAdapter(getContext());
                break;
            case R.id.imageViewRotate1:
                handleRotateImage1();
                break;
            case R.id.imageViewRotate2:
                handleRotateImage2();
                break;
            case R.id.imageViewRotate3:
                handleRotateImage3();
                break;
            case R.id.imageViewRotate4:
                handleRotateImage4();
                break;
        }
    }

    private void handleRotateImage4() {
        // Rotates the bitmap currently shown, not the originally loaded one, so each tap builds on
        // the last. The cast throws ClassCastException if the tile's drawable is not a
        // BitmapDrawable, for example before any image has loaded.
        Bitmap bitmapOriginal = BitmapManager.rotateBitmap(((BitmapDrawable) image4.getDrawable()).getBitmap(), 90);
        image4.setImageBitmap(bitmapOriginal);
    }

    private void handleRotateImage3() {
        Bitmap bitmapOriginal = BitmapManager.rotateBitmap(((BitmapDrawable) image3.getDrawable()).getBitmap(), 90);
        image3.setImageBitmap(bitmapOriginal);
    }

    private void handleRotateImage2() {
        Bitmap bitmapOriginal = BitmapManager.rotateBitmap(((BitmapDrawable) image2.getDrawable()).getBitmap(), 90);
        image2.setImageBitmap(bitmapOriginal);
    }

    private void handleRotateImage1() {
        Bitmap bitmapOriginal = BitmapManager.rotateBitmap(((BitmapDrawable) image1.getDrawable()).getBitmap(), 90);
        image1.setImageBitmap(bitmapOriginal);
    }

    private void handleImage4Click() {
        // Toggles selection. Selecting shows only this tile's border and rotate icon plus
        // selectors 4, 5, 7 and 8; a second tap hides everything.
        if (!isImage4Select) {
            isImage1select = false;
            isImage2Select = false;
            isImage3Select = false;
            isImage4Select = true;
            layoutBorder1.setVisibility(View.INVISIBLE);
            layoutBorder2.setVisibility(View.INVISIBLE);
            layoutBorder3.setVisibility(View.INVISIBLE);
            layoutBorder4.setVisibility(View.VISIBLE);
            ivCollageSelector1.setVisibility(View.INVISIBLE);
            ivCollageSelector2.setVisibility(View.INVISIBLE);
            ivCollageSelector3.setVisibility(View.INVISIBLE);
            ivCollageSelector4.setVisibility(View.VISIBLE);
            ivCollageSelector5.setVisibility(View.VISIBLE);
            ivCollageSelector6.setVisibility(View.INVISIBLE);
            ivCollageSelector7.setVisibility(View.VISIBLE);
            ivCollageSelector8.setVisibility(View.VISIBLE);
            imageViewRotate1.setVisibility(View.INVISIBLE);
            imageViewRotate2.setVisibility(View.INVISIBLE);
            imageViewRotate3.setVisibility(View.INVISIBLE);
            imageViewRotate4.setVisibility(View.VISIBLE);
            // The two split views take their drag handles from selectors 7 and 8 for this tile.
            // The deselect branch sets the same handles, so the handles always follow the last
            // tile tapped.
            collageSplitView1.setHandlerThree(R.id.ivCollageSelector7);
            collageSplitView2.setHandlerOne(R.id.ivCollageSelector8);
            mListener.onCollageFrameFourSelected();
        } else {
            // Only this flag needs clearing, since the select branch already cleared the other
            // three.
            isImage4Select = false;
            layoutBorder1.setVisibility(View.INVISIBLE);
            layoutBorder2.setVisibility(View.INVISIBLE);
            layoutBorder3.setVisibility(View.INVISIBLE);
            layoutBorder4.setVisibility(View.INVISIBLE);
            ivCollageSelector1.setVisibility(View.INVISIBLE);
            ivCollageSelector2.setVisibility(View.INVISIBLE);
            ivCollageSelector3.setVisibility(View.INVISIBLE);
            ivCollageSelector4.setVisibility(View.INVISIBLE);
            ivCollageSelector5.setVisibility(View.INVISIBLE);
            ivCollageSelector6.setVisibility(View.INVISIBLE);
            ivCollageSelector7.setVisibility(View.INVISIBLE);
            ivCollageSelector8.setVisibility(View.INVISIBLE);
            imageViewRotate1.setVisibility(View.INVISIBLE);
            imageViewRotate2.setVisibility(View.INVISIBLE);
            imageViewRotate3.setVisibility(View.INVISIBLE);
            imageViewRotate4.setVisibility(View.INVISIBLE);
            collageSplitView1.setHandlerThree(R.id.ivCollageSelector7);
            collageSplitView2.setHandlerOne(R.id.ivCollageSelector8);
            mListener.onCollageFrameFourDeSelected();
        }
    }

    private void handleImage3Click() {
        // Selecting shows selectors 2, 5, 6 and 7 and points the split-view handles at 5 and 6.
        if (!isImage3Select) {
            isImage1select = false;
            isImage2Select = false;
            isImage3Select = true;
            isImage4Select = false;
            layoutBorder1.setVisibility(View.INVISIBLE);
            layoutBorder2.setVisibility(View.INVISIBLE);
            layoutBorder3.setVisibility(View.VISIBLE);
            layoutBorder4.setVisibility(View.INVISIBLE);
            ivCollageSelector1.setVisibility(View.INVISIBLE);
            ivCollageSelector2.setVisibility(View.VISIBLE);
            ivCollageSelector3.setVisibility(View.INVISIBLE);
            ivCollageSelector4.setVisibility(View.INVISIBLE);
            ivCollageSelector5.setVisibility(View.VISIBLE);
            ivCollageSelector6.setVisibility(View.VISIBLE);
            ivCollageSelector7.setVisibility(View.VISIBLE);
            ivCollageSelector8.setVisibility(View.INVISIBLE);
            imageViewRotate1.setVisibility(View.INVISIBLE);
            imageViewRotate2.setVisibility(View.INVISIBLE);
            imageViewRotate3.setVisibility(View.VISIBLE);
            imageViewRotate4.setVisibility(View.INVISIBLE);
            collageSplitView1.setHandlerThree(R.id.ivCollageSelector5);
            collageSplitView2.setHandlerOne(R.id.ivCollageSelector6);
            mListener.onCollageFrameFourSelected();
        } else {
            isImage3Select = false;
            layoutBorder1.setVisibility(View.INVISIBLE);
            layoutBorder2.setVisibility(View.INVISIBLE);
            layoutBorder3.setVisibility(View.INVISIBLE);
            layoutBorder4.setVisibility(View.INVISIBLE);
            ivCollageSelector1.setVisibility(View.INVISIBLE);
            ivCollageSelector2.setVisibility(View.INVISIBLE);
            ivCollageSelector3.setVisibility(View.INVISIBLE);
            ivCollageSelector4.setVisibility(View.INVISIBLE);
            ivCollageSelector5.setVisibility(View.INVISIBLE);
            ivCollageSelector6.setVisibility(View.INVISIBLE);
            ivCollageSelector7.setVisibility(View.INVISIBLE);
            ivCollageSelector8.setVisibility(View.INVISIBLE);
            imageViewRotate1.setVisibility(View.INVISIBLE);
            imageViewRotate2.setVisibility(View.INVISIBLE);
            imageViewRotate3.setVisibility(View.INVISIBLE);
            imageViewRotate4.setVisibility(View.INVISIBLE);
            collageSplitView1.setHandlerThree(R.id.ivCollageSelector5);
            collageSplitView2.setHandlerOne(R.id.ivCollageSelector6);
            mListener.onCollageFrameFourDeSelected();
        }
    }

    private void handleImage2Click() {
        // Selecting shows selectors 1, 3, 4 and 8 and points the split-view handles at 3 and 4.
        if (!isImage2Select) {
            isImage1select = false;
            isImage2Select = true;
            isImage3Select = false;
            isImage4Select = false;
            layoutBorder1.setVisibility(View.INVISIBLE);
            layoutBorder2.setVisibility(View.VISIBLE);
            layoutBorder3.setVisibility(View.INVISIBLE);
            layoutBorder4.setVisibility(View.INVISIBLE);
            ivCollageSelector1.setVisibility(View.VISIBLE);
            ivCollageSelector2.setVisibility(View.INVISIBLE);
            ivCollageSelector3.setVisibility(View.VISIBLE);
            ivCollageSelector4.setVisibility(View.VISIBLE);
            ivCollageSelector5.setVisibility(View.INVISIBLE);
            ivCollageSelector6.setVisibility(View.INVISIBLE);
            ivCollageSelector7.setVisibility(View.INVISIBLE);
            ivCollageSelector8.setVisibility(View.VISIBLE);
            imageViewRotate1.setVisibility(View.INVISIBLE);
            imageViewRotate2.setVisibility(View.VISIBLE);
            imageViewRotate3.setVisibility(View.INVISIBLE);
            imageViewRotate4.setVisibility(View.INVISIBLE);
            collageSplitView1.setHandlerThree(R.id.ivCollageSelector3);
            collageSplitView2.setHandlerOne(R.id.ivCollageSelector4);
            mListener.onCollageFrameFourSelected();
        } else {
            isImage2Select = false;
            layoutBorder1.setVisibility(View.INVISIBLE);
            layoutBorder2.setVisibility(View.INVISIBLE);
            layoutBorder3.setVisibility(View.INVISIBLE);
            layoutBorder4.setVisibility(View.INVISIBLE);
            ivCollageSelector1.setVisibility(View.INVISIBLE);
            ivCollageSelector2.setVisibility(View.INVISIBLE);
            ivCollageSelector3.setVisibility(View.INVISIBLE);
            ivCollageSelector4.setVisibility(View.INVISIBLE);
            ivCollageSelector5.setVisibility(View.INVISIBLE);
            ivCollageSelector6.setVisibility(View.INVISIBLE);
            ivCollageSelector7.setVisibility(View.INVISIBLE);
            ivCollageSelector8.setVisibility(View.INVISIBLE);
            imageViewRotate1.setVisibility(View.INVISIBLE);
            imageViewRotate2.setVisibility(View.INVISIBLE);
            imageViewRotate3.setVisibility(View.INVISIBLE);
            imageViewRotate4.setVisibility(View.INVISIBLE);
            collageSplitView1.setHandlerThree(R.id.ivCollageSelector3);
            collageSplitView2.setHandlerOne(R.id.ivCollageSelector4);
            mListener.onCollageFrameFourDeSelected();
        }
    }

    private void handleImage1Click() {
        // Selecting shows selectors 1, 2, 3 and 6, with handles 1 and 2. Across the four tiles,
        // each of the eight selectors is shown for exactly two tiles.
        if (!isImage1select) {
            isImage1select = true;
            isImage2Select = false;
            isImage3Select = false;
            isImage4Select = false;
            layoutBorder1.setVisibility(View.VISIBLE);
            layoutBorder2.setVisibility(View.INVISIBLE);
            layoutBorder3.setVisibility(View.INVISIBLE);
            layoutBorder4.setVisibility(View.INVISIBLE);
            ivCollageSelector1.setVisibility(View.VISIBLE);
            ivCollageSelector2.setVisibility(View.VISIBLE);
            ivCollageSelector3.setVisibility(View.VISIBLE);
            ivCollageSelector4.setVisibility(View.INVISIBLE);
            ivCollageSelector5.setVisibility(View.INVISIBLE);
            ivCollageSelector6.setVisibility(View.VISIBLE);
            ivCollageSelector7.setVisibility(View.INVISIBLE);
            ivCollageSelector8.setVisibility(View.INVISIBLE);
            imageViewRotate1.setVisibility(View.VISIBLE);
            imageViewRotate2.setVisibility(View.INVISIBLE);
            imageViewRotate3.setVisibility(View.INVISIBLE);
            imageViewRotate4.setVisibility(View.INVISIBLE);
            collageSplitView1.setHandlerThree(R.id.ivCollageSelector1);
            collageSplitView2.setHandlerOne(R.id.ivCollageSelector2);
            mListener.onCollageFrameFourSelected();
        } else {
            isImage1select = false;
            layoutBorder1.setVisibility(View.INVISIBLE);
            layoutBorder2.setVisibility(View.INVISIBLE);
            layoutBorder3.setVisibility(View.INVISIBLE);
            layoutBorder4.setVisibility(View.INVISIBLE);
            ivCollageSelector1.setVisibility(View.INVISIBLE);
            ivCollageSelector2.setVisibility(View.INVISIBLE);
            ivCollageSelector3.setVisibility(View.INVISIBLE);
            ivCollageSelector4.setVisibility(View.INVISIBLE);
            ivCollageSelector5.setVisibility(View.INVISIBLE);
            ivCollageSelector6.setVisibility(View.INVISIBLE);
            ivCollageSelector7.setVisibility(View.INVISIBLE);
            ivCollageSelector8.setVisibility(View.INVISIBLE);
            imageViewRotate1.setVisibility(View.INVISIBLE);
            imageViewRotate2.setVisibility(View.INVISIBLE);
            imageViewRotate3.setVisibility(View.INVISIBLE);
            imageViewRotate4.setVisibility(View.INVISIBLE);
            collageSplitView1.setHandlerThree(R.id.ivCollageSelector1);
            collageSplitView2.setHandlerOne(R.id.ivCollageSelector2);
            mListener.onCollageFrameFourDeSelected();
        }
    }

    private void setSelectedImageOnFrame(ArrayList<Bitmap> imageList) {
        // A null or empty list leaves the tiles untouched. Otherwise the bitmaps fill slots 0 to 3
        // in order, and the last bitmap repeats into any slots left over.
        if (imageList != null && imageList.size() > 0) {
            // One bitmap fills all four tiles.
            if (imageList.size() == 1) {
                for (Bitmap photo : imageList) {
                    image1.setImageBitmap(photo);
                    image3.setImageBitmap(photo);
                    image2.setImageBitmap(photo);
                    image4.setImageBitmap(photo);
                }
            } else if (imageList.size() == 2) {
                for (int i = 0; i < imageList.size(); i++) {
                    if (i == 0) {
                        image1.setImageBitmap(imageList.get(i));
                    } else if (i == 1) {
                        image3.setImageBitmap(imageList.get(i));
                        image2.setImageBitmap(imageList.get(i));
                        image4.setImageBitmap(imageList.get(i));
                    }
                }
            } else if (imageList.size() == 3) {
                for (int i = 0; i < imageList.size(); i++) {
                    if (i == 0) {
                        image1.setImageBitmap(imageList.get(i));
                    } else if (i == 1) {
                        image3.setImageBitmap(imageList.get(i));
                    } else if (i == 2) {
                        image2.setImageBitmap(imageList.get(i));
                        image4.setImageBitmap(imageList.get(i));
                    }
                }
            } else {
                for (int i = 0; i < imageList.size(); i++) {
                    if (i == 0) {
                        image1.setImageBitmap(imageList.get(i));
                    } else if (i == 1) {
                        image3.setImageBitmap(imageList.get(i));
                    } else if (i == 2) {
                        image2.setImageBitmap(imageList.get(i));
                    } else if (i == 3) {
                        image4.setImageBitmap(imageList.get(i));
                    }
                }
            }
        }
    }

    /**
     * Carries the dragged view from onLongClick to the drop target as the drag's local state, so
     * the ClipData itself can stay empty.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        String clipLabelOfDraggedData;
        String clipLabelOfTargetData;
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                // swap bitmaps and tags between the dragged view and the drop target
                ImageView target = (ImageView) v;
                // The local state is the PassObject created in dragTouchListener; a drag started
                // elsewhere without one would fail here.
                PassObject obj = (PassObject) event.getLocalState();
                ImageView dragged = (ImageView) obj.view;
                // Both tiles must hold BitmapDrawables. Dropping a tile onto itself swaps its
                // bitmap and tag with themselves and changes nothing.
                Bitmap dragBitmap = ((BitmapDrawable) dragged.getDrawable()).getBitmap();
                Bitmap targetBitmap = ((BitmapDrawable) target.getDrawable()).getBitmap();
                dragged.setImageBitmap(targetBitmap);
                target.setImageBitmap(dragBitmap);
                // String.valueOf turns a null tag into the string "null", so after a swap an
                // untagged tile carries "null" as its tag.
                clipLabelOfDraggedData = String.valueOf(dragged.getTag());
                clipLabelOfTargetData = String.valueOf(v.getTag());
                target.setTag(clipLabelOfDraggedData);
                dragged.setTag(clipLabelOfTargetData);
                break;
            default:
                break;
        }
        return true;
    }


    /**
     * A new instance is made per tile, but it keeps no state.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // The ClipData is empty; the payload travels as local state instead.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            // Flags 0 start an ordinary drag. Returning true consumes the long press, so the
            // tile's onClick does not also fire.
            v.startDrag(data, shadowBuilder, new PassObject(v), 0);
            return true;
        }
    }

    /**
     * Receives the decoded bitmaps from LoadCollageImageAsyncTask. A failure leaves the tiles as
     * they were and tells the user.
     */
    private class loadImageListener implements LoadCollageImageAsyncTask.LoadCollageImageAsyncTaskListener {

        @Override
        public void onSuccess(ArrayList<Bitmap> bitmaps) {
            // Each success overwrites the tiles, so when several tasks run, whichever finishes
            // last decides what is shown.
            setSelectedImageOnFrame(bitmaps);
        }

        @Override
        public void onFailContact(Exception exception) {
            exception.printStackTrace();
            // The task may finish after the fragment is detached, when getContext() is null and no
            // toast can be shown.
            if (getContext() != null) {
                Toast.makeText(getContext(), "Could not process image. Sorry,try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Told when a tile becomes selected or is deselected by a second tap.
     */
    public interface changeColorListener {
        void onCollageFrameFourSelected();

        void onCollageFrameFourDeSelected();
    }

    /**
     * Must be called before any tile is tapped, because the click handlers call the listener
     * directly.
     */
    public void setListener(changeColorListener listener) {
        this.mListener = listener;
    }

    /**
     * Hides every border, selector and rotate icon but leaves the selection flags as they are, so
     * the next tap on the tile that was selected runs its deselect branch.
     */
    public void setInvisibleAllView() {
        layoutBorder1.setVisibility(View.INVISIBLE);
        layoutBorder2.setVisibility(View.INVISIBLE);
        layoutBorder3.setVisibility(View.INVISIBLE);
        layoutBorder4.setVisibility(View.INVISIBLE);
        ivCollageSelector1.setVisibility(View.INVISIBLE);
        ivCollageSelector2.setVisibility(View.INVISIBLE);
        ivCollageSelector3.setVisibility(View.INVISIBLE);
        ivCollageSelector4.setVisibility(View.INVISIBLE);
        ivCollageSelector5.setVisibility(View.INVISIBLE);
        ivCollageSelector6.setVisibility(View.INVISIBLE);
        ivCollageSelector7.setVisibility(View.INVISIBLE);
        ivCollageSelector8.setVisibility(View.INVISIBLE);
        imageViewRotate1.setVisibility(View.INVISIBLE);
        imageViewRotate2.setVisibility(View.INVISIBLE);
        imageViewRotate3.setVisibility(View.INVISIBLE);
        imageViewRotate4.setVisibility(View.INVISIBLE);
    }

    /**
     * Only delegates to Fragment; running tasks and downloads are not cancelled here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * url is a web address for folder ids "1" to "3" and a local file path otherwise. The image
     * goes to the slot in AppConstant.CURRENT_COLLAGE_POSITION, as set by the last tile tap.
     */
    public void refreshFragment(String url) {
        if (folderId.equalsIgnoreCase("3") || folderId.equalsIgnoreCase("1") || folderId.equalsIgnoreCase("2")) {
            // The target tile is chosen when the download starts, so a tile tapped in the
            // meantime does not receive the image.
            new DownloadImageTask().execute(url);
        } else {
            // decodeFile returns null for a missing or undecodable file, and then no tile changes.
            Bitmap compressedBitmap = BitmapFactory.decodeFile(url);
            if (compressedBitmap == null) {
                return;
            }
            // Re-encodes as JPEG at quality 50, the same as the download path, so replaced images
            // match.
            compressedBitmap = compressBitmap(compressedBitmap, 50);
            // A position outside 0 to 3 leaves every tile unchanged.
            if (AppConstant.CURRENT_COLLAGE_POSITION == 0) {
                image1.setImageBitmap(compressedBitmap);
            } else if (AppConstant.CURRENT_COLLAGE_POSITION == 1) {
                image3.setImageBitmap(compressedBitmap);
            } else if (AppConstant.CURRENT_COLLAGE_POSITION == 2) {
                image2.setImageBitmap(compressedBitmap);
            } else if (AppConstant.CURRENT_COLLAGE_POSITION == 3) {
                image4.setImageBitmap(compressedBitmap);
            }
        }
    }

    /**
     * Loads and compresses the image off the main thread in doInBackground; onPostExecute then
     * sets it on a tile.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Captured when the task object is created in refreshFragment, before execute, so a later
         * change to the global slot does not redirect this result.
         */
        private final int position = AppConstant.CURRENT_COLLAGE_POSITION;

        @Override
        protected Bitmap doInBackground(String... urls) {
            // Only the first argument is used; refreshFragment always passes exactly one.
            String imageUrl = urls[0];
            Bitmap bitmap = null;
            try {
                // A malformed address throws MalformedURLException, which is an IOException, so it
                // is caught here and the task returns null.
                bitmap = MediaManager.decodeUrl(new URL(imageUrl));
                if (bitmap != null) {
                    bitmap = compressBitmap(bitmap, 50);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A null result only logs; the tile keeps its current image.
            if (result != null) {
                if (position == 0) {
                    image1.setImageBitmap(result);
                } else if (position == 1) {
                    image3.setImageBitmap(result);
                } else if (position == 2) {
                    image2.setImageBitmap(result);
                } else if (position == 3) {
                    image4.setImageBitmap(result);
                }
            } else {
                Log.e("DownloadImageTask", "Failed to download image");
            }
        }
    }

    /**
     * Round-trips through JPEG at the given quality (0 to 100) and returns a newly decoded bitmap
     * with the same width and height. Any transparency is lost because JPEG has no alpha channel,
     * and the input bitmap is not recycled.
     */
    private static Bitmap compressBitmap(Bitmap bitmap, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        byte[] byteArray = baos.toByteArray();
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
    }



}
