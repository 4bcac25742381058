package com.zenretia.home;

import static com.zenretia.home.GalleryTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrara.socialmedia.common.Photo;
import com.zenretia.AppHost;
import com.zenretia.R;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.view.activity.ConstraintActivity;
import com.zenretia.view.activity.MainActivity;
import com.zenretia.view.activity.NewPhotoGalleryActivity;
import com.zenretia.view.activity.precutstickers.CreatePreCutStickerActivity;
import com.zenretia.view.activity.precutstickers.EditPreCutActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The collage and the pre-cut sheet, from the home screen's "All Photos" album; the selection rules (multi-print
 * is printed in printer/MultiPrintTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintCollageTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Robolectric's native graphics look up their Java classes on first use; a first use on a background thread
        // (Glide's, Fresco's) can abort the JVM, so it is made here, on the main thread.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MediaStoreRows.install();
        // The launcher screen stores the free storage (MB) each start; printing needs more than 10.
        SharePreference.putFloat(app, "device_storage", 1000f);
        // A new process: no refusal toast shown yet.
        NewPhotoGalleryActivity.mPreviousTime = NewPhotoGalleryActivity.mPreviousClickTimeCollage = null;
    }

    /** Home → "All Photos"; returns the gallery once its grid shows count photos (added first unless added is false). */
    private NewPhotoGalleryActivity allPhotos(int count, boolean add) throws Exception {
        for (int i = 0; add && i < count; i++) {
            MediaStoreRows.add("Camera", "p" + i + ".jpg");
        }
        MainActivity main = (MainActivity) AppHost.start(new Intent(app, MainActivity.class));
        RecyclerView albums = main.findViewById(R.id.recyclerViewAlbums);
        waitFor(() -> albums.getChildCount() > 0);
        albums.getChildAt(0).findViewById(R.id.card_view).performClick();
        NewPhotoGalleryActivity gallery = (NewPhotoGalleryActivity) AppHost.follow(0);
        RecyclerView photos = gallery.findViewById(R.id.recyclerViewPhotos);
        waitFor(() -> photos.getChildCount() == count);
        return gallery;
    }

    private static void tap(NewPhotoGalleryActivity gallery, int... positions) {
        RecyclerView photos = gallery.findViewById(R.id.recyclerViewPhotos);
        for (int position : positions) {
            shadowOf(Looper.getMainLooper()).idle();
            photos.getChildAt(position).findViewById(R.id.imageViewPhoto).performClick();
        }
    }

    @Test
    public void collageInEachLayoutIsSavedAsOneImage() throws Exception {
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < colors.length; i++) {
            MediaStoreRows.add("Camera", "c" + i + ".jpg", colors[i]);
        }
        NewPhotoGalleryActivity gallery = allPhotos(4, false);
        int[] photosPerLayout = {2, 2, 3, 4};
        int[] layoutIds = {R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4};
        for (int layout = 0; layout < 4; layout++) {
            gallery.findViewById(R.id.textViewCollage).performClick();
            int[] positions = new int[photosPerLayout[layout]];
            for (int i = 0; i < positions.length; i++) {
                positions[i] = i;
            }
            tap(gallery, positions);
            RecyclerView layouts = gallery.findViewById(R.id.recyclerViewCollageLayouts);
            layouts.scrollToPosition(layout);
            shadowOf(Looper.getMainLooper()).idle();
            View preview = layouts.findViewHolderForAdapterPosition(layout).itemView;
            preview.findViewById(layoutIds[layout]).performClick();
            Intent collage = AppHost.next(0);
            assertEquals(layout, collage.getIntExtra("SELECTED_COLLAGE_LAYOUT", -1));
            Activity adjust = AppHost.start(collage);
            ImageView first = adjust.findViewById(R.id.image1);
            waitFor(() -> first.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth() < 50);
            adjust.findViewById(R.id.buttonSave).performClick();
            waitFor(adjust::isFinishing);
            assertEquals(MainActivity.class.getName(), AppHost.next(0).getComponent().getClassName());
            File saved = saved();
            Bitmap image = BitmapFactory.decodeFile(saved.getPath());
            View card = adjust.findViewById(R.id.card_view_adjust_layout);
            assertEquals(card.getWidth() + "x" + card.getHeight(), image.getWidth() + "x" + image.getHeight());
            // Each selected photo (newest first in the grid) fills at least a tenth of the collage.
            for (int i = 0; i < positions.length; i++) {
                assertTrue("photo " + i + " in layout " + layout, share(image, colors[colors.length - 1 - i]) > 0.1);
            }
            if (layout < 2) {
                // Two photos are arranged as the layout's preview shows them: side by side, or one above the other.
                boolean sideBySide = preview.findViewById(layout == 0 ? R.id.layoutTwoHImage2 : R.id.layoutTwoVImage2).getLeft() > 0;
                int second = sideBySide ? image.getPixel(image.getWidth() * 3 / 4, image.getHeight() / 4)
                        : image.getPixel(image.getWidth() / 4, image.getHeight() * 3 / 4);
                assertTrue(near(second, colors[2]));
            }
            saved.delete();
            gallery.findViewById(R.id.textViewSelect).performClick();
        }
    }

    @Test
    public void selectionRules() throws Exception {
        NewPhotoGalleryActivity gallery = allPhotos(6, true);
        // Nothing selected: nothing to print.
        gallery.findViewById(R.id.textViewSelect).performClick();
        gallery.findViewById(R.id.textViewPrint).performClick();
        assertEquals("No image selected.", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.next(0));
        // A collage takes four photos; a fifth is refused until one is deselected.
        gallery.findViewById(R.id.textViewSelect).performClick();
        gallery.findViewById(R.id.textViewCollage).performClick();
        tap(gallery, 0, 1, 2, 3, 4);
        assertEquals("You can select up to 4 images for a collage.", ShadowToast.getTextOfLatestToast());
        tap(gallery, 1, 5);
        RecyclerView layouts = gallery.findViewById(R.id.recyclerViewCollageLayouts);
        shadowOf(Looper.getMainLooper()).idle();
        layouts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout1).performClick();
        ArrayList<Photo> selected = (ArrayList<Photo>) AppHost.next(0).getSerializableExtra("SELECTED_IMAGE_LIST");
        ArrayList<String> ids = new ArrayList<>();
        for (Photo photo : selected) {
            ids.add(new File(photo.getFileName()).getName());
        }
        assertEquals("[p5.jpg, p3.jpg, p2.jpg, p0.jpg]", ids.toString());
    }

    /** A tapped slot of the collage takes the photo picked in the replace sheet. */
    @Test
    public void slotTakesThePhotoPickedToReplaceIt() throws Exception {
        MediaStoreRows.add("Camera", "r.jpg", Color.RED);
        MediaStoreRows.add("Camera", "b.jpg", Color.BLUE);
        NewPhotoGalleryActivity gallery = allPhotos(2, false);
        gallery.findViewById(R.id.textViewCollage).performClick();
        tap(gallery, 0, 1);
        RecyclerView layouts = gallery.findViewById(R.id.recyclerViewCollageLayouts);
        shadowOf(Looper.getMainLooper()).idle();
        layouts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout1).performClick();
        Activity adjust = AppHost.start(AppHost.next(0));
        ImageView first = adjust.findViewById(R.id.image1);
        waitFor(() -> holdsPhoto(first) && share(((BitmapDrawable) first.getDrawable()).getBitmap(), Color.BLUE) > 0.5);
        first.performClick();
        adjust.findViewById(R.id.textViewReplaceImage).performClick();
        RecyclerView sheet = adjust.findViewById(R.id.rvReplaceCollage);
        waitFor(() -> sheet.getChildCount() == 2);
        sheet.getChildAt(1).findViewById(R.id.imageViewPhoto).performClick();
        waitFor(() -> share(((BitmapDrawable) first.getDrawable()).getBitmap(), Color.RED) > 0.5);
    }

    /** The share of the image's pixels that have about the given colour. */
    private static double share(Bitmap image, int color) {
        int n = 0, all = 0;
        for (int x = 0; x < image.getWidth(); x += 4) {
            for (int y = 0; y < image.getHeight(); y += 4, all++) {
                n += near(image.getPixel(x, y), color) ? 1 : 0;
            }
        }
        return n / (double) all;
    }

    /** Whether the slot shows a picked photo (blue or red), not Picasso's black placeholder. */
    private static boolean holdsPhoto(ImageView slot) {
        if (!(slot.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap shown = ((BitmapDrawable) slot.getDrawable()).getBitmap();
        return share(shown, Color.BLUE) + share(shown, Color.RED) > 0.5;
    }

    private static boolean near(int pixel, int color) {
        return Math.abs(Color.red(pixel) - Color.red(color)) + Math.abs(Color.green(pixel) - Color.green(color))
                + Math.abs(Color.blue(pixel) - Color.blue(color)) < 60;
    }

    @Test
    public void preCutSheetOfTwoPhotosOpensTheEditorInPreCutMode() throws Exception {
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            MediaStoreRows.add("Camera", "c" + i + ".jpg", colors[i]);
        }
        NewPhotoGalleryActivity gallery = allPhotos(3, false);
        gallery.findViewById(R.id.textViewSelect).performClick();
        tap(gallery, 0, 2);
        gallery.findViewById(R.id.textViewPrecut).performClick();
        Activity create = AppHost.follow(0);
        assertEquals(CreatePreCutStickerActivity.class, create.getClass());
        create.findViewById(R.id.btn_next_photobooth).performClick();
        Activity edit = AppHost.follow(0);
        assertEquals(EditPreCutActivity.class, edit.getClass());
        // Picasso loads the two photos into their slots on its threads, which batch its results by the app's clock.
        ImageView first = edit.findViewById(R.id.image1), second = edit.findViewById(R.id.image2);
        for (int i = 0; i < 100 && !(holdsPhoto(first) && holdsPhoto(second)); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        edit.findViewById(R.id.buttonSave).performClick();
        // The save puts the photos into their cropped slots through Picasso again and captures the sheet 500 ms later;
        // until then the app's clock runs slower than real time, as Picasso's threads do not follow it.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        }
        Intent editor = AppHost.next(10000);
        assertEquals(ConstraintActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("true", editor.getStringExtra("precutimage"));
        Bitmap sheet = BitmapFactory.decodeFile(editor.getStringExtra("IMAGE_PATH"));
        Bitmap peel = BitmapFactory.decodeFile(editor.getStringExtra("precutpeeelImage"));
        // The two photos picked (newest first: blue, then red) and not the one left out.
        for (Bitmap image : new Bitmap[]{sheet, peel}) {
            assertTrue(share(image, Color.BLUE) > 0.01 && share(image, Color.RED) > 0.01 && share(image, Color.GREEN) == 0);
        }
    }

    /** Once the sheet is saved, no progress dialog is left over the pre-cut editor. */
    @Test
    public void preCutSaveLeavesNoProgressDialogUp() throws Exception {
        NewPhotoGalleryActivity gallery = allPhotos(2, true);
        gallery.findViewById(R.id.textViewSelect).performClick();
        tap(gallery, 0, 1);
        gallery.findViewById(R.id.textViewPrecut).performClick();
        AppHost.follow(0).findViewById(R.id.btn_next_photobooth).performClick();
        Activity edit = AppHost.follow(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        edit.findViewById(R.id.buttonSave).performClick();
        assertEquals(ConstraintActivity.class.getName(), AppHost.next(10000).getComponent().getClassName());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(((ContextWrapper) dialog.getContext()).getBaseContext() == edit && dialog.isShowing());
        }
    }

    /** The pre-cut sheet with one photo: Next waits until both slots hold one. */
    @Test
    public void preCutWithOnePhotoOffersNoNext() throws Exception {
        NewPhotoGalleryActivity gallery = allPhotos(1, true);
        gallery.findViewById(R.id.textViewSelect).performClick();
        tap(gallery, 0);
        gallery.findViewById(R.id.textViewPrecut).performClick();
        assertFalse(AppHost.follow(0).findViewById(R.id.btn_next_photobooth).isShown());
    }

    /** The collage saved in DCIM/SMILE (the only PNG there). */
    private static File saved() {
        for (File file : new File(Environment.getExternalStorageDirectory(), "DCIM/SMILE").listFiles()) {
            if (file.getName().endsWith(".png")) {
                return file;
            }
        }
        return null;
    }
}
