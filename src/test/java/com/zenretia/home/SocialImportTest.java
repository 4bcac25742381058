/*
 * Exercises social photo import under Robolectric, on a tall screen so that lists can lay out
 * several rows at once. One test opens home's Facebook and Google tiles and follows each into its
 * picker or login activity. It then calls the gallery's success callbacks directly with built
 * photo lists. Finally it checks the day grouping, the count and cover stored in SharePreference,
 * and the image path sent to the editor. Another test serves Google Photos pages from a local
 * HttpServer and records listener callbacks in order. The last test downloads from an address
 * where nothing answers and checks for a single failure on the main thread.
 */
package com.zenretia.home;

import static com.zenretia.home.GalleryTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.obrara.socialmedia.common.Album;
import com.obrara.socialmedia.common.Photo;
import com.obrara.socialmedia.facebookphotopicker.FacebookPhotoPickerActivity;
import com.obrara.socialmedia.googlephotopicker.model.NewGoogleLoginActivity;
import com.obrara.socialmedia.instagramphotopicker.InstagramPhotoPicker;
import com.zenretia.AppHost;
import com.zenretia.R;
import com.zenretia.controller.dropbox.MediaManager;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.view.activity.ConstraintActivity;
import com.zenretia.view.activity.MainActivity;
import com.zenretia.view.activity.NewPhotoGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Facebook and Google tiles of home run the import up to the network (whose hosts are not reachable here)
 * or the sign-in SDK; the photo list the import hands back becomes the gallery's photos.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SocialImportTest {

    /**
     * Builds three photos on the given host with ids "1" to "3", thumbnail paths t1..t3 and full
     * paths p1..p3. Photos 1 and 2 share the first timestamp and photo 3 has the next day's, so
     * grouping by day gives two groups: one of 2 and one of 1.
     */
    private static ArrayList<Photo> remotePhotos(String host) {
        ArrayList<Photo> photos = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            Photo photo = new Photo("https://" + host + "/t" + i + ".jpg", "https://" + host + "/p" + i + ".jpg",
                    i < 3 ? "2020-05-17T10:00:00+0000" : "2020-05-18T08:00:00+0000", "p" + i + ".jpg");
            photo.setId("" + i);
            photos.add(photo);
        }
        return photos;
    }

    /** Taps the social tile at the given place of home's album list; returns the gallery it opens. */
    private static NewPhotoGalleryActivity openTile(Activity main, int tile, String socialId) throws Exception {
        RecyclerView albums = main.findViewById(R.id.recyclerViewAlbums);
        // The album list fills asynchronously, and the tile index (0 for Facebook, 2 for Google)
        // is only valid once all three tiles are laid out.
        waitFor(() -> albums.getChildCount() == 3);
        albums.getChildAt(tile).findViewById(R.id.social_card_view).performClick();
        Intent open = AppHost.next(0);
        // The "Social_id" extra carries the source the gallery shows: "1" for the first tile and
        // "3" for the third in these calls.
        assertEquals(socialId, open.getStringExtra("Social_id"));
        return (NewPhotoGalleryActivity) AppHost.start(open);
    }

    @Test
    public void facebookAndGooglePhotosBecomeGalleryPhotos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Signed in with Facebook before (the token the sign-in stored).
        InstagramPhotoPicker.saveFbToPreferences(app, "fb-token", "Ann", "ann@example.com");
        Activity main = AppHost.start(new Intent(app, MainActivity.class));

        // With the Facebook token saved above, opening the first tile makes the gallery ask for
        // the Facebook picker straight away, as the next lines check.
        NewPhotoGalleryActivity facebook = openTile(main, 0, "1");
        Intent picker = AppHost.next(0);
        assertEquals(FacebookPhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        // The Graph API request is made and fails: no album list.
        Activity pickerScreen = AppHost.start(picker);
        // waitFor polls until the picker closes after its failed request; only then is the latest
        // toast read.
        waitFor(pickerScreen::isFinishing);
        assertEquals("Could not load your Facebook albums.", ShadowToast.getTextOfLatestToast());
        // The albums and photos the Graph API would return: the photos grouped by day, cover and count kept for home's
        // tile.
        ArrayList<Album> albums = new ArrayList<>();
        // Gson's fromJson reads leniently, so the single quotes and unquoted keys parse into an
        // Album.
        albums.add(new Gson().fromJson("{albumId: '7', albumName: 'Trip', count: 3}", Album.class));
        // receiveResult hands the album list to the gallery as the picker's result, as though the
        // picker had succeeded.
        shadowOf(facebook).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("FACEBOOK_ALBUMS", albums));
        // Calls the gallery's photo-success handler directly with the three built photos; false
        // and 7 are passed as they stand.
        facebook.facOnPhotosSuccess(remotePhotos("fb.example"), false, 7);
        RecyclerView days = facebook.findViewById(R.id.recyclerViewPhotos);
        // Two rows are expected: photos 1 and 2 fall on the first day and photo 3 on the second,
        // so row 0's header is the first date and its grid holds 2.
        waitFor(() -> days.getChildCount() == 2);
        assertEquals("Sun, May 17, 2020", ((TextView) days.getChildAt(0).findViewById(R.id.textViewDate)).getText().toString());
        GridView dayOne = days.getChildAt(0).findViewById(R.id.photoGrid);
        assertEquals(2, dayOne.getAdapter().getCount());
        // The stored count is 3, covering every photo, not just day one's. The stored URI is photo
        // 1's full-size path, so the cover comes from the first photo in the list.
        assertEquals(3, SharePreference.getInt(app, "FACEBOOK_PHOTOS_COUNT"));
        assertEquals("https://fb.example/p1.jpg", SharePreference.getdata(app, "FBURI"));
        // getView(1) builds the cell for day one's second photo straight from the adapter, without
        // waiting for the grid to lay it out.
        View cell = dayOne.getAdapter().getView(1, null, dayOne);
        // The grid ignores taps in the first second after (device) start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        cell.findViewById(R.id.imageViewPhoto).performClick();
        Intent edit = AppHost.next(0);
        assertEquals(ConstraintActivity.class.getName(), edit.getComponent().getClassName());
        // Tapping cell 1 of day one passes photo 2's full-size path, not its thumbnail, to
        // ConstraintActivity.
        assertEquals("https://fb.example/p2.jpg", edit.getStringExtra("IMAGE_PATH"));
        facebook.finish();

        // Tile 2 carries Social_id "3". With no Google account signed in, the gallery routes
        // through NewGoogleLoginActivity.
        NewPhotoGalleryActivity google = openTile(main, 2, "3");
        Intent login = AppHost.next(0);
        assertEquals(NewGoogleLoginActivity.class.getName(), login.getComponent().getClassName());
        // Not signed in to Google: the SDK's sign-in screen is asked for.
        AppHost.start(login);
        Intent signIn = AppHost.next(0);
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", signIn.getComponent().getClassName());
        // The server callback is called directly. Three photos give three grid children and a
        // stored count of 3, and tapping child 2 sends photo 3's full-size path.
        google.onAlbumFetchSuccessFromServer("Ann", remotePhotos("photos.example"));
        RecyclerView grid = google.findViewById(R.id.recyclerViewPhotos);
        waitFor(() -> grid.getChildCount() == 3);
        assertEquals(3, SharePreference.getInt(app, "GOOGLE_IMAGE_COUNT"));
        grid.getChildAt(2).findViewById(R.id.imageViewPhoto).performClick();
        assertEquals("https://photos.example/p3.jpg", AppHost.next(0).getStringExtra("IMAGE_PATH"));
    }

    /**
     * Google Photos pages (served here from this machine, by path): an empty last page ends the import with the photos
     * it has; an answer cut short is one error, with no photos after it; either way the login screen closes.
     */
    @Test
    public void googlePhotosPagesWithoutPhotos() throws Exception {
        // Port 0 lets the system pick a free port, read back below to build the base URL; a
        // backlog of 0 takes the system default.
        HttpServer photos = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        photos.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The path picks the page: "/empty" has an empty mediaItems array, "/cut" is a
            // truncated body that cannot parse, and any other path has one JPEG item.
            byte[] page = (path.equals("/empty") ? "{\"mediaItems\": []}" : path.equals("/cut") ? "{\"mediaItems\": [" : "{\"mediaItems\": "
                    + "[{\"mimeType\": \"image/jpeg\", \"baseUrl\": \"https://photos.example/p1\", \"filename\": \"p1.jpg\", "
                    + "\"mediaMetadata\": {\"creationTime\": \"2020-05-17T10:00:00Z\"}}]}").getBytes(StandardCharsets.UTF_8);
            // The declared length is the byte count of the UTF-8 body and must be sent before the
            // body is written.
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        photos.start();
        String url = "http://127.0.0.1:" + photos.getAddress().getPort();
        // A CopyOnWriteArrayList is used because the callbacks may come from background threads
        // while the test thread polls the list.
        List<String> heard = new CopyOnWriteArrayList<>();
        // A plain Activity built by Robolectric serves as the caller. Starting with "googlePhotos"
        // queues the login intent that AppHost.next reads below.
        NewGoogleLoginActivity.startGoogleActivity("googlePhotos", Robolectric.buildActivity(Activity.class).setup().get(),
                new NewGoogleLoginActivity.GoogleAlbumFetchingListener() {
                    @Override
                    public void onAlbumFetchSuccessFromLocal(String albumName, ArrayList<Photo> list) {
                        heard.add("local " + list.size());
                    }

                    @Override
                    public void onAlbumFetchSuccessFromServer(String albumName, ArrayList<Photo> list) {
                        heard.add("photos " + list.size());
                    }

                    @Override
                    public void onAlbumFetchError(Exception e) {
                        heard.add("error");
                    }

                    @Override
                    public void onLoginSuccess(String accountID, String accountEmail, String accountName) {
                        heard.add("login");
                    }
                });
        Intent login = AppHost.next(0);
        NewGoogleLoginActivity allPages = (NewGoogleLoginActivity) AppHost.start(login);
        // FetchWarsInfo on "/empty" must report a success with 0 photos and close this login
        // screen.
        allPages.new FetchWarsInfo().executeBackgroundWorkUsingRxJava(url + "/empty");
        waitFor(allPages::isFinishing);
        // The same login intent starts a second instance, so each fetch class has its own screen
        // to close.
        NewGoogleLoginActivity firstPage = (NewGoogleLoginActivity) AppHost.start(login);
        // "/cut" must give the error callback exactly once and then close the screen.
        firstPage.new FetchLoggedInPhotoWarsInfo().executeBackgroundWorkUsingRxJava(url + "/cut");
        waitFor(firstPage::isFinishing);
        // A later page, read whole.
        firstPage.new FetchLoggedInPhotoWarsInfo().executeBackgroundWorkUsingRxJava(url + "/one");
        waitFor(() -> heard.size() >= 3);
        // The exact order is checked: the empty page gives "photos 0", the cut page "error", and
        // the full page "photos 1". Any "login" or "local" callback, or any photos reported after
        // the error, would fail it.
        assertEquals("[photos 0, error, photos 1]", heard.toString());
        // stop(0) shuts the server without waiting for open exchanges.
        photos.stop(0);
    }

    /** A social photo that can't be fetched (nothing answers at its address) is one failure, told on the main thread. */
    @Test
    public void socialPhotoThatCannotBeFetched() throws Exception {
        List<String> heard = new CopyOnWriteArrayList<>();
        // Nothing listens on loopback port 1, so the connection fails; the folder path is passed
        // as it stands.
        new MediaManager().downloadSingleURL("p1.jpg", "https://127.0.0.1:1/p1.jpg", "//DCIM/SMILE/Social",
                RuntimeEnvironment.getApplication(), new MediaManager.DownloadingListener() {
                    @Override
                    public void onDownloadComplete(ArrayList<String> paths) {
                        heard.add("paths " + paths);
                    }

                    @Override
                    public void onDownloadFail(Exception e) {
                        // The entry records which thread made the call, so a failure reported off
                        // the main looper breaks the exact-list check below.
                        heard.add(Looper.myLooper() == Looper.getMainLooper() ? "failed" : "failed off the main thread");
                    }
                });
        // Waits for the first callback, then idles one more second so that any second callback
        // would land before the check that exactly one "failed" arrived.
        waitFor(() -> !heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[failed]", heard.toString());
    }
}
