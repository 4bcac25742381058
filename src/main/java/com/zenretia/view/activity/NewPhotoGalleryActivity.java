/*
 * Shows the photos of one album, either device images read from MediaStore or photos from a social
 * account, and sends the photos the user picks to the editor, multi-print, pre-cut or collage
 * screens. The album kind comes from Social_id in the intent or, when the intent lacks it, from
 * the last value saved in prefs. Device photos load on a single background thread and reach the
 * grid through a main-thread handler; social photos arrive through picker callbacks. The photo
 * lists and the selection flags are static, so other screens and the grid adapters read and reset
 * the same state. Tap mode and selection mode switch through startSelection and exitSelection, and
 * each switch sets a new grid adapter.
 */
package com.zenretia.view.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.copilot.analytics.predifined.ScreenLoadAnalyticsEvent;
import com.copilot.core.Copilot;
import com.zenretia.Model.CollageLayoutModel;
import com.zenretia.ModelDatabase.SqliteHelper;
import com.zenretia.R;
import com.zenretia.SetterGetter.ImageModel;
import com.zenretia.SetterGetter.SearchResultModel;
import com.zenretia.controller.adapter.AlbumPhotosAdapter;
import com.zenretia.controller.adapter.FbInstagramPhotoGridAdapter;
import com.zenretia.controller.adapter.NewSelectCollageAdapter1;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.manager.DeviceManager;
import com.zenretia.controller.model.GalleryPhoto;
import com.zenretia.controller.util.AppUtil;
import com.zenretia.controller.util.Global;
import com.zenretia.customevents.AlbumConnectedAnalyticsEvent;
import com.zenretia.customevents.TapCreateCollageEvent;
import com.zenretia.customevents.TapEditPhotoEvent;
import com.zenretia.view.activity.precutstickers.CreatePreCutStickerActivity;
import com.obrara.socialmedia.common.Album;
import com.obrara.socialmedia.common.Photo;
import com.obrara.socialmedia.facebookphotopicker.FacebookAgent;
import com.obrara.socialmedia.facebookphotopicker.FacebookPhotoPickerActivity;
import com.obrara.socialmedia.googlephotopicker.model.NewGoogleLoginActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Photos of one album: a device bucket (Social_id "0"), Facebook ("1"), Instagram ("2") or
 * Google ("3"). A tap opens the photo in the editor. "Select" picks up to 10 photos for
 * multi-print or 1-2 for a pre-cut sheet; "Collage" picks up to 4 and a collage layout.
 */
