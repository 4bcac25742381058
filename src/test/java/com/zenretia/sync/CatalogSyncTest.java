package com.zenretia.sync;

import static com.zenretia.sync.SyncHost.clickRow;
import static com.zenretia.sync.SyncHost.runDownloadServices;
import static com.zenretia.sync.SyncHost.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.zenretia.AppHost;
import com.zenretia.R;
import com.zenretia.controller.manager.DbStickerAndFrameManager;
import com.zenretia.controller.model.Stickers;
import com.zenretia.standin.StandInServers;
import com.zenretia.view.activity.ConstraintActivity;
import com.zenretia.view.activity.MainActivity;
import com.zenretia.view.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The sticker and frame catalogue synced at start, its thumbnails fetched by the services and the worker, shown
 * in the editor's lists, and a sticker's image fetched from there.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogSyncTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // This must run before any screen starts, or the Database singleton and the popup flag
        // would still hold an earlier test's state.
        SyncHost.newProcess();
    }

    @After
    public void tearDown() {
        // Runs after every test, including the one that starts the servers itself and edits their
        // data.
        StandInServers.stop();
    }

    private File thumbnail(String event, String kind, int index) {
        // For example, ("Birthday", "Stickers", 0) gives
        // Thumbnail/Birthday/DCIM/SMILE/Stickers/Birthday_0.png under the app's external files
        // folder.
        return new File(app.getExternalFilesDir("Thumbnail/" + event + "/DCIM/SMILE/" + kind), event + "_" + index + ".png");
    }

    /** The widths of the bitmaps the list's visible rows show in their image view of that id. */
    private static List<Integer> shown(RecyclerView list, int imageId) {
        List<Integer> widths = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ImageView image = row.findViewById(imageId);
            // Hidden rows, and rows whose drawable is not a bitmap, add nothing. A thumbnail and a
            // full image can then be told apart by width alone (48 against 96 for stickers).
            if (row.getVisibility() == View.VISIBLE && image.getDrawable() instanceof BitmapDrawable) {
                widths.add(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
            }
        }
        return widths;
    }

    /** How many receivers listen for the download services' progress. */
    private int progressReceivers() {
        // Reads LocalBroadcastManager's private action map by reflection, where each receiver
        // registered for "message_progress" is one list entry. A missing key counts as zero.
        Map<String, List<?>> actions = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(app), "mActions");
        return actions.containsKey("message_progress") ? actions.get("message_progress").size() : 0;
    }

    /** Syncs from the splash screen, runs the thumbnail services, then opens the editor on a photo at its sticker categories. */
    private ConstraintActivity syncAndOpenStickers() throws Exception {
        AppHost.start(new Intent(app, SplashActivity.class));
        // The sync runs off the main thread, so waitFor polls until four frames are in the
        // database.
        waitFor("frames stored", () -> DbStickerAndFrameManager.getAllFrameForCount().size() == 4);
        // The sync must have queued exactly four download services; this call drains the queue and
        // runs them.
        assertEquals(4, runDownloadServices());
        // Checks thumbnails 0 and 1 of both events, for both stickers and frames.
        waitFor("thumbnails fetched", () -> thumbnail("Birthday", "Stickers", 0).exists() && thumbnail("Holiday", "Stickers", 1).exists()
                && thumbnail("Birthday", "Frames", 0).exists() && thumbnail("Holiday", "Frames", 1).exists());
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/photo.jpg");
        photo.getParentFile().mkdirs();
        // A plain 60x40 bitmap is saved as a JPEG at DCIM/Camera/photo.jpg; the editor loads it
        // from the IMAGE_PATH extra.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(120, 80, 40));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ConstraintActivity editor = (ConstraintActivity) AppHost.start(new Intent(app, ConstraintActivity.class)
                .putExtra("precutimage", "false").putExtra("IMAGE_PATH", photo.getPath()).putExtra("FILE_NAME", "photo.jpg")
                .putExtra("KEY_PRINT", "SINGLE_PRINT").putExtra("Social_id", "0"));
        editor.findViewById(R.id.linearLayoutEdit).performClick();
        // In this tool list, row 8 opens the sticker categories and row 11 opens the frames.
        clickRow(editor.findViewById(R.id.recyclerViewEdit), 8, R.id.linearLayoutEditItem);
        return editor;
    }

    @Test
    public void catalogueIsStoredItsThumbnailsFetchedAndTheEditorListsThem() throws Exception {
        ConstraintActivity editor = syncAndOpenStickers();
        List<String> ids = new ArrayList<>();
        for (Stickers sticker : DbStickerAndFrameManager.getAllStickers()) {
            ids.add(sticker.getStickerEventName() + "/" + sticker.getStickerId());
        }
        // Holiday's stickers come before Birthday's in the order getAllStickers returns.
        assertEquals(Arrays.asList("Holiday/201", "Holiday/202", "Birthday/101", "Birthday/102"), ids);

        RecyclerView categories = editor.findViewById(R.id.stickerCategoryRecyclerView);
        assertEquals(2, categories.getAdapter().getItemCount());
        clickRow(categories, 0, R.id.flStickerCategory);
        RecyclerView stickers = editor.findViewById(R.id.recyclerViewStickers);
        // Category 0 is Birthday; both of its stickers show only their 48-wide thumbnails so far.
        assertEquals("Birthday's thumbnails", Arrays.asList(48, 48), shown(stickers, R.id.imageViewStricker));

        // Tapping the download area of the first sticker queues exactly one service.
        clickRow(stickers, 0, R.id.linearLayoutDownloading);
        assertEquals(1, runDownloadServices());
        // Only the first row switches to the 96-wide full image; the second keeps its thumbnail.
        waitFor("the sticker's image shown", () -> shown(stickers, R.id.imageViewStricker).equals(Arrays.asList(96, 48)));
        // The stored file is byte-for-byte the server's image, and its name is the sticker id
        // followed by the server's file name: "101" + "stickers-101.png".
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server-data/images/stickers-101.png")),
                Files.readAllBytes(new File(app.getExternalFilesDir("DCIM/SMILE/.Stickers"), "101stickers-101.png").toPath()));

        // Done closes the sticker panel, and Edit brings the tool list back.
        editor.findViewById(R.id.linearLayoutButtonDone1).performClick();
        editor.findViewById(R.id.linearLayoutEdit).performClick();
        RecyclerView tools = editor.findViewById(R.id.recyclerViewEdit);
        clickRow(tools, 11, R.id.linearLayoutEditItem);
        clickRow(editor.findViewById(R.id.frameCategoryRecyclerView), 1, R.id.flFrameCategory);
        // The frames reuse the tool list: 3 rows are a none entry plus Holiday's two frames.
        assertEquals("none and Holiday's thumbnails", 3, tools.getAdapter().getItemCount());
        // The none entry shows no bitmap, so only the two 60-wide thumbnails are counted.
        assertEquals(Arrays.asList(60, 60), shown(tools, R.id.imageViewFilter));
        clickRow(tools, 1, R.id.linearLayoutDownloading);
        assertEquals(1, runDownloadServices());
        waitFor("the frame's image shown", () -> shown(tools, R.id.imageViewFilter).equals(Arrays.asList(300, 60)));
        // A frame file keeps the server's name without the id prefix that sticker files get.
        assertTrue(new File(app.getExternalFilesDir("DCIM/SMILE/.Frames"), "frame-401.png").exists());
    }

    /** Only the sticker and frame lists shown listen for the downloads' progress, and none once the editor closes. */
    @Test
    public void theEditorsStickerAndFrameListsStopListeningForDownloadsWhenItCloses() throws Exception {
        // A baseline is taken because other receivers may already listen before the editor opens.
        int before = progressReceivers();
        ConstraintActivity editor = syncAndOpenStickers();
        // Two sticker categories in turn, then a frame category.
        clickRow(editor.findViewById(R.id.stickerCategoryRecyclerView), 0, R.id.flStickerCategory);
        editor.findViewById(R.id.linearLayoutButtonDone1).performClick();
        editor.findViewById(R.id.linearLayoutEdit).performClick();
        clickRow(editor.findViewById(R.id.recyclerViewEdit), 8, R.id.linearLayoutEditItem);
        clickRow(editor.findViewById(R.id.stickerCategoryRecyclerView), 1, R.id.flStickerCategory);
        editor.findViewById(R.id.linearLayoutButtonDone1).performClick();
        editor.findViewById(R.id.linearLayoutEdit).performClick();
        clickRow(editor.findViewById(R.id.recyclerViewEdit), 11, R.id.linearLayoutEditItem);
        clickRow(editor.findViewById(R.id.frameCategoryRecyclerView), 1, R.id.flFrameCategory);
        // Showing two sticker categories in turn still leaves only one sticker-list receiver, plus
        // one for the frame list.
        assertEquals("the shown sticker and frame lists", before + 2, progressReceivers());

        // The editor's lifecycle is driven by hand, in the system's order of pause, stop and
        // destroy.
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(editor);
        host.callActivityOnStop(editor);
        host.callActivityOnDestroy(editor);
        assertEquals(before, progressReceivers());
    }

    @Test
    public void aStickerImageThatFailsToDownloadStopsItsSpinnerAndKeepsItsDownloadButton() throws Exception {
        StandInServers.start();
        // Points sticker 101 (Birthday's first item) at an image the server does not serve. The
        // servers are started first so that this edit is what the sync reads.
        StandInServers.data.getJSONArray("stickers").getJSONObject(0).getJSONArray("items").getJSONObject(0).put("image", "gone.png");
        ConstraintActivity editor = syncAndOpenStickers();
        clickRow(editor.findViewById(R.id.stickerCategoryRecyclerView), 0, R.id.flStickerCategory);
        RecyclerView stickers = editor.findViewById(R.id.recyclerViewStickers);
        clickRow(stickers, 0, R.id.linearLayoutDownloading);
        View row = stickers.findViewHolderForAdapterPosition(0).itemView;
        // The spinner shows as soon as the tap happens, before any service runs.
        assertEquals(View.VISIBLE, row.findViewById(R.id.progress_bar).getVisibility());

        assertEquals(1, runDownloadServices());
        // The view holder is looked up again on each poll, because the row may be rebound when its
        // item changes.
        waitFor("the spinner stopped", () -> stickers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.progress_bar)
                .getVisibility() == View.GONE);
        row = stickers.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.linearLayoutDownloading).getVisibility());
        assertEquals(Arrays.asList(48, 48), shown(stickers, R.id.imageViewStricker));
        assertFalse(new File(app.getExternalFilesDir("DCIM/SMILE/.Stickers"), "101gone.png").exists());
        // Index 2 is Birthday/101 in the stored order (201, 202, 101, 102); its downloaded status
        // stays 0.
        assertEquals(0, DbStickerAndFrameManager.getAllStickers().get(2).getStickerDownloadedStatus());
    }

    @Test
    public void aResyncUpdatesTheListedItemsKeepsTheirDownloadsAndDropsTheOthersWithTheirImages() throws Exception {
        AppHost.start(new Intent(app, SplashActivity.class));
        waitFor("frames stored", () -> DbStickerAndFrameManager.getAllFrameForCount().size() == 4);
        // The count is not checked here; only the thumbnails waited on below matter.
        runDownloadServices();
        waitFor("thumbnails fetched", () -> thumbnail("Holiday", "Stickers", 1).exists() && thumbnail("Birthday", "Stickers", 1).exists());
        // Two stickers' images were fetched.
        for (Stickers sticker : DbStickerAndFrameManager.getAllStickers()) {
            // Stickers 101 and 202 are marked downloaded by writing a one-byte file and storing
            // its path. Each update is expected to report 1.
            if (sticker.getStickerId().equals("101") || sticker.getStickerId().equals("202")) {
                File image = new File(app.getExternalFilesDir("DCIM/SMILE/.Stickers"), sticker.getStickerId() + ".png");
                Files.write(image.toPath(), new byte[]{1});
                sticker.setStickerDownloadedImageUrl(image.getPath());
                assertEquals(1, new DbStickerAndFrameManager().updateStickerItem(sticker));
            }
        }
        // The server renames 101 and drops 202; a screen of the app syncs again.
        StandInServers.data.getJSONArray("stickers").getJSONObject(0).getJSONArray("items").getJSONObject(0).put("name", "Big balloon");
        // Removes Holiday's second item, sticker 202.
        StandInServers.data.getJSONArray("stickers").getJSONObject(1).getJSONArray("items").remove(1);
        // Starting MainActivity runs the sync again.
        AppHost.start(new Intent(app, MainActivity.class));
        waitFor("202 dropped", () -> DbStickerAndFrameManager.getAllStickers().size() == 3);

        List<String> rows = new ArrayList<>();
        for (Stickers sticker : DbStickerAndFrameManager.getAllStickers()) {
            rows.add(sticker.getStickerId() + " " + sticker.getStickerName() + " " + sticker.getStickerDownloadedStatus());
        }
        // The renamed sticker 101 keeps its downloaded status of 1, and the other two stay at 0.
        assertEquals(Arrays.asList("201 Sun 0", "101 Big balloon 1", "102 Gift 0"), rows);
        // Sticker 202's image is deleted along with its row, while 101's image is kept.
        assertFalse(new File(app.getExternalFilesDir("DCIM/SMILE/.Stickers"), "202.png").exists());
        assertTrue(new File(app.getExternalFilesDir("DCIM/SMILE/.Stickers"), "101.png").exists());
    }
}
