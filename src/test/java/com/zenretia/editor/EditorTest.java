/*
 * Each test uses the photo written and registered in setUp, builds a ConstraintActivity intent
 * with fromGallery, fromCamera or by hand, and opens it through open. Open holds the main looper's
 * queue while the activity starts, so the photo arrives only after the first layout. The helpers
 * turn user gestures into performClick calls or MotionEvents, each followed by 500 ms of
 * main-looper time. Results are read back from a ShadowCanvas description of what a view draws,
 * or, for colour filters, by applying the photo view's ColorMatrix to the photo colour in shown.
 * The last test uses DrawingView on its own with native graphics, so it can check real pixels.
 */
package com.zenretia.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obrara.socialmedia.common.Photo;
import com.otaliastudios.zoom.ZoomLayout;
import com.zenretia.AppHost;
import com.zenretia.R;
import com.zenretia.controller.dialogfragments.StyleTextDialogFragment;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.helper.dynamic_sticker_frame.CallStickersAndFramesApi;
import com.zenretia.controller.helper.paint.DrawingView;
import com.zenretia.controller.helper.sticker.StickerView;
import com.zenretia.home.MediaStoreRows;
import com.zenretia.view.activity.ConstraintActivity;
import com.zenretia.view.activity.FindDeviceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

/**
 * The photo editor, saving and sharing its result and its print button, started as the gallery, the camera
 * and the onboarding start it; then the rules the editing rests on. The phone is offline, so the editor offers its
 * built-in stickers and frames. Robolectric draws no pixels, so what the edit frame shows is read from its drawing.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /** The colour of the photo in the phone's gallery. */
    static final int PHOTO = Color.rgb(200, 60, 30);

    /**
     * Set again in setUp for every test.
     */
    private Application app;
    /**
     * The path of the JPEG written in setUp. It is the name expected in the drawing descriptions
     * and the value of the intent extras.
     */
    private String photo;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // No active network, so the editor takes its offline path.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // As in a fresh process: no catalogue fetched yet (other tests share these statics).
        CallStickersAndFramesApi.stickerEventsDataArrayList.clear();
        // Cleared before the editor starts, since the editor reads these lists while it sets up.
        CallStickersAndFramesApi.frameEventsDataArrayList.clear();
        MediaStoreRows.install();
        // Under DCIM/Camera on the storage root, the same folder a phone's camera uses.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/photo.jpg");
        file.getParentFile().mkdirs();
        // A solid 300x400 image in PHOTO. shown works on the constant, so any JPEG colour drift in
        // the file does not affect the filter checks.
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PHOTO);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        photo = file.getPath();
        // A row with DATA and a bucket name, so MediaStore queries for images find the photo.
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, photo);
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    @Test
    public void editPhotoFromGallery() throws Exception {
        ConstraintActivity editor = open(fromGallery());
        RecyclerView list = editor.findViewById(R.id.recyclerViewEdit);
        // Filter position 1; as eachFilterChangesThePixels shows, every position except 0 changes
        // the colour.
        tap(list, 1, R.id.imageViewFilter);
        // Switches the same list to the edit tools. From here on, position 8 is stickers, 9 text,
        // 10 doodle, 11 frames and 1 rotate.
        editor.findViewById(R.id.linearLayoutEdit).performClick();
        tap(list, 8, R.id.linearLayoutEditItem);
        tap(editor.findViewById(R.id.stickerCategoryRecyclerView), 0, R.id.flStickerCategory);
        tap(editor.findViewById(R.id.recyclerViewStickers), 0, R.id.imageViewStricker);
        click(editor, R.id.linearLayoutButtonDone1);
        tap(list, 10, R.id.linearLayoutEditItem);
        tap(editor.findViewById(R.id.doodleColorRecyclerView), 2, R.id.doodleLinearlayout);
        View brush = editor.findViewById(R.id.drawingView);
        // The first stroke, from (10, 10) to (100, 80), in the view's own coordinates.
        drag(brush, 10, 10, 100, 80);
        // The second stroke, the one the undo below removes.
        drag(brush, 10, 80, 100, 10);
        click(editor, R.id.imageViewUndo);
        click(editor, R.id.eraserImageView);
        // A stroke drawn with the eraser, along y 40.
        drag(brush, 10, 40, 100, 40);
        click(editor, R.id.buttonDone);
        tap(list, 9, R.id.linearLayoutEditItem);
        // The text dialog is a framework android.app.DialogFragment, found by its class name
        // through the framework fragment manager. The menu, by contrast, is a support dialog.
        View text = ((android.app.DialogFragment) editor.getFragmentManager()
                .findFragmentByTag(StyleTextDialogFragment.class.getName())).getDialog().getWindow().getDecorView();
        ((EditText) text.findViewById(R.id.styleEditText)).setText("Hello");
        text.findViewById(R.id.colorImageView).performClick();
        // Colour position 3, expected below as rgb(255, 152, 0).
        tap(text.findViewById(R.id.recyclerViewColor), 3, R.id.colorsImageView);
        text.findViewById(R.id.saveTextButton).performClick();
        click(editor, R.id.buttonDone);
        tap(list, 11, R.id.linearLayoutEditItem);
        tap(editor.findViewById(R.id.frameCategoryRecyclerView), 0, R.id.flFrameCategory);
        // Tapped while the frame category is open; the drawing is later expected to include
        // drawable/frame_02.
        tap(list, 2, R.id.imageViewFilter);
        click(editor, R.id.buttonDone);
        tap(list, 1, R.id.linearLayoutEditItem);
        // One right turn, checked below as a rotation of 90 degrees.
        click(editor, R.id.rotateRightLinearLayout);
        click(editor, R.id.buttonDone);

        ShadowCanvas frame = drawn(editor.findViewById(R.id.photoEditFrameLayout));
        String layers = frame.getDescription();
        // The photo is still drawn through a ColorMatrixColorFilter, so the filter from position 1
        // outlived the later tools.
        assertTrue(layers, layers.contains(photo + " with ColorMatrixColorFilter"));
        assertTrue(layers, layers.contains("drawable/ic_red_heart_01"));
        assertTrue(layers, layers.contains("drawable/frame_02"));
        // The first stroke and the eraser's stay; the undone one is gone.
        assertTrue(layers, layers.contains("Path [Point(10.0,10.0,MOVE_TO), Point(100.0,80.0,LINE_TO)]"));
        assertTrue(layers, layers.contains("Path [Point(10.0,40.0,MOVE_TO), Point(100.0,40.0,LINE_TO)]"));
        // The undone stroke's starting point appears nowhere in the drawing.
        assertFalse(layers, layers.contains("Point(10.0,80.0,MOVE_TO)"));
        // Scans the text events for Hello; if it is missing, the index ends at the count and the
        // lookup below goes past the recorded events.
        int hello = 0;
        while (hello < frame.getTextHistoryCount() && !"Hello".equals(frame.getDrawnTextEvent(hello).text)) {
            hello++;
        }
        assertEquals(Color.rgb(255, 152, 0), frame.getDrawnTextEvent(hello).paint.getColor());
        assertEquals(90f, editor.findViewById(R.id.gestureImageView).getRotation(), 0);
    }

    @Test
    public void saveAndShareFromCameraThumbnail() throws Exception {
        ConstraintActivity editor = open(fromCamera());
        View frame = editor.findViewById(R.id.screenShotFrameLayout);
        menu(editor, R.id.textViewSaveToCamera);
        String[] saved = new String[1];
        // Polls until a SMILE row exists and is no longer pending.
        waitFor(() -> (saved[0] = savedPhoto()) != null);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/SMILE"),
                new File(saved[0]).getParentFile());
        Bitmap image = BitmapFactory.decodeFile(saved[0]);
        // The saved image is the frame view's size in pixels; for example, a 1080x1350 frame gives
        // a 1080x1350 picture.
        assertEquals(frame.getWidth(), image.getWidth());
        assertEquals(frame.getHeight(), image.getHeight());
        // The whole photo is in it: the zoom layout draws the photo inside the captured frame.
        View photoView = editor.findViewById(R.id.gestureImageView);
        // The photo view's bounds, mapped through the zoom engine's matrix, say where the photo
        // appears. The one-pixel margin on each side absorbs rounding.
        RectF shown = new RectF(0, 0, photoView.getWidth(), photoView.getHeight());
        ((ZoomLayout) editor.findViewById(R.id.zoomLayout)).getEngine().getMatrix().mapRect(shown);
        assertTrue(shown.toString(), new RectF(-1, -1, frame.getWidth() + 1, frame.getHeight() + 1).contains(shown));

        menu(editor, R.id.textViewShare);
        Intent[] chooser = new Intent[1];
        waitFor(() -> (chooser[0] = shadowOf(app).getNextStartedActivity()) != null);
        // The started intent is a chooser that wraps the actual SEND intent.
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri png = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is shared through the app's provider authority, not as a raw path.
        assertEquals("com.zenretia.provider", png.getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(png)) {
            // Reading through the resolver proves the URI opens, and the width proves it is the
            // captured frame.
            assertEquals(frame.getWidth(), BitmapFactory.decodeStream(in).getWidth());
        }
    }

    @Test
    public void printFromOnboardingFindsPrinter() throws Exception {
        // The launcher screen stores the free storage (MB) on each start; printing needs more than 10.
        SharePreference.putFloat(app, "device_storage", 1000f);
        Intent intent = new Intent(app, ConstraintActivity.class);
        intent.putExtra("precutimage", "false");
        intent.putExtra("is_from", "onboarding");
        intent.putExtra("IMAGE_PATH", "");
        intent.putExtra("FILE_NAME", "");
        intent.putExtra("KEY_PRINT", "SINGLE_PRINT");
        intent.putExtra("Social_id", "");
        // open waits for the 12 filter previews here too, even though the image path is empty.
        ConstraintActivity editor = open(intent);
        click(editor, R.id.layoutPrinter);
        assertEquals(FindDeviceActivity.class.getName(), AppHost.next(0).getComponent().getClassName());
    }

    @Test
    public void eachFilterChangesThePixels() throws Exception {
        ConstraintActivity editor = open(fromGallery());
        RecyclerView list = editor.findViewById(R.id.recyclerViewEdit);
        // Twelve filters, with positions 0 to 11.
        assertEquals(12, list.getAdapter().getItemCount());
        for (int i = 0; i < 12; i++) {
            tap(list, i, R.id.imageViewFilter);
            // Only position 0 may leave PHOTO unchanged, and every other position must change it;
            // shown returns its input when no filter is set.
            assertEquals("filter " + i, i == 0, shown(editor, PHOTO) == PHOTO);
        }
    }

    @Test
    public void sliderDoneKeepsAndCancelReverts() throws Exception {
        ConstraintActivity editor = open(fromGallery());
        editor.findViewById(R.id.linearLayoutEdit).performClick();
        RecyclerView list = editor.findViewById(R.id.recyclerViewEdit);
        // Listed in the order of edit positions 2 to 7, so bars[i] belongs to position 2 + i.
        int[] bars = {R.id.brightnessSeekBar, R.id.contrastSeekBar, R.id.warmSeekBar, R.id.saturationSeekBar,
                R.id.highlightSeekBar, R.id.shadowSeekBar};
        // The baseline colour; with no filter set, this is PHOTO itself.
        int kept = shown(editor, PHOTO);
        for (int i = 0; i < bars.length; i++) {
            tap(list, 2 + i, R.id.linearLayoutEditItem);
            View bar = editor.findViewById(bars[i]);
            // Drags from mid-bar to 90% of its width, along the bar's centre line.
            drag(bar, bar.getWidth() / 2f, bar.getHeight() / 2f, bar.getWidth() * 0.9f, bar.getHeight() / 2f);
            assertNotEquals("slider " + i, kept, shown(editor, PHOTO));
            click(editor, R.id.buttonCancel);
            // Cancel must restore exactly the colour from before the slider was opened.
            assertEquals("slider " + i + " cancelled", kept, shown(editor, PHOTO));
            tap(list, 2 + i, R.id.linearLayoutEditItem);
            drag(bar, bar.getWidth() / 2f, bar.getHeight() / 2f, bar.getWidth() * 0.9f, bar.getHeight() / 2f);
            click(editor, R.id.buttonDone);
            assertNotEquals("slider " + i + " done", kept, shown(editor, PHOTO));
            // The new baseline, so each later slider is measured against the edits already kept.
            kept = shown(editor, PHOTO);
        }
    }

    @Test
    public void undoRemovesTheLastStrokeSinceDone() throws Exception {
        ConstraintActivity editor = open(fromGallery());
        editor.findViewById(R.id.linearLayoutEdit).performClick();
        tap(editor.findViewById(R.id.recyclerViewEdit), 10, R.id.linearLayoutEditItem);
        View brush = editor.findViewById(R.id.drawingView);
        // The strokes are given in photo coordinates and sent as screen touches through finger.
        finger(editor, 10, 10, 100, 80);
        finger(editor, 10, 80, 100, 10);
        click(editor, R.id.imageViewUndo);
        // strokes rounds every coordinate, so 10.0 reads as 10; only the first stroke is left.
        assertEquals("Path [Point(10,10,MOVE_TO), Point(100,80,LINE_TO)]", strokes(brush));
        click(editor, R.id.buttonDone);
        tap(editor.findViewById(R.id.recyclerViewEdit), 10, R.id.linearLayoutEditItem);
        click(editor, R.id.imageViewUndo);
        // After Done and reopening the doodle, there is nothing to undo since Done, so the first
        // stroke stays.
        assertEquals("Path [Point(10,10,MOVE_TO), Point(100,80,LINE_TO)]", strokes(brush));
    }

    @Test
    public void bundledStickersWhenNoCategoryIsDownloaded() throws Exception {
        // A catalogue was synced once, but none of its categories is on the phone.
        app.getSharedPreferences("myPrefs", 0).edit()
                .putString("KEY_PREF_ADD_STICKER_CATEGORIES", "[{\"id\":\"1\",\"name\":\"Birthday\"}]").commit();
        ConstraintActivity editor = open(fromGallery());
        editor.findViewById(R.id.linearLayoutEdit).performClick();
        tap(editor.findViewById(R.id.recyclerViewEdit), 8, R.id.linearLayoutEditItem);
        RecyclerView categories = editor.findViewById(R.id.stickerCategoryRecyclerView);
        // A single category, even though the saved catalogue names Birthday, because none of it is
        // on the phone.
        assertEquals(1, categories.getAdapter().getItemCount());
        tap(categories, 0, R.id.flStickerCategory);
        RecyclerView stickers = editor.findViewById(R.id.recyclerViewStickers);
        // The built-in category offers three stickers.
        assertEquals(3, stickers.getAdapter().getItemCount());
        tap(stickers, 2, R.id.imageViewStricker);
        // Tapping the third sticker puts exactly one sticker on the photo.
        assertEquals(1, ((StickerView) editor.findViewById(R.id.stickerView)).getBank().size());
    }

    /** The text editor, open while the phone is turned (the editor recreated), still saves its text. */
    @Test
    public void textSavedAfterTheEditorIsRecreated() throws Exception {
        ActivityController<ConstraintActivity> controller;
        // Holds the queue while the activity starts, for the reason open gives.
        synchronized (Looper.getMainLooper().getQueue()) {
            AppHost.startProcess();
            controller = Robolectric.buildActivity(ConstraintActivity.class, fromGallery()).setup();
        }
        RecyclerView list = controller.get().findViewById(R.id.recyclerViewEdit);
        // The twelve filter items show that the photo arrived after setup.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        controller.get().findViewById(R.id.linearLayoutEdit).performClick();
        tap(list, 9, R.id.linearLayoutEditItem);
        // Recreated while the text dialog is open, as a rotation would do.
        controller.recreate();
        idle();
        ConstraintActivity editor = controller.get();
        // Looked up in the recreated activity, where the restored dialog has to live.
        android.app.DialogFragment dialog = (android.app.DialogFragment) editor.getFragmentManager()
                .findFragmentByTag(StyleTextDialogFragment.class.getName());
        View text = dialog.getDialog().getWindow().getDecorView();
        ((EditText) text.findViewById(R.id.styleEditText)).setText("Hello");
        text.findViewById(R.id.saveTextButton).performClick();
        idle();
        // Saving the text closes the dialog.
        assertFalse(dialog.isAdded());
        ShadowCanvas frame = drawn(editor.findViewById(R.id.photoEditFrameLayout));
        int hello = 0;
        while (hello < frame.getTextHistoryCount() && !"Hello".equals(frame.getDrawnTextEvent(hello).text)) {
            hello++;
        }
        // Hello was found among the drawn text events.
        assertTrue(hello < frame.getTextHistoryCount());
    }

    /** Drawing on after an undo keeps the strokes the undo left (the doodle's bitmap is what is saved). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void doodleKeepsItsStrokesWhenDrawingOnAfterUndo() {
        DrawingView doodle = new DrawingView(app, null);
        // A no-op listener; this test checks pixels, not the undo button.
        doodle.setOnUndoVisibleListener(visible -> { });
        // Laying the view out at 200x200 gives it the size its drawing area needs.
        doodle.layout(0, 0, 200, 200);
        // Two horizontal strokes, at y 20 and y 100.
        drag(doodle, 10, 20, 190, 20);
        drag(doodle, 10, 100, 190, 100);
        doodle.setUndoButton(true);
        // Removes the y 100 stroke.
        doodle.undo();
        // One draw onto a throwaway canvas between the undo and the next stroke, as a screen
        // refresh would do.
        doodle.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        drag(doodle, 10, 180, 190, 180);
        // The stroke before the undo is still black after drawing on.
        assertEquals(Color.BLACK, doodle.canvasBitmap.getPixel(100, 20));
        // The undone stroke stays cleared.
        assertEquals(Color.TRANSPARENT, doodle.canvasBitmap.getPixel(100, 100));
        assertEquals(Color.BLACK, doodle.canvasBitmap.getPixel(100, 180));
    }

    /** The file of the finished (no longer pending) MediaStore row in a SMILE folder, or null. */
    String savedPhoto() {
        try (Cursor row = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.IS_PENDING}, "_data LIKE ?",
                new String[]{"%/SMILE/%"}, null)) {
            // Null while there is no row, or while IS_PENDING is not 0, so waitFor keeps polling
            // until the save is complete.
            return row.moveToFirst() && row.getInt(1) == 0 ? row.getString(0) : null;
        }
    }

    Intent fromGallery() {
        // The path and Photo lists each hold only this photo, at index 0, which matches
        // SELECTED_GALLERY_POSITIONN.
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<Photo> photos = new ArrayList<>();
        Photo item = new Photo();
        item.setFullURL(photo);
        item.setFileName(photo);
        paths.add(photo);
        photos.add(item);
        Intent intent = new Intent(app, ConstraintActivity.class);
        intent.putExtra("precutimage", "false");
        intent.putExtra("IMAGE_PATH", photo);
        intent.putExtra("FILE_NAME", "photo.jpg");
        intent.putExtra("KEY_PRINT", "SINGLE_PRINT");
        // A string here; fromCamera replaces it with an int.
        intent.putExtra("Social_id", "0");
        intent.putExtra("SELECTED_GALLERY_POSITIONN", 0);
        intent.putExtra("SELECT_IMAGE_FILE_PATH_LIST", paths);
        intent.putExtra("SELECT_IMAGE_FILE_PATH_LIST1", photos);
        return intent;
    }

    private Intent fromCamera() {
        Intent intent = fromGallery();
        intent.putExtra("IMAGE_PATH", "file://" + photo);
        intent.putExtra("Social_id", 0);
        intent.removeExtra("FILE_NAME");
        return intent;
    }

    /**
     * Starts the editor and waits until the photo is shown with its filter previews. As on a phone, the photo, decoded
     * on the app's own thread, arrives after the screen's first layout: its message to the main thread waits till then.
     */
    static ConstraintActivity open(Intent intent) throws Exception {
        ConstraintActivity editor;
        // MessageQueue.enqueueMessage locks the queue, so while this block runs, a message posted
        // by the decoding thread waits until the activity has finished starting and laying out.
        synchronized (Looper.getMainLooper().getQueue()) {
            editor = (ConstraintActivity) AppHost.start(intent);
        }
        RecyclerView list = editor.findViewById(R.id.recyclerViewEdit);
        // The twelve filter previews appear once the photo is shown.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        return editor;
    }

    /**
     * Checks once, then runs up to 1000 rounds, each 10 ms of real sleep plus 100 ms of looper
     * time, about 10 s of real time in all. Unlike Phone.waitFor, it fails when the condition is
     * never reached.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean reached = condition.getAsBoolean();
        for (int i = 0; i < 1000 && !reached; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            reached = condition.getAsBoolean();
        }
        assertTrue("condition not reached", reached);
    }

    private static void idle() {
        // 500 ms of main-looper time after every action, enough for the delayed work the screens
        // post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void click(ConstraintActivity editor, int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    /** Clicks the view id in the row at position of the list, scrolled into sight. */
    private static void tap(RecyclerView list, int position, int id) {
        // Scrolling and then idling binds the row; otherwise findViewHolderForAdapterPosition
        // could return null.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        idle();
    }

    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        // Down, move and up, 10 ms apart, sent to the view itself, so the coordinates are in the
        // view's own space.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    /** A finger dragged on the screen over the points (x0, y0) to (x1, y1) of the photo as the zoom layout shows it. */
    private static void finger(ConstraintActivity editor, float x0, float y0, float x1, float y1) {
        ZoomLayout zoom = editor.findViewById(R.id.zoomLayout);
        // Start, midpoint and end in photo coordinates, as x, y pairs.
        float[] p = {x0, y0, (x0 + x1) / 2, (y0 + y1) / 2, x1, y1};
        // Maps the points through the zoom engine's matrix into the zoom layout's coordinates.
        zoom.getEngine().getMatrix().mapPoints(p);
        int[] at = new int[2];
        // Adds the layout's offset in the window, because the activity receives window
        // coordinates. For example, (10, 10) at scale 2 with a translation of (0, 50), in a layout
        // at (0, 200), becomes (20, 270).
        zoom.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            editor.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], at[0] + p[2 * i], at[1] + p[2 * i + 1], 0));
        }
        idle();
    }

    /** Opens the editor's menu and taps the entry id. */
    static void menu(ConstraintActivity editor, int id) {
        click(editor, R.id.textViewMenu);
        ((DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("MENU")).getDialog().findViewById(id).performClick();
        idle();
    }

    /** What the view draws, as Robolectric records it. */
    private static ShadowCanvas drawn(View view) {
        // The view must already be laid out, since Bitmap.createBitmap rejects a width or height
        // of 0.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    /** The strokes the doodle layer draws, to the pixel. */
    private static String strokes(View brush) {
        StringBuilder paths = new StringBuilder();
        // Keeps only the description lines that record paths, joined without a separator.
        for (String line : drawn(brush).getDescription().split("\n")) {
            if (line.startsWith("Path [P")) {
                paths.append(line);
            }
        }
        // Rounds every decimal number; for example, 100.0 becomes 100 and 79.6 becomes 80.
        return Pattern.compile("\\d+\\.\\d+").matcher(paths).replaceAll(n -> "" + Math.round(Float.parseFloat(n.group())));
    }

    /** The colour the photo view shows for color, through its colour filter. */
    private static int shown(ConstraintActivity editor, int color) {
        ColorMatrixColorFilter filter = (ColorMatrixColorFilter) ((ImageView) editor.findViewById(R.id.gestureImageView)).getColorFilter();
        // Without a filter, the photo shows its own colour.
        if (filter == null) {
            return color;
        }
        ColorMatrix matrix = new ColorMatrix();
        filter.getColorMatrix(matrix);
        // A 4x5 matrix in row-major order. Output channel r is m[5r]·R + m[5r+1]·G + m[5r+2]·B +
        // m[5r+3]·A + m[5r+4].
        float[] m = matrix.getArray();
        int[] in = {Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color)};
        int[] out = new int[4];
        for (int row = 0; row < 4; row++) {
            float v = m[row * 5 + 4];
            for (int col = 0; col < 4; col++) {
                v += m[row * 5 + col] * in[col];
            }
            // Clamped to 0 to 255; for example, a factor of 1.4 on red 200 gives 280, which clamps
            // to 255.
            out[row] = Math.max(0, Math.min(255, Math.round(v)));
        }
        // The rows come out in R, G, B, A order, so alpha is out[3].
        return Color.argb(out[3], out[0], out[1], out[2]);
    }
}
