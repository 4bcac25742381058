/*
 * Prints a photo with a video attached through the editor's AR tab to a paired printer, then reads
 * what the servers recorded: uploads, files by name, targets and their images. setUp makes a fresh
 * app and puts a 3 s clip of 8192 seeded random bytes in the media store, with its length known to
 * the media shadows. It then stores user id phone-1, pairs the printer and makes a 1200 by 900
 * photo. printWithVideo walks the gallery, the trimmer and the print dialog, handing each result
 * back by hand. The second test calls it repeatedly to reach the update, override and refusal
 * paths.
 */
package com.zenretia.sync;

import static com.zenretia.printer.PrinterHost.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenretia.AppHost;
import com.zenretia.R;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.home.MediaStoreRows;
import com.zenretia.printer.PrinterHost;
import com.zenretia.standin.PrinterStandIn;
import com.zenretia.standin.StandInServers;
import com.zenretia.view.activity.ConstraintActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Random;

/**
 * A video attached in the editor's AR tab is uploaded with the photo when it is printed, and the photo becomes its
 * AR target; a photo that carries a video already is updated, overridden or refused as the app decides.
 */
@RunWith(RobolectricTestRunner.class)
public class ArVideoTest {

    private Application app;
    /**
     * printed grows with each print the printer receives. It is null in tearDown if setUp failed
     * before pairing.
     */
    private PrinterStandIn printer;
    private File photo;
    /**
     * The video's bytes, which the uploaded file must match byte for byte.
     */
    private final byte[] clip = new byte[8192];

