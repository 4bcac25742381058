/*
 * Drives the camera screens under Robolectric with native graphics and the JpegCamera shadow, so a
 * capture yields a real red JPEG at the camera's picture size. Each test grants its permissions
 * before any screen starts. The first two tests also call Phone.setUp first, so the DCIM folder
 * resolves under the storage root and both cameras exist. Saved pictures are read back from
 * DCIM/SMILE through decode, which gives null for a file that cannot be read or decoded, so the
 * polling conditions simply try again. The onboarding test builds its activity through an
 * ActivityController so it can recreate it while the dialog is showing.
 */
package com.zenretia.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zenretia.AppHost;
import com.zenretia.R;
import com.zenretia.controller.util.DotView;
import com.zenretia.view.activity.ConstraintActivity;
import com.zenretia.view.activity.MainActivity;
import com.zenretia.view.activity.OnBoardingActivity;
import com.zenretia.view.activity.SnapTouchCameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

/** The in-app camera, from home to a saved, cropped picture whose thumbnail opens the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Phone.JpegCamera.class)
public class CameraTest {

    /**
     * Robolectric's application for this test; it is the context for every intent here and the
     * target of the permission grants.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void takesFrontFlashPictureAndOpensItInTheEditor() throws Exception {
        // Must come before any screen starts, so the cameras and storage root are in place when
        // the camera opens; the DCIM directory built below depends on the public directory set
        // here.
        Phone.setUp();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        Activity home = AppHost.start(new Intent(app, MainActivity.class));
        Phone.tap(home.findViewById(R.id.imageViewCamera));
        // The activity the tap started; the instanceof check confirms the home button led to the
        // camera screen.
        Activity camera = AppHost.follow(0);
        assertTrue(camera instanceof SnapTouchCameraActivity);

        // Swiping left moves to the next live filter; right from the first wraps to the last.
        DotView dots = camera.findViewById(R.id.dot_view);
        // From x 250 to 50 at y 200 is a 200 px leftward fling, taking the index from 0 to 1.
        swipe(camera, 250, 50);
        assertEquals(1, dots.getCurrentIndex());
        // Two rightward flings: the first takes index 1 back to 0, and the second goes from 0 to
        // getTotal() - 1.
        swipe(camera, 50, 250);
        swipe(camera, 50, 250);
        assertEquals(dots.getTotal() - 1, dots.getCurrentIndex());

        // Front camera with the flash on: the capture lights the screen instead.
        Phone.tap(camera.findViewById(R.id.imageViewFlipCamera));
        // Tapped after the flip, so the flash setting is made on the front camera.
        Phone.tap(camera.findViewById(R.id.imageViewFlash));
        // The shutter; the overlay and full window brightness are checked before any more time
        // passes.
        Phone.tap(camera.findViewById(R.id.cameraImageView));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.flash_layout).getVisibility());
        // A screenBrightness of 1f is the window's maximum, compared with zero tolerance.
        assertEquals(1f, camera.getWindow().getAttributes().screenBrightness, 0f);
        // After this call the overlay must be hidden again.
        AppHost.next(500);
        assertEquals(View.GONE, camera.findViewById(R.id.flash_layout).getVisibility());

        // The camera's picture (1280x960, red) is cropped to the finder and saved in DCIM/SMILE.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "SMILE");
        // A one-slot array lets the lambda hand the decoded bitmap out, since a lambda can only
        // capture effectively final locals.
        Bitmap[] picture = new Bitmap[1];
        // Succeeds only when there is exactly one file and it decodes, and the assignment keeps
        // that bitmap. Phone.waitFor stops after 200 rounds without failing, so a picture that
        // never arrives fails at the lines below instead.
        Phone.waitFor(() -> dir.list() != null && dir.list().length == 1 && (picture[0] = decode(dir.listFiles()[0])) != null);
        File saved = dir.listFiles()[0];
        View finder = camera.findViewById(R.id.screenShotLayout);
        // The picture's aspect ratio must match the finder view's within 0.01; for example, a 3:4
        // finder needs about 0.75.
        assertEquals((float) finder.getWidth() / finder.getHeight(), (float) picture[0].getWidth() / picture[0].getHeight(), 0.01f);
        // A height below the 960 rows the camera delivered shows the saved picture is not the full
        // frame.
        assertTrue(picture[0].getHeight() < 960);
        // The centre pixel should still be the scene's red; the loose bounds, red above 200 and
        // green below 50, leave room for JPEG error.
        int centre = picture[0].getPixel(picture[0].getWidth() / 2, picture[0].getHeight() / 2);
        assertTrue(Color.red(centre) > 200 && Color.green(centre) < 50);

        // Back home; the camera opened again shows the newest picture, which opens the editor.
        Phone.tap(camera.findViewById(R.id.back_button));
        // The back button's next started intent must point at the home screen.
        assertEquals(MainActivity.class.getName(), AppHost.next(0).getComponent().getClassName());
        // A fresh camera screen, started directly, so its thumbnail has to show the picture
        // already on disk.
        camera = AppHost.start(new Intent(app, SnapTouchCameraActivity.class));
        Phone.tap(camera.findViewById(R.id.imageViewPreview));
        Intent editor = AppHost.next(0);
        assertEquals(ConstraintActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(saved.getPath(), editor.getStringExtra("IMAGE_PATH").replace("file://", ""));
        // The editor must actually start from that intent, not just be named in it.
        assertTrue(AppHost.start(editor) instanceof ConstraintActivity);
    }

    /** The thumbnail of a picture just taken opens that picture in the editor. */
    @Test
    public void thumbnailOfAPictureJustTakenOpensIt() throws Exception {
        // The same setup as the first test, but the camera starts directly, without home, filter
        // swipes or the flash.
        Phone.setUp();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        Activity camera = AppHost.start(new Intent(app, SnapTouchCameraActivity.class));
        Phone.tap(camera.findViewById(R.id.cameraImageView));
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "SMILE");
        Phone.waitFor(() -> dir.list() != null && dir.list().length == 1 && decode(dir.listFiles()[0]) != null);
        // Five more seconds of main-thread time, so the work queued after the save runs before the
        // thumbnail is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Phone.tap(camera.findViewById(R.id.imageViewPreview));
        Intent editor = AppHost.next(0);
        // The ^ anchor strips the scheme only at the start; the folder held exactly one file when
        // the wait ended, so index 0 is the picture.
        assertEquals(dir.listFiles()[0].getPath(), editor.getStringExtra("IMAGE_PATH").replaceFirst("^file://", ""));
    }

    /** Onboarding explains the camera permission; the phone turned meanwhile, its OK still acts and closes it. */
    @Test
    public void cameraPermissionExplainedAcrossARotationStillActs() throws Exception {
        // Unlike the other tests, the camera permission is not granted here.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppHost.startProcess();
        // Built through a controller instead of AppHost, so the same activity can be recreated
        // later.
        ActivityController<OnBoardingActivity> controller = Robolectric.buildActivity(OnBoardingActivity.class,
                new Intent(app, OnBoardingActivity.class).putExtra("ONBOARDING_KEY", "animation_screen")).setup();
        ((ViewPager) controller.get().findViewById(R.id.viewPager)).setCurrentItem(5);
        // Past the page's one-second guard against double taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The button is clicked directly, and 500 ms of looper time follows so the dialog can
        // appear.
        controller.get().findViewById(R.id.onTakePictureButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Stands in for the rotation: the activity is destroyed and rebuilt, and the dialog must
        // come back in the new one.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Clears the started activities recorded so far, so none of them can satisfy the check
        // after OK.
        shadowOf(app).clearNextStartedActivities();
        // The recreated activity's manager, which is where the restored dialog has to be found.
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        ((DialogFragment) fragments.findFragmentByTag("dialog")).getDialog().findViewById(R.id.buttonErrorOk).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The OK button has to open the app's details screen in the system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, AppHost.next(0).getAction());
        // Null means the dialog was dismissed, not only covered by the settings screen.
        assertNull(fragments.findFragmentByTag("dialog"));
    }

    /**
     * Reads the whole file and decodes it. It returns null for an IOException or bytes
     * BitmapFactory cannot decode, and the wait conditions treat both as not ready yet.
     */
    private static Bitmap decode(File file) {
        try {
            byte[] bytes = Files.readAllBytes(file.toPath());
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException e) {
            return null;
        }
    }

    /** A quick horizontal fling across the screen. */
    private static void swipe(Activity activity, float fromX, float toX) {
        // Down, move and up share the down time t and come 20 ms apart, so 200 px in 40 ms counts
        // as a fast fling.
        long t = SystemClock.uptimeMillis();
        // A fixed row; only the horizontal travel matters for the filter swipe.
        float y = 200;
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, y, 0));
        // Lets the main thread handle what the gesture posted before the index is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
