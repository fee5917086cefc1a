/*
 * Static helpers that query camera hardware. The flash check is computed once per process and
 * cached. The back and front checks scan the legacy Camera API's ids, and
 * getPreferredCameraOpenMode uses them to prefer the first back-facing camera over a front one.
 */
package com.a9.cameralibrary.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.Log;

import com.a9.cameralibrary.CameraOpenMode;

public class A9CameraUtils {

    private static final String TAG = A9CameraUtils.class.getSimpleName();

    /**
     * Null means not yet checked; once set, the value is never refreshed, so only the first call's
     * context matters.
     */
    private static Boolean sIsFlashSupported;

    public static boolean supportsFlash(Context context) {

        if (sIsFlashSupported == null) {

            if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                sIsFlashSupported = true;
            } else {
                sIsFlashSupported = false;
            }
        }

        return sIsFlashSupported;
    }

    /**
     * Throws a plain Exception when neither camera is found, so callers must catch it.
     */
    public static CameraOpenMode getPreferredCameraOpenMode() throws Exception {
        if (hasBackFacingCamera()) {
            return CameraOpenMode.FIRST_BACK_FACING;
        } else if (hasFrontFacingCamera()) {
            return CameraOpenMode.FIRST_FRONT_FACING;
        }

        throw new Exception("Cannot find a back nor front camera");
    }

    /**
     * Stops at the first back-facing id. A RuntimeException from the camera query is logged and
     * reported as false, so a query failure looks the same as having no such camera.
     */
    public static boolean hasBackFacingCamera() {
        try {
            // One CameraInfo is reused and overwritten for each id.
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int numberOfCameras = Camera.getNumberOfCameras();
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    return true;
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "Exception hasBackFacingCamera ", e);
        }

        return false;
    }


    /**
     * Mirrors hasBackFacingCamera for the front-facing case, including treating a RuntimeException
     * as false.
     */
    public static boolean hasFrontFacingCamera() {
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int numberOfCameras = Camera.getNumberOfCameras();
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    return true;
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "Exception hasFrontFacingCamera ", e);
        }

        return false;
    }


}
