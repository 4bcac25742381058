package com.zenretia.view.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.copilot.analytics.predifined.ScreenLoadAnalyticsEvent;
import com.copilot.core.Copilot;
import com.zenretia.Model.dynamic_sticker_frame.EventMessage;
import com.zenretia.R;
import com.zenretia.controller.adapter.GalleryAdapter;
import com.zenretia.controller.dialogfragments.WelcomeStickerAndFrameDialogFragment;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.model.PhoneAlbum;
import com.zenretia.controller.util.Constants;
import com.zenretia.controller.util.Global;
import com.zenretia.controller.util.UIUtilHelper;
import com.zenretia.customevents.ConnectAlbumEvent;
import com.zenretia.customevents.TapEventPopupAnalyticsEvent;
import com.obrara.socialmedia.common.Photo;
import com.obrara.socialmedia.instagramphotopicker.InstagramPhotoPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

/**
 * Home screen: the album grid (all photos, the SMILE album, the other device buckets, then the
 * Facebook, Instagram and Google tiles). An album opens in NewPhotoGalleryActivity; the bar opens
 * the camera, the settings and the AR-from-video flow. The albums are reloaded on resume after
 * another screen has set resumeStatus.
 */
public class MainActivity extends BaseActivity implements BaseActivity.Messanger, GalleryAdapter.MemberListListener,
        WelcomeStickerAndFrameDialogFragment.CameraStorageClickListener, View.OnClickListener {

    private static final String TAG = "MainActivity";
    /**
     * Request code of the app details settings screen opened by the photo access overlay.
     */
    private static final int REQUEST_APP_SETTINGS = 101;

    /**
     * Set by screens that saved or changed photos; the next resume reloads the albums.
     */
    public static boolean resumeStatus;
    /**
     * Set when the pre-cut flow is over; CreatePreCutStickerActivity finishes itself on resume.
     */
    public static boolean closeCreatePreCut;
    /**
     * The event popup is shown once per app run.
     */
    private static boolean isEventPopupShown;

    private RecyclerView recyclerViewAlbums;
    private ProgressBar progressBarGallery;
    private ImageView imageViewPrinterStatus;
    private ExecutorService executorsBack;
    private final ArrayList<PhoneAlbum> phoneAlbumList = new ArrayList<>();
    private int facebookIndex, instagramIndex, googleDriveIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Copilot.getInstance().Report.logEvent(new ScreenLoadAnalyticsEvent("gallery"));
        setPostman(this);
        executorsBack = Executors.newSingleThreadExecutor();
        recyclerViewAlbums = findViewById(R.id.recyclerViewAlbums);
        progressBarGallery = findViewById(R.id.progressBarGallery);
        imageViewPrinterStatus = findViewById(R.id.imageViewPrinterStatus);
        recyclerViewAlbums.setLayoutManager(new GridLayoutManager(this, 2));
        findViewById(R.id.imageViewCamera).setOnClickListener(this);
        findViewById(R.id.imageViewSettings).setOnClickListener(this);
        findViewById(R.id.imageViewArVideo).setOnClickListener(this);
        // The albums load here; the first resume need not load them again.
        resumeStatus = false;
        checkGalleryPermission();
        showEventPopup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updatePrinterStatus();
        if (resumeStatus || Global.isGallaryNeedRefresh) {
            resumeStatus = false;
            Global.isGallaryNeedRefresh = false;
            new LoadGalleryImages(false).loadGalleryImagesUsingExecutors();
        }
    }

    @Override
    protected void onDestroy() {
        executorsBack.shutdownNow();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_APP_SETTINGS) {
            checkGalleryPermission();
        }
    }

    /**
     * The albums show at once (without photo access only the social tiles); access granted later
     * reloads them. A permanent refusal shows the photo access overlay, which leads to the app
     * settings.
     */
    private void checkGalleryPermission() {
        new LoadGalleryImages(true).loadGalleryImagesUsingExecutors();
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                askCompactPermissions(permissions, new PermissionResult() {
                    @Override
                    public void permissionGranted() {
                        new LoadGalleryImages(false).loadGalleryImagesUsingExecutors();
                    }

                    @Override
                    public void permissionDenied() {
                    }

                    @Override
                    public void permissionForeverDenied() {
                        UIUtilHelper.showPermissionDialog(MainActivity.this, WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.MATCH_PARENT, null);
                    }
                });
                return;
            }
        }
    }

    /**
     * Shows the event message that the splash screens fetched and cached, if any.
     */
    private void showEventPopup() {
        EventMessage eventMessage = SharePreference.getWelcomeStickerAndFrameAPIDataPref(this);
        if (!isEventPopupShown && eventMessage != null) {
            isEventPopupShown = true;
            WelcomeStickerAndFrameDialogFragment.getInstance(this, eventMessage, this)
                    .show(getSupportFragmentManager(), "welcome_event");
        }
    }

    @Override
    public void welcomeScreenOkClick(String eventId) {
        Copilot.getInstance().Report.logEvent(new TapEventPopupAnalyticsEvent(eventId));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageViewCamera:
                // The camera returns to a new home screen, so this one closes.
                startActivity(new Intent(this, SnapTouchCameraActivity.class));
                finish();
                break;
            case R.id.imageViewSettings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.imageViewArVideo:
                Intent intent = new Intent(this, VideoGallaryActivity.class);
                intent.putExtra("user_from", "Main Activity");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onPhotoAlbumClick(PhoneAlbum album, String albumName) {
        openAlbum("0", albumName);
    }

    @Override
    public void onPhotoAlbumClick(String id, String albumName, int pos) {
        if (pos == facebookIndex && InstagramPhotoPicker.getFbAccessToken(this) == null
                || pos == instagramIndex && InstagramPhotoPicker.getAccessToken(this) == null
                || pos == googleDriveIndex && InstagramPhotoPicker.getGoogleTokenID(this) == null) {
            Copilot.getInstance().Report.logEvent(new ConnectAlbumEvent(albumName));
        }
        openAlbum(id, albumName);
    }

    @Override
    public void onFunStuffClick() {
    }

    /**
     * The album is also stored in prefs, from where the editor reopens it on close.
     */
    private void openAlbum(String socialId, String albumName) {
        SharePreference.putdata(this, "FOLDER_NAME", albumName);
        SharePreference.putdata(this, "Social_id", socialId);
        SharePreference.putInt(this, "SELECTED_GALLERY_POSITIONN", 0);
        NewPhotoGalleryActivity.isSelectTextClick = true;
        Intent intent = new Intent(this, NewPhotoGalleryActivity.class);
        intent.putExtra("FOLDER_NAME", albumName);
        intent.putExtra("Social_id", socialId);
        intent.putExtra("SELECTED_GALLERY_POSITIONN", 0);
        startActivity(intent);
    }

    @Override
    public void onMessageReceived(int code, byte[] data) {
        runOnUiThread(this::updatePrinterStatus);
    }

    @Override
    public void onMessageBTDisconnected() {
        runOnUiThread(this::updatePrinterStatus);
    }

    /**
     * Green while Bluetooth is on and the printer is neither disconnected (0), failing to connect
     * (12) nor in status 4; red otherwise.
     */
    private void updatePrinterStatus() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean connected = adapter != null && adapter.isEnabled() && Global.printerStatus != 0
                && Global.printerStatus != 12 && Global.printerStatus != 4;
        imageViewPrinterStatus.setImageResource(connected ? R.drawable.on_board_circular_green_background
                : R.drawable.on_board_circular_red_background);
    }

    /**
     * Reads the device albums from MediaStore, newest photo first: "All Photos", the SMILE album,
     * the other buckets, then the social tiles. Images in the app's frame and sticker folders are
     * left out.
     */
    private ArrayList<PhoneAlbum> getPhoneAlbums() {
        ArrayList<PhoneAlbum> phoneAlbums = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_TAKEN};
        try (Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "_id DESC")) {
            if (cur != null && cur.getCount() > 0) {
                PhoneAlbum allPhotos = new PhoneAlbum();
                allPhotos.setName(getString(R.string.allPhotos));
                while (cur.moveToNext()) {
                    String data = cur.getString(1);
                    if (data != null && !data.contains("DCIM/SMILE/Frames") && !data.contains("DCIM/SMILE/Stickers")) {
                        addPhoto(allPhotos, allPhotos.getName(), cur);
                    }
                }
                if (!allPhotos.getAlbumPhotos().isEmpty()) {
                    phoneAlbums.add(allPhotos);
                }
                LinkedHashMap<String, PhoneAlbum> buckets = new LinkedHashMap<>();
                createSmileAlbum(buckets, cur);
                createOtherAlbums(buckets, cur);
                phoneAlbums.addAll(buckets.values());
            }
        } catch (SecurityException e) {
            Log.e(TAG, "getPhoneAlbums: no access to photos", e);
        }
        return addCardsPosters(phoneAlbums);
    }

    /**
     * Rows of the bucket named exactly "SMILE", without gifs.
     */
    private void createSmileAlbum(LinkedHashMap<String, PhoneAlbum> buckets, Cursor cur) {
        if (cur.moveToFirst()) {
            do {
                String data = cur.getString(1);
                if ("SMILE".equals(cur.getString(0)) && data != null && !data.contains(".gif")) {
                    createAlbum(buckets, "SMILE", cur);
                }
            } while (cur.moveToNext());
        }
    }

    /**
     * Every other named bucket except "Frames" and "Stickers" (any case).
     */
    private void createOtherAlbums(LinkedHashMap<String, PhoneAlbum> buckets, Cursor cur) {
        if (cur.moveToFirst()) {
            do {
                String bucketName = cur.getString(0);
                if (!TextUtils.isEmpty(bucketName) && cur.getString(1) != null && !bucketName.equals("SMILE")
                        && !bucketName.equalsIgnoreCase("Frames") && !bucketName.equalsIgnoreCase("Stickers")) {
                    createAlbum(buckets, bucketName, cur);
                }
            } while (cur.moveToNext());
        }
    }

    /**
     * The first photo of a bucket creates its album and becomes its cover and id.
     */
    private void createAlbum(LinkedHashMap<String, PhoneAlbum> buckets, String bucketName, Cursor cur) {
        PhoneAlbum album = buckets.get(bucketName);
        if (album == null) {
            album = new PhoneAlbum();
            album.setName(bucketName);
            buckets.put(bucketName, album);
        }
        addPhoto(album, bucketName, cur);
    }

    private void addPhoto(PhoneAlbum album, String albumName, Cursor cur) {
        Photo photo = new Photo();
        photo.setAlbumName(albumName);
        photo.setPhotoUri("file://" + cur.getString(1));
        photo.setId(cur.getString(2));
        String dateTaken = cur.getString(3);
        photo.setDate(TextUtils.isEmpty(dateTaken) ? "" : new SimpleDateFormat("EE, MMM dd").format(new Date(Long.parseLong(dateTaken))));
        if (album.getAlbumPhotos().isEmpty()) {
            album.setId(photo.getId());
            album.setCoverUri(photo.getPhotoUri());
            album.setAlbumDate(photo.getDate());
        }
        album.getAlbumPhotos().add(photo);
        album.setCount(album.getAlbumPhotos().size());
    }

    /**
     * Appends the Facebook ("1"), Instagram ("2") and Google ("3") tiles and records where they
     * sit. Cover and count come from the prefs the social gallery wrote, only while signed in.
     */
    private ArrayList<PhoneAlbum> addCardsPosters(ArrayList<PhoneAlbum> phoneAlbums) {
        facebookIndex = phoneAlbums.size();
        phoneAlbums.add(socialAlbum("1", R.string.str_facebook, InstagramPhotoPicker.getFbAccessToken(this), "FBURI", "FACEBOOK_PHOTOS_COUNT"));
        instagramIndex = phoneAlbums.size();
        phoneAlbums.add(socialAlbum("2", R.string.str_instagram, InstagramPhotoPicker.getAccessToken(this), "INSTA_URI", "INSTA_IMAGE_COUNT"));
        googleDriveIndex = phoneAlbums.size();
        phoneAlbums.add(socialAlbum("3", R.string.str_Google, InstagramPhotoPicker.getGoogleTokenID(this), "DROPBOXURI", "GOOGLE_IMAGE_COUNT"));
        return phoneAlbums;
    }

    private PhoneAlbum socialAlbum(String id, int nameRes, Object token, String coverKey, String countKey) {
        PhoneAlbum album = new PhoneAlbum();
        album.setId(id);
        album.setName(getString(nameRes));
        if (token != null) {
            album.setCoverUri(SharePreference.getdata(this, coverKey));
            album.setCount(SharePreference.getInt(this, countKey));
        }
        return album;
    }

    /**
     * Loads the albums on the background executor and shows them on the main thread.
     */
    class LoadGalleryImages {
        private final boolean showDialog;

        LoadGalleryImages(boolean showDialog) {
            this.showDialog = showDialog;
        }

        void loadGalleryImagesUsingExecutors() {
            Handler handler = new Handler(Looper.getMainLooper());
            LoadGalleryImages task = this;
            executorsBack.execute(() -> {
                handler.post(new LoadGalleryImagesPreExecuteRunnable(task));
                ArrayList<PhoneAlbum> albums = task.doInBackground();
                handler.post(() -> task.onPostExecute(albums));
            });
        }

        void onPreExecute() {
            if (showDialog) {
                progressBarGallery.setVisibility(View.VISIBLE);
            }
        }

        ArrayList<PhoneAlbum> doInBackground() {
            return getPhoneAlbums();
        }

        /**
         * Also publishes the "All Photos" list (plain paths) through Constants for the editor and
         * the pre-cut screens.
         */
        void onPostExecute(ArrayList<PhoneAlbum> albums) {
            progressBarGallery.setVisibility(View.GONE);
            ArrayList<Photo> galleryImages = new ArrayList<>();
            if (!albums.isEmpty() && getString(R.string.allPhotos).equals(albums.get(0).getName())) {
                for (Photo photo : albums.get(0).getAlbumPhotos()) {
                    String path = photo.getPhotoUri().replace("file://", "");
                    Photo galleryPhoto = new Photo();
                    galleryPhoto.setPhotoUri(path);
                    galleryPhoto.setFullURL(path);
                    galleryPhoto.setFileName(path);
                    galleryPhoto.setAlbumName(photo.getAlbumName());
                    galleryPhoto.setId(photo.getId());
                    galleryImages.add(galleryPhoto);
                }
            }
            Constants.setOnlyGalleryImagesArrayList(galleryImages);
            phoneAlbumList.clear();
            phoneAlbumList.addAll(albums);
            recyclerViewAlbums.setAdapter(new GalleryAdapter(MainActivity.this, phoneAlbumList, facebookIndex,
                    instagramIndex, googleDriveIndex, MainActivity.this));
        }
    }
}
