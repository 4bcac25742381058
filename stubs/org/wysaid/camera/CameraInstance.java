// Stand-in for android-gpuimage-plus (org.wysaid): the single android.hardware.Camera in use.
package org.wysaid.camera;

import android.hardware.Camera;

/**
 * Opens, hands out and releases the one camera the preview view uses.
 */
public class CameraInstance {

    private static final CameraInstance INSTANCE = new CameraInstance();

    private Camera camera;
    private boolean backFacing;

    public static CameraInstance getInstance() {
        return INSTANCE;
    }

    /**
     * The open camera facing the asked way, opening it when needed; null when there is none.
     */
    public synchronized Camera getCamera(boolean back) {
        if (camera != null && backFacing == back) {
            return camera;
        }
        stopCamera();
        int facing = back ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                try {
                    camera = Camera.open(id);
                    backFacing = back;
                } catch (RuntimeException e) {
                    camera = null;
                }
                break;
            }
        }
        return camera;
    }

    public synchronized void stopCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
