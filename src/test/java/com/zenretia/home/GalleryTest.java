/*
 * These tests drive the home screen, an album's photo grid and the face-cluster table under
 * Robolectric, over the in-memory media store that MediaStoreRows installs fresh in setUp. Each
 * test adds image rows first, starts an activity, then uses waitFor to idle the main looper until
 * background loading has filled a RecyclerView. albumTitles turns the album cards into strings
 * such as "Camera 2" for whole-list comparisons. Some tests set static fields of MainActivity,
 * NewPhotoGalleryActivity or SqliteHelper, which outlive a single test.
 */
package com.zenretia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrara.socialmedia.common.Photo;
import com.zenretia.AppHost;
import com.zenretia.ModelDatabase.SqliteHelper;
import com.zenretia.R;
import com.zenretia.SetterGetter.ClusterFaceModel;
import com.zenretia.controller.adapter.PhotoGridAdapter;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.standin.StandInServers;
import com.zenretia.view.activity.ConstraintActivity;
import com.zenretia.view.activity.MainActivity;
import com.zenretia.view.activity.NewPhotoGalleryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The home screen's albums from the media store, an album opened, a photo handed to the editor, the albums
 * reloaded on resume after a save.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class GalleryTest {

    /**
     * Set in setUp before each test and used as the context for intents, permissions and
     * preferences.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The grant and the provider install come before any activity starts; each install builds
        // a new provider with an empty image table.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MediaStoreRows.install();
    }

    /** Idles the main looper until the condition holds (work runs on background threads too), at most about 10 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, so a true condition returns at once; the
        // sleep gives background threads time, and idle runs what they posted to the main thread,
        // for 1000 × 10 ms, about 10 s.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is read once more, so one that turns true during the last round still
        // passes.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** The titles of the album cards shown, in order. */
    static List<String> albumTitles(Activity main) {
        RecyclerView list = main.findViewById(R.id.recyclerViewAlbums);
        List<String> titles = new ArrayList<>();
        // Only cards laid out count as children, which is why the test class uses the tall h2000dp
        // screen that fits every card.
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            // Folder cards show title and count ("Camera 2"); the social tiles hide that layout
            // and give their title alone ("Facebook").
            boolean folder = card.findViewById(R.id.linearLayoutFolderView).getVisibility() == View.VISIBLE;
            titles.add(((TextView) card.findViewById(folder ? R.id.textviewImageTitle : R.id.socialTextviewImageTitle)).getText()
                    + (folder ? " " + ((TextView) card.findViewById(R.id.textviewCount)).getText() : ""));
        }
        return titles;
    }

    @Test
    public void browseAlbumsOpenOneAndEditAPhoto() throws Exception {
        MediaStoreRows.add("Camera", "c1.jpg");
        MediaStoreRows.add("SMILE", "s1.jpg");
        MediaStoreRows.add("SMILE", "s2.jpg");
        // Added last, so it heads the Camera grid, and the photo tapped below must hand this path
        // to the editor.
        String newest = MediaStoreRows.add("Camera", "c2.jpg");
        // As AppHost.start, keeping the controller to pause and resume home.
        StandInServers.start();
        // setup() takes the activity through create, start and resume; the controller is kept for
        // the pause and resume below.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity main = home.get();
        RecyclerView albums = main.findViewById(R.id.recyclerViewAlbums);
        // Six cards: All Photos, the two buckets and the three social tiles.
        waitFor(() -> albums.getChildCount() == 6);
        // SMILE comes before Camera even though Camera holds the newest photo.
        assertEquals("[All Photos 4, SMILE 2, Camera 2, Facebook, Instagram, Google]", albumTitles(main).toString());

        // Child 2 is the Camera card in the order just checked.
        albums.getChildAt(2).findViewById(R.id.card_view).performClick();
        Intent open = AppHost.next(0);
        assertEquals("Camera", open.getStringExtra("FOLDER_NAME"));
        assertEquals("0", open.getStringExtra("Social_id"));
        NewPhotoGalleryActivity gallery = (NewPhotoGalleryActivity) AppHost.start(open);
        RecyclerView photos = gallery.findViewById(R.id.recyclerViewPhotos);
        waitFor(() -> photos.getChildCount() == 2);
        photos.getChildAt(0).findViewById(R.id.imageViewPhoto).performClick();
        Intent edit = AppHost.next(0);
        assertEquals(ConstraintActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(newest, edit.getStringExtra("IMAGE_PATH"));

        // A photo saved meanwhile: the albums are read again when home resumes.
        MediaStoreRows.add("Camera", "c3.jpg");
        // Set before the pause and resume cycle whose album reload is awaited next.
        MainActivity.resumeStatus = true;
        home.pause().resume();
        // The reload is asynchronous, so the test waits for the new count before comparing the
        // whole list.
        waitFor(() -> albumTitles(main).contains("Camera 3"));
        assertEquals("[All Photos 5, SMILE 2, Camera 3, Facebook, Instagram, Google]", albumTitles(main).toString());
    }

    /** A photo tapped in a gallery grid is told to its listener: opened in single mode, its selection in multi-select. */
    @Test
    public void photoGridTellsItsListenerOfTaps() throws Exception {
        AppHost.startProcess();
        Photo photo = new Photo();
        String path = MediaStoreRows.add("Camera", "c1.jpg");
        photo.setPhotoUri(path);
        photo.setFileName("c1.jpg");
        List<String> heard = new ArrayList<>();
        // The adapter gets a mutable list of one photo; its listener only records what it hears,
        // in order.
        PhotoGridAdapter grid = new PhotoGridAdapter(app, new ArrayList<>(List.of(photo)), new PhotoGridAdapter.PhotoGridListener() {
            @Override
            public void onPhotoClick(String opened, String title) {
                heard.add("open " + opened + " " + title);
            }

            @Override
            public void onMultiPhotoClick(Photo tapped) {
                heard.add(tapped.getFileName() + " selected " + tapped.isSelected());
            }
        });
        // Past the grid's one-second guard against double taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // With the static flags as they stand, this tap is reported as an open; a new view is
        // built each time, so no state is carried between the two taps.
        grid.getView(0, null, new FrameLayout(app)).findViewById(R.id.imageViewPhoto).performClick();
        // These three settings put the grid into multi-select, so the next tap is reported as a
        // selection.
        NewPhotoGalleryActivity.isSelectTextClick = false;
        NewPhotoGalleryActivity.isPhotoSelected = 0;
        SharePreference.putdata(app, "CollageClickStatus", "Normal");
        try {
            grid.getView(0, null, new FrameLayout(app)).findViewById(R.id.imageViewPhoto).performClick();
        } finally {
            // Put back to true even when the tap throws, so later tests do not inherit
            // multi-select.
            NewPhotoGalleryActivity.isSelectTextClick = true;
        }
        // One open with path and file name, then one selection with the photo marked selected.
        assertEquals("[open " + path + " c1.jpg, c1.jpg selected true]", heard.toString());
    }

    @Test
    public void albumGrouping() throws Exception {
        MediaStoreRows.add("Camera", "c1.jpg");
        MediaStoreRows.add("SMILE", "s1.jpg");
        // The bucket is the last path segment, "Frames"; likewise "stickers" two lines down.
        MediaStoreRows.add("SMILE/Frames", "frame.png");
        MediaStoreRows.add("SMILE", "anim.gif");
        MediaStoreRows.add("Download/stickers", "sticker.png");
        MediaStoreRows.add("Screenshots", "shot1.png");
        MediaStoreRows.add("Camera", "c2.jpg");
        MediaStoreRows.add("SMILE", "s2.jpg");
        MediaStoreRows.add("Screenshots", "shot2.png");
        MainActivity main = (MainActivity) AppHost.start(new Intent(app, MainActivity.class));
        RecyclerView albums = main.findViewById(R.id.recyclerViewAlbums);
        // Nine rows give 8 in All Photos without frame.png, and SMILE 2 counts s1 and s2 but not
        // anim.gif; seven cards means four albums plus three social tiles.
        waitFor(() -> albums.getChildCount() == 7);
        // All photos but the app's frames; SMILE (without gifs) first; the other buckets by their newest photo, without
        // frame and sticker buckets; then the social tiles.
        assertEquals("[All Photos 8, SMILE 2, Screenshots 2, Camera 2, Facebook, Instagram, Google]", albumTitles(main).toString());
    }

    /** The face clusters' table, dropped and recreated while offline, takes clusters again. */
    @Test
    public void clusterTableRecreatedOffline() {
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Clearing the singleton makes getInstance build a new helper for this test's application.
        ReflectionHelpers.setStaticField(SqliteHelper.class, "sInstance", null);
        SqliteHelper db = SqliteHelper.getInstance(app);
        db.deleteTableAndrecreate(SqliteHelper.TABLE_FACE_CLUSTER);
        db.addclusterToClusterTable(new ClusterFaceModel("data", "1,2", 0, "face", 2));
        // Directly after the table is recreated, the single insert is the only row.
        assertEquals(1, db.getClusterFaces().size());
    }
}
