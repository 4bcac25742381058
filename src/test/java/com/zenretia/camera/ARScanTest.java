package com.zenretia.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.zenretia.AppHost;
import com.zenretia.Model.MetaData;
import com.zenretia.R;
import com.zenretia.controller.ar.GLView;
import com.zenretia.controller.dialogfragments.ARScanTipsDialogFragment;
import com.zenretia.controller.dialogfragments.ApplicationInternetConnectionDialog;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.helper.ar.UploadTargetImage;
import com.zenretia.controller.util.AppConstant;
import com.zenretia.controller.util.AppUrl;
import com.zenretia.standin.StandInServers;
import com.zenretia.view.activity.ARActivity;
import com.zenretia.view.activity.SnapTouchCameraActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The AR scan from the camera's AR button, and the rules in front of it. */
@RunWith(RobolectricTestRunner.class)
public class ARScanTest {

    /**
     * Preferences and permissions set through this Application apply to the activities AppHost
     * starts in the same test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phone() {
        Phone.setUp();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void stopServers() {
        StandInServers.stop();
    }

    @Test
    public void scansPrintAndPlaysItsVideo() throws Exception {
        // With the tips flag already true, the tap opens ARActivity directly;
        // arButtonShowsTipsFirstAndNeedsNetwork shows the tips dialog when the flag is absent.
        SharePreference.putBoolean(app, "IS_AR_SCAN_TIPS", true);
        Activity camera = AppHost.start(new Intent(app, SnapTouchCameraActivity.class));
        Phone.tap(camera.findViewById(R.id.linearLayoutScanARView));
        // next returns the Intent the tap started, and start builds its activity.
        Activity ar = AppHost.start(AppHost.next(1000));
        assertTrue(ar instanceof ARActivity);
        // The engine's licence check refuses here: the screen says so and stops.
        assertEquals("EasyAR: the license key could not be verified", ShadowToast.getTextOfLatestToast());

        // Behind the check: the view ARActivity would add, on the back camera's preview.
        List<String> events = new ArrayList<>();
        GLView glView = new GLView(ar, AppConstant.CLOUD_CLIENT_END_URL, AppConstant.CLOUD_KEY, AppConstant.CLOUD_SECRET,
                new GLView.HelloARListener() {
                    // Only loadingStart is recorded; the last assertion expects it exactly once.
                    public void loadingStart() { events.add("loading"); }
                    public void loadingEnd() { }
                    public void showAudioModeDialog() { }
                });
        ((ViewGroup) ar.findViewById(R.id.preview)).addView(glView);
        glView.onResume();
        SurfaceView preview = (SurfaceView) glView.getChildAt(0);
        // The fake holder never fires its callbacks, so each one's surfaceCreated is called by
        // hand, as a real surface would on creation.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The camera's frames (Robolectric's YuvImage encodes nothing and its legacy BitmapFactory gives a
        // placeholder picture, so every frame reaches the cloud as the same bytes).
        Camera device = ReflectionHelpers.getField(glView, "camera");
        // This is the byte count of one 640×480 YUV 4:2:0 preview frame: 307200 luma bytes plus
        // 153600 chroma bytes, 460800 in all.
        byte[] frame = new byte[640 * 480 * 3 / 2];

        // A frame of a print nobody registered: no video.
        File sent = new File(ar.getCacheDir(), "ar_scan_frame.jpg");
        // Two seconds pass, on the main looper and in real time, before the frame is fed; the
        // returned Intent is ignored.
        AppHost.next(2000);
        shadowOf(device).invokePreviewCallback(frame);
        assertTrue(sent.exists());
        // The test waits until GLView's private "state" field reads 0 before checking the video
        // view.
        Phone.waitFor(() -> ReflectionHelpers.<Integer>getField(glView, "state") == 0);
        // Child 1 is the VideoView; a null path means nothing was given to play.
        VideoView video = (VideoView) glView.getChildAt(1);
        assertNull(shadowOf(video).getVideoPath());

        // The print's owner registered it with its video (the app's own upload class, on the server stand-in).
        byte[] clip = "a short clip".getBytes();
        // The key matches the file name at the end of video_url, so the download is served these
        // bytes.
        StandInServers.files.put("7-video.mp4", clip);
        MetaData meta = new Gson().fromJson(new JSONObject().put("image_id", "7").put("user_id", "u1")
                .put("video_url", AppUrl.AR_BASE_URL + "media/7-video.mp4").toString(), MetaData.class);
        // A one-element array lets the anonymous callback store the id, because captured locals
        // must stay effectively final.
        String[] targetId = new String[1];
        new UploadTargetImage(ar, new UploadTargetImage.uploadTargetInterface() {
            public void uploadTargetImageSuccessfully(String message, String id) { targetId[0] = id; }
            public void uploadTargetImageFail(String error) { }
            public void uploadTargetImageError(String error) { }
            public void easyARServerError(String error) { }
        }).uploadTargetAPI(sent.getPath(), meta);
        Phone.waitFor(() -> targetId[0] != null);

        // The next frames are recognised: the video is downloaded once and played over the preview.
        File downloaded = new File(Environment.getExternalStorageDirectory(), "SMILE/.DownloadedImageAndVideoFiles/video_" + targetId[0]);
        // There are at most ten rounds: each waits two seconds, feeds a frame and then waits for a
        // path; the loop ends once a path is set.
        for (int i = 0; i < 10 && shadowOf(video).getVideoPath() == null; i++) {
            AppHost.next(2000);
            shadowOf(device).invokePreviewCallback(frame);
            Phone.waitFor(() -> shadowOf(video).getVideoPath() != null);
        }
        assertEquals(downloaded.getPath(), shadowOf(video).getVideoPath());
        assertArrayEquals(clip, Files.readAllBytes(downloaded.toPath()));
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertEquals(List.of("loading"), events);
    }

    @Test
    public void arButtonShowsTipsFirstAndNeedsNetwork() throws Exception {
        // The cast gives access to the support fragment manager, where the dialogs are looked up.
        FragmentActivity camera = (FragmentActivity) AppHost.start(new Intent(app, SnapTouchCameraActivity.class));
        // First use: the tips come before the scan; their button opens it.
        Phone.tap(camera.findViewById(R.id.linearLayoutScanARView));
        // No tips flag is stored in this test, so within a second the tap starts no activity.
        assertNull(AppHost.next(1000));
        DialogFragment tips = (DialogFragment) camera.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(tips instanceof ARScanTipsDialogFragment);
        Phone.tap(tips.getDialog().findViewById(R.id.buttonErrorOk));
        // next(0) runs one 100 ms step: with waited at 0, the check waited <= 0 passes once, and
        // then 100 ends the loop.
        assertEquals(ARActivity.class.getName(), AppHost.next(0).getComponent().getClassName());

        // Offline, the AR button explains instead of opening the scan.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Phone.tap(camera.findViewById(R.id.linearLayoutScanARView));
        assertNull(AppHost.next(1000));
        assertTrue(camera.getSupportFragmentManager().findFragmentByTag("dialog") instanceof ApplicationInternetConnectionDialog);
    }
}
