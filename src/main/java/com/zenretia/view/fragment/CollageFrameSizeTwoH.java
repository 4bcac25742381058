/*
 * Shows two of the user's photos in a two-part collage frame and lets the user select, rotate,
 * swap and replace them. When the view is created, the photo list and folder id are read from the
 * arguments. Each photo is resolved to a local file, and remote ones are downloaded first when the
 * folder id is "1", "2" or "3". The files go to LoadCollageImageAsyncTask, whose listener puts the
 * bitmaps into image1 and image2. Taps toggle a selected half, record it in
 * AppConstant.CURRENT_COLLAGE_POSITION and notify mListener. Long-press and drop swap the two
 * halves, and refreshFragment later replaces the half at the recorded position.
 */
package com.zenretia.view.fragment;

import android.app.Dialog;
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
import androidx.fragment.app.FragmentActivity;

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
import com.obrara.socialmedia.common.UIUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

public class CollageFrameSizeTwoH extends Fragment implements View.OnClickListener, View.OnDragListener {

    private View mainView;
    private SplitView collageSplitView;
    private ImageView imageViewRotate1, imageViewRotate2;
    private LinearLayout ivCollageSelector1, ivCollageSelector2, layoutBorder1, layoutBorder2;
    private int rotationImage2Click = 0, rotationImage1Click = 0;
    /**
     * At most one of these is true after a select. Tapping the selected half again clears its flag
     * and hides its controls.
     */
    private boolean isimage2Selected = false, isImage1Selected = false;
    /**
     * Static, so every instance shares these views, and each onViewCreated rebinds them.
     * DownloadImageTask and refreshFragment write into whichever views were bound last.
     */
    public static TouchImageView image1, image2;
    /**
     * Set from the "Social_id" argument. The values "1", "2" and "3" make photo paths be treated
     * as remote URLs to download; any other value treats them as local file URIs.
     */
    public static String folderId;
    private LinearLayout primary, secondary;
    private Dialog dialog;
    private ArrayList<Photo> selectedImageList;
    private MediaManager manager;
    public CollageAdjustLayout collageAdjustLayout;
    private String fileName, imagePath;
    /**
     * Grows in the order files become available and is passed to each load task as a whole.
     */
    private ArrayList<File> imageFile = new ArrayList<>();
    private LoadCollageImageAsyncTask loadImageAsyncTask;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.adjust_layout_frame_two_h_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A view left over from an earlier creation is invalidated before the field is replaced.
        if (mainView != null) {
            mainView.invalidate();
        }
        mainView = getView();
        // The order matters: the arguments give selectedImageList and folderId, and initializeView
        // creates the MediaManager. The resolve step below needs all three.
        getDataFromBundle();
        initializeView(mainView);
        compressCollageImageBitmap();
        // Created last, but onClick uses it, so no tap is handled before this line runs.
        collageAdjustLayout = new CollageAdjustLayout();
    }

    /**
     * Resolves photos to files rather than compressing anything. Local photos are added at once.
     * Remote "https" paths are added only when their download finishes, and each finish starts its
     * own load over the list so far. Remote paths without "https" are skipped. With two remote
     * photos, the trailing load below runs on an empty list. The first download then loads one
     * file, and setSelectedImageOnFrame puts that bitmap in both halves. The second download loads
     * both files.
     */
    private void compressCollageImageBitmap() {
        // A one-element array, so the anonymous callback can assign the file while the local stays
        // effectively final.
        final File[] imageHolder = {null};
        if (selectedImageList != null && selectedImageList.size() > 0) {
            for (int i = 0; i < selectedImageList.size(); i++) {
                if (folderId.equals("1") || folderId.equals("2") || folderId.equals("3")) {
                    imagePath = selectedImageList.get(i).getFullURL();
                    fileName = selectedImageList.get(i).getFileName();
                    if (imagePath.contains("https")) {
                        manager.downloadSingleURL(fileName, imagePath, "//DCIM/SMILE/Collage", getActivity(), new MediaManager.DownloadingListener() {
                            @Override
                            public void onDownloadComplete(ArrayList<String> list) {
                                if (!AppUtil.isCollectionEmpty(list)) {
                                    imagePath = list.get(0);
                                    // Strips the URI scheme so File gets a plain filesystem path.
                                    String localPath = imagePath.replace("file://", "");
                                    imageHolder[0] = new File(localPath);
                                    imageFile.add(imageHolder[0]);
                                    loadImageAsyncTask = new LoadCollageImageAsyncTask(getActivity(), new loadImageListener(), imageFile);
                                    loadImageAsyncTask.execute();
                                }
                            }

                            @Override
                            public void onDownloadFail(Exception e) {
                                final FragmentActivity activity = getActivity();
                                // The fragment may be detached by the time the download fails, and
                                // then there is nothing to report to.
                                if (activity == null) {
                                    return;
                                }
                                try {
                                    // The toast is posted to the UI thread, and the host activity
                                    // is finished after any single failed download.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String reason;
                                            if (!DeviceManager.isNetworkAvailable()) {
                                                reason = activity.getString(R.string.str_no_internet);
                                            } else {
                                                reason = "Could not process image. Sorry,try again.";
                                            }

                                            Toast.makeText(activity, reason, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    activity.finish();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                    activity.finish();
                                }
                            }
                        });
                    }
                } else {
                    imagePath = selectedImageList.get(i).getPhotoUri();
                    imagePath = imagePath.replace("file://", "");
                    imageHolder[0] = new File(imagePath);
                    imageFile.add(imageHolder[0]);
                }
            }
            loadImageAsyncTask = new LoadCollageImageAsyncTask(getActivity(), new loadImageListener(), imageFile);
            loadImageAsyncTask.execute();
        }
    }

    private void getDataFromBundle() {
        if (getArguments() != null) {
            if (getArguments().containsKey("SELECTED_IMAGE_LIST")) {
                // An unchecked cast; the argument must hold a serialized ArrayList of Photo.
                selectedImageList = (ArrayList<Photo>) getArguments().getSerializable("SELECTED_IMAGE_LIST");
            }

            // Must be supplied whenever photos are passed, since folderId is dereferenced for each
            // photo and in refreshFragment.
            folderId = getArguments().getString("Social_id");
        }
    }

    private void initializeView(View mainView) {
        collageSplitView = mainView.findViewById(R.id.collageSplitView);
        primary = mainView.findViewById(R.id.primary);
        secondary = mainView.findViewById(R.id.secondary);

        image1 = mainView.findViewById(R.id.image1);
        image2 = mainView.findViewById(R.id.image2);
        imageViewRotate1 = mainView.findViewById(R.id.imageViewRotate1);
        imageViewRotate2 = mainView.findViewById(R.id.imageViewRotate2);
        ivCollageSelector1 = mainView.findViewById(R.id.ivCollageSelector1);
        ivCollageSelector2 = mainView.findViewById(R.id.ivCollageSelector2);
        layoutBorder1 = mainView.findViewById(R.id.layoutBorder1);
        layoutBorder2 = mainView.findViewById(R.id.layoutBorder2);
        manager = new MediaManager();

        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        imageViewRotate1.setOnClickListener(this);
        imageViewRotate2.setOnClickListener(this);
        // Both halves start drags and both accept drops, so either one can be swapped onto the
        // other.
        image1.setOnLongClickListener(new dragTouchListener());
        image2.setOnLongClickListener(new dragTouchListener());
        image1.setOnDragListener(this);
        image2.setOnDragListener(this);
    }

    /**
     * With one bitmap, both halves show it. With two or more, the first goes to image1 and the
     * second to image2; any further bitmaps are ignored.
     */
    private void setSelectedImageOnFrame(ArrayList<Bitmap> bitmapArrayList) {

        if (bitmapArrayList != null && bitmapArrayList.size() > 0) {
            if (bitmapArrayList.size() == 1) {
                for (Bitmap bitmap : bitmapArrayList) {
                    image1.setImageBitmap(bitmap);
                    image2.setImageBitmap(bitmap);
                }
            } else {
                for (int i = 0; i < bitmapArrayList.size(); i++) {
                    if (i == 0) {
                        image1.setImageBitmap(bitmapArrayList.get(i));
                    } else if (i == 1) {
                        image2.setImageBitmap(bitmapArrayList.get(i));
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {

        // Image taps toggle the selection first and then set the collage position, even when the
        // tap deselects. refreshFragment keeps targeting the last tapped half.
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
            case R.id.imageViewRotate2:
                handleRotateImage2Click();
                break;
            case R.id.imageViewRotate1:
                handleRotateImage1Click();
                break;
        }
    }

    /**
     * Rotates the current bitmap, not the original, so each tap adds another 90 degrees and four
     * taps bring it back. The view must hold a BitmapDrawable for the cast to work.
     */
    private void handleRotateImage2Click() {

        Bitmap originalBitmap = ((BitmapDrawable) image2.getDrawable()).getBitmap();
        Bitmap rotatedBitmap = BitmapManager.rotateBitmap(originalBitmap, 90.0F);
        image2.setImageBitmap(rotatedBitmap);


    }

    private void handleRotateImage1Click() {

        Bitmap originalBitmap = ((BitmapDrawable) image1.getDrawable()).getBitmap();
        Bitmap rotatedBitmap = BitmapManager.rotateBitmap(originalBitmap, 90.0F);
        image1.setImageBitmap(rotatedBitmap);

    }

    private void handleImage2Click() {
        // Selecting this half clears image1's flag, so the next tap on image1 selects it instead
        // of deselecting it.
        if (!isimage2Selected) {
            isimage2Selected = true;
            isImage1Selected = false;
            layoutBorder2.setVisibility(View.VISIBLE);
            layoutBorder1.setVisibility(View.INVISIBLE);
            imageViewRotate1.setVisibility(View.INVISIBLE);
            imageViewRotate2.setVisibility(View.VISIBLE);
            ivCollageSelector1.setVisibility(View.VISIBLE);
            ivCollageSelector2.setVisibility(View.VISIBLE);
            // Both branches point the split view's handler at this half's selector.
            collageSplitView.setHandlerOne(R.id.ivCollageSelector2);
            // mListener has no null check, so setListener must be called before any image tap.
            mListener.onCollageFrameTwoHSelected();
        } else {
            isimage2Selected = false;
            layoutBorder2.setVisibility(View.INVISIBLE);
            layoutBorder1.setVisibility(View.INVISIBLE);
            imageViewRotate1.setVisibility(View.INVISIBLE);
            imageViewRotate2.setVisibility(View.INVISIBLE);
            ivCollageSelector1.setVisibility(View.INVISIBLE);
            ivCollageSelector2.setVisibility(View.INVISIBLE);
            collageSplitView.setHandlerOne(R.id.ivCollageSelector2);
            mListener.onCollageFrameTwoHDeSelected();
        }

    }

    private void handleImage1Click() {
        // Mirrors handleImage2Click with the roles of the two halves swapped.
        if (!isImage1Selected) {
            isImage1Selected = true;
            isimage2Selected = false;
            layoutBorder2.setVisibility(View.INVISIBLE);
            layoutBorder1.setVisibility(View.VISIBLE);
            imageViewRotate1.setVisibility(View.VISIBLE);
            imageViewRotate2.setVisibility(View.INVISIBLE);
            ivCollageSelector1.setVisibility(View.VISIBLE);
            ivCollageSelector2.setVisibility(View.VISIBLE);
            collageSplitView.setHandlerOne(R.id.ivCollageSelector1);
            mListener.onCollageFrameTwoHSelected();
        } else {
            isImage1Selected = false;
            layoutBorder2.setVisibility(View.INVISIBLE);
            layoutBorder1.setVisibility(View.INVISIBLE);
            imageViewRotate1.setVisibility(View.INVISIBLE);
            imageViewRotate2.setVisibility(View.INVISIBLE);
            ivCollageSelector1.setVisibility(View.INVISIBLE);
            ivCollageSelector2.setVisibility(View.INVISIBLE);
            collageSplitView.setHandlerOne(R.id.ivCollageSelector1);
            mListener.onCollageFrameTwoHDeSelected();
        }
    }

    /**
     * Does nothing unless the view's layout params support margins. requestLayout makes the new
     * margins take effect.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        // Returning true for every event keeps the views receiving drag events until the drop
        // arrives. Only the drop does any work.
        if (dragEvent.getAction() == DragEvent.ACTION_DROP) {
            ImageView dragImage = (ImageView) view;
            // The source view comes from the PassObject set as local state in onLongClick, not
            // from the ClipData.
            ImageView image = (ImageView) ((PassObject) dragEvent.getLocalState()).view;
            Bitmap droptag = ((BitmapDrawable) image.getDrawable()).getBitmap();
            image.setImageBitmap(((BitmapDrawable) dragImage.getDrawable()).getBitmap());
            dragImage.setImageBitmap(droptag);
            // String.valueOf turns a null tag into the text "null", so after a swap an untagged
            // view carries that string.
            String srcTag = String.valueOf(image.getTag());
            String dragTag = String.valueOf(view.getTag());
            dragImage.setTag(srcTag);
            image.setTag(dragTag);

        }
        return true;
    }

    /**
     * Hides the selection controls but leaves the selection flags set. The next tap on a half that
     * was selected takes its deselect branch.
     */
    public void setInvisibleAllView() {
        layoutBorder2.setVisibility(View.INVISIBLE);
        layoutBorder1.setVisibility(View.INVISIBLE);
        imageViewRotate1.setVisibility(View.INVISIBLE);
        imageViewRotate2.setVisibility(View.INVISIBLE);
        ivCollageSelector1.setVisibility(View.INVISIBLE);
        ivCollageSelector2.setVisibility(View.INVISIBLE);
    }


    /**
     * Carries the view that started the drag as drag local state, so onDrag can find the source
     * view.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }

    private final class dragTouchListener implements View.OnLongClickListener {


        @Override
        public boolean onLongClick(View view) {
            // The clip holds empty text; the swap uses only the local state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadow = new View.DragShadowBuilder(view);
            view.startDrag(data, shadow, new PassObject(view), 0);
            return true;
        }


    }

    public void setListener(changeColorListener listener) {
        mListener = listener;
    }

    public interface changeColorListener {
        void onCollageFrameTwoHSelected();

        void onCollageFrameTwoHDeSelected();
    }

    private changeColorListener mListener;


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * For the remote folder ids, the path is downloaded on a background task. Otherwise the file
     * is decoded here, and a file that cannot be decoded returns silently. Either way, the image
     * goes to image1 or image2 only when the recorded position is 0 or 1.
     */
    public void refreshFragment(String path) {
        if (folderId.equalsIgnoreCase("3") || folderId.equalsIgnoreCase("1") || folderId.equalsIgnoreCase("2")) {
            new DownloadImageTask().execute(path);
        } else {
            Bitmap originalBitmap = BitmapFactory.decodeFile(path);
            if (originalBitmap == null) {
                return;
            }
            Bitmap compressedBitmap = compressBitmap(originalBitmap, 50);
            if (AppConstant.CURRENT_COLLAGE_POSITION == 0) {
                image1.setImageBitmap(compressedBitmap);
            } else if (AppConstant.CURRENT_COLLAGE_POSITION == 1) {
                image2.setImageBitmap(compressedBitmap);
            }
        }
    }


    /**
     * Re-encodes the bitmap as JPEG at the given quality and decodes the bytes again. The result
     * is a new, lossy bitmap without alpha.
     */
    private Bitmap compressBitmap(Bitmap originalBitmap, int quality) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        originalBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        byte[] bytes = bos.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        private final int position = AppConstant.CURRENT_COLLAGE_POSITION;

        @Override
        protected Bitmap doInBackground(String... strings) {
            // Only the first argument is used. A malformed URL throws an IOException, which is
            // caught, so it also ends as a null bitmap.
            String imageUrl = strings[0];
            Bitmap bitmap = null;
            try {
                bitmap = MediaManager.decodeUrl(new URL(imageUrl));

                // Compress the bitmap
                if (bitmap != null) {
                    bitmap = compressBitmap(bitmap, 50);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Set the downloaded or compressed image to ImageView
            if (bitmap != null) {
                // The target half is read when the download starts, so tapping the other half in
                // the meantime does not send the image there.
                if (position == 0) {
                    image1.setImageBitmap(bitmap);
                } else if (position == 1) {
                    image2.setImageBitmap(bitmap);
                }
            } else {
                // Handle failure to download image
                Log.e("DownloadImageTask", "Failed to download image");
            }
        }
    }

    /**
     * On success the frame is filled and the dialog is dismissed. On failure a toast is shown only
     * while the fragment still has a context.
     */
    private class loadImageListener implements LoadCollageImageAsyncTask.LoadCollageImageAsyncTaskListener {
        @Override
        public void onFailContact(Exception e) {
            if (getContext() != null) {
                Toast.makeText(getContext(), "Could not process image. Sorry,try again.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onSuccess(ArrayList<Bitmap> bitmapArrayList) {
            setSelectedImageOnFrame(bitmapArrayList);
            UIUtil.dismissDialog(dialog);
        }
    }
}
