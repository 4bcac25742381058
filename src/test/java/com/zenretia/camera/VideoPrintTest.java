/*
 * Takes a video through the AR print flow. It inserts a MediaStore video row, writes 8 KB of zeros
 * at the row's DATA path, and gives that path a length and two coloured frames through the media
 * player and metadata retriever shadows. It then taps through the home, gallery, trimmer and frame
 * screens, starting each one with AppHost from the intent the previous screen sent. Because those
 * screens never get results on their own, the test delivers them with receiveResult at the end, to
 * check that the trimmer and gallery finish in turn. A red frame and a blue frame show which one
 * reached the editor.
 */
package com.zenretia.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenretia.AppHost;
import com.zenretia.R;
import com.zenretia.view.activity.ConstraintActivity;
import com.zenretia.view.activity.MainActivity;
import com.zenretia.view.activity.PhotoFrameSelectionActivity;
import com.zenretia.view.activity.VideoGallaryActivity;
import com.zenretia.view.activity.VideoTrimmerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Files;
import java.nio.file.Paths;

/** An AR print made from a video: pick the video, trim it, pick a frame, edit that frame with the video attached. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPrintTest {

    /**
     * Robolectric's application for this test, used for the content resolver, the intents and the
     * permission grants.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void makesPrintFromAFrameOfAVideo() throws Exception {
        // Must run first, so the storage root that MediaStore paths fall under is in place.
        Phone.setUp();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES);
        // A 3 s video in the phone's media store; the phone's decoder knows its length and frames.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, "trip.mp4");
        // Puts the row under DCIM/Camera; the path the provider derives is read back from the DATA
        // column below.
        values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera");
        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
        Uri item = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        String path;
        // The file path the media store assigned. Every shadow registration below is keyed by this
        // same string, so they have to match it exactly.
        try (Cursor cursor = app.getContentResolver().query(item, new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            path = cursor.getString(0);
        }
        // Inserting the row creates no file, so the folders and the file are made here to give the
        // path something on disk.
        Files.createDirectories(Paths.get(path).getParent());
        // Its bytes are all zeros; the duration and frames come from the shadow registrations that
        // follow.
        Files.write(Paths.get(path), new byte[8192]);
        // A duration of 3000 ms with no preparation delay, so the player is ready at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The same 3000 ms, as the string the retriever returns for the duration key.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        // addFrame times are in microseconds: red at 0 s.
        ShadowMediaMetadataRetriever.addFrame(path, 0, frame(Color.RED));
        // Blue at 1,500,000 µs, which is 1.5 s, the middle of the 3 s clip.
        ShadowMediaMetadataRetriever.addFrame(path, 1_500_000, frame(Color.BLUE));

        Activity home = AppHost.start(new Intent(app, MainActivity.class));
        Phone.tap(home.findViewById(R.id.imageViewArVideo));
        Activity gallery = AppHost.follow(0);
        assertTrue(gallery instanceof VideoGallaryActivity);
        RecyclerView days = gallery.findViewById(R.id.recyclerViewVideo);
        // Waits until the list has bound its first day row.
        Phone.waitFor(() -> days.getChildCount() > 0);
        // The first day's grid; its first cell is the only video in the store.
        ViewGroup grid = days.getChildAt(0).findViewById(R.id.photoGrid);
        Phone.tap(grid.getChildAt(0).findViewById(R.id.imageViewPhoto));

        // Kept so the trimmer's result can be delivered to the gallery under this same intent at
        // the end.
        Intent trim = AppHost.next(0);
        Activity trimmer = AppHost.start(trim);
        assertTrue(trimmer instanceof VideoTrimmerActivity);
        // The second child of the timeline holds the buttons; tapping its second child leads on to
        // frame selection.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) trimmer.findViewById(R.id.timeLine)).getChildAt(1);
        Phone.tap(buttons.getChildAt(1));

        Intent select = AppHost.next(0);
        Activity frames = AppHost.start(select);
        assertTrue(frames instanceof PhotoFrameSelectionActivity);
        RecyclerView strip = frames.findViewById(R.id.recyclerViewFrames);
        // Two thumbnails, one for each frame registered above.
        Phone.waitFor(() -> strip.getChildCount() == 2);
        // The second thumbnail, the blue 1.5 s frame.
        Phone.tap(strip.getChildAt(1).findViewById(R.id.iv_frame));
        shadowOf(Looper.getMainLooper()).idle();
        Phone.tap(frames.findViewById(R.id.textViewNext));
        Intent[] editor = new Intent[1];
        // Polled instead of read once, since the editor may be started only after the frame is
        // saved.
        Phone.waitFor(() -> (editor[0] = shadowOf(app).getNextStartedActivity()) != null);

        // The editor gets the chosen frame, saved as a photo, and the video.
        assertEquals(ConstraintActivity.class.getName(), editor[0].getComponent().getClassName());
        // The editor receives the video's own path.
        assertEquals(path, editor[0].getStringExtra("VIDEO_URL"));
        byte[] photo = Files.readAllBytes(Paths.get(editor[0].getStringExtra("IMAGE_PATH")));
        Bitmap saved = BitmapFactory.decodeByteArray(photo, 0, photo.length);
        // Pixel (20, 20) lies inside the 160x90 frame; blue means the 1.5 s frame was saved, and
        // red would mean the first frame.
        int pixel = saved.getPixel(20, 20);
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 50);
        Activity editing = AppHost.start(editor[0]);
        // In the editor, the media view is shown for a print that has a video attached.
        assertEquals(View.VISIBLE, editing.findViewById(R.id.imageViewMedia).getVisibility());

        // The screens below close, each telling the one under it that the print is on its way.
        shadowOf(trimmer).receiveResult(select, shadowOf(frames).getResultCode(), shadowOf(frames).getResultIntent());
        assertTrue(trimmer.isFinishing());
        // The trimmer's result goes to the gallery in the same way.
        shadowOf(gallery).receiveResult(trim, shadowOf(trimmer).getResultCode(), shadowOf(trimmer).getResultIntent());
        assertTrue(gallery.isFinishing());
        // The gallery passes RESULT_OK on to the screen below it.
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
    }

    /**
     * A solid 160x90 bitmap; only its colour matters to the checks.
     */
    private static Bitmap frame(int color) {
        Bitmap bitmap = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
