package com.zenretia.view.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import com.zenretia.R;
import com.zenretia.bluetooth.printer.BluetoothConnController;
import com.zenretia.controller.adapter.FrameCategoryAdapter;
import com.zenretia.controller.adapter.StickerCategoryAdapter;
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
import com.zenretia.controller.helper.NetworkSpeed;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.helper.ar.CheckSimilarTargetImage;
import com.zenretia.controller.helper.ar.UploadTargetImage;
import com.zenretia.controller.helper.dynamic_sticker_frame.FrameStyle;
import com.zenretia.controller.helper.dynamic_sticker_frame.StickerStyle;
import com.zenretia.controller.helper.paint.BrushDrawingView;
import com.zenretia.controller.helper.sticker.StickerView;
import com.zenretia.controller.helper.textsticker.TextStickerView;
import com.zenretia.controller.manager.DeviceManager;
import com.zenretia.controller.model.PhoneAlbum;
import com.zenretia.controller.model.PrintPreview;
import com.zenretia.controller.util.AppUtil;
import com.zenretia.controller.util.Constants;
import com.obrara.socialmedia.common.Photo;
import com.obrara.socialmedia.instagramphotopicker.InstagramPhotoPicker;
import com.stepstone.apprating.listener.RatingDialogListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConstraintActivity extends BaseActivity implements RatingDialogListener, BrushDrawingView.BrushViewChangeListener, CameraStorageDialogFragment.CameraStorageClickListener, StickerView.IStickerClick, View.OnClickListener, NegativeSeekBar.OnSeekBarChangeListener, SeekBar.OnSeekBarChangeListener, TextStickerView.OnTextStickerClick, StyleTextDialogFragment.StyleTextDialogListener, BaseActivity.Messanger, InternetConnectionDialogFragment.ClickListener, NetworkSpeed.NetworkSpeedListener, VideoOverrideDialog.VideoOverrideListner, NotificationDialog.NotificationListner, UploadTargetImage.uploadTargetInterface, CheckSimilarTargetImage.checkSimilarTargetInterface, TargetImageAlreadyAvailableDialogFragment.TargetImageAlreadyAvailableClickListener, ArInternetConnectionDialogFragment.ClickListener, ApplicationAlertDialog.AlertDialogActionListener, ApplicationInternetConnectionDialog.AlertDialogActionListener, ApplicationErrorDialog.AlertDialogActionListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, StickerStyle.StickerStyleListener, FrameStyle.StickerStyleListener, StickerCategoryAdapter.OnStickerCategoryClickListener, FrameCategoryAdapter.OnFrameCategoryClickListener {

    private static final String TAG;

    private Dialog dialog;
    public ArrayList<String> selectedGalleryImagesArrayList = new ArrayList<>();
    public ArrayList<Photo> selectedGalleryImagesArrayList1 = new ArrayList<>();

    private ExecutorService executorsBack;
    private String imagePath = null;
    private Uri videoUri = null;
    private AppCompatActivity activity = ConstraintActivity.this;
    /**
     * An empty targetImageId means no target upload is pending; MyReceiver relies on this.
     */
    private String targetImagePath = "";
    private String targetImageId = "";
    private int facebookIndex, instagramIndex, googleDriveIndex;
    private BroadcastReceiver MyReceiver = null;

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
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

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
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            });
        }
    }

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On "dialogReceiver", acts only while a target upload is pending. The id is cleared
            // first, so a repeated broadcast shows the alert only once.
            if (intent.getAction().equals("dialogReceiver")) {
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
                    if (videoUri != null) {
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                    }
                }
            }

        }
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
}
