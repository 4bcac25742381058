/*
 * Lists the device's videos from MediaStore, lets the user pick one to trim, and passes the
 * trimmer's outcome back to this activity's caller. onCreate binds views, reads the caller's
 * user_from value and checks permissions. When they are already granted, fetchVideoTask loads rows
 * off the main thread and keeps lowercase .mp4 paths. getDateSortedList then groups them by
 * formatted date into a newest-first list for VideoGalleryAdapter. A fresh permission grant takes
 * the other route, fn_video, which fills a three-column grid through VideoGallaryAdapter. A tapped
 * video opens VideoTrimmerActivity under request code 100, and onActivityResult relays its result
 * through setResult and finish.
 */
package com.zenretia.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenretia.Model.GalleryVideo;
import com.zenretia.Model.Videos;
import com.zenretia.R;
import com.zenretia.controller.adapter.VideoGallaryAdapter;
import com.zenretia.controller.adapter.VideoGalleryAdapter;
import com.zenretia.controller.util.AppUtil;
import com.zenretia.controller.util.UiUtil;
import com.obrara.socialmedia.common.Video;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

public class VideoGallaryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code shared by the storage and media-video permission requests;
     * onRequestPermissionsResult acts only on results carrying it.
     */
    private static final int REQUEST_PERMISSIONS = 100;
    RecyclerView recyclerView;
    /**
     * Rebuilt from scratch by each fn_video call and handed to the grid adapter.
     */
    public ArrayList<Video> al_video;
    private VideoGallaryAdapter videoAdapter;
    private TextView textViewTitle;
    private LinearLayout linearLayoutBackButton;
    private Dialog dialog;
    private ExecutorService executorsBack;
    /**
     * Starts as the three-column grid from initializeView and is left behind once
     * setVideoGalleryListAdapter installs a vertical LinearLayoutManager.
     */
    RecyclerView.LayoutManager recyclerViewLayoutManager;
    private VideoGalleryAdapter videoGalleryAdapter;
    /**
     * Path of the last tapped video, set by startVideoTrimming so result code 1 can reopen the
     * trimmer on the same file.
     */
    private String videoUrl;
    /**
     * Defaults to "" so the user_from extra sent to the trimmer is never null when the caller gave
     * none.
     */
    private String isFrom = "";

    /**
     * Picks one of three outcomes. Below Android 13 (TIRAMISU) with both storage permissions
     * denied, it requests both. From Android 13 on without READ_MEDIA_VIDEO, it requests that one.
     * Otherwise it loads at once. Below Android 13 with just one storage permission granted, the
     * first test fails and the second needs TIRAMISU, so loading starts directly.
     */
    private void checkPermission() {
        if ((ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)) {

            // When a rationale is due for both permissions, a message is shown before the request
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                    !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // Taken when either permission needs no rationale, as on a first request, so no
                // message precedes the request.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);
            } else {
                Toast.makeText(this, "Storage access is needed to list your videos.", Toast.LENGTH_LONG).show();
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);
            }
        } else if ((ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED)
                && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)) {

            // The answer arrives in onRequestPermissionsResult, which lists videos through
            // fn_video rather than fetchVideoTask.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_MEDIA_VIDEO},
                    REQUEST_PERMISSIONS);

        } else {
            // The date-grouped route runs only when no permission request was needed.
            fetchVideoTask();
        }
    }

    private void fetchVideoTask() {
        // subscribeOn(io) runs getVideos on a background thread. onSubscribe runs on the calling
        // thread, which is the main thread from onCreate. observeOn(io) moves onSuccess and
        // onError to a background thread.
        Single.create(new SingleOnSubscribe<List<Videos>>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<List<Videos>> emitter) throws Throwable {

                // Runs on an io thread; an exception thrown by getVideos is routed by
                // Single.create to onError instead of onSuccess.
                List<Videos> videos = getVideos();
                emitter.onSuccess(videos);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SingleObserver<List<Videos>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // onSubscribe runs synchronously inside subscribe(), so the progress
                        // dialog is up before the query starts.
                        dialog = UiUtil.showProgressDialog(VideoGallaryActivity.this);
                    }

                    @Override
                    public void onSuccess(@NonNull List<Videos> videoArrayList) {

                        List<Videos> tempArrayList = new ArrayList<>();
                        for (int i = 0; i < videoArrayList.size(); i++) {
                            // Keeps a path only if it ends in lowercase ".mp4"; such a path can
                            // never also end in ".MP4", ".MOV" or ".mov", so "a.mp4" is kept while
                            // "b.MP4", "c.mov" and "d.MOV" are dropped.
                            if (videoArrayList.get(i).getFullURL().endsWith(".mp4") && !videoArrayList.get(i).getFullURL().endsWith(".MP4") &&
                                    !videoArrayList.get(i).getFullURL().endsWith(".MOV") && !videoArrayList.get(i).getFullURL().endsWith(".mov")) {

                                tempArrayList.add(videoArrayList.get(i));
                            }
                        }

                        // Copies the filtered entries back into the emitted list, so the rest of
                        // the method works on one list.
                        videoArrayList.clear();
                        videoArrayList.addAll(tempArrayList);
                        UiUtil.dismissDialog(dialog);

                        // With no matching videos no adapter is set and the empty grid stays on
                        // screen.
                        if (!AppUtil.isCollectionEmpty(videoArrayList)) {
                            // Posted to the main thread because onSuccess runs on an io thread and
                            // getDateSortedList changes the RecyclerView.
                            runOnUiThread(() -> getDateSortedList(videoArrayList));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Failures are only printed; no list is shown.
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Maps every external video row to a Videos object through managedQuery, whose cursor the
     * activity manages, so it is not closed here. An empty cursor, where moveToFirst is false,
     * yields an empty list.
     */
    private List<Videos> getVideos() {
        ArrayList<Videos> videoArrayList = new ArrayList<>();
        // DATA appears twice, and both the path lookup and the thumbnail lookup below resolve to
        // that one column.
        String[] projection = {MediaStore.Video.VideoColumns._ID, MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATA};
        @SuppressWarnings("deprecation")
        Cursor cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null,
                null, null);
        if (cursor.moveToFirst()) {
            String albumName;
            String date;
            String absolutePathVideo;
            String thumbs_data;
            String video_id;
            // getColumnIndex gives -1 for a missing column, whereas the getColumnIndexOrThrow
            // calls below throw IllegalArgumentException.
            int albumColumn = cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME);
            int dateColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);
            int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            // Same DATA column as pathColumn, so every thumbURL equals its fullURL.
            int thumbsDataCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            int thumbsIDCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
            do {
                albumName = cursor.getString(albumColumn);
                // Turns the DATE_TAKEN millisecond string into display text; a missing value
                // becomes "" and the video lands in an empty-date group.
                date = convertDateFormat(cursor.getString(dateColumn));
                absolutePathVideo = cursor.getString(pathColumn);
                thumbs_data = cursor.getString(thumbsDataCol);
                video_id = cursor.getString(thumbsIDCol);
                Videos video = new Videos();
                video.setId(video_id);
                video.setDate(date);
                video.setAlbumName(albumName);
                video.setFullURL(absolutePathVideo);
                video.setThumbURL(thumbs_data);
                videoArrayList.add(video);
            } while (cursor.moveToNext());
        }
        return videoArrayList;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {

            // Each grant result is handled on its own. When both storage permissions come back
            // granted, the toast and fn_video run twice, the second call rebuilding al_video and
            // the adapter. Each denial shows its own toast.
            for (int i = 0; i < grantResults.length; i++) {

                if (grantResults.length > 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(this, "Granted permission", Toast.LENGTH_LONG).show();
                    fn_video();
                } else {
                    //Displaying another toast if permission is not granted
                    Toast.makeText(this, "The app was not allowed to read or write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from request 100, the trimmer started by startVideoTrimming, is forwarded to
        // this activity's caller. Result code 1 from any request reopens the trimmer instead.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                try {

                    // Null on the fn_video route, where setVideoGalleryListAdapter never ran.
                    if (videoGalleryAdapter != null)
                        videoGalleryAdapter.setVideoClickEnable();

                    if (data != null) {
                        // A missing user_from extra takes the last branch and returns the Uri.
                        if ("CANCEL".equals(data.getStringExtra("user_from"))) {
                            // CANCEL is passed back in user_from so the caller can tell a cancel
                            // from a finished trim, since both arrive as RESULT_OK.
                            Intent intent = new Intent();
                            intent.putExtra("user_from", "CANCEL");
                            setResult(RESULT_OK, intent);
                            finish();
                        } else if ("Main Activity".equals(data.getStringExtra("user_from"))) {
                            // Finishes with RESULT_OK and no data intent.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Uri path = data.getData();
                            String isLandscape = data.getStringExtra("isLandscape");
                            // Without a Uri no result is set and this activity stays open.
                            if (path != null) {
                                Intent intent = new Intent();
                                intent.setData(path);
                                intent.putExtra("isLandscape", isLandscape);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Any exception is only logged, and the activity stays open.
                    Log.d("exception", "" + ex);
                }
            }

        } else if (resultCode == 1) {
            // Reopens the trimmer on the stored videoUrl and isFrom under request code 100, so its
            // next result comes back through the RESULT_OK branch.
            Intent mIntent = new Intent(getApplicationContext(), VideoTrimmerActivity.class);
            mIntent.putExtra("path", videoUrl);
            mIntent.putExtra("user_from", isFrom);
            startActivityForResult(mIntent, 100);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView (R.layout.activity_video_gallary);
        // Must run first: the permission path, fontStyle and registerEvents all use the views it
        // binds.
        initializeView();

        getBundleData();
        getVideoList();
        fontStyle();
        registerEvents();
    }

    private void getBundleData() {

        if(getIntent().getStringExtra("user_from") != null){
            // Leaves the "" default when the caller sent no user_from.
            isFrom = getIntent().getStringExtra("user_from");
        }
    }

    private void fontStyle() {

        Typeface face_Bold = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");
        Typeface face_Medium = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
        Typeface face_edittext = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface face_Roboto_Medium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");

        // Only the first face is applied, and only to the title.
        textViewTitle.setTypeface(face_Bold);
    }

    private void registerEvents() {
        linearLayoutBackButton.setOnClickListener(this);
    }

    private void initializeView() {
        textViewTitle = findViewById(R.id.textViewTitle);
        linearLayoutBackButton = findViewById(R.id.linearLayoutBackButton);
        recyclerView = findViewById(R.id.recyclerViewVideo);
        // Three-column grid used by the fn_video route; the date-grouped route swaps it out.
        recyclerViewLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
    }

    private void getVideoList() {

        checkPermission();
    }

    @Override
    public void onClick(View view) {

        if (view.getId () == R.id.linearLayoutBackButton) {
            handleBackButton ();
        }
    }

    private void handleBackButton() {
        // Same result as the system back key: RESULT_OK with no data.
        setResult(RESULT_OK);
        finish();
    }

    //Comparator to sort dates list
    class StringDateComparator implements Comparator<String> {
        /**
         * Same pattern as convertDateFormat, so the strings it produces parse back; both use the
         * default locale.
         */
        SimpleDateFormat dateFormat = new SimpleDateFormat("EE, MMM dd, yyyy");

        public int compare(String lhs, String rhs) {

            // An empty date sorts before any filled one, since Boolean.compare(false, true) is -1,
            // and two empty dates compare as 0.
            if (TextUtils.isEmpty(lhs) || TextUtils.isEmpty(rhs))
                return Boolean.compare(!TextUtils.isEmpty(lhs), !TextUtils.isEmpty(rhs));
                try {
                    // Compares parsed Date values so the order is chronological; comparing the
                    // text would order by weekday name first.
                    return dateFormat.parse(lhs).compareTo(dateFormat.parse(rhs));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            // An unparsable pair counts as equal.
            return 0;
        }

    }

    /**
     * Groups videos by their date string, ordered newest first. For v1 (date A), v2 (date B) and
     * v3 (date A), with A earlier than B, the dates reduce to [A, B]. That gives groups A: v1, v3
     * and B: v2, and the reversed list [B, A] goes to the adapter.
     */
    private void getDateSortedList(List<Videos> albumPhotos) {
        if (!AppUtil.isCollectionEmpty(albumPhotos)) {

            ArrayList<String> dates = new ArrayList<>();
            ArrayList<GalleryVideo> galleryVideoArrayList = new ArrayList<>();
            for (int i = 0; i < albumPhotos.size(); i++) {
                dates.add(albumPhotos.get(i).getDate());
            }
            //Elimination of duplicates dates
            Set<String> s = new HashSet<>();
            s.addAll(dates);
            dates.clear();
            dates.addAll(s);
            // The HashSet returns dates in no fixed order, so sorting here is what makes them
            // ascending.
            Collections.sort(dates, new VideoGallaryActivity.StringDateComparator());
            for (String date : dates) {
                ArrayList<Videos> cameraPhotoList = new ArrayList<>();
                for (Videos galleryPhoto : albumPhotos) {
                    if (date.equals(galleryPhoto.getDate())) {
                        // Each match is copied into a new Videos object carrying only date, album,
                        // id, full URL and thumbnail URL.
                        Videos cameraPhoto = new Videos();
                        cameraPhoto.setDate(date);
                        cameraPhoto.setAlbumName(galleryPhoto.getAlbumName());
                        cameraPhoto.setId(galleryPhoto.getId());
                        cameraPhoto.setFullURL(galleryPhoto.getFullURL());
                        cameraPhoto.setThumbURL(galleryPhoto.getThumbURL());
                        cameraPhotoList.add(cameraPhoto);
                    }
                }
                GalleryVideo datePhotoModel = new GalleryVideo();
                datePhotoModel.setDate(date);
                datePhotoModel.setVideos(cameraPhotoList);
                galleryVideoArrayList.add(datePhotoModel);
            }
            // Reversal puts the newest date first, so an empty-date group, sorted first, ends up
            // last.
            Collections.reverse(galleryVideoArrayList);
            setVideoGalleryListAdapter(galleryVideoArrayList);
        }
    }

    private void setVideoGalleryListAdapter(ArrayList<GalleryVideo> galleryVideoArrayList) {

        if (galleryVideoArrayList != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            // Replaces the grid with a vertical list for the date groups.
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            videoGalleryAdapter = new VideoGalleryAdapter(this, galleryVideoArrayList, new VideoGalleryAdapter.VideoGalleryListener() {
                @Override
                public void onGalleryVideoClick(Videos data) {
                    // Tapping any video in a group opens the trimmer on it.
                    startVideoTrimming(data);
                }
            });
            Parcelable recyclerViewState;
            recyclerViewState = linearLayoutManager.onSaveInstanceState();
            recyclerView.setAdapter(videoGalleryAdapter);
            linearLayoutManager.onRestoreInstanceState(recyclerViewState);
        }
    }

    /**
     * AsyncTask form of the same load. doInBackground repeats getVideos' query. onPostExecute, on
     * the main thread, dismisses the dialog and groups by date, without the .mp4 filter that
     * fetchVideoTask applies.
     */
    public class FetchVideoTask extends AsyncTask<Void, Void, List<Videos>> {

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the main thread before doInBackground starts.
            dialog = UiUtil.showProgressDialog(VideoGallaryActivity.this);
        }

        @Override
        protected List<Videos> doInBackground(Void... params) {
            ArrayList<Videos> videoArrayList = new ArrayList<>();
            String[] projection = {MediaStore.Video.VideoColumns._ID, MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                    MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATA};
            @SuppressWarnings("deprecation")
            Cursor cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null,
                    null, null);
            if (cursor.moveToFirst()) {
                String albumName;
                String date;
                String absolutePathVideo;
                String thumbs_data;
                String video_id;
                int albumColumn = cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME);
                int dateColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);
                int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                int thumbsDataCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                int thumbsIDCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                do {
                    albumName = cursor.getString(albumColumn);
                    date = convertDateFormat(cursor.getString(dateColumn));
                    absolutePathVideo = cursor.getString(pathColumn);
                    thumbs_data = cursor.getString(thumbsDataCol);
                    video_id = cursor.getString(thumbsIDCol);
                    Videos video = new Videos();
                    video.setId(video_id);
                    video.setDate(date);
                    video.setAlbumName(albumName);
                    video.setFullURL(absolutePathVideo);
                    video.setThumbURL(thumbs_data);
                    videoArrayList.add(video);
                } while (cursor.moveToNext());
            }
            return videoArrayList;
        }

        @Override
        protected void onPostExecute(List<Videos> videoArrayList) {
            UiUtil.dismissDialog(dialog);
            if (!AppUtil.isCollectionEmpty(videoArrayList)) {
                // No runOnUiThread is needed here because onPostExecute already runs on the main
                // thread.
                getDateSortedList(videoArrayList);
            }
        }

    }

    private void startVideoTrimming(Videos data) {

        // Stored before launch so a result code 1 can reopen the trimmer on this file.
        videoUrl = data.getFullURL();
        Intent mIntent = new Intent(getApplicationContext(), VideoTrimmerActivity.class);
        mIntent.putExtra("path", data.getFullURL());
        mIntent.putExtra("user_from", isFrom);
        // Request code 100 is the one onActivityResult checks for RESULT_OK.
        startActivityForResult(mIntent, 100);
    }

    /**
     * Input that AppUtil.isStringEmpty rejects gives "". Otherwise the text is parsed as epoch
     * milliseconds and formatted as abbreviated weekday, abbreviated month, two-digit day and
     * year, in the default locale and time zone. Non-numeric input makes Long.parseLong throw
     * NumberFormatException.
     */
    private String convertDateFormat(String imageDateValue) {
        String formattedDate = "";
        if (!AppUtil.isStringEmpty(imageDateValue)) {
            Date date = new Date(Long.parseLong(imageDateValue));
            @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EE, MMM dd, yyyy");
            formattedDate = simpleDateFormat.format(date);
        }
        return formattedDate;
    }


    /**
     * Flat-grid route: queries the ContentResolver newest first by DATE_TAKEN and wraps each path
     * as an unselected Video. It then sets a VideoGallaryAdapter on the three-column grid, passing
     * this activity as its third argument.
     */
    public void fn_video() {

        Uri MEDIA_EXTERNAL_CONTENT_URI = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] PROJECTION = {
                MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media._ID,
                MediaStore.Video.Thumbnails.DATA
        };
        String orderBy = MediaStore.Video.Media.DATE_TAKEN;
        Cursor cursor = getApplicationContext().getContentResolver().query(
                MEDIA_EXTERNAL_CONTENT_URI, PROJECTION, null, null, orderBy + " DESC");
        int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int column_index_folder_name = cursor.getColumnIndexOrThrow
                (MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        int column_id = cursor.getColumnIndexOrThrow
                (MediaStore.Video.Media._ID);
        // Looks up Media.DATA, the same column as column_index_data, so each thumb equals its
        // path.
        int thum = cursor.getColumnIndexOrThrow
                (MediaStore.Video.Media.DATA);
        al_video = new ArrayList<Video>();
        // The cursor starts before the first row, so moveToNext visits every row; an empty result
        // still installs an adapter over an empty list.
        while (cursor.moveToNext()) {
            String absolutePathOfImage = cursor.getString(column_index_data);

            android.util.Log.e("Column", absolutePathOfImage);
            android.util.Log.e("Folder", String.valueOf(cursor.getString(column_index_folder_name)));
            android.util.Log.e("column_id", cursor.getString(column_id));
            android.util.Log.e("thum", cursor.getString(thum));
            Video obj_model = new Video();
            obj_model.setBoolean_selected(false);
            obj_model.setPath(absolutePathOfImage);
            obj_model.setThumb(cursor.getString(thum));
            al_video.add(obj_model);
            // Logs the first element on every pass, not the one just added.
            Log.d("Video item", al_video.get(0).toString());
        }
        // Closed here because it comes straight from ContentResolver.query, unlike the
        // activity-managed cursors of managedQuery.
        cursor.close();

        videoAdapter = new VideoGallaryAdapter(getApplicationContext(), al_video,
                VideoGallaryActivity.this);
        recyclerView.setAdapter(videoAdapter);
    }

    @Override
    public void onBackPressed() {
        // Same result as the back button: RESULT_OK with no data.
        setResult(RESULT_OK);
        finish();
    }
}
