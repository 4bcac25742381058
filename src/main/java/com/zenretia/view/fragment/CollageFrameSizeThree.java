/*
 * Shows a three-frame collage and lets the user select, rotate, swap and replace each frame's
 * image. onViewCreated reads the photo list and the Social_id argument, binds the views, and
 * starts LoadCollageImageAsyncTask; its listener places the bitmaps by count. Tapping a frame
 * toggles its selection, records its index in AppConstant.CURRENT_COLLAGE_POSITION and notifies
 * the changeColorListener. A long press starts a drag, and the drop swaps bitmaps and tags between
 * two frames. refreshFragment later replaces the frame at the recorded position, downloading the
 * image for folder ids 1–3 and decoding a local file otherwise.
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

import androidx.fragment.app.Fragment;

import com.android.volley.misc.AsyncTask;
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
 * <h1>Collage Frame Layout 3 Fragment</h1>
 * <p>
 * This class is used to display the user's collage in a 3 frame layout
 */

public class CollageFrameSizeThree extends Fragment implements View.OnClickListener, View.OnDragListener {

    private MediaManager manager;
    public CollageAdjustLayout collageAdjustLayout;
    /**
     * Static and public, so every instance and outside code share the views bound by the most
     * recently created fragment.
     */
    public static TouchImageView image1, image2, image3;
    private LinearLayout primary, thirdLayout, secondary;
    private SplitView collageSplitView;
    /**
     * At most one of these is true after any frame tap, because selecting one clears the other
     * two.
     */
    private boolean isImage1Select, isImage2Select, isImage3Select;
    private LinearLayout ivCollageSelector1, ivCollageSelector2, ivCollageSelector3, ivCollageSelector4;
    private ImageView imageViewRotate1, imageViewRotate2, imageViewRotate3;
    private LinearLayout layoutBorder1, layoutBorder2, layoutBorder3;
    /**
     * Must be set through setListener before any frame is tapped, since the tap handlers call it
     * without a null check.
     */
    private changeColorListener mListener;
    private ArrayList<Photo> selectedImageList;
    private LoadCollageImageAsyncTask loadImageAsyncTask;
    /**
     * Accumulates local files across the whole load; each download completion appends to it and
     * reloads from the full list.
     */
    private ArrayList<File> imageFile = new ArrayList<>();
    /**
     * Taken from the Social_id argument; the values "1", "2" and "3" mark sources whose images are
     * fetched by URL rather than read from disk.
     */
    public static String folderId;
    private String imagePath;
    private String fileName;
    private View mainView;