public class NewPhotoGalleryActivity extends BaseActivity implements View.OnClickListener,
        AlbumPhotosAdapter.PhotoAlbumGridListener, FbInstagramPhotoGridAdapter.FbPhotoGalleryListener,
        NewSelectCollageAdapter1.CollageFrame, FacebookAgent.IPhotosCallback, NewGoogleLoginActivity.GoogleAlbumFetchingListener {

    private static final String TAG = "NewPhotoGalleryActivity";
    /**
     * Request code for the Facebook picker; onActivityResult handles a result only when its
     * request code matches this value.
     */
    private static final int REQUEST_FACEBOOK = 66;

    /**
     * True while a tap opens a photo; false while photos are being selected. Screens returning
     * here set it to end the selection.
     */
    public static boolean isSelectTextClick = true;
    /**
     * True while a social album is shown; the editor then needs a network for pre-cut.
     */
    public static boolean isSocialMedia;
    /**
     * Number of photos selected now; the grid adapters check it against the limits.
     */
    public static int isPhotoSelected;
    public static Date mPreviousTime, mPreviousClickTimeCollage;
    public static Toast mToastMaxTen, mToastCollage;
    /**
     * Row of the dated social grid tapped last.
     */
    public static int selectedGalleryPosition;
    /**
     * Google photos ("3").
     */
    public static ArrayList<Photo> finalPhotoList = new ArrayList<>();
    /**
     * Facebook and Instagram photos ("1", "2").
     */
    public static ArrayList<Photo> tempGooglePhotoList = new ArrayList<>();
    /**
     * Photos of the device album.
     */
    public static ArrayList<Photo> albumPhotos = new ArrayList<>();

    private String folderName;
    private String socialId;
    /**
     * Grid row to scroll back to once device photos load, also forwarded to the pre-cut screen;
     * the default 0 means no scroll.
     */
    private int selectedPosition;
    /**
     * isSelectionMode belongs to this instance, while isSelectTextClick is static and other
     * screens can change it. isResumedBefore lets the first onResume skip a reload, because
     * onCreate has just started one.
     */
    private boolean isSelectionMode, isResumedBefore;
    /**
     * Selected photos in the order they were tapped. The collage adapter is given this same list,
     * and pre-cut uses only its first two entries.
     */
    private final ArrayList<Photo> selectedPhotos = new ArrayList<>();
    /**
     * Queue of Facebook albums still to read; index 0 is the album being paged.
     */
    private final ArrayList<Album> facebookAlbums = new ArrayList<>();
    private RecyclerView recyclerViewPhotos, recyclerViewCollageLayouts;
    private ProgressBar progressBarGallery;
    private TextView textViewSelect, textViewCollage, textViewItemSelected;
    private LinearLayout linearLayoutSelection;
    private NewSelectCollageAdapter1 collageAdapter;
    /**
     * One thread, so device loads and filter loads run one at a time, in the order they were
     * started.
     */
    private ExecutorService executorsBack;
    /**
     * Bound to the main looper so that background results can update views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Static accessor for the tap mode, so it can be read without an instance of this screen.
     */
    public static boolean getIsSelectClick() {
        return isSelectTextClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_photo_gallery);
        Copilot.getInstance().Report.logEvent(new ScreenLoadAnalyticsEvent("photo"));
        // Created before loadPhotos, which may queue a FetchPhotosTask on it right away.
        executorsBack = Executors.newSingleThreadExecutor();
        // Must run before initializeView, which shows folderName, and before exitSelection, whose
        // showPhotos and currentList depend on socialId.
        getDataFromBundle();
        // Views must exist before exitSelection sets their texts and visibility. Its showPhotos
        // shows the still-empty list, and the load that follows fills it in.
        initializeView();
        exitSelection();
        loadPhotos();
    }

    private void getDataFromBundle() {
        // Intent values win. When the screen is reopened without extras, the values saved by the
        // previous open are used instead.
        folderName = getIntent().getStringExtra("FOLDER_NAME");
        if (folderName == null) {
            folderName = SharePreference.getdata(this, "FOLDER_NAME");
        }
        socialId = getIntent().getStringExtra("Social_id");
        if (socialId == null) {
            socialId = SharePreference.getdata(this, "Social_id");
        }
        selectedPosition = getIntent().getIntExtra("SELECTED_GALLERY_POSITIONN", 0);
        // socialId must be non-null at this point, since equals is called on it. Any value other
        // than "1", "2" or "3" is treated as a device bucket.
        isSocialMedia = socialId.equals("1") || socialId.equals("2") || socialId.equals("3");
        SharePreference.putdata(this, "FOLDER_NAME", folderName);
        SharePreference.putdata(this, "Social_id", socialId);
    }

    private void initializeView() {
        recyclerViewPhotos = findViewById(R.id.recyclerViewPhotos);
        recyclerViewCollageLayouts = findViewById(R.id.recyclerViewCollageLayouts);
        progressBarGallery = findViewById(R.id.progressBarGallery);
        textViewSelect = findViewById(R.id.textViewSelect);
        textViewCollage = findViewById(R.id.textViewCollage);
        textViewItemSelected = findViewById(R.id.textViewItemSelected);
        linearLayoutSelection = findViewById(R.id.linearLayoutSelection);
        ((TextView) findViewById(R.id.textViewFolderName)).setText(folderName);
        // Collage layouts scroll horizontally under the grid.
        recyclerViewCollageLayouts.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        findViewById(R.id.linearLayoutBack).setOnClickListener(this);
        textViewSelect.setOnClickListener(this);
        textViewCollage.setOnClickListener(this);
        findViewById(R.id.textViewPrint).setOnClickListener(this);
        findViewById(R.id.textViewPrecut).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isSocialMedia is static, and onDestroy of any instance sets it to false, so it is worked
        // out again on every resume.
        isSocialMedia = socialId.equals("1") || socialId.equals("2") || socialId.equals("3");
        // The editor and the collage screen set isSelectTextClick when they close.
        if (isSelectTextClick && isSelectionMode) {
            exitSelection();
        }
        // A photo saved meanwhile shows up in the device albums.
        if (isResumedBefore && !isSocialMedia && MainActivity.resumeStatus) {
            new FetchPhotosTask(folderName).execute();
        }
        // Set after the checks, so the resume that follows onCreate never reloads.
        isResumedBefore = true;
    }

    @Override
    protected void onDestroy() {
        executorsBack.shutdownNow();
        isSocialMedia = false;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first cancels a selection; only a second back leaves the screen.
        if (isSelectionMode) {
            exitSelection();
            return;
        }
        // Opened again by the editor after the home screen was closed.
        if (isTaskRoot()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }

    private void loadPhotos() {
        switch (socialId) {
            case "1":
                // Facebook, Instagram and Google rows are filled by callbacks after these calls
                // return; only the device branch loads here.
                loadFacebookPhotos();
                break;
            case "2":
                // Nothing in the app fetches Instagram media; the list shows what it holds.
                tempGooglePhotoList.clear();
                showPhotos();
                break;
            case "3":
                loadGooglePhotos();
                break;
            default:
                new FetchPhotosTask(folderName).execute();
                break;
        }
    }

    /**
     * Picks the static list that backs the grid: "1" and "2" use tempGooglePhotoList, "3" uses
     * finalPhotoList, and anything else uses albumPhotos.
     */
    private ArrayList<Photo> currentList() {
        if (socialId.equals("1") || socialId.equals("2")) {
            return tempGooglePhotoList;
        }
        return socialId.equals("3") ? finalPhotoList : albumPhotos;
    }

    /**
     * Facebook and Instagram photos are grouped by date; the others form one grid. A new adapter
     * is set each time, so the cells rebind in the current tap mode.
     */
    private void showPhotos() {
        if (socialId.equals("1") || socialId.equals("2")) {
            // LinkedHashMap keeps the days in the order they first appear in the list. Same-day
            // photos that are not next to each other still join the first row for that day; dates
            // A, B, A give the rows A with photos 1 and 3, then B with photo 2.
            LinkedHashMap<String, ArrayList<Photo>> byDate = new LinkedHashMap<>();
            for (Photo photo : tempGooglePhotoList) {
                String date = dayOf(photo.getDate());
                if (!byDate.containsKey(date)) {
                    byDate.put(date, new ArrayList<>());
                }
                byDate.get(date).add(photo);
            }
            ArrayList<GalleryPhoto> rows = new ArrayList<>();
            for (String date : byDate.keySet()) {
                rows.add(new GalleryPhoto(date, byDate.get(date)));
            }
            recyclerViewPhotos.setLayoutManager(new LinearLayoutManager(this));
            recyclerViewPhotos.setAdapter(new FbInstagramPhotoGridAdapter(this, rows, this));
        } else {
            // Three-column grid for device and Google photos.
            recyclerViewPhotos.setLayoutManager(new GridLayoutManager(this, 3));
            recyclerViewPhotos.setAdapter(new AlbumPhotosAdapter(this, currentList(), this));
        }
    }

    /**
     * Day of an ISO time stamp ("2020-05-17T10:00:00+0000") in the day format the date rows show.
     */
    private static String dayOf(String date) {
        try {
            // Only the first 10 characters are parsed. "2020-05-17T10:00:00+0000" becomes
            // "2020-05-17", which formats as "Sun, May 17, 2020" in an English default locale.
            return new SimpleDateFormat("EE, MMM dd, yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(date.substring(0, 10)));
        } catch (Exception e) {
            // A null date fails at substring and gives "". A string too short or badly formed is
            // returned unchanged, so it becomes its own row title.
            return date == null ? "" : date;
        }
    }

    /**
     * Runs on the main thread after a device or filter load. It replaces the contents of the
     * shared albumPhotos list and drops any selection, so old selected entries never outlive the
     * list they came from.
     */
    private void showLocalPhotos(List<Photo> photos) {
        progressBarGallery.setVisibility(View.GONE);
        albumPhotos.clear();
        albumPhotos.addAll(photos);
        selectedPhotos.clear();
        isPhotoSelected = 0;
        updateSelectionViews();
        showPhotos();
        // Scrolls only to a row that exists; 0 or an index past the end leaves the grid at the
        // top.
        if (selectedPosition > 0 && selectedPosition < albumPhotos.size()) {
            recyclerViewPhotos.scrollToPosition(selectedPosition);
        }
    }

    private void loadFacebookPhotos() {
        // Cleared and shown empty first, so photos from an earlier Facebook load are not mixed
        // with the new pages.
        tempGooglePhotoList.clear();
        showPhotos();
        if (DeviceManager.isNetworkAvailable()) {
            // The photos come later: the picker returns albums to onActivityResult, and those
            // albums are then paged here.
            startActivityForResult(new Intent(this, FacebookPhotoPickerActivity.class), REQUEST_FACEBOOK);
        } else {
            AppUtil.showErrorMsgPopUP(this, R.drawable.no_network, getString(R.string.new_no_network),
                    getString(R.string.new_no_internet_desc_fb), Global.errorCode);
        }
    }

    private void loadGooglePhotos() {
        // Shows whatever finalPhotoList already holds until the fetch callback replaces it.
        showPhotos();
        if (DeviceManager.isNetworkAvailable()) {
            progressBarGallery.setVisibility(View.VISIBLE);
            // Any key other than "googleSignIN" and "googleLogout" signs in and fetches the photos.
            NewGoogleLoginActivity.startGoogleActivity("googlePhotos", this, this);
        } else {
            AppUtil.showErrorMsgPopUP(this, R.drawable.no_network, getString(R.string.new_no_network),
                    getString(R.string.new_no_network_desc), Global.errorCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FACEBOOK && resultCode == RESULT_OK && data != null) {
            ArrayList<Album> albums = (ArrayList<Album>) data.getSerializableExtra("FACEBOOK_ALBUMS");
            // Albums are appended to the queue; if the picker returns none, fetchFacebookAlbum
            // just hides the progress bar.
            if (albums != null) {
                facebookAlbums.addAll(albums);
            }
            Copilot.getInstance().Report.logEvent(new AlbumConnectedAnalyticsEvent("facebook"));
            fetchFacebookAlbum(true);
        }
    }

    /**
     * The albums are read one after another, page by page, because the agent pages one album at a
     * time.
     */
    private void fetchFacebookAlbum(boolean fromStart) {
        // The paging ends when the queue is empty or the picker's agent is not set.
        if (facebookAlbums.isEmpty() || FacebookPhotoPickerActivity.mFacebookAgent == null) {
            progressBarGallery.setVisibility(View.GONE);
            return;
        }
        progressBarGallery.setVisibility(View.VISIBLE);
        // fromStart is true for the first page of an album and false for its later pages. The
        // album id must parse as a long.
        FacebookPhotoPickerActivity.mFacebookAgent.getPhotos(this, Long.parseLong(facebookAlbums.get(0).getAlbumId()), fromStart);
    }

    @Override
    public void facOnPhotosSuccess(ArrayList<Photo> photos, boolean morePhotos, long albumId) {
        // Pages are appended, so the grid grows as each page arrives; the cover and count are
        // saved again every time.
        tempGooglePhotoList.addAll(photos);
        saveSocialCover("FBURI", "FACEBOOK_PHOTOS_COUNT", tempGooglePhotoList);
        showPhotos();
        if (!morePhotos) {
            facebookAlbums.remove(0);
        }
        // With more photos the same album continues; otherwise the next album starts from its
        // first page.
        fetchFacebookAlbum(!morePhotos);
    }

    @Override
    public void facOnError(Exception exception) {
        // Emptying the queue stops further paging; photos already shown stay in the grid.
        facebookAlbums.clear();
        progressBarGallery.setVisibility(View.GONE);
    }

    @Override
    public void facOnCancel() {
        facebookAlbums.clear();
        progressBarGallery.setVisibility(View.GONE);
    }

    @Override
    public void onAlbumFetchSuccessFromLocal(String albumName, ArrayList<Photo> photos) {
        // Cached and server results take the same path, and a later server result replaces the
        // cached list.
        onAlbumFetchSuccessFromServer(albumName, photos);
    }

    @Override
    public void onAlbumFetchSuccessFromServer(String albumName, ArrayList<Photo> photos) {
        // The views are touched inside runOnUiThread, so the callback may arrive on any thread.
        runOnUiThread(() -> {
            progressBarGallery.setVisibility(View.GONE);
            // Replaced, not appended, so repeated fetches never duplicate photos.
            finalPhotoList.clear();
            finalPhotoList.addAll(photos);
            saveSocialCover("DROPBOXURI", "GOOGLE_IMAGE_COUNT", finalPhotoList);
            Copilot.getInstance().Report.logEvent(new AlbumConnectedAnalyticsEvent("google"));
            showPhotos();
        });
    }

    @Override
    public void onAlbumFetchError(Exception e) {
        Log.e(TAG, "onAlbumFetchError", e);
        runOnUiThread(() -> progressBarGallery.setVisibility(View.GONE));
    }

    @Override
    public void onLoginSuccess(String accountID, String accountEmail, String accountName) {
    }

    /**
     * Cover and count of a social tile on the home screen.
     */
    private void saveSocialCover(String coverKey, String countKey, ArrayList<Photo> photos) {
        // The cover is written only when there is a first photo, but the count is written even
        // when it is 0. Raising MainActivity.resumeStatus also makes this screen's onResume reload
        // device photos.
        if (!photos.isEmpty()) {
            SharePreference.putdata(this, coverKey, photos.get(0).getFullURL());
        }
        SharePreference.putInt(this, countKey, photos.size());
        MainActivity.resumeStatus = true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linearLayoutBack:
                onBackPressed();
                break;
            case R.id.textViewSelect:
                // Select works as a toggle. Collage only starts a selection, because its button is
                // hidden while a selection is active.
                if (isSelectionMode) {
                    exitSelection();
                } else {
                    startSelection(false);
                }
                break;
            case R.id.textViewCollage:
                startSelection(true);
                break;
            case R.id.textViewPrint:
                handleMultiPrint();
                break;
            case R.id.textViewPrecut:
                handlePreCut();
                break;
        }
    }

    /**
     * Normal selection allows 10 photos, collage selection 4; the grid adapters read the mode from
     * the "CollageClickStatus" pref.
     */
    private void startSelection(boolean collage) {
        // Written before showPhotos below, so the new grid adapter picks up the right mode and
        // limit.
        SharePreference.putdata(this, "CollageClickStatus", collage ? "CollageClick" : "Normal");
        // Static flag set to false, which switches the cells from opening a photo to selecting it.
        isSelectTextClick = false;
        isSelectionMode = true;
        // Starting a new mode always begins with no photos selected, which also clears a selection
        // left over from the other mode.
        clearSelection();
        textViewSelect.setText(R.string.str_cancel);
        textViewCollage.setVisibility(View.GONE);
        linearLayoutSelection.setVisibility(collage ? View.GONE : View.VISIBLE);
        recyclerViewCollageLayouts.setVisibility(collage ? View.VISIBLE : View.GONE);
        if (collage) {
            Copilot.getInstance().Report.logEvent(new TapCreateCollageEvent());
            ArrayList<CollageLayoutModel> layouts = new ArrayList<>();
            // Adds one layout for each type constant from COLLAGE_TWO_FRAME_H to
            // COLLAGE_FOUR_FRAME inclusive, so those constants must be consecutive ascending ints.
            for (int type = CollageLayoutModel.COLLAGE_TWO_FRAME_H; type <= CollageLayoutModel.COLLAGE_FOUR_FRAME; type++) {
                layouts.add(new CollageLayoutModel(type, false));
            }
            // The adapter holds selectedPhotos itself. Social albums pass their id as a long (for
            // example "3" gives 3), and device albums pass 0.
            collageAdapter = new NewSelectCollageAdapter1(layouts, this, this, selectedPhotos, isSocialMedia ? Long.parseLong(socialId) : 0);
            recyclerViewCollageLayouts.setAdapter(collageAdapter);
        }
        // A new adapter rebinds every cell in selection mode.
        showPhotos();
    }

    private void exitSelection() {
        isSelectTextClick = true;
        isSelectionMode = false;
        clearSelection();
        textViewSelect.setText(R.string.gallery_select);
        textViewCollage.setVisibility(View.VISIBLE);
        linearLayoutSelection.setVisibility(View.GONE);
        recyclerViewCollageLayouts.setVisibility(View.GONE);
        showPhotos();
    }

    private void clearSelection() {
        // Clears the flag on every photo in the active list, not only on the selected ones, so no
        // cell shows as selected after a reset.
        for (Photo photo : currentList()) {
            photo.setSelected(false);
        }
        selectedPhotos.clear();
        isPhotoSelected = 0;
        updateSelectionViews();
    }

    /**
     * The adapter has already flipped photo's flag; this only brings the list into line with it.
     * The contains check keeps a photo from being added twice.
     */
    private void updateSelection(Photo photo) {
        if (photo.isSelected()) {
            if (!selectedPhotos.contains(photo)) {
                selectedPhotos.add(photo);
            }
        } else {
            selectedPhotos.remove(photo);
        }
        // The static count tracks the list size, and the adapters check it against the 10 or 4
        // limit.
        isPhotoSelected = selectedPhotos.size();
        updateSelectionViews();
        // The collage adapter is told about changes only while its layouts are on screen.
        if (collageAdapter != null && recyclerViewCollageLayouts.getVisibility() == View.VISIBLE) {
            collageAdapter.updateSelectedImageArray(selectedPhotos);
        }
    }

    private void updateSelectionViews() {
        int count = selectedPhotos.size();
        // Exactly 1 uses the singular text; 0 and every count above 1 use the plural.
        textViewItemSelected.setText(count + " " + getString(count == 1 ? R.string.str_gallery_item_selected : R.string.str_item_selected));
    }

    @Override
    public void onPhotoClick(int position, String imageUri, String imageName) {
        openEditor(position, imageUri, imageName);
    }

    @Override
    public void onMultiPhotoClick(int position, Photo photo) {
        updateSelection(photo);
    }

    @Override
    public void onGalleryPhotoClick(String path, String id) {
        // The dated grid does not pass a position, so the last tapped row from
        // selectedGalleryPosition is used.
        openEditor(selectedGalleryPosition, path, id);
    }

    @Override
    public void onGalleryPhotoLongClick(Photo item) {
        updateSelection(item);
    }

    /**
     * Local paths go without "file://", which the editor adds; remote ones stay URLs.
     */
    private String pathOf(String uri) {
        return uri.startsWith("https") ? uri : uri.replace("file://", "");
    }

    private void openEditor(int position, String imageUri, String imageName) {
        // A cell with no URI does nothing.
        if (imageUri == null) {
            return;
        }
        String path = pathOf(imageUri);
        // The position goes both to prefs and to the intent, so it survives when the editor is
        // reached without this intent.
        SharePreference.putInt(this, "SELECTED_GALLERY_POSITIONN", position);
        // Tells the editor it was opened from the gallery, not from onboarding.
        SharePreference.putdata(this, "is_print_without_main", "true");
        Copilot.getInstance().Report.logEvent(new TapEditPhotoEvent());
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<Photo> photos = new ArrayList<>();
        // The editor gets one-element lists holding the same path as IMAGE_PATH.
        addPath(path, paths, photos);
        Intent intent = new Intent(this, ConstraintActivity.class);
        intent.putExtra("precutimage", "false");
        intent.putExtra("IMAGE_PATH", path);
        intent.putExtra("FILE_NAME", imageName);
        intent.putExtra("KEY_PRINT", "SINGLE_PRINT");
        intent.putExtra("Social_id", socialId);
        intent.putExtra("SELECTED_GALLERY_POSITIONN", position);
        intent.putExtra("SELECT_IMAGE_FILE_PATH_LIST", paths);
        intent.putExtra("SELECT_IMAGE_FILE_PATH_LIST1", photos);
        startActivity(intent);
    }

    /**
     * Wraps a path in a Photo whose URL and file name are both that path, and appends it to both
     * parallel lists, so their indexes stay aligned.
     */
    private static void addPath(String path, ArrayList<String> paths, ArrayList<Photo> photos) {
        Photo photo = new Photo();
        photo.setFullURL(path);
        photo.setFileName(path);
        paths.add(path);
        photos.add(photo);
    }

    /**
     * Print, pre-cut and collage all require at least one selected photo; with none, a toast is
     * shown and nothing opens.
     */
    private boolean checkSelection() {
        if (selectedPhotos.isEmpty()) {
            Toast.makeText(this, getString(R.string.str_no_image_selected), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void handleMultiPrint() {
        if (checkSelection()) {
            Intent intent = new Intent(this, MultiPrintActivity.class);
            // Passes a new list holding the current selection, in tap order.
            intent.putExtra("SELECTED_IMAGE_LIST", new ArrayList<>(selectedPhotos));
            intent.putExtra("Social_id", socialId);
            startActivity(intent);
        }
    }

    /**
     * A pre-cut sheet holds two photos; with one selected the pre-cut screen asks for the second.
     */
    private void handlePreCut() {
        if (checkSelection()) {
            ArrayList<String> paths = new ArrayList<>();
            ArrayList<Photo> photos = new ArrayList<>();
            // Only the first two photos in tap order are sent; with three selected, the third is
            // ignored.
            for (int i = 0; i < Math.min(2, selectedPhotos.size()); i++) {
                Photo photo = selectedPhotos.get(i);
                addPath(isSocialMedia ? photo.getFullURL() : pathOf(photo.getPhotoUri()), paths, photos);
            }
            Intent intent = new Intent(this, CreatePreCutStickerActivity.class);
            intent.putExtra("SELECT_IMAGE_FILE_PATH_LIST", paths);
            intent.putExtra("SELECT_IMAGE_FILE_PATH_LIST1", photos);
            intent.putExtra("SELECTED_GALLERY_POSITIONN", selectedPosition);
            intent.putExtra("SELECTED_BUCKET_NAME", folderName);
            intent.putExtra("isLivePhotobooth", false);
            startActivity(intent);
        }
    }

    @Override
    public void onCollageFrameSelection(int position) {
        if (checkSelection()) {
            Intent intent = new Intent(this, CollageAdjustLayout.class);
            // position is the index of the tapped layout in the list built by startSelection.
            intent.putExtra("SELECTED_IMAGE_LIST", new ArrayList<>(selectedPhotos));
            intent.putExtra("SELECTED_COLLAGE_LAYOUT", position);
            intent.putExtra("Social_id", socialId);
            startActivity(intent);
        }
    }

    /**
     * The photos of the device bucket named bucketName ("All Photos" means every bucket but the
     * app's frame and sticker folders), newest first.
     */
    class FetchPhotosTask {
        private final String bucketName;

        FetchPhotosTask(String bucketName) {
            this.bucketName = bucketName;
        }

        void execute() {
            FetchPhotosTask task = this;
            // The loading runs on the background thread, and only the posted runnables touch
            // views. While the query runs, the grid keeps its old contents.
            executorsBack.execute(() -> {
                handler.post(new FetchPhotosPreExecuteRunnable(task));
                List<Photo> photos = task.doInBackground();
                handler.post(new FetchPhotosPostExecuteRunnable(task, photos));
            });
        }

        void onPreExecute() {
            progressBarGallery.setVisibility(View.VISIBLE);
        }

        List<Photo> doInBackground() {
            ArrayList<Photo> photos = new ArrayList<>();
            // Compared with the localized "All Photos" string, so the bucket name must match that
            // text exactly.
            boolean allPhotos = getString(R.string.allPhotos).equals(bucketName);
            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
            // With no selection every bucket is queried; otherwise the ? is bound to bucketName.
            String selection = allPhotos ? null : MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?";
            String[] selectionArgs = allPhotos ? null : new String[]{bucketName};
            // "_id DESC" puts the newest MediaStore rows first. try-with-resources closes the
            // cursor; a null cursor gives an empty list.
            try (Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, "_id DESC")) {
                while (cur != null && cur.moveToNext()) {
                    // Column 0 is DATA and column 1 is _ID, matching the projection order.
                    String data = cur.getString(0);
                    // && binds tighter than ||: rows with no path are skipped; All Photos skips
                    // the app's Frames and Stickers folders; and only the "SMILE" bucket skips
                    // paths containing ".gif".
                    if (data == null || allPhotos && (data.contains("DCIM/SMILE/Frames") || data.contains("DCIM/SMILE/Stickers"))
                            || "SMILE".equals(bucketName) && data.contains(".gif")) {
                        continue;
                    }
                    photos.add(localPhoto(data, cur.getString(1)));
                }
            } catch (SecurityException e) {
                // Without storage permission the list stays empty, and showLocalPhotos then shows
                // an empty grid.
                Log.e(TAG, "FetchPhotosTask: no access to photos", e);
            }
            return photos;
        }

        void onPostExecute(List<Photo> photos) {
            showLocalPhotos(photos);
        }
    }

    private Photo localPhoto(String path, String id) {
        Photo photo = new Photo();
        photo.setPhotoUri("file://" + path.replace("file://", ""));
        photo.setId(id);
        photo.setFileName(path.replace("file://", ""));
        photo.setAlbumName(folderName);
        return photo;
    }

    /**
     * Shows the images that the search results kept by SqliteHelper hold for the given faces,
     * objects and places.
     */
    void showFilterResults(List<String> faceIds, List<String> objectIds, List<String> locationIds) {
        // The result replaces albumPhotos and clears the selection, just like a bucket load.
        new FetchPhotosTaskByFilterResults(faceIds, objectIds, locationIds).execute();
    }

    /**
     * Reads the images matching the given face, object and location ids from SqliteHelper.
     */
    class FetchPhotosTaskByFilterResults {
        private final List<String> faceIds, objectIds, locationIds;

        FetchPhotosTaskByFilterResults(List<String> faceIds, List<String> objectIds, List<String> locationIds) {
            this.faceIds = faceIds;
            this.objectIds = objectIds;
            this.locationIds = locationIds;
        }

        void execute() {
            FetchPhotosTaskByFilterResults task = this;
            executorsBack.execute(() -> {
                handler.post(new FilterResultsPreExecuteRunnable(task));
                List<Photo> photos = task.doInBackground();
                // Posts showLocalPhotos directly, so no onPostExecute step is needed.
                handler.post(() -> showLocalPhotos(photos));
            });
        }

        void onPreExecute() {
            progressBarGallery.setVisibility(View.VISIBLE);
        }

        List<Photo> doInBackground() {
            ArrayList<Photo> photos = new ArrayList<>();
            SearchResultModel result = SqliteHelper.getInstance(NewPhotoGalleryActivity.this)
                    .fetchSearchReultsByFaceIdObjIdsLocation(faceIds, objectIds, locationIds);
            if (result.getImagesResult() != null) {
                for (ImageModel image : result.getImagesResult()) {
                    // Images with no device location are left out, because the grid needs a local
                    // path.
                    if (image.getLocationOnDevice() != null) {
                        photos.add(localPhoto(image.getLocationOnDevice(), String.valueOf(image.getImageid())));
                    }
                }
            }
            return photos;
        }
    }
}
