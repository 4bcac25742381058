// Stand-in for android-gpuimage-plus (org.wysaid): camera preview view; shows the plain android.hardware.Camera preview and takes pictures without GL filters.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.wysaid.camera.CameraInstance;

import java.util.List;

/**
 * A SurfaceView (no GL renderer here): between onResume and onPause the chosen camera previews
 * into it. Filter configs are accepted but not drawn.
 */
public class CameraGLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private boolean mIsCameraBackForward = true;
    private boolean mResumed;
    private boolean mSurfaceReady;
    private OnCreateCallback mOnCreateCallback;

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /** Chooses the camera before the preview starts: true for the back camera. */
    public void presetCameraForward(boolean isBackForward) {
        mIsCameraBackForward = isBackForward;
    }

    public boolean isCameraBackForward() {
        return mIsCameraBackForward;
    }

    /** Turns to the other camera, restarting the preview when it runs. */
    public void switchCamera() {
        mIsCameraBackForward = !mIsCameraBackForward;
        if (mResumed) {
            startPreview();
        }
    }

    /** Nothing is recorded by the stand-in, so the recording size is not used. */
    public void presetRecordingSize(int width, int height) {
    }

    /** The camera's own picture size is kept. */
    public void setPictureSize(int width, int height, boolean isBigger) {
    }

    /** The preview always fills the view here. */
    public void setFitFullView(boolean fit) {
    }

    /** Filters are drawn by the GL renderer, which the stand-in does not have. */
    public void setFilterWithConfig(String config) {
    }

    /** Sets a Camera.Parameters flash mode ("on", "off", ...); false when the camera cannot. */
    public boolean setFlashLightMode(String mode) {
        Camera camera = mResumed ? CameraInstance.getInstance().getCamera(mIsCameraBackForward) : null;
        if (camera == null) {
            return false;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            if (modes == null || !modes.contains(mode)) {
                return false;
            }
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Called when the view's surface is ready. */
    public void setOnCreateCallback(OnCreateCallback callback) {
        mOnCreateCallback = callback;
    }

    public void onResume() {
        mResumed = true;
        startPreview();
    }

    public void onPause() {
        mResumed = false;
        CameraInstance.getInstance().stopCamera();
    }

    public void release(ReleaseOKCallback callback) {
        CameraInstance.getInstance().stopCamera();
        if (callback != null) {
            callback.releaseOK();
        }
    }

    /**
     * Takes a JPEG with the current camera and hands back the decoded picture (mirrored for the
     * front camera when isFrontMirror is set). Without a camera or a decodable picture, null is
     * handed back. config and intensity select a GL filter, not drawn here.
     */
    public void takePicture(final TakePictureCallback photoCallback, Camera.ShutterCallback shutterCallback,
                            String config, float intensity, final boolean isFrontMirror) {
        Camera camera = CameraInstance.getInstance().getCamera(mIsCameraBackForward);
        if (camera == null) {
            photoCallback.takePictureOK(null);
            return;
        }
        try {
            camera.takePicture(shutterCallback, null, (data, cam) -> {
                Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null && isFrontMirror && !mIsCameraBackForward) {
                    Matrix mirror = new Matrix();
                    mirror.setScale(-1, 1);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mirror, false);
                }
                if (mResumed) {
                    startPreview();
                }
                photoCallback.takePictureOK(bitmap);
            });
        } catch (RuntimeException e) {
            photoCallback.takePictureOK(null);
        }
    }

    private void startPreview() {
        Camera camera = CameraInstance.getInstance().getCamera(mIsCameraBackForward);
        if (camera != null && mSurfaceReady) {
            try {
                camera.setPreviewDisplay(getHolder());
                camera.startPreview();
            } catch (Exception e) {
                // no preview on this surface; pictures still work
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        if (mResumed) {
            startPreview();
        }
        if (mOnCreateCallback != null) {
            mOnCreateCallback.createOver();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
    }

    public interface OnCreateCallback {
        void createOver();
    }

    public interface TakePictureCallback {
        /** The picture taken; called on the main thread. */
        void takePictureOK(Bitmap bmp);
    }

    public interface ReleaseOKCallback {
        void releaseOK();
    }
}
