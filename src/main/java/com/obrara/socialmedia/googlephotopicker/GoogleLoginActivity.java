/*
 * Runs a one-shot screen that either returns a Google account's album list from a locally saved
 * JSON file, or lets the user pick a Google account, gets an auth token through AccountManager and
 * downloads that user's albums and photos from the Picasa Web Albums feed. Control passes from
 * onCreate to startServerCall, then the account picker result in onActivityResult, then
 * AccountManager.getAuthToken, and finally OnTokenAcquired. OnTokenAcquired fetches on a
 * background thread and reports back on the main thread. The caller's listener and the account
 * name live in static fields, and every outcome is delivered through that listener.
 */
package com.obrara.socialmedia.googlephotopicker;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.AccountPicker;
import com.google.gdata.client.photos.PicasawebService;
import com.google.gdata.data.media.mediarss.MediaContent;
import com.google.gdata.data.media.mediarss.MediaThumbnail;
import com.google.gdata.data.photos.AlbumEntry;
import com.google.gdata.data.photos.AlbumFeed;
import com.google.gdata.data.photos.GphotoEntry;
import com.google.gdata.data.photos.GphotoFeed;
import com.google.gdata.data.photos.PhotoEntry;
import com.google.gdata.data.photos.UserFeed;
import com.google.gdata.util.ServiceException;
import com.google.gdata.util.ServiceForbiddenException;
import com.obrara.socialmedia.R;
import com.obrara.socialmedia.common.DeviceManager;
import com.obrara.socialmedia.common.UIUtil;
import com.obrara.socialmedia.googlephotopicker.model.GoogleAlbumEntry;
import com.obrara.socialmedia.googlephotopicker.model.GooglePhotoEntry;
import com.obrara.socialmedia.googlephotopicker.model.GoogleUserFeed;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoogleLoginActivity extends Activity {

    /**
     * A user id is appended to this prefix to form the user feed URL, e.g. "alice" gives
     * API_PREFIX + "alice".
     */
    public static final String API_PREFIX = "https://picasaweb.google.com/data/feed/api/user/";
    /**
     * Replaced with a new service for each acquired token; getFeed depends on it having been set
     * first.
     */
    public static PicasawebService picasaService = null;
    private static final Logger LOG = LoggerFactory.getLogger(GoogleLoginActivity.class);
    /**
     * Static, so the value set by the last caller applies to every instance of this activity.
     */
    private static AlbumFetchingListener albumFetchingListener;
    /**
     * Serves three purposes: when non-empty at onCreate it selects the cached path, it is the file
     * name of the JSON cache, and it is passed as the user id in the feed URL.
     */
    private static String selectedAccountName;
    private AccountManager am;
    /**
     * Request codes that let onActivityResult tell the account picker's result apart from the
     * result of the auth consent screen.
     */
    private final int PICK_ACCOUNT_REQUEST = 1;
    private final int REQUEST_AUTHENTICATE = 2;
    /**
     * Snapshot of device accounts, refreshed before a picked name is matched against it.
     */
    private Account[] list;
    private Account selectedAccount;
    private String userName;
    private String userId;
    private UserFeed userFeed;
    /**
     * Filled by getAlbums and saved as JSON after a successful fetch; the cached path in onCreate
     * reads this same structure back.
     */
    private GoogleUserFeed googleUserFeed = new GoogleUserFeed();

    /**
     * Cleared and refilled after each successful fetch, so it holds only the latest album list.
     */
    List<AlbumEntry> mAlbumEntries = new ArrayList<>();

    /**
     * Writes the static field, so the listener is shared by all instances rather than held per
     * instance.
     */
    public void setAlbumFetchingListener(AlbumFetchingListener albumFetchingListener) {
        GoogleLoginActivity.albumFetchingListener = albumFetchingListener;
    }

    /**
     * The statics are assigned in the same main-thread call that launches the activity, so they
     * are set before its onCreate runs.
     */
    public static void startGoogleActivity(Activity activity, String userName, AlbumFetchingListener listener) {
        Intent intent = new Intent(activity,GoogleLoginActivity.class);
        activity.startActivityForResult(intent,100);
        GoogleLoginActivity.albumFetchingListener = listener;
        GoogleLoginActivity.selectedAccountName = userName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_socialmedia);
        try{
            if(selectedAccountName!=null && !selectedAccountName.isEmpty()){ //for silent login

                // Reads from the same directory and account-name key that the success path writes
                // with saveJson.
                GoogleUserFeed feed = (GoogleUserFeed) DeviceManager.loadJson(GoogleUserFeed.class,"/ZenreTiaImages/Google/Json",selectedAccountName);
                if(feed!=null){
                    List<GoogleAlbumEntry> googleAlbumEntries = feed.getGoogleAlbumEntries();
                    albumFetchingListener.onAlbumFetchSuccessFromLocal(selectedAccountName,googleAlbumEntries);
                    // The cached albums are delivered and the activity closes without any network
                    // or account work.
                    finish();
                }else{
                    startServerCall();
                }
            }else{ //for prompting acocount list
                startServerCall();
            }
        }catch (Exception e){
            // Exceptions from the cache load or from starting the picker reach the listener here.
            albumFetchingListener.onAlbumFetchError(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Logs the device's accounts, then shows a picker limited to the "com.google" account type;
     * its result returns under PICK_ACCOUNT_REQUEST.
     */
    private void startServerCall() {
        am = (AccountManager) getSystemService(Context.ACCOUNT_SERVICE);
        list = am.getAccounts();

        LOG.debug("Got {} accounts", list.length);
        for (Account acc : list) {
            LOG.debug("{} {}", acc.name, acc.type);
        }

        Intent it = AccountPicker.newChooseAccountIntent(null,
                null, new String[]{"com.google"},
                false, null, null, null, null);
        startActivityForResult(it, PICK_ACCOUNT_REQUEST);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        switch (requestCode) {
            case PICK_ACCOUNT_REQUEST:
                // Receiving a result from the AccountPicker
                if (resultCode == RESULT_OK) {
                    String name = data
                            .getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    LOG.debug("Selected Account {}", name);
                    // With the account name acquired, go get the auth token
                    // this will trigger OnTokenAcquired() on callback if
                    // everything is fine.
                    selectedAccount = null;
                    // Re-reads the accounts so that an account which appeared while the picker was
                    // open can still be matched by name; if no name matches, selectedAccount stays
                    // null.
                    refreshAccountList();
                    for (Account acc : list) {
                        if (acc.name.equals(name)) {
                            selectedAccount = acc;
                            break;
                        }
                    }
                    selectedAccountName = name;
                    // The token is requested asynchronously with this activity as the host for any
                    // consent UI; the outcome arrives in OnTokenAcquired.run.
                    am.getAuthToken(selectedAccount, "lh2", null,
                            this, new OnTokenAcquired(), null);
                } else {
                    // No account was picked
                    finish();
                }

                break;
            // When the user approves on the consent screen, the same token request is issued
            // again, and this time it should yield the token itself.
            case REQUEST_AUTHENTICATE:
                if (resultCode == RESULT_OK) {
                    am.getAuthToken(selectedAccount, "lh2", null,
                            this, new OnTokenAcquired(), null);
                }
        }
    }

    private void refreshAccountList() {
        if (am != null) {
            list = am.getAccounts();
        }
    }

    /**
     * Receives exactly one of three outcomes per run: cached albums, albums fetched from the
     * server, or an exception.
     */
    public interface AlbumFetchingListener{
        void onAlbumFetchSuccessFromLocal(String userName, List<GoogleAlbumEntry> googleAlbumEntries);
        void onAlbumFetchSuccessFromServer(String userName, String albumNickname,List<AlbumEntry> allAlbumEntries);
        void onAlbumFetchError(Exception e);
    }

    /**
     * Builds a URL from the string and has picasaService return the feed parsed as the requested
     * class; a malformed string throws MalformedURLException, which is an IOException.
     */
    public <T extends GphotoFeed> T getFeed(String feedHref,
                                            Class<T> feedClass) throws IOException, ServiceException {
        LOG.debug("Get Feed URL: " + feedHref);
        return picasaService.getFeed(new URL(feedHref), feedClass);
    }

    /**
     * Makes one user-feed request, then reads each album's photos, building two parallel lists.
     * The raw AlbumEntry list is returned, and the GoogleAlbumEntry list with photos is stored in
     * googleUserFeed for caching. userName and this.userId are set as side effects.
     */
    public List<AlbumEntry> getAlbums(String userId) throws IOException,
            ServiceException {
        String feedHref = API_PREFIX + userId;
        userFeed = getFeed(feedHref, UserFeed.class);
        userName = userFeed.getNickname();
        this.userId = userId;

        List<GphotoEntry> tmp = userFeed.getEntries();
        List<AlbumEntry> lst = new ArrayList<>();

        List<GoogleAlbumEntry> googleAlbumEntries = new ArrayList<>();

        for (GphotoEntry entry : tmp) {
            AlbumEntry a = new AlbumEntry(entry);
            LOG.debug("Album name {}", a.getName());
            // getPhotos reads the album's own feed, so the account name passed here does not
            // change which photos come back.
            List<PhotoEntry> photos = getPhotos(selectedAccountName,a);
            List<GooglePhotoEntry> googlePhotoEntries = prepareGooglePhotosEntries(photos);
            GoogleAlbumEntry googleAlbumEntry = new GoogleAlbumEntry();
            // Uses the first media content URL as the album URL; an album with no media content
            // throws IndexOutOfBoundsException, which the worker catches as a RuntimeException.
            String albumUrl = ((MediaContent) a.getMediaGroup().getContents().get(0)).getUrl();
            Date albumDate = a.getDate();
            String albumTitle = a.getTitle().getPlainText();
            String albumId = a.getGphotoId();
            googleAlbumEntry.setAlbumTitle(albumTitle);
            googleAlbumEntry.setAlbumId(albumId);
            googleAlbumEntry.setAlbumDate(albumDate);
            googleAlbumEntry.setAlbumUrl(albumUrl);
            googleAlbumEntry.setGooglePhotoEntries(googlePhotoEntries);
            lst.add(a);
            googleAlbumEntries.add(googleAlbumEntry);
        }

        // Replaces, rather than appends to, any albums stored by an earlier fetch.
        googleUserFeed.setGoogleAlbumEntries(googleAlbumEntries);

        return lst;
    }

    /**
     * Maps each photo to its first thumbnail URL, first content URL and id, keeping the input
     * order; an empty list gives an empty result.
     */
    private List<GooglePhotoEntry> prepareGooglePhotosEntries(List<PhotoEntry> photos) {
        List<GooglePhotoEntry> allGooglePhotoEntries = new ArrayList<>();
        for(PhotoEntry photo:photos){

            GooglePhotoEntry googleAlbumEntry = new GooglePhotoEntry();
            String thumbUrl = ((MediaThumbnail) photo.getMediaThumbnails().get(0)).getUrl();
            String photoUrl = ((MediaContent) photo.getMediaGroup().getContents().get(0)).getUrl();
            String photoId = photo.getGphotoId();
            googleAlbumEntry.setPhotoThumbUrl(thumbUrl);
            googleAlbumEntry.setPhotoUrl(photoUrl);
            googleAlbumEntry.setPhotoId(photoId);

            allGooglePhotoEntries.add(googleAlbumEntry);
        }

        return allGooglePhotoEntries;
    }

    /**
     * Performs the same album mapping as getAlbums but without photo lists, keeping the input
     * order.
     */
    private List<GoogleAlbumEntry> prepareGoogleAlbumEnries(List<AlbumEntry> lst) {
        List<GoogleAlbumEntry> googleAlbumEntries = new ArrayList<>();

        for(AlbumEntry albumEntry:lst){

            GoogleAlbumEntry googleAlbumEntry = new GoogleAlbumEntry();
            String albumUrl = ( (MediaContent) albumEntry.getMediaGroup().getContents().get(0) ) .getUrl();
            Date albumDate = albumEntry.getDate();
            String albumTitle = albumEntry.getTitle().getPlainText();
            String albumid = albumEntry.getGphotoId();
            googleAlbumEntry.setAlbumUrl(albumUrl);
            googleAlbumEntry.setAlbumDate(albumDate);
            googleAlbumEntry.setAlbumId(albumid);
            googleAlbumEntry.setAlbumTitle(albumTitle);


            googleAlbumEntries.add(googleAlbumEntry);
        }

        return googleAlbumEntries;
    }


    /**
     * Wraps each entry of the album's feed as a PhotoEntry; an album with no entries yields an
     * empty list.
     */
    public List<PhotoEntry> getPhotos(String userId, AlbumEntry album)
            throws IOException, ServiceException {

        AlbumFeed feed = (AlbumFeed) album.getFeed();
        List<PhotoEntry> photos = new ArrayList<PhotoEntry>();

        for (GphotoEntry ph : feed.getEntries()) {
            photos.add(new PhotoEntry(ph));
        }

        LOG.debug("Album {} has {} photos", album.getName(), photos.size());
        return photos;
    }

    /**
     * Its fields are written by the worker thread and read by the main-thread runnables that the
     * worker posts afterwards.
     */
    private class OnTokenAcquired implements AccountManagerCallback<Bundle> {

        private Exception exception;
        private List<AlbumEntry> albums = null;
        private Dialog dialog;

        @Override
        public void run(AccountManagerFuture<Bundle> result) {

            try {
                Bundle bundle = result.getResult();
                // KEY_INTENT means the user must first approve access; the request is retried in
                // onActivityResult under REQUEST_AUTHENTICATE.
                if (bundle.containsKey(AccountManager.KEY_INTENT)) {
                    Intent launch = (Intent) bundle.getParcelable(AccountManager.KEY_INTENT);
                    launch.setFlags(launch.getFlags());
                    startActivityForResult(launch, REQUEST_AUTHENTICATE);
                    return;
                } else {
                    if (bundle.containsKey(AccountManager.KEY_AUTHTOKEN)) {
                        final String token = bundle.getString(AccountManager.KEY_AUTHTOKEN);
                        LOG.debug("Auth token acquired");

                        // A fresh service carrying the new token replaces the static one, which
                        // getFeed then uses.
                        picasaService = new PicasawebService("pictureframe");
                        picasaService.setUserToken(token);

                        // A single worker runs the fetch; shutdown after execute lets the
                        // submitted task finish and then ends the thread.
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        Handler handler = new Handler(Looper.getMainLooper());

                        // The progress dialog is posted to the main thread, so it may appear only
                        // after the fetch has already begun.
                        executor.execute(() -> {
                            //Background work here

                            handler.post(new Runnable() { //run on ui thread
                                @Override
                                public void run() {
                                    dialog = UIUtil.showProgressDialog(GoogleLoginActivity.this);
                                }
                            });

                            try {
                                // The picked account name is used as the user id in the feed URL.
                                albums = getAlbums(selectedAccountName);
                                // log the album titles
                                LOG.debug("Got {} albums", albums.size());
                                for (AlbumEntry a : albums) {
                                    LOG.debug("Album {} ", a.getTitle().getPlainText());
                                }

                                mAlbumEntries.clear();
                                mAlbumEntries.addAll(albums);
                            } catch (ServiceForbiddenException e) {
                                // A forbidden response is treated as an expired token and that
                                // token is invalidated, so the next getAuthToken call returns a
                                // fresh one; nothing retries here.
                                LOG.error("Token expired, invalidating");
                                am.invalidateAuthToken("com.google", token);
                                exception = e;
                            } catch (IOException e1) {
                                e1.printStackTrace();
                                exception = e1;
                            } catch (ServiceException | RuntimeException e1) {
                                e1.printStackTrace();
                                exception = e1;
                            }

                            // The outcome is delivered on the main thread; the dialog is dismissed
                            // and the activity finishes on both the error and success paths.
                            handler.post(new Runnable() { //run on ui thread
                                @Override
                                public void run() {
                                    if(exception!=null){
                                        Log.d("###"," ERROR : "+exception.getMessage());
                                        albumFetchingListener.onAlbumFetchError(exception);
                                    }else{
                                        albumFetchingListener.onAlbumFetchSuccessFromServer(selectedAccountName,userName,albums);

                                        // A non-null userFeed shows that getAlbums reached the
                                        // server, so the album data it built is saved for the next
                                        // cached start.
                                        if(userFeed!=null)
                                        DeviceManager.saveJson(googleUserFeed,GoogleUserFeed.class,"/ZenreTiaImages/Google/Json",selectedAccountName);

                                        // RESULT_OK is set only on the success path.
                                        setResult(RESULT_OK);
                                    }
                                    UIUtil.dismissDialog(dialog);
                                    finish();
                                }
                            });

                        });
                        executor.shutdown();

                    }
                }

            } catch (Exception exp) {
                // Covers failures from getResult, such as a cancelled or failed token request, as
                // well as launch errors; they are reported and the activity closes.
                albumFetchingListener.onAlbumFetchError(exp);
                finish();
            }
        }

    }
}
