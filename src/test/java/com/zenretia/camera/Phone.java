package com.zenretia.camera;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The phone's part in the camera, AR and video tests: its storage and cameras, the user's taps, and time passing. */
final class Phone {

    private Phone() {
    }

    /** One storage root seen both ways, as on a phone (DCIM under it), and a back and a front camera. */
    static void setUp() {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
    }

    /** The phone's camera sensor, for tests that register it: a picture taken is a JPEG of its picture size, of a red scene. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {

        @RealObject
        private Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            Camera.Size size = camera.getParameters().getPictureSize();
            Bitmap scene = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
            scene.eraseColor(Color.RED);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            scene.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            super.takePicture(shutter, raw, null);
            jpeg.onPictureTaken(bytes.toByteArray(), camera);
        }
    }

    /** Taps a view the user can see. */
    static void tap(View view) {
        assertTrue(view.isShown());
        view.performClick();
    }

    /** Lets the main thread run while background work and the stand-in servers answer, until the condition holds (10 s at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