    @Before
    public void setUp() throws Exception {
        app = PrinterHost.fresh();
        // A new sync process and the media store rows are set up before the row below is inserted.
        SyncHost.newProcess();
        MediaStoreRows.install();
        // A 3 s video in the media store; the phone's decoder knows its length.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, "trip.mp4");
        values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera");
        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
        // The insert returns the row's content Uri. Its DATA column gives the file path the clip
        // is written to.
        Uri item = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        String video;
        try (Cursor cursor = app.getContentResolver().query(item, new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            video = cursor.getString(0);
        }
        // Seed 7 yields the same bytes on every run.
        new Random(7).nextBytes(clip);
        // The DCIM/Camera folder may not exist yet, so it is created before the write.
        Files.createDirectories(Paths.get(video).getParent());
        Files.write(Paths.get(video), clip);
        // The player and the metadata retriever are both told the 3000 ms length, since the file
        // holds random bytes that no decoder could read.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        // The id the splash screen keeps for this phone's user.
        SharePreference.putdata(app, "USER_UNIQUE_ID", "phone-1");
        printer = PrinterStandIn.pair(app);
        photo = PrinterHost.photo(1200, 900);
    }

    @After
    public void tearDown() {
        if (printer != null) {
            printer.close();
        }
        StandInServers.stop();
    }

    /** Opens the photo in the editor, attaches the video from the AR tab, and prints one copy. */
    private ConstraintActivity printWithVideo() throws Exception {
        ConstraintActivity editor = PrinterHost.editor(app, photo);
        // Waits up to 8 s for the printer link, then lets 1.5 s pass before the AR tab is used.
        assertTrue(until(printer::isLinked, 8000));
        PrinterHost.pass(1500);
        editor.findViewById(R.id.linearLayoutAr).performClick();
        // The Intent is kept because the gallery's result is later handed back to the editor
        // against it.
        Intent pick = shadowOf(app).getNextStartedActivity();
        Activity gallery = AppHost.start(pick);
        RecyclerView days = gallery.findViewById(R.id.recyclerViewVideo);
        // The list fills asynchronously. The first day's grid holds the one video inserted in
        // setUp.
        SyncHost.waitFor("the videos listed", () -> days.getChildCount() > 0);
        ((ViewGroup) days.getChildAt(0).findViewById(R.id.photoGrid)).getChildAt(0).findViewById(R.id.imageViewPhoto).performClick();
        Intent trim = shadowOf(app).getNextStartedActivity();
        Activity trimmer = AppHost.start(trim);
        ((ViewGroup) ((ViewGroup) trimmer.findViewById(R.id.timeLine)).getChildAt(1)).getChildAt(1).performClick();
        // Results are passed back innermost first: the trimmer's to the gallery, then the
        // gallery's to the editor.
        shadowOf(gallery).receiveResult(trim, shadowOf(trimmer).getResultCode(), shadowOf(trimmer).getResultIntent());
        shadowOf(editor).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());

        editor.findViewById(R.id.layoutPrinter).performClick();
        // The wait needs the latest dialog showing and holding the multi-copies button, up to 8 s.
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.buttonPrintMultiCopies) != null, 8000));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonPrintMultiCopies).performClick();
        return editor;
    }

    /** The dialog fragment of that tag once it shows, or fails. */
    private static DialogFragment dialog(ConstraintActivity editor, String tag) throws Exception {
        // Waits up to 10 s for a fragment under the tag that is a DialogFragment with a dialog. On
        // timeout the assertion message is the tag.
        assertTrue(tag, until(() -> editor.getSupportFragmentManager().findFragmentByTag(tag) instanceof DialogFragment
                && ((DialogFragment) editor.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null, 10000));
        return (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void theVideoIsUploadedWithThePhotoAndBecomesItsTarget() throws Exception {
        printWithVideo();
        assertTrue(until(() -> printer.printed.size() == 1, 15000));
        assertEquals(1, StandInServers.uploads.size());
        JSONObject upload = StandInServers.uploads.values().iterator().next();
        assertEquals("phone-1", upload.getString("user_id"));
        String imageId = upload.getString("image_id");
        // The video is stored under the image id with -video.mp4 appended, and it must equal the
        // clip written in setUp.
        assertArrayEquals(clip, StandInServers.files.get(imageId + "-video.mp4"));
        assertEquals(1, StandInServers.targets.size());
        String targetId = StandInServers.targets.keySet().iterator().next();
        // The target's meta holds the upload record as JSON text. Parsing and printing it again
        // makes it comparable with the upload's own text.
        assertEquals(upload.toString(), new JSONObject(StandInServers.targets.get(targetId).getString("meta")).toString());
        // The target's image is the photo file stored with the upload, byte for byte.
        assertArrayEquals(StandInServers.files.get(imageId + "-photo.png"), StandInServers.targetImages.get(targetId));
    }

    @Test
    public void aPhotoWithAVideoAlreadyIsUpdatedOverriddenOrRefused() throws Exception {
        printWithVideo();
        // The first print must also have made its target before that target's id is read.
        assertTrue(until(() -> printer.printed.size() == 1 && StandInServers.targets.size() == 1, 15000));
        String first = StandInServers.targets.keySet().iterator().next();

        // The same user prints it again: the app offers to update the AR element, and replaces the target.
        ConstraintActivity editor = printWithVideo();
        // The same user, phone-1, gets the update offer.
        DialogFragment available = dialog(editor, "dialog");
        assertEquals(app.getString(R.string.str_ar_element_already_attached_update),
                ((TextView) available.getDialog().findViewById(R.id.textViewSubTitle)).getText().toString());
        available.getDialog().findViewById(R.id.buttonSelectAnotherPhotoOk).performClick();
        // Confirming prints again. Uploads stay at 1, and the one target remaining has a new id.
        assertTrue(until(() -> printer.printed.size() == 2, 15000));
        assertEquals(1, StandInServers.uploads.size());
        assertEquals(1, StandInServers.targets.size());
        assertNotEquals(first, StandInServers.targets.keySet().iterator().next());

        // The cloud lost the target, the server still has the photo (409): the user overrides its video.
        StandInServers.targets.clear();
        StandInServers.targetImages.clear();
        editor = printWithVideo();
        // Clicking the override dialog's close view leads on to the third print and a new target.
        dialog(editor, "VideoOverride").getDialog().findViewById(R.id.imageViewClose).performClick();
        assertTrue(until(() -> printer.printed.size() == 3 && StandInServers.targets.size() == 1, 15000));
        // No second upload record is made.
        assertEquals(1, StandInServers.uploads.size());

        // Another user's photo: refused, the editor closes.
        SharePreference.putdata(app, "USER_UNIQUE_ID", "phone-2");
        editor = printWithVideo();
        available = dialog(editor, "dialog");
        assertEquals(app.getString(R.string.str_ar_element_already_attached),
                ((TextView) available.getDialog().findViewById(R.id.textViewSubTitle)).getText().toString());
        // The same button id as in the update offer, but here it ends with the editor finishing.
        available.getDialog().findViewById(R.id.buttonSelectAnotherPhotoOk).performClick();
        assertTrue(editor.isFinishing());
        // 3 s are let pass so that any late print would be counted; the count must stay at 3.
        PrinterHost.pass(3000);
        assertEquals(3, printer.printed.size());
        assertEquals(1, StandInServers.uploads.size());
    }
}