    /**
     * Collage 3 Frame Layout helps you to zoom, rotate and select frame on which logo, font, background coLor can
     * Be applied
     *
     * @param savedInstanceState
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.adjust_layout_frame_three_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If a view from an earlier creation is still held, invalidate it before the reference is
        // replaced.
        if (mainView != null) {
            mainView.invalidate();
        }
        mainView = getView();
        // Arguments must be read before compressCollageImageBitmap, which depends on
        // selectedImageList and folderId.
        getDataFromBundle();
        initializeView(mainView);
        compressCollageImageBitmap();
        // onClick calls callingCollageAdapter on this instance after each frame tap.
        collageAdjustLayout = new CollageAdjustLayout();
    }

    // Collects the selected image files, downloading social images first, and loads them into the frames.

    private void compressCollageImageBitmap() {
        // A one-element array so the anonymous download listener can assign the file it creates.
        final File[] image = {null};

        if (selectedImageList != null && selectedImageList.size() > 0) {

            for (int i = 0; i < selectedImageList.size(); i++) {
                // Social sources go through the download path; all other sources use the photo's
                // local URI directly.
                if (folderId.equals("1") || folderId.equals("2") || folderId.equals("3")) {
                    imagePath = selectedImageList.get(i).getFullURL();
                    fileName = selectedImageList.get(i).getFileName();

                    // Only https URLs are downloaded; a social photo with any other URL adds no
                    // file.
                    if (imagePath.contains("https")) {

                        manager.downloadSingleURL(fileName, imagePath,
                                "//DCIM/SMILE/Social", getActivity(), new MediaManager.DownloadingListener() {

                            @Override
                            public void onDownloadComplete(ArrayList<String> urlList) {
                                if (!AppUtil.isCollectionEmpty(urlList)) {
                                    // Only the first returned path is used, one file per download.
                                    imagePath = urlList.get(0);
                                    String localPath = imagePath.replace("file://", "");
                                    image[0] = new File(localPath);
                                    imageFile.add(image[0]);

                                    // A new task is started with the whole accumulated list, so
                                    // images load again each time another download finishes.
                                    loadImageAsyncTask = new LoadCollageImageAsyncTask(getActivity(), new loadImageListener(), imageFile);
                                    loadImageAsyncTask.execute();
                                }
                            }

                            @Override
                            public void onDownloadFail(Exception e) {
                                // getActivity() returns null once the fragment is detached, so the
                                // toast and finish are wrapped and retried with a null check.
                                try {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String errMessage;
                                            if (!DeviceManager.isNetworkAvailable()) {
                                                errMessage = getString(R.string.str_no_internet);
                                            } else {
                                                // The no-internet message is used only when the
                                                // device has no network; any other failure gets this
                                                // generic text.
                                                errMessage = "Could not process image. Sorry,try again.";
                                            }
                                            Toast.makeText(getActivity(), errMessage, Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                    // Closes the screen after the failure, because the collage
                                    // cannot be completed without the image.
                                    getActivity().finish();

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                            }
                        });
                    }
                } else {

                    imagePath = selectedImageList.get(i).getPhotoUri();
                    imagePath = imagePath.replace("file://", "");
                    image[0] = new File(imagePath);
                    imageFile.add(image[0]);
                }
            }
            // Started right after the loop, so it only sees files that were already added; files
            // from downloads arrive through onDownloadComplete instead.
            loadImageAsyncTask = new LoadCollageImageAsyncTask(getActivity(), new loadImageListener(), imageFile);
            loadImageAsyncTask.execute();
        }
    }

    private void getDataFromBundle() {
        if (getArguments() != null) {
            // The list is read only when the key is present; otherwise it stays null and no images
            // load.
            if (getArguments().containsKey("SELECTED_IMAGE_LIST")) {
                selectedImageList = (ArrayList<Photo>) getArguments().getSerializable("SELECTED_IMAGE_LIST");
            }
            folderId = getArguments().getString("Social_id");
        }
    }

    //Intializing of Views:

    private void initializeView(View view) {
        // Must exist before compressCollageImageBitmap, which calls downloadSingleURL on it.
        manager = new MediaManager();
        collageSplitView = view.findViewById(R.id.collageSplitView);

        primary = view.findViewById(R.id.primary);
        secondary = view.findViewById(R.id.secondary);
        thirdLayout = view.findViewById(R.id.thirdLayout);

        image1 = view.findViewById(R.id.image1);
        image2 = view.findViewById(R.id.image2);
        image3 = view.findViewById(R.id.image3);

        ivCollageSelector1 = view.findViewById(R.id.ivCollageSelector1);
        ivCollageSelector3 = view.findViewById(R.id.ivCollageSelector3);
        ivCollageSelector2 = view.findViewById(R.id.ivCollageSelector2);
        ivCollageSelector4 = view.findViewById(R.id.ivCollageSelector4);

        imageViewRotate1 = view.findViewById(R.id.imageViewRotate1);
        imageViewRotate2 = view.findViewById(R.id.imageViewRotate2);
        imageViewRotate3 = view.findViewById(R.id.imageViewRotate3);

        layoutBorder1 = view.findViewById(R.id.layoutBorder1);
        layoutBorder2 = view.findViewById(R.id.layoutBorder2);
        layoutBorder3 = view.findViewById(R.id.layoutBorder3);

        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);

        imageViewRotate1.setOnClickListener(this);
        imageViewRotate2.setOnClickListener(this);
        imageViewRotate3.setOnClickListener(this);

        // A long press starts a drag; the drag listeners below receive the drop on the target
        // frame.
        image1.setOnLongClickListener(new dragTouchListener());
        image2.setOnLongClickListener(new dragTouchListener());
        image3.setOnLongClickListener(new dragTouchListener());

        image1.setOnDragListener(this);
        image2.setOnDragListener(this);
        image3.setOnDragListener(this);
    }

    @Override
    public void onClick(View view) {
        // Frame taps toggle selection and store the frame's index (0, 1 or 2) before
        // callingCollageAdapter runs. refreshFragment later reads that index to pick the frame to
        // replace.
        switch (view.getId()) {
            case R.id.image1:
                handleImage1Click();
                AppConstant.CURRENT_COLLAGE_POSITION = 0;
                collageAdjustLayout.callingCollageAdapter(getContext());
                break;
            case R.id.image2:
                handleImage2Click();
                AppConstant.CURRENT_COLLAGE_POSITION = 1;
                collageAdjustLayout.callingCollageAdapter(getContext());
                break;
            case R.id.image3:
                handleImage3Click();
                AppConstant.CURRENT_COLLAGE_POSITION = 2;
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
        }
    }

    //Rotating image3 by 90 degrees:

    private void handleRotateImage3() {
        // Casts to BitmapDrawable, so the frame must hold an image set through setImageBitmap.
        // Each tap turns the current bitmap a further 90 degrees, and four taps return it to its
        // start.
        Bitmap drawable = ((BitmapDrawable) image3.getDrawable()).getBitmap();
        Bitmap bitmap = BitmapManager.rotateBitmap(drawable, 90);
        image3.setImageBitmap(bitmap);
    }

    //Rotating image2 by 90 degrees:

    private void handleRotateImage2() {
        Bitmap drawable = ((BitmapDrawable) image2.getDrawable()).getBitmap();
        Bitmap bitmap = BitmapManager.rotateBitmap(drawable, 90);
        image2.setImageBitmap(bitmap);
    }


    // Rotating image1 by 90 degrees:

    private void handleRotateImage1() {
        Bitmap drawable = ((BitmapDrawable) image1.getDrawable()).getBitmap();
        Bitmap bitmap = BitmapManager.rotateBitmap(drawable, 90);
        image1.setImageBitmap(bitmap);
    }

    // Handling Image3 Click:

    private void handleImage3Click() {

        // Tapping frame 3 when it is already selected deselects it and hides every border, handle
        // and rotate button. Otherwise it selects frame 3, shows its border, selectors 2 and 4 and
        // rotate3, and binds handle two to selector 4.
        if (!isImage3Select) {
            isImage3Select = true;
            isImage2Select = false;
            isImage1Select = false;

            layoutBorder1.setVisibility(View.GONE);
            layoutBorder2.setVisibility(View.GONE);
            layoutBorder3.setVisibility(View.VISIBLE);

            ivCollageSelector1.setVisibility(View.GONE);
            ivCollageSelector2.setVisibility(View.VISIBLE);
            ivCollageSelector3.setVisibility(View.GONE);
            ivCollageSelector4.setVisibility(View.VISIBLE);

            imageViewRotate1.setVisibility(View.GONE);
            imageViewRotate2.setVisibility(View.GONE);
            imageViewRotate3.setVisibility(View.VISIBLE);

            collageSplitView.setHandlerTwo(R.id.ivCollageSelector4);
            mListener.onCollageFrameThreeSelected();

        } else {
            isImage3Select = false;
            layoutBorder1.setVisibility(View.GONE);
            layoutBorder2.setVisibility(View.GONE);
            layoutBorder3.setVisibility(View.GONE);

            ivCollageSelector1.setVisibility(View.GONE);
            ivCollageSelector2.setVisibility(View.GONE);
            ivCollageSelector3.setVisibility(View.GONE);
            ivCollageSelector4.setVisibility(View.GONE);

            imageViewRotate1.setVisibility(View.GONE);
            imageViewRotate2.setVisibility(View.GONE);
            imageViewRotate3.setVisibility(View.GONE);

            collageSplitView.setHandlerTwo(R.id.ivCollageSelector4);
            mListener.onCollageFrameThreeDeSelected();
        }
    }

    //Handling Image2 Click:

    private void handleImage2Click() {

        // Frame 2 sits between the others, so selecting it shows all four selectors. It binds
        // handle one to selector 2 and handle two to selector 3.
        if (!isImage2Select) {
            isImage2Select = true;
            isImage1Select = false;
            isImage3Select = false;

            layoutBorder1.setVisibility(View.GONE);
            layoutBorder2.setVisibility(View.VISIBLE);
            layoutBorder3.setVisibility(View.GONE);

            ivCollageSelector1.setVisibility(View.VISIBLE);
            ivCollageSelector2.setVisibility(View.VISIBLE);
            ivCollageSelector3.setVisibility(View.VISIBLE);
            ivCollageSelector4.setVisibility(View.VISIBLE);

            imageViewRotate1.setVisibility(View.GONE);
            imageViewRotate2.setVisibility(View.VISIBLE);
            imageViewRotate3.setVisibility(View.GONE);

            collageSplitView.setHandlerOne(R.id.ivCollageSelector2);
            collageSplitView.setHandlerTwo(R.id.ivCollageSelector3);
            mListener.onCollageFrameThreeSelected();

        } else {
            isImage2Select = false;
            layoutBorder1.setVisibility(View.GONE);
            layoutBorder2.setVisibility(View.GONE);
            layoutBorder3.setVisibility(View.GONE);

            ivCollageSelector1.setVisibility(View.GONE);
            ivCollageSelector2.setVisibility(View.GONE);
            ivCollageSelector3.setVisibility(View.GONE);
            ivCollageSelector4.setVisibility(View.GONE);

            imageViewRotate1.setVisibility(View.GONE);
            imageViewRotate2.setVisibility(View.GONE);
            imageViewRotate3.setVisibility(View.GONE);

            collageSplitView.setHandlerOne(R.id.ivCollageSelector2);
            collageSplitView.setHandlerTwo(R.id.ivCollageSelector3);

            mListener.onCollageFrameThreeDeSelected();
        }
    }

    // Handling Image1 Click:

    private void handleImage1Click() {
        // Selecting frame 1 shows selectors 1 and 3, binds handle one to selector 1, and hides
        // selector 4.
        if (!isImage1Select) {
            isImage1Select = true;
            isImage2Select = false;
            isImage3Select = false;

            layoutBorder1.setVisibility(View.VISIBLE);
            layoutBorder2.setVisibility(View.GONE);
            layoutBorder3.setVisibility(View.GONE);


            ivCollageSelector1.setVisibility(View.VISIBLE);
            ivCollageSelector2.setVisibility(View.GONE);
            ivCollageSelector3.setVisibility(View.VISIBLE);

            imageViewRotate1.setVisibility(View.VISIBLE);
            imageViewRotate2.setVisibility(View.GONE);
            imageViewRotate3.setVisibility(View.GONE);

            ivCollageSelector4.setVisibility(View.GONE);
            collageSplitView.setHandlerOne(R.id.ivCollageSelector1);
            mListener.onCollageFrameThreeSelected();

        } else {
            isImage1Select = false;
            layoutBorder1.setVisibility(View.GONE);
            layoutBorder2.setVisibility(View.GONE);
            layoutBorder3.setVisibility(View.GONE);

            ivCollageSelector1.setVisibility(View.GONE);
            ivCollageSelector2.setVisibility(View.GONE);
            ivCollageSelector3.setVisibility(View.GONE);

            imageViewRotate1.setVisibility(View.GONE);
            imageViewRotate2.setVisibility(View.GONE);
            imageViewRotate3.setVisibility(View.GONE);

            ivCollageSelector4.setVisibility(View.GONE);

            collageSplitView.setHandlerOne(R.id.ivCollageSelector1);
            mListener.onCollageFrameThreeDeSelected();
        }

    }

    /**
     * Sets the margins of types {@link ViewGroup.MarginLayoutParams} and
     * subclasses.
     *
     * @param v view
     * @param l left margin
     * @param t top margin
     * @param r right margin
     * @param b bottom margin
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        // Does nothing when the view's layout params don't support margins; requestLayout makes
        // the new margins take effect.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    //Setting Selected Image from the gallery on the frame:

    private void setSelectedImageOnFrame(ArrayList<Bitmap> bitmapArrayList) {

        // A null or empty list leaves the frames unchanged.
        if (bitmapArrayList != null && bitmapArrayList.size() > 0) {

            // With one bitmap, all three frames show it; the loop runs just once.
            if (bitmapArrayList.size() == 1) {
                for (Bitmap bitmap : bitmapArrayList) {
                    image1.setImageBitmap(bitmap);
                    image2.setImageBitmap(bitmap);
                    image3.setImageBitmap(bitmap);
                }

            } else if (bitmapArrayList.size() == 2) {
                for (int i = 0; i < bitmapArrayList.size(); i++) {
                    if (i == 0) {
                        image1.setImageBitmap(bitmapArrayList.get(i));
                    } else if (i == 1) {
                        image2.setImageBitmap(bitmapArrayList.get(i));
                        image3.setImageBitmap(bitmapArrayList.get(i));
                    }
                }

            } else {

                // With three or more, the first three go in order and any extra bitmaps are
                // ignored.
                for (int i = 0; i < bitmapArrayList.size(); i++) {

                    if (i == 0) {
                        image1.setImageBitmap(bitmapArrayList.get(i));
                    } else if (i == 1) {
                        image2.setImageBitmap(bitmapArrayList.get(i));
                    } else if (i == 2) {
                        image3.setImageBitmap(bitmapArrayList.get(i));
                    }
                }
            }
        }
    }

    // Handling Drag Listener:

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Returns true for every event, so the view accepts the drag and keeps receiving its
        // events up to the drop. Only the drop itself changes anything.
        if (event.getAction() == DragEvent.ACTION_DROP) {

            // v is the frame under the drop; the PassObject local state carries the frame where
            // the long press began.
            ImageView draggedImageView = (ImageView) v;
            ImageView droppedImageView = (ImageView) ((PassObject) event.getLocalState()).view;

            // The first bitmap is saved before either frame is overwritten, so the two bitmaps are
            // exchanged and not copied. Dropping a frame on itself leaves it unchanged.
            Bitmap draggedBitmap = ((BitmapDrawable) droppedImageView.getDrawable()).getBitmap();
            droppedImageView.setImageBitmap(((BitmapDrawable) draggedImageView.getDrawable()).getBitmap());
            draggedImageView.setImageBitmap(draggedBitmap);

            // Tags are swapped as well, so each tag stays with the image it labels.
            String droppedImageViewTag = String.valueOf(droppedImageView.getTag());
            String draggedImageViewTag = String.valueOf(v.getTag());
            draggedImageView.setTag(droppedImageViewTag);
            droppedImageView.setTag(draggedImageViewTag);
        }
        return true;
    }

    // Carries the dragged view as the drag's local state:

    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }

    public void setListener(changeColorListener listener) {
        this.mListener = listener;
    }

    //Handling Visibility of the view:

    public void setInvisibleAllView() {
        layoutBorder1.setVisibility(View.INVISIBLE);
        layoutBorder2.setVisibility(View.INVISIBLE);
        layoutBorder3.setVisibility(View.INVISIBLE);

        ivCollageSelector1.setVisibility(View.INVISIBLE);
        ivCollageSelector2.setVisibility(View.INVISIBLE);
        ivCollageSelector3.setVisibility(View.INVISIBLE);
        imageViewRotate1.setVisibility(View.INVISIBLE);
        imageViewRotate2.setVisibility(View.INVISIBLE);
        imageViewRotate3.setVisibility(View.INVISIBLE);
        ivCollageSelector4.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void refreshFragment(String fileName) {
        // For social sources fileName is treated as a URL and downloaded in the background.
        // Otherwise it is decoded from disk and placed at once.
        if (folderId.equalsIgnoreCase("3") || folderId.equalsIgnoreCase("1") || folderId.equalsIgnoreCase("2")) {
            new CollageFrameSizeThree.DownloadImageTask().execute(fileName);

        } else {
            Bitmap b = BitmapFactory.decodeFile(fileName);
            // A file that cannot be decoded leaves the frames untouched.
            if (b == null) {
                return;
            }
            b = compressBitmap(b, 50);
            // The frame is picked by the position recorded at the last frame tap; values outside
            // 0–2 change nothing.
            if (AppConstant.CURRENT_COLLAGE_POSITION == 0)
                image1.setImageBitmap(b);
            else if (AppConstant.CURRENT_COLLAGE_POSITION == 1)
                image2.setImageBitmap(b);
            else if (AppConstant.CURRENT_COLLAGE_POSITION == 2)
                image3.setImageBitmap(b);
        }
    }

    /**
     * Re-encodes as JPEG at the given quality (0–100) and decodes the result, returning a new
     * bitmap with reduced detail. JPEG has no alpha channel, so any transparency is lost.
     */
    private Bitmap compressBitmap(Bitmap bitmap, int quality) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        byte[] byteArray = stream.toByteArray();
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
    }

    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Captures the position when the task is created, so a tap on another frame during the
         * download does not redirect the result.
         */
        private final int position = AppConstant.CURRENT_COLLAGE_POSITION;

        @Override
        protected Bitmap doInBackground(String... urls) {
            String urlString = urls[0];
            Bitmap bitmap = null;
            try {
                // On an IOException the bitmap stays null and onPostExecute only logs the failure.
                bitmap = MediaManager.decodeUrl(new URL(urlString));
                // Compress the bitmap
                if (bitmap != null) {
                    bitmap = compressBitmap(bitmap, 50); // 50 is the compression quality (0-100)
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null) {
                if (position == 0)
                    image1.setImageBitmap(result);
                else if (position == 1)
                    image2.setImageBitmap(result);
                else if (position == 2)
                    image3.setImageBitmap(result);
            } else {
                Log.e("DownloadImageTask", "Failed to download image");
            }

        }

    }

    private class loadImageListener implements LoadCollageImageAsyncTask.LoadCollageImageAsyncTaskListener {

        @Override
        public void onSuccess(ArrayList<Bitmap> bitmap) {
            // Runs when LoadCollageImageAsyncTask finishes and places the bitmaps according to how
            // many there are.
            setSelectedImageOnFrame(bitmap);
        }

        @Override
        public void onFailContact(Exception error) {
            // Shows the toast only while the fragment is still attached to a context.
            if (getContext() != null) {
                Toast.makeText(getContext(), "Could not process image. Sorry,try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            // The clip data is empty because the source view travels in the PassObject local
            // state. The shadow is drawn from the pressed view, and returning true consumes the
            // long press.
            view.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(view), new PassObject(view), 0);
            return true;
        }
    }


    /**
     * Implemented by the host: Selected follows a frame becoming selected, DeSelected follows a
     * selected frame being tapped again.
     */
    public interface changeColorListener {

        void onCollageFrameThreeSelected();

        void onCollageFrameThreeDeSelected();
    }
}
