/*
 * A two-cell collage editor fragment that loads up to two chosen photos into the cells, lets the
 * user select, rotate, swap and replace each one, and reports selection changes to a host
 * listener. Arguments give the photo list and a folder id; ids "1", "2" and "3" mark photos that
 * are fetched over the network, and any other id marks local files. Photos go through
 * LoadCollageImageAsyncTask, whose listener fills the cells. Taps toggle a selection state and
 * record the tapped cell in AppConstant.CURRENT_COLLAGE_POSITION, which refreshFragment later
 * reads to choose the cell that a replacement photo goes into.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class CollageFrameSizeTwoV extends Fragment implements View.OnClickListener, View.OnDragListener {
    /**
     * Static, so every instance of this fragment writes the same two fields and the most recently
     * created view wins.
     */
    public static TouchImageView image1;
    public static TouchImageView image2;
    /**
     * Static and read by both the loading and refresh paths; it is null when the arguments carry
     * no "Social_id".
     */
    public static String folderId;
    public CollageAdjustLayout collageAdjustLayout;
    private changeColorListener mListener;
    private View mainView;
    private LinearLayout primary;
    private LinearLayout secondary;
    private ImageView imageViewRotate1;
    private ImageView imageViewRotate2;
    private LinearLayout ivCollageSelector1;
    private LinearLayout ivCollageSelector2;
    private LinearLayout layoutBorder1;
    private LinearLayout layoutBorder2;
    private int rotationImage2Click = 0;
    private int rotationImage1Click = 0;
    private boolean isimage2Selected = false;
    private boolean isImage1Selected = false;
    private ArrayList<Photo> selectedImageList;
    private SplitView collageSplitView;
    private LoadCollageImageAsyncTask loadImageAsyncTask;
    private ArrayList<File> imageFile = new ArrayList<File>();
    private String imagePath;
    private String fileName;
    private MediaManager manager;

    /**
     * Does nothing when the view's layout params have no margin support; requestLayout makes the
     * new margins take effect on the next layout pass.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.adjust_layout_frame_two_v_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On re-creation the old root view is invalidated before mainView is pointed at the new
        // one.
        if (mainView != null) {
            mainView.invalidate();
        }
        mainView = getView();
        // Order matters: the arguments must be read and the views and manager created before
        // compressCollageImageBitmap runs, since it reads folderId and calls manager.
        getDataFromBundle();
        initializeView(mainView);
        compressCollageImageBitmap();
        // Created here, so onClick depends on this method having run before any cell is tapped.
        collageAdjustLayout = new CollageAdjustLayout();
    }

    /**
     * Builds imageFile from the selected photos and starts the bitmap load; nothing happens for a
     * null or empty list.
     */
    private void compressCollageImageBitmap() {

        File currentFile[] = new File[1];
        if (selectedImageList != null && selectedImageList.size() > 0) {
            for (int i = 0; i < selectedImageList.size(); i++) {
                // folderId must be set whenever a list is passed, because equals is called on it
                // here.
                if (folderId.equals("1") || folderId.equals("2") || folderId.equals("3")) {
                    imagePath = selectedImageList.get(i).getFullURL();
                    fileName = selectedImageList.get(i).getFileName();
                    // Only https URLs are downloaded; a social photo whose URL lacks "https" adds
                    // nothing to imageFile.
                    if (imagePath.contains("https")) {

                        manager.downloadSingleURL(fileName, imagePath, "//DCIM/SMILE/Social", getActivity(), new MediaManager.DownloadingListener() {

                            @Override
                            public void onDownloadComplete(ArrayList<String> mediaPath) {

                                if (!AppUtil.isCollectionEmpty(mediaPath)) {

                                    imagePath = mediaPath.get(0);
                                    String filePath = imagePath.replace("file://", "");
                                    currentFile[0] = new File(filePath);
                                    imageFile.add(currentFile[0]);
                                    loadImageAsyncTask = new LoadCollageImageAsyncTask(getActivity(), new loadImageListener(), imageFile);
                                    loadImageAsyncTask.execute();

                                }
                            }

                            @Override
                            public void onDownloadFail(Exception e) {
                                try {
                                    // The activity is finished whether or not the toast could be
                                    // shown.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String msg = "Could not process image. Sorry,try again.";
                                            if (!DeviceManager.isNetworkAvailable()) {
                                                msg = getString(R.string.str_no_internet);
                                            }
                                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

                                        }
                                    });

                                    getActivity().finish();
                                } catch (Exception ef) {
                                    ef.printStackTrace();
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                            }
                        });
                    }

                } else {

                    // Local photos are added at once, so for non-social folders imageFile is
                    // complete when the loop ends.
                    imagePath = selectedImageList.get(i).getPhotoUri().replace("file://", "");

                    currentFile[0] = new File(imagePath);
                    imageFile.add(currentFile[0]);

                }
            }
            Log.d("TAG", "compressCollageImageBitmap: " + imageFile.size());

            // Starts a load over whatever imageFile holds at this moment; for social folders this
            // can be fewer files than were selected, because downloads finish later.
            loadImageAsyncTask = new LoadCollageImageAsyncTask(getActivity(), new loadImageListener(), imageFile);
            loadImageAsyncTask.execute();
        }


    }

    private void getDataFromBundle() {
        if (getArguments() != null) {
            if (getArguments().containsKey("SELECTED_IMAGE_LIST")) {
                // The key is checked before casting, so selectedImageList stays null when the list
                // is absent.
                selectedImageList = (ArrayList<Photo>) getArguments().getSerializable("SELECTED_IMAGE_LIST");
            }
            folderId = getArguments().getString("Social_id");
        }
    }

    private void initializeView(View mainView) {
        manager = new MediaManager();
        collageSplitView = (SplitView) mainView.findViewById(R.id.collageSplitView);
        primary = (LinearLayout) mainView.findViewById(R.id.primary);
        secondary = (LinearLayout) mainView.findViewById(R.id.secondary);
        image1 = (TouchImageView) mainView.findViewById(R.id.image1);
        image2 = (TouchImageView) mainView.findViewById(R.id.image2);
        imageViewRotate1 = (ImageView) mainView.findViewById(R.id.imageViewRotate1);
        imageViewRotate2 = (ImageView) mainView.findViewById(R.id.imageViewRotate2);
        ivCollageSelector1 = (LinearLayout) mainView.findViewById(R.id.ivCollageSelector1);
        ivCollageSelector2 = (LinearLayout) mainView.findViewById(R.id.ivCollageSelector2);
        layoutBorder2 = mainView.findViewById(R.id.layoutBorder2);
        layoutBorder1 = mainView.findViewById(R.id.layoutBorder1);

        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        imageViewRotate1.setOnClickListener(this);
        imageViewRotate2.setOnClickListener(this);
        // A long press starts a drag, and both cells also listen for drops, so a photo can be
        // dragged from either cell onto the other.
        image1.setOnLongClickListener(new dragTouchListener());
        image2.setOnLongClickListener(new dragTouchListener());

        image1.setOnDragListener(this);
        image2.setOnDragListener(this);

    }

    /**
     * One bitmap fills both cells; with two or more, the first two go to image1 and image2 and any
     * others are ignored.
     */
    private void setSelectedImageOnFrame(ArrayList<Bitmap> bitmap) {
        if (bitmap != null && bitmap.size() > 0) {

            if (bitmap.size() == 1) {
                for (Bitmap bitmap1 : bitmap) {
                    image1.setImageBitmap(bitmap1);
                    image2.setImageBitmap(bitmap1);
                }
            } else {
                for (int i = 0; i < bitmap.size(); i++) {
                    if (i == 0) {
                        image1.setImageBitmap(bitmap.get(i));
                    } else if (i == 1) {
                        image2.setImageBitmap(bitmap.get(i));
                    }

                }
            }

        }
    }

    @Override
    public void onClick(View view) {
        // A cell tap toggles its selection first and then records the tapped cell (0 or 1) before
        // the collage adapter is called.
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

            case R.id.imageViewRotate1:
                handleRotateImage1();
                break;

            case R.id.imageViewRotate2:
                handleRotateImage2();

                break;

            default:
                break;
        }
    }

    /**
     * Each tap turns the current bitmap by passing 90 to rotateBitmap and shows the result, so
     * four taps bring it back to the start. The drawable must be a BitmapDrawable or the cast
     * fails.
     */
    private void handleRotateImage2() {

        Bitmap newBitmap = ((BitmapDrawable) image2.getDrawable()).getBitmap();
        Bitmap newRotatedBitmap = BitmapManager.rotateBitmap(newBitmap, 90);
        image2.setImageBitmap(newRotatedBitmap);

    }

    private void handleRotateImage1() {

        Bitmap newBitmap = ((BitmapDrawable) image1.getDrawable()).getBitmap();
        Bitmap newRotatedBitmap = BitmapManager.rotateBitmap(newBitmap, 90);
        image1.setImageBitmap(newRotatedBitmap);
    }

    /**
     * Toggles the second cell. Selecting it clears the first cell's flag, so after tapping image1
     * and then image2, a further tap on image1 selects it again instead of deselecting it.
     */
    private void handleImage2Click() {
        if (!isimage2Selected) {
            isimage2Selected = true;
            isImage1Selected = false;

            layoutBorder2.setVisibility(View.VISIBLE);
            layoutBorder1.setVisibility(View.GONE);
            imageViewRotate1.setVisibility(View.GONE);
            imageViewRotate2.setVisibility(View.VISIBLE);
            ivCollageSelector1.setVisibility(View.VISIBLE);
            ivCollageSelector2.setVisibility(View.VISIBLE);
            // The split view handle is bound to the second selector in both branches.
            collageSplitView.setHandlerOne(R.id.ivCollageSelector2);

            // mListener is used without a null check, so setListener must be called before any
            // cell is tapped.
            mListener.onLayoutSelect();

        } else {
            isimage2Selected = false;
            layoutBorder2.setVisibility(View.GONE);
            layoutBorder1.setVisibility(View.GONE);
            imageViewRotate1.setVisibility(View.GONE);
            imageViewRotate2.setVisibility(View.GONE);
            ivCollageSelector1.setVisibility(View.GONE);
            ivCollageSelector2.setVisibility(View.GONE);
            collageSplitView.setHandlerOne(R.id.ivCollageSelector2);

            mListener.onLayoutDeSelect();
        }

    }

    /**
     * Mirror of handleImage2Click for the first cell: it shows only the first cell's border and
     * rotate button and binds the split view handle to the first selector.
     */
    private void handleImage1Click() {
        if (!isImage1Selected) {
            isImage1Selected = true;
            isimage2Selected = false;

            layoutBorder2.setVisibility(View.GONE);
            layoutBorder1.setVisibility(View.VISIBLE);
            imageViewRotate1.setVisibility(View.VISIBLE);
            imageViewRotate2.setVisibility(View.GONE);
            ivCollageSelector1.setVisibility(View.VISIBLE);
            ivCollageSelector2.setVisibility(View.VISIBLE);
            collageSplitView.setHandlerOne(R.id.ivCollageSelector1);
            mListener.onLayoutSelect();

        } else {
            isImage1Selected = false;
            layoutBorder2.setVisibility(View.GONE);
            layoutBorder1.setVisibility(View.GONE);
            imageViewRotate1.setVisibility(View.GONE);
            imageViewRotate2.setVisibility(View.GONE);
            ivCollageSelector1.setVisibility(View.GONE);
            ivCollageSelector2.setVisibility(View.GONE);
            collageSplitView.setHandlerOne(R.id.ivCollageSelector1);
            mListener.onLayoutDeSelect();
        }
    }

    /**
     * Returns true for every drag event so the view keeps receiving events and can get the drop.
     */
    @Override
    public boolean onDrag(View v, DragEvent e) {
        // On drop the two cells swap bitmaps and tags. Dropping a cell onto itself swaps it with
        // itself, so nothing changes.
        if (e.getAction() == DragEvent.ACTION_DROP) {
            ImageView targetView = (ImageView) v;
            ImageView sourceView = (ImageView) ((PassObject) e.getLocalState()).view;
            BitmapDrawable sourceDrawable = (BitmapDrawable) sourceView.getDrawable();
            Bitmap sourceBitmap = sourceDrawable.getBitmap();
            BitmapDrawable targetDrawable = (BitmapDrawable) targetView.getDrawable();
            Bitmap targetBitmap = targetDrawable.getBitmap();
            sourceView.setImageBitmap(targetBitmap);
            targetView.setImageBitmap(sourceBitmap);

            // String.valueOf turns a null tag into the text "null", so after a swap an untagged
            // cell holds that string.
            String source = String.valueOf(sourceView.getTag());
            String target = String.valueOf(v.getTag());

            targetView.setTag(source);
            sourceView.setTag(target);
        }
        return true;
    }

    public void setListener(changeColorListener listener) {
        mListener = listener;
    }

    /**
     * Uses INVISIBLE so the hidden controls keep their layout space; the selection flags are left
     * as they are, so the next tap on a selected cell deselects it.
     */
    public void setInvisibleAllView() {
        layoutBorder2.setVisibility(View.INVISIBLE);
        layoutBorder1.setVisibility(View.INVISIBLE);
        imageViewRotate1.setVisibility(View.INVISIBLE);
        imageViewRotate2.setVisibility(View.INVISIBLE);
        ivCollageSelector1.setVisibility(View.INVISIBLE);
        ivCollageSelector2.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    /**
     * Replaces the photo in the cell given by CURRENT_COLLAGE_POSITION. Social folders fetch
     * imagePath as a URL off the main thread; other folders decode it as a local file path here.
     */
    public void refreshFragment(String imagePath) {


        if (folderId.equalsIgnoreCase("3") || folderId.equalsIgnoreCase("1") || folderId.equalsIgnoreCase("2")) {

            new DownloadImageTask().execute(imagePath); // Pass the image URL
        } else {



            Bitmap decodedBitmap = BitmapFactory.decodeFile(imagePath);
            if (decodedBitmap == null) {
                Log.e("refreshFragment", "Failed to decode image");
                return;
            }
            // Re-encoding at JPEG quality 50 gives the bitmap the same quality as the downloaded
            // path in DownloadImageTask.
            Bitmap compressBitmap = compressBitmap(decodedBitmap, 50);

            // A position other than 0 or 1 leaves both cells unchanged.
            if(AppConstant.CURRENT_COLLAGE_POSITION == 0){
                image1.setImageBitmap(compressBitmap);
            }else if(AppConstant.CURRENT_COLLAGE_POSITION == 1){
                image2.setImageBitmap(compressBitmap);
            }

        }
    }

    /**
     * Round-trips the bitmap through an in-memory JPEG at the given quality (0 to 100) and decodes
     * it again. The size stays the same, but detail is lost and any transparency is dropped,
     * because JPEG has no alpha channel.
     */
    private Bitmap compressBitmap(Bitmap bitmap, int quality) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        byte[] compressedBytes = outputStream.toByteArray();
        return BitmapFactory.decodeByteArray(compressedBytes, 0, compressedBytes.length);
    }

    /**
     * Downloads and recompresses one image in the background, then places it in the cell that was
     * current when the task was created.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        private final int position = AppConstant.CURRENT_COLLAGE_POSITION;

        @Override
        protected Bitmap doInBackground(String... params) {
            String imageUrl = params[0];
            Bitmap bitmap = null;
            try {
                // An IOException, including a malformed URL, is printed and leaves the result
                // null, which onPostExecute logs as a failure.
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
            // The target cell is taken from CURRENT_COLLAGE_POSITION when the download starts,
            // not when it finishes.
            if (result != null) {
                if (position == 0) {
                    image1.setImageBitmap(result);
                } else if (position == 1) {
                    image2.setImageBitmap(result);
                }
            } else {
                Log.e("DownloadImageTask", "Failed to download image");
            }
        }
    }

    /**
     * Tells the host when a cell becomes selected or deselected by a tap.
     */
    public interface changeColorListener {

        void onLayoutSelect();

        void onLayoutDeSelect();
    }

    /**
     * Starts a drag with empty clip data; the dragged view travels in the PassObject local state,
     * where onDrag finds it.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            ClipData clipData = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadow = new View.DragShadowBuilder(view);
            view.startDrag(clipData, shadow, new PassObject(view), 0);
            return true;
        }
    }

    /**
     * Holds the view that started a drag so the drop target can reach the source cell.
     */
    class PassObject {
        public View view;

        PassObject(View v) {
            view = v;
        }
    }

    /**
     * Forwards loaded bitmaps to the frame; on failure it logs, and it shows a toast only while
     * the fragment still has a context.
     */
    private class loadImageListener implements LoadCollageImageAsyncTask.LoadCollageImageAsyncTaskListener {


        @Override
        public void onSuccess(ArrayList<Bitmap> bitmap) {

            setSelectedImageOnFrame(bitmap);

        }

        @Override
        public void onFailContact(Exception exp) {
            Log.e("loadImageListener", "Failed to load images", exp);
            if (getContext() != null) {
                Toast.makeText(getContext(), "Could not process image. Sorry,try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
